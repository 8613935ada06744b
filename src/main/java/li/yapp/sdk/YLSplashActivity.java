/*
 * Starts the app from the splash screen by working out which activation code and sku to use,
 * activating with that code, and handing the resulting tab bar data to the sign-in flow. onResume
 * reads the code from the launch intent extras, from a view-intent URI or from storage, in that
 * order, and saves the chosen sku. It then calls handleActivationCode, optionally after a
 * device-id and bootstrap request chain. handleActivationCode either activates directly or first
 * fetches the tab bar to decide which code to keep. activateWithCode feeds its result to
 * activationCenterDidFinishActivating, which stores the tab bar in YLApplication before the
 * sign-in check.
 */
package li.yapp.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.squareup.moshi.KotlinJsonAdapterFactory;
import com.squareup.moshi.Moshi;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.CompletableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import li.yapp.sdk.application.YLApplication;
import li.yapp.sdk.config.YLActivationCodeManager;
import li.yapp.sdk.config.YLDefaultManager;
import li.yapp.sdk.config.YLRouter;
import li.yapp.sdk.core.presentation.extension.ContextExtKt;
import li.yapp.sdk.features.introduction.domain.usecase.WelcomeUseCase;
import li.yapp.sdk.features_y4c.auth.AuthenticationManager;
import li.yapp.sdk.misc.YLAmostyleUtil;
import li.yapp.sdk.model.YLActivationCenter;
import li.yapp.sdk.model.api.YLService;
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON;
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON;
import li.yapp.sdk.repository.activity.YLBigBangLocalDataSource;
import li.yapp.sdk.repository.activity.YLBigBangRemoteDataSource;
import li.yapp.sdk.repository.activity.YLBigBangRepository;
import li.yapp.sdk.rx.request.RequestCacheObservable;
import li.yapp.sdk.rx.request.RequestObservable;
import li.yapp.sdk.support.YLBillingClient;
import li.yapp.sdk.support.YLFirebase;
import li.yapp.sdk.support.YLKarteTracker;
import li.yapp.sdk.support.YLMarketingCloud;
import li.yapp.sdk.util.YLAPIUtil;
import li.yapp.sdk.util.YLNetworkUtil;
import li.yapp.sdk.view.activity.YLMainActivity;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

import splash.auth.callback.SignInCallback;

@AndroidEntryPoint
public class YLSplashActivity extends Hilt_YLSplashActivity {
    public static final String TAG = YLSplashActivity.class.getSimpleName();

    /**
     * Filled in by YLSplashActivity_MembersInjector and used by clearCache to evict the HTTP
     * cache.
     */
    @Inject public OkHttpClient okHttpClient;
    @Inject public AuthenticationManager authenticationManager;
    /**
     * Shared with YLActivationCenter, YLFirebase and RequestObservable so the splash requests go
     * through the same cache-aware request object.
     */
    @Inject public RequestCacheObservable requestCacheObservable;

    /**
     * Builds the YLMainActivity intent by copying only the notificationIdentifier extra and the
     * data URI from the launching intent. With newTask it clears the existing task so the main
     * screen becomes its root. Any deep-link bundle that YLMarketingCloud extracts is merged last,
     * so its keys overwrite a notificationIdentifier of the same name.
     */
    public static Intent createMainActivityIntent(Context context, Intent intent, boolean newTask) {
        Intent nextIntent = new Intent(context, YLMainActivity.class);
        nextIntent.putExtra("notificationIdentifier", intent.getStringExtra("notificationIdentifier"));
        nextIntent.setData(intent.getData());

        if(newTask){
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        Bundle deepLinkExtra = YLMarketingCloud.INSTANCE.getDeepLink(intent);
        if(deepLinkExtra != null){
            nextIntent.putExtras(deepLinkExtra);
        }

        return nextIntent;
    }

    /**
     * Success path of activateWithCode. A null tab bar means activation produced nothing usable,
     * so the stored code is cleared, which makes the next launch fall back to the input screen in
     * preview, and the splash closes. Otherwise the tab bar is stored in YLApplication before the
     * sign-in check, so whatever SignInCallback opens can read it.
     */
    public void activationCenterDidFinishActivating(final YLTabbarJSON tabbarJson){
        // tabbarJsonがnullの場合
        if(tabbarJson == null){
            // 現在登録されているアクティベーションコードを削除する
            YLActivationCodeManager activationCodeManager = YLActivationCodeManager.getInstance(this);
            activationCodeManager.clear();
            // SplashActivityを消す
            finish();
            return;
        }

        // YLApplicationクラスにTabbarJsonを記録しておく
        YLApplication application = (YLApplication) getApplication();
        application.setTabbarJson(tabbarJson);

        // Whether a welcome screen is due is decided from the feed link of the tab bar. The flag
        // and the original intent go into SignInCallback, which continues once isSignedIn answers.
        boolean hasWelcome = new WelcomeUseCase().hasWelcome(this, tabbarJson.feed.link);
        Intent intent = this.getIntent();
        authenticationManager.isSignedIn(new SignInCallback(this, hasWelcome, intent));
    }

    /**
     * Empties everything cached for the previous app: the OkHttp disk cache (an IOException is
     * only logged), the notification log database and the temporary cache directory. The database
     * and directory are removed even when no client is passed.
     */
    public void clearCache(Context context, OkHttpClient okHttpClient){
        if(okHttpClient != null){
            try{
                okHttpClient.cache().evictAll();
            }
            catch (IOException e) {
                Log.e(TAG, "[clearCache][client] e.message=" + e.getMessage(), e);
            }
        }
        context.deleteDatabase("notification_log.sqlite");
        ContextExtKt.clearTmpCacheDir(context);
    }

    /**
     * Runs the activation request and routes its result. A success reaches
     * activationCenterDidFinishActivating; a failure only logs and shows a toast, leaving the
     * splash on screen.
     */
    @SuppressLint("CheckResult")
    public final void activateWithCode(String activationCode){
        // アクティベーションする
        YLActivationCenter activationCenter = YLActivationCenter.defaultCenter(this, requestCacheObservable);

        // The offline flag is set before subscribing, so the flag is already set by the time any
        // activation result arrives.
        if(!YLNetworkUtil.INSTANCE.isOnline(this)){
            // オフライン起動したことのフラグをYLApplicationに持っておく
            YLApplication application = (YLApplication) this.getApplication();
            application.isTabbarWarning = true;
        }

        activationCenter.activateWithActivationCodeObservable(activationCode)
                .subscribe(
                new Consumer<YLTabbarJSON>() {
                    @Override
                    public void accept(YLTabbarJSON tabbarJson) throws Exception {
                        activationCenterDidFinishActivating(tabbarJson);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "[activationCenter][error] e.message=" + throwable.getMessage(), throwable);
                        Toast.makeText(YLSplashActivity.this, R.string.no_data_found, Toast.LENGTH_LONG).show();
                    }
                },
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
        );
    }

    /**
     * Reports the token and the UUID for the new code, then chooses how to activate. For example,
     * original "A" with new "A", or an empty original with new "B", activates "B" or "A" directly.
     * Original "A" with new "B" takes the tab bar check below.
     */
    public final void handleActivationCode(final YLActivationCodeManager activationCodeManager, final String originalActivationCode, final String activationCode){
        YLFirebase.INSTANCE.sendToken(this, requestCacheObservable, activationCode);

        YLAmostyleUtil.INSTANCE.sendUuid(this);

        if(!originalActivationCode.equals(activationCode) && !originalActivationCode.isEmpty()){
            // 切り替え前にタブバー情報をリクエストし、アプリ切り替えの要否を確認する
            String endpoint = "api/tabbar";
            String baseUrl = YLAPIUtil.getAbsoluteUrl(this, endpoint);
            // The new code is saved and the cache cleared before the tab bar request, so the
            // request and later reads use the new code without stale responses.
            activationCodeManager.setActivationCode(activationCode);
            clearCache(this, okHttpClient);
            RequestObservable<YLTabbarJSON> request;
            request = new RequestObservable<>(baseUrl, YLTabbarJSON.class, new Consumer<YLTabbarJSON>() {
                @SuppressLint("CheckResult")
                @Override
                public void accept(YLTabbarJSON responseTabbarJson) {
                    if (responseTabbarJson == null) return;
                    // The deep-link allow list is updated from the new tab bar even when the
                    // billing check later chooses the original code.
                    YLRouter.Companion.setDeepLinkAllowUrlList(responseTabbarJson.feed.getSetting().getDeepLinkAllowList());
                    YLBillingClient.Companion.shouldSwitchApp(YLSplashActivity.this, responseTabbarJson, activationCode, new Function2<Boolean, Throwable, Unit>() {
                        @Override
                        public Unit invoke(Boolean shouldSwitchApp, Throwable throwable) {
                            if (throwable == null) {
                                // A true answer activates the original code rather than the new
                                // one. The new code has already been saved in the manager by this
                                // point.
                                if (shouldSwitchApp) {
                                    activateWithCode(originalActivationCode);
                                } else {
                                    activateWithCode(activationCode);
                                }
                            } else {
                                Log.e(TAG, "[startNextActivity][shouldSwitchApp][onError] throwable.message" + throwable.getMessage(), throwable);
                                String message = "エラーが発生しました: " + throwable.getMessage();
                                AlertDialog alertDialog = new AlertDialog.Builder(YLSplashActivity.this)
                                        .setMessage(message)
                                        .setPositiveButton("OK", null)
                                        .create();
                                alertDialog.show();
                            }
                            return null;
                        }
                    });
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // A failed tab bar request is only logged, so neither code is activated and
                    // the splash remains.
                    Log.e(TAG, "[RequestObservable][error] e.message=" + throwable.getMessage(), throwable);
                }
            });
            request.request(this, requestCacheObservable);
        }else{
            activateWithCode(activationCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used in onResume to start the activation input screen. Backing
        // out of it with RESULT_CANCELED closes the splash instead of resuming into the same check
        // again.
        if(requestCode == 1000){
            if(resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトルバーを消す
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
    }

    /**
     * All launch logic runs here rather than in onCreate, so returning from the activation input
     * screen repeats the whole check with the newly stored code.
     */
    @Override
    public void onResume() {
        super.onResume();

        final Intent intent = getIntent();
        YLActivationCodeManager activationCodeManager = YLActivationCodeManager.getInstance(this);
        YLDefaultManager defaultManager = YLDefaultManager.getInstance(this);
        // 言語設定が前回から変更しているかもチェックする
        activationCodeManager.checkChangeLocale();

        String originalActivationCode = activationCodeManager.getOriginalActivationCode();
        // デフォルトでは、アクティベーションコードは保存してあるものを使う
        String activationCode = null;
        String code = intent.getStringExtra("code");

        // A "code" extra wins over everything else. The cache is wiped because the app content may
        // now belong to a different code.
        if(code != null && !code.isEmpty()) {
            // キャッシュを全消しする
            clearCache(this, okHttpClient);
            activationCode = code;
        }

        String sku = intent.getStringExtra("sku");
        if (TextUtils.isEmpty(sku)) {
            sku = null;
        }
        if (activationCode == null) {
            // Only checked when no extra code was given. A hierarchical view URI such as one with
            // ?code=X&sku=Y supplies the code, and its sku is used only when no sku extra was
            // present. The cache is cleared whenever such a URI is seen, even if it has no code
            // parameter.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                final Uri uri = intent.getData();
                if (uri != null && uri.isHierarchical()) {
                    activationCode = uri.getQueryParameter("code");
                    // キャッシュを全消しする
                    clearCache(this, okHttpClient);
                    String intentSku = uri.getQueryParameter("sku");
                    if (TextUtils.isEmpty(sku) && !TextUtils.isEmpty(intentSku)) {
                        sku = intentSku;
                    }
                }
            }
        }

        // An absent or empty code from the intent falls back to the stored activation code.
        if (activationCode == null || activationCode.isEmpty()){
            activationCode = activationCodeManager.getActivationCode();
        }

        // When no sku came from the intent, preview builds reuse the sku already saved and other
        // builds use the R.string.sku resource. The result is saved either way, so the X-SKU
        // header below reads this value.
        if (TextUtils.isEmpty(sku)) {
            if(YLApplication.isPreview(this)){
                sku = defaultManager.getSku();
            }else{
                sku = getString(R.string.sku);
            }
        }
        defaultManager.setSku(sku);

        // アクティベーションコードが保存されていなければ、入力画面へ遷移する
        if(activationCode == null || activationCode.isEmpty()) {
            // Outside preview nothing further happens here, so the splash stays visible. In
            // preview the input activity is looked up by name so this class compiles without it; a
            // lookup failure shows a login error toast.
            if (YLApplication.isPreview(this)) {
                try {
                    Class activationActivityClass = Class.forName("li.yapp.sdk.view.activity.YLActivationActivity");
                    startActivityForResult(new Intent(this, activationActivityClass), 1000);
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "[applicationDidBecomeActive] e.message=" + e.getMessage());
                    Toast.makeText(this, getString(R.string.splash_message_preview_login_error), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (YLKarteTracker.Companion.isEnabled(this)) {
                final String targetActivationCode = activationCode;
                YLAPIUtil.Endpoint endpoint = YLAPIUtil.endpoint(this);
                String serverUrl = "https://" + endpoint.getHost() + "/";
                // A dedicated Retrofit service is built against the https host of the configured
                // endpoint, using Moshi with Kotlin support and RxJava2 call adapters.
                YLService service = new Retrofit.Builder()
                        .baseUrl(serverUrl)
                        .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build()))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(YLService.class);
                YLBigBangLocalDataSource localDataSource = new YLBigBangLocalDataSource(defaultManager);
                YLBigBangRemoteDataSource remoteDataSource = new YLBigBangRemoteDataSource(service, defaultManager);
                YLBigBangRepository repository = new YLBigBangRepository(getApplication(), localDataSource, remoteDataSource);
                String uuid = defaultManager.getUUID(false);
                String udid = defaultManager.getUdid();
                HashMap<String, String> headers = new HashMap<>();
                headers.put("X-UUID", uuid);
                headers.put("X-UDID", udid);
                headers.put("X-SKU", defaultManager.getSku());
                // The device-id request is resubscribed up to five more times on error (six
                // attempts in total). Its adid then becomes the X-ADID header of the bootstrap
                // request. Both run on the io scheduler, and only a completed bootstrap continues
                // to handleActivationCode on the main thread.
                repository
                        .requestApplicationDeviceId(headers)
                        .retry(5)
                        .flatMapCompletable(new Function<YLBigBangJSON, CompletableSource>() {
                            @Override
                            public CompletableSource apply(YLBigBangJSON bigBangJson) throws Exception {
                                String message = "[applicationDidBecomeActive][requestApplicationDeviceId][success] bigBangJson=" + bigBangJson;
                                HashMap<String, String> headers = new HashMap<>();
                                headers.put("X-ADID", bigBangJson.getAdid());
                                return repository.requestBootstrap(headers);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action() {
                                       @Override
                                       public void run() throws Exception {
                                           handleActivationCode(activationCodeManager, originalActivationCode, targetActivationCode);
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Log.e(TAG, "[applicationDidBecomeActive][requestBootstrap][error] throwable.message=" + throwable.getMessage(), throwable);
                                        // An error anywhere in the chain shows a connection error
                                        // toast and does not call handleActivationCode, so
                                        // activation does not start on this resume.
                                        Toast.makeText(YLSplashActivity.this, YLSplashActivity.this.getString(R.string.boot_connection_error_message), Toast.LENGTH_LONG).show();
                                    }
                                });
            }else{
                handleActivationCode(activationCodeManager, originalActivationCode, activationCode);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
