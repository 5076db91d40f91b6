package com.brilerex.thewalktampa;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads a public spreadsheet list feed into rows, one map per entry from column name to text, and
 * fetches the pictures the sheets point at. Call both off the UI thread.
 */
public class SheetFeed {

    /**
     * Returns the rows in sheet order; a feed that cannot be read gives an empty list.
     */
    public static List<HashMap<String, String>> read(String key) {
        List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        try {
            // The key is placed into the path as it is.
            HttpURLConnection con = (HttpURLConnection) new URL("https://spreadsheets.google.com/feeds/list/" + key + "/default/public/full").openConnection();
            // These bound both the connect and each read at 5 seconds. A timeout ends up in the
            // catch.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(con.getInputStream(), "UTF-8");
            HashMap<String, String> row = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // A row begins only at an entry tag. gsx: tags outside an entry are ignored.
                if (event == XmlPullParser.START_TAG && parser.getName().equals("entry")) {
                    row = new HashMap<String, String>();
                } else if (event == XmlPullParser.START_TAG && row != null && parser.getName().startsWith("gsx:")) {
                    // The column name is the tag without "gsx:", so gsx:title becomes "title".
                    // nextText moves past the end tag.
                    row.put(parser.getName().substring(4), parser.nextText());
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("entry")) {
                    rows.add(row);
                    row = null;
                }
            }
        } catch (Exception e) {
            // A failure partway through keeps the rows already completed.
            Log.v("Sheet Feed", "Failed to read sheet " + key + ": " + e);
        }
        return rows;
    }

    /**
     * Returns the decoded picture, or null when it cannot be fetched or decoded.
     */
    public static Bitmap picture(String url) {
        try {
            InputStream input = new URL(url).openStream();
            // Data that cannot be decoded gives null, not an exception.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
