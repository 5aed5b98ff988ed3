/*
 * Sets up logback on the root logger and manages gzip files under a log directory on external
 * storage. doConfigure installs, once, a file appender that rolls and compresses hourly behind an
 * asynchronous queue. It also makes sure a logcat appender exists and leaves it stopped. The
 * instance methods build paths for hourly archives and for temporary gzip files, create a "not
 * found" placeholder, and delete the temporary files.
 */
package com.melbetix.storyouspay.features.logging;

import android.content.Context;

import androidx.annotation.NonNull;

import ch.qos.logback.classic.AsyncAppender;
import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.filter.ThresholdFilter;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import com.melbetix.storyouspay.features.permissions.PermissionRequestsKt;
import com.melbetix.storyouspay.services.containers.LogContainer;
import com.melbetix.storyouspay.utils.PermissionsHelper;
import com.melbetix.storyouspay.utils.MelbetixLog;
import com.melbetix.storyouspay.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.PatternSyntaxException;
import java.util.zip.GZIPOutputStream;

import org.slf4j.LoggerFactory;

public class LogsManager {
    public static final String ASYNC_APPENDER_NAME = "async_file";
    public static final String LOGCAT_APPENDER_NAME = "logcat";
    /**
     * The file pattern rolls hourly and maxHistory counts rollover periods, so 336 = 14 × 24
     * hourly files.
     */
    public static final int KEEP_HISTORY = 336; // Keep for 14 days
    /**
     * Date format of the rolled file names; a string passed to getFileName must use it to match a
     * real archive.
     */
    public static final String LOG_FILES_NAME_FORMAT = "yyyy-MM-dd-HH";

    public static final String DEFAULT_LOGS_PATH = "log";
    public static final String DEFAULT_FILE_TO_LOG = "log.txt";

    private static final String LOG_FILES_PREFIX = "log-";
    private static final String LOG_FILES_SUFFIX = ".gz";

    private static final String DEFAULT_LOG_FILE_PATH = DEFAULT_LOGS_PATH + File.separator + DEFAULT_FILE_TO_LOG;
    private static final String TAG = LogsManager.class.getName();

    public final String mLogsDirectory;
    public final String mSendExceptionsTmp;

    public final String mServerRequestTmp;
    public final String mBugReportTmp;
    public final String mFileNotFound;



    public LogsManager() {

        // The storage root is read once here, so every path below is fixed for this instance's
        // lifetime.
        mLogsDirectory = Utils.getExternalStoragePath()+ File.separator+DEFAULT_LOGS_PATH;
        mSendExceptionsTmp = mLogsDirectory + File.separator+ "sendExceptions.gz";
        mServerRequestTmp = mLogsDirectory + File.separator+ "serverRequest.gz";
        mBugReportTmp = mLogsDirectory + File.separator+ "bugReport.gz";
        mFileNotFound = mLogsDirectory + File.separator+ "not_found.gz";
    }

    /**
     * Creates the log directory if needed and writes a gzip file whose text is "Requested log not
     * found.". An existing file is left untouched, so repeat calls only cost an exists check.
     */
    public void createFileNotFoundContent() {
        File parentDir = new File(mLogsDirectory);
        if(!parentDir.exists()){
            parentDir.mkdirs();
        }

        File gZipDestination = new File(mFileNotFound);
        if (!gZipDestination.exists()) {
            GZIPOutputStream zos = null;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(gZipDestination);
                zos = new GZIPOutputStream(fos);
                byte[] buffer = "Requested log not found.".getBytes();
                zos.write(buffer, 0, buffer.length);
                // Closing inside try writes the gzip trailer; the finally block closes again so
                // the streams are released even if the write throws.
                zos.close();
            } catch (IOException e) {
                MelbetixLog.get().error(TAG + " Cannot create file with content file not found", e);
            } finally{
                Utils.closeStreamQuietly(zos);
                Utils.closeStreamQuietly(fos);
            }
        }
    }

    /**
     * For a date string D in LOG_FILES_NAME_FORMAT this returns "log-D.gz", the name the rolling
     * policy gives that hour's archive.
     */
    public String getFileName(@NonNull String date){
        return LOG_FILES_PREFIX + date + LOG_FILES_SUFFIX;
    }

    public String getFilePathName(@NonNull String date) {
        return mLogsDirectory + File.separator + getFileName(date);
    }

    public void deleteTempFile(LogContainer.ToDo todo) {
        String filePath = null;
        switch (todo) {
            case SEND_EXCEPTIONS:
                filePath = mSendExceptionsTmp;
                break;
            case SEND_BUG_REPORT:
                filePath = mBugReportTmp;
                break;
            case SEND_LOGS_ON_SERVER_REQUEST:
                filePath = mServerRequestTmp;
                break;
            default:
                throw new IllegalArgumentException("Illegal file delete attempt "+todo.name());
        }

        File file = new File(filePath);
        if (file.exists()) {
            boolean deleted = file.delete();
            if (!deleted) {
                MelbetixLog.get().warn(TAG + " Cannot delete temp file, possible file system memory leak");
            }
        }
    }

    public void deleteAllTempFiles() {
        deleteTempFile(LogContainer.ToDo.SEND_EXCEPTIONS);
        deleteTempFile(LogContainer.ToDo.SEND_BUG_REPORT);
        deleteTempFile(LogContainer.ToDo.SEND_LOGS_ON_SERVER_REQUEST);
    }


    /**
     * The cast requires logback to be the SLF4J binding. Being static synchronized, this shares
     * the class lock with doConfigure.
     */
    public synchronized static Logger getLogger() {
        return (Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
    }

    /**
     * The async appender's name marks file logging as installed, so later calls skip setup; setup
     * also needs storage permission. Both branches leave the logcat appender attached but stopped.
     */
    public synchronized static void doConfigure(Context context){

        Logger logger = getLogger();
        AsyncAppender existingAsyncAppender = (AsyncAppender) logger.getAppender(ASYNC_APPENDER_NAME);

        final boolean hasStoragePermission = PermissionsHelper.INSTANCE.arePermissionsGranted(context, PermissionRequestsKt.getStoragePermission());

        if (existingAsyncAppender==null && hasStoragePermission) {

            LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();

            // Stopping the context resets it, detaching and stopping appenders already on the root
            // logger. The setup below therefore starts from a bare logger, and enableLogcat
            // recreates the logcat appender.
            loggerContext.stop();

            PatternLayoutEncoder logPatternEncoder = new PatternLayoutEncoder();
            logPatternEncoder.setContext(loggerContext);

            // Timestamp with milliseconds and zone offset, level cut to one letter, and thread
            // name in 20 columns keeping its last characters. The marker is left-aligned in 20
            // columns, keeping its first characters.
            logPatternEncoder.setPattern("%date{yyyy-MM-dd'T'HH:mm:ss.SSSZ} %.-1level [%-20.20thread] %-20.-20marker %message%n");


            // Encoders and policies must be started before the appender that uses them starts, or
            // it refuses to write.
            logPatternEncoder.start();



            RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<>();
            rollingFileAppender.setContext(loggerContext);

            rollingFileAppender.setFile(Utils.getExternalStoragePath()+File.separator+DEFAULT_LOG_FILE_PATH);

            rollingFileAppender.setEncoder(logPatternEncoder);


            TimeBasedRollingPolicy<ILoggingEvent> policy = new TimeBasedRollingPolicy<>();
            policy.setContext(loggerContext);
            policy.setMaxHistory(KEEP_HISTORY);

            // The policy reads the active file name from its parent during start, so the parent
            // must be set first.
            policy.setParent(rollingFileAppender);

            // Hourly boundaries are computed in the Europe/Prague zone. The .gz suffix makes
            // logback gzip each file when it rolls.
            policy.setFileNamePattern(Utils.getExternalStoragePath()+File.separator+DEFAULT_LOGS_PATH + File.separator+LOG_FILES_PREFIX+"%d{"+ LOG_FILES_NAME_FORMAT +",Europe/Prague}"+LOG_FILES_SUFFIX);

            try {
                policy.start();
            } catch (PatternSyntaxException e) {
                // a failing pattern is ignored
            }

            rollingFileAppender.setRollingPolicy(policy);


            rollingFileAppender.start();

            // The root level is ALL, so this INFO threshold on the async appender drops DEBUG and
            // TRACE events before they are queued.
            ThresholdFilter filter = new ThresholdFilter();
            filter.setLevel(Level.INFO.toString());
            filter.start();


            AsyncAppender asyncAppender = new AsyncAppender();
            asyncAppender.setContext(loggerContext);


            // Events are queued and written by the async appender's worker thread, keeping file
            // I/O off the calling thread.
            asyncAppender.addAppender(rollingFileAppender);
            asyncAppender.setName(ASYNC_APPENDER_NAME);
            asyncAppender.addFilter(filter);

            asyncAppender.start();



            logger.addAppender(asyncAppender);

            // Every event reaches the appenders; filtering happens per appender.
            logger.setLevel(Level.ALL);

            logger.setAdditive(false);

            enableLogcat(false);
        } else {
            enableLogcat(false);
        }
    }

    /**
     * Attaches the named logcat appender to the root logger once, then starts or stops it. A
     * stopped appender stays attached but ignores events. The message encoder prints the message
     * and any exception.
     */
    private static void enableLogcat(boolean enableLogcat){
        Logger logger = getLogger();
        LogcatAppender logcatAppender = (LogcatAppender) logger.getAppender(LOGCAT_APPENDER_NAME);

        if (logcatAppender==null){
            logcatAppender = new LogcatAppender();
            logcatAppender.setName(LOGCAT_APPENDER_NAME);
            logcatAppender.setContext(logger.getLoggerContext());
            PatternLayoutEncoder encoder = new PatternLayoutEncoder();
            encoder.setContext(logger.getLoggerContext());
            encoder.setPattern("%msg%n%ex");
            encoder.start();
            logcatAppender.setEncoder(encoder);

            PatternLayoutEncoder marker = new PatternLayoutEncoder();
            marker.setContext(logger.getLoggerContext());
            // The logcat tag comes from the event's marker, left-aligned in 20 columns and cut to
            // its first 20 characters.
            marker.setPattern("%-20.-20marker");
            marker.start();
            logcatAppender.setTagEncoder(marker);

            logger.addAppender(logcatAppender);
        }

        if (enableLogcat){
            logcatAppender.start();
        } else {
            logcatAppender.stop();
        }

    }
}
