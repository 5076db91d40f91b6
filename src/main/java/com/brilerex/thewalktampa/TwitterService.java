/*
 * Fetches a user timeline from the Twitter API in two chained background steps and publishes it as
 * a static JSONArray. onStartCommand starts DoBackgroundTask, which calls getBearer to POST the
 * app credentials to the OAuth2 token endpoint and store the resulting header value in the bearer
 * field. That task's onPostExecute starts DoBackgroundTask2, which sends a GET with that header in
 * useBearer. The response text is parsed into jsonArray, and a TWITTER_RETRIEVED broadcast tells
 * listeners to read it; bearer carries the token from the first step to the second.
 */
package com.brilerex.thewalktampa;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwitterService extends Service {

	public static Context context;
	public String urlToUse;
	/**
	 * Written by DoBackgroundTask2 on the main thread; receivers of TWITTER_RETRIEVED read it
	 * here, and it keeps its previous value when parsing throws.
	 */
	public static JSONArray jsonArray;
	/**
	 * Follows the service life cycle: reset on each start in onStartCommand and again in
	 * onDestroy.
	 */
	public static String stringToPass = "Pass this";
	/**
	 * Full Authorization header value, "Bearer " plus the token, set by getBearer; it is "empty"
	 * when the token response cannot be parsed, and null before the first request.
	 */
	public String bearer;
	public JSONObject tokenResponse;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		stringToPass = "Pass this with started service";
		
		Log.d("Starting Twitter Service", "Work better than Toast?");
		
        DoBackgroundTask doTask = new DoBackgroundTask();
	    // Runs on AsyncTask's default executor; because the task's onPostExecute launches the
	    // timeline request, the token is always requested first.
	    doTask.execute("https://api.twitter.com/1.1/statuses/user_timeline.json?screen_name=ExampleFeed");
		
	    // START_STICKY asks the system to recreate the service if it is killed after this returns.
	    return START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service; binding returns no interface.
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stringToPass = "Pass this with service ended";
	}
	
	
	/**
	 * Sends a GET for the timeline with the header built by getBearer and returns the whole body,
	 * each line followed by a newline. It blocks on network I/O, so it runs on a worker thread and
	 * only after getBearer has finished; the status code is not checked, so an error body is
	 * returned like any other.
	 */
	public String useBearer(String url)
			throws ClientProtocolException, IOException {
		
		// Create Apache HttpClient
		HttpParams httpParameters = new BasicHttpParams();

		HttpClient httpclient = new DefaultHttpClient(httpParameters);

		HttpGet httpget = new HttpGet(
				"https://api.twitter.com/1.1/statuses/user_timeline.json?screen_name=ExampleFeed");

		httpget.setHeader("Authorization", bearer);
		httpget.setHeader("Content-type", "application/json");

		HttpResponse response = httpclient.execute(httpget);
		InputStream inputStream = response.getEntity().getContent();

		// gets response and calls method to convert to String
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream, "UTF-8"), 8);
		StringBuilder builder = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			builder.append(line + "\n");
		}
		Log.v("Twitter Info", "Twitter: " + builder);
		return builder.toString();

	}	
	
	/**
	 * Exchanges the consumer key and secret for an application-only token using the
	 * client_credentials grant, storing "Bearer " plus access_token in the bearer field for
	 * useBearer.
	 */
	public String getBearer(String url)
			throws ClientProtocolException, IOException {
		Log.v("Trying Bearer", "Trying Bearer");
		HttpParams httpParameters = new BasicHttpParams();
		
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost("https://api.twitter.com/oauth2/token");
	
		String consumerKey = "YOUR_CONSUMER_KEY";
		String consumerSecret = "YOUR_CONSUMER_SECRET";
		
		  // Basic credentials are key and secret joined by a colon, then Base64 encoded; NO_WRAP
		  // keeps the result on one line so it fits in a single header.
		  String auth = Base64.encodeToString((consumerKey+':'+consumerSecret).getBytes(), Base64.NO_WRAP);
		    
		    httppost.setHeader("Authorization", "Basic " +  auth);
			httppost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			// Form-encoded body requesting the client credentials grant, matching the Content-Type
			// set above.
			StringEntity grantEntity = new StringEntity("grant_type=client_credentials");
			httppost.setEntity(grantEntity);
		
		    InputStream inputStream = httpclient.execute(httppost).getEntity().getContent();

		// gets response and calls method to convert to String
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream, "UTF-8"), 8);
		StringBuilder builder = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			builder.append(line + "\n");
		}

		// Reset before parsing so a failed parse leaves "empty" rather than a token from an
		// earlier call.
		bearer = "empty";
		
		  try {
		    tokenResponse = new JSONObject(builder.toString());
		    bearer = "Bearer " + tokenResponse.getString("access_token");
		  } catch (JSONException e) {
			Log.v("JSON Fail", "JSON!!!!!!!!!!");
		    e.printStackTrace();
		  }
		
		// Logs only whether a token is present; the token value itself is not written to the log.
		Log.v("Got Bearer", "Bearer: " + (bearer != null && bearer.startsWith("Bearer ") ? "present" : bearer));
		return "bearer";
		
	}
	
	
	/**
	 * Signs a GET with the user token and secret through MainActivity's OAuth consumer, then
	 * returns the body with line breaks removed. It returns an empty string on a non-200 status or
	 * network exception; if signing throws, the request is sent unsigned.
	 */
	public String readJSONFeed(String URL) {
		// download the JSON file, convert to String
		StringBuilder stringBuilder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(URL);

		HttpParams p = new BasicHttpParams();
		// Turns off the Expect: 100-continue handshake for this request.
		HttpProtocolParams.setUseExpectContinue(p, false);
		httpGet.setParams(p);

		try {
			String token = MainActivity.twitterUserKey;
			String tokenSecret  = MainActivity.twitterUserSecret;
			
			try {
				MainActivity.httpOauthConsumer.setTokenWithSecret(token, tokenSecret);
				MainActivity.httpOauthConsumer.sign(httpGet);
				
			} catch (Exception e) {
			}
			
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

	private int DownloadFile(URL url) {

		return 100;
	}
	
	/**
	 * First step: fetches the token on a worker thread and returns "fail" if the network call
	 * throws.
	 */
	private class DoBackgroundTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			try {
				return getBearer(urls[0]);
			} catch (ClientProtocolException e) {
				Log.v("Failed in Do Background", "Bearer fail");
				e.printStackTrace();
			} catch (IOException e) {
				Log.v("Failed in Do Background", "Bearer fail 2");
				e.printStackTrace();
			}
			
			return "fail";
			
		}
		
		@Override
		protected void onPostExecute(String result) {
	    	try {
				DoBackgroundTask2 doTask2 = new DoBackgroundTask2();
				// Started here so the timeline request runs only after getBearer has set bearer.
				doTask2.execute("https://api.twitter.com/1.1/statuses/user_timeline.json?screen_name=ExampleFeed");

	    	} catch (Exception e) {
				e.printStackTrace();
			}
	    	stopSelf();   	
	    }
	}
	
	/**
	 * Second step: fetches the timeline with the bearer header and publishes the parsed array.
	 */
	private class DoBackgroundTask2 extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			try {
				Log.v("Using Bearer", "Using Bearer: " + (bearer != null && bearer.startsWith("Bearer ") ? "present" : bearer));
				return useBearer(urls[0]);
			} catch (ClientProtocolException e) {
				Log.v("Failed in Do Background", "Bearer fail");
				e.printStackTrace();
			} catch (IOException e) {
				Log.v("Failed in Do Background", "Bearer fail 2");
				e.printStackTrace();
			}
			
			return "fail";
			
		}
		
		@Override
		protected void onPostExecute(String result) {
	    	try {

				// Throws if the body is not a JSON array, for example "fail" or an error object;
				// the catch then skips the broadcast and leaves jsonArray unchanged.
				jsonArray = new JSONArray(result);    
				
	            Intent i = new Intent();    
	            i.setAction("TWITTER_RETRIEVED");   
	            // Receivers of this action read the static jsonArray.
	            getBaseContext().sendBroadcast(i);

	    	} catch (Exception e) {
				e.printStackTrace();
			}
	    	stopSelf();   	

	    }
	}
	
}
