package li.yapp.sdk.fragment.webview

import android.net.Uri
import android.webkit.ValueCallback

/**
 * Takes the callback of a web page's file chooser and the URI a camera picture would be saved to,
 * so that the screen can answer the page when the chooser returns.
 */
interface YLFileChooserCallbackSetter {
    /**
     * The callback is to be answered once, with the chosen URIs or null.
     */
    fun setUploadMessage(uploadMessage: ValueCallback<Array<Uri>>, cameraUri: Uri)
}
