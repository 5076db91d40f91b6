/*
 * Runs one sermon audio download per start command on a pooled background thread, taking the
 * address and date from MainActivity's static fields rather than from the Intent. Progress goes
 * from the worker through publishProgress to the UI thread. There it is stored in the shared
 * static downloadProgress, and a DOWNLOAD_PROGRESS broadcast with no extras is sent, so receivers
 * read the number from that field. MainActivity.currentlyDownloadingSermon is true from the start
 * command until the task ends, whatever the outcome. Only a successful rename leads to the final
 * 100 and to the save service; the service stops itself either way.
 */
package com.brilerex.thewalktampa;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads MainActivity.chosenSermonAudio to ChurchApp/<downloadingSermonDate>.mp3 on external
 * storage, broadcasting DOWNLOAD_PROGRESS at each 10% step and at 100, then starts
 * DownloadSermonService to save the downloaded lists.
 */
public class AudioDownloadManager extends Service {

    /**
     * Last published percentage, from 0 to 100, reset to 0 at each start; the broadcast carries
     * nothing, so listeners read it here.
     */
    public static int downloadProgress;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared again in onPostExecute, on success and on failure alike.
        MainActivity.currentlyDownloadingSermon = true;
        downloadProgress = 0;
        // The pool executor lets this task run beside other AsyncTasks instead of queuing behind
        // them on the serial executor.
        new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                MainActivity.chosenSermonAudio, MainActivity.downloadingSermonDate);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void broadcastProgress(int progress) {
        downloadProgress = progress;
        Intent intent = new Intent();
        intent.setAction("DOWNLOAD_PROGRESS");
        // The intent names no component, so every receiver registered for the action hears it.
        getBaseContext().sendBroadcast(intent);
    }

    /**
     * Writes to a temporary name and renames it when complete, so the player and the download
     * button only ever see a whole file. A failure deletes the partial file.
     */
    private class DoBackgroundTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ChurchApp");
            folder.mkdirs();
            // Spaces in the date become underscores, e.g. "Jan 05 2015" gives Jan_05_2015.part and
            // later Jan_05_2015.mp3.
            File partial = new File(folder, params[1].replace(" ", "_") + ".part");
            try {
                URLConnection connection = new URL(params[0]).openConnection();
                // getContentLength gives -1 when the server sends no length; the inner loop's
                // length > 0 test then publishes no steps, and only the final 100 appears.
                int length = connection.getContentLength();
                InputStream input = connection.getInputStream();
                OutputStream output = new FileOutputStream(partial);
                byte[] buffer = new byte[4096];
                long total = 0;
                int step = 0;
                int read;
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                    total += read;
                    // e.g. 35% of the file reached publishes 10, 20 and 30 once each
                    while (length > 0 && step < 9 && total * 10 / length > step) {
                        // step < 9 caps the steps published here at 90, so 100 is sent only after
                        // the rename.
                        step++;
                        publishProgress(step * 10);
                    }
                }
                output.close();
                input.close();
                // The task's result is the rename's outcome, and onPostExecute treats false like
                // any failed download.
                return partial.renameTo(new File(folder, params[1].replace(" ", "_") + ".mp3"));
            } catch (Exception e) {
                Log.v("Download", "Sermon download failed: " + e);
                partial.delete();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the UI thread, so downloadProgress is only written there.
            broadcastProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Boolean done) {
            MainActivity.currentlyDownloadingSermon = false;
            // On failure no 100 is sent, so downloadProgress keeps the last step reached.
            if (done) {
                broadcastProgress(100);
                // The lists are saved only once a whole .mp3 exists.
                startService(new Intent(getBaseContext(), DownloadSermonService.class));
            }
            stopSelf();
        }
    }
}
