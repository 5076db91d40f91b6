/*
 * Checks the Home tiles, the Info rows, the Kids and Video options pages and the Reading plan
 * screen, with a fresh MainActivity in each test. Tiles and rows are found by their visible text.
 * The test then reads the next intent the activity started from Robolectric's shadow, which is
 * null when nothing started. Installed apps and the telephony feature are set on the shadow
 * package manager, and these change which intent is sent or which row appears. The Reading plan
 * tests check three SharedPreferences strings and the static reading fields of MainActivity after
 * the page sets them and after a restart.
 */
package com.brilerex.thewalktampa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Home tiles, the Info page, the Kids and Video options pages and the Reading plan.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeInfoReadingTest {

    MainActivity activity = Host.start().get();

    @After
    public void settle() throws Exception {
        Host.settle();
    }

    View screen() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Host.tap sends a real touch at the centre of the label, so the topmost clickable view there
     * gets it. The method then returns the next started intent, or null.
     */
    Intent tap(String label) {
        Host.tap(Host.find(screen(), label));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Clicks the label's parent, which is the row, directly instead of touching the screen.
     */
    Intent clickRow(String label) {
        ((View) Host.find(screen(), label).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Adds a package with only its name set to the shadow package manager, so an app check for
     * that name finds it installed.
     */
    static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    void openInfo() throws Exception {
        Host.openFromMenu(activity, "Info");
        // Polls until the Get Directions row is on screen, running services and idling the looper
        // between checks.
        Host.until(() -> Host.texts(screen()).contains("Get Directions"));
    }

    @Test
    public void homeTilesOpenTheirLinks() {
        // Each tile's intent data must equal its literal link exactly.
        assertEquals("https://docs.google.com/forms/d/e/CONNECT_CARD_FORM_ID/viewform", tap("Connect Card").getDataString());
        assertEquals("https://docs.google.com/forms/d/e/ASK_THE_PASTOR_FORM_ID/viewform", tap("Ask The Pastor").getDataString());
        assertEquals("https://docs.google.com/forms/d/e/NEXT_STEPS_FORM_ID/viewform", tap("Next Steps").getDataString());
        assertEquals("https://giving.example/giving", tap("Give").getDataString());
    }

    @Test
    public void theBibleTileOpensTheBibleAppWhenInstalled() {
        install("com.sirma.mobile.bible.android");
        assertEquals("youversion://bible", tap("Bible").getDataString());
    }

    @Test
    public void theBibleTileWithoutTheAppOffersItsDownload() {
        // Without the Bible app nothing starts, and a dialog appears instead.
        assertNull(tap("Bible"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must close the dialog without starting anything.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap("Bible");
        // A second tap brings a new dialog, whose positive button opens the app's store page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.sirma.mobile.bible.android&hl=en",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theNotesAndKidsTilesOpenTheirPagesAndBackReturnsHome() {
        tap("Notes & Announcements");
        assertTrue(activity.shown instanceof SermonNotesListFragment);
        // Back from each tile page must return to Home, which is checked after the Kids page.
        activity.onBackPressed();
        tap("Kids Ministry");
        assertTrue(activity.shown instanceof KidsOptionsFragment);
        activity.onBackPressed();
        assertTrue(activity.shown instanceof HomeFragment);
    }

    @Test
    public void infoRowsOpenTheirLinks() throws Exception {
        openInfo();
        // The destination coordinates appear in the link with six decimals.
        assertEquals("http://maps.google.com?daddr=27.900000, -82.400000", clickRow("Get Directions").getDataString());
        assertEquals("https://www.facebook.com/RiversideFellowshipPage/", clickRow("Like Us On Facebook").getDataString());
        // Once the Facebook app is installed, the same row wraps the page URL in the app's own
        // link.
        install("com.facebook.katana");
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/RiversideFellowshipPage/", clickRow("Like Us On Facebook").getDataString());
        assertEquals("https://docs.google.com/forms/d/e/FACILITY_REQUEST_FORM_ID/viewform", clickRow("Facility Request").getDataString());
        assertEquals("https://docs.google.com/forms/d/e/LEADERSHIP_REPORT_FORM_ID/viewform", clickRow("Leadership Report").getDataString());
        assertEquals("http://riverside.example", clickRow("Visit Our Website").getDataString());
        Intent email = clickRow("Email").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@riverside.example", email.getData().getSchemeSpecificPart());
    }

    @Test
    public void aSwipeOverThePageAfterARowScrolledTheListStillTurnsThePage() throws Exception {
        openInfo();
        // sv is the Info page's ScrollView, read directly from the fragment.
        ScrollView list = ((InfoFragment) activity.shown).sv;
        View row = (View) Host.find(screen(), "Get Directions").getParent();
        long now = SystemClock.uptimeMillis();
        // The finger goes down on a row, the list scrolls 100 px while it is down, and the finger
        // lifts on the same row. The scroll must stay at 100.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.scrollTo(0, 100);
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(100, list.getScrollY());
        View picture = ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        // The swipe runs from 10 px inside the right edge to x = 10. It is at a height 10 px above
        // the top picture's bottom after the 100 px scroll, so it lands inside the picture. It
        // must still turn the page.
        Host.swipe(list, list.getWidth() - 10, 10, picture.getBottom() - 100 - 10);
        assertTrue(activity.shown instanceof TwitterLoginFragment);
    }

    @Test
    public void theCallRowShowsOnlyOnADeviceWithAPhone() throws Exception {
        openInfo();
        assertFalse(Host.texts(screen()).contains("Call Riverside Fellowship"));
        // The row is decided when the page is built, so a new activity is started and Info is
        // reopened after turning telephony on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        activity = Host.start().get();
        openInfo();
        Intent call = clickRow("Call Riverside Fellowship");
        // The row opens the dialer rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:555-010-0199", call.getDataString());
    }

    @Test
    public void videoOptionsOpensFromTheMenu() {
        Host.openFromMenu(activity, "Video options");
        assertTrue(activity.shown instanceof VideoOptionsFragment);
    }

    /**
     * Spinner positions start at 0, so week and day are given from 1. For week 3, day 2, the
     * positions are 2 and 1.
     */
    void setReadingDay(int week, int day) {
        ((Spinner) activity.findViewById(R.id.weekSpinner)).setSelection(week - 1);
        ((Spinner) activity.findViewById(R.id.daySpinner)).setSelection(day - 1);
        activity.findViewById(R.id.setButton).performClick();
    }

    @Test
    public void setSavesTheReadingDayAndReturnsToThePageBefore() {
        // These are filled in beforehand so the test can see that setting a day empties them.
        F260ReadingService.references.add("John 1");
        F260ReadingService.scriptures.add("In the beginning");
        // Videos is opened first so that Set has a page before to return to.
        Host.openFromMenu(activity, "Videos");
        Host.openFromMenu(activity, "Reading plan");
        setReadingDay(3, 2);
        // Week and day are stored as strings, along with their joined form such as 3-2.
        SharedPreferences prefs = activity.getSharedPreferences("mosaicCincyPrefs", 0);
        assertEquals(List.of("3", "2", "3-2"), List.of(prefs.getString("readingWeek", ""),
                prefs.getString("readingDay", ""), prefs.getString("todayReadingString", "")));
        assertTrue(F260ReadingService.references.isEmpty() && F260ReadingService.scriptures.isEmpty());
        assertTrue(activity.shown instanceof VimeoFragment);
    }

    @Test
    public void aSavedReadingDaySurvivesARestart() {
        Host.openFromMenu(activity, "Reading plan");
        setReadingDay(4, 5);
        // Setting the statics to 1 means the restored 4-5 can only come from the saved preferences
        // read by the new activity.
        MainActivity.currentReadingWeek = 1;
        MainActivity.currentReadingDay = 1;
        activity = Host.start().get();
        assertEquals("4-5", MainActivity.todayReadingString);
        Host.openFromMenu(activity, "Reading plan");
        // Positions 3 and 4 are week 4 and day 5, one less than the numbers that were set.
        assertEquals(3, ((Spinner) activity.findViewById(R.id.weekSpinner)).getSelectedItemPosition());
        assertEquals(4, ((Spinner) activity.findViewById(R.id.daySpinner)).getSelectedItemPosition());
    }
}
