/*
 * Collects image-request settings through chained calls and turns them into Fresco pipeline
 * requests, either displayed in an ImageView through a reused DraweeHolder or decoded to a Bitmap
 * for a target callback. Every chained method writes into one shared ImageConfig.Builder, and the
 * into overloads build an ImageConfig from it and hand it to into(ImageConfig) or loadInto.
 * into(ImageConfig) reads several builder fields as selectors (fade duration picks the
 * actual-image scale type, corner radius picks the rounding mode, rotation degrees picks the
 * placeholder and failure scale type). loadInto fetches a decoded image and reports it through the
 * target on the UI thread.
 */
package com.talreren.lib.image.loader.integration.fresco;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.talreren.lib.image.loader.ImageConfig;
import com.talreren.lib.image.loader.api.ImageRequest;
import com.talreren.lib.image.loader.api.LoadListener;
import com.talreren.lib.image.loader.api.Transformation;
import com.talreren.lib.image.loader.ImageConfig.Builder;
import com.talreren.lib.image.loader.ImageConfig.ImageOptions;
import com.talreren.lib.image.loader.ImageConfig.Margins;
import com.talreren.lib.image.loader.ImageConfig.Size;
import com.talreren.lib.image.loader.target.ErrorTarget;
import com.talreren.lib.image.loader.target.ImageTarget;
import com.talreren.lib.image.loader.util.ImageLog;

import java.io.File;

public class FrescoImageLoader implements ImageRequest {

  /**
   * Shared by every chained call on this instance; into and loadInto call build() on it but
   * nothing shown resets it, so a second request on the same loader starts with the first one's
   * settings.
   */
  private Builder params = new Builder();

  private static final String logTag = "b";

  /**
   * Package-private, so instances are created only from code in this package.
   */
  FrescoImageLoader() {
  }

  @Override
  public ImageRequest load(String url) {
    // A null url becomes "", which parses to a non-null Uri, so the null-Uri checks in into and
    // loadInto do not stop it.
    if (url == null) url = "";
    if (url.startsWith("/")) {
      return loadFile(new File(url));
    } else {
      params.setUri(Uri.parse(url));
      return this;
    }
  }

  public ImageRequest loadFile(File file) {
    String url = "";
    if (file != null) {
      String path = file.getAbsolutePath();
      if (!TextUtils.isEmpty(path)) {
        url = "file://" + path;
      }
    }
    params.setUri(Uri.parse(url));
    return this;
  }

  @Override
  public ImageRequest load(Uri uri) {
    if (uri == null) uri = Uri.parse("");
    params.setUri(uri);
    return this;
  }

  @Override
  public ImageRequest centerCrop() {
    // into(ImageConfig) reads the fade-duration value as a scale selector, and 5 maps to
    // CENTER_CROP there.
    params.setFadeDuration(5);
    return this;
  }

  @Override
  public ImageRequest fitCenter() {
    // The value 6 maps to FIT_CENTER in the fade-duration switch of into(ImageConfig).
    params.setFadeDuration(6);
    return this;
  }

  @Override
  public ImageRequest placeholder(int resourceId) {
    // The resource id lands in the same fade-duration slot, so only values 1 to 7 change the
    // actual-image scale type and any other value leaves the hierarchy default.
    params.setFadeDuration(resourceId);
    return this;
  }

  @Override
  public ImageRequest circleCrop() {
    // isCenterCrop is read in into(ImageConfig) to turn on progressive rendering.
    params.setCenterCrop(true);
    return this;
  }

  @Override
  public ImageRequest error(@DrawableRes int resourceId) {
    // Fills the placeholder resource slot, which into(ImageConfig) uses only when no placeholder
    // Drawable is set and the id is above zero.
    params.setPlaceholderResId(resourceId);
    return this;
  }

  @Override
  public ImageRequest placeholder(Drawable placeholder) {
    params.setPlaceholder(placeholder);
    return this;
  }

  @Override
  public ImageRequest fallback(@DrawableRes int resourceId) {
    // Fills the error resource slot, used as the failure image when no error Drawable is set and
    // the id is above zero.
    params.setErrorResId(resourceId);
    return this;
  }

  @Override
  public ImageRequest listener(LoadListener listener) {
    params.setListener(listener);
    return this;
  }

  @Override
  public ImageRequest resize(int width, int height) {
    // Both sides must be positive; otherwise any earlier size stays in place, so size(0) or
    // resize(100, 0) changes nothing.
    if (width > 0 && height > 0) {
      params.setSize(new Size(width, height));
    }
    return this;
  }

  @Override
  public ImageRequest noAnimation() {
    // Corner-radius value 2 makes into(ImageConfig) round the image as a circle.
    params.setCornerRadius(2);
    return this;
  }

  @Override
  public ImageRequest timeout(int timeout) {
    // Corner-radius value 1 makes into(ImageConfig) turn the stored Margins into per-corner radii.
    params.setCornerRadius(1);
    params.setMargins(new Margins(timeout));
    return this;
  }

  @Override
  public ImageRequest crop(int left, int top, int right, int bottom) {
    // Same mode 1 as timeout, but with four separate margin values, so each corner can get its own
    // radius.
    params.setCornerRadius(1);
    params.setMargins(new Margins(left, top, right, bottom));
    return this;
  }

  @Override
  public ImageRequest transform(int degrees, float sizeMultiplier, Transformation transformation) {
    // When the options carry no Transformation, into and loadInto apply a FrescoPostprocessor with
    // these options; otherwise the Transformation runs in place on the bitmap.
    params.setOptions(new ImageOptions(degrees, sizeMultiplier, transformation));
    return this;
  }

  @Override @Deprecated
  public ImageRequest with(Context context) {
    return this;
  }

  @Override public ImageRequest preload() {
    // Only marks the builder; the display and target paths shown here do not read this flag.
    params.skipDiskCache();
    return this;
  }

  @Override
  public ImageRequest transform(Transformation transformation) {
    // A Transformation set here is applied after the options postprocessor is chosen and replaces
    // it, since the request builder holds a single postprocessor.
    params.setTransformation(transformation);
    return this;
  }

  // Targets are always handed the decoded Bitmap.
  @Override
  public ImageRequest asBitmap() {
    return this;
  }

  @Override
  public ImageRequest loadUri(Uri uri) {
    // Same as load(Uri), including the empty-Uri substitute for null.
    return load(uri);
  }

  @Override
  public ImageRequest blur(int radius, int iterations, Transformation transformation) {
    // radius and iterations are dropped; only the Transformation is stored.
    return transform(transformation);
  }

  // The size or crop calls that follow say what the type asks for.
  @Override
  public ImageRequest type(int type) {
    return this;
  }

  @Override
  public ImageRequest size(int size) {
    // Square resize, so it follows resize's rule that non-positive sizes are ignored.
    return resize(size, size);
  }

  @Override
  public ImageRequest circle() {
    return circleCrop();
  }

  @Override
  public void intoTarget(ImageTarget target) {
    // The static type here is ImageTarget, so this resolves to into(ImageTarget); failures are
    // still reported if the runtime object is an ErrorTarget.
    into(target);
  }

  /*===========================================================*
   *                          Target
   *===========================================================*/

  @Override
  public void into(ImageView imageView) {
    // The view is stored in the builder before build(), because into(ImageConfig) reads it back
    // from the built config.
    params.setImageView(imageView);
    into(params.build());
  }

  @Override public void into(ErrorTarget target) {
    // No ImageView is passed, so loadInto skips its lifecycle check and delivers only the Bitmap
    // callback.
    loadInto(null, target, params.build());
  }

  @Override public void into(ImageTarget target) {
    loadInto(null, target, params.build());
  }

  /**
   * Fetches and decodes the image directly from the pipeline and copies the result to the target;
   * the controller builder set up here is not attached to any view.
   */
  private void loadInto(ImageView imageView, ImageTarget target, ImageConfig params) {
    // The lifecycle check runs only when a view is given, which none of the shown callers do.
    if (imageView != null && !isContextAlive(imageView)) {
      Log.e(logTag, "Context of imageView lifecycle is finish! Load image cancel.");
      return;
    }
    if (target == null) {
      Log.e(logTag, "Params error! Load image cancel.");
      return;
    }
    Uri uri = params.getUri();
    if (uri == null) {
      Log.e(logTag, "Uri is null! Load image cancel.");
      return;
    }

    // 构建ImageRequest
    final ImageConfig request = params;
    ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
    // ResizeOptions asks the decoder to downsample toward this size, e.g. 200x200 for size(200).
    if (params.getSize() != null) {
      requestBuilder.setResizeOptions(
          new ResizeOptions(params.getSize().getWidth(), params.getSize().getHeight()));
    }
    if (params.getOptions() != null) {
      if (params.getOptions().transformation == null) {
        requestBuilder.setPostprocessor(new FrescoPostprocessor(params.getOptions(), uri.getPath()));
      } else {
        requestBuilder.setPostprocessor(new BasePostprocessor() {
          @Override public String getName() {
            return request.getOptions().transformation.getClass().getSimpleName();
          }

          @Override public void process(Bitmap bitmap) {
            request.getOptions().transformation.transform(bitmap);
          }

          @Override public CacheKey getPostprocessorCacheKey() {
            return new SimpleCacheKey(request.getOptions().transformation.key());
          }
        });
      }
    }
    // Runs after the options branch, so when both are present this postprocessor is the one that
    // stays on the request.
    if (params.getTransformation() != null) {
      requestBuilder.setPostprocessor(new BasePostprocessor() {
        @Override public CloseableReference<Bitmap> process(Bitmap bitmap, 
            PlatformBitmapFactory bitmapFactory) {
          Bitmap bmp = request.getTransformation().transform(bitmap);
          // A Transformation returning null keeps the source bitmap unchanged.
          if (bmp == null) bmp = bitmap;
          // The pipeline's bitmap factory allocates a bitmap of the result's size, and the result
          // is drawn onto it with an identity matrix; the returned reference is then owned by the
          // pipeline.
          final CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(bmp.getWidth(),
              bmp.getHeight());
          Bitmap newBmp = bitmapRef.get();
          Canvas canvas = new Canvas(newBmp);
          Paint paint = new Paint();
          canvas.drawBitmap(bmp, new Matrix(), paint);
          return bitmapRef;
        }

        @Override public String getName() {
          return request.getTransformation().getClass().getSimpleName();
        }

        // The cache key comes from the Transformation's key(), so images processed by different
        // transformations are cached apart.
        @Override public CacheKey getPostprocessorCacheKey() {
          return new SimpleCacheKey(request.getTransformation().key());
        }
      });
    }
    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
        .setAutoPlayAnimations(!params.isSkipMemoryCache());
    if (params.getThumbnailUri() != null) {
      builder.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(params.getThumbnailUri()));
    }
    com.facebook.imagepipeline.request.ImageRequest mRequest = requestBuilder.build();
    builder.setImageRequest(mRequest);

    // A second fetch independent of any controller; the subscriber below is the only consumer of
    // the result.
    DataSource<CloseableReference<CloseableImage>> dataSource =
        ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(mRequest, null);
    dataSource.subscribe(new BaseBitmapDataSubscriber() {

      @Override
      protected void onNewResultImpl(@Nullable Bitmap bitmap) {
        // A null or recycled bitmap skips delivery and falls through to the failure report below.
        if (bitmap == null || bitmap.isRecycled()) {
        } else {
          // The subscriber's bitmap is backed by a pipeline reference that is released after this
          // callback, so a copy is handed to the target instead.
          Bitmap bmp = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
          if (bmp == null || bmp.isRecycled()) {
          } else {
            target.onResourceReady(bmp);
            if (imageView != null) {
              target.onResourceReady(imageView, bmp);
            }
            // Returning here keeps a successful delivery from also reaching the failure report.
            return;
          }
        }
        // Only targets that are also ErrorTarget hear about failures; a plain ImageTarget gets no
        // callback.
        if (target instanceof ErrorTarget) {
          ((ErrorTarget) target).onLoadFailed(new Exception("get bitmap fail"));
        }
      }

      @Override
      protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (target instanceof ErrorTarget) {
          ((ErrorTarget) target).onLoadFailed(new Exception("get bitmap fail"));
        }
      }
    }, UiThreadImmediateExecutorService.getInstance());
  }

  private void into(ImageConfig params) {
    final ImageView imageView = params.getImageView();
    // A null view also fails this check, so the method stops before any null dereference below.
    if (!isContextAlive(imageView)) {
      Log.e(logTag, "Context of imageView lifecycle is finish! Load image cancel.");
      return;
    }
    Uri uri = params.getUri();
    if (uri == null) {
      Log.e(logTag, "Uri is null! Load image cancel.");
      return;
    }
    // Must run before the holder's drawable is set, since the view is given MATCH_PARENT sizes in
    // place of WRAP_CONTENT.
    fixLayoutParams(imageView);

    // 构建ImageRequest
    final ImageConfig request = params;
    ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
    // circleCrop's flag becomes progressive rendering for this request.
    if (params.isCenterCrop()) {
      requestBuilder.setProgressiveRenderingEnabled(params.isCenterCrop());
    }
    if (params.getSize() != null) {
      requestBuilder.setResizeOptions(
          new ResizeOptions(params.getSize().getWidth(), params.getSize().getHeight()));
    }
    if (params.getOptions() != null) {
      if (params.getOptions().transformation == null) {
        requestBuilder.setPostprocessor(new FrescoPostprocessor(params.getOptions(), uri.getPath()));
      } else {
        requestBuilder.setPostprocessor(new BasePostprocessor() {
          @Override public String getName() {
            return request.getOptions().transformation.getClass().getSimpleName();
          }

          @Override public void process(Bitmap bitmap) {
            request.getOptions().transformation.transform(bitmap);
          }

          @Override public CacheKey getPostprocessorCacheKey() {
            return new SimpleCacheKey(request.getOptions().transformation.key());
          }
        });
      }
    }
    if (params.getTransformation() != null) {
      requestBuilder.setPostprocessor(new BasePostprocessor() {
        @Override public CloseableReference<Bitmap> process(Bitmap bitmap, 
            PlatformBitmapFactory bitmapFactory) {
          Bitmap bmp = request.getTransformation().transform(bitmap);
          if (bmp == null) bmp = bitmap;
          final CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(bmp.getWidth(),
              bmp.getHeight());
          Bitmap newBmp = bitmapRef.get();
          Canvas canvas = new Canvas(newBmp);
          Paint paint = new Paint();
          canvas.drawBitmap(bmp, new Matrix(), paint);
          return bitmapRef;
        }

        @Override public String getName() {
          return request.getTransformation().getClass().getSimpleName();
        }

        @Override public CacheKey getPostprocessorCacheKey() {
          return new SimpleCacheKey(request.getTransformation().key());
        }
      });
    }
    // Any positive size multiplier turns on local thumbnail previews; the multiplier's value is
    // not used otherwise.
    if (params.getSizeMultiplier() > 0) {
      requestBuilder.setLocalThumbnailPreviewsEnabled(true);
    }
    // The same flag both forces static decoding and disables auto-play of animations below.
    if (params.isSkipMemoryCache()) {
      requestBuilder.setImageDecodeOptions(ImageDecodeOptions.newBuilder()
          .setForceStaticImage(true).build());
    }
    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
        .setAutoPlayAnimations(!params.isSkipMemoryCache());
    if (params.getThumbnailUri() != null) {
      builder.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(params.getThumbnailUri()));
    }
    builder.setImageRequest(requestBuilder.build());

    // 添加ControllerListener
    builder.setControllerListener(new ControllerListener() {
      @Override public void onSubmit(String id, Object callerContext) {

      }

      @Override
      public void onFinalImageSet(String id, @Nullable Object imageInfo,
          @Nullable Animatable animatable) {
        // The cast works because the pipeline controller passes an ImageInfo here.
        finalImageSet(id, (ImageInfo) imageInfo, animatable);
      }

      public void finalImageSet(String id, @Nullable ImageInfo imageInfo,
          @Nullable Animatable animatable) {
        LoadListener l = request.getListener();
        // The listener's onStart is what is called once the final image is shown.
        if (l != null) l.onStart();

        ImageLog.info("onFinalImageSet " + " Thread:" + Thread.currentThread() + " Uri:" + (uri == null
            ? "null" : uri.toString()));
      }

      public void intermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

      }

      @Override public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
        intermediateImageSet(id, (ImageInfo) imageInfo);
      }

      @Override public void onIntermediateImageFailed(String id, Throwable throwable) {
      }

      @Override public void onFailure(String id, Throwable throwable) {
        LoadListener l = request.getListener();
        // The pipeline's Throwable is wrapped in an Exception for the LoadListener.
        if (l != null) l.onFailure(new Exception(throwable));

        ImageLog.info("onFailure " + " Thread:" + Thread.currentThread() + " Uri:" + (uri == null
            ? "null" : uri.toString()));
      }

      @Override public void onRelease(String id) {
      }
    });

    GenericDraweeHierarchyBuilder hierarchyBuilder =
        GenericDraweeHierarchyBuilder.newInstance(imageView.getContext().getResources());
    RoundingParams roundingParams = new RoundingParams();
    // Value 1 maps margins to corner radii, 2 rounds as a circle, and any other value leaves
    // rounding off.
    switch (params.getCornerRadius()) {
      case 1:
        Margins m = params.getMargins();
        if (m != null) {
          // RoundingParams takes radii in the order top-left, top-right, bottom-right,
          // bottom-left, so left, right, bottom and top fill those corners in that order.
          roundingParams.setCornersRadii(m.getLeft(), m.getRight(), m.getBottom(), m.getTop());
        }
        break;
      case 2:
        roundingParams.setRoundAsCircle(true);
        break;
    }
    // A nonzero override width is used as the border colour, and a positive override height as the
    // border width.
    if (params.getOverrideWidth() != 0) {
      roundingParams.setBorderColor(params.getOverrideWidth());
    }
    if (params.getOverrideHeight() > 0) {
      roundingParams.setBorderWidth(params.getOverrideHeight());
    }
    hierarchyBuilder.setRoundingParams(roundingParams);
    // Values 1 to 4 use FOCUS_CROP with a focus point at an edge centre (left, top, right,
    // bottom), 5 to 7 pick a plain scale type, and any other value leaves the default.
    switch (params.getFadeDuration()) {
      case 2:
        hierarchyBuilder.setActualImageFocusPoint(new PointF(0.5f, 0));
        hierarchyBuilder.setActualImageScaleType(ScaleType.FOCUS_CROP);
        break;
      case 1:
        hierarchyBuilder.setActualImageFocusPoint(new PointF(0, 0.5f));
        hierarchyBuilder.setActualImageScaleType(ScaleType.FOCUS_CROP);
        break;
      case 4:
        hierarchyBuilder.setActualImageFocusPoint(new PointF(0.5f, 1));
        hierarchyBuilder.setActualImageScaleType(ScaleType.FOCUS_CROP);
        break;
      case 3:
        hierarchyBuilder.setActualImageFocusPoint(new PointF(1, 0.5f));
        hierarchyBuilder.setActualImageScaleType(ScaleType.FOCUS_CROP);
        break;
      case 5:
        hierarchyBuilder.setActualImageScaleType(ScaleType.CENTER_CROP);
        break;
      case 6:
        hierarchyBuilder.setActualImageScaleType(ScaleType.FIT_CENTER);
        break;
      case 7:
        hierarchyBuilder.setActualImageScaleType(ScaleType.FIT_XY);
        break;
    }
    // add placeholder
    if (params.getPlaceholder() != null) {
      hierarchyBuilder.setPlaceholderImage(params.getPlaceholder());
      applyScaleType(params.getRotationDegrees(), hierarchyBuilder, false);
    } else if (params.getPlaceholderResId() > 0) {
      hierarchyBuilder.setPlaceholderImage(params.getPlaceholderResId());
      applyScaleType(params.getRotationDegrees(), hierarchyBuilder, false);
    }
    // add errorDrawable
    if (params.getErrorDrawable() != null) {
      hierarchyBuilder.setFailureImage(params.getErrorDrawable());
      applyScaleType(params.getRotationDegrees(), hierarchyBuilder, true);
    } else if (params.getErrorResId() > 0) {
      hierarchyBuilder.setFailureImage(params.getErrorResId());
      applyScaleType(params.getRotationDegrees(), hierarchyBuilder, true);
    }
    GenericDraweeHierarchy hierarchy = hierarchyBuilder.build();

    // setController
    DraweeHolder<GenericDraweeHierarchy> draweeHolder =
        (DraweeHolder<GenericDraweeHierarchy>) imageView.getTag(R.id.fresco_drawee);
    DraweeController controller;
    // The holder is kept in the view's tag, so the first call creates it and adds the attach
    // listener once, and later calls reuse it.
    if (draweeHolder == null) {
      draweeHolder = DraweeHolder.create(hierarchy, imageView.getContext());
      controller = builder.build();
      imageView.addOnAttachStateChangeListener(new DraweeAttachListener(draweeHolder));
    } else {
      // Passing the old controller lets Fresco reuse it for the new request instead of building a
      // fresh one.
      controller = builder.setOldController(draweeHolder.getController()).build();
      draweeHolder.setHierarchy(hierarchy);
    }
    draweeHolder.setController(controller);
    // The attach listener only fires on future attaches, so a view already on screen is attached
    // here to start the load.
    if (ViewCompat.isAttachedToWindow(imageView)) {
      draweeHolder.onAttach();
    }
    imageView.setTag(R.id.fresco_drawee, draweeHolder);
    // The holder's top-level drawable is what shows placeholder, image and failure states inside
    // the plain ImageView.
    imageView.setImageDrawable(draweeHolder.getTopLevelDrawable());

    ImageLog.info("setImageDrawable " + " Thread:" + Thread.currentThread());
  }

  /**
   * 检测ImageView生命周期
   */
  private boolean isContextAlive(ImageView imageView) {
    if (imageView == null) {
      return false;
    }
    Context context = imageView.getContext();
    if (context == null) {
      return false;
    }
    // isDestroyed exists only from API 17, so older versions and non-Activity contexts count as
    // alive.
    if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      Activity activity = (Activity) context;
      return !(activity.isDestroyed() || activity.isFinishing());
    }
    return true;
  }

  /**
   * 避免GenericDraweeView的布局参数宽高的wrap_content属性
   */
  private void fixLayoutParams(ImageView imageView) {
    if (imageView == null) return;
    // Only WRAP_CONTENT sides are changed; fixed and MATCH_PARENT sizes are kept, and a view with
    // no params gets MATCH_PARENT in both directions.
    ViewGroup.LayoutParams p = imageView.getLayoutParams();
    if (p != null) {
      if (p.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      if (p.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      imageView.setLayoutParams(p);
    } else {
      imageView.setLayoutParams(
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
    }
  }

  /**
   * ImageView 属性适配
   */
  private void applyScaleType(int degrees, GenericDraweeHierarchyBuilder hierarchyBuilder,
      boolean errorMode) {
    // The degrees value only picks a scale type: 1 FIT_XY, 2 FIT_START, 4 FIT_END, 5 CENTER, 6
    // CENTER_INSIDE, 7 CENTER_CROP, 8 FOCUS_CROP, 9 FIT_BOTTOM_START, and 0, 3 or any other value
    // FIT_CENTER.
    switch (degrees) {
      case 1:
        // errorMode chooses whether the failure image or the placeholder receives the scale type,
        // so each drawable is set by its own call.
        if (errorMode) {
          hierarchyBuilder.setFailureImageScaleType(ScaleType.FIT_XY);
        } else {
          hierarchyBuilder.setPlaceholderImageScaleType(ScaleType.FIT_XY);
        }
        break;
      case 2:
        if (errorMode) {
          hierarchyBuilder.setFailureImageScaleType(ScaleType.FIT_START);
        } else {
          hierarchyBuilder.setPlaceholderImageScaleType(ScaleType.FIT_START);
        }
        break;
      case 4:
        if (errorMode) {
          hierarchyBuilder.setFailureImageScaleType(ScaleType.FIT_END);
        } else {
          hierarchyBuilder.setPlaceholderImageScaleType(ScaleType.FIT_END);
        }
        break;
      case 5:
        if (errorMode) {
          hierarchyBuilder.setFailureImageScaleType(ScaleType.CENTER);
        } else {
          hierarchyBuilder.setPlaceholderImageScaleType(ScaleType.CENTER);
        }
        break;
      case 7:
        if (errorMode) {
          hierarchyBuilder.setFailureImageScaleType(ScaleType.CENTER_CROP);
        } else {
          hierarchyBuilder.setPlaceholderImageScaleType(ScaleType.CENTER_CROP);
        }
        break;
      case 6:
        if (errorMode) {
          hierarchyBuilder.setFailureImageScaleType(ScaleType.CENTER_INSIDE);
        } else {
          hierarchyBuilder.setPlaceholderImageScaleType(ScaleType.CENTER_INSIDE);
        }
        break;
      case 8:
        if (errorMode) {
          hierarchyBuilder.setFailureImageScaleType(ScaleType.FOCUS_CROP);
        } else {
          hierarchyBuilder.setPlaceholderImageScaleType(ScaleType.FOCUS_CROP);
        }
        break;
      case 9:
        if (errorMode) {
          hierarchyBuilder.setFailureImageScaleType(ScaleType.FIT_BOTTOM_START);
        } else {
          hierarchyBuilder.setPlaceholderImageScaleType(ScaleType.FIT_BOTTOM_START);
        }
        break;
      default:
        if (errorMode) {
          hierarchyBuilder.setFailureImageScaleType(ScaleType.FIT_CENTER);
        } else {
          hierarchyBuilder.setPlaceholderImageScaleType(ScaleType.FIT_CENTER);
        }
    }
  }

  /**
   * Added once per view when its holder is created, so the holder's controller follows the view's
   * window attachment.
   */
  public static class DraweeAttachListener implements View.OnAttachStateChangeListener {

    private DraweeHolder holder;

    public DraweeAttachListener(DraweeHolder holder) {
      this.holder = holder;
    }

    @Override public void onViewAttachedToWindow(View v) {
      // Attaching lets the holder's controller submit or resume its request.
      holder.onAttach();
    }

    @Override public void onViewDetachedFromWindow(View v) {
      // Detaching lets the controller release its image while the view is off screen.
      holder.onDetach();
    }
  }
}
