/*
 * Downloads one file from a URL in the background with WorkManager, resuming a partial download
 * when it can. enqueue adds the unique work only if none is running or queued. doWork streams the
 * response into a file and saves the byte count to preferences when it fails or is stopped, so the
 * next run can skip that many bytes and append. The stream fields and byte count are shared with
 * onStopped and guarded by the instance lock. Progress and completion are posted to the main
 * thread as tasks, and the static deliver methods forward them to the App.
 */
package free.vpn.prvt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import tasks.ProgressTask;
import tasks.CompleteTask;

public final class DownloadWorker extends Worker {

    /**
     * Unique work name shared by enqueue and cancelWork, so only one download runs or waits under
     * it.
     */
    private static final String WORK_NAME = xorDecode(new byte[]{}, 107);

    private static final String KEY_URL = xorDecode(new byte[]{}, 74);

    /**
     * Preferences key for the saved byte count. The constructor reads it to resume, and reset and
     * a finished download remove it.
     */
    private static final String KEY_PROGRESS = xorDecode(new byte[]{}, 23);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final OkHttpClient httpClient;
    private final SharedPreferences prefs;

    /**
     * Open streams of the current run, kept in fields so onStopped can close them. They are only
     * closed through the synchronized closeStreams.
     */
    private BufferedSource source;
    private OutputStream output;

    /**
     * Bytes already in the file. It is loaded from preferences at construction, raised by each
     * write, and zeroed by saveProgress once stored.
     */
    private long downloadedBytes;


    public DownloadWorker(Context context, WorkerParameters params)
            throws KeyManagementException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException {
        super(context, params);
        httpClient = new OkHttpClient();
        // Requires the context to be the App instance; any other context throws ClassCastException
        // here.
        prefs = ((App) context).getPrefs();
        downloadedBytes = prefs.getLong(KEY_PROGRESS, 0L);
    }

    /**
     * Clears the saved progress and deletes the downloaded file
     */
    static void reset(final Context context) {
        final SharedPreferences prefs = ((App) context).getPrefs();
        if (prefs.contains(KEY_PROGRESS)) {
            prefs.edit().remove(KEY_PROGRESS).apply();
        }

        final File file = getDownloadFile(context);
        // If deleting fails, the file is instead scheduled for deletion when the JVM exits.
        if (file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }

    /**
     * Cancel running work
     */
    static void cancelWork(final Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
    }

    private static File getDownloadFile(final Context context) {
        final File externalDir = context.getExternalFilesDir(null);
        // Falls back to the internal cache directory when getExternalFilesDir returns null, e.g.
        // with external storage unavailable.
        final File directory = externalDir == null ? context.getCacheDir() : externalDir;
        return new File(directory, xorDecode(new byte[]{}, 62));
    }

    private void postProgress(final int percent) {
        mainHandler.post(new ProgressTask(this, percent));
    }

    private void reportProgress(int percent) {
        ((App) getApplicationContext()).onDownloadProgress(percent);
    }

    private void reportFile(final File file) {
        ((App) getApplicationContext()).onDownloadFinished(file.getAbsolutePath());
    }

    /**
     * Stores the number of downloaded bytes so the download can be resumed
     */
    private synchronized void saveProgress() {
        // Only a positive count is stored. Zeroing afterwards means a second call, such as
        // onStopped followed by doWork's IOException path, stores nothing more.
        if (downloadedBytes > 0L) {
            prefs.edit().putLong(KEY_PROGRESS, downloadedBytes).apply();
            downloadedBytes = 0L;
        }
    }

    static void enqueue(final Context context, final String url) {
        final WorkManager workManager = WorkManager.getInstance(context);
        try {
            // Blocks on the query. Any failure is ignored and the work is enqueued anyway.
            final List<WorkInfo> workInfos = workManager.getWorkInfosForUniqueWork(WORK_NAME).get();
            for (WorkInfo workInfo : workInfos) {
                // Returns early if any existing instance is running or enqueued; finished, failed
                // or cancelled ones are skipped.
                if (WorkInfo.State.RUNNING != workInfo.getState()
                        && WorkInfo.State.ENQUEUED != workInfo.getState()) {
                    continue;
                }
                return;
            }
        } catch (Exception ignored) {
        }
        final Data inputData = new Data.Builder().putString(KEY_URL, url)
                .build();
        final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1L, TimeUnit.SECONDS)
                .setInputData(inputData).build();
        // KEEP also leaves in place any unique work that appeared after the check above.
        workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request);
    }

    @Override
    public Result doWork() {
        final String url = getInputData().getString(KEY_URL);
        // Without a URL the work fails for good instead of retrying.
        if (TextUtils.isEmpty(url)) {
            return Result.failure();
        }
        int progress = 0;

        final File file = getDownloadFile(getApplicationContext());
        try {
            final Request request = new Request.Builder().url(url).build();
            final Response response = httpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                // an error page is no download
                response.close();
                return Result.failure();
            }
            final ResponseBody body = response.body();
            // OkHttp gives -1 when the server sends no length, and the code treats that as an
            // unknown total.
            final long total = body.contentLength();

            // A file of exactly total bytes counts as complete and nothing is read. With an
            // unknown total of -1 this never matches, so the body is always read.
            if (!file.exists() || file.length() != total) {

                source = body.source();

                // Resume a partial download if the file matches the saved byte count
                if (downloadedBytes > 0L && downloadedBytes == file.length()) {
                    // Example: 4,000,000 of 10,000,000 bytes gives 40 percent. The request asks
                    // for the whole body, so skip discards the bytes already on disk before
                    // appending.
                    progress = total > 0L ? (int) (downloadedBytes * 100L / total) : 0;
                    postProgress(progress);
                    source.skip(downloadedBytes);
                    output = new FileOutputStream(file, true);
                } else {
                    // The saved count does not match the file, so the download starts over and
                    // truncates it.
                    downloadedBytes = 0L;
                    postProgress(progress);
                    output = new FileOutputStream(file, false);
                }

                final byte[] buffer = new byte[8192];
                int read;
                while ((read = source.read(buffer)) != -1) {

                    // onStopped saves and closes on the main thread: never under a write
                    synchronized (this) {
                        if (isStopped()) {
                            break;
                        }

                        output.write(buffer, 0, read);
                        downloadedBytes += read;
                    }
                    // Example: 5,000 of 20,000 bytes gives 25. With an unknown total, the percent
                    // stays where it was.
                    final int value = total > 0L ? (int) (downloadedBytes * 100L / total) : progress;

                    // Posts only when the whole percent changes, not for every 8 KB chunk.
                    if (progress != value) {
                        postProgress(progress = value);
                    }
                }
                // A stopped run leaves the loop through break with read not -1, so it is never
                // treated as finished.
                if (read == -1 && total < 0L) {
                    // the length was not known: the whole body has been read
                    postProgress(progress = 100);
                }
            } else {
                // The file is already complete, so the unread body is closed and completion is
                // reported.
                body.close();
                progress = 100;
            }
            // With a known total, the last chunk brings progress to 100. A stopped run stays below
            // 100 and keeps its saved bytes for later.
            if (progress >= 100) {
                prefs.edit().remove(KEY_PROGRESS).apply();
                mainHandler.post(new CompleteTask(this, file));
            }
        } catch (final IOException ignored) {
            // Saves how far the file got so the retried run can resume from there.
            saveProgress();
            return Result.retry();
        } finally {
            // Runs on every path, including the returns inside try, so no stream stays open.
            closeStreams();
        }
        return Result.success();
    }

    /**
     * Being synchronized, this cannot run while doWork is inside its write block. Nulling the
     * fields makes a second call do nothing.
     */
    private synchronized void closeStreams() {
        if (output != null) {
            try {
                output.flush();
                output.close();
            } catch (final IOException ignored) {
            }
            output = null;
        }
        if (source != null) {
            try {
                source.close();
            } catch (final IOException ignored) {
            }
            source = null;
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Saves before closing, so the stored count matches what was written to the file.
        saveProgress();
        closeStreams();
    }

    /**
     * XORs every byte with the key and builds a string from the result
     */
    static String xorDecode(final byte[] data, final int key) {
        for (int index = 0; index < data.length; index++)
            data[index] ^= key;
        return new String(data);
    }

    /**
     * Static bridge to the private reportFile, which hands the file's absolute path to the App.
     */
    public static void deliverFile(DownloadWorker worker, File file) {
        worker.reportFile(file);
    }

    /**
     * Static bridge to the private reportProgress, which hands the percent to the App.
     */
    public static void deliverProgress(DownloadWorker worker, int percent) {
        worker.reportProgress(percent);
    }
}
