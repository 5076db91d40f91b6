/*
 * Fetches the calendar sheet on a pooled background thread and turns each row into display fields
 * with event(), which parses the start and end text. Rows that throw while being converted are
 * logged and dropped. The finished list replaces calendarArray and sets gotCalendar on the UI
 * thread. CALENDAR_RETRIEVED carries no data, so receivers read the static list. An empty or
 * unreadable feed still ends with an empty list, the flag set and the broadcast sent.
 */
package com.brilerex.thewalktampa;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Loads the calendar sheet into calendarArray, one map per event in sheet order, in the keys
 * CalendarFragment reads, then broadcasts CALENDAR_RETRIEVED and stops.
 */
public class CalendarService extends Service {

    /**
     * Never reset here; it stays true once any load has finished.
     */
    public static boolean gotCalendar;
    public static List<HashMap<String, String>> calendarArray = new ArrayList<HashMap<String, String>>();
    static String CALENDAR_SPREADSHEET_KEY = "CALENDAR_SPREADSHEET_KEY";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, CALENDAR_SPREADSHEET_KEY);
        // START_STICKY lets the system recreate the service and call this again with a null
        // Intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Turns one sheet row into an event. A start with a time ("Mon, Jan 05, 2015 18:30") is a
     * timed event; a date alone ("Mon, Jan 05, 2015") is an all-day event, shown from 12:00 AM to
     * 12:00 AM. An empty end takes the start.
     */
    static HashMap<String, String> event(HashMap<String, String> row) throws ParseException {
        String start = row.get("start");
        // A null or empty end falls back to start, so such an event ends as it begins.
        String end = row.get("end") == null || row.get("end").length() == 0 ? start : row.get("end");
        // Missing url and email become empty strings so the length tests below can run on them.
        String url = row.get("url") == null ? "" : row.get("url");
        String email = row.get("email") == null ? "" : row.get("email");
        Date begin = parse(start);
        HashMap<String, String> event = new HashMap<String, String>();
        event.put("title", row.get("title"));
        event.put("details", row.get("details"));
        event.put("start", start);
        event.put("endForCal", end);
        // In an English locale, a start of "Mon, Jan 05, 2015 18:30" gives DayOfWeek Mon, month
        // Jan, day 05 and Time 6:30 PM.
        event.put("DayOfWeek", new SimpleDateFormat("EEE").format(begin));
        event.put("month", new SimpleDateFormat("MMM").format(begin));
        event.put("day", new SimpleDateFormat("dd").format(begin));
        event.put("Time", new SimpleDateFormat("h:mm a").format(begin));
        // An end without a time parses to midnight, so it shows 12:00 AM.
        event.put("end", new SimpleDateFormat("h:mm a").format(parse(end)));
        // RSVP needs both a "yes" in the rsvp column, in any case, and a non-empty url.
        event.put("RSVP", "yes".equalsIgnoreCase(row.get("rsvp")) && url.length() > 0 ? "YES" : "NO");
        if (email.length() > 0) {
            event.put("event email", email);
            event.put("extra", email);
            event.put("extraName", "Email");
        }
        // Runs after the email block, so a row with both keeps the url as extra and overwrites
        // extraName; with rsvp "yes" it reads RSVP, otherwise Website.
        if (url.length() > 0) {
            event.put("event url", url);
            event.put("extra", url);
            event.put("extraName", event.get("RSVP").equals("YES") ? "RSVP" : "Website");
        }
        return event;
    }

    static Date parse(String date) throws ParseException {
        // A colon picks the format, and HH:mm reads 24-hour time; text that does not match throws
        // ParseException, which event passes up. A new formatter is made on each call.
        return new SimpleDateFormat(date.contains(":") ? "EEE, MMM dd, yyyy HH:mm" : "EEE, MMM dd, yyyy", Locale.US).parse(date);
    }

    private class DoBackgroundTask extends AsyncTask<String, Void, List<HashMap<String, String>>> {
        @Override
        protected List<HashMap<String, String>> doInBackground(String... keys) {
            List<HashMap<String, String>> events = new ArrayList<HashMap<String, String>>();
            for (HashMap<String, String> row : SheetFeed.read(keys[0])) {
                // Catches any Exception, not only ParseException, so a row with no start column,
                // which makes parse throw on null, is skipped too.
                try {
                    events.add(event(row));
                } catch (Exception e) {
                    Log.v("Calendar", "Skipped an event that does not parse: " + row);
                }
            }
            return events;
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> events) {
            // The list reference is replaced rather than added to, so a second run does not
            // duplicate events.
            calendarArray = events;
            gotCalendar = true;
            Intent intent = new Intent();
            intent.setAction("CALENDAR_RETRIEVED");
            getBaseContext().sendBroadcast(intent);
            stopSelf();
        }
    }
}
