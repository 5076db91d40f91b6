/*
 * Downloads a YouTube Data API playlist, turns each item into a map of display fields, and fetches
 * each thumbnail in its own background task, keeping results in static lists. The chain runs from
 * onStartCommand to DoBackgroundTask (readJSONFeed) to DoBackgroundParsing (parseJSONFeed), which
 * fills videoArray with placeholder bitmaps and starts one DownloadImageTask per item. Each
 * finished thumbnail updates matching entries and sends GOT_NEW_VIMEO_IMAGE; VIMEO_RETRIEVED with
 * gotAllVideoInfo marks the list as built. A parallel path through DoBackgroundTask2,
 * parseJSONFeed2 and DownloadImage2 uses default-size thumbnails and fills videoArray2.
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class VimeoService extends Service {
	
	public static JSONArray jsonArray;

	public static String stringToPass = "Pass this";
	/**
	 * Image tasks write bitmaps on pool threads while receivers read on the main thread, hence the
	 * synchronized wrapper; iterating still needs an explicit lock on the list, as DownloadImage
	 * takes.
	 */
	public static List<HashMap<String, Object>> videoArray = Collections.synchronizedList(new ArrayList<HashMap<String, Object>>());
	/**
	 * Filled by parseJSONFeed2; a plain ArrayList with no locking.
	 */
	public static List<HashMap<String, Object>> videoArray2 = new ArrayList<HashMap<String, Object>>();
	/**
	 * Decoded on each start and put into every new entry until DownloadImage replaces it.
	 */
	Bitmap placeholder;
	
	/**
	 * False from each start until a parsing task's onPostExecute; it marks that parsing finished,
	 * whether or not any items were added.
	 */
	public static boolean gotAllVideoInfo;
	
	
	public static Context context;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Drops results of a previous run so entries are not duplicated when the service starts
		// again.
		videoArray.clear();
		videoArray2.clear();
		
		stringToPass = "Pass this with started service";
		
		Log.d("Starting Vimeo Service", "Work better than Toast?");
		
		placeholder = BitmapFactory.decodeResource(getResources(),
				R.drawable.thewalk_placeholder);
		
		gotAllVideoInfo = false;
		
		// maxResults=25 means only the first page of up to 25 playlist items is requested.
		String feedUrl = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=25&playlistId=PLUVQTKlmujCCuK1n4o7KwJX12JJrnIbcs&key=YOUR_API_KEY";
		
		// From Honeycomb on, execute runs tasks one at a time; the thread pool lets this fetch
		// overlap other tasks.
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
		stringToPass = "Pass this with service ended";
	}
	
	/**
	 * Returns the body with line breaks removed, or an empty string on a non-200 status or any
	 * request exception.
	 */
	public String readJSONFeed(String URL) {
		// download the JSON file, convert to String
		StringBuilder stringBuilder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(URL);

		try {
			HttpResponse response = client.execute(httpGet);
			
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					stringBuilder.append(line);
				}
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

			// Parsing moves to another task because onPostExecute runs on the main thread; JSON
			// walking and launching the per-item downloads stay off it.
			DoBackgroundParsing doTask = new DoBackgroundParsing();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				doTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						result);
			} else {
				doTask.execute(result);
			}

	    }
	}
	
	/**
	 * Counterpart of DoBackgroundTask that hands the body to DoBackgroundParsing2 instead.
	 */
	private class DoBackgroundTask2 extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... urls) {

			return readJSONFeed(urls[0]);
			
		}
		
		@Override
		protected void onPostExecute(String result) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new DoBackgroundParsing2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						result);
			} else {
				new DoBackgroundParsing2().execute(result);
			}

	    }
	}
	
    private class DoBackgroundParsing extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... urls) {
			
			return parseJSONFeed(urls[0]);
			
		}
		
		@Override
		protected void onPostExecute(String result) {

			try {
    			// Set and broadcast once parsing returns; thumbnails may still be downloading, and
    			// each later one sends its own GOT_NEW_VIMEO_IMAGE.
    			VimeoService.gotAllVideoInfo = true;
				
	    		Intent i = new Intent();    
	            i.setAction("VIMEO_RETRIEVED");   
	            getBaseContext().sendBroadcast(i);
            
			} catch (Exception e){
				
			}
			

	    }
	}
    
    private class DoBackgroundParsing2 extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... urls) {

			return parseJSONFeed2(urls[0]);
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
    			VimeoService.gotAllVideoInfo = true;
				
	    		Intent i = new Intent();    
	            i.setAction("VIMEO_RETRIEVED");   
	            getBaseContext().sendBroadcast(i);
            
			} catch (Exception e){
				
			}
			

	    }
	}
	
	/**
	 * Builds one map per playlist item with keys date, title, description, id, thumbnail and
	 * bitmap, appends it to videoArray and starts that item's thumbnail download. A missing field
	 * or a parse error ends the loop, keeping the items already added. The fixed return string is
	 * not read by DoBackgroundParsing.
	 */
	public String parseJSONFeed(String newsfeedtoparse) {
		
		try {
		
			JSONObject obj = new JSONObject(newsfeedtoparse);
		
			Log.v("Item Count", "Array Items Here: " + obj.getJSONArray("items").length());
			
			for (int i = 0; i < obj.getJSONArray("items").length(); i++) {
				HashMap<String, Object> videoHashMap = new HashMap<String, Object>();

				// A publishedAt of the form yyyy-MM-ddTHH:mm:ss.000Z becomes yyyy-MM-dd HH:mm:ss
				// for the pattern below; one without the ".000Z" suffix fails to parse and ends
				// the loop.
				String isoTime = obj.getJSONArray("items").getJSONObject(i).getJSONObject("snippet").get("publishedAt").toString()
						.replace("T", " ")
						.replace(".000Z", "");
					
								    DateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");			    
								    
								    Date date = SDF.parse(isoTime); 
								    
								    // Parse and format both use the default time zone, so the
								    // shown day is the calendar day written in the feed.
								    SimpleDateFormat dateformatJava = new SimpleDateFormat("MM/dd/yyyy");

						    
								    String formattedDate = dateformatJava.format(date);	
				
				Log.v("Check Date", "Date is: " + formattedDate);
				videoHashMap.put("date", "Posted " + formattedDate);
				// Strips a fixed series prefix from the title; titles without it are kept as they
				// are.
				videoHashMap.put("title", obj.getJSONArray("items").getJSONObject(i).getJSONObject("snippet").get("title").toString().replace("JAM with Pastor Sam - ", ""));
				videoHashMap.put("description", obj.getJSONArray("items").getJSONObject(i).getJSONObject("snippet").get("description").toString());
				// The replace removes a feed URL prefix if present and leaves a plain video id
				// unchanged.
				videoHashMap.put("id", obj.getJSONArray("items").getJSONObject(i).getJSONObject("snippet").getJSONObject("resourceId").get("videoId").toString()
						.replace("http://gdata.youtube.com/feeds/api/videos/", ""));
				videoHashMap.put("thumbnail", obj.getJSONArray("items").getJSONObject(i).getJSONObject("snippet").getJSONObject("thumbnails")
						.getJSONObject("medium").get("url").toString());
				videoHashMap.put("bitmap", placeholder);
				// Added before its thumbnail download starts, so the download always finds it.
				// The image tasks read the list on other threads, so access is synchronized.
				videoArray.add(videoHashMap);
				
				// The URL passed here is the same string stored under "thumbnail", which is how
				// DownloadImage finds this entry.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							obj.getJSONArray("items").getJSONObject(i).getJSONObject("snippet")
							.getJSONObject("thumbnails").getJSONObject("medium").get("url").toString());
				} else {
					new DownloadImageTask().execute(obj.getJSONArray("items").getJSONObject(i).getJSONObject("snippet")
							.getJSONObject("thumbnails").getJSONObject("medium").get("url").toString());
				}
			}
			
        } catch (Exception e) {
           e.printStackTrace();
        }

		
		// Stops the service once all downloads are queued; the started AsyncTasks keep running on
		// their own threads.
		stopSelf();
		return "unused string";
	}
	
	/**
	 * Runs DownloadImage for each URL given; results land in videoArray, so the task's own return
	 * value carries nothing.
	 */
	private class DownloadImageTask extends AsyncTask<String, Bitmap, String> {

		protected String doInBackground(String... params) {

			for (int i = 0; i < params.length; i++) {

				DownloadImage(params[i]);

			}
			return "";
		}

		protected void onProgressUpdate(Bitmap... progress) {

		}

		protected void onPostExecute(Object[] items) {


		}
	}
	
	/**
	 * Fetches and decodes one thumbnail over HttpURLConnection, stores it in each videoArray entry
	 * whose thumbnail equals URL, then broadcasts GOT_NEW_VIMEO_IMAGE.
	 */
	private Object[] DownloadImage(String URL) {

		Bitmap bitmap = null;

		try {

			URL url = new URL(URL);

			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();

			bitmap = BitmapFactory.decodeStream(input);
			input.close();

		} catch (Exception e) {

		}

		// Holds the list lock for the whole scan, since synchronizedList does not lock iteration
		// by itself; items sharing a thumbnail URL all receive the bitmap.
		synchronized (videoArray) {
		for (int i = 0; i < videoArray.size(); i++) {

			if (videoArray.get(i).get("thumbnail").equals(URL)) {

				videoArray.get(i).put("bitmap", bitmap);

			}
		}
		}

		try {
			Intent i = new Intent();
			i.setAction("GOT_NEW_VIMEO_IMAGE");
			// Sent after each image so receivers can redraw; a failure to send is ignored.
			getBaseContext().sendBroadcast(i);
		} catch (Exception e) {

		}
		
		return new Object[] { URL, URL };
	}
	
	/**
	 * Same item mapping as parseJSONFeed, but keeps the full title, uses the default-size
	 * thumbnail, starts DownloadImageTask2, and appends to videoArray2 after starting that
	 * download.
	 */
	public String parseJSONFeed2(String newsfeedtoparse) {
		
		try {
						
			JSONObject obj = new JSONObject(newsfeedtoparse);
		
			Log.v("Item Count", "Array Items Here: " + obj.getJSONArray("items").length());
			
			for (int i = 0; i < obj.getJSONArray("items").length(); i++) {
				HashMap<String, Object> videoHashMap = new HashMap<String, Object>();

				String isoTime = obj.getJSONArray("items").getJSONObject(i).getJSONObject("snippet").get("publishedAt").toString()
						.replace("T", " ")
						.replace(".000Z", "");
					
								    DateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");			    
								    
								    Date date = SDF.parse(isoTime); 
								    
								    SimpleDateFormat dateformatJava = new SimpleDateFormat("MM/dd/yyyy");

						    
								    String formattedDate = dateformatJava.format(date);	
				
				Log.v("Check Date", "Date is: " + formattedDate);
				videoHashMap.put("date", "Posted " + formattedDate);
				videoHashMap.put("title", obj.getJSONArray("items").getJSONObject(i).getJSONObject("snippet").get("title").toString());
				videoHashMap.put("description", obj.getJSONArray("items").getJSONObject(i).getJSONObject("snippet").get("description").toString());
				videoHashMap.put("id", obj.getJSONArray("items").getJSONObject(i).getJSONObject("snippet").getJSONObject("resourceId").get("videoId").toString()
						.replace("http://gdata.youtube.com/feeds/api/videos/", ""));
				videoHashMap.put("thumbnail", obj.getJSONArray("items").getJSONObject(i).getJSONObject("snippet").getJSONObject("thumbnails")
						.getJSONObject("default").get("url").toString());
				videoHashMap.put("bitmap", placeholder);
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new DownloadImageTask2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							obj.getJSONArray("items").getJSONObject(i).getJSONObject("snippet")
							.getJSONObject("thumbnails").getJSONObject("default").get("url").toString());
				} else {
					new DownloadImageTask2().execute(obj.getJSONArray("items").getJSONObject(i).getJSONObject("snippet")
							.getJSONObject("thumbnails").getJSONObject("default").get("url").toString());
				}

				videoArray2.add(videoHashMap);
			}
			
        } catch (Exception e) {
           e.printStackTrace();
        }

		
		stopSelf();
		return "unused string";
	}
	
	private class DownloadImageTask2 extends AsyncTask<String, Bitmap, String> {

		protected String doInBackground(String... params) {

			for (int i = 0; i < params.length; i++) {

				DownloadImage2(params[i]);

			}
			return "";
		}

		protected void onProgressUpdate(Bitmap... progress) {

		}

		protected void onPostExecute(Object[] items) {


		}
	}
	
	/**
	 * Same steps as DownloadImage for videoArray2, fetching with HttpClient; BufferedHttpEntity
	 * reads the whole body into memory before it is decoded.
	 */
	private Object[] DownloadImage2(String URL) {
		Bitmap bitmap = null;

		try {
			HttpGet httpRequest = new HttpGet(URL);

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient
					.execute(httpRequest);

			HttpEntity entity = response.getEntity();
			BufferedHttpEntity b_entity = new BufferedHttpEntity(entity);
			InputStream input = b_entity.getContent();

			bitmap = BitmapFactory.decodeStream(input);
			input.close();

		} catch (Exception e) {

		}

		// Scans without a lock because videoArray2 is a plain list.
		for (int i = 0; i < videoArray2.size(); i++) {

			if (videoArray2.get(i).get("thumbnail").equals(URL)) {

				videoArray2.get(i).put("bitmap", bitmap);

			}
		}

		try {
			Intent i = new Intent();
			i.setAction("GOT_NEW_VIMEO_IMAGE");
			getBaseContext().sendBroadcast(i);
		} catch (Exception e) {

		}
		
		return new Object[] { URL, URL };
	}

	private int DownloadFile(URL url) {

		return 100;
	}
	
	
}
