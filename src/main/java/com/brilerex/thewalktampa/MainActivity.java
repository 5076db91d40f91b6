/*
 * Sets up shared static state from the display, fonts and saved preferences, registers one
 * receiver for all the app's broadcasts, starts five data services and the sermon loader, then
 * opens Home. Pages are fragments built fresh by newPage and swapped into one container by open.
 * show pushes the current index onto pagesBefore before opening, and goBack pops it, so going back
 * retraces the visited pages in reverse. Services and pages reach the activity through action
 * broadcasts, and the receiver refreshes the shown page by casting shown to the type its page
 * index implies.
 */
package com.brilerex.thewalktampa;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import org.json.JSONObject;

/**
 * The start of the app. It holds the static fields the pages read, shows one page at a time in
 * its container, starts the services and answers the broadcasts of pages and services.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Screen width in pixels, read once in onCreate.
     */
    public static int Measuredwidth;
    public static boolean isTablet;
    public static Typeface openSans;
    public static Typeface regularFontName;
    public static Typeface lightFontName;
    public static String zoomLevel = "0";
    public static boolean whiteBackground = false;
    public static boolean inDownloaded = false;
    public static boolean gotAddress = false;
    public static double latitude = 0;
    public static double longitude = 0;
    public static boolean hasPhone;

    /**
     * Defaults hold until onCreate reads the saved values from mosaicCincyPrefs.
     */
    public static int currentReadingWeek = 1;
    public static int currentReadingDay = 1;
    public static String todayReadingString = "1-1";

    // The sermon shown on the Sermon page, from the first row of the sermons sheet.
    public static String chosenSeries = "";
    public static String chosenSermonTitle = "";
    public static String chosenSermonSpeaker = "";
    public static String chosenSermonDate = "";
    public static String chosenSermonAudio = "";
    public static String chosenSermonVideo = "N/A";
    public static String chosenSermonNotes = "N/A";
    public static String chosenSeriesDescription = "";
    /**
     * One {series name, Bitmap of its art} per series, in sheet order.
     */
    public static List<Object[]> seriesBitmapArray = new ArrayList<Object[]>();
    public static int chosenSeriesInt = 0;
    /**
     * Art of the series at chosenSeriesInt; null when that picture could not be fetched.
     */
    public static Bitmap currentSeriesBitmap;

    // Downloaded sermons: series names, newest first, and each series' sermons.
    public static ArrayList<String> downloadSeriesKeys = new ArrayList<String>();
    /**
     * Series name to that series' downloaded sermons, each a map of fields; written and read by
     * DownloadSermonService.
     */
    public static HashMap<String, ArrayList<HashMap<String, String>>> downloadSeriesBitmapArray = new HashMap<String, ArrayList<HashMap<String, String>>>();
    /**
     * True while AudioDownloadManager's task runs.
     */
    public static boolean currentlyDownloadingSermon = false;
    /**
     * AudioDownloadManager builds the file name from this date.
     */
    public static String downloadingSermonDate = "";

    // The notes row last tapped, set by SermonNotesArrayAdapter before CLICKED_SERMON_ROW.
    public static int selectedSermonNotesCell;
    /**
     * Note icon of the last tapped row, shown or hidden by showNoteDialog.
     */
    public static ImageView selectedNotesView;

    /**
     * True from onCreate until TWITTER_RETRIEVED arrives.
     */
    public static boolean authenticatingTwitter;
    public static String vimeoNewsLink;
    public static String twitterUserKey;
    public static String twitterUserSecret;
    public static CommonsHttpOAuthConsumer httpOauthConsumer;

    static String SERMONS_SPREADSHEET_KEY = "SERMONS_SPREADSHEET_KEY";

    // Page indexes: 0 to 8 in swipe order, as the options menu lists them, then the two pages
    // opened from Home tiles.
    static final int HOME = 0, SERMON = 1, VIDEOS = 2, CALENDAR = 3, STAFF = 4, INFO = 5,
            TWITTER = 6, READING_PLAN = 7, VIDEO_OPTIONS = 8, NOTES = 9, KIDS = 10;

    /**
     * Index of the shown page; -1 only until onCreate's first open, which pushes nothing onto
     * pagesBefore.
     */
    int page = -1;
    Fragment shown;
    /**
     * Stack of page indexes: show pushes, goBack pops the last one.
     */
    ArrayList<Integer> pagesBefore = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Measuredwidth = getResources().getDisplayMetrics().widthPixels;
        // True for large and xlarge screen layouts.
        isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        openSans = Typeface.create("sans-serif", Typeface.NORMAL);
        regularFontName = openSans;
        lightFontName = Typeface.create("sans-serif-light", Typeface.NORMAL);
        hasPhone = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

        // TimeHopFragment saves the reading day as strings.
        SharedPreferences prefs = getSharedPreferences("mosaicCincyPrefs", MODE_PRIVATE);
        // On first launch the defaults give week 1, day 1 and the matching "1-1".
        currentReadingWeek = Integer.parseInt(prefs.getString("readingWeek", "1"));
        currentReadingDay = Integer.parseInt(prefs.getString("readingDay", "1"));
        todayReadingString = prefs.getString("todayReadingString", "1-1");
        // Runs before any page opens, so pages see the restored download lists.
        DownloadSermonService.load(prefs);

        // This on-screen button goes back without asking the shown page first, unlike the back
        // key.
        findViewById(R.id.backToSeriesButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goBack();
            }
        });

        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"SWIPED_LEFT", "SWIPED_RIGHT", "HOME_TO_MEDIA", "HOME_TO_BIBLE",
                "VIMEO_RETRIEVED", "LOADED_STAFF_DATA", "GOT_NEW_VIMEO_IMAGE", "GOT_NEW_STAFF_IMAGE",
                "CALENDAR_RETRIEVED", "TWITTER_RETRIEVED", "CLICKED_SERMON_ROW", "DOWNLOAD_PROGRESS"}) {
            filter.addAction(action);
        }
        // Registered before the services start, so their broadcasts have a receiver; unregistered
        // in onDestroy.
        registerReceiver(receiver, filter);

        // Set before TwitterService starts; the TWITTER_RETRIEVED handler clears it.
        authenticatingTwitter = true;
        for (Class<?> service : new Class<?>[]{TwitterService.class, VimeoService.class, VimeoNewsService.class,
                StaffService.class, CalendarService.class}) {
            startService(new Intent(this, service));
        }
        new LoadSermons().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, SERMONS_SPREADSHEET_KEY);

        // open, not show, so nothing is pushed and back from Home leaves the app.
        open(HOME);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item's order value is used as the page index, so the menu must list pages 0 to 8 in
        // that order.
        show(item.getOrder());
        return true;
    }

    /**
     * A page with its own backIntercepted() handles the back key; otherwise it returns to the page
     * before, and Home with nothing before leaves.
     */
    @Override
    public void onBackPressed() {
        try {
            // Reflection looks up a public, argument-free backIntercepted() on the page's class.
            shown.getClass().getMethod("backIntercepted").invoke(shown);
        } catch (NoSuchMethodException e) {
            if (pagesBefore.isEmpty()) {
                super.onBackPressed();
            } else {
                goBack();
            }
        } catch (Exception e) {
            // Any other failure, such as the page's own handler throwing, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    static Fragment newPage(int index) {
        switch (index) {
            case HOME: return new HomeFragment();
            case SERMON: return new MediaSermonDetails();
            case VIDEOS: return new VimeoFragment();
            case CALENDAR: return new CalendarFragment();
            case STAFF: return new StaffFragment();
            case INFO: return new InfoFragment();
            case TWITTER: return new TwitterLoginFragment();
            case READING_PLAN: return new TimeHopFragment();
            case VIDEO_OPTIONS: return new VideoOptionsFragment();
            case NOTES: return new SermonNotesListFragment();
            // Any index other than 0 to 9 gives the Kids page.
            default: return new KidsOptionsFragment();
        }
    }

    /**
     * Shows a page, remembering the one shown before for the back button.
     */
    void show(int index) {
        // E.g. on Home (0), show(CALENDAR) pushes 0; goBack then pops 0 and opens Home.
        pagesBefore.add(page);
        open(index);
    }

    void goBack() {
        // With an empty stack it opens Home, so the on-screen button never leaves the app.
        open(pagesBefore.isEmpty() ? HOME : pagesBefore.remove(pagesBefore.size() - 1));
    }

    /**
     * Replaces the shown page; the pages look their views up through the activity, so only one is
     * attached at a time.
     */
    void open(int index) {
        page = index;
        shown = newPage(index);
        getSupportFragmentManager().beginTransaction().replace(R.id.defaultContainer, shown).commit();
        // Runs the replace now, so the new page's views exist when showTweets looks them up.
        getSupportFragmentManager().executePendingTransactions();
        if (index == TWITTER) {
            showTweets();
        }
    }

    /**
     * Fills the Twitter page's list with one row per tweet TwitterService retrieved.
     */
    void showTweets() {
        // Null until TwitterService has a result; the list then stays empty.
        if (TwitterService.jsonArray == null) {
            return;
        }
        TwitterDetails[] tweets = new TwitterDetails[TwitterService.jsonArray.length()];
        for (int i = 0; i < tweets.length; i++) {
            JSONObject tweet = TwitterService.jsonArray.optJSONObject(i);
            tweets[i] = new TwitterDetails(R.drawable.mosaic_facebook_twitter_icon, tweet.optString("text"), tweet.optString("created_at"));
        }
        ((ListView) findViewById(R.id.twitter_list_view)).setAdapter(new TwitterArrayAdapter(this, R.layout.twitter_list_view, tweets));
    }

    /**
     * The note dialog for the notes row last tapped: Save keeps the text, or removes the note when
     * the text is empty, and shows or hides that row's note icon.
     */
    void showNoteDialog() {
        // Captured when the dialog opens, so tapping another row before Save does not move this
        // note.
        final String key = "note" + selectedSermonNotesCell;
        final ImageView noteView = selectedNotesView;
        final EditText noteText = new EditText(this);
        noteText.setText(SermonNotesListFragment.notesMap.get(key));
        new AlertDialog.Builder(this)
                .setTitle("Note")
                .setView(noteText)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String note = noteText.getText().toString();
                        if (note.length() == 0) {
                            SermonNotesListFragment.notesMap.remove(key);
                        } else {
                            SermonNotesListFragment.notesMap.put(key, note);
                        }
                        noteView.setVisibility(note.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                    }
                })
                .show();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A left swipe moves forward through 0 to 8; on VIDEO_OPTIONS or a tile page (NOTES,
            // KIDS) it does nothing. E.g. CALENDAR (3) opens STAFF (4).
            if (action.equals("SWIPED_LEFT") && page < VIDEO_OPTIONS) {
                show(page + 1);
            } else if (action.equals("SWIPED_RIGHT") && page > HOME && page <= VIDEO_OPTIONS) {
                show(page - 1);
            } else if (action.equals("HOME_TO_MEDIA")) {
                show(NOTES);
            } else if (action.equals("HOME_TO_BIBLE")) {
                show(KIDS);
            } else if (action.equals("VIMEO_RETRIEVED") || action.equals("LOADED_STAFF_DATA")) {
                // A built list is blanked before it is built again, so it never shows twice.
                if (page == VIDEOS && action.equals("VIMEO_RETRIEVED")) {
                    VimeoFragment videos = (VimeoFragment) shown;
                    if (videos.sv != null) videos.blankVideos();
                    videos.refreshVideos();
                }
                if (page == STAFF) {
                    StaffFragment staff = (StaffFragment) shown;
                    if (staff.sv != null) staff.blankVideos();
                    staff.refreshVideos();
                }
            } else if (action.equals("GOT_NEW_VIMEO_IMAGE")) {
                // Images are swapped only once the list has been built, that is, once sv is set.
                if (page == VIDEOS && ((VimeoFragment) shown).sv != null) ((VimeoFragment) shown).changeImages();
            } else if (action.equals("GOT_NEW_STAFF_IMAGE")) {
                if (page == STAFF && ((StaffFragment) shown).sv != null) ((StaffFragment) shown).changeImages();
            } else if (action.equals("CALENDAR_RETRIEVED") && page == CALENDAR) {
                ((CalendarFragment) shown).blankCalendar();
                ((CalendarFragment) shown).refreshCalendar();
            } else if (action.equals("TWITTER_RETRIEVED")) {
                // Cleared even when another page is shown; reopening Twitter builds a new page,
                // and open then fills its list through showTweets.
                authenticatingTwitter = false;
                if (page == TWITTER) open(TWITTER);
            } else if (action.equals("CLICKED_SERMON_ROW")) {
                showNoteDialog();
            } else if (action.equals("DOWNLOAD_PROGRESS") && page == SERMON) {
                ((MediaSermonDetails) shown).updateImageStatus();
            }
        }
    };

    /**
     * Reads the sermons sheet, newest first, with each series' art; the first row becomes the
     * chosen sermon and the Sermon page is rebuilt if shown.
     */
    private class LoadSermons extends AsyncTask<String, Void, List<HashMap<String, String>>> {
        /**
         * Filled on the worker thread and handed over to seriesBitmapArray only in onPostExecute,
         * on the UI thread.
         */
        List<Object[]> series = new ArrayList<Object[]>();

        @Override
        protected List<HashMap<String, String>> doInBackground(String... keys) {
            List<HashMap<String, String>> sermons = SheetFeed.read(keys[0]);
            List<String> names = new ArrayList<String>();
            for (HashMap<String, String> sermon : sermons) {
                // Only the first row of each series adds an entry, so series follow sheet order.
                // E.g. rows A, A, B give A then B, and each picture is fetched once.
                if (!names.contains(sermon.get("series"))) {
                    names.add(sermon.get("series"));
                    series.add(new Object[]{sermon.get("series"), SheetFeed.picture(sermon.get("image"))});
                }
            }
            return sermons;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> sermons) {
            // An empty or unreadable sheet leaves every chosen field as it was.
            if (sermons.isEmpty()) {
                return;
            }
            HashMap<String, String> newest = sermons.get(0);
            chosenSeries = newest.get("series");
            chosenSermonTitle = newest.get("title");
            chosenSermonSpeaker = newest.get("speaker");
            chosenSermonDate = newest.get("date");
            chosenSermonAudio = newest.get("audio");
            // Empty video or notes values become "N/A".
            chosenSermonVideo = newest.get("video").length() == 0 ? "N/A" : newest.get("video");
            chosenSermonNotes = newest.get("notes").length() == 0 ? "N/A" : newest.get("notes");
            chosenSeriesDescription = newest.get("description");
            seriesBitmapArray = series;
            chosenSeriesInt = 0;
            // The newest row's series was added first, so index 0 is its art.
            currentSeriesBitmap = (Bitmap) series.get(chosenSeriesInt)[1];
            if (page == SERMON) {
                // The page is recreated rather than updated, so every field it shows is read
                // afresh.
                open(SERMON);
            }
        }
    }
}
