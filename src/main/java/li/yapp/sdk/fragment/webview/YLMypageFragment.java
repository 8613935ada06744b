/*
 * Shows a "my page" as two web pages that share one area and flip between each other with a 3D
 * turn. The outer fragment places a two-view child in its container and passes reloads and the
 * visibility hint on to it. That child fetches a JSON feed; only when the feed has exactly two
 * entries does it build two web-view fragments, loading the first one at once and leaving the
 * second for later. When a page opens a link whose route has a certain transition kind, the client
 * loads the front page if it has not loaded yet, then flips the containers with the animation.
 * Screen brightness is raised while the child is visible and reset when it is hidden or paused.
 */
package li.yapp.sdk.fragment.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.functions.Consumer;

import jp.wasabeef.blurry.Blurry;

import li.yapp.sdk.R;
import li.yapp.sdk.analytics.YLAnalytics;
import li.yapp.sdk.config.YLRouter;
import li.yapp.sdk.core.presentation.extension.SnackbarWarningTarget;
import li.yapp.sdk.fragment.YLBaseFragment;
import li.yapp.sdk.interfaces.YLFragmentInFragment;
import li.yapp.sdk.model.YLBrightness;
import li.yapp.sdk.model.gson.YLMypageJSON;
import li.yapp.sdk.model.gson.fragmented.YLCustomDetailJSON;
import li.yapp.sdk.rx.request.RequestObservable;
import li.yapp.sdk.util.YLNetworkUtil;
import li.yapp.sdk.view.activity.YLFragmentBaseActivity;
import li.yapp.sdk.view.fragment.YLRootFragment;

import common.support.log.util.ErrorLogger;

/**
 * 【マイページ】
 */
public class YLMypageFragment extends YLBaseFragment {
    /**
     * Log tag that the child's reload error handler passes to the error logger.
     */
    public static final String TAG = YLMypageFragment.class.getSimpleName();

    /**
     * Stays null until onCreate runs, so code that can run earlier must check it, as
     * setUserVisibleHint does.
     */
    @Nullable
    public YLMypageTwoViewFragment mypageTwoViewFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child gets this fragment's own arguments, so flags such as BUNDLE_IS_IN_SCROLL_MENU
        // and BUNDLE_IS_CURRENT_FRAGMENT reach it unchanged.
        mypageTwoViewFragment = new YLMypageTwoViewFragment();
        mypageTwoViewFragment.setArguments(getArguments());

        // The child is placed through this fragment's own manager, not its child manager, and
        // replaces whatever that manager holds in content_fragment; the commit runs later, not at
        // once.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_fragment, mypageTwoViewFragment);
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 親のActivityのナビゲーションバーを消す
        Activity activity = getActivity();
        // Only hosts of this activity type are changed, and their layout must contain both views,
        // because the lookups are not null-checked.
        if (activity instanceof YLFragmentBaseActivity) {
            View navigationBar = activity.findViewById(R.id.navigation_bar);
            navigationBar.setVisibility(View.GONE);

            View navigationBarPadding = activity.findViewById(R.id.navigation_bar_padding);
            navigationBarPadding.setVisibility(View.GONE);
        }
    }

    /**
     * データの再読み込みを行う
     */
    @Override
    public void reloadData() {
        super.reloadData();

        // The child does the actual fetch and rebuild of the two pages.
        mypageTwoViewFragment.reloadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onCreate is not passed on to the child.
        if (mypageTwoViewFragment != null) {
            mypageTwoViewFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Web view client for the two pages: links of one route kind flip the pages, and all other
     * links get the base client's handling.
     */
    public static class MyWebViewClient extends YLCustomDetailFragment.MyWebViewClient {
        @NonNull public Bundle arguments;

        /**
         * The bundle is the owning web-view fragment's arguments, which hold its own container id
         * (currentId) and the other page's container id (anotherId).
         */
        public MyWebViewClient(@NonNull YLBaseFragment fragment, @Nullable YLCustomDetailJSON.Feed feed, @NonNull Bundle arguments) {
            super(fragment, null, feed);
            this.arguments = arguments;
        }

        @Override
        public boolean overrideUrlLoading(@NonNull Context context, @NonNull WebView view, @NonNull Uri uri) {
            // Only a route whose transition ordinal is 2 stays here; any other goes to the base
            // handling.
            if (YLRouter.getTransition(context, uri.toString()).ordinal() != 2) {
                return super.overrideUrlLoading(context, view, uri);
            }

            // For the first page these are view_container1 and view_container2; the second page's
            // bundle swaps them, so both pages name themselves first.
            int currentId = arguments.getInt("currentId");
            int anotherId = arguments.getInt("anotherId");

            Fragment parentFragment = getFragment().getParentFragment();
            if (parentFragment != null) {
                // The parent must be the two-view fragment, since the cast is not checked.
                final YLMypageTwoViewFragment fragment = (YLMypageTwoViewFragment) parentFragment;

                // 表示中の webview をまだ読み込んでいなければ読み込む (読み込むのは1回だけ)
                Fragment[] fronts = fragment.getFrontFragments();
                // The front is the fragment in whichever of view1 or view2 is visible. If it has
                // not loaded yet, its flag is set so that updateWebview will load its URL, and
                // this happens only once.
                if (fronts.length != 0) {
                    YLMyWebviewFragment front = (YLMyWebviewFragment) fronts[0];
                    if (front == fragment.firstWebviewFragment && !fragment.firstWebviewFragment.shouldLoadUrl) {
                        fragment.firstWebviewFragment.shouldLoadUrl = true;
                        fragment.firstWebviewFragment.updateWebview();
                    } else if (front == fragment.secondWebviewFragment && !fragment.secondWebviewFragment.shouldLoadUrl) {
                        fragment.secondWebviewFragment.shouldLoadUrl = true;
                        fragment.secondWebviewFragment.updateWebview();
                    }
                }

                View rootView = parentFragment.getView();
                if (rootView != null) {
                    // v1 is the page that was clicked and v2 is the other one; both are looked up
                    // in the parent's view.
                    View v1 = rootView.findViewById(currentId);
                    View v2 = rootView.findViewById(anotherId);

                    if ((v1 != null) && (v2 != null)) {
                        // v1 is shown and v2 hidden first, so the turn starts from the clicked
                        // page. Halfway through, the animator hides v1 and shows v2. For example,
                        // a click in the first page ends with view_container2 visible.
                        v1.setVisibility(View.VISIBLE);
                        v2.setVisibility(View.GONE);

                        Animation animation1 = new FrontBackSwitchAnimator(v1, v2, v1.getWidth() / 2, v1.getHeight() / 2);
                        // The pivot is the center of v1, and the turn is run on the parent's whole
                        // root view.
                        rootView.startAnimation(animation1);
                    }
                }
            }
            // True is returned for this route even when the parent or a view is missing, so the
            // link is not handed to the base handling.
            return true;
        }
    }

    /**
     * Animation that turns a view around its Y axis for 500 ms, easing in and out, and keeps the
     * end state; it swaps two views' visibility at the halfway point.
     */
    public static class FrontBackSwitchAnimator extends Animation {
        public View frontView;
        public View backView;

        /**
         * Made in initialize, which the animation framework calls before any applyTransformation.
         */
        public Camera camera;

        public float pivotX;
        public float pivotY;
        /**
         * Starts false and makes the visibility swap happen once per instance, so a reused
         * instance would not swap again.
         */
        public boolean isBackShown;

        public FrontBackSwitchAnimator(View frontView, View backView, int pivotX, int pivotY) {
            super();
            this.frontView = frontView;
            this.backView = backView;
            this.pivotX = (float) pivotX;
            this.pivotY = (float) pivotY;
            this.setDuration(500);
            this.setFillAfter(true);
            this.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // 画像が途中で切り替わる時（90°回転した時点 === 実行時間の半分が経過したとき）に
            // 画像を切り替え
            float degrees = 180F * interpolatedTime;
            if (interpolatedTime >= 0.5F) {
                degrees -= 180F;

                if (!isBackShown) {
                    // 表を隠して裏を表示する
                    frontView.setVisibility(View.GONE);
                    backView.setVisibility(View.VISIBLE);

                    isBackShown = true;
                }
            }

            // The camera writes a rotation about the origin into the transformation's matrix; save
            // and restore keep the camera's state clean for the next frame.
            final Matrix matrix = t.getMatrix();
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // 移動位置を戻す処理
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }
    }

    /**
     * マイページのURLを読み込むためのフラグメント
     */
    public static class YLMyWebviewFragment extends YLCustomDetailFragment {
        /**
         * Read in onCreateView; if the key is absent, the page loads.
         */
        public static final String BUNDLE_KEY_SHOULD_LOAD_URL = "BUNDLE_KEY_SHOULD_LOAD_URL";

        /**
         * When false, updateWebview does nothing. The second page starts false and is set true by
         * the client the first time it is the front page.
         */
        public boolean shouldLoadUrl = true;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            // The flag is read each time the view is created, so a recreated view goes back to the
            // bundle value, not to a value the client set at runtime.
            shouldLoadUrl = args.getBoolean(BUNDLE_KEY_SHOULD_LOAD_URL, true);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void reloadData() {
            super.reloadData();
        }

        @Override
        public void setupWebView(@NonNull WebView webView) {
            super.setupWebView(webView);
            // Any key listener put on the web view is removed.
            webView.setOnKeyListener(null);
            // The client gets this fragment's args so it can find its own container and the other
            // page's container.
            webView.setWebViewClient(new YLMypageFragment.MyWebViewClient(this, feed, args));
        }

        @Override
        public void showProgressDialog() {
            // ローディング表示はしない
        }

        @Override
        public void hideProgressDialog() {
            // ローディング表示はしない
        }

        @Override
        public void updateWebview() {
            // Loads only when the bundle has a url and the flag is set, so the second page's first
            // update does nothing.
            if (args.containsKey("url") && shouldLoadUrl) {
                String url = args.getString("url");

                FragmentActivity activity = getActivity();
                loadUrl(activity, webView, url, YLCustomDetailFragment.getExtraHeaders(activity, url));
                // Clearing this flag is what lets componentsAreNotInitialized return false on the
                // parent's next onResume.
                isAutoReloading = false;

                // Screen tracking is skipped for pages inside a scroll menu.
                if (!getArguments().getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
                    FragmentActivity activity2 = getActivity();
                    if (activity2 != null) {
                        YLAnalytics.sendScreenTrackingForPointsCardUrl(activity2, url);
                    }
                }
            }
        }
    }

    /**
     * 2つのwebviewを切り替えて表示するためのFragment
     */
    public static class YLMypageTwoViewFragment extends YLBaseFragment implements YLFragmentInFragment {
        /**
         * Set in onCreateView. getFrontFragments and the reload callback use it without a null
         * check, so they need the view to exist.
         */
        @Nullable public View rootView;
        public static final int DEFAULT_INDEX = 0;

        public YLMyWebviewFragment firstWebviewFragment;
        public YLMyWebviewFragment secondWebviewFragment;

        /**
         * Turns off brightness changes in setUserVisibleHint while it is false.
         */
        public boolean brightnessControlEnabled = true;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_mypage_two_view, container, false);
            final Bundle arguments = getArguments();
            boolean isInScrollMenu = arguments.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false);
            boolean isCurrentFragment = arguments.getBoolean("BUNDLE_IS_CURRENT_FRAGMENT", false);
            // Inside a scroll menu the hint is applied with brightness control equal to
            // isCurrentFragment. For example, when the fragment is not current, the hint becomes
            // false and no brightness reset happens. Control is then turned back on, and the key
            // is removed so a later view creation skips this block.
            if (isInScrollMenu) {
                brightnessControlEnabled = isCurrentFragment;
                setUserVisibleHint(isCurrentFragment);
                brightnessControlEnabled = true;
                arguments.remove("BUNDLE_IS_CURRENT_FRAGMENT");
            }

            return rootView;
        }

        // 現在表示中のフラグメントを取得する
        @Override
        public Fragment[] getFrontFragments() {
            View rootView = this.rootView;
            Fragment result = null;

            // If both view1 and view2 are visible, view2 wins because it is checked last. If
            // neither is visible, or no fragment is found, the array is empty.
            if (rootView.findViewById(R.id.view1).getVisibility() == View.VISIBLE) {
                result = getChildFragmentManager().findFragmentById(R.id.view1);
            }
            if (rootView.findViewById(R.id.view2).getVisibility() == View.VISIBLE) {
                result = getChildFragmentManager().findFragmentById(R.id.view2);
            }

            if (result != null) {
                return new Fragment[]{result};
            } else {
                return new Fragment[0];
            }
        }

        /**
         * データの再読み込み
         */
        @Override
        public void reloadData() {
            Context context = getContext();
            // Network state is checked once, when the request is set up, and is used later in the
            // success callback.
            final boolean isOnline = (context != null) && YLNetworkUtil.INSTANCE.isOnline(context);

            // Fetches tabbarLink._href as YLMypageJSON; one consumer handles success and the other
            // handles failure.
            setRequestObservable(new RequestObservable(tabbarLink._href, YLMypageJSON.class, new Consumer<YLMypageJSON>() {
                @Override
                public void accept(YLMypageJSON mypageJSON) throws Exception {
                    final FragmentActivity activity = getActivity();
                    // A response that arrives after the fragment has lost its activity is ignored.
                    if (activity == null) {
                        return;
                    }

                    if (!isOnline) {
                        showNetworkWarningSnackbar(SnackbarWarningTarget.CHILD_FRAGMENT);
                    }

                    FragmentActivity trackingActivity = getActivity();
                    if (trackingActivity != null) {
                        // Tracking is sent before the entry count is checked, so it is sent even
                        // when the pages are not rebuilt.
                        YLAnalytics.sendScreenTrackingForPointsCard(trackingActivity, mypageJSON.feed.title, mypageJSON.feed.id);
                    }

                    // Anything other than exactly two entries leaves the current pages and
                    // containers as they are.
                    if (mypageJSON.feed.entry.size() != 2) {
                        return;
                    }

                    // Each rebuild starts with the first container shown and the second hidden.
                    rootView.findViewById(R.id.view_container1).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.view_container2).setVisibility(View.GONE);

                    YLMypageJSON.ParsedCategory parsedCategory = mypageJSON.feed.getParsedCategory(activity);

                    final int containerId1 = R.id.view_container1;
                    final int containerId2 = R.id.view_container2;

                    Bundle arguments = getArguments();
                    boolean isInScrollMenu = false;
                    if ((arguments != null) && arguments.getBoolean("BUNDLE_IS_IN_SCROLL_MENU", false)) {
                        isInScrollMenu = true;
                    }

                    // The two bundles swap currentId and anotherId. Only the first page loads now;
                    // the second waits until the client sets its flag.
                    firstWebviewFragment = new YLMyWebviewFragment();
                    Bundle bundle0 = new Bundle();
                    bundle0.putString("url", mypageJSON.feed.entry.get(0).content._src);

                    bundle0.putInt("currentId", containerId1);
                    bundle0.putInt("anotherId", containerId2);
                    bundle0.putBoolean(YLMyWebviewFragment.BUNDLE_KEY_SHOULD_LOAD_URL, true);
                    bundle0.putBoolean("BUNDLE_IS_IN_SCROLL_MENU", isInScrollMenu);

                    secondWebviewFragment = new YLMyWebviewFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("url", mypageJSON.feed.entry.get(1).content._src);
                    bundle1.putInt("currentId", containerId2);
                    bundle1.putInt("anotherId", containerId1);
                    bundle1.putBoolean(YLMyWebviewFragment.BUNDLE_KEY_SHOULD_LOAD_URL, false);
                    bundle1.putBoolean("BUNDLE_IS_IN_SCROLL_MENU", isInScrollMenu);

                    firstWebviewFragment.setArguments(bundle0);
                    secondWebviewFragment.setArguments(bundle1);

                    // Two separate commits on the child manager replace any earlier pages in view1
                    // and view2 on every reload.
                    FragmentManager fragmentManager = getChildFragmentManager();

                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.view1, firstWebviewFragment);
                    transaction.commit();

                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.view2, secondWebviewFragment);
                    transaction.commit();

                    // A negative style skips the background. Styles 0, 1 and 2 use a grey tint of
                    // value 1, 0.5 or 0.1 at alpha 120 (about 47% opacity). Any other non-negative
                    // style uses a transparent tint but is still blurred.
                    if (0 <= parsedCategory.mypage_blur_effect_style) {
                        rootView.findViewById(R.id.mypage_background).setVisibility(View.VISIBLE);

                        final int alpha = 120;
                        int color = Color.TRANSPARENT;
                        switch (parsedCategory.mypage_blur_effect_style) {
                            case 0:
                                color = Color.HSVToColor(alpha, new float[]{0F, 0F, 1F});
                                break;
                            case 1:
                                color = Color.HSVToColor(alpha, new float[]{0F, 0F, 0.5F});
                                break;
                            case 2:
                                color = Color.HSVToColor(alpha, new float[]{0F, 0F, 0.1F});
                                break;
                            default:
                                break;
                        }

                        View dummyView = new View(activity);
                        dummyView.setTag("Blurry");

                        // ぼかし (blurryライブラリ使用)
                        Blurry.Composer blurFactor = Blurry.with(activity).radius(10).sampling(8).color(color);

                        // The background view is looked up in the activity, not in this fragment's
                        // view, so the host layout must contain custom_background_view.
                        View viewForBg = activity.findViewById(R.id.custom_background_view);
                        ImageView imageView = rootView.findViewById(R.id.mypage_background_image);

                        // viewForBg の Bitmap の取得
                        final Resources res = activity.getResources();
                        viewForBg.setDrawingCacheEnabled(true);
                        // The cache is destroyed first, so getDrawingCache builds a new snapshot
                        // of the background as it looks now.
                        viewForBg.destroyDrawingCache();
                        viewForBg.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
                        Bitmap bitmap = viewForBg.getDrawingCache();

                        // The blur size is the drawing cache's, the background view's measured
                        // size, so this view has to be laid out before the response arrives. The
                        // blurred copy is set on the image view at once, and the drawing-cache
                        // bitmap is recycled right after, so it must not be used after this line.
                        blurFactor.from(bitmap).into(imageView);
                        bitmap.recycle();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Logs the failure under this class's tag, then shows the reload error
                    // snackbar.
                    ErrorLogger.logError(throwable, ErrorLogger.newMessage("[reloadData] e.getMessage()="), YLMypageFragment.TAG, throwable);
                    showReloadDataErrorSnackbar();
                }
            }));
        }

        @Nullable
        @Override
        public Fragment getContentRootFragment() {
            // Only a YLRootFragment parent counts as the content root; any other parent, or none,
            // gives null.
            Fragment parentFragment = getParentFragment();
            if (parentFragment == null) {
                return null;
            } else if (parentFragment instanceof YLRootFragment) {
                return parentFragment;
            }

            return null;
        }

        @Override
        public boolean popFirstBackStack() {
            // Always false: this fragment pops nothing from its back stack.
            return false;
        }

        @Override
        public void refreshOnViewInFront() {
            // Coming to the front always runs a full fetch and rebuild.
            reloadData();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // Brightness is set high when the fragment becomes visible and reset when it is
            // hidden, unless control is turned off as in onCreateView.
            if (brightnessControlEnabled) {
                if (isVisibleToUser) {
                    YLBrightness.INSTANCE.switchBrightness(getActivity(), YLBrightness.INSTANCE.getBRIGHTNESS_HIGH());
                } else {
                    YLBrightness.INSTANCE.switchBrightness(getActivity(), YLBrightness.INSTANCE.getBRIGHTNESS_RESET());
                }
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // 画面の明るさを戻す
            int brightness = YLBrightness.INSTANCE.getBRIGHTNESS_RESET();
            // Resets only when the hint says visible, which mirrors onResume raising it under the
            // same check.
            if (getUserVisibleHint()) {
                YLBrightness.INSTANCE.switchBrightness(getActivity(), brightness);
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            int brightness = YLBrightness.INSTANCE.getBRIGHTNESS_HIGH();
            if (getUserVisibleHint()) {
                YLBrightness.INSTANCE.switchBrightness(getActivity(), brightness);
            }

            // The first resume always fetches, because neither page exists yet; later resumes
            // fetch only while a page is still auto-reloading.
            boolean shouldReload = componentsAreNotInitialized();

            if (shouldReload) {
                reloadData();
            }
        }

        /**
         * webviewフラグメントが未生成、または自動リロード中かどうか
         *
         * @return 該当する場合、TRUEを返す
         */
        private boolean componentsAreNotInitialized() {
            // True if either page is missing or either one still has isAutoReloading set;
            // updateWebview clears that flag when it loads.
            return (firstWebviewFragment == null || secondWebviewFragment == null || firstWebviewFragment.isAutoReloading || secondWebviewFragment.isAutoReloading);
        }

        /**
         * タッチイベントの横取り禁止を親フラグメントへ伝える
         */
        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            // The request is forwarded only when the parent implements the same interface;
            // otherwise it is dropped.
            Fragment parentFragment = getParentFragment();
            if ((parentFragment != null) && (parentFragment instanceof YLFragmentInFragment)) {
                ((YLFragmentInFragment) parentFragment).requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        }
    }
}
