package li.yapp.sdk.support

/**
 * ModuleWebViewJavascriptInterface
 * 外部モジュールは特定のJavaScriptInterfaceを使用します.
 * WebViewにそのJavaScriptInterfaceを差し込むために用意されたクラスです.
 */

data class ModuleWebViewJavascriptInterface(val interfaceName: String, val obj: Any)
