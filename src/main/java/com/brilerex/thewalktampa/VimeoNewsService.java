/*
 * Fetches a JSON video list from a Vimeo channel endpoint in the background and turns the first
 * entry's id into a player link stored in MainActivity.vimeoNewsLink. onStartCommand starts
 * DoBackgroundTask; its doInBackground calls readJSONFeed, and its onPostExecute parses the text
 * into the static jsonArray and then stops the service.
 */
package com.brilerex.thewalktampa;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class VimeoNewsService extends Service {
	
	public static JSONArray jsonArray;	
	String renewalString = "blank";
	int itemCount = 0;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("Starting Vimeo News Check", "Checking for Vimeo News Link");
		
		String feedUrl = "http://vimeo.com/api/v2/channel/772886/videos.json";
		
		// From Honeycomb on, AsyncTask.execute runs tasks one at a time; the thread pool executor
		// lets this fetch run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					feedUrl);
		} else {
			new DoBackgroundTask().execute(feedUrl);
		}

		return START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	/**
	 * Returns the body with line breaks removed, or an empty string when the status is not 200 or
	 * the request throws; an empty string then fails JSON parsing in onPostExecute.
	 */
	public String readJSONFeed(String URL) {
		// download the JSON file, convert to String
	    Log.e("JSON", "Started");
		StringBuilder stringBuilder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(URL);

		try {
			HttpResponse response = client.execute(httpGet);
			
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
			    Log.e("JSON", "Good code status");
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					stringBuilder.append(line);
				}
			} else {
			    Log.e("JSON", "Failed to download file");
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return stringBuilder.toString();
		
	}
	
	// internal class to perform the JSON fetching outside the UI thread
	private class DoBackgroundTask extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... urls) {
			
			return readJSONFeed(urls[0]);
			
		}
		
		@Override
		protected void onPostExecute(String result) {
	    	try {
				// An empty or non-array body throws here, and an empty array throws at
				// getJSONObject(0); either way the catch leaves vimeoNewsLink unchanged and the
				// service still stops.
				jsonArray = new JSONArray(result);
				
				Log.v("Vimeo JSON Feed", "Vimeo News Link: " + jsonArray.getJSONObject(0).get("id"));
				MainActivity.vimeoNewsLink = "http://player.vimeo.com/video/" + jsonArray.getJSONObject(0).get("id");

	    	} catch (Exception e) {
				e.printStackTrace();
			}
	    	
	    	stopSelf();

	    }
	}
	

}
