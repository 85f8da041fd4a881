/*
 * Sets up the Loggo logging library and decides once per start whether logs should be uploaded.
 * init points Loggo's cache at internal storage and its logs at external storage, sends its status
 * callbacks to Logger, writes a first entry, and then starts a background check. After five
 * seconds that check either uploads the logs of a recorded crash or asks LogUploader whether an
 * upload is wanted. A wanted upload comes back as JSON holding a time range, which is turned into
 * one day-start timestamp per day and passed to Loggo.upload. Every upload path calls Loggo, so
 * init has to run first.
 */
package com.talreren.applog.upload

import android.app.Application
import android.text.TextUtils
import com.google.gson.Gson
import com.talreren.BaseApplication
import com.talreren.R
import com.talreren.applog.LogUploader
import com.talreren.applog.entity.CheckNeedUploadEntity
import com.talreren.applog.entity.UploadLogFileEntity
import com.talreren.base.util.ResourceUtils
import com.talreren.framework.request.ApiResponse
import com.talreren.framework.request.BaseResponseHandler
import com.talreren.log.Logger
import com.talreren.zaloggo.api.Loggo
import com.talreren.zaloggo.api.LoggoConfig
import com.talreren.zaloggo.core.LoggoStatusListener
import com.talreren.zaloggo.util.JsonUtils
import com.talreren.zaloggo.util.LoggoTimeUtils
import java.io.File

object LoggoManager {
    @JvmStatic
    fun init(application: Application) {
        Loggo.setDebug(BaseApplication.isDebugMode())
        Loggo.init(
            application,
            LoggoConfig.Builder()
                .setCachePath(application.filesDir!!.absolutePath + File.separator + "Cache" + File.separator + "ZALoggo")
                .setLogPath(application.getExternalFilesDir(null)!!.absolutePath + File.separator + "ZALoggo")
                .build()
        )
        Loggo.setStatusListener(LogPrinter)

        Loggo.write("", "loggo init")

        // Runs the startup check on a separate plain thread, so its five-second sleep never blocks
        // the caller of init.
        Thread(StartupCheckTask).start()
    }

    private fun checkNeedUpload() {
        LogUploader.INSTANCE.checkNeedUpload(LoggoConfigCallback())
    }

    @JvmStatic
    fun reportCrashLogs(crashTime: Long) {
        // Uploads only the log for the single crash time, with LogFileUploader built from its
        // default constructor.
        Loggo.upload(arrayOf(crashTime), LogFileUploader())
    }

    @JvmStatic
    fun applyConfigJson(json: String) {
        // An empty config is ignored, so nothing is uploaded.
        if (TextUtils.isEmpty(json)) {
            return
        }
        // The cast is to a nullable type, so a null parse result skips the upload instead of
        // throwing here.
        val uploadLogFileEntity = JsonUtils.fromJson(json, UploadLogFileEntity::class.java) as UploadLogFileEntity?
        if (uploadLogFileEntity != null) {
            reportLogRange(uploadLogFileEntity.startTimestamp, uploadLogFileEntity.endTimestamp, true)
        }
    }

    private fun reportLogRange(startTime: Long, endTime: Long, hasConfig: Boolean) {
        // Both ends are normalised with toDayStart, so the count below is in whole days.
        val startTimestamp = LoggoTimeUtils.toDayStart(startTime)
        val endTimestamp = LoggoTimeUtils.toDayStart(endTime)
        val day = 24 * 60 * 60 * 1000L
        // For example, start and end on the 3rd and 5th give 2 days, and the loop below then
        // yields three timestamps: the 3rd, the 4th and the 5th.
        val dayCount = (endTimestamp - startTimestamp) / day

        // A count below one (same day, or an end before the start) uploads only the start day.
        val logTimestamps: Array<Long> = if (dayCount < 1) {
            arrayOf(startTimestamp)
        } else {
            val timestamps = ArrayList<Long>()
            // The range is inclusive, so the end day is included.
            for (i in 0..dayCount) {
                timestamps.add(startTimestamp + (i * day))
            }
            timestamps.toTypedArray()
        }
        Loggo.upload(logTimestamps, LogFileUploader(hasConfig))
        Logger.debug("LOGGO_BUSINESS", Gson().toJson(logTimestamps))
    }

    private object LogPrinter : LoggoStatusListener {
        override fun onStatus(cmd: String?, code: Int) {
            Logger.debug("LOGGO_BUSINESS", "cloggo > cmd : $cmd | code : $code")
        }
    }

    private object StartupCheckTask : Runnable {
        override fun run() {
            try {
                Thread.sleep(5000)
                val crashTime = Loggo.getLastCrashTime()
                // Only a positive crash time counts as a crash, and zero or a negative value takes
                // the config-check branch.
                val hasCrash = crashTime > 0
                Logger.debug(
                    "LOGGO_BUSINESS",
                    ResourceUtils.getString(R.string.pre_time_is_crash, hasCrash)
                )
                // The two branches exclude each other, so each startup makes at most one of the
                // two requests.
                if (hasCrash) {
                    reportCrashLogs(crashTime)
                } else {
                    checkNeedUpload()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private class LoggoConfigCallback : BaseResponseHandler<ApiResponse<CheckNeedUploadEntity>>() {
        override fun onSuccess(response: ApiResponse<CheckNeedUploadEntity>) {
            // Only a non-null content string is applied, and a failed request (both handlers below
            // are empty) means no upload for this start.
            response.data?.content?.let { applyConfigJson(it) }
        }

        override fun onServerError(errCode: String?, errMessage: String?) {
        }

        override fun onError(e: Throwable?) {
        }
    }
}
