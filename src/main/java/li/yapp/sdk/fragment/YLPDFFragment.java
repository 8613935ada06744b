/*
 * Shows a PDF in a WebView by loading a bundled viewer page and passing it the PDF's file URL as a
 * query parameter. onCreate reads whether the file should be removed later. onCreateView
 * configures the WebView and then picks the source from the arguments on an IO thread: a "url" key
 * starts a download through YLNetworkUtil, a "path" key is accepted only when it resolves inside
 * the app cache directory, and anything else ends in an error. The chosen URL is loaded on the
 * main thread, errors show a reload snackbar, and onDestroy deletes pdfFile when deleteOnDestroy
 * is set.
 */
package li.yapp.sdk.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import li.yapp.sdk.R;
import li.yapp.sdk.util.YLNetworkUtil;

import app.pdf.PdfDownloadEmitter;

/**
 * PDF画面のFragment
 */

public class YLPDFFragment extends YLBaseFragment {

    public static final String TAG = YLPDFFragment.class.getSimpleName();

    public WebView webView;

    /**
     * PDFを削除するかどうか
     */
    public boolean deleteOnDestroy = false;

    /**
     * PDFのファイル
     */
    public File pdfFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, in which case the file is kept.
        Bundle args = getArguments();
        if (args != null) {
            deleteOnDestroy = args.getBoolean("deleteOnDestroy", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_pdf, container, false);

        webView = (WebView)view.findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //cacheにあるpdfファイルにアクセスする為
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Lets script in the file-scheme viewer page read other file URLs, which the viewer needs
        // to fetch the PDF.
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowFileAccess(true);

        // Both error callbacks are overridden so the error asset replaces the page whichever
        // signature the platform invokes.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError e) {
                super.onReceivedError(view, request, e);
                view.loadUrl("file:///android_asset/error_page.html");
            }

            @Override
            public void onReceivedError(WebView view, final int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl("file:///android_asset/error_page.html");
            }
        });

        //ピンチイン・アウトの設定
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        //javascriptのconsole.log()のメッセージを受け取る
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                cmsg.message();
                // Returning true marks each console message as handled by this client.
                return true;
            }

        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //長押し無効（長押しダイアログを見せない）
                return true;
            }
        });

        // getArguments is read once here; observeOn moves the flatMap below, including the
        // canonical path lookups and the start of a download, onto the IO scheduler.
        Observable.just(getArguments())
        .observeOn(Schedulers.io())
        .flatMap(new Function<Bundle, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Bundle arguments) throws Exception {
                if (arguments != null) {
                    // "url" is checked first, so when both keys are present the download wins and
                    // "path" is ignored.
                    if (arguments.containsKey("url")) {
                        return new ObservableCreate<String>(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                String url = arguments.getString("url");

                                // The emitter is handed to PdfDownloadEmitter together with this
                                // fragment, so the download's outcome reaches the subscriber
                                // through it.
                                YLNetworkUtil.INSTANCE.downloadPDF(getActivity(), okHttpClient, url, new PdfDownloadEmitter(YLPDFFragment.this, e));
                            }
                        });
                    } else if (arguments.containsKey("path")) {
                        String path = arguments.getString("path");

                        //cacheディレクトリのファイルのみ利用する
                        if (path != null) {
                            // Canonicalising resolves ".." and symbolic links before the prefix
                            // check, so a path such as cacheDir/../x.pdf is compared in its real
                            // form and fails.
                            final File file = new File(path).getCanonicalFile();
                            File intenalCacheDir = getActivity().getCacheDir().getCanonicalFile();
                            // The trailing separator stops a sibling directory from matching: with
                            // cache dir /data/app/cache, /data/app/cache2/a.pdf does not start
                            // with "/data/app/cache/" and is rejected.
                            if (file.getPath().startsWith(intenalCacheDir.getPath() + File.separator)) {
                                //ファイルのパスがcacheディレクトリのパスから始まっているか
                                file.length();
                                // Recorded so onDestroy can delete this file when deleteOnDestroy
                                // is true.
                                pdfFile = file;

                                return new ObservableCreate<String>(new ObservableOnSubscribe<String>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                                        String url = "file://" + file.getPath();
                                        e.onNext(url);
                                    }
                                });
                            }
                        }
                    }
                }

                // Reached for null arguments, neither key, a null path, or a path outside the
                // cache directory; all go to the error consumer.
                return new ObservableCreate<String>(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        e.onError(new Throwable("No argument"));
                    }
                });
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<String>() {
            @Override
            public void accept(String url) throws Exception {
                try {
                    //simpleviewer.htmlにファイルのURLを渡して読み込ませる
                    webView.loadUrl("file:///android_asset/simpleviewer.html?file=" + URLEncoder.encode(url, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "[onCreateView][webView] e.message=" + e.getMessage(), e);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // Receives the "No argument" error, file lookup failures and anything the download
                // reports.
                Log.e(TAG, "[reloadData] e.getMessage()=" + e.getMessage(), e);
                showReloadDataErrorSnackbar();
            }
        });

        return view;
    }

    /**
     * deleteOnDestroyの場合, 表示したpdfを削除する.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs only when deletion was requested and a file was recorded; the field is cleared
        // afterwards so the file is not deleted twice.
        if (deleteOnDestroy && pdfFile != null && pdfFile.exists()) {
            pdfFile.delete();
            pdfFile = null;
        }
    }

}
