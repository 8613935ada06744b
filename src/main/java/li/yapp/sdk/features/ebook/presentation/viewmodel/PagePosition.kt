/*
 * Wraps an Int as its own inline type, kept distinct from PagerPosition.
 */
package li.yapp.sdk.features.ebook.presentation.viewmodel

@JvmInline
value class PagePosition(val intValue: Int)
