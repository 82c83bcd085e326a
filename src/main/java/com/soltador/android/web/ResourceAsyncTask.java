/*
 * Base for background tasks that report their end to a Callback given at construction. A normal
 * finish goes to the callback's onPostExecute. After cancelTask() the framework calls onCancelled
 * instead, which calls onTaskCancelled and then drops the callback so nothing more reaches it.
 */
package com.soltador.android.web;

import android.os.AsyncTask;

/**
 * AsyncTask that reports its end to a Callback: onPostExecute with the result, or
 * onTaskCancelled after cancelTask().
 */
public abstract class ResourceAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {

    private Callback<Result> mCallback;

    public ResourceAsyncTask(Callback<Result> callback) {
        mCallback = callback;
    }

    public void cancelTask() {
        // A finished task is left alone, so cancel is only requested while the task is pending or
        // running.
        if (getStatus() != Status.FINISHED) {
            cancel(true);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (mCallback != null) {
            mCallback.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mCallback != null) {
            mCallback.onTaskCancelled();
        }
        mCallback = null;
    }

    public interface Callback<Result> {
        void onPostExecute(Result result);

        void onTaskCancelled();
    }
}
