package com.pelnodex.drunkenleprachaun;

import android.os.AsyncTask;

/**
 * Runs an IAsyncCallback: workToDo on a background thread, then onComplete on the UI thread.
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Void, IAsyncCallback>
{
    @Override
    protected IAsyncCallback doInBackground(IAsyncCallback... callbacks)
    {
        // Only the first callback runs; the same one is handed on to onPostExecute.
        callbacks[0].workToDo();
        return callbacks[0];
    }

    @Override
    protected void onPostExecute(IAsyncCallback callback)
    {
        callback.onComplete();
    }
}
