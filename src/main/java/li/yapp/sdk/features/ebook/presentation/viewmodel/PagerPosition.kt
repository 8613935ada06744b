/*
 * Wraps an Int as its own inline type, kept distinct from PagePosition.
 */
package li.yapp.sdk.features.ebook.presentation.viewmodel

@JvmInline
value class PagerPosition(val intValue: Int)
