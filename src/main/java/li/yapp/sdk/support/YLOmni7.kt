/*
 * Loads an optional Omni7 module by reflection and forwards setup, disposal and WebView JavaScript
 * interface requests to it. When the module class is absent or its primary constructor yields no
 * YLOmni7, every companion call returns null or does nothing.
 */
package li.yapp.sdk.support

import android.content.Context
import android.webkit.WebView
import kotlin.reflect.full.primaryConstructor

/**
 * Omni7モジュールを読み込んで呼び出すためのインターフェースです。
 */
interface YLOmni7 {
    companion object {

        /**
         * Holds the module once loaded; a failed load leaves it null, so the next call tries
         * Class.forName again.
         */
        private var instance : YLOmni7? = null
        private fun loadModule() : YLOmni7? {
            if ( instance != null ) return instance
            var module : YLOmni7? = null
            try {
                val clazz = Class.forName("li.yapp.omni7.YLOmni7Module")
                // A class without a primary constructor or not implementing YLOmni7 gives null,
                // just like a missing class.
                module = clazz.kotlin.primaryConstructor?.call() as? YLOmni7
            } catch ( e : Exception ) {
                // モジュールが存在しない場合はnullを返す
            }
            instance = module
            return module
        }

        /**
         * Omni7コンポーネントとインタラクトするためのオブジェクトを返す。
         *
         * @return Omni7コンポーネントとインタラクトするためのオブジェクト
         */
        fun getWebViewJavascriptInterface(webView: WebView): ModuleWebViewJavascriptInterface? = loadModule()?.getWebViewJavascriptInterface(webView)

        /**
         * YLOmni7モジュールを初期化する。
         *
         * @param context [Context]
         */
        fun setup(context: Context) {
            loadModule()?.setup(context)
        }

        /**
         * YLOmni7モジュールの処理を停止する
         */
        fun dispose() {
            loadModule()?.dispose()
        }
    }

    fun getWebViewJavascriptInterface(webView: WebView): ModuleWebViewJavascriptInterface?

    fun setup(context: Context)

    fun dispose()
}
