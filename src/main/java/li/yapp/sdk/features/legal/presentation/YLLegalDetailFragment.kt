package li.yapp.sdk.features.legal.presentation

import li.yapp.sdk.fragment.webview.YLCustomDetailFragment

/**
 * One legal text ("legal" with an id), opened from the legal list: its page shown in the web
 * screen. Its page views are not measured by the app's own analytics.
 */
class YLLegalDetailFragment : YLCustomDetailFragment()
