package ru.dalmera.smokingcessation;

import android.content.Context;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes the stack trace of an uncaught exception as the report that the next screen offers to
 * send, then hands the crash on to the handler that was set before.
 */
class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    final Context context;
    final Thread.UncaughtExceptionHandler previous;

    CrashReportHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The whole trace, causes included, becomes the report text.
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        // A failed write is only printed, so the previous handler is still called.
        try {
            SendErrorReportActivity.writeReport(context, trace.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no previous handler the method simply returns after writing the report.
        if (previous != null)
            previous.uncaughtException(thread, throwable);
    }
}
