package net.cylalix.app.eyu.http.async;

/**
 * The app's AsyncTask: android's, doInBackground on a worker thread, onPostExecute on the main
 * thread.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
