/*
 * Displays a possibly very tall image in two stages: a Fresco thumbnail in a PhotoDraweeView while
 * the full picture loads, then the full picture in a SubsamplingScaleImageView. setImage starts
 * both loads, and LongPicLoader reports a local path through WeakImageCallback. showImagePath then
 * records that path in imagePath, reveals the large view and download button, and schedules
 * RemoveViewsRunnable to drop the progress bar and thumbnail 500 ms later. As Fresco delivers
 * thumbnail images, the controller listener resizes the thumbnail, and detaching from the window
 * cancels the pending removal and drops that listener.
 */
package com.za.consultation.media.longpic

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.za.consultation.R
import com.za.consultation.common.clickWithTrigger
import com.za.consultation.media.longpic.view.LongPicCallback
import com.za.consultation.media.longpic.view.LongPicReadyListener
import com.talreren.base.util.DensityUtils
import com.talreren.base.util.ResourceUtils
import com.talreren.base.util.ToastUtils
import com.talreren.lib.image.photo.PhotoDraweeView
import com.talreren.log.Logger
import me.yintaibing.universaldrawable.UniversalDrawableFactory
import java.io.File
import java.lang.ref.WeakReference

/**
 * 预览长图View
 */
class BigPhotoView : FrameLayout {
    // 超大图
    var subsamplingScaleImageView: SubsamplingScaleImageView? = null
        /**
         * Exposed so callers can attach their own tap and long-press listeners; only initViews
         * assigns it.
         */
        private set
    // 缩略图
    private var thumbnailView: PhotoDraweeView? = null
    private var progressBar: ProgressBar? = null

    private var downloadContainer: FrameLayout? = null

    /**
     * Local path of the loaded large image; set only by showImagePath for a non-empty result, so
     * it stays null while loading or after a failed load.
     */
    var imagePath: String? = null
    private var clickListener: OnPhotoClickListener? = null
    /**
     * Cleared by hideDownload, so a later showImagePath leaves the download button hidden.
     */
    private var showDownload = true

    private val tag = "BigPhotoView"

    private var controllerListener: BaseControllerListener<ImageInfo>? = PhotoControllerListener()

    /**
     * Kept as a single instance so onDetachedFromWindow can cancel exactly the callback posted by
     * showImagePath.
     */
    private val hideRunnable = RemoveViewsRunnable()

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Every constructor runs this, so the child views are inflated and looked up before any setter
     * can be called; the large view allows zooming up to 10x.
     */
    private fun initViews() {
        inflate(context, R.layout.stub_long_photo_view, this)
        progressBar = findViewById<View>(R.id.progressView) as ProgressBar
        subsamplingScaleImageView = findViewById<View>(R.id.longPicView) as SubsamplingScaleImageView
        downloadContainer = findViewById<View>(R.id.iv_download) as FrameLayout
        subsamplingScaleImageView?.maxScale = 10f

        // Gives the download button a background with a 4 dp corner radius, using the same colour
        // at both gradient stops.
        UniversalDrawableFactory.createStateless().shape(1).fillMode(2)
            .colorGradient(ResourceUtils.getColor(R.color.color_7F060000), ResourceUtils.getColor(R.color.color_7F060000))
            .linearGradientOrientation(0).radius(DensityUtils.dp2px(4f))
            .asBackground(downloadContainer)

        thumbnailView = findViewById<View>(R.id.thumbnailView) as PhotoDraweeView
        // Taps on the download button go to clickListener and do nothing until
        // setBigPhotoClickListener has been called.
        downloadContainer?.clickWithTrigger {
            clickListener?.onPhotoClick()
        }
    }

    /**
     * 显示图片到View
     */
    fun setImage(resId: Int) {
        subsamplingScaleImageView?.setBackgroundResource(resId)
    }

    fun showImagePath(path: String?) {
        try {
            // A null or empty path from the loader counts as a failed download and only shows a
            // toast; any exception while displaying is logged and swallowed.
            if (!TextUtils.isEmpty(path)) {
                imagePath = path
                Logger.error(tag, "result=${path},size=${File(path).length()}")
                subsamplingScaleImageView?.setImage(ImageSource.uri(path!!))
                subsamplingScaleImageView?.visibility = View.VISIBLE
                downloadContainer?.apply {
                    if (showDownload) {
                        visibility = View.VISIBLE
                    }
                }
                // 长图预览的最小缩放类型
                subsamplingScaleImageView?.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
                subsamplingScaleImageView?.setOnImageEventListener(
                    object : LongPicReadyListener(subsamplingScaleImageView) {
                    }
                )
                // The thumbnail and spinner stay visible for half a second after the large image
                // is handed over, then are removed from the layout.
                postDelayed(hideRunnable, 500L)
            } else {
                ToastUtils.showText(context.applicationContext, ResourceUtils.getString(R.string.picture_download_failed))
            }
        } catch (e: Exception) {
            Logger.debug(tag, "[initPhotoView] e=${e.localizedMessage}")
        }
    }

    fun setImage(thumbnailUri: Uri?, photoUri: Uri?) {
        // Without a photo URI nothing loads, not even the thumbnail; the thumbnail is optional and
        // loads alongside the full picture.
        if (photoUri == null) {
            Logger.error(tag, "[setImage] photoUri can not be null")
            return
        }
        if (thumbnailUri != null) {
            loadThumbnail(thumbnailUri)
        }
        loadLongPicture(photoUri)
    }

    private fun loadThumbnail(uri: Uri) {
        // 缩略图直接使用Fresco加载
        val builder = Fresco.newDraweeControllerBuilder()
            .apply {
                this.setUri(uri)
                // Passing the previous controller lets Fresco reuse it when the view already shows
                // an image.
                this.setOldController(thumbnailView?.getController())
                this.setControllerListener(controllerListener)
            }
        thumbnailView?.controller = builder.build()
    }

    private fun loadLongPicture(uri: Uri) {
        // 加载大图，回调本地路径后渲染到SubsamplingScaleImageView
        LongPicLoader.load(uri, WeakImageCallback(this))
    }

    /**
     * 隐藏下载按钮
     */
    fun hideDownload() {
        downloadContainer?.visibility = View.GONE
        // Hides the button now and, through showDownload, keeps showImagePath from showing it
        // again later.
        showDownload = false
    }

    fun setBigPhotoClickListener(listener: OnPhotoClickListener) {
        clickListener = listener
    }


    interface OnPhotoClickListener {
        fun onPhotoClick()
    }

    override fun onDetachedFromWindow() {
        Logger.debug(tag, "[onDetachedFromWindow] start recycle")
        super.onDetachedFromWindow()
        // Cancels a pending thumbnail removal so it cannot run after the view has left the window.
        removeCallbacks(hideRunnable)
        controllerListener = null
    }

    /**
     * 弱引用，防止内存泄漏
     */
    class WeakImageCallback(view: BigPhotoView) : LongPicCallback {
        private var viewRef: WeakReference<BigPhotoView>? = WeakReference(view)

        override fun onPathChanged(path: String?) {
            viewRef?.get()?.showImagePath(path)
        }

        override fun onIndexChanged(index: Int) {}
    }

    /**
     * 缩略图加载回调，按图片尺寸更新缩略图
     */
    inner class PhotoControllerListener internal constructor() : BaseControllerListener<ImageInfo>() {

        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            super.onFinalImageSet(id, imageInfo, animatable)
            // A final image without info leaves the thumbnail untouched, while the intermediate
            // callback below still updates it with a size of 0 by 0.
            if (imageInfo == null) {
                return
            }
            Logger.error(tag, "onFinalImageSet" + imageInfo.width + ",height=" + imageInfo.height)
            thumbnailView?.setLongPicScale(true)
            thumbnailView?.update(imageInfo.width, imageInfo.height)
        }

        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
            super.onIntermediateImageSet(id, imageInfo)
            Logger.error(
                tag,
                "onIntermediateImageSet" + imageInfo?.width + ",height=" + imageInfo?.height
            )
            thumbnailView?.setLongPicScale(true)
            thumbnailView?.update(imageInfo?.width ?: 0, imageInfo?.height ?: 0)
        }
    }

    /**
     * 隐藏缩略图以及ProgressBar
     */
    private inner class RemoveViewsRunnable : Runnable {
        override fun run() {
            progressBar?.visibility = View.GONE
            thumbnailView?.visibility = View.GONE
            // After removal the progressBar and thumbnailView fields still refer to the detached
            // views.
            removeView(progressBar)
            removeView(thumbnailView)
        }
    }
}
