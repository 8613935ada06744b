package li.yapp.sdk.fragment

import li.yapp.sdk.fragment.webview.YLCustomDetailFragment

/**
 * The contact screen ("contact" with an id): the contact page shown in the web screen. Its page
 * views are not measured by the app's own analytics.
 */
class YLContactDetailFragment : YLCustomDetailFragment()
