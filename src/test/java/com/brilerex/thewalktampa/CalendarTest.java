/*
 * Drives the Calendar page and checks what it shows for the loaded calendar: the event list, the
 * details dialogs, the Add to Calendar intents and the Register chooser. Each test gets a new
 * MainActivity, and Host.settle runs after each one. Most behaviours are checked in both list
 * builds. In firstBuild the calendar loads before the page opens. In rebuild the page opens first
 * and the finished load then rebuilds it. Both helpers clear the static
 * CalendarService.gotCalendar flag and poll it with Host.until, which runs any started services
 * and idles the main looper.
 */
package com.brilerex.thewalktampa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Calendar page with the calendar sheet CalendarService reads from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * JUnit makes a new instance for each test, so each test starts a fresh activity that has
     * already gone through create, start and resume.
     */
    MainActivity activity = Host.start().get();

    @After
    public void settle() throws Exception {
        // Waits until the AsyncTask pool is quiet, so a load begun in this test cannot deliver
        // into the next test's activity.
        Host.settle();
    }

    void loadCalendar() throws Exception {
        // The flag is static and may still be true from an earlier test, and then until would
        // return at once. It must be cleared so the wait covers the service that this activity
        // started.
        CalendarService.gotCalendar = false;
        Host.until(() -> CalendarService.gotCalendar);
    }

    /**
     * Opens the page after the calendar has loaded, so onActivityCreated builds the list.
     */
    CalendarFragment firstBuild() throws Exception {
        // The calendar is ready before the page exists, so the page builds its list from data
        // already loaded.
        loadCalendar();
        Host.openFromMenu(activity, "Calendar");
        // shown is the page MainActivity is displaying, and the cast fails if the menu did not
        // open the Calendar page.
        return (CalendarFragment) activity.shown;
    }

    /**
     * Opens the page before the calendar arrives, so CALENDAR_RETRIEVED rebuilds the list.
     */
    CalendarFragment rebuild() throws Exception {
        CalendarService.gotCalendar = false;
        Host.openFromMenu(activity, "Calendar");
        // The service starts only after the page is open, so the load finishes while the page
        // already exists. Robolectric only queues the start; Host.until actually runs the service.
        activity.startService(new Intent(activity, CalendarService.class));
        Host.until(() -> CalendarService.gotCalendar);
        return (CalendarFragment) activity.shown;
    }

    /**
     * Searches depth first from view and collects every Button whose tag equals tag, visible or
     * not. It uses tag.equals, so a boxed Integer such as 0 matches an Integer tag on the view. It
     * returns an empty list, never null, when nothing matches.
     */
    static List<Button> buttons(View view, Object tag) {
        List<Button> found = new ArrayList<Button>();
        if (view instanceof Button && tag.equals(view.getTag())) found.add((Button) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(buttons(((ViewGroup) view).getChildAt(i), tag));
            }
        }
        return found;
    }

    void click(Object tag) {
        List<Button> found = buttons(activity.getWindow().getDecorView(), tag);
        // Exactly one match is required, so a tag that is missing or shared by two buttons fails
        // here instead of clicking the wrong one.
        assertEquals(1, found.size());
        found.get(0).performClick();
        // Idling lets the work posted by the click, such as showing a dialog, run before the test
        // reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the label of the dialog button, or null when the dialog hides it, so a test can tell
     * which of its three buttons a dialog offers.
     */
    static String button(AlertDialog dialog, int which) {
        Button button = dialog.getButton(which);
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : null;
    }

    static long time(String date) throws Exception {
        // Always parses in Locale.US and picks the pattern by whether the text holds a colon. For
        // example, "Fri, Jan 15, 2027 18:30" uses the pattern with a time, and "Sat, Jan 16, 2027"
        // gives midnight of that day in the default time zone.
        return new SimpleDateFormat(date.contains(":") ? "EEE, MMM dd, yyyy HH:mm" : "EEE, MMM dd, yyyy", Locale.US).parse(date).getTime();
    }

    @Test
    public void theListShowsEachEventWithItsDayTimesAndRegisterButton() throws Exception {
        CalendarFragment calendar = firstBuild();
        View screen = activity.getWindow().getDecorView();
        List<String> shown = Host.texts(screen);
        // Checks only that all these texts appear somewhere on screen, not their order.
        assertTrue(shown.containsAll(List.of("Jan", "15", "Community Dinner", "6:30 PM to 8:00 PM",
                "16", "Day of Service", "This Is An All Day Event", "Prayer Breakfast", "8:00 AM to 9:00 AM")));
        // Looks up the view with id 400 inside the row holding the event title. It must hold the
        // very bitmap the fragment keeps for that weekday, not a copy.
        ImageView friday = ((View) Host.find(screen, "Community Dinner").getParent()).findViewById(400);
        assertSame(calendar.friday, ((BitmapDrawable) friday.getDrawable()).getBitmap());
        ImageView saturday = ((View) Host.find(screen, "Day of Service").getParent()).findViewById(400);
        assertSame(calendar.saturday, ((BitmapDrawable) saturday.getDrawable()).getBitmap());
        // Only the event with RSVP yes and a url has a Register button (tagged with its row).
        assertEquals(1, buttons(screen, 0).size());
        assertEquals(0, buttons(screen, 1).size() + buttons(screen, 2).size());
    }

    @Test
    public void detailsShowTheEventWithItsEmailOrWebsiteButton() throws Exception {
        firstBuild();
        // The title check shows that the button tagged 350 opens the first event's details.
        click(350);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Community Dinner", shadowOf(dialog).getTitle().toString());
        assertEquals("Dinner in the fellowship hall. Bring a friend.", shadowOf(dialog).getMessage().toString());
        // In the first build, the RSVP link sits on the neutral button.
        assertEquals("RSVP", button(dialog, AlertDialog.BUTTON_NEUTRAL));
        // The button tagged 352 opens the third event, whose dialog offers an email address on the
        // positive button.
        click(352);
        assertEquals("Email", button(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Email starts a chooser. The intent it wraps has the address as the part of its data
        // after the scheme.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("prayer@example.org", email.getData().getSchemeSpecificPart());
        // The rebuilt list offers the same link through its extra button.
        rebuild();
        click(350);
        // In the rebuilt list, the same dialog puts RSVP on the positive button instead.
        assertEquals("RSVP", button(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void anEventWithNeitherEmailNorUrlOffersOnlyCloseInBothListBuilds() throws Exception {
        firstBuild();
        click(351);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a hidden button's null into "null". So the list reads [null, null,
        // Close] only when positive and neutral are both hidden and the negative button says
        // Close.
        assertEquals("[null, null, Close]", List.of(String.valueOf(button(dialog, AlertDialog.BUTTON_POSITIVE)),
                String.valueOf(button(dialog, AlertDialog.BUTTON_NEUTRAL)), button(dialog, AlertDialog.BUTTON_NEGATIVE)).toString());
        rebuild();
        // The rebuild must replace the first list rather than add to it, so the title appears
        // exactly once.
        assertEquals(1, Host.texts(activity.getWindow().getDecorView()).stream().filter("Day of Service"::equals).count());
        click(351);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[null, null, Close]", List.of(String.valueOf(button(dialog, AlertDialog.BUTTON_POSITIVE)),
                String.valueOf(button(dialog, AlertDialog.BUTTON_NEUTRAL)), button(dialog, AlertDialog.BUTTON_NEGATIVE)).toString());
    }

    @Test
    public void addToCalendarEditsAnEventWithItsTitleAndTimes() throws Exception {
        firstBuild();
        // The title check below shows that tag 1350 is the first event's Add to Calendar button.
        click(1350);
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("Community Dinner", event.getStringExtra(CalendarContract.Events.TITLE));
        // 18:30 to 20:00 is the list's 6:30 PM to 8:00 PM. Both are compared in milliseconds in
        // the default time zone.
        assertEquals(time("Fri, Jan 15, 2027 18:30"), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(time("Fri, Jan 15, 2027 20:00"), event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals(false, event.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
    }

    @Test
    public void addToCalendarReadsTheSheetsEnglishDatesOnAFrenchDevice() throws Exception {
        Locale before = Locale.getDefault();
        // Switching to a French default makes month and day names locale dependent, so these
        // checks show that the app still reads the English dates. The finally puts the old locale
        // back for later tests in the same JVM.
        Locale.setDefault(Locale.FRANCE);
        try {
            firstBuild();
            click(1350);
            assertEquals(time("Fri, Jan 15, 2027 18:30"), shadowOf(activity).getNextStartedActivity().getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
            // Both list builds are checked, the begin time in one and the end time in the other.
            rebuild();
            click(1350);
            assertEquals(time("Fri, Jan 15, 2027 20:00"), shadowOf(activity).getNextStartedActivity().getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aDateOnlyStartIsAnAllDayEventOnThatDate() throws Exception {
        firstBuild();
        // The second event's start has no time, so begin and end are both midnight of its date and
        // the all-day flag is set.
        click(1351);
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(true, event.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
        assertEquals(time("Sat, Jan 16, 2027"), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(time("Sat, Jan 16, 2027"), event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    @Test
    public void registerOffersTheEventsUrl() throws Exception {
        firstBuild();
        // Tag 0 is the single Register button, the one on row 0.
        click(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("RSVP With...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("https://events.example.org/dinner",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void aCalendarSheetTheServerLacksStillEndsTheSpinnerWithAnEmptyList() throws Exception {
        // The static key stays set for the whole JVM, so the finally must restore it or later
        // tests would load this missing sheet.
        CalendarService.CALENDAR_SPREADSHEET_KEY = "NO_SUCH_SHEET";
        try {
            CalendarFragment calendar = rebuild();
            // Even when the load fails, gotCalendar must become true, or rebuild would time out
            // after 20 s. The list stays empty and the spinner ends up hidden.
            assertEquals(0, CalendarService.calendarArray.size());
            assertEquals(ProgressBar.INVISIBLE, calendar.loadingSpinner.getVisibility());
        } finally {
            CalendarService.CALENDAR_SPREADSHEET_KEY = "CALENDAR_SPREADSHEET_KEY";
        }
    }
}
