/*
 * startDownload resets the state and hands the work to a new thread running download. That thread
 * streams the body to the file and sends progress and the outcome to the main looper through
 * mHandler. On the main thread the outcome fields are set and then replayed to the listener by
 * report. isDownloaded and installApk work only from the two saved preferences, so they also cover
 * a package downloaded in an earlier launch.
 */
package com.velvonex.core.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Singleton that downloads the update package on a background thread into
 * getExternalFilesDir(null) (filesDir when there is no external storage) as
 * "&lt;apkPackageName&gt;.apk", and remembers a finished download (its url and path) so a later
 * launch can offer the install. It keeps the application context, since the page that starts the
 * download finishes at once. Progress goes to the DownloadListener on the main thread.
 */
public class DownLoadManager {

    /**
     * The url is saved only after the whole file is written, so isDownloaded can treat it as proof
     * of a complete file.
     */
    private static final String DOWNLOADED_APK_URL = "DOWNLOADED_APK_URL";
    private static final String DOWNLOADED_APK_PATH = "DOWNLOADED_APK_PATH";

    /**
     * Created lazily without locking; the context of the first getInstance call is kept and later
     * contexts are ignored.
     */
    private static DownLoadManager mDownLoadManager;

    private final Context mContext;
    /**
     * Every listener call, and every change of the outcome fields once a download ends, goes
     * through this main-thread handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DownloadListener mDownloadListener;
    /**
     * isDownloading keeps a second download from starting; isFinished and mFailMessage record the
     * outcome, so report can replay it to a listener set later.
     */
    private boolean isDownloading = false;
    private boolean isFinished = false;
    private String mFailMessage;
    /**
     * Last percentage delivered, 0 to 100, written only on the main thread where report reads it.
     */
    private int mProgress = 0;

    /**
     * Download state for the progress page; every call comes on the main thread.
     */
    public interface DownloadListener {
        void onProgress(int progress);

        void onFinish();

        void onFail(String message);
    }

    private DownLoadManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DownLoadManager getInstance(Context context) {
        if (mDownLoadManager == null) {
            mDownLoadManager = new DownLoadManager(context);
        }
        return mDownLoadManager;
    }

    /**
     * Starts the download unless one is running.
     */
    public void startDownload(Context context, String apkPackageName, final String url) {
        if (isDownloading) {
            return;
        }
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback to internal files.
        File dir = mContext.getExternalFilesDir(null);
        final File file = new File(dir != null ? dir : mContext.getFilesDir(), apkPackageName + ".apk");
        // Reset before the thread starts, so a listener set right after sees progress 0 rather
        // than an earlier finish or failure.
        isDownloading = true;
        isFinished = false;
        mFailMessage = null;
        mProgress = 0;
        // The file is about to be overwritten, so the old download is forgotten.
        SharedPreferencesHelper.removeValue(mContext, DOWNLOADED_APK_URL);
        Log.d("DownLoadManager startDownload " + url + " -> " + file);
        // One plain thread per download; isDownloading is cleared only in postResult, so no second
        // thread starts meanwhile.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, file);
            }
        }).start();
    }

    private void download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 becomes an IOException and takes the failure path below:
            // the file is deleted and onFail is posted.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length; total then stays
            // non-positive and only the final result is posted, no progress.
            long total = connection.getContentLength();
            long done = 0;
            int progress = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    done += length;
                    // Posts only when the whole percentage changes, so at most about 100 posts
                    // reach the main thread; long arithmetic avoids overflow. Example: total
                    // 2,000,000 and done 30,000 give 1, and nothing more is posted until done
                    // reaches 40,000.
                    if (total > 0 && done * 100 / total != progress) {
                        progress = (int) (done * 100 / total);
                        postProgress(progress);
                    }
                }
            } finally {
                // Closed also when a read fails; the catch below then deletes the partial file.
                out.close();
                in.close();
            }
            // Reached only after the streams closed without error, so a partial file is never
            // recorded as downloaded.
            SharedPreferencesHelper.save(mContext, DOWNLOADED_APK_URL, url);
            SharedPreferencesHelper.save(mContext, DOWNLOADED_APK_PATH, file.getAbsolutePath());
            Log.d("DownLoadManager download finished " + file.length() + " bytes");
            postResult(null);
        } catch (IOException e) {
            Log.e("DownLoadManager download failed: " + e);
            // Removes the partial file; the url key was cleared in startDownload, so no preference
            // points to it.
            file.delete();
            // Some IOExceptions carry no message; toString keeps the text non-null, which matters
            // because a null message means success.
            postResult(e.getMessage() != null ? e.getMessage() : e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(final int progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stored as well as delivered, so a listener set later starts from the current
                // percentage.
                mProgress = progress;
                if (mDownloadListener != null) {
                    mDownloadListener.onProgress(progress);
                }
            }
        });
    }

    /**
     * A null message means success.
     */
    private void postResult(final String failMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Set on the main thread before report, so a listener added afterwards hears the
                // same outcome.
                isDownloading = false;
                isFinished = failMessage == null;
                mFailMessage = failMessage;
                report();
            }
        });
    }

    /**
     * Finished wins, then failure, else progress; when no download ever ran this reports
     * onProgress(0).
     */
    private void report() {
        if (mDownloadListener == null) {
            return;
        }
        if (isFinished) {
            mDownloadListener.onFinish();
        } else if (mFailMessage != null) {
            mDownloadListener.onFail(mFailMessage);
        } else {
            mDownloadListener.onProgress(mProgress);
        }
    }

    /**
     * Call on the main thread; the listener hears the current state at once (the download may
     * have started, or ended, before the page opened). Null removes it.
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        mDownloadListener = downloadListener;
        report();
    }

    /**
     * Whether the package at this url has been downloaded and its file is still there.
     */
    public boolean isDownloaded(String url) {
        // Both must hold: the saved url matches and the saved path is still a regular file, so a
        // package removed since counts as not downloaded.
        return url.equals(SharedPreferencesHelper.getString(mContext, DOWNLOADED_APK_URL))
                && new File(SharedPreferencesHelper.getString(mContext, DOWNLOADED_APK_PATH)).isFile();
    }

    /**
     * Opens the system installer for the downloaded package; on Android 7+ through the FileProvider
     * "&lt;package&gt;.jh.fileprovider".
     */
    public void installApk(Context context) {
        // Uses the saved path, so it installs the last completed package, whether it came from
        // this launch or an earlier one.
        File file = new File(SharedPreferencesHelper.getString(mContext, DOWNLOADED_APK_PATH));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".jh.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
