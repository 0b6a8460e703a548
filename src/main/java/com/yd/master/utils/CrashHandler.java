/*
 * A process-wide crash logger. init installs it as the default uncaught-exception handler and
 * remembers the one it replaces. On a crash it appends a timestamp, the SDK's channel name and
 * platform version, and the stack trace to crash.log. It then passes the exception to the earlier
 * handler, which decides how the process ends. context and sdk must be set by init before any
 * crash, and because the handler is installed only inside init, that order always holds.
 */
package com.yd.master.utils;

import android.content.Context;

import com.yd.master.api.CSMasterBaseSDK;
import com.yd.master.entity.CSMasterSDKConfigInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to crash.log in the app's files folder, then hands it to the
 * handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private CSMasterBaseSDK sdk;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * configInfo is not used. A repeated init only updates context and sdk; the check against this
     * keeps the handler from saving itself as the previous one and calling itself without end.
     */
    public void init(Context context, CSMasterSDKConfigInfo configInfo, CSMasterBaseSDK sdk) {
        this.context = context;
        this.sdk = sdk;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Opened in append mode, so the file grows with every crash.
            PrintWriter writer = new PrintWriter(new FileOutputStream(new File(context.getFilesDir(), "crash.log"), true));
            // Locale.CHINA fixes only how the date is formatted; the time uses the device's
            // default time zone.
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                    + " channel=" + sdk.getChannelName() + " version=" + sdk.getPlatformVersion());
            ex.printStackTrace(writer);
            writer.close();
        } catch (IOException e) {
            LogUtil.e("crash.log not written: " + e);
        }
        // With no earlier handler, nothing more happens to the exception after it is logged here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
