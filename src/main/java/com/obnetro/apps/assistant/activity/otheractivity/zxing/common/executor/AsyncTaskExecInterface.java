package com.obnetro.apps.assistant.activity.otheractivity.zxing.common.executor;

import android.os.AsyncTask;

/** Abstracts how an {@link AsyncTask} is started. */
public interface AsyncTaskExecInterface {
	/**
	 * Runs the given task with the given arguments.
	 */
	<T> void execute(AsyncTask<T, ?, ?> asyncTask, T... args);
}
