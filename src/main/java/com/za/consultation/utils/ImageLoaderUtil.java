/*
 * Static helpers that start image loads into an ImageView through the ZAImageLoader builder. Each
 * helper picks a shape transform (crop, rounded corners, circle, blur or center crop) and the
 * placeholder and error drawables. Every loader first calls targetAvailable, and most then skip
 * the request when the view's R.id.imageTag already equals the URL. That tag is the state the
 * helpers share: the listener from getImageLoaderListener writes the URL into it only after a load
 * succeeds, so a view already showing that image is not reloaded. loadCircleImagePreventConfusion
 * uses the same tag differently, setting it before loading and checking it in its own callbacks.
 */
package com.za.consultation.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.za.consultation.R;
import com.za.consultation.ZAApplication;
import com.talreren.lib.image.loader.ZAImageLoader;
import com.talreren.lib.image.loader.base.ImageLoaderListener;
import com.talreren.lib.image.loader.target.BitmapTarget;
import com.talreren.log.LogUtils;

public class ImageLoaderUtil {

    /**
     * Log tag used by the listener when a load reports a failure.
     */
    private static final String TAG = "ImageLoaderUtil";

    /**
     * Passes the one drawable as both placeholder and error, so loadCommonImage(v, url,
     * R.drawable.x) behaves as loadCommonImage(v, url, R.drawable.x, R.drawable.x).
     */
    public static void loadCommonImage(ImageView imageView, String url, @DrawableRes int placeHolder) {
        loadCommonImage(imageView, url, placeHolder, placeHolder);
    }

    public static void loadCommonImage(ImageView imageView, String url, @DrawableRes int placeHolder,
                                       @DrawableRes int errorHolder) {
        if (!targetAvailable(imageView)) {
            return;
        }
        // The tag is set in onLoadingSuccess and cleared here when a new load starts. A URL that is
        // still loading or that failed is therefore requested again.
        if (url == null || url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }
        // Suppose the view showed URL A and B is now loading. Without this clear, A's tag would
        // stay until B succeeds, and a call for A in the meantime would be skipped while the view
        // shows B's placeholder.
        imageView.setTag(R.id.imageTag, null);
        ZAImageLoader.get()
                .with(imageView.getContext())
                .load(url)
                .placeholder(placeHolder)
                .error(errorHolder)
                .listener(getImageLoaderListener(imageView, url))
                .into(imageView);
    }

    /**
     * Unlike loadCommonImage, the tag is not cleared before loading, so the previous successful
     * URL stays in the tag until the new load succeeds.
     */
    public static void loadCropTopRoundPhoto(ImageView imageView, String url, @DrawableRes int placeHolder) {
        if (!targetAvailable(imageView)) {
            return;
        }
        if (url == null || url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }
        ZAImageLoader.get()
                .with(imageView.getContext())
                .load(url)
                .crop(2)
                .placeholder(placeHolder)
                .error(placeHolder)
                .listener(getImageLoaderListener(imageView, url))
                .into(imageView);
    }

    /**
     * Builds the same request as loadCropTopRoundPhoto: crop(2), one drawable for placeholder and
     * error, and the tagging listener.
     */
    public static void loadCommonAvatar(ImageView imageView, String url, @DrawableRes int placeHolder) {
        if (!targetAvailable(imageView)) {
            return;
        }
        if (url == null || url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }
        ZAImageLoader.get()
                .with(imageView.getContext())
                .load(url)
                .crop(2)
                .placeholder(placeHolder)
                .error(placeHolder)
                .listener(getImageLoaderListener(imageView, url))
                .into(imageView);
    }

    /**
     * Has neither the null check nor the same-tag check, so it issues a request on every call,
     * even for the URL already shown. The listener still records the tag on success.
     */
    public static void loadCommonRoundedAvatar(ImageView imageView, String url, int radius,
                                               @DrawableRes int placeHolder) {
        if (!targetAvailable(imageView)) {
            return;
        }
        ZAImageLoader.get()
                .with(imageView.getContext())
                .load(url)
                .crop(2)
                .round(radius)
                .placeholder(placeHolder)
                .error(placeHolder)
                .listener(getImageLoaderListener(imageView, url))
                .into(imageView);
    }

    /**
     * Uses the fixed default circle avatar drawable for both placeholder and error instead of
     * taking one from the caller.
     */
    public static void loadCircleImage(ImageView imageView, String url) {
        if (!targetAvailable(imageView)) {
            return;
        }
        if (url == null || url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }
        ZAImageLoader.get()
                .with(imageView.getContext())
                .load(url)
                .circle()
                .placeholder(R.drawable.img_avatar_default_circle)
                .error(R.drawable.img_avatar_default_circle)
                .listener(getImageLoaderListener(imageView, url))
                .into(imageView);
    }

    public static void loadCircleImage(ImageView imageView, String url, @DrawableRes int placeHolder) {
        if (!targetAvailable(imageView)) {
            return;
        }
        if (url == null || url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }
        ZAImageLoader.get()
                .with(imageView.getContext())
                .load(url)
                .circle()
                .placeholder(placeHolder)
                .error(placeHolder)
                .listener(getImageLoaderListener(imageView, url))
                .into(imageView);
    }

    /**
     * 防止网络图片加载混乱
     */
    public static void loadCircleImagePreventConfusion(final ImageView target, final String url,
                                                       @DrawableRes final int defaultRes) {
        if (!targetAvailable(target)) {
            return;
        }
        if (url == null || url.equals(target.getTag(R.id.imageTag))) {
            return;
        }
        // The tag is set before the request starts, so here it marks the latest requested URL
        // rather than the last successful one. A second call with the same URL, while the first is
        // pending or after it failed, returns at the check above.
        target.setTag(R.id.imageTag, url);
        // Shows the default at once so a reused view does not keep its previous image while the
        // new one loads.
        target.setImageResource(defaultRes);
        ZAImageLoader.get()
                .with(target.getContext())
                .load(url)
                .circle()
                .placeholder(defaultRes)
                .error(defaultRes)
                .into(new BitmapTarget() {
                    @Override
                    public void onLoadFailed(Exception e) {
                        // The failure only resets the default image when this URL is still the one
                        // the view was last asked for.
                        if (target != null
                                && TextUtils.equals(url, (CharSequence) target.getTag(R.id.imageTag))) {
                            target.setImageResource(defaultRes);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        if (target == null) {
                            return;
                        }
                        // Drops stale results. If a row is bound to URL A and then rebound to B,
                        // A's bitmap arrives with the tag already equal to B, so it is ignored.
                        if (TextUtils.equals(url, (CharSequence) target.getTag(R.id.imageTag))) {
                            target.setImageBitmap(bitmap);
                        }
                    }
                });
    }

    /**
     * There is no same-tag check, and the tag stored on success is uri.getPath(). A later
     * String-based call whose URL equals that path would then be skipped.
     */
    public static void loadCircleImage(ImageView imageView, Uri uri) {
        if (!targetAvailable(imageView)) {
            return;
        }
        ZAImageLoader.get()
                .with(imageView.getContext())
                .load(uri)
                .placeholder(R.drawable.img_avatar_default_circle)
                .error(R.drawable.img_avatar_default_circle)
                .circle()
                .listener(getImageLoaderListener(imageView, uri.getPath()))
                .into(imageView);
    }

    /**
     * Sets a blur of the given radius and a circle transform on one request, with the same
     * drawable for placeholder and error.
     */
    public static void loadBlurCircleImage(ImageView imageView, String url, int radius,
                                           @DrawableRes int placeHolder) {
        if (!targetAvailable(imageView)) {
            return;
        }
        if (url == null || url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }
        ZAImageLoader.get()
                .with(imageView.getContext())
                .load(url)
                .blur(radius)
                .placeholder(placeHolder)
                .error(placeHolder)
                .circle()
                .listener(getImageLoaderListener(imageView, url))
                .into(imageView);
    }

    public static void loadBanner(ImageView imageView, String url, @DrawableRes int placeHolder) {
        if (!targetAvailable(imageView)) {
            return;
        }
        if (url == null || url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }
        // FIT_CENTER applies while the placeholder is showing. The banner listener switches the
        // view to FIT_XY once the image loads, and the next banner call resets it here.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ZAImageLoader.get()
                .with(imageView.getContext())
                .load(url)
                .centerCrop()
                .placeholder(placeHolder)
                .error(placeHolder)
                .listener(getImageLoaderListener(imageView, url, true))
                .into(imageView);
    }

    /**
     * Sets no placeholder or error drawable, so the view shows whatever the loader leaves there
     * while loading or after a failure.
     */
    public static void loadBanner(ImageView imageView, String url) {
        if (!targetAvailable(imageView)) {
            return;
        }
        if (url == null || url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ZAImageLoader.get()
                .with(imageView.getContext())
                .load(url)
                .centerCrop()
                .listener(getImageLoaderListener(imageView, url, true))
                .into(imageView);
    }

    /**
     * Like the other banner overloads, but also asks the loader to round the corners with the
     * given radius.
     */
    public static void loadBanner(ImageView imageView, String url, int radius, @DrawableRes int placeHolder) {
        if (!targetAvailable(imageView)) {
            return;
        }
        if (url == null || url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ZAImageLoader.get()
                .with(imageView.getContext())
                .load(url)
                .centerCrop()
                .round(radius)
                .placeholder(placeHolder)
                .error(placeHolder)
                .listener(getImageLoaderListener(imageView, url, true))
                .into(imageView);
    }

    /**
     * Non-banner listener: it records the tag on success and leaves the scale type as it is.
     */
    private static ImageLoaderListener getImageLoaderListener(ImageView imageView, final String tag) {
        return getImageLoaderListener(imageView, tag, false);
    }

    private static ImageLoaderListener getImageLoaderListener(final ImageView imageView,
                                                              final String tag,
                                                              final boolean isBanner) {
        return new ImageLoaderListener() {

            @Override
            public void onLoadingFailed(Exception e) {
                // Failures are logged only when they carry a non-empty message. The tag is left
                // alone, so the failed URL is requested again on the next call.
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    LogUtils.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onLoadingSuccess() {
                // Records the URL as the last successful load. This is what makes later calls with
                // the same URL return early.
                imageView.setTag(R.id.imageTag, tag);
                if (isBanner) {
                    // FIT_XY stretches the loaded bitmap to fill the view's bounds, ignoring its
                    // aspect ratio.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        };
    }

    /**
     * Clears only the loader's memory cache through the application context. View tags are
     * untouched, so same-URL calls on existing views are still skipped.
     */
    public static void clear() {
        ZAImageLoader.clearMemoryCache(ZAApplication.getContext());
    }

    /**
     * Returns true only when the view is non-null, has a context, and that context is either not
     * an Activity or an Activity that is not yet destroyed. A context that merely wraps an
     * Activity is not an Activity instance, so it passes.
     */
    private static boolean targetAvailable(View targetImageVer) {
        return targetImageVer != null &&
                targetImageVer.getContext() != null &&
                (!(targetImageVer.getContext() instanceof Activity) || !((Activity) targetImageVer.getContext()).isDestroyed());
    }

}
