package li.yapp.sdk.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.blurry.Blurry;
import li.yapp.sdk.util.YLImageUtil;

/**
 * Loads the app's images (always as bitmaps) with Glide, in the few ways its screens show them.
 */
public final class YLGlideSupport {

    /**
     * Kept only to read the display size in loadWithDisplaySizeBlur.
     */
    private final Context context;
    /**
     * Every load goes through this manager, so Glide pauses and clears the loads with the
     * lifecycle the manager was made for.
     */
    private final RequestManager requestManager;

    private YLGlideSupport(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
    }

    /** Loads bound to the lifecycle of {@code context} (an activity, or the application). */
    public static YLGlideSupport with(Context context) {
        // With the application context, loads are tied to the whole app and are not cleared when a
        // screen goes away.
        return new YLGlideSupport(context, Glide.with(context));
    }

    /** Loads bound to the lifecycle of {@code fragment}. */
    public static YLGlideSupport with(Fragment fragment) {
        // requireContext throws IllegalStateException when the fragment is not attached, so call
        // this only while it is.
        return new YLGlideSupport(fragment.requireContext(), Glide.with(fragment));
    }

    /**
     * The request that the other loads start from: {@code url} as a bitmap, scaled to fit inside the
     * target when {@code fitCenter}, kept in the disk cache in its original and transformed forms when
     * {@code diskCacheAll}, at {@code size} pixels both ways (e.g. Target.SIZE_ORIGINAL) unless it is 0.
     */
    public RequestBuilder<Bitmap> getRequest(String url, @Nullable RequestListener<Bitmap> listener,
                                             boolean fitCenter, boolean diskCacheAll, int size) {
        RequestBuilder<Bitmap> request = requestManager.asBitmap().load(url).listener(listener);
        if (fitCenter) {
            request = request.fitCenter();
        }
        if (diskCacheAll) {
            request = request.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        // 0 leaves the size to the target; any other value asks for a square, e.g. 300 gives
        // 300×300.
        if (size != 0) {
            request = request.override(size);
        }
        return request;
    }

    private RequestBuilder<Bitmap> request(String url, @Nullable YLImageUtil.Size size, @Nullable RequestListener<Bitmap> listener) {
        // This adds no transformation, keeps the default disk cache and lets the target set the
        // size; each public load adds its own scaling.
        RequestBuilder<Bitmap> request = getRequest(url, listener, false, false, 0);
        return size == null ? request : request.override(size.getWidth(), size.getHeight());
    }

    public void fitCenter(String url, ImageView imageView) {
        fitCenter(url, imageView, null, (RequestListener<Bitmap>) null);
    }

    /** Fits the image inside {@code imageView}, loaded at {@code size} when given, fading in when {@code crossFade}. */
    public void fitCenter(String url, ImageView imageView, @Nullable YLImageUtil.Size size, boolean crossFade) {
        RequestBuilder<Bitmap> request = request(url, size, null).fitCenter();
        if (crossFade) {
            request = request.transition(BitmapTransitionOptions.withCrossFade());
        }
        request.into(imageView);
    }

    public void fitCenter(String url, ImageView imageView, @Nullable YLImageUtil.Size size, @Nullable RequestListener<Bitmap> listener) {
        request(url, size, listener).fitCenter().into(imageView);
    }

    public <T extends Target<Bitmap>> T fitCenter(String url, T target) {
        // There is no override, so the size comes from the target's getSize.
        return getRequest(url, null, true, false, 0).into(target);
    }

    /**
     * DiskCacheStrategy.ALL also keeps the downloaded data, so a later load of the same URL at
     * another size decodes from disk instead of fetching again.
     */
    public <T extends Target<Bitmap>> T fitCenterWithDiskCacheAll(String url, T target) {
        return getRequest(url, null, true, true, 0).into(target);
    }

    public void centerInside(String url, ImageView imageView) {
        request(url, null, null).centerInside().into(imageView);
    }

    public void centerCrop(String url, ImageView imageView) {
        request(url, null, null).centerCrop().into(imageView);
    }

    /** Stretches the image to the bounds of {@code imageView}. */
    public void fitXY(String url, ImageView imageView) {
        // dontTransform stops Glide from picking a transformation from the scale type, so the view
        // itself stretches the whole bitmap.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        request(url, null, null).dontTransform().into(imageView);
    }

    /** Stretches the image to the bounds of {@code imageView} and tells {@code callback} how the load went. */
    public <T> void fitXY(String url, ImageView imageView, final Callback<T> callback) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // This is called before the request starts. A load found in the memory cache reports ready
        // inside into(), so it would otherwise finish before it started.
        callback.started();
        request(url, null, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                callback.error();
                // Here and below, returning false lets Glide go on to update the view; true would
                // leave the view untouched.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                callback.finished();
                return false;
            }
        }).dontTransform().into(imageView);
    }

    public <T extends Target<Bitmap>> T load(String url, T target) {
        return request(url, null, null).into(target);
    }

    public void load(String url, ImageView imageView) {
        load(url, imageView, null);
    }

    /** Shows the image in {@code imageView}, loaded at {@code size} when given. */
    public void load(String url, ImageView imageView, @Nullable YLImageUtil.Size size) {
        request(url, size, null).into(imageView);
    }

    /** Shows the image blurred, loaded no larger than the display. */
    public void loadWithDisplaySizeBlur(String url, ImageView imageView) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The requested size is the display in pixels in its current orientation, e.g. 1080×2400
        // when held upright.
        request(url, new YLImageUtil.Size(metrics.widthPixels, metrics.heightPixels), null)
                .into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The view ends up showing the blurred copy, not the loaded bitmap.
                        Blurry.with(view.getContext()).from(resource).into(view);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // errorDrawable is null unless the request sets one, and this one sets
                        // none, so a failed load empties the view.
                        view.setImageDrawable(errorDrawable);
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        // Resets the view when Glide clears the load, e.g. when the view is given
                        // another request.
                        view.setImageDrawable(placeholder);
                    }
                });
    }

    public void loadWithCropCircle(String url, ImageView imageView) {
        request(url, null, null).circleCrop().into(imageView);
    }

    /** Shows the image as it is, without scaling it to {@code imageView}. */
    public void loadWithDontTransform(String url, ImageView imageView, @Nullable RequestListener<Bitmap> listener) {
        request(url, null, listener).dontTransform().into(imageView);
    }

    public <T extends Target<Bitmap>> T loadWithDontTransform(String url, T target) {
        return request(url, null, null).dontTransform().into(target);
    }

    public void loadWithFadeIn(String url, ImageView imageView, @Nullable RequestListener<Bitmap> listener) {
        request(url, null, listener).transition(BitmapTransitionOptions.withCrossFade()).into(imageView);
    }

    /** The image at its original size; blocks until it is loaded, so not on the main thread. */
    public Bitmap getBitmap(String url) throws ExecutionException, InterruptedException {
        // submit() without a size loads at the original size; a failed load comes back as
        // ExecutionException.
        return request(url, null, null).submit().get();
    }

    /** Downloads {@code url} into Glide's disk cache and returns the file; blocks like {@code getBitmap}. */
    public File submitDownloadFile(String url) throws ExecutionException, InterruptedException {
        // The file lives in Glide's disk cache and may be evicted later, so copy it to keep it.
        return requestManager.downloadOnly().load(url).submit().get();
    }

    /**
     * Told when a load starts, succeeds or fails, as long as the object it was made for, which it
     * holds weakly, is still there.
     */
    public abstract static class Callback<T> {
        /**
         * Held weakly so that a pending load does not keep the target, such as a view or screen,
         * alive. Once the target is collected, the calls are dropped.
         */
        private final WeakReference<T> reference;

        public Callback(T target) {
            reference = new WeakReference<>(target);
        }

        public abstract void onLoadingStarted(T target);

        public abstract void onLoadingFinished(T target);

        public abstract void onLoadingError(T target);

        void started() {
            T target = reference.get();
            if (target != null) {
                onLoadingStarted(target);
            }
        }

        void finished() {
            T target = reference.get();
            if (target != null) {
                onLoadingFinished(target);
            }
        }

        void error() {
            T target = reference.get();
            if (target != null) {
                onLoadingError(target);
            }
        }
    }
}
