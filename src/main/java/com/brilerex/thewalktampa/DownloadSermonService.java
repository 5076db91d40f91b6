/*
 * Saves and restores the downloaded-sermon lists in mosaicCincyPrefs. onStartCommand does its work
 * inline on the main thread: it turns each series' sermon maps into a JSON array under the series
 * name. The key list goes into its own JSON array, which keeps the order the map of series does
 * not. load() reverses this into fresh containers, so MainActivity's fields are replaced rather
 * than merged. Both halves catch JSONException and only log it.
 */
package com.brilerex.thewalktampa;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves MainActivity.downloadSeriesKeys and downloadSeriesBitmapArray as JSON in
 * mosaicCincyPrefs, where MainActivity reads them back at start, then stops.
 */
public class DownloadSermonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            JSONObject series = new JSONObject();
            // Walks the map, not downloadSeriesKeys, so each map entry is saved even when its name
            // is absent from the key list.
            for (String key : MainActivity.downloadSeriesBitmapArray.keySet()) {
                JSONArray sermons = new JSONArray();
                for (HashMap<String, String> sermon : MainActivity.downloadSeriesBitmapArray.get(key)) {
                    // Each sermon field becomes a property of the sermon's JSON object.
                    sermons.put(new JSONObject(sermon));
                }
                series.put(key, sermons);
            }
            SharedPreferences.Editor editor = getSharedPreferences("mosaicCincyPrefs", MODE_PRIVATE).edit();
            editor.putString("downloadSeriesKeys", new JSONArray(MainActivity.downloadSeriesKeys).toString());
            editor.putString("downloadSeriesBitmapArray", series.toString());
            // commit() writes synchronously, so the data is stored before stopSelf.
            editor.commit();
        } catch (JSONException e) {
            Log.v("Downloads", "Could not save the downloaded sermons: " + e);
        }
        // No background work is left, so the service stops at once.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reads back what onStartCommand saved, into MainActivity's lists.
     */
    static void load(SharedPreferences prefs) {
        // Fresh containers come first, so if parsing throws part way, MainActivity keeps the
        // entries read up to that point.
        MainActivity.downloadSeriesKeys = new ArrayList<String>();
        MainActivity.downloadSeriesBitmapArray = new HashMap<String, ArrayList<HashMap<String, String>>>();
        try {
            // The "[]" and "{}" defaults make a first launch yield empty lists.
            JSONArray keys = new JSONArray(prefs.getString("downloadSeriesKeys", "[]"));
            JSONObject series = new JSONObject(prefs.getString("downloadSeriesBitmapArray", "{}"));
            for (int i = 0; i < keys.length(); i++) {
                MainActivity.downloadSeriesKeys.add(keys.getString(i));
            }
            for (Iterator<String> names = series.keys(); names.hasNext(); ) {
                String name = names.next();
                ArrayList<HashMap<String, String>> sermons = new ArrayList<HashMap<String, String>>();
                JSONArray saved = series.getJSONArray(name);
                for (int i = 0; i < saved.length(); i++) {
                    HashMap<String, String> sermon = new HashMap<String, String>();
                    for (Iterator<String> fields = saved.getJSONObject(i).keys(); fields.hasNext(); ) {
                        String field = fields.next();
                        // Values are read back as strings, matching the String maps they came
                        // from.
                        sermon.put(field, saved.getJSONObject(i).getString(field));
                    }
                    sermons.add(sermon);
                }
                MainActivity.downloadSeriesBitmapArray.put(name, sermons);
            }
        } catch (JSONException e) {
            Log.v("Downloads", "Could not read the downloaded sermons: " + e);
        }
    }
}
