package com.brilerex.thewalktampa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Sermon page: the newest sermon of the sermons sheet, played, downloaded from the stand-in,
 * deleted, and its video and notes links.
 */
@RunWith(RobolectricTestRunner.class)
public class SermonTest {

    MainActivity activity = startWithoutSermon();
    List<Integer> progress = new ArrayList<Integer>();

    static MainActivity startWithoutSermon() {
        MainActivity.chosenSermonTitle = "";
        return Host.start().get();
    }

    MediaSermonDetails openLoaded() throws Exception {
        Host.openFromMenu(activity, "Sermon");
        Host.until(() -> MainActivity.chosenSermonTitle.length() > 0);
        return (MediaSermonDetails) activity.shown;
    }

    @Before
    public void noDownloadsYet() {
        file("January 10 2027").delete();
        file("January 17 2027").delete();
    }

    @After
    public void settle() throws Exception {
        Host.settle();
    }

    static File file(String date) {
        return new File(Environment.getExternalStorageDirectory(), "ChurchApp/" + date.replace(" ", "_") + ".mp3");
    }

    static int drawn(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    MediaSermonDetails download() throws Exception {
        MediaSermonDetails sermon = openLoaded();
        activity.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                progress.add(AudioDownloadManager.downloadProgress);
            }
        }, new IntentFilter("DOWNLOAD_PROGRESS"));
        sermon.downloadButton.performClick();
        Host.until(() -> progress.contains(100) && ((MediaSermonDetails) activity.shown).downloadButton.getVisibility() == View.VISIBLE);
        return (MediaSermonDetails) activity.shown;
    }

    Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void thePageShowsTheNewestSermonWhenTheSheetArrives() throws Exception {
        openLoaded();
        List<String> shown = Host.texts(activity.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("Built on Rock", "Foundations", "Alex Morgan", "January 10 2027")));
        ImageView art = (ImageView) activity.findViewById(4000);
        assertNotNull(MainActivity.currentSeriesBitmap);
        assertSame(MainActivity.currentSeriesBitmap, ((BitmapDrawable) art.getDrawable()).getBitmap());
        assertEquals("[Foundations, Advent]", List.of(MainActivity.seriesBitmapArray.get(0)[0], MainActivity.seriesBitmapArray.get(1)[0]).toString());
    }

    @Test
    public void playStreamsTheAudioUntilItIsDownloaded() throws Exception {
        openLoaded();
        activity.findViewById(800).performClick();
        Intent stream = started();
        assertEquals(Intent.ACTION_VIEW, stream.getAction());
        assertEquals("audio/*", stream.getType());
        assertEquals("http://media.example.org/audio/built-on-rock.mp3", stream.getDataString());
        download();
        activity.findViewById(800).performClick();
        assertEquals(Uri.fromFile(file("January 10 2027")), started().getData());
    }

    @Test
    public void downloadFetchesTheAudioWithProgressAndEndsShowingDelete() throws Exception {
        MediaSermonDetails sermon = download();
        assertEquals("Sermon Downloading", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // One broadcast at each 10% step and at 100.
        assertEquals(10, progress.size());
        assertEquals(100, AudioDownloadManager.downloadProgress);
        assertTrue(file("January 10 2027").isFile());
        assertEquals(40010, file("January 10 2027").length());
        assertEquals(R.drawable.delete_button_overlay, drawn(sermon.downloadButton));
        assertEquals(View.GONE, sermon.darkView.getVisibility());
        assertFalse(MainActivity.currentlyDownloadingSermon);
        // The downloaded list is saved, and read back when the app starts again.
        Host.runServices();
        MainActivity.downloadSeriesKeys = new ArrayList<String>();
        Host.start();
        assertEquals(List.of("Foundations"), MainActivity.downloadSeriesKeys);
        assertEquals("January 10 2027", MainActivity.downloadSeriesBitmapArray.get("Foundations").get(0).get("date"));
    }

    @Test
    public void deleteAfterItsConfirmRemovesTheFileAndTheEntry() throws Exception {
        MediaSermonDetails sermon = download();
        sermon.downloadButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Built on Rock?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file("January 10 2027").exists());
        assertFalse(MainActivity.downloadSeriesBitmapArray.containsKey("Foundations"));
        assertFalse(MainActivity.downloadSeriesKeys.contains("Foundations"));
        assertEquals(R.drawable.download_button_overlay, drawn(sermon.downloadButton));
    }

    @Test
    public void deleteOfAFileTheDownloadsListLacksStillRemovesTheFile() throws Exception {
        file("January 10 2027").getParentFile().mkdirs();
        assertTrue(file("January 10 2027").createNewFile());
        MediaSermonDetails sermon = openLoaded();
        assertFalse(MainActivity.downloadSeriesBitmapArray.containsKey("Foundations"));
        sermon.downloadButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file("January 10 2027").exists());
        assertEquals(R.drawable.download_button_overlay, drawn(sermon.downloadButton));
    }

    @Test
    public void videoAndNotesOpenTheirLinksAndAreDimmedWithoutOne() throws Exception {
        openLoaded();
        View video = activity.findViewById(900);
        View notes = ((ViewGroup) video.getParent()).getChildAt(1);
        video.performClick();
        Intent chooser = started();
        assertEquals("https://videos.example.org/watch/built-on-rock",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        notes.performClick();
        assertEquals("https://notes.example.org/built-on-rock", started().getDataString());

        MainActivity.chosenSermonVideo = "N/A";
        MainActivity.chosenSermonNotes = "N/A";
        Host.openFromMenu(activity, "Sermon");
        video = activity.findViewById(900);
        notes = ((ViewGroup) video.getParent()).getChildAt(1);
        assertEquals(0.2f, video.getAlpha(), 0.001);
        assertEquals(0.2f, notes.getAlpha(), 0.001);
        video.performClick();
        notes.performClick();
        assertNull(started());
    }

    @Test
    public void aSecondDownloadInTheSeriesGoesFirstAndReusesTheArt() throws Exception {
        download();
        String art = MainActivity.downloadSeriesBitmapArray.get("Foundations").get(0).get("bitmap");
        MainActivity.chosenSermonTitle = "Rain Came Down";
        MainActivity.chosenSermonDate = "January 17 2027";
        Host.openFromMenu(activity, "Sermon");
        ((MediaSermonDetails) activity.shown).downloadButton.performClick();
        Host.until(() -> !MainActivity.currentlyDownloadingSermon && file("January 17 2027").isFile());
        assertEquals("January 17 2027", MainActivity.downloadSeriesBitmapArray.get("Foundations").get(0).get("date"));
        assertEquals(art, MainActivity.downloadSeriesBitmapArray.get("Foundations").get(0).get("bitmap"));
        assertEquals(2, MainActivity.downloadSeriesBitmapArray.get("Foundations").size());
    }

    @Test
    public void aTapOnDownloadWhileOneRunsIsIgnored() throws Exception {
        MediaSermonDetails sermon = openLoaded();
        MainActivity.currentlyDownloadingSermon = true;
        try {
            sermon.downloadButton.performClick();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
            assertEquals(View.VISIBLE, sermon.downloadButton.getVisibility());
        } finally {
            MainActivity.currentlyDownloadingSermon = false;
        }
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndClearsTheFlag() throws Exception {
        MediaSermonDetails sermon = openLoaded();
        MainActivity.chosenSermonAudio = "http://media.example.org/audio/missing.mp3";
        sermon.downloadButton.performClick();
        Host.until(() -> !MainActivity.currentlyDownloadingSermon);
        assertEquals(0, file("January 10 2027").getParentFile().list().length);
    }
}
