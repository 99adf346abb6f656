/*
 * Handles any uncaught throwable by letting a subclass run handleException, logging a crash
 * summary with the thread name, thread, process and user ids and the cause, and then killing the
 * process in every case. Subclasses may call reportException to open BugReportActivity with the
 * stack trace.
 */
package com.renrotro.printphone.error;

import android.content.Intent;
import android.util.Log;

import com.renrotro.printphone.App;

public abstract class DefaultUncaughtHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = DefaultUncaughtHandler.class.getSimpleName();
	/**
	 * Static, so every instance shares it: once it is set, a later crash on any thread skips
	 * reporting and only reaches the kill in finally.
	 */
	private static volatile boolean mCrashing = false;


	/**
	 * 全局捕获异常
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable e) {

		try {
			if (!mCrashing){
				mCrashing = true;

				handleException(thread,e);


				// An exception with an empty stack trace throws here, after handleException has
				// already run; the catch logs that and the process is still killed.
				final String className = e.getStackTrace()[0].getClassName();
                String crashMsg = "";
				final String thName = thread.getName();
				final int tid = android.os.Process.myTid();
				final int pid = android.os.Process.myPid();
				final int uid = android.os.Process.myUid();
				final String cause = String.valueOf(e.getCause());

				crashMsg = "\n" +
						"FATAL EXCEPTION :" + "\n" +
						"_____________________________________" + "\n" +
						"Thread: " + thName + " , " + "tid: " + tid + " , " + "\n" +
						"Process pid: " + pid + " , " + "uid: " + uid +
						cause + "\n" +
						"_____________________________________";
				Log.e(TAG,crashMsg, e);

			}
		} catch (Throwable t) {
			Log.e(TAG, "Error: crash reporting", t);
		} finally {
			// Runs whether reporting succeeded, threw or was skipped, so the process always ends
			// here.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}


	}

	protected void reportException(Thread thread, Throwable exception) {


		Intent intent = new Intent(App.getInstance(), BugReportActivity.class);
		// Needed because the activity is started from the application object, not from an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("exceptionMsg", Log.getStackTraceString(exception));
		App.getInstance().startActivity(intent);

	}
	protected abstract void handleException(Thread t, Throwable e);
}
