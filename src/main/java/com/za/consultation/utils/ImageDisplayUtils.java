/*
 * Static helpers that load an image URL into an ImageView through the ImageLoader settings
 * builder, or fetch it into a target. Most display methods first check that the view's Activity is
 * not destroyed and pass the URL through normalizeUrl. Many also return early when the view's
 * R.id.imageTag already holds the same URL, so repeat binds are skipped. That tag is written
 * either by the default load listener's onStart or directly before the load in the blur and
 * callback variants. The variants differ only in builder options: placeholder and error drawables,
 * type and size, crop, circle, blur transformations and fitCenter.
 */
package com.za.consultation.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.za.consultation.R;
import com.za.consultation.widget.BlurTransformation;
import com.talreren.base.util.DensityUtils;
import com.talreren.lib.image.loader.ImageLoader;
import com.talreren.lib.image.loader.api.LoadListener;
import com.talreren.lib.image.loader.api.Transformation;
import com.talreren.lib.image.loader.target.ErrorTarget;
import com.talreren.lib.image.loader.target.ImageTarget;
import com.talreren.log.Logger;

import java.util.Locale;

/**
 * Image Loader Utils
 */
@SuppressWarnings("ALL")
public class ImageDisplayUtils {
    /**
     * Log tag passed to Logger.info in displayBlurCircleImage and Logger.error in the default
     * listener's onFailure.
     */
    private static final String TAG = "m";
    /**
     * Cache key pattern for blurred output: iteration count, radius, then URL, so downSample 2,
     * radius 10 and "a.jpg" give "i2r10a.jpg" and each blur setting gets its own key.
     */
    private static final String BLUR_KEY = "i%dr%d%s";

    /**
     * Shows holderID at once, records the URL as the view's tag before loading, then loads the URI
     * with a box blur applied to the decoded bitmap; any exception is printed and swallowed,
     * leaving the placeholder shown.
     */
    public static void displayBlurImageWithPlaceholder(ImageView imageView, String url, int downSample, int radius, int holderID) {
        if (!isViewAlive(imageView)) {
            return;
        }
        try {
            // A null URL becomes an empty string, because Uri.parse throws on null.
            if (null == url) {
                url = "";
            }
            url = normalizeUrl(url);
            // Same URL already tagged on this view means the request is already bound, so nothing
            // is redone.
            if (null != url && url.equals(imageView.getTag(R.id.imageTag))) {
                return;
            }
            imageView.setImageResource(holderID);
            // The tag is written here, before the load starts, so a second call with the same URL
            // returns early even while the first load is still running.
            imageView.setTag(R.id.imageTag, url);

            Uri uri = Uri.parse(url);
            final int iterationCount = downSample;
            final int blurRadius = radius;
            final String finalUrl = url;
            // A null Locale means String.format applies no localization, so the digits in the key
            // do not change with the device locale.
            String key = String.format((Locale) null, BLUR_KEY, iterationCount, blurRadius, finalUrl);

            ImageLoader.getSettings().with(imageView.getContext())
                    .loadUri(uri)
                    .blur(blurRadius, iterationCount, new Transformation() {
                        @Override
                        public Bitmap transform(Bitmap source) {
                            // The blur is applied to the source bitmap in place, and that same
                            // bitmap is returned.
                            NativeBlurFilter.iterativeBoxBlur(source, iterationCount, blurRadius);
                            return source;
                        }

                        @Override
                        public String key() {
                            // Returning the precomputed key lets the loader tell outputs with
                            // different blur settings or URLs apart.
                            return key;
                        }
                    })
                    .listener(createDefaultLoadCallback(imageView, finalUrl))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One drawable serves as both placeholder and error image.
     */
    public static void displayImage(ImageView imageView, String url, @DrawableRes int placeholder) {
        displayImage(imageView, normalizeUrl(url), placeholder, placeholder);
    }

    /**
     * A null URL returns with the view left as it is, with no placeholder set; otherwise the
     * default listener tags the view with the URL when the load starts.
     */
    public static void displayImage(ImageView imageView, String url, @DrawableRes int placeholder, @DrawableRes int errorRes) {
        if (!isViewAlive(imageView)) {
            return;
        }
        url = normalizeUrl(url);
        if (url == null) {
            return;
        }

        // The tag is compared with equals, so a tag that is not a String never matches and the
        // load proceeds.
        if (url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }

        ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(errorRes)
                .listener(createDefaultLoadCallback(imageView, url))
                .into(imageView);
    }

    /**
     * Same as the placeholder and error variant, but also passes type 2 and a size to the loader.
     */
    public static void displayImageWithPlaceholders(ImageView imageView, String url, int defaultWidthHeight, @DrawableRes int placeholder, @DrawableRes int errorRes) {
        if (!isViewAlive(imageView)) {
            return;
        }
        url = normalizeUrl(url);
        if (url == null) {
            return;
        }
        if (url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }

        ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .type(2)
                .size(defaultWidthHeight)
                .placeholder(placeholder)
                .error(errorRes)
                .listener(createDefaultLoadCallback(imageView, url))
                .into(imageView);
    }

    /**
     * No placeholder or error drawable, so the view keeps whatever it showed until the load
     * delivers.
     */
    public static void displayImage(ImageView imageView, String url) {
        if (!isViewAlive(imageView)) {
            return;
        }
        url = normalizeUrl(url);

        if (url == null) {
            return;
        }

        if (url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }

        ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .listener(createDefaultLoadCallback(imageView, url))
                .into(imageView);
    }

    /**
     * The caller's listener replaces the default one, so this path never writes the tag itself;
     * the early return only fires if another call tagged the view.
     */
    public static void displayImage(ImageView imageView, String url, LoadListener loadCallback) {
        if (!isViewAlive(imageView)) {
            return;
        }
        url = normalizeUrl(url);
        if (url == null) {
            return;
        }
        if (url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }

        ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .listener(loadCallback)
                .into(imageView);
    }

    /**
     * Delegates with the placeholder reused as the error drawable.
     */
    public static void displayRoundImage(ImageView imageView, String url, int radius, @DrawableRes int placeholder) {
        loadRoundImage(imageView, url, radius, placeholder, placeholder);
    }

    /**
     * The same radius is passed for all four crop arguments, together with type 2.
     */
    public static void loadRoundImage(ImageView imageView, String url, int radius, @DrawableRes int placeholder, @DrawableRes int error) {
        if (!isViewAlive(imageView)) {
            return;
        }
        url = normalizeUrl(url);

        if (url == null) {
            return;
        }

        if (url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }

        ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .type(2)
                .crop(radius, radius, radius, radius)
                .placeholder(placeholder)
                .error(error)
                .listener(createDefaultLoadCallback(imageView, url))
                .into(imageView);
    }

    /**
     * There is no tag comparison here, so each call starts a load; the placeholder doubles as the
     * error image, and the caller's listener decides what happens on start and failure.
     */
    public static void loadRoundImage(ImageView imageView, String url, int radius, @DrawableRes int placeholder, LoadListener loadCallback) {
        if (!isViewAlive(imageView)) {
            return;
        }
        url = normalizeUrl(url);
        if (url == null) {
            return;
        }

        ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .type(2)
                .crop(radius, radius, radius, radius)
                .placeholder(placeholder)
                .error(placeholder)
                .listener(loadCallback)
                .into(imageView);
    }

    /**
     * There is no null or tag check here, so the URL goes to the loader as given, even when null;
     * the default listener still tags the view on start.
     */
    public static void displayImageWithFallback(ImageView imageView, String url, int size, @DrawableRes int res) {
        if (!isViewAlive(imageView)) {
            return;
        }
        url = normalizeUrl(url);

        ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .type(2)
                .size(size)
                .placeholder(res)
                .error(res)
                .listener(createDefaultLoadCallback(imageView, url))
                .into(imageView);
    }

    /**
     * Same options as displayImageWithFallback, but with the caller's listener, so the tag is not
     * written by this code.
     */
    public static void displayImageWithCallback(ImageView imageView, String url, int size, @DrawableRes int res, LoadListener callback) {
        if (!isViewAlive(imageView)) {
            return;
        }
        url = normalizeUrl(url);

        ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .type(2)
                .size(size)
                .placeholder(res)
                .error(res)
                .listener(callback)
                .into(imageView);
    }

    /**
     * Logs the URL and delegates with a fixed iteration count of 2; the placeholder and blur
     * radius come from the caller.
     */
    public static void displayBlurCircleImage(SimpleDraweeView imageView, String url, int blurRadius, int placeHolder) {
        if (!isViewAlive(imageView)) {
            return;
        }
        url = normalizeUrl(url);
        Logger.info(TAG, "loadBlurCircleImage blurUrl =" + url);
        displayBlurImageWithPlaceholder(imageView, url, 2, blurRadius, placeHolder);
    }

    /**
     * Same flow as displayBlurImageWithPlaceholder, but also requests a size converted from dp to
     * pixels.
     */
    public static void displayBlurImage(ImageView imageView, String url, int imageViewSize, int downSample, int radius, int holderID) {
        if (!isViewAlive(imageView)) {
            return;
        }
        try {
            if (null == url) {
                url = "";
            }
            url = normalizeUrl(url);
            if (null != url && url.equals(imageView.getTag(R.id.imageTag))) {
                return;
            }
            imageView.setImageResource(holderID);
            imageView.setTag(R.id.imageTag, url);

            Uri uri = Uri.parse(url);
            final int iterationCount = downSample;
            final int blurRadius = radius;
            final String finalUrl = url;
            String key = String.format((Locale) null, BLUR_KEY, iterationCount, blurRadius, finalUrl);

            ImageLoader.getSettings().with(imageView.getContext())
                    .loadUri(uri)
                    .size(DensityUtils.dp2px(imageViewSize))
                    .blur(blurRadius, iterationCount, new Transformation() {
                        @Override
                        public Bitmap transform(Bitmap source) {
                            NativeBlurFilter.iterativeBoxBlur(source, iterationCount, blurRadius);
                            return source;
                        }

                        @Override
                        public String key() {
                            return key;
                        }
                    })
                    .listener(createDefaultLoadCallback(imageView, finalUrl))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other blur paths, no placeholder is set. The blur comes from a BlurTransformation
     * built from downSample, radius, the given bitmap and the URL, and the wrapper forwards both
     * transform and key to it.
     */
    public static void displayBitmapTransformImage(Bitmap bitmap, SimpleDraweeView simpleDraweeView, String url, int imageViewSize, int downSample, int radius, int holderID) {
        if (!isViewAlive(simpleDraweeView)) {
            return;
        }
        try {
            if (null == url) {
                url = "";
            }
            url = normalizeUrl(url);
            String tag = (String) simpleDraweeView.getTag(R.id.imageTag);
            // A null tag never matches, so an untagged view always loads.
            if (null != tag && url.equals(tag)) {
                return;
            }
            // The tag is set before loading, so a repeat call with the same URL is skipped.
            simpleDraweeView.setTag(R.id.imageTag, url);

            Uri uri = Uri.parse(url);

            BlurTransformation transformation = new BlurTransformation(downSample, radius, bitmap, url);
            ImageLoader.getSettings().with(simpleDraweeView.getContext())
                    .loadUri(uri)
                    .size(DensityUtils.dp2px(imageViewSize))
                    .transform(new Transformation() {
                        @Override
                        public Bitmap transform(Bitmap bitmap1) {
                            return transformation.transform(bitmap1);
                        }

                        @Override
                        public String key() {
                            return transformation.key();
                        }
                    })
                    .listener(createDefaultLoadCallback(simpleDraweeView, url))
                    .into(simpleDraweeView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This has no null or tag check. It passes type 1 and forwards width, height, quality and the
     * crop argument to crop, with one drawable as both placeholder and error.
     */
    public static void displayCroppedImage(ImageView imageView, String url, int imageWidthDp, int imageHeightDp, int qualityPercentage, int cropParam, @DrawableRes int placeholderResID) {
        if (!isViewAlive(imageView)) {
            return;
        }
        url = normalizeUrl(url);
        ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .type(1)
                .crop(imageWidthDp, imageHeightDp, qualityPercentage, cropParam)
                .placeholder(placeholderResID)
                .error(placeholderResID)
                .listener(createDefaultLoadCallback(imageView, url))
                .into(imageView);
    }

    /**
     * Loads as a circle with the fixed default circular avatar drawable as both placeholder and
     * error image.
     */
    public static void displayAvatar(ImageView imageView, String url) {
        if (!isViewAlive(imageView)) {
            return;
        }

        url = normalizeUrl(url);

        if (url == null) {
            return;
        }

        if (url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }

        ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .circle()
                .placeholder(R.drawable.img_avatar_default_circle)
                .error(R.drawable.img_avatar_default_circle)
                .listener(createDefaultLoadCallback(imageView, url))
                .into(imageView);
    }

    /**
     * 处理圆形图片
     */
    public static void displayCircleImage(ImageView imageView, String url, @DrawableRes int placeholder) {
        // Same checks as displayImage, but the load is circular and one drawable serves as both
        // placeholder and error.
        if (!isViewAlive(imageView)) {
            return;
        }
        url = normalizeUrl(url);

        if (url == null) {
            return;
        }

        if (url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }

        ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .circle()
                .placeholder(placeholder)
                .error(placeholder)
                .listener(createDefaultLoadCallback(imageView, url))
                .into(imageView);
    }

    /**
     * Tags the view and shows the placeholder itself, then loads into an ErrorTarget instead of
     * the view, so the bitmap is applied by hand in the callbacks.
     */
    public static void displayImageWithCallbacks(ImageView imageView, String url, @DrawableRes int placeholderResID) {
        if (!isViewAlive(imageView)) {
            return;
        }
        url = normalizeUrl(url);
        if (url == null) {
            return;
        }
        if (url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }
        final String finalUrl = url;
        imageView.setTag(R.id.imageTag, url);
        imageView.setImageResource(placeholderResID);
        ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .circle()
                .placeholder(placeholderResID)
                .error(placeholderResID)
                .intoTarget(new ErrorTarget() {
                    @Override
                    public void onLoadFailed(Exception e) {
                        if (null != imageView) {
                            // On failure the placeholder is shown again.
                            imageView.setImageResource(placeholderResID);
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        // The bitmap is applied only if the view is still tagged with this URL; if
                        // another URL was bound to the view meanwhile, this late result is
                        // dropped.
                        if (null != imageView && TextUtils.equals(finalUrl, (CharSequence) (imageView.getTag(R.id.imageTag)))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
    }

    public static void displayFitCenterImage(ImageView imageView, String url, @DrawableRes int placeholder) {
        if (!isViewAlive(imageView)) {
            return;
        }
        url = normalizeUrl(url);
        if (url == null) {
            return;
        }
        if (url.equals(imageView.getTag(R.id.imageTag))) {
            return;
        }

        // The listener is built without the FIT_XY flag, so its onStart keeps this FIT_CENTER
        // scale type once the load begins.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // fitCenter is requested from the loader as well as being set on the view.
        ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .fitCenter()
                .placeholder(placeholder)
                .error(placeholder)
                .listener(createLoadCallback(imageView, url, false))
                .into(imageView);
    }

    /**
     * Empty URL or null context returns at once. The loaded bitmap goes to an ErrorTarget that
     * only logs, so this code keeps no reference to it.
     */
    public static void downloadImage(String url, Context context) {
        Logger.debug("downImage  = start  url = " + url);
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        url = normalizeUrl(url);

        ImageLoader.getSettings().with(context)
                .load(url)
                .intoTarget(new ErrorTarget() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        super.onResourceReady(bitmap);
                        Logger.debug("downImage  = onResourceReady");
                    }
                });
    }

    /**
     * This skips the destroyed-view and tag checks. It shows errorResID first and replaces it with
     * the bitmap on success; on failure that drawable simply stays.
     */
    public static void downloadImageToView(String url, ImageView imageView, int errorResID) {
        Logger.debug("downImage  = start  url = " + url);
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }

        url = normalizeUrl(url);
        imageView.setImageResource(errorResID);

        ImageLoader.getSettings().with(imageView.getContext())
                .load(url)
                .intoTarget(new ErrorTarget() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        super.onResourceReady(bitmap);
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                        Logger.debug("downImage  = onResourceReady");
                    }
                });
    }

    /**
     * The caller's target receives the result; only an empty URL or a null context stops the
     * request.
     */
    public static void downloadImageWithListener(String url, Context context, ImageTarget target) {
        Logger.debug("downImage  = start  url = " + url);
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }

        url = normalizeUrl(url);
        ImageLoader.getSettings().with(context).load(url).intoTarget(target);
    }

    /**
     * Default listener used by most display paths: it tags the view and leaves the scale type
     * unchanged.
     */
    private static LoadListener createDefaultLoadCallback(ImageView imageView, String url) {
        return createLoadCallback(imageView, normalizeUrl(url), false);
    }

    /**
     * onStart writes the URL into the view's tag, which the early returns in the display methods
     * compare against, and sets FIT_XY only when asked; onFailure logs the exception message only
     * when it is non-empty.
     */
    private static LoadListener createLoadCallback(ImageView imageView, String url, boolean isFitXYScaleType) {
        return new LoadListener() {
            @Override
            public void onStart() {
                imageView.setTag(R.id.imageTag, normalizeUrl(url));
                if (isFitXYScaleType) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        };
    }

    /**
     * A view counts as alive when it and its context are non-null and the context is not a
     * destroyed Activity; a context that is not an Activity always passes.
     */
    private static boolean isViewAlive(View view) {
        return view != null && view.getContext() != null && !(view.getContext() instanceof Activity && ((Activity) view.getContext()).isDestroyed());
    }

    /**
     * Returns its argument unchanged, so a null URL stays null for the null checks that follow
     * each call.
     */
    private static String normalizeUrl(String url) {
        return url;
    }
}
