/*
 * Uploads log archives and then reports each upload to the server. There are three entry points: a
 * server request by timestamp, a user bug report and the last saved exception. Each one ends in
 * sendLog, which first uploads the file through logsStorage. Only when that upload returns a URL
 * does it post multipart metadata through loginService, and it counts as success when the
 * response's ok equals 1. After sending, each entry point deletes its own temporary archive. The
 * container is its own CoroutineScope, backed by coroutineProviderScope.
 */
package com.melbetix.storyouspay.services.containers

import android.content.Context
import android.os.Build
import com.melbetix.commonutils.CoroutineProviderScope
import com.melbetix.commonutils.getProvider
import com.melbetix.storyouspay.api.ApiProvider
import com.melbetix.storyouspay.api.LoginService
import com.melbetix.storyouspay.extensions.getSPCProvider
import com.melbetix.storyouspay.features.logging.GZipUseCase
import com.melbetix.storyouspay.features.logging.LogsManager
import com.melbetix.storyouspay.logs.LogsStorage
import com.melbetix.storyouspay.model.LogReport
import com.melbetix.storyouspay.services.DataService
import com.melbetix.storyouspay.services.IRepositoryProvider
import com.melbetix.storyouspay.services.containers.utils.ExceptionHandler
import com.melbetix.storyouspay.utils.TimestampUtilWrapper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import timber.log.Timber

/**
 * Container for logs
 */
class LogContainer(
    context: Context,
    dataService: DataService,
    repositoryProvider: IRepositoryProvider,
    private val logsStorage: LogsStorage = LogsStorage(repositoryProvider),
) : DataContainer(context, dataService, repositoryProvider), CoroutineScope {

    /**
     * Passed to logsManager.deleteTempFile to choose which temporary archive is removed after a
     * send.
     */
    enum class ToDo {
        SEND_EXCEPTIONS, SEND_LOGS_ON_SERVER_REQUEST, SEND_BUG_REPORT
    }

    interface OnLogContainerInteractionListener : DataListener

    internal val logsManager = LogsManager()
    /**
     * Must stay declared above the init block. Property initializers and init blocks run in source
     * order, and init's launch reads coroutineContext, which comes from this scope.
     */
    private val coroutineProviderScope = CoroutineProviderScope()
    private val loginService = ApiProvider.getInstance().get(LoginService::class)

    /**
     * After installing the exception handler, clears leftover temp files and prepares the
     * not-found placeholder on the io dispatcher, without blocking construction.
     */
    init {
        ExceptionHandler.init(context)
        launch(getProvider().io) {
            logsManager.deleteAllTempFiles()
            logsManager.createFileNotFoundContent()
        }
    }

    override fun willUseListener(listener: DataListener): Boolean {
        return listener is OnLogContainerInteractionListener || super.willUseListener(listener)
    }

    /**
     * Send logs based on date
     *
     * @param timestamp in millis
     * @return true if logs were sent
     */
    suspend fun sendLogsOnServerRequest(timestamp: Long): Boolean {
        // A zero timestamp counts as no request, so nothing is sent and no temp file is deleted.
        if (timestamp == 0L)
            return false

        // A timestamp from an earlier hour sends the saved hourly file named by its yyyy-MM-dd-HH
        // date. A timestamp within the current hour instead gzips the live log.txt into
        // mServerRequestTmp.
        val send: Boolean = if (!isInCurrentHour(timestamp)) {
            val date = getFormattedDate(timestamp)
            var file = File(logsManager.getFilePathName(date))
            if (!file.exists()) {
                // Sends the placeholder instead, so the server still gets a report for the
                // requested date.
                file = File(logsManager.mFileNotFound)
                Timber.tag(TAG).w("Requested log file not found")
            }
            sendLog(file, LogReport.ReportType.REQUESTED_FROM_SERVER, date, timestamp)
        } else {
            gzipAndSend(LogReport.ReportType.REQUESTED_FROM_SERVER, "log.txt", logsManager.mServerRequestTmp, timestamp)
        }
        // Runs whether or not the send succeeded.
        withContext(getProvider().io) {
            logsManager.deleteTempFile(ToDo.SEND_LOGS_ON_SERVER_REQUEST)
        }
        return send
    }

    /**
     * Create zip, send logs to server and delete zip from tmp directory
     *
     * @return true if logs were sent
     */
    suspend fun sendBugReport(): Boolean {
        val sent = gzipAndSend(LogReport.ReportType.SEND_BY_USER, "log.txt", logsManager.mBugReportTmp, System.currentTimeMillis())
        withContext(getProvider().io) {
            logsManager.deleteTempFile(ToDo.SEND_BUG_REPORT)
        }
        return sent
    }

    /**
     * Send last saved exception to server
     */
    fun sendLastException() {
        // Returns without launching anything when no exception is stored.
        val exceptionText = context.getSPCProvider().exceptionPrefs.lastException
            ?: return
        launch {
            sendLastExceptionAsync(exceptionText)
        }
    }

    /**
     * Send last saved exception to server
     *
     * @return true if successful
     */
    suspend fun sendLastExceptionAsync(exceptionText: String): Boolean {
        val sent = gzipAndSend(LogReport.ReportType.GENERAL, "log.txt", logsManager.mSendExceptionsTmp, System.currentTimeMillis(), exceptionText)
        // Preferences are cleared only on success, so after a failed send the exception stays
        // stored for a later call.
        if (sent) {
            context.getSPCProvider().exceptionPrefs.clear()
        }

        // Unlike the other entry points, this deletion runs in the caller's context rather than
        // being switched to io.
        logsManager.deleteTempFile(ToDo.SEND_EXCEPTIONS)
        return sent
    }

    private suspend fun gzipAndSend(todo: LogReport.ReportType, fileName: String, zipName: String, timestamp: Long, exceptionText: String? = null): Boolean {
        // A null archive makes the not-found placeholder the file that gets uploaded.
        val archive = GZipUseCase(logsManager.mLogsDirectory + File.separator + fileName, zipName)
        val date = getFormattedDate(timestamp)
        return sendLog(archive ?: File(logsManager.mFileNotFound), todo, date, timestamp, exceptionText)
    }

    /**
     * Manages uploading date archive log to storage and database on server, supporting exceptions
     *
     * @param file       archived log file to manage
     * @param toDo       type of report
     * @param date       date of log
     * @param exceptionText log exception
     * @return true if log was successfully sent to server
     */
    private suspend fun sendLog(file: File, toDo: LogReport.ReportType, date: String, timestamp: Long, exceptionText: String? = null): Boolean =
        withContext(getProvider().io) {
            // The storage file name is derived from the formatted date by logsManager.
            val fileName = date.run { logsManager.getFileName(this) }
            val fileUrl = logsStorage.uploadToStorage(file, fileName)

            // Without a storage URL the server is never notified, and the result is false.
            if (fileUrl == null) {
                Timber.e("No URL to logs for upload")
                return@withContext false
            }
            // runCatching turns any exception from the request into a logged false. The type field
            // sends the enum ordinal, so reordering ReportType changes the values the server
            // receives.
            return@withContext runCatching {
                loginService().sendLog(
                    bodyPart("date", date),
                    bodyPart("type", toDo.ordinal.toString()),
                    bodyPart("fileUrl", fileUrl),
                    bodyPart("version", "301804"),
                    bodyPart("timestamp", timestamp.toString()),
                    bodyPart("android", Build.VERSION.SDK_INT.toString()),
                    exceptionText?.let { bodyPart("exception", it) },
                ).ok == 1
            }.onFailure {
                Timber.e(it, "Log sending failed")
            }.getOrDefault(false)
        }

    private fun isInCurrentHour(timeStamp: Long): Boolean {
        val currentDate = TimestampUtilWrapper.getCalendar()
        val logCalendar = Calendar.getInstance().apply {
            timeInMillis = timeStamp
        }

        // All four fields must match. For example, 10:59 and 11:00 on the same day compare as
        // different hours and return false.
        return currentDate.get(Calendar.YEAR) == logCalendar.get(Calendar.YEAR) &&
            currentDate.get(Calendar.MONTH) == logCalendar.get(Calendar.MONTH) &&
            currentDate.get(Calendar.DATE) == logCalendar.get(Calendar.DATE) &&
            currentDate.get(Calendar.HOUR_OF_DAY) == logCalendar.get(Calendar.HOUR_OF_DAY)
    }

    private fun bodyPart(key: String, value: String) = MultipartBody.Part.createFormData(key, value)

    /**
     * Formats with the default locale and a 24-hour field, so hour 9 produces a date ending in
     * "-09".
     */
    private fun getFormattedDate(timeStamp: Long): String = SimpleDateFormat("yyyy-MM-dd-HH", Locale.getDefault()).format(timeStamp)

    /**
     * Coroutines launched by this container run in coroutineProviderScope's context.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineProviderScope.coroutineContext
}
