/*
 * Shows one PhotoItem full screen in a BigPhotoView and lets the user save it. newInstance stores
 * the item in the arguments, and initData reads it back and derives two paths from its path.
 * initEvents hands both paths to the view as URIs: a resized thumbnail plus the original for
 * network addresses, or only the original for local files. initListener connects the view's
 * download button and a long-press dialog to ImageSaveUtils, and both save the path the view
 * reports after loading. A single tap on the image closes the host activity.
 */
package com.za.consultation.media

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.facebook.common.util.UriUtil
import com.za.consultation.R
import com.za.consultation.media.longpic.BigPhotoView
import com.za.consultation.media.photo.PhotoItem
import com.za.consultation.utils.ImageSaveUtils
import com.za.consultation.utils.ImageUrlUtils
import com.za.consultation.utils.StatisticsReporter
import com.talreren.base.frame.fragment.BaseFragment
import com.talreren.base.util.ResourceUtils
import com.talreren.base.widget.dialog.CommonDialog
import com.talreren.base.widget.dialog.DialogItem

class PhotoPreviewFragment : BaseFragment() {
    private var mediaInfo: PhotoItem? = null
    private var scaledPath: String = ""
    private var originalPath: String = ""

    companion object {
        /**
         * Limit passed to ImageUrlUtils.resizeSquareUrl when building the thumbnail URL; local
         * paths ignore it.
         */
        private var limitSize = 120//缩略图分辨率

        fun newInstance(mediaInfo: PhotoItem): PhotoPreviewFragment {
            val fragment = PhotoPreviewFragment()
            val bundle = Bundle()
            bundle.putSerializable("media_info", mediaInfo)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Without arguments both paths stay empty strings; for local paths scaledPath and originalPath
     * end up identical, and they differ only for http-prefixed URLs.
     */
    override fun initData() {
        val bundle = arguments ?: return
        mediaInfo = bundle.getSerializable("media_info") as PhotoItem
        scaledPath = formatScaledPath()
        originalPath = resolveOriginalPath()
    }

    override fun getLayoutId() = R.layout.fragment_photo_preview

    override fun initView() {

    }

    private fun formatScaledPath(): String {
        val path = mediaInfo?.path ?: ""
        return formatPathWithLimit(path, limitSize)
    }

    private fun resolveOriginalPath(): String {
        val path = mediaInfo?.path ?: ""
        return if (path.startsWith("http")) {
            ImageUrlUtils.addWebpFormat(path)
        } else {
            path
        }
    }

    override fun initEvents() {
        val photoView = view?.findViewById<BigPhotoView>(R.id.img_photo)
        // Network URIs get a thumbnail shown first while the original loads; local files skip the
        // thumbnail and load the original directly.
        if (UriUtil.isNetworkUri(Uri.parse(mediaInfo?.path))) {
            photoView!!.setImage(toUri(scaledPath), toUri(originalPath))
        } else {
            photoView!!.setImage(null, toUri(originalPath))
        }
    }

    /**
     * 格式化图片路径
     */
    private fun formatPathWithLimit(path: String, limit: Int): String {
        var newPath = path
        if (newPath.startsWith("http")) {
            newPath = ImageUrlUtils.resizeSquareUrl(newPath, limit)
        }
        return newPath
    }

    /**
     * Anything not recognised as a network URI is treated as a local file path and wrapped in a
     * file-scheme URI whose path is the whole original string.
     */
    private fun toUri(path: String): Uri {
        var uri = Uri.parse(path)
        if (!UriUtil.isNetworkUri(uri)) {//本地文件
            uri = Uri.Builder()
                .scheme(UriUtil.LOCAL_FILE_SCHEME)
                .path(path)
                .build()
        }
        return uri
    }

    override fun initListener() {
        view?.findViewById<BigPhotoView>(R.id.img_photo)!!
            .setBigPhotoClickListener(object : BigPhotoView.OnPhotoClickListener {
                override fun onPhotoClick() {
                    // The download button and the long-press dialog's save item report the same
                    // statistic and save whatever imagePath the view holds, which is null until
                    // the large image has loaded.
                    StatisticsReporter.reportMessagePicDownloadButton()
                    ImageSaveUtils.saveImageToAlbum(
                        view?.findViewById<BigPhotoView>(
                            R.id.img_photo
                        )?.imagePath
                    )
                }
            })

        // A single tap on the large image closes the whole host activity, not just this fragment.
        view?.findViewById<BigPhotoView>(R.id.img_photo)!!.subsamplingScaleImageView?.setOnClickListener {
            activity?.finish()
        }
        view?.findViewById<BigPhotoView>(R.id.img_photo)!!.subsamplingScaleImageView?.setOnLongClickListener {
            showSaveDialog()
            // Returning true consumes the long press, so the tap listener above does not also fire
            // and close the activity.
            return@setOnLongClickListener true
        }
    }

    /**
     * 显示保存图片对话框
     */
    private fun showSaveDialog() {
        //图片不为空时显示保存图片对话框
        if (!TextUtils.isEmpty(
                view?.findViewById<BigPhotoView>(
                    R.id.img_photo
                )?.imagePath
            )
        ) {
            // The dialog needs a live activity; if the fragment is detached or its activity is
            // finishing, nothing is shown.
            val activity = activity ?: return
            if (!activity.isFinishing) {
                CommonDialog.Builder(activity)
                    .addItem(ResourceUtils.getString(R.string.save), DialogItem.DialogClickListener { commonDialog, which ->
                        StatisticsReporter.reportMessagePicDownloadButton()
                        ImageSaveUtils.saveImageToAlbum(
                            view?.findViewById<BigPhotoView>(
                                R.id.img_photo
                            )?.imagePath
                        )
                        if (commonDialog != null) {
                            commonDialog.dismissDialog()
                        }
                    }).build()
                    .showDialog()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
