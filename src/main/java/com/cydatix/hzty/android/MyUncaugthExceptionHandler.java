/*
 * Records each uncaught exception as a CRASH log entry: package name, device model, Android
 * release and thread name, followed by the stack trace. It then passes the exception on to the
 * handler that was installed before it. init must be called with a context before any crash,
 * because uncaughtException reads the package name from that context.
 */
package com.cydatix.hzty.android;

import android.content.Context;
import android.os.Build;

import com.cydatix.hzty.util.SunywayLog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把崩溃信息写进日志文件，再交给系统原来的处理器
 */
public class MyUncaugthExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static MyUncaugthExceptionHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private MyUncaugthExceptionHandler() {
	}

	public static synchronized MyUncaugthExceptionHandler getInstance() {
		if (instance == null) {
			instance = new MyUncaugthExceptionHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping this step when this handler is already the default stops a repeated init from
		// storing itself as defaultHandler, which would make uncaughtException call itself.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		ex.printStackTrace(new PrintWriter(sw));
		SunywayLog.writeLogFile("CRASH", context.getPackageName() + " " + Build.MODEL + " "
				+ Build.VERSION.RELEASE + " thread " + thread.getName() + "\r\n" + sw);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}
}
