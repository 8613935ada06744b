/*
 * Runs a GPS shop check-in inside the host fragment, with every dialog shown through its child
 * FragmentManager under a fixed tag. startCheckin shows the GPS dialog, and its permission
 * callback checks the providers, requests updates from both GPS and network, and starts a timeout.
 * The first fix under 500 m accuracy cancels the updates and the timer, then send queries
 * checkinUrl with the coordinates and shows the returned shops in a list dialog. Picking a shop
 * logs analytics and opens a check-in dialog, whose completion URI is handed to YLRedirectConfig.
 * The locationManager and timeoutDisposable fields are shared by the permission, location and
 * close listeners so that whichever finishes first can stop the others.
 */
package li.yapp.sdk.features.checkin.presentation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import li.yapp.sdk.R;
import li.yapp.sdk.analytics.YLAnalytics;
import li.yapp.sdk.features.checkin.presentation.view.YLCheckinDialog;
import li.yapp.sdk.features.checkin.presentation.view.YLCheckinErrorDialog;
import li.yapp.sdk.features.checkin.presentation.view.YLGPSDialog;
import li.yapp.sdk.features.checkin.presentation.view.YLShopListDialog;
import li.yapp.sdk.fragment.YLBaseFragment;
import li.yapp.sdk.interfaces.YLProgressDialogInterface;
import li.yapp.sdk.model.YLRedirectConfig;
import li.yapp.sdk.model.gson.YLAnalyticsEvent;
import li.yapp.sdk.model.gson.YLCommonFeed;
import li.yapp.sdk.model.gson.fragmented.YLGPSCheckinJSON;
import li.yapp.sdk.rx.request.RequestCacheObservable;
import li.yapp.sdk.rx.request.RequestObservable;
import li.yapp.sdk.util.YLGsonUtil;

import okhttp3.Request;
import okhttp3.Response;

/**
 * GPSチェックイン
 */
public class YLGPSCheckin {

    /**
     * Host of the whole flow: it supplies the child FragmentManager for every dialog, the strings,
     * the context and activity, and the request cache used by progressDialog.
     */
    public YLBaseFragment fragment;
    /**
     * Base endpoint for the shop search; send appends the latitude and longitude query, and a null
     * URL or one without scheme or path ends in a connection error.
     */
    public String checkinUrl;

    public YLGPSCheckin(YLBaseFragment fragment, String checkinUrl) {
        this.fragment = fragment;
        this.checkinUrl = checkinUrl;
    }

    /**
     * Entry point; everything after this is driven by the GPS dialog calling permissionListener
     * and dialogCloseListener.
     */
    public void startCheckin() {
        FragmentManager fm = fragment.getChildFragmentManager();

        // Any GPS dialog already under this tag is removed first, so at most one is shown and
        // dismissGpsDialog finds the current one.
        Fragment f = fm.findFragmentByTag("YLGPSDialogFragment");
        if (f != null) {
            fm.beginTransaction().remove(f).commit();
        }

        YLGPSDialog gpsDialog = YLGPSDialog.Companion.newInstance(fragment.getString(R.string.checkin_dialog_shop_search));
        gpsDialog.setRequestPermissionListener(permissionListener);
        gpsDialog.setDialogCloseListener(dialogCloseListener);
        gpsDialog.show(fm, "YLGPSDialogFragment");
    }

    /**
     * Same tag-replace pattern as startCheckin, so a new error replaces an older error dialog; the
     * listeners are attached as given and may be null.
     */
    public final void showErrorDialog(@Nullable String title, @NonNull String message, @Nullable String positiveText, @Nullable View.OnClickListener positiveListener, @Nullable String negativeText, @Nullable View.OnClickListener negativeListener) {
        FragmentManager fm = fragment.getChildFragmentManager();

        Fragment f = fm.findFragmentByTag("YLCheckinErrorDialogFragment");
        if (f != null) {
            fm.beginTransaction().remove(f).commit();
        }

        YLCheckinErrorDialog dialog = YLCheckinErrorDialog.newInstance(message, positiveText, negativeText);
        dialog.setOnPositiveClickListener(positiveListener);
        dialog.setOnNegativeClickListener(negativeListener);
        dialog.show(fm, "YLCheckinErrorDialogFragment");
    }

    /**
     * Single OK button with no listener; used for every location failure.
     */
    public final void showGpsError() {
        showErrorDialog(null, fragment.getString(R.string.checkin_dialog_gps_error), fragment.getString(R.string.checkin_dialog_ok), null, null, null);
    }

    /**
     * Single OK button with no listener; used for bad URLs, bad responses and request failures.
     */
    public final void showConnectionError() {
        showErrorDialog(null, fragment.getString(R.string.checkin_dialog_connection_error), fragment.getString(R.string.checkin_dialog_ok), null, null, null);
    }

    /**
     * パーミッションリクエスト処理
     */
    public YLGPSDialog.OnRequestPermissionListener permissionListener = new YLGPSDialog.OnRequestPermissionListener() {
        @Override
        public void onRequestPermissionFinished(boolean granted) {
            // Every failure on the granted path shows the GPS error and closes the GPS dialog; a
            // denial only closes the dialog, with no error shown.
            if (granted) {  // permission granted
                Activity activity = fragment.getActivity();
                Context context = fragment.getContext();
                if (activity != null) {
                    if (context != null) {
                        // The permission is checked again here because requestLocationUpdates
                        // needs ACCESS_FINE_LOCATION to be granted.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

                            if (locationManager != null) {
                                boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                                // With both providers off no fix can ever arrive, so the user is
                                // offered the location settings and the GPS dialog is closed.
                                if (!gpsProvider && !networkProvider) { // setting error
                                    View.OnClickListener settingsListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            // Opens the system location settings screen; the
                                            // Cancel button has no listener.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            fragment.startActivity(intent);
                                        }
                                    };
                                    showErrorDialog(null, fragment.getString(R.string.checkin_dialog_gps_setting_error), fragment.getString(R.string.checkin_dialog_settings), settingsListener, fragment.getString(R.string.checkin_dialog_cancel), null);
                                    dismissGpsDialog();
                                } else {    // setting ok
                                    // Both providers share one listener with a 1000 ms minimum
                                    // interval and a 100 m minimum distance, so whichever provider
                                    // first delivers an accurate enough fix ends the search.
                                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 100, locationListener);
                                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 100, locationListener);

                                    // callback is not be called when could not get location. so show error dialog by timeout.
                                    // The timer runs on the main thread, as the dialogs it shows and dismisses must.
                                    timeoutDisposable = Observable.timer(TIMEOUT_SEC, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            // The timer may already have been disposed by
                                            // onLocationChanged or the close listener; this check
                                            // keeps a late tick from showing the error after the
                                            // flow has moved on.
                                            if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                                                timeoutDisposable.dispose();

                                                showGpsError();
                                                dismissGpsDialog();
                                            }
                                        }
                                    });
                                }
                            } else {    // error
                                showGpsError();
                                dismissGpsDialog();
                            }
                        } else {    // system permission ungranted.
                            showGpsError();
                            dismissGpsDialog();
                        }
                    } else {    // error
                        showGpsError();
                        dismissGpsDialog();
                    }
                } else {    // error
                    showGpsError();
                    dismissGpsDialog();
                }
            } else {    // not permitted location service
                // The user declined the permission, so the dialog just closes and no error is
                // shown.
                dismissGpsDialog();
            }
        }
    };

    public YLGPSDialog.OnDialogCloseListener dialogCloseListener = new YLGPSDialog.OnDialogCloseListener() {
        @Override
        public void onDialogClosed() {
            // Stops the updates and the timer when the GPS dialog closes, so a late fix or timeout
            // cannot start a request or show an error afterwards.
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
            }
            if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                timeoutDisposable.dispose();
            }
        }
    };

    public YLShopListDialog.OnShopEntrySelectedListener shopEntryListener = new YLShopListDialog.OnShopEntrySelectedListener() {
        @Override
        public void onShopEntrySelected(YLGPSCheckinJSON.Entry shopEntry) {
            // A null entry is ignored: nothing is logged and no dialog appears.
            if (shopEntry != null) {
                sendEventForGPSCheckin(shopEntry.analytics);
                showCheckinDialog(shopEntry);
            }
        }
    };

    private void sendEventForGPSCheckin(YLAnalyticsEvent event) {
        // Analytics are sent only while the fragment is attached to an activity.
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                YLAnalytics.sendEventForGPSCheckin(fragment.getActivity(), event);
            }
        }
    }

    private void showCheckinDialog(@NonNull YLGPSCheckinJSON.Entry shopEntry) {
        // Without a transition there is no URI to check in with, so a check-in error is shown
        // instead.
        if (shopEntry.transition == null)
        //transitionが存在しない
        {
            showErrorDialog(null, fragment.getString(R.string.checkin_dialog_checkin_error), fragment.getString(R.string.checkin_dialog_ok), null, null, null);
            return;
        }
        FragmentManager fm = fragment.getChildFragmentManager();

        Fragment f = fm.findFragmentByTag("YLCheckinDialogFragment");
        if (f != null) {
            fm.beginTransaction().remove(f).commit();
        }

        // The dialog gets the shop title, the completion message and the transition href, which
        // comes back later through onCheckinCompleted.
        YLCheckinDialog dialog = YLCheckinDialog.newInstance(shopEntry.title, fragment.getString(R.string.checkin_dialog_checkin_complete), shopEntry.transition._href);
        dialog.setOnCheckinCompletionListener(checkinCompletionListener);
        dialog.show(fm, "YLCheckinDialogFragment");
    }

    public YLCheckinDialog.OnCheckinCompletionListener checkinCompletionListener = new YLCheckinDialog.OnCheckinCompletionListener() {
        @Override
        public void onCheckinCompleted(String uri) {
            Uri checkinUri = Uri.parse(uri);
            String scheme = checkinUri.getScheme();
            String path = checkinUri.getPath();
            // Same validation as in send: for example "shop/1" has no scheme and gives a
            // connection error, while a URI with both a scheme and a path is redirected.
            if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(path))
            //urlが空である
            {
                showConnectionError();
            } else {
                YLRedirectConfig.from(fragment)
                        .fakeEntry(uri)
                        .redirect();
            }
        }
    };

    // cloaseListenerで後処理するために参照保持
    public LocationManager locationManager = null;
    /**
     * Pending timeout; while it is not disposed, the flow is still waiting for a fix. The timer,
     * the location listener and the close listener all dispose it.
     */
    public Disposable timeoutDisposable = null;

    // 現在地取得コールバック
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // ある程度の精度が出るまで確認する
            if (location.getAccuracy() < 500) {
                if (locationManager != null) {
                    // Both provider registrations use this same listener, so one removeUpdates
                    // call stops them both before the request is sent.
                    locationManager.removeUpdates(this);
                }
                if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                    timeoutDisposable.dispose();
                }
                send(location);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * チェックイン店舗を取得
     * @param location 位置情報
     */
    private void send(@NonNull Location location) {
        // checkinUrl is checked only here, after a fix is obtained; on any failure the GPS dialog
        // is closed along with showing the error.
        if (checkinUrl == null) {
            showConnectionError();
            dismissGpsDialog();
        } else {
            Uri uri = Uri.parse(checkinUrl);
            String scheme = uri.getScheme();
            String path = uri.getPath();
            if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(path))
            //urlが空である
            {
                showConnectionError();
                dismissGpsDialog();
                return;
            }

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String jsonUrl = checkinUrl + "?latitude=" + latitude + "&longitude=" + longitude;
            new RequestObservable<>(jsonUrl, YLGPSCheckinJSON.class, new Consumer<YLGPSCheckinJSON>() {
                @Override
                public void accept(YLGPSCheckinJSON json) throws Exception {
                    if (json != null)
                    //jsonは存在
                    {
                        YLCommonFeed feed = json.feed;
                        if (feed != null && feed.entry != null)
                        //entryは存在
                        {
                            // The entry list is serialised back into a JSON string because
                            // YLShopListDialog.newInstance takes the shops as a string.
                            String jsonStr = YLGsonUtil.gson().toJson(json.feed.entry);
                            // An empty result means no shop is near enough: it shows the
                            // shop-empty message with a Cancel button rather than an error.
                            if (json.feed.entry.isEmpty()) {
                                showErrorDialog(null, fragment.getString(R.string.checkin_dialog_shop_empty), fragment.getString(R.string.checkin_dialog_cancel), null, null, null);
                            } else {
                                FragmentManager fm = fragment.getChildFragmentManager();

                                // Same tag-replace pattern, so a repeated search replaces an
                                // earlier list dialog.
                                Fragment f = fm.findFragmentByTag("YLShopListDialogFragment");
                                if (f != null) {
                                    fm.beginTransaction().remove(f).commit();
                                }

                                YLShopListDialog dialog = YLShopListDialog.newInstance(fragment.getString(R.string.checkin_dialog_shop_selection), jsonStr);
                                dialog.setOnShopEntrySelectedListener(shopEntryListener);
                                dialog.show(fm, "YLShopListDialogFragment");
                            }
                        } else    // error
                        {
                            // A response without a feed or an entry list is treated like a failed
                            // connection.
                            showConnectionError();
                        }
                    } else    // error
                    {
                        showConnectionError();
                    }
                    // Runs after each success-path outcome, so the GPS dialog is closed once the
                    // response is handled.
                    dismissGpsDialog();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The throwable is only logged; the user sees the generic connection error and
                    // the GPS dialog closes.
                    Log.e("YLGPSCheckin", "[send][error] throwable=" + throwable);
                    showConnectionError();
                    dismissGpsDialog();
                }
            }).request(progressDialog, null);
        }
    }

    /**
     * The show and hide methods are empty, so the request shows no progress indicator of its own;
     * only callRequestCache does any work.
     */
    public YLProgressDialogInterface progressDialog = new YLProgressDialogInterface() {
        @Override
        public void showProgressDialog() {

        }

        @Override
        public void hideProgressDialog() {

        }

        @Override
        public Observable<Response> callRequestCache(Request.Builder request) {
            // コンテキストとキャッシュオブジェクトを取得
            Context context = fragment.getContext();
            RequestCacheObservable requestCacheObservable =
                    fragment.getRequestCacheObservable();
            // The cached request is used only when the fragment has a context and a cache object;
            // otherwise null is returned to the caller.
            if (context != null && requestCacheObservable != null) {
                // キャッシュを利用したrequestを作成
                return requestCacheObservable.create(request);
            } else {
                return null;
            }
        }
    };

    /**
     * Closes only the dialog under the GPS tag, and only if it really is a YLGPSDialog; when none
     * is shown, nothing happens.
     */
    public final void dismissGpsDialog() {
        Fragment f = fragment.getChildFragmentManager().findFragmentByTag("YLGPSDialogFragment");
        if (f != null) {
            if (f instanceof YLGPSDialog) {
                YLGPSDialog dialog = (YLGPSDialog) f;
                dialog.dismiss();
            }
        }
    }

    /**
     * Seconds to wait for an accurate fix before the GPS error is shown.
     */
    private static final long TIMEOUT_SEC = 30;
}
