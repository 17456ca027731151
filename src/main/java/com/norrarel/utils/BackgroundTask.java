/*
 * Runs a subclass's doInBackground on a single worker thread and posts its boolean result to
 * onPostExecute on the main thread. onPreExecute is called from this base constructor, so it runs
 * before the subclass constructor body.
 */
package com.norrarel.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundTask {

    ExecutorService executor;
    Handler handler;

    public BackgroundTask() {
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());

        onPreExecute(); // Call onPreExecute when the task is created
    }

    private void runInBackground() {
        // Run in background
        final boolean result = doInBackground();

        // Post result to UI
        handler.post(() -> deliverResult(result));
    }

    private void deliverResult(boolean result) {
        onPostExecute(result);
    }

    private void startTask() {
        executor.execute(this::runInBackground);
        // After the first submit the executor is shut down, so each instance runs once; a second
        // execute is rejected by the executor.
        executor.shutdown(); // The worker thread ends once the task has run
    }

    public void execute() {
        startTask(); // Kick off the task
    }

    public abstract void onPreExecute();
    public abstract boolean doInBackground();
    public abstract void onPostExecute(Boolean param);
}
