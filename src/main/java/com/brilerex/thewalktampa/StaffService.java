/*
 * Downloads a spreadsheet list feed when the service is started and parses each entry's gsx:name,
 * gsx:position, gsx:facebook, gsx:email, gsx:call, gsx:text and gsx:picture values into the public
 * static lists, so that one index across all lists describes one staff row. When parsing ends it
 * broadcasts LOADED_STAFF_DATA and stops itself. Each picture value containing "http" starts its
 * own DownloadImageTask. A decoded image replaces that row's placeholder in bitmaps and broadcasts
 * GOT_NEW_STAFF_IMAGE. Image tasks run apart from the feed task, so their broadcasts can come
 * before or after LOADED_STAFF_DATA, and even after stopSelf.
 */
package com.brilerex.thewalktampa;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class StaffService extends Service {
    /**
     * Each list holds one element per feed entry and is read by index. Every list is replaced by a
     * new one when a feed task starts, so a reference taken before a reload keeps the old rows.
     */
    public static List positions;
    public static List names;
    public static List facebook;
    public static List email;
    public static List phone;
    public static List text;
    public static List pictures;
    /**
     * Kept the same length as pictures. Each element starts as placeholder and is swapped for the
     * downloaded Bitmap at the matching index.
     */
    public static List bitmaps;
    /**
     * Decoded from R.drawable.staff_pics_placeholder at the start of each feed run. The same
     * Bitmap object fills every row that has no downloaded image.
     */
    public static Bitmap placeholder;
    public static Context context;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Starting Service", "Starting Notification Servie");
        // executeOnExecutor exists from Honeycomb on, so earlier releases fall back to execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/default/public/full");
        } else {
            new DoBackgroundTask().execute("https://spreadsheets.google.com/feeds/list/SPREADSHEET_KEY/default/public/full");
        }
        // START_STICKY asks the system to recreate the service after it is killed. Each
        // onStartCommand call starts a new feed task, which resets all lists.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, so binding returns no interface.
        return null;
    }

    /**
     * Returns the response stream only for HTTP 200; any other status returns null without an
     * exception. Failures while connecting are logged and rethrown as IOException("Error
     * connection"), and a non-HTTP URL throws IOException("Not an HTTP connection").
     */
    private InputStream OpenHttpConnection(String urlString) throws IOException
    {
        InputStream in = null;
        int response = -1;

        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();

        if (conn instanceof HttpURLConnection) {
            try {
                HttpURLConnection httpConn = (HttpURLConnection) conn;
                httpConn.setAllowUserInteraction(false);
                httpConn.setInstanceFollowRedirects(true);
                httpConn.setRequestMethod("GET");
                httpConn.connect();

                response = httpConn.getResponseCode();
                if (response == HttpURLConnection.HTTP_OK) {
                    in = httpConn.getInputStream();
                }
            } catch (Exception ex) {
                Log.d("Networking", ex.getLocalizedMessage());
                throw new IOException("Error connection");
            }
        } else {
            throw new IOException("Not an HTTP connection");
        }

        return in;
    }

    /**
     * Returns null instead of throwing when opening the connection or its stream fails, so callers
     * must check for null.
     */
    public InputStream getInputStream(URL url) {
        try {
            return url.openConnection().getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Runs on a DownloadImageTask worker thread. A failure while connecting or decoding leaves
     * bitmap null, since the catch is empty and BitmapFactory.decodeStream returns null for data
     * it cannot decode. The row then keeps its placeholder and no broadcast is sent.
     */
    private Object[] DownloadImage(String ImageURL) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(ImageURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);

            input.close();
        } catch (Exception e) {
        }
        Log.v("Got to end of retrieval", "For url: "+ImageURL);
        if(bitmap != null) {
            Log.d("Good Bitmap In Array?","YES");
            // Every index is checked, so a URL used by two rows fills both and sends one broadcast
            // per match. For example, pictures ["a","b","a"] with URL "a" updates indexes 0 and 2.
            for (int i = 0; i < pictures.size(); i++) {
                if (pictures.get(i).equals(ImageURL)) {
                    // The placeholder went into bitmaps with the URL, before the download
                    // started, so the index already exists.
                    bitmaps.set(i, bitmap);
                    Intent intent = new Intent();
                    intent.setAction("GOT_NEW_STAFF_IMAGE");
                    getBaseContext().sendBroadcast(intent);
                }
            }
        }
        // Both elements hold the requested URL. The image itself reaches readers through bitmaps
        // and the broadcast.
        return new Object[]{ImageURL,ImageURL};
    }

    /**
     * Calls DownloadImage for each given URL in turn on its worker thread. The feed parser starts
     * one task per picture URL, so from Honeycomb on the downloads of different rows run side by
     * side on the thread pool.
     */
    private class DownloadImageTask extends AsyncTask<String, Bitmap, String> {

        protected String doInBackground(String... urls) {
            for(int a = 0; a < urls.length; a++) {
                DownloadImage(urls[a]);
            }
            return "";
        }


        protected void onPostExecute(Object[] b) {

        }

        @Override
        protected void onProgressUpdate(Bitmap... values) {

        }
    }

    /**
     * Downloads and parses the feed on a worker thread, then broadcasts from onPostExecute on the
     * main thread.
     */
    private class DoBackgroundTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls)
        {
            // The lists are recreated before the request, so a failed request leaves empty lists
            // rather than the previous run's rows.
            names = new ArrayList();
            positions = new ArrayList();
            facebook = new ArrayList();
            email = new ArrayList();
            phone = new ArrayList();
            text = new ArrayList();
            // Image downloads set bitmaps and read pictures on other threads while this one adds.
            pictures = Collections.synchronizedList(new ArrayList());
            bitmaps = Collections.synchronizedList(new ArrayList());
            placeholder = BitmapFactory.decodeResource(getResources(),R.drawable.staff_pics_placeholder);

            try
            {
                URL url = new URL(urls[0]);

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                // Without namespace awareness getName() returns the prefixed name, which is why
                // tags are matched as "gsx:name" and so on.
                factory.setNamespaceAware(false);
                XmlPullParser parser = factory.newPullParser();

                try {
                    //use HttpUrlConnection to get response (xml feed)
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    // A connect timeout lands in the catch below. A read timeout while parsing
                    // reaches the outer IOException catch.
                    con.setConnectTimeout(5000);
                    con.setReadTimeout(5000);
                    con.setRequestMethod("GET");
                    con.connect();

                    parser.setInput(con.getInputStream(), "UTF-8");
                }
                catch (IOException e2)
                {
                    Log.v("Failed","Failed to get Podcast Feed");
                    // Returning normally still runs onPostExecute, so LOADED_STAFF_DATA is
                    // broadcast with all lists empty.
                    return "nothing";
                }

                int eventType = parser.getEventType();
                // True between <entry> and </entry>; gsx tags outside an entry are ignored.
                boolean inEntry = false;
                // Counts finished entries, which shows when an entry produced no name.
                int rows = 0;

                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    String tagName;

                    switch (eventType)
                    {
                        case XmlPullParser.START_TAG:
                            tagName = parser.getName();

                            if (tagName.equalsIgnoreCase("entry"))
                            {
                                inEntry = true;
                            }
                            else if (tagName.equalsIgnoreCase("gsx:name"))
                            {
                                if (inEntry)
                                {
                                    // nextText() reads the element's text and leaves the parser on
                                    // its end tag, which parser.next() then passes. An empty
                                    // element gives "".
                                    String currentname = parser.nextText();
                                    names.add(currentname);
                                }
                            }
                            else if (tagName.equalsIgnoreCase("gsx:position"))
                            {
                                if (inEntry)
                                {
                                    String currentposition = parser.nextText();
                                    positions.add(currentposition);
                                }
                            }
                            else if (tagName.equalsIgnoreCase("gsx:facebook"))
                            {
                                if (inEntry)
                                {
                                    String currentfacebook = parser.nextText();
                                    facebook.add(currentfacebook);
                                }
                            }
                            else if (tagName.equalsIgnoreCase("gsx:email"))
                            {
                                if (inEntry)
                                {
                                    String currentemail = parser.nextText();
                                    email.add(currentemail);
                                }
                            }
                            else if (tagName.equalsIgnoreCase("gsx:call"))
                            {
                                if (inEntry)
                                {
                                    String currentphone = parser.nextText();
                                    phone.add(currentphone);
                                }
                            }
                            else if (tagName.equalsIgnoreCase("gsx:text"))
                            {
                                if (inEntry)
                                {
                                    String currenttext = parser.nextText();
                                    text.add(currenttext);
                                }
                            }
                            else if (tagName.equalsIgnoreCase("gsx:picture"))
                            {
                                if (inEntry)
                                {
                                    String currentpic = parser.nextText();
                                    // The URL and its placeholder are added before any
                                    // download starts, so DownloadImage can find its index by
                                    // matching the URL and replace the placeholder there.
                                    pictures.add(currentpic);
                                    bitmaps.add(placeholder);
                                    // Only values containing "http" are downloaded; any other
                                    // value keeps the placeholder in bitmaps.
                                    if(currentpic != null && currentpic.length()> 0) {
                                        if(currentpic.contains("http")) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                DownloadImageTask imageTask = new DownloadImageTask();
                                                imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentpic);
                                            } else {
                                                DownloadImageTask imageTask = new DownloadImageTask();
                                                imageTask.execute(currentpic);
                                            }
                                        }
                                    }
                                }
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            tagName = parser.getName();
                            // Each </entry> pads every list that is shorter than names, keeping
                            // the lists the same length. For example, an entry with a name but no
                            // email gets "None". An entry with no gsx:name gets an empty name
                            // first, so its other fields stay on its own row.
                            if (tagName.equalsIgnoreCase("entry"))
                            {
                                inEntry = false;
                                rows++;
                                if(names.size() < rows) {
                                    names.add("");
                                }
                                if(positions.size() < names.size()) {
                                    positions.add("Unknown");
                                }
                                if(facebook.size() < names.size()) {
                                    facebook.add("None");
                                }
                                if(email.size() < names.size()) {
                                    email.add("None");
                                }
                                if(phone.size() < names.size()) {
                                    phone.add("None");
                                }
                                if(text.size() < names.size()) {
                                    text.add("None");
                                }
                                if(pictures.size() < names.size()) {
                                    pictures.add("None");
                                }
                                if(bitmaps.size() < names.size()) {
                                    // Only a row without gsx:picture gets its placeholder here;
                                    // a row with one got it together with its URL.
                                    bitmaps.add(placeholder);
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return names.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground returns, whether parsing succeeded or
            // not.
            try {

                Intent intent = new Intent();
                intent.setAction("LOADED_STAFF_DATA");
                getBaseContext().sendBroadcast(intent);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // Reached even if the broadcast throws, so every feed run ends the service.
            StaffService.this.stopSelf();
        }
    }

}
