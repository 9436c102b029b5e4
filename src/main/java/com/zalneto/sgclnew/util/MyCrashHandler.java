package com.zalneto.sgclnew.util;

import android.content.Context;

import com.zalneto.sgclnew.AppContext;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to a file under AppContext.IMAGEPATH, then hands
 * the crash on to the handler it replaced.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * A single shared instance, so init called from several places installs it only once.
	 */
	private static final MyCrashHandler INSTANCE = new MyCrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	public static MyCrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		// Installed once, so a second init does not make this handler hand crashes to itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logs share the photo directory, which is created here in case no photo has been saved
		// yet.
		FileUtil.createPath(AppContext.IMAGEPATH);
		// Names have one-second resolution, so two crashes in the same second write the same file.
		String file = AppContext.IMAGEPATH + "crash-" + DateUtil.getNow("yyyyMMddHHmmss") + ".log";
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(file));
			ex.printStackTrace(writer);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
