package li.yapp.sdk.features.ebook.presentation.view

import androidx.lifecycle.Observer

/**
 * The reader's observer of seek mode, which shrinks the pager while the page slider is held; the
 * tasks run at the end of its animations reach the reader through [activity].
 */
abstract class YLBookReaderActivityInitSeekBar2(val activity: YLBookReaderActivity) : Observer<Boolean>
