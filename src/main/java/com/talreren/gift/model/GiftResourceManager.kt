/*
 * Keeps the gift list delivered by a GiftLoader and makes sure each gift's effect resource is
 * present in the gift directory under a name built from the gift id and the MD5 of its download
 * URL. A new list, a refresh, or a lookup that finds a missing file starts a background pass. For
 * each gift whose file is missing, that pass enqueues a download with DownloadManager. When an
 * older local list shows the same URL for that gift and an id-plus-extension file exists, the pass
 * also renames that file to the current name. When a download finishes, zip archives are extracted
 * into a sibling directory, and other files carrying the same gift id are deleted. Reloading the
 * list is limited to once every two seconds and is also triggered by connectivity changes.
 * giftList is written on the caller's thread and read by the pass threads.
 */
package com.talreren.gift.model

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talreren.base.crypto.Md5Util
import com.talreren.base.util.FileUtils
import com.talreren.base.util.NetworkUtils
import com.talreren.base.util.PathUtils
import com.talreren.lib.image.loader.util.ImageLog
import com.talreren.network.NetworkManager
import com.talreren.network.fileLoad.listener.FileLoadListener
import com.talreren.network.fileLoad.cache.model.CacheRecord
import com.talreren.network.fileLoad.cache.DownloadManager
import java.io.File

object GiftResourceManager : GiftLoader.Listener {
    private var giftList: List<GiftInfo>? = null // 礼物列表数据
    private var loader: GiftLoader? = null // 礼物列表数据加载器

    private var mainHandler: Handler? = null
    private var lastLoadTime: Long = 0
    private val giftDir = PathUtils.getGiftDir()

    /**
     * 初始化配置
     */
    @JvmStatic
    fun init(loader: GiftLoader) {
        // Registers as the listener, so the loader's results arrive in onGiftsLoaded and onFinish.
        this.loader = loader
        loader.setListener(this)
    }

    /**
     * 主动获取礼物资源列表（外部调用）
     */
    @JvmStatic
    fun loadGiftResourceList() {
        val nowTime = System.currentTimeMillis()
        // Throttle: with calls at 0 ms and 1500 ms the second is dropped, and a call at 2100 ms
        // refreshes again; because lastLoadTime starts at 0, the first call always passes.
        if (nowTime - lastLoadTime > 2000) {
            lastLoadTime = nowTime
            loader?.refresh()
            ImageLog.errorWithDetail("GiftResourceManager", "loadGiftResourceList")
        }
    }

    /**
     * 礼物列表加载
     */
    override fun onGiftsLoaded(list: List<GiftInfo>?) {
        // A null or empty result keeps the previous list and starts no check.
        if (list == null || list.isEmpty()) {
            return
        }
        giftList = list
        startResourceCheck()
    }

    override fun onFinish() {
        // Runs another resource pass over whatever list is currently held.
        refresh()
    }

    /**
     * 获取礼物资源，应做到：
     * 1. 图文混排时能正确获取资源
     * 2. 未下载时返回一个文件将被创建的路径，不应是真实的文件
     */
    @JvmStatic
    fun getGiftResource(giftId: Int, fileFormat: String): File? {
        // A known gift gets the path named from its id and URL hash, while an unknown id falls
        // back to id plus format and asks for a throttled list reload; either way the path is
        // returned even if no file exists yet.
        val info = findResource(giftId)
        var file: File
        if (info != null) {
            file = resourceFileFor(info)
            if (!file.exists()) {
                startResourceCheck()
            }
        } else {
            file = resourceFileByIdFormat(giftId, fileFormat)
            // 礼物ID下载url发生变化？
            loadGiftResourceList()
        }
        return file
    }

    /**
     * 按礼物ID查找礼物资源
     */
    private fun findResource(giftId: Int): GiftInfo? {
        // Linear scan that returns the first entry whose id matches.
        if (giftList != null && giftList!!.isNotEmpty()) {
            giftList!!.forEach {
                if (giftId == it.giftId) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * 得到指定礼物资源在本地的所在文件
     */
    private fun resourceFileFor(info: GiftInfo): File {
        val fileName = resourceFileNameOf(info)
        return File(giftDir, fileName)
    }

    private fun resourceFileByIdFormat(giftId: Int, androidFlag: String): File {
        val fileName = resourceFileName(giftId, androidFlag)
        return File(giftDir, fileName)
    }

    private fun resourceFileName(giftId: Int, androidFlag: String): String {
        // The suffix is appended as given, so callers pass it with its dot: id 12 with ".png"
        // gives "12.png".
        return "$giftId$androidFlag"
    }

    /**
     * 得到指定礼物资源用于打包下载的名（包括zip沙涨）
     * [礼物ID_资源路径MD5.后缀]
     */
    private fun resourceFileNameOf(info: GiftInfo): String {
        val giftId = info.giftId
        val downloadUrl = info.androidEffect
        val format = PathUtils.getExtension(downloadUrl)
        // For gift 12 with a URL ending in ".svga", this gives "12_<md5 of url>.svga", so a
        // changed URL yields a new name and therefore a new download.
        return "${giftId}_${Md5Util.md5WithRadix(downloadUrl, 32)}.$format"
    }

    /**
     * 刷新礼物自动下载
     */
    @JvmStatic
    fun refresh() {
        startResourceCheck()
    }

    /**
     * 礼物资源下载，我们需要做的是：
     * 1. 确定礼物列表的本地缓存
     * 2. 确定下载文件的夹路径:
     * 3. 对下载序列化更新
     */
    private fun startResourceCheck() {
        // With no list there is nothing to check and no thread is started.
        if (giftList == null || giftList!!.isEmpty()) {
            return
        }
        // Every call starts a new thread, so passes can overlap, and startDownload is synchronized
        // on the manager object for that reason.
        CheckResourceThread().start()
    }

    /**
     * 检查礼物资源是否发生变动（）
     */
    private class CheckResourceThread : Thread("LiveResourceManager\$CheckResourceThread") {
        override fun run() {
            try {
                syncResources()
            } catch (ex: Exception) {
                // Any exception ends the current pass, and the next refresh starts over.
                ex.printStackTrace()
            }
        }

        private fun syncResources() {
            // Checked again because the list may have changed between scheduling and running.
            if (giftList == null || giftList!!.isEmpty()) {
                return
            }

            val localGiftList = readLocalGiftList()
            val dirFile = File(giftDir)
            if (!dirFile.exists()) {
                // The target directory must exist before files are renamed or downloaded into it.
                dirFile.mkdirs()
            }

            for (serverGift in giftList!!) {
                val serverResourcePath = serverGift.androidEffect
                // Gifts without a resource URL are skipped.
                if (TextUtils.isEmpty(serverResourcePath)) {
                    continue
                }

                // 礼物本地路径是否存在文件
                val serverResourceFile = resourceFileFor(serverGift)
                // A file already stored under the current id-and-hash name counts as up to date.
                val needDownloadServerFile = !serverResourceFile.exists()
                // 本次已存在文件有效，不需要处理
                if (!needDownloadServerFile) {
                    continue
                }

                // ====== 需下载情况讨论 ======
                var needRenameLocalFile = false
                var localResourceFile: File? = null
                // The older local list is consulted only to find an id-plus-extension file that
                // could be reused.
                if (localGiftList != null && !localGiftList.isEmpty()) {
                    // 本地缓存列表有数据
                    var localSameIdGift: GiftBean? = null
                    for (localGift in localGiftList) {
                        if (localGift.giftId == serverGift.giftId) {
                            localSameIdGift = localGift
                            break
                        }
                    }
                    if (localSameIdGift != null) {
                        // 本地缓存能找到与服务器同ID礼物
                        localResourceFile = resourceFileByIdFormat(
                            serverGift.giftId,
                            ".${PathUtils.getExtension(serverResourcePath)}"
                        )
                        // The old file is reused only when the old list shows the same URL for
                        // this id and the file is still on disk.
                        val existsSameLocalFile = TextUtils.equals(
                            localSameIdGift.androidEffect,
                            serverGift.androidEffect
                        )
                                && localResourceFile.exists()
                        if (existsSameLocalFile) {
                            // 看下源文件是否有文件
                            // 文件有效，重命名文件
                            needRenameLocalFile = true
                            ImageLog.errorWithDetail(
                                "GiftResourceManager",
                                "res=${localResourceFile.name}, needRenameLocalFile"
                            )
                        } else {
                            // 资源路径修改（或源资源丢失重装），需下载服务器文件
                            ImageLog.errorWithDetail(
                                "GiftResourceManager",
                                "res=${serverGift.giftId}, needDownloadServerFile1"
                            )
                        }
                    } else {
                        // 服务器有新礼物增加
                        ImageLog.errorWithDetail(
                            "GiftResourceManager",
                            "res=${serverGift.giftId}, needDownloadServerFile2"
                        )
                    }
                }

                if (needDownloadServerFile) {
                    startDownload(serverGift)
                }

                // Moves the id-plus-extension file to the id-and-hash name that lookups use.
                if (needRenameLocalFile && localResourceFile != null) {
                    val oldPath = localResourceFile.path
                    val newPath = serverResourceFile.path
                    FileUtils.renameFile(oldPath, newPath)
                    ImageLog.errorWithDetail(
                        "GiftResourceManager", "renameFile, old=$oldPath, new=$newPath"
                    )
                }
            }
            // The old list file is removed once the loop completes, so later passes no longer
            // compare against it; a pass that throws part way leaves it in place.
            deleteLocalListFile()
        }
    }

    /**
     * 读取本地缓存的礼物列表
     */
    private fun readLocalGiftList(): List<GiftBean>? {
        // Without a context there is no local list.
        val context = NetworkManager.getContext() ?: return null
        val giftListString =
            FileUtils.readFile(context, "gift_resource_list_new.json")
        if (TextUtils.isEmpty(giftListString)) {
            return null
        }
        val type = object : TypeToken<List<GiftBean>>() {}.type
        // Unparsable content is treated the same as a missing list.
        return try {
            Gson().fromJson<List<GiftBean>>(giftListString, type)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * 删除本地缓存礼物列表文件
     */
    private fun deleteLocalListFile() {
        val context = NetworkManager.getContext() ?: return
        context.deleteFile("gift_resource_list_new.json")
    }

    /**
     * 开启指定礼物下载
     */
    @Synchronized
    private fun startDownload(serverGiftInfo: GiftInfo) {
        val cacheRecord = CacheRecord()
        cacheRecord.url = serverGiftInfo.androidEffect
        val fileName = resourceFileNameOf(serverGiftInfo)
        cacheRecord.fileName = fileName
        cacheRecord.fileSavePath = giftDir
        // Overwrite is enabled, so a partial or earlier file at the same name is replaced.
        cacheRecord.setOverwrite(true)
        cacheRecord.immediately = false
        val downloadListener = GiftDownloadListener(serverGiftInfo)
        DownloadManager.getInstance().enqueue(cacheRecord, downloadListener)
        ImageLog.errorWithDetail(
            "GiftResourceManager",
            "res=$fileName downloading"
        )
    }

    /**
     * 礼物下载监听器：
     * 1. 下载结束时若为压缩格式，则进行解压；
     * 2. 删除本地已存在且无效的文件
     */
    class GiftDownloadListener(private val giftInfo: GiftInfo) : FileLoadListener {
        override fun onSuccess(info: CacheRecord, result: String) {
            val fileName = info.fileName
            // "12_abc.zip" is extracted into the directory "12_abc" beside it, made by cutting the
            // name at its last dot.
            if (fileName.endsWith(".zip") || fileName.endsWith(".ZIP")) {
                val fileFullPath = info.fileSavePath + File.separator + info.fileName
                val index = fileFullPath.lastIndexOf(".")
                val unzipFilePath = fileFullPath.substring(0, index)
                val unzipFile = File(unzipFilePath)
                if (!unzipFile.exists()) {
                    unzipFile.mkdirs()
                }
                FileUtils.unzip(fileFullPath, unzipFilePath)
                ImageLog.errorWithDetail(
                    "GiftResourceManager",
                    "res=${info.fileName} downloaded, unzipping"
                )
            } else {
                ImageLog.errorWithDetail(
                    "GiftResourceManager",
                    "res=${info.fileName} downloaded"
                )
            }

            // The two prefixes cover both naming schemes ("12_" for hashed names, "12." for
            // id-plus-extension), and the separator stops gift 12 from matching files of gift 120.
            val idPrefix1 = "${giftInfo.giftId}_"
            val idPrefix2 = "${giftInfo.giftId}."
            val fileList = File(giftDir).listFiles()
            fileList.forEach {
                val itemFileName = it.name
                // The file that was just downloaded is kept, and every other entry with this id is
                // deleted.
                if (itemFileName != info.fileName) {
                    // 删除本地已存在且无效的文件
                    if (itemFileName.startsWith(idPrefix1) || itemFileName.startsWith(idPrefix2)) {
                        it.delete()
                        ImageLog.errorWithDetail(
                            "GiftResourceManager",
                            "oldRes=${itemFileName} deleted"
                        )
                    }
                }
            }
        }

        override fun onFailure(info: CacheRecord, errorMsg: String) {
            // A failure is only logged, and because the file is still missing, the next pass
            // enqueues it again.
            ImageLog.errorWithDetail(
                "GiftResourceManager",
                "res=${info.fileName} download failed, errorMsg=$errorMsg"
            )
        }

        override fun onProgress(
            p0: CacheRecord,
            p1: Long,
            p2: Long,
            p3: Boolean
        ) {
        }
    }

    private val networkReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any received broadcast reloads the list, but only when a network is available.
            checkNetworkAndLoad()
        }
    }

    @get:RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private val mNetworkChangeCallback by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // internet connection is available
                checkNetworkAndLoad()
            }

            /**
             * On loss, a reload check is scheduled for two seconds later instead of running at
             * once.
             */
            override fun onLost(network: Network) {
                scheduleRetry()
            }
        }
    }

    /**
     * 重试
     */
    private fun checkNetworkAndLoad() {
        if (NetworkUtils.isNetworkAvailable(NetworkManager.getContext())) {
            loadGiftResourceList()
        }
    }
    private fun scheduleRetry() {
        // The handler is created lazily on the main looper, so the retry runs on the main thread.
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }
        mainHandler?.postDelayed(ResourceRetryTask, 2000)
    }
    private object ResourceRetryTask : Runnable {
        override fun run() {
            checkNetworkAndLoad()
        }
    }
}
