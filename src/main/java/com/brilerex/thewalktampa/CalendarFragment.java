/*
 * Shows the calendar entries held in CalendarService.calendarArray as a vertical list of rows
 * inside a ScrollView. Each entry is a map read by string keys such as "DayOfWeek", "month",
 * "day", "title", "Time", "end" and "RSVP". onActivityCreated adds a centered loading spinner and,
 * only when CalendarService.gotCalendar is set, builds the list at once. Otherwise blankCalendar
 * (clear and show the spinner) and then refreshCalendar (rebuild and hide it) are expected to be
 * called. Each row carries a details button that opens a dialog, an add-to-calendar button that
 * launches an event-editing intent, and, for RSVP entries, a register button. Every touch listener
 * shares the static scrolling flag and the scroll fields to tell a horizontal swipe from a
 * vertical scroll, and broadcasts "SWIPED_LEFT" or "SWIPED_RIGHT" for the activity.
 */
package com.brilerex.thewalktampa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements three listener interfaces whose callbacks at the bottom of the class do nothing. The
 * list's behaviour lives in the anonymous listeners created while rows are built.
 */
public class CalendarFragment extends Fragment implements AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
	
	/**
	 * Root view inflated in onCreateView; the build methods look views up through
	 * getActivity().findViewById rather than through this field.
	 */
	View view;

	/**
	 * Created in onActivityCreated, so blankCalendar and refreshCalendar must not run before it;
	 * until then this is null.
	 */
	ProgressBar loadingSpinner;
	
	public View.OnTouchListener gestureListener;
	
    RelativeLayout.LayoutParams rlParams;
    
    /**
     * Row counter reset to 0 at the start of every build and stored as each row's tag, so it
     * always equals the loop index i of that row.
     */
    int seriesTag;
    
    /**
     * Swipe thresholds in physical pixels, derived from fixed dp values in onActivityCreated so a
     * swipe covers the same physical distance on any screen density.
     */
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    
    /**
     * The ScrollView of the most recent build. Each build replaces it, and the touch listeners
     * read its scroll offset when an event arrives, so they always measure the current list.
     */
    ScrollView sv;
    
    /**
     * Day-of-week badges decoded once in onActivityCreated; every row's ImageView reuses one of
     * these seven bitmaps instead of decoding its own.
     */
    Bitmap monday;
	Bitmap tuesday;
	Bitmap wednesday;
	Bitmap thursday;
	Bitmap friday;
	Bitmap saturday;
	Bitmap sunday;
	Bitmap bar;
	
	/**
	 * Row index of the last tapped button. Dialog buttons read it when they are pressed, so it
	 * must not change between opening a dialog and choosing an action in it.
	 */
	int chosenCell;
	
	boolean buffering;
	boolean playingNow;
	
	String playTime;
    String lengthTime;
	
	TextView title;
	TextView currentTime;
	TextView endTime;
	
	ImageView slider;
	
	ProgressBar timeline;
    
    ImageView playButton;
    ImageView pauseButton;
    ImageView fastForwardButton;
    ImageView rewindButton;
    
    Handler handler = new Handler();
    
    int progressInt = 0;
    
    int timelineWidth;
    int trackPosition = 0;
    int positionToSwitchTo = 0;
    int locationMovingTo = 0;
    
    boolean preparing;
    
    int searchSpeed = 1000;
    int fastForwardIterations = 0;
    int rewindIterations = 0;
    
    double latitude;
    double longitude;
    
    boolean fastForwardPressed;
    boolean rewindPressed;
    
    VideoView videoView;
    
    MediaController mediaController;
    
    MediaPlayer mediaPlayer;
    
    ProgressBar preppingPodcastSpinner;
    
    ImageView playPauseButton;
    
    boolean timerCreated;
    
    boolean wasPlaying;

	boolean movingSlider;

	boolean movedSlider;
	
	StringBuffer buf;
	
	/**
	 * Scroll readings taken on ACTION_UP and ACTION_DOWN. All touch listeners share these fields,
	 * and the difference between the two readings decides whether a gesture counted as scrolling.
	 */
	float scrollPosition = 0;
	
	float oldScroll = 0;
	
	boolean fragmentHidden;
	
	/**
	 * Static, so one flag serves every listener and every instance of this fragment. ACTION_DOWN
	 * clears it; ACTION_CANCEL or a vertical scroll of more than 20 pixels sets it, and while it
	 * is true no swipe is broadcast.
	 */
	public static boolean scrolling;

    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned view to
     * the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
         
        view = inflater.inflate(R.layout.calendar_fragment, container, false);

        return view;
        
    }
    
    /**
     * Runs when the activity handles an orientation change itself instead of being recreated. It
     * hides the banner in landscape and shows it again in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
       
        super.onConfigurationChanged(newConfig);
        
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	
        	try{
            	
            	// 4000 is the id given to the banner image at the top of the list. If no list has
            	// been built, or blankCalendar removed it, findViewById returns null and the empty
            	// catch swallows the resulting exception.
            	ImageView banner = (ImageView)getActivity().findViewById(4000);
            	
            	banner.setVisibility(ImageView.GONE);
            	
            }
            
            catch(Exception e){}
        	
        }
        
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
        	
        	try{
        		
        		// Restores the banner on return to portrait, with the same null case absorbed by
        		// the catch.
        		ImageView banner = (ImageView)getActivity().findViewById(4000);
            	
            	banner.setVisibility(ImageView.VISIBLE);
            	
        	}
        	
        	catch(Exception e){}
        	
        }
        
    }
    
    /**
     * Adds the spinner, computes the swipe thresholds, decodes the badge bitmaps, then builds the
     * list only if the calendar data is already loaded. The thresholds and bitmaps are needed by
     * refreshCalendar too, so this must run before either rebuild method.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Coordinates are copied from MainActivity only when it reports an address; otherwise
        // latitude and longitude keep their default 0.0.
        if (MainActivity.gotAddress){
        	
        	latitude = MainActivity.latitude;
            longitude = MainActivity.longitude;
            
            Log.v("Success Comparison", "Lat: "+latitude + " vs " + MainActivity.latitude);
        	
        }
        
        // The spinner goes into the activity's main layout, not into the list holder, so
        // blankCalendar's removeAllViews on the holder does not remove it.
        RelativeLayout mainLayout = (RelativeLayout)getActivity().findViewById(R.id.mainLayout);
    	
        ContextThemeWrapper newContext;
        
		// API 11 and later get the Holo light dialog theme; older releases fall back to the plain
		// light theme, since Holo themes do not exist there.
		if (android.os.Build.VERSION.SDK_INT >= 11){
			newContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		}
		
		else {
			newContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
		}
        
        // Built with the themed context so the spinner takes that theme's look, and centered in
        // mainLayout by the CENTER_IN_PARENT rule.
        loadingSpinner = new ProgressBar(newContext);
    	RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    	
    	mainLayout.addView(loadingSpinner, spinnerParams);
    	
    	DisplayMetrics metrics = getResources().getDisplayMetrics();
        
        // Converts dp to pixels as dp * densityDpi / 160, rounded by adding 0.5 before truncation.
        // At densityDpi 480, 120 * 480 / 160 + 0.5 = 360.5, which truncates to 360 pixels.
        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * metrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * metrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * metrics.densityDpi / 160.0f + 0.5);
        
        // Decoded once here and then shared. A build that runs before these assignments would
        // leave every badge empty.
        monday = BitmapFactory.decodeResource(getResources(), R.drawable.gcal_monday);
        tuesday = BitmapFactory.decodeResource(getResources(), R.drawable.gcal_tuesday);
        wednesday = BitmapFactory.decodeResource(getResources(), R.drawable.gcal_wednesday);
        thursday = BitmapFactory.decodeResource(getResources(), R.drawable.gcal_thursday);
        friday = BitmapFactory.decodeResource(getResources(), R.drawable.gcal_friday);
        saturday = BitmapFactory.decodeResource(getResources(), R.drawable.gcal_saturday);
        sunday = BitmapFactory.decodeResource(getResources(), R.drawable.gcal_sunday);
        
        bar = BitmapFactory.decodeResource(getResources(), R.drawable.gcal_bar);
		
		// When the data is not ready the spinner stays visible and nothing is added; a later
		// refreshCalendar call fills the list.
		if (CalendarService.gotCalendar == true){
			
			loadingSpinner.setVisibility(ProgressBar.INVISIBLE);
        
        	// Container that receives the finished ScrollView. It is added only after all rows are
        	// built, so the list appears in one step.
        	RelativeLayout scrollHolder = (RelativeLayout)getActivity().findViewById(R.id.addToScrollActualMedia);
	      	 
	      	sv = new ScrollView(getActivity());
	      	
	      	RelativeLayout.LayoutParams scrollParams;
	    	
	      	// MATCH_PARENT is the constant -1, so the height stored in these params is -1. The
	      	// touch listeners later divide by that height.
	      	scrollParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    	
	    	sv.setLayoutParams(scrollParams);
	    	
		    // Fully transparent backgrounds on the ScrollView and the holder let the layout behind
		    // them show through.
		    sv.setBackgroundColor(0x00000000);
		    
		    sv.setVerticalFadingEdgeEnabled(false);
		    
		    // Vertical LinearLayout that holds the banner followed by one RelativeLayout per
		    // calendar entry, stacked in array order.
		    LinearLayout holder = new LinearLayout(getActivity());
	    	
	      	holder.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	        
	        holder.setBackgroundColor(0x00000000);
	        
	        holder.setOrientation(LinearLayout.VERTICAL);
	         
	        // Horizontal swipes that are not part of a vertical scroll are broadcast so the activity can switch pages
	        holder.setOnTouchListener(new View.OnTouchListener() {
	     	    
	    	    // Per-listener gesture state. initialx is the x of ACTION_DOWN and currentx the
	    	    // latest x, both relative to this view.
	    	    private int padding = 0;
	    	    private int initialx = 0;
	    	    private int currentx = 0;
	    	 
	    	    @Override
	    	    public boolean onTouch(View v, MotionEvent event) {
	  
	    	    	// A new gesture starts: the shared scrolling flag is cleared and the start
	    	    	// position and scroll offset are recorded.
	    	    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    	    		
	    	    		padding = 0;
	    	    		scrolling = false;
	    	    	    
	    	        	initialx = (int)event.getX();
	    	        	
	    	        	currentx = (int)event.getX();
	    	        	
	    	        	// The params height is -1, so this integer division yields the negated
	    	        	// scroll offset in pixels. A list scrolled 300 pixels down stores -300.
	    	        	oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
	    	        	
	    	        }
	    	        
	    	        // Tracks only the latest x; intermediate positions do not matter because only
	    	        // the net horizontal distance is compared on release.
	    	        if (event.getAction() == MotionEvent.ACTION_MOVE) {
	    	        	
	    	        	currentx = (int)event.getX();
	    	        } 
	    	        
	    	        // The ScrollView takes over a gesture it treats as a vertical scroll by
	    	        // sending ACTION_CANCEL to the child. Marking scrolling true here keeps a late
	    	        // ACTION_UP from being read as a swipe.
	    	        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
	    	        	
	    	        	scrolling = true;
	    	        	initialx = 0;
	    	        	
	    	        } 
	    	        
	    	        if (event.getAction() == MotionEvent.ACTION_UP) {
	    	        		
	    	        	// Same negated pixel offset as oldScroll, taken when the finger lifts.
	    	        	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
	    	        		
	    	        	if (scrolling == true){
	    	        		
		    	        	Log.v("Scroll Check", "Was Scrolling");
		    	        	
		    	        }
	    	        	
	    	        	// Absolute vertical scroll during the gesture in pixels. Going from offset
	    	        	// 0 to 300 gives oldScroll 0 and scrollPosition -300, a difference of 300.
	    	        	float scrollDif = scrollPosition - oldScroll;
	    	        	
	    	        	if (scrollDif < 0){
	    	        		
	    	        		scrollDif = -scrollDif;
	    	        		
	    	        	}
	    	        		
	    	        	float minScrollDif = 20f;
	    	        		
	    	        	// More than 20 pixels of scrolling marks the gesture as a scroll, so a
	    	        	// diagonal drag that moved the list does not also switch pages.
	    	        	if (scrollDif > minScrollDif){
	    	        			
	    	        		scrolling = true;
	    	        			
	    	        	}
	    	        		
	    	        	if (initialx == 0){
	    	        			
	    	        		Log.v("Returned", "Falsed");
	    	        			
	    	        	}
	    	        		
	    	            // Finger moved left by more than the threshold. With a threshold of 240, a
	    	            // press at x 500 released at x 200 gives 300 > 240, which broadcasts
	    	            // SWIPED_LEFT.
	    	            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
	    	            	
	    	            	Intent eventToSend = new Intent();
	    	    			// A plain broadcast with only an action string; the activity is
	    	    			// expected to register a receiver for these two actions.
	    	    			eventToSend.setAction("SWIPED_LEFT");
	    	    			
	    	        		getActivity().sendBroadcast(eventToSend);
	    	        		
	    	        		// State is reset after a broadcast so the next gesture starts from
	    	        		// zero.
	    	        		initialx = 0;
	    	        		padding = 0;
	    	        		currentx = 0;
	    	        		
	    	        		return true;
	    	        		
	    	        	}
	    	        	
	    	        	else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
	    	        		
	    	        		// Mirror case: a press at x 100 released at x 400 gives -100 + 400 =
	    	        		// 300, which exceeds a 240 threshold, so SWIPED_RIGHT is sent.
	    	        		Log.v("Swiped Right", "Media Swiped Right");
	    	        		
	    	        		Intent eventToSend = new Intent();
	    	    			eventToSend.setAction("SWIPED_RIGHT");
	    	    			
	    	        		getActivity().sendBroadcast(eventToSend);
	    	        		
	    	        		initialx = 0;
	    	        		padding = 0;
	    	        		currentx = 0;
	    	        		
	    	        		return true;
	    	        		
	    	        	}
	    	        	
	    	        	else{
	    	        		
	    	        		if (scrolling == true){
	    	        			
	    	        			Log.v("Flipped Scrolling", "Flipped");
	    	        			
	    	        		}
	    	        		
	    	        		// Neither direction passed the threshold, or the gesture was a scroll.
	    	        		// The state is reset and the event is still consumed by the return
	    	        		// below.
	    	        		initialx = 0;
			        		padding = 0;
			        		currentx = 0;
	    	        		
	    	        	}
	    	        		
	    	        }
	    	        
	    	        // The holder consumes every event so it keeps receiving the MOVE and UP of any
	    	        // gesture that starts on it.
	    	        return true;
	    	    }
	    	});
	        
	        sv.addView(holder);
	        
	        // Density factor, 1.0 at 160 dpi. Every dp size below is multiplied by it and
	        // truncated to int.
	        float scale = getActivity().getResources().getDisplayMetrics().density;
            
            ImageView banner = new ImageView(getActivity());
            
            // marginWidth is 5dp and border 1dp in pixels. At density 3 they are 15 and 3.
            int marginWidth = (int)(5.0f*scale);
            int border = (int)(1.0f*scale);
            
            // Width is the measured screen width plus 5dp, and height keeps a 450:1536 ratio to
            // that width plus 1dp. For width 1080 at density 3: 1080 * 450 / 1536 = 316 by integer
            // division, plus 3 gives 319.
            LinearLayout.LayoutParams bannerLayout = new LinearLayout.LayoutParams(MainActivity.Measuredwidth+marginWidth, ((MainActivity.Measuredwidth*450)/1536)+border);
            
            // onConfigurationChanged finds the banner by this id. It is the only view given 4000.
            banner.setId(4000);
            // Negative side margins of 1dp push the banner past both edges, which the extra width
            // above compensates for.
            bannerLayout.setMargins(-border,0,-border,0);
            banner.setImageResource(R.drawable.calendar_banner);
            banner.setScaleType(ImageView.ScaleType.FIT_XY);
            banner.setAdjustViewBounds(true);
            
            holder.addView(banner, bannerLayout);
	        
	        // Reset so row tags start at 0 for this build.
	        seriesTag = 0;
	        
	        // One row per calendar entry. An empty array leaves only the banner in the list.
	        for (int i = 0; i < CalendarService.calendarArray.size(); i++){
	        	
	        		// Each row is its own RelativeLayout, so the child ids 400 to 405 and 500
	        		// repeat in every row. Relative rules only resolve among siblings in the same
	        		// parent, so rows do not interfere.
	        		RelativeLayout nest = new RelativeLayout(getActivity());
		        	RelativeLayout.LayoutParams rl2;
		        	
		        	if (MainActivity.isTablet){
		        		
		        		rl2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		        		
		        	}
		        	
		        	else{
		        		
		        		rl2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		        		
		        	}
		        	
		        	// The row tag equals i; none of the shown listeners read it back.
		        	nest.setTag(seriesTag);
		        	
		        	ImageView weekDay = new ImageView(getActivity());
		    	
			    	// Id 400 is the anchor that the month and day labels sit to the right of.
			    	weekDay.setId(400);
			    	RelativeLayout.LayoutParams rl;
			    	
			    	if (MainActivity.isTablet){
			    		
			    		// Tablets get a larger badge, 40 x 133.5 dp against 25 x 84 dp on phones.
			    		rl = new RelativeLayout.LayoutParams((int) (40 * scale), (int) (133.5 * scale));
			    		
			    	}
			    	
			    	else{
			    		
			    		rl = new RelativeLayout.LayoutParams((int) (25 * scale), (int) (84 * scale));
			    		
			    	}
			    	
			    	rl.setMargins((int) (10 * scale),0,0,0);
			    	
			    	// The badge is chosen by the three-letter English day name. A value matching
			    	// none of the seven branches leaves the ImageView with no image, and a missing
			    	// key throws.
			    	if (CalendarService.calendarArray.get(i).get("DayOfWeek").equals("Mon")){
			    		
			    		weekDay.setImageBitmap(monday);
			    		
			    	}
			    	
			    	else if (CalendarService.calendarArray.get(i).get("DayOfWeek").equals("Tue")){
			    		
			    		weekDay.setImageBitmap(tuesday);
			    	}
			    	
			    	else if (CalendarService.calendarArray.get(i).get("DayOfWeek").equals("Wed")){
			    		
			    		weekDay.setImageBitmap(wednesday);
			    		
			    		// Only Wednesday gets an extra 10dp top margin; every other day keeps the
			    		// 10dp left margin alone.
			    		rl.setMargins((int) (10 * scale),(int) (10 * scale),0,0);
			    		
			    	}
			    	
			    	else if (CalendarService.calendarArray.get(i).get("DayOfWeek").equals("Thu")){
			    		
			    		weekDay.setImageBitmap(thursday);
			    		
			    	}
			    	
			    	else if (CalendarService.calendarArray.get(i).get("DayOfWeek").equals("Fri")){
			    		
			    		weekDay.setImageBitmap(friday);
			    		
			    	}
			    	
			    	else if (CalendarService.calendarArray.get(i).get("DayOfWeek").equals("Sat")){
			    		
			    		weekDay.setImageBitmap(saturday);
			    		
			    	}
			    	
			    	else if (CalendarService.calendarArray.get(i).get("DayOfWeek").equals("Sun")){
			    		
			    		weekDay.setImageBitmap(sunday);
			    		
			    	}
			    	
			    	nest.addView(weekDay, rl);
			    	
			    	TextView month = new TextView(getActivity().getBaseContext());
		    		
		    		// Month label, id 401. The day label and the divider are positioned against
		    		// it.
		    		month.setId(401);
		    		
		    		month.setTextColor(0xff000000);
		    		
		    		RelativeLayout.LayoutParams tvParams;
		    		
		    	    if (!MainActivity.isTablet){
		    	    	
		    	    	tvParams = new RelativeLayout.LayoutParams((int) (60 * scale), LayoutParams.WRAP_CONTENT);
		    	    	// COMPLEX_UNIT_DIP scales text with screen density but not with the user's
		    	    	// font-size preference, so these sizes stay fixed at a given density.
		    	    	month.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
		    	    	
		    	    }
		    	    
		    	    else{
		    	    	
		    	    	tvParams = new RelativeLayout.LayoutParams((int) (85 * scale), LayoutParams.WRAP_CONTENT);
		    	    	month.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42f);
		    	    	
		    	    }
		    		
		    		month.setTypeface(MainActivity.openSans);
		    		
		    		// The value is converted with toString, so a missing "month" key throws a
		    		// NullPointerException during the build.
		    		month.setText(CalendarService.calendarArray.get(i).get("month").toString());
		    		
		    		month.setGravity(Gravity.CENTER);
		    		
		    		month.setPadding(0,0,0,0);
		    		
		    		tvParams.addRule(RelativeLayout.RIGHT_OF, 400);
		    		
		    		// A -5dp left margin tucks the month text closer to the badge, and the bottom
		    		// margin of 5dp leaves room above the day number.
		    		tvParams.setMargins((int) (-5*scale), (int) (6*scale), 0, marginWidth);
		    		
		    		nest.addView(month, tvParams);
		    		
		    		TextView day = new TextView(getActivity().getBaseContext());
		    		
		    		day.setId(402);
		    		
		    		day.setTextColor(0xff000000);
		    		
		    		RelativeLayout.LayoutParams dayParams;
		    		
		    	    if (!MainActivity.isTablet){
		    	    	
		    	    	dayParams = new RelativeLayout.LayoutParams((int) (60 * scale), LayoutParams.WRAP_CONTENT);
		    	    	day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45f);
		    	    	
		    	    }
		    	    
		    	    else{
		    	    	
		    	    	dayParams = new RelativeLayout.LayoutParams((int) (85 * scale), LayoutParams.WRAP_CONTENT);
		    	    	day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65f);
		    	    	
		    	    }
		    		
		    		day.setTypeface(MainActivity.openSans);
		    		
		    		day.setText(CalendarService.calendarArray.get(i).get("day").toString());
		    		
		    		day.setGravity(Gravity.CENTER);
		    		
		    		day.setPadding(0,0,0,0);
		    		
		    		// The day number sits right of the badge and below the month. Its -15dp top
		    		// margin pulls it up under the month text.
		    		dayParams.addRule(RelativeLayout.RIGHT_OF, 400);
		    		dayParams.addRule(RelativeLayout.BELOW, 401);
		    		
		    		dayParams.setMargins((int) (-5*scale), (int) (-15*scale), 0, 0);
		    		
		    		nest.addView(day, dayParams);
			    	
		    		TextView pixel = new TextView(getActivity());
		    		
		    		RelativeLayout.LayoutParams rl3;
		    		
		    		// Id 403 is a thin vertical divider; the title and time texts are placed to
		    		// its right.
		    		pixel.setId(403);
		    		
		    	    if (MainActivity.isTablet){
		    	    	
		    	    	// Divider is 5dp wide and 100dp tall on tablets, and 1dp wide and 50dp
		    	    	// tall on phones.
		    	    	rl3 = new RelativeLayout.LayoutParams(marginWidth, (int) (100 * scale));
		    	    	rl3.setMargins((int) (10 * scale), (int) (23 * scale),0, 0);
		    	    	
		    	    }
		    	    
		    	    else{
		    	    	
		    	    	rl3 = new RelativeLayout.LayoutParams(border, (int) (50 * scale));
		    	    	rl3.setMargins((int) (2 * scale), (int) (23 * scale),0, 0);
		    	    	
		    	    }
		    	    
		    	    pixel.setBackgroundColor(Color.parseColor("#636363"));
		    		
		    	    // The divider follows the month label, whose fixed width (60dp or 85dp) keeps
		    	    // every row's divider at the same x.
		    	    rl3.addRule(RelativeLayout.RIGHT_OF, 401);
		    	    
		    		nest.addView(pixel, rl3);
		    		
		    		TextView type = new TextView(getActivity().getBaseContext());
		    		
		    		type.setTextColor(0xff000000);
		    		
		    		RelativeLayout.LayoutParams tvParams2;
		    		
		    		type.setId(404);
		    		
		    		// Titles are limited to two lines, and longer text ends in an ellipsis instead
		    		// of pushing the time line down.
		    		type.setMaxLines(2);
		    		type.setEllipsize(TextUtils.TruncateAt.END);
		    		
		    	    if (!MainActivity.isTablet){
		    	    	
		    	    	tvParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    	    	type.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
		    	    	
		    	    }
		    	    
		    	    else{
		    	    	
		    	    	tvParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    	    	type.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f);
		    	    	
		    	    }
		    		
		    		type.setTypeface(MainActivity.openSans);
		    		
		    		// Same toString call, so a missing "title" key throws during the build.
		    		type.setText(CalendarService.calendarArray.get(i).get("title").toString());
		    		
		    		type.setGravity(Gravity.CENTER);
		    		
		    		// MATCH_PARENT width combined with RIGHT_OF fills the space from the divider
		    		// to the row's right edge.
		    		tvParams2.setMargins(0,(int) (13*scale),0,0);
		    		type.setPadding((int) (10*scale),0,(int) (10*scale),0);
		    		
		    		tvParams2.addRule(RelativeLayout.RIGHT_OF,403);
		    		
		    		nest.addView(type, tvParams2);
		    		
		    		TextView address = new TextView(getActivity().getBaseContext());
		    		
		    		address.setTextColor(Color.DKGRAY);
		    		
		    		RelativeLayout.LayoutParams tvParams3;
		    		
		    		address.setId(405);
		    		
		    	    if (!MainActivity.isTablet){
		    	    	
		    	    	tvParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    	    	address.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
		    	    	
		    	    }
		    	    
		    	    else{
		    	    	
		    	    	tvParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    	    	address.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27f);
		    	    	
		    	    }
		    		
		    		address.setTypeface(MainActivity.openSans);
		    		
		    		// Shows the start and end texts joined by " to ". A missing "Time" or "end"
		    		// key throws.
		    		address.setText(CalendarService.calendarArray.get(i).get("Time").toString()+" to "+CalendarService.calendarArray.get(i).get("end").toString());
		    		
		    		// When both times read 12:00 AM the entry is treated as all-day, and the range
		    		// is replaced by a fixed sentence.
		    		if (address.getText().equals("12:00 AM to 12:00 AM")){
		    			
		    			address.setText("This Is An All Day Event");
		    			
		    		}
		    		
		    		address.setGravity(Gravity.CENTER);
		    		
		    		tvParams3.addRule(RelativeLayout.RIGHT_OF, 403);
		    		
		    		address.setPadding((int) (10*scale),0,(int) (10*scale),0);
		    		
		    		// Id 405 sits below the title; the button area is later placed below this
		    		// view.
		    		tvParams3.addRule(RelativeLayout.BELOW, 404);
		    		
		    		nest.addView(address, tvParams3);
		    		
		    		RelativeLayout linkHolder = new RelativeLayout(getActivity());
		    		
		    		// Id 5500 names the button area; the RSVP button's centering rule passes this
		    		// same number.
		    		linkHolder.setId(5500);
		    		
		    		RelativeLayout.LayoutParams rl42;
		    		
		    		// The button area is taller for RSVP entries so the register button fits under
		    		// the other two: 82dp against 50dp on phones, and 130dp against 80dp on
		    		// tablets.
		    		if (!MainActivity.isTablet){
		    			
		    			// Compares with equals on the stored value, so a missing "RSVP" key throws
		    			// a NullPointerException here.
		    			if (CalendarService.calendarArray.get(i).get("RSVP").equals("YES")){
		    				
		    				rl42 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(82*scale));
		    				
		    			}
		    			
		    			else
		    	    		
		    	    		rl42 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(50*scale));
		    	    	
		    	    }
		    			
		    	    else{
		    	    	
		    	    	if (CalendarService.calendarArray.get(i).get("RSVP").equals("YES")){
		    				
		    				rl42 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(130*scale));
		    				
		    			}
		    	    	
		    	    	else
		    	    		
		    	    		rl42 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(80*scale));
		    	    	
		    	    }
			    	    
			    	TextView pixel2 = new TextView(getActivity().getBaseContext());
		    		
		    		RelativeLayout.LayoutParams rl43;
		    		
		    		// Transparent 10dp spacer, id 500, centered horizontally. The details button
		    		// goes to its right and the add-to-calendar button to its left, splitting them
		    		// around the center.
		    		pixel2.setId(500);
		    		
		    	    if (!MainActivity.isTablet){
		    	    	
		    	    	rl43 = new RelativeLayout.LayoutParams((int) (10*scale), (int)(45*scale)); 
		    	    	
		    	    }
		    	    
		    	    else{
		    	    	
		    	    	rl43 = new RelativeLayout.LayoutParams((int)(10*scale), (int)(40*scale));
		    	    	
		    	    }
		    	    
		    	    pixel2.setBackgroundColor(Color.TRANSPARENT);
		    		
		    	    rl43.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    	    
		    		linkHolder.addView(pixel2, rl43);
			    	
			    	Button details = new Button(getActivity());
			    	
			    	// The tag encodes the row index with an offset of 350. Row 4 gets 354, and the
			    	// click handler subtracts 350 to get 4 back.
			    	details.setTag(350+i);
			    	
			    	RelativeLayout.LayoutParams buttonLayout;
			    	
			    	if (!MainActivity.isTablet){
			    		
			    		buttonLayout = new RelativeLayout.LayoutParams((int)(103.0f*scale), (int) (42.0f*scale));
			    		// Both size branches use the same background; that drawable supplies the
			    		// visible label, since the button text is set empty.
			    		details.setBackgroundResource(R.drawable.gcal_get_directions_big);
			    		
			    	}
			    		
			    	else{
			    		
			    		buttonLayout = new RelativeLayout.LayoutParams((int)(194.0f*scale), (int) (79.0f*scale));
			    		details.setBackgroundResource(R.drawable.gcal_get_directions_big);
			    		
			    	}
			    	
			    	buttonLayout.addRule(RelativeLayout.RIGHT_OF, 500);
			    	
			    	// Opens a dialog with the entry's title and details, plus optional buttons for
			    	// the entry's e-mail address and link.
			    	details.setOnClickListener(new View.OnClickListener(){
		        		
						public void onClick(View v) {
							
							Integer tag = (Integer) v.getTag();
							
							// Recovers the row index from the tag, for example 357 - 350 = 7.
							int result = tag.intValue()-350;
							
							Log.v("Pressed this Details", "Deatails is: "+result);
							
							// Stored in the field so the dialog's button listeners, which run
							// later, can find the same entry.
							chosenCell = result;
							
							// Everything below is inside a catch that ignores all exceptions. A
							// missing "title" or "details" key, or any failure building the
							// dialog, simply means no dialog appears.
							try{
							
								ContextThemeWrapper newContext;
								
								// Same API-level theme choice as the spinner's: Holo dialog theme
								// on API 11 and later.
								if (android.os.Build.VERSION.SDK_INT >= 11){
									newContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
								}
								
								else {
									newContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
								}
								
								AlertDialog.Builder alert = new AlertDialog.Builder(newContext);
								// Cancelable, so the back key closes the dialog without any
								// button.
								alert.setCancelable(true);
								alert.setTitle(CalendarService.calendarArray.get(chosenCell).get("title").toString());
								alert.setMessage(CalendarService.calendarArray.get(chosenCell).get("details").toString());
								
								// The Email button is offered only when the entry has an "event
								// email" key, whatever its value.
								if (CalendarService.calendarArray.get(chosenCell).containsKey("event email")){
									
									alert.setPositiveButton("Email", new DialogInterface.OnClickListener() {
					        			 
					        			public void onClick(DialogInterface dialog, int whichButton) {
					        				
					        				// Uri.fromParts builds a mailto URI from the address,
					        				// and ACTION_SENDTO with a mailto URI is answered by
					        				// e-mail apps.
					        				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						        					  "mailto",CalendarService.calendarArray.get(chosenCell).get("event email"), null));
						        			
						        			// Prefills the subject with the entry's title.
						        			intent.putExtra(Intent.EXTRA_SUBJECT, "Question about "+CalendarService.calendarArray.get(chosenCell).get("title").toString());
						        			
						        			// createChooser always shows the app picker, even if
						        			// one app is the default.
						        			startActivity(Intent.createChooser(intent, "Send email with..."));
					        			 	 		        			 
						        			dialog.dismiss();
					        			 
					        			 }});
									
								}
								
								// The neutral button appears only when an "event url" key exists.
								// Its label is RSVP for RSVP entries and Website otherwise.
								if (CalendarService.calendarArray.get(chosenCell).containsKey("event url")){
									
									String website = "Website";
									
									if (CalendarService.calendarArray.get(chosenCell).get("RSVP").equals("YES")){
										
										website = "RSVP";
										
									}
									
									alert.setNeutralButton(website, new DialogInterface.OnClickListener() {
					        			 
					        			public void onClick(DialogInterface dialog, int whichButton) {
					        			
					        				String websiteString = "Open Website With...";
					        				
					        				// The chooser title follows the same RSVP check as the
					        				// button label.
					        				if (CalendarService.calendarArray.get(chosenCell).get("RSVP").equals("YES")){
												
					        					websiteString = "RSVP With...";
												
											}
					        				
					        				// Opens the stored URL with ACTION_VIEW; any app that
					        				// can view that URI may be picked.
					        				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CalendarService.calendarArray.get(chosenCell).get("event url")));
					        				
					        				startActivity(Intent.createChooser(intent, websiteString));
				        				
					        				dialog.dismiss();
					        			 
					        			}});
									
								}
								
								// Close dismisses without any action; it is added for every entry.
								alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					        			 
					        			public void onClick(DialogInterface dialog, int whichButton) {
					        			    
					        			    dialog.dismiss();
		        			 
					        			 }});
				        		
					        	// create builds the dialog from all buttons added above, then show
					        	// displays it.
					        	alert.create().show();
					        	
							}
							
							catch(Exception e){}
						}
		        	});
			    	
			    	// Same swipe detection as the holder's, but it returns false unless a swipe is
			    	// recognized, so a plain tap still reaches the button's click handling.
			    	details.setOnTouchListener(new View.OnTouchListener() {
		      	    
		      	    private int padding = 0;
		      	    private int initialx = 0;
		      	    private int currentx = 0;
		      	 
		      	    @Override
		      	    public boolean onTouch(View v, android.view.MotionEvent event) {
		    	        		
		    	        	// Each button and row clears the shared flag on its own ACTION_DOWN,
		    	        	// because these views may receive the gesture first.
		    	        	if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    	        		
		    	        		padding = 0;
		    	        		
		    	        		scrolling = false;
		    	        		
		    	        		initialx = (int)event.getX();
		    	        		
		    	        		currentx = (int)event.getX();
		    	        		
		    	        		// Same negated pixel reading as in the holder listener, since the
		    	        		// ScrollView params height is -1.
		    	        		oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
		    	            }
		    	        
		    	        	if (event.getAction() == MotionEvent.ACTION_MOVE) {
		    	        			
		    	        		currentx = (int)event.getX();
		    	            } 
		    	        	
		    	        	if (event.getAction() == MotionEvent.ACTION_CANCEL) {
		    	        			
		    	        		// The ScrollView took over the gesture, so it counts as a scroll
		    	        		// and no swipe fires.
		    	        		scrolling = true;
		    	        		
		    	        		initialx = 0;
		    	        		
		    	            } 
		    	        	
		    	            if (event.getAction() == MotionEvent.ACTION_UP) {
		    	            	
		    	            	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
		    	            	
		    	            	float scrollDif = scrollPosition - oldScroll;
		    	            	
		    	            	if (scrollDif < 0){
		    	            		
		    	            		scrollDif = -scrollDif;
		    	            		
		    	            	}
		    	            	
		    	            	float minScrollDif = 20f;
		    	            	
		    	            	// Same 20-pixel rule: scrolling more than that during the press
		    	            	// blocks a swipe.
		    	            	if (scrollDif > minScrollDif){
		    	            		
		    	            		scrolling = true;
		    	            		
		    	            	}
		    	            	
			    	            // x is relative to the button, but only the difference between
			    	            // press and release is compared, so the offset cancels out.
			    	            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
			    	            	
			    		 			Intent eventToSend = new Intent();
			    	    			eventToSend.setAction("SWIPED_LEFT");
			    	    			
			    	        		getActivity().sendBroadcast(eventToSend);
			    	        		
			    	        		padding = 0;
			    	        		initialx = 0;
			    	        		currentx = 0;
			    	        		
			    	        		// Returning true for the ACTION_UP keeps the button's own
			    	        		// touch handling from seeing the release, so a swipe that ends
			    	        		// on the button does not also open the dialog.
			    	        		return true;
			    	        		
			    	        	}
			    	        	
			    	        	else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
			    	        		
			    		 			Intent eventToSend = new Intent();
			    	    			eventToSend.setAction("SWIPED_RIGHT");
			    	    			
			    	        		getActivity().sendBroadcast(eventToSend);
			    	        		
			    	        		padding = 0;
			    	        		initialx = 0;
			    	        		currentx = 0;
			    	        		
			    	        		return true;
			    	        		
			    	        	}
			    	        	
			    	        	else{
			    	        		
			    	        		padding = 0;
			    	        		initialx = 0;
			    	        		currentx = 0;
			    	        		
			    	        	}
			    	        		
			    	        }
		    	            
		    	        	// Returning false hands the event to the button's normal touch
		    	        	// handling, which produces the click.
		    	        	return false;
		    	    }
		      	});
			    	
			    	// Empty text because the background image carries the label; the size and
			    	// padding below only matter if text is set later.
			    	details.setText("");
			    	
			    	if (!MainActivity.isTablet)
			    		details.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
		    	    
		    	    else{
		    	    	
		    	    	details.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f);
		    	    	
		    	    }
			    	
			    	details.setPadding(0, (int)(2.0f*scale),0,0);
			    	
			    	linkHolder.addView(details, buttonLayout);
			    		
			    	RelativeLayout.LayoutParams buttonLayout2 = null;
			    		
			    	Button website = new Button(getActivity());
				    	
			    	// Offset 1350 keeps these tags apart from the details tags. Row 4 gets 1354,
			    	// and the handler subtracts 1350.
			    	website.setTag(1350+i);
			    		
			    	// Id 5501 is the anchor for the RSVP button, which is placed below it.
			    	website.setId(5501);
			    		
			    	if (!MainActivity.isTablet){
				    		
				    	buttonLayout2 = new RelativeLayout.LayoutParams((int)(103.0f*scale), (int) (42.0f*scale));
				    	website.setBackgroundResource(R.drawable.gcal_add_to_calendar_big);
				    		
				    }
				    		
				    else{
				    		
				    	buttonLayout2 = new RelativeLayout.LayoutParams((int)(194.0f*scale), (int) (79.0f*scale));
				    	website.setBackgroundResource(R.drawable.gcal_add_to_calendar_big);
				    		
				    }
				    	
			    	// Left of the centered spacer, mirroring the details button on its right.
			    	buttonLayout2.addRule(RelativeLayout.LEFT_OF, 500);
				    	
				    // Launches the calendar app's event editor prefilled with the entry's title
				    // and times.
				    website.setOnClickListener(new View.OnClickListener(){
			        		
						public void onClick(View v) {
							
							Integer tag = (Integer) v.getTag();
							
							int result = tag.intValue()-1350;
							
							Log.v("Pressed this Calendar", "Cal is: "+result);
							
							chosenCell = result;
							
							// "start" and "endForCal" are parsed, not the display texts "Time" and
							// "end". A missing key throws outside any catch.
							String startTime = CalendarService.calendarArray.get(chosenCell).get("start").toString();
							
							String endTime = CalendarService.calendarArray.get(chosenCell).get("endForCal").toString();
							
							Log.v("Start Date", "We are working with: "+CalendarService.calendarArray.get(chosenCell).get("endForCal").toString());
							
							boolean hasParseException = false;
        					
        					long startTimeInt = 0;
        					long endTimeInt = 0;
        					
							try{
								
								// Locale.US makes English day and month names parse on any device
								// language. The pattern expects a weekday, month name, day, year
								// and 24-hour time, and the time is read in the device's default
								// time zone.
								SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd, yyyy HH:mm", Locale.US);
								Date startTimeDate = sdf.parse(startTime);
								Date endTimeDate = sdf.parse(endTime);
								
	        					Log.v("Start Time Before", "Here we go: "+startTimeDate);
	        					
	        					startTimeInt = startTimeDate.getTime();
	        					endTimeInt = endTimeDate.getTime();
	        					
	        			    }

	        				catch (Exception e) {
	        					
	        					// Any failure, including a value without a time part, switches to
	        					// the date-only attempt below.
	        					hasParseException = true;
	        					
	        				}
							
							// Date-only entries are treated as all-day events starting and ending on the start date
							if (hasParseException == true){
								
								try{
									
									// A value with only weekday, month, day and year fails the
									// first pattern but matches this one. Both results are
									// midnight of the start date.
									SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);
									Date startTimeDate = sdf.parse(startTime);
									// End is parsed from the start text on purpose, so begin and
									// end are equal and the all-day check below marks the event.
									Date endTimeDate = sdf.parse(startTime);
									
		        					Log.v("Start Time Before", "Here we go: "+startTimeDate);
		        					
		        					startTimeInt = startTimeDate.getTime();
		        					endTimeInt = endTimeDate.getTime();
		        					
		        			    }
	
		        				catch (Exception e) {}
								
							}
							
							// ACTION_EDIT with the event item MIME type asks a calendar app to
							// open its new-event editor.
							Intent intent = new Intent(Intent.ACTION_EDIT);
							
							intent.setType("vnd.android.cursor.item/event");
							
							Log.v("Start Time", "Both times: "+startTimeInt+" "+endTimeInt);
							
							// CalendarContract exists from API 14, so its extra names are used
							// there.
							if (android.os.Build.VERSION.SDK_INT >= 14){
								
								// Equal begin and end, from the date-only path or identical parsed
								// times, mark the event as all-day.
								if (startTimeInt == endTimeInt){
									
									intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
									
								}
								
								// Times are in milliseconds since the epoch, as returned by
								// Date.getTime.
								intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimeInt);
					        	intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeInt);
								intent.putExtra(Events.TITLE, CalendarService.calendarArray.get(chosenCell).get("title").toString());
							
							}
							
							else{
								
								// Before API 14 the plain extra names "beginTime" and "endTime"
								// are passed, without an all-day flag.
								intent.putExtra("beginTime", startTimeInt);
					        	intent.putExtra("endTime", endTimeInt);
								intent.putExtra(Events.TITLE, CalendarService.calendarArray.get(chosenCell).get("title").toString());
								
							}
							
							// Called outside any try, so if no app handles the intent the
							// exception reaches the caller.
							startActivity(intent);
						}
			        });
				    	
				    // Same swipe rules as the details button: returns false to let taps click, and
				    // true when it broadcasts a swipe.
				    website.setOnTouchListener(new View.OnTouchListener() {
			      	    
			      	    private int padding = 0;
			      	    private int initialx = 0;
			      	    private int currentx = 0;
			      	 
			      	    @Override
			      	    public boolean onTouch(View v, android.view.MotionEvent event) {
			    	        		
			    	        	if (event.getAction() == MotionEvent.ACTION_DOWN) {
			    	        		
			    	        		padding = 0;
			    	        		
			    	        		// Clearing the static flag here starts a new gesture for every
			    	        		// listener, because they share the one field.
			    	        		scrolling = false;
			    	        		
			    	        		initialx = (int)event.getX();
			    	        		
			    	        		currentx = (int)event.getX();
			    	        		
			    	        		oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
			    	            }
			    	        
			    	        	if (event.getAction() == MotionEvent.ACTION_MOVE) {
			    	        			
			    	        		currentx = (int)event.getX();
			    	            } 
			    	        	
			    	        	if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			    	        			
			    	        		scrolling = true;
			    	        		
			    	        		initialx = 0;
			    	        		
			    	            } 
			    	        	
			    	            if (event.getAction() == MotionEvent.ACTION_UP) {
			    	            	
			    	            	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
			    	            	
			    	            	float scrollDif = scrollPosition - oldScroll;
			    	            	
			    	            	if (scrollDif < 0){
			    	            		
			    	            		scrollDif = -scrollDif;
			    	            		
			    	            	}
			    	            	
			    	            	float minScrollDif = 20f;
			    	            	
			    	            	if (scrollDif > minScrollDif){
			    	            		
			    	            		scrolling = true;
			    	            		
			    	            	}
			    	            	
				    	            // Threshold comparison in the button's own coordinates; only
				    	            // the net distance between press and release matters.
				    	            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
				    	            	
				    		 			Intent eventToSend = new Intent();
				    	    			eventToSend.setAction("SWIPED_LEFT");
				    	    			
				    	        		getActivity().sendBroadcast(eventToSend);
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        		// Consuming the release suppresses the add-to-calendar
				    	        		// click after a swipe.
				    	        		return true;
				    	        		
				    	        	}
				    	        	
				    	        	else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
				    	        		
				    		 			Intent eventToSend = new Intent();
				    	    			eventToSend.setAction("SWIPED_RIGHT");
				    	    			
				    	        		getActivity().sendBroadcast(eventToSend);
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        		return true;
				    	        		
				    	        	}
				    	        	
				    	        	else{
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        	}
				    	        		
				    	        }
			    	            
			    	        	// False lets the button's normal handling turn a tap into a click.
			    	        	return false;
			    	    }
			      	});
				    	
				    website.setText("");
				    	
				    if (!MainActivity.isTablet)
				    	website.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
			    	    
			    	else{
			    	    	
			    	   	website.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f);
			    	    	
			    	}
				    	
				    // Top padding of 1dp, against 2dp on the details button; with empty text it
				    // has no visible effect.
				    website.setPadding(0, border,0,0);
				    	
				    linkHolder.addView(website, buttonLayout2);
			    	
			    	// The button area starts right of the day number and below the time text, so
			    	// both buttons sit under the title block.
			    	rl42.addRule(RelativeLayout.RIGHT_OF, 402);
			    	rl42.addRule(RelativeLayout.BELOW, 405);
			    	
			    	nest.addView(linkHolder, rl42);
			    	
			    	// Only entries whose "RSVP" value is "YES" get the register button, in the
			    	// extra height reserved above.
			    	if (CalendarService.calendarArray.get(i).get("RSVP").equals("YES")){
			    		
			    		Button rsvp = new Button(getActivity());
			    		
			    		// Here the tag is the plain row index, with no offset, because this
			    		// handler reads it directly.
			    		rsvp.setTag(i);
			    		
				    	RelativeLayout.LayoutParams rsvpLayout;
				    	
				    	if (!MainActivity.isTablet){
				    		
				    		rsvpLayout = new RelativeLayout.LayoutParams((int)(215.0f*scale), (int) (42.0f*scale));
				    		rsvp.setBackgroundResource(R.drawable.register_for_event);
				    		
				    		// A negative top margin pulls the wide register button up toward the
				    		// two buttons above it.
				    		rsvpLayout.topMargin = -(int) (13*scale);
				    		
				    	}
				    		
				    	else{
				    		
				    		rsvpLayout = new RelativeLayout.LayoutParams((int)(405.0f*scale), (int) (79.0f*scale));
				    		rsvp.setBackgroundResource(R.drawable.register_for_event);
				    		
				    		rsvpLayout.topMargin = -25;
				    		
				    	}
				    	
				    	// CENTER_HORIZONTAL is an on/off rule, and any nonzero value turns it on,
				    	// so 5500 simply centers the button within the button area.
				    	rsvpLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, 5500);
				    	// Placed below the add-to-calendar button, id 5501, which is a sibling in
				    	// the same button area.
				    	rsvpLayout.addRule(RelativeLayout.BELOW, 5501);
				    	
				    	rsvp.setOnClickListener(new View.OnClickListener(){
			        		
							public void onClick(View v) {
								
								int tag = (Integer) v.getTag();
								
								Log.v("Pressed this Calendar", "Cal is: "+tag);
								
								chosenCell = tag;
			        	        	
			        	        // Opens the entry's "event url" with a chooser titled for RSVP.
			        	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CalendarService.calendarArray.get(chosenCell).get("event url")));
			        			
			        			startActivity(Intent.createChooser(intent, "RSVP With..."));
							}
			        	});
				    	
				    	// Same swipe logic, so a swipe that ends on the register button pages
				    	// instead of opening the link.
				    	rsvp.setOnTouchListener(new View.OnTouchListener() {
			      	    
			      	    private int padding = 0;
			      	    private int initialx = 0;
			      	    private int currentx = 0;
			      	 
			      	    @Override
			      	    public boolean onTouch(View v, android.view.MotionEvent event) {
			    	        		
			    	        	if (event.getAction() == MotionEvent.ACTION_DOWN) {
			    	        		
			    	        		padding = 0;
			    	        		
			    	        		scrolling = false;
			    	        		
			    	        		initialx = (int)event.getX();
			    	        		
			    	        		currentx = (int)event.getX();
			    	        		
			    	        		oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
			    	            }
			    	        
			    	        	if (event.getAction() == MotionEvent.ACTION_MOVE) {
			    	        			
			    	        		currentx = (int)event.getX();
			    	            } 
			    	        	
			    	        	if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			    	        			
			    	        		scrolling = true;
			    	        		
			    	        		initialx = 0;
			    	        		
			    	            } 
			    	        	
			    	            if (event.getAction() == MotionEvent.ACTION_UP) {
			    	            		
			    	            	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
			    	            	
			    	            	float scrollDif = scrollPosition - oldScroll;
			    	            	
			    	            	if (scrollDif < 0){
			    	            		
			    	            		scrollDif = -scrollDif;
			    	            		
			    	            	}
			    	            	
			    	            	float minScrollDif = 20f;
			    	            	
			    	            	if (scrollDif > minScrollDif){
			    	            		
			    	            		scrolling = true;
			    	            		
			    	            	}
			    	            	
				    	            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
				    	            	
				    		 			Intent eventToSend = new Intent();
				    	    			eventToSend.setAction("SWIPED_LEFT");
				    	    			
				    	        		getActivity().sendBroadcast(eventToSend);
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        		return true;
				    	        		
				    	        	}
				    	        	
				    	        	else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
				    	        		
				    		 			Intent eventToSend = new Intent();
				    	    			eventToSend.setAction("SWIPED_RIGHT");
				    	    			
				    	        		getActivity().sendBroadcast(eventToSend);
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        		return true;
				    	        		
				    	        	}
				    	        	
				    	        	else{
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        	}
				    	        		
				    	        }
			    	            
			    	        	// False here lets the tap reach the button and open the link.
			    	        	return false;
			    	    }
			      	});
				    	
				    	rsvp.setText("");
				    	
				    	if (!MainActivity.isTablet)
				    		rsvp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
			    	    
			    	    else{
			    	    	
			    	    	rsvp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f);
			    	    	
			    	    }
				    	
				    	rsvp.setPadding(0, border,0,0);
				    	
				    	linkHolder.addView(rsvp, rsvpLayout);
			    		
			    	}
			    	
			    	// Row-level listener for gestures that begin on the row outside its buttons.
			    	nest.setOnTouchListener(new View.OnTouchListener() {
			     	    
			    	    private int padding = 0;
			    	    private int initialx = 0;
			    	    private int currentx = 0;
			    	 
			    	    @Override
			    	    public boolean onTouch(View v, android.view.MotionEvent event) {
			    	        		
			    	        	if (event.getAction() == MotionEvent.ACTION_DOWN) {
			    	        		
			    	        		padding = 0;
			    	        		
			    	        		// Cleared on every new press so a scroll from an earlier
			    	        		// gesture does not block this one.
			    	        		scrolling = false;
			    	        		
			    	        		initialx = (int)event.getX();
			    	        		
			    	        		currentx = (int)event.getX();
			    	        		
			    	        		Log.v("Touched Down", "Touched Down in media cell: " +currentx + " " + initialx);
			    	        		
			    	        		// Records the starting scroll, negated, to compare on release.
			    	        		oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
			    	            }
			    	        
			    	        	if (event.getAction() == MotionEvent.ACTION_MOVE) {
			    	        			
			    	        		currentx = (int)event.getX();
			    	            } 
			    	        	
			    	        	if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			    	        			
			    	        		scrolling = true;
			    	        		
			    	        		initialx = 0;
			    	        		
			    	            } 
			    	        	
			    	            if (event.getAction() == MotionEvent.ACTION_UP) {
			    	            	
			    	            	Log.v("Touched Up", "Touched Down in media: "+currentx +" "+initialx);
			    	            	
			    	            	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
			    	            	
			    	            	float scrollDif = scrollPosition - oldScroll;
			    	            	
			    	            	if (scrollDif < 0){
			    	            		
			    	            		scrollDif = -scrollDif;
			    	            		
			    	            	}
			    	            	
			    	            	float minScrollDif = 20f;
			    	            	
			    	            	// The same 20-pixel scroll limit as every other listener.
			    	            	if (scrollDif > minScrollDif){
			    	            		
			    	            		scrolling = true;
			    	            		
			    	            	}
			    	            	
				    	            // A press at x 450 released at x 150 on a 240-pixel threshold
				    	            // gives 300, so the row broadcasts SWIPED_LEFT.
				    	            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
				    	            	
				    		 			Intent eventToSend = new Intent();
				    	    			eventToSend.setAction("SWIPED_LEFT");
				    	    			
				    	        		getActivity().sendBroadcast(eventToSend);
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        		return true;
				    	        		
				    	        	}
				    	        	
				    	        	else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
				    	        		
				    		 			Intent eventToSend = new Intent();
				    	    			eventToSend.setAction("SWIPED_RIGHT");
				    	    			
				    	        		getActivity().sendBroadcast(eventToSend);
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        		return true;
				    	        		
				    	        	}
				    	        	
				    	        	else{
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        	}
				    	        		
				    	        }
			    	            
			    	        	// False leaves the event unconsumed; because the row itself is not
			    	        	// clickable, the holder's listener can then receive the gesture.
			    	        	return false;
			    	        
			    	    }
			    	});
			    	
			    	// 1-pixel light gray line along the bottom of each row. Its height is raw
			    	// pixels, not dp, so it stays one pixel thick on any density.
			    	View blackLine = new View(getActivity());
		    		RelativeLayout.LayoutParams rl34 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		    		
		    		rl34.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    		blackLine.setBackgroundColor(Color.LTGRAY);
		    		
		    		nest.addView(blackLine, rl34);
			    	
		    		// Rows are added in array order, so the list shows entries in the order
		    		// CalendarService stored them.
		    		holder.addView(nest, rl2);
			    	
			    	seriesTag+=1;
	        	
	        }
	        
	        // The finished ScrollView is attached last, after every row exists.
	        scrollHolder.addView(sv);
	        
		}
    }
    
    /**
     * Clears the list area and shows the spinner while new data loads. It also removes the banner,
     * so onConfigurationChanged finds nothing until the next rebuild.
     */
    public void blankCalendar(){
		
    	RelativeLayout scrollHolder = (RelativeLayout)getActivity().findViewById(R.id.addToScrollActualMedia);
    	
    	// Removes the current ScrollView and everything in it; the sv field still refers to it
    	// until refreshCalendar replaces it.
    	scrollHolder.removeAllViews();
    	
    	loadingSpinner.setVisibility(ProgressBar.VISIBLE);
    	
    }
    
    /**
     * Rebuilds the whole list from CalendarService.calendarArray and hides the spinner. It adds a
     * new ScrollView without removing the old one, so blankCalendar needs to run first or the
     * previous list stays underneath.
     */
    public void refreshCalendar(){
		
    	Log.v("Fired Refesh", "Fired Refresh Calendar IN Calendar");
    	
    	// Hidden before the rebuild starts. If the build throws part way, the spinner stays hidden
    	// and no list is added.
    	loadingSpinner.setVisibility(ProgressBar.INVISIBLE);
        
    	RelativeLayout scrollHolder = (RelativeLayout)getActivity().findViewById(R.id.addToScrollActualMedia);
	      	 
	      	// The field now points to the new ScrollView, so every touch listener, old or new,
	      	// reads scroll offsets from it.
	      	sv = new ScrollView(getActivity());
	      	
	      	RelativeLayout.LayoutParams scrollParams;
	    	
	      	// MATCH_PARENT again stores -1 as the height, which keeps the listeners' offset
	      	// division a simple negation.
	      	scrollParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    	
	    	sv.setLayoutParams(scrollParams);
		    
	      	sv.setBackgroundColor(0x00000000);
	      	
		    sv.setVerticalFadingEdgeEnabled(false);
		    
		    LinearLayout holder = new LinearLayout(getActivity());
	    	
	      	holder.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	        
	        holder.setBackgroundColor(0x00000000);
	        
	        // Vertical stack of the banner and the rows, as in the first build.
	        holder.setOrientation(LinearLayout.VERTICAL);
	        
	        // Horizontal swipes that are not part of a vertical scroll are broadcast so the activity can switch pages
	        holder.setOnTouchListener(new View.OnTouchListener() {
	     	    
	    	    private int padding = 0;
	    	    private int initialx = 0;
	    	    private int currentx = 0;
	    	 
	    	    @Override
	    	    public boolean onTouch(View v, MotionEvent event) {
	    	    
	    	    	// Start of a gesture on the holder; the shared flag is cleared and the start x
	    	    	// and scroll are stored.
	    	    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    	    		
	    	    		padding = 0;
	    	    		scrolling = false;
	    	    	    
	    	        	initialx = (int)event.getX();
	    	        	
	    	        	currentx = (int)event.getX();
	    	        	
	    	        	// Negated scroll offset in pixels, for example -120 when the list is
	    	        	// scrolled 120 pixels.
	    	        	oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
	    	        	
	    	        }
	    	        
	    	        if (event.getAction() == MotionEvent.ACTION_MOVE) {
	    	        	
	    	        	currentx = (int)event.getX();
	    	        } 
	    	        
	    	        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
	    	        	
	    	        	// ACTION_CANCEL arrives when the ScrollView intercepts the gesture for
	    	        	// scrolling; the gesture is then marked as a scroll.
	    	        	scrolling = true;
	    	        	initialx = 0;
	    	        	
	    	        } 
	    	        
	    	        if (event.getAction() == MotionEvent.ACTION_UP) {
	    	        		
	    	        	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
	    	        		
	    	        	if (scrolling == true){
	    	        		
		    	        	Log.v("Scroll Check", "Was Scrolling");
		    	        	
		    	        }
	    	        	
	    	        	float scrollDif = scrollPosition - oldScroll;
	    	        	
	    	        	if (scrollDif < 0){
	    	        		
	    	        		scrollDif = -scrollDif;
	    	        		
	    	        	}
	    	        		
	    	        	float minScrollDif = 20f;
	    	        		
	    	        	// A vertical movement over 20 pixels turns the gesture into a scroll and
	    	        	// blocks both swipe broadcasts.
	    	        	if (scrollDif > minScrollDif){
	    	        			
	    	        		scrolling = true;
	    	        			
	    	        	}
	    	        		
	    	        	if (initialx == 0){
	    	        			
	    	        		Log.v("Returned", "Falsed");
	    	        			
	    	        	}
	    	        		
	    	            // With a 240-pixel threshold, a leftward move of 260 pixels without
	    	            // scrolling broadcasts SWIPED_LEFT.
	    	            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
	    	            	
	    	            	Intent eventToSend = new Intent();
	    	    			eventToSend.setAction("SWIPED_LEFT");
	    	    			
	    	        		getActivity().sendBroadcast(eventToSend);
	    	        		
	    	        		initialx = 0;
	    	        		padding = 0;
	    	        		currentx = 0;
	    	        		
	    	        		return true;
	    	        		
	    	        	}
	    	        	
	    	        	else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
	    	        		
	    	        		// Rightward move beyond the threshold broadcasts SWIPED_RIGHT.
	    	        		Log.v("Swiped Right", "Media Swiped Right");
	    	        		
	    	        		Intent eventToSend = new Intent();
	    	    			eventToSend.setAction("SWIPED_RIGHT");
	    	    			
	    	        		getActivity().sendBroadcast(eventToSend);
	    	        		
	    	        		initialx = 0;
	    	        		padding = 0;
	    	        		currentx = 0;
	    	        		
	    	        		return true;
	    	        		
	    	        	}
	    	        	
	    	        	else{
	    	        		
	    	        		if (scrolling == true){
	    	        			
	    	        			Log.v("Flipped Scrolling", "Flipped");
	    	        			
	    	        		}
	    	        		
	    	        		initialx = 0;
			        		padding = 0;
			        		currentx = 0;
	    	        		
	    	        	}
	    	        		
	    	        }
	    	        
	    	        // Always true, so the holder keeps receiving the rest of any gesture that
	    	        // starts on it.
	    	        return true;
	    	    }
	    	});
	        
	        sv.addView(holder);
	        
	        final float scale = getActivity().getResources().getDisplayMetrics().density;
            
            ImageView banner = new ImageView(getActivity());
            
            int marginWidth = (int)(5.0f*scale);
            int border = (int)(1.0f*scale);
            
            // Same sizing as the first build: width plus 5dp, and height at 450/1536 of the width
            // plus 1dp.
            LinearLayout.LayoutParams bannerLayout = new LinearLayout.LayoutParams(MainActivity.Measuredwidth+marginWidth, ((MainActivity.Measuredwidth*450)/1536)+border);
            
            // Gives the new banner id 4000 again so onConfigurationChanged can find it after a
            // rebuild.
            banner.setId(4000);
            bannerLayout.setMargins(-border,0,-border,0);
            banner.setImageResource(R.drawable.calendar_banner);
            banner.setScaleType(ImageView.ScaleType.FIT_XY);
            banner.setAdjustViewBounds(true);
            
            holder.addView(banner, bannerLayout);
	        
	        // Row tags restart at 0 for the new list.
	        seriesTag = 0;
	        
	        // One row per entry currently in the array; the count may differ from the previous
	        // build.
	        for (int i = 0; i < CalendarService.calendarArray.size(); i++){
	        	
	        		RelativeLayout nest = new RelativeLayout(getActivity());
		        	RelativeLayout.LayoutParams rl2;
		        	
		        	if (MainActivity.isTablet){
		        		
		        		rl2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		        		
		        	}
		        	
		        	else{
		        		
		        		rl2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		        		
		        	}
		        	
		        	nest.setTag(seriesTag);
		        	
		        	ImageView weekDay = new ImageView(getActivity());
		    	
			    	weekDay.setId(400);
			    	RelativeLayout.LayoutParams rl;
			    	
			    	if (MainActivity.isTablet){
			    		
			    		rl = new RelativeLayout.LayoutParams((int) (40 * scale), (int) (133.5 * scale));
			    		
			    	}
			    	
			    	else{
			    		
			    		rl = new RelativeLayout.LayoutParams((int) (25 * scale), (int) (84 * scale));
			    		
			    	}
			    	
			    	rl.setMargins((int) (10 * scale),0,0,0);
			    	
			    	// Badge chosen by the three-letter day name; an unmatched name leaves the
			    	// image empty.
			    	if (CalendarService.calendarArray.get(i).get("DayOfWeek").equals("Mon")){
			    		
			    		weekDay.setImageBitmap(monday);
			    		
			    	}
			    	
			    	else if (CalendarService.calendarArray.get(i).get("DayOfWeek").equals("Tue")){
			    		
			    		weekDay.setImageBitmap(tuesday);
			    	}
			    	
			    	else if (CalendarService.calendarArray.get(i).get("DayOfWeek").equals("Wed")){
			    		
			    		weekDay.setImageBitmap(wednesday);
			    		
			    		// Wednesday alone gets a 10dp top margin on top of the usual left margin.
			    		rl.setMargins((int) (10 * scale),(int) (10 * scale),0,0);
			    		
			    	}
			    	
			    	else if (CalendarService.calendarArray.get(i).get("DayOfWeek").equals("Thu")){
			    		
			    		weekDay.setImageBitmap(thursday);
			    		
			    	}
			    	
			    	else if (CalendarService.calendarArray.get(i).get("DayOfWeek").equals("Fri")){
			    		
			    		weekDay.setImageBitmap(friday);
			    		
			    	}
			    	
			    	else if (CalendarService.calendarArray.get(i).get("DayOfWeek").equals("Sat")){
			    		
			    		weekDay.setImageBitmap(saturday);
			    		
			    	}
			    	
			    	else if (CalendarService.calendarArray.get(i).get("DayOfWeek").equals("Sun")){
			    		
			    		weekDay.setImageBitmap(sunday);
			    		
			    	}
			    	
			    	nest.addView(weekDay, rl);
			    	
			    	TextView month = new TextView(getActivity().getBaseContext());
		    		
		    		month.setId(401);
		    		
		    		month.setTextColor(0xff000000);
		    		
		    		RelativeLayout.LayoutParams tvParams;
		    		
		    	    if (!MainActivity.isTablet){
		    	    	
		    	    	tvParams = new RelativeLayout.LayoutParams((int) (60 * scale), LayoutParams.WRAP_CONTENT);
		    	    	month.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
		    	    	
		    	    }
		    	    
		    	    else{
		    	    	
		    	    	tvParams = new RelativeLayout.LayoutParams((int) (85 * scale), LayoutParams.WRAP_CONTENT);
		    	    	month.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42f);
		    	    	
		    	    }
		    		
		    		month.setTypeface(MainActivity.openSans);
		    		
		    		month.setText(CalendarService.calendarArray.get(i).get("month").toString());
		    		
		    		month.setGravity(Gravity.CENTER);
		    		
		    		month.setPadding(0,0,0,0);
		    		
		    		tvParams.addRule(RelativeLayout.RIGHT_OF, 400);
		    		
		    		// Month label tucked 5dp into the badge's space with a 6dp top margin.
		    		tvParams.setMargins((int) (-5*scale), (int) (6*scale), 0, marginWidth);
		    		
		    		nest.addView(month, tvParams);
		    		
		    		TextView day = new TextView(getActivity().getBaseContext());
		    		
		    		day.setId(402);
		    		
		    		day.setTextColor(0xff000000);
		    		
		    		RelativeLayout.LayoutParams dayParams;
		    		
		    	    if (!MainActivity.isTablet){
		    	    	
		    	    	dayParams = new RelativeLayout.LayoutParams((int) (60 * scale), LayoutParams.WRAP_CONTENT);
		    	    	day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45f);
		    	    	
		    	    }
		    	    
		    	    else{
		    	    	
		    	    	dayParams = new RelativeLayout.LayoutParams((int) (85 * scale), LayoutParams.WRAP_CONTENT);
		    	    	day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65f);
		    	    	
		    	    }
		    		
		    		day.setTypeface(MainActivity.openSans);
		    		
		    		day.setText(CalendarService.calendarArray.get(i).get("day").toString());
		    		
		    		day.setGravity(Gravity.CENTER);
		    		
		    		day.setPadding(0,0,0,0);
		    		
		    		dayParams.addRule(RelativeLayout.RIGHT_OF, 400);
		    		// Day number below the month, pulled up 15dp by the negative margin below.
		    		dayParams.addRule(RelativeLayout.BELOW, 401);
		    		
		    		dayParams.setMargins((int) (-5*scale), (int) (-15*scale), 0, 0);
		    		
		    		nest.addView(day, dayParams);
			    	
		    		TextView pixel = new TextView(getActivity());
		    		
		    		RelativeLayout.LayoutParams rl3;
		    		
		    		pixel.setId(403);
		    		
		    	    if (MainActivity.isTablet){
		    	    	
		    	    	// Tablet divider of 5dp by 100dp; on phones it is 1dp by 50dp.
		    	    	rl3 = new RelativeLayout.LayoutParams(marginWidth, (int) (100 * scale));
		    	    	rl3.setMargins((int) (10 * scale), (int) (23 * scale),0, 0);
		    	    	
		    	    }
		    	    
		    	    else{
		    	    	
		    	    	rl3 = new RelativeLayout.LayoutParams(border, (int) (50 * scale));
		    	    	rl3.setMargins((int) (2 * scale), (int) (23 * scale),0, 0);
		    	    	
		    	    }
		    	    
		    	    pixel.setBackgroundColor(Color.parseColor("#636363"));
		    		
		    	    rl3.addRule(RelativeLayout.RIGHT_OF, 401);
		    	    
		    		nest.addView(pixel, rl3);
		    		
		    		TextView type = new TextView(getActivity().getBaseContext());
		    		
		    		type.setTextColor(0xff000000);
		    		
		    		RelativeLayout.LayoutParams tvParams2;
		    		
		    		type.setId(404);
		    		
		    		type.setMaxLines(2);
		    		// Long titles stop at two lines with a trailing ellipsis.
		    		type.setEllipsize(TextUtils.TruncateAt.END);
		    		
		    	    if (!MainActivity.isTablet){
		    	    	
		    	    	tvParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    	    	type.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
		    	    	
		    	    }
		    	    
		    	    else{
		    	    	
		    	    	tvParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    	    	type.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f);
		    	    	
		    	    }
		    		
		    		type.setTypeface(MainActivity.openSans);
		    		
		    		type.setText(CalendarService.calendarArray.get(i).get("title").toString());
		    		
		    		type.setGravity(Gravity.CENTER);
		    		
		    		tvParams2.setMargins(0,(int) (13*scale),0,0);
		    		type.setPadding((int) (10*scale),0,(int) (10*scale),0);
		    		
		    		tvParams2.addRule(RelativeLayout.RIGHT_OF,403);
		    		
		    		nest.addView(type, tvParams2);
		    		
		    		TextView address = new TextView(getActivity().getBaseContext());
		    		
		    		address.setTextColor(Color.DKGRAY);
		    		
		    		RelativeLayout.LayoutParams tvParams3;
		    		
		    		address.setId(405);
		    		
		    	    if (!MainActivity.isTablet){
		    	    	
		    	    	tvParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    	    	address.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
		    	    	
		    	    }
		    	    
		    	    else{
		    	    	
		    	    	tvParams3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    	    	address.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27f);
		    	    	
		    	    }
		    		
		    		address.setTypeface(MainActivity.openSans);
		    		
		    		address.setText(CalendarService.calendarArray.get(i).get("Time").toString()+" to "+CalendarService.calendarArray.get(i).get("end").toString());
		    		
		    		// Two midnight times are shown as the all-day sentence instead of a time
		    		// range.
		    		if (address.getText().equals("12:00 AM to 12:00 AM")){
		    			
		    			address.setText("This Is An All Day Event");
		    			
		    		}
		    		
		    		address.setGravity(Gravity.CENTER);
		    		
		    		tvParams3.addRule(RelativeLayout.RIGHT_OF, 403);
		    		
		    		address.setPadding((int) (10*scale),0,(int) (10*scale),0);
		    		
		    		// The time sits below the title and right of the divider.
		    		tvParams3.addRule(RelativeLayout.BELOW, 404);
		    		
		    		nest.addView(address, tvParams3);
		    		
		    		// This button area gets no id. The RSVP button's centering rule below still
		    		// works, because it only needs a nonzero value.
		    		RelativeLayout linkHolder = new RelativeLayout(getActivity());
		    		
		    		RelativeLayout.LayoutParams rl42;
		    		
		    		if (!MainActivity.isTablet){
		    			
		    			// Extra height for entries with the register button, as in the first
		    			// build.
		    			if (CalendarService.calendarArray.get(i).get("RSVP").equals("YES")){
		    				
		    				rl42 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(82*scale));
		    				
		    			}
		    			
		    			else
		    	    		
		    	    		rl42 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(50*scale));
		    	    	
		    	    }
		    			
		    	    else{
		    	    	
		    	    	if (CalendarService.calendarArray.get(i).get("RSVP").equals("YES")){
		    				
		    				rl42 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(130*scale));
		    				
		    			}
		    	    	
		    	    	else
		    	    		
		    	    		rl42 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(80*scale));
		    	    	
		    	    }
			    	    
			    	TextView pixel2 = new TextView(getActivity().getBaseContext());
		    		
		    		RelativeLayout.LayoutParams rl43;
		    		
		    		// Centered transparent spacer, id 500, that splits the two buttons.
		    		pixel2.setId(500);
		    		
		    	    if (!MainActivity.isTablet){
		    	    	
		    	    	rl43 = new RelativeLayout.LayoutParams((int) (10*scale), (int)(45*scale)); 
		    	    	
		    	    }
		    	    
		    	    else{
		    	    	
		    	    	rl43 = new RelativeLayout.LayoutParams((int)(10*scale), (int)(40*scale));
		    	    	
		    	    }
		    	    
		    	    pixel2.setBackgroundColor(Color.TRANSPARENT);
		    		
		    	    rl43.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    	    
		    		linkHolder.addView(pixel2, rl43);
			    	
			    	Button details = new Button(getActivity());
			    	
			    	// Offset 350 again: row i gets tag 350 + i.
			    	details.setTag(350+i);
			    	
			    	RelativeLayout.LayoutParams buttonLayout;
			    	
			    	if (!MainActivity.isTablet){
			    		
			    		buttonLayout = new RelativeLayout.LayoutParams((int)(103.0f*scale), (int) (42.0f*scale));
			    		details.setBackgroundResource(R.drawable.gcal_get_directions_big);
			    		
			    	}
			    		
			    	else{
			    		
			    		buttonLayout = new RelativeLayout.LayoutParams((int)(194.0f*scale), (int) (79.0f*scale));
			    		details.setBackgroundResource(R.drawable.gcal_get_directions_big);
			    		
			    	}
			    	
			    	buttonLayout.addRule(RelativeLayout.RIGHT_OF, 500);
			    	
			    	// In this build the details dialog reads the "extra" and "extraName" keys
			    	// instead of "event email" and "event url".
			    	details.setOnClickListener(new View.OnClickListener(){
		        		
						public void onClick(View v) {
							
							Integer tag = (Integer) v.getTag();
							
							int result = tag.intValue()-350;
							
							Log.v("Pressed this Details", "Deatails is: "+result);
							
							chosenCell = result;
							
							// All exceptions inside are ignored, so a missing "title" or "details"
							// value just means no dialog.
							try{
							
								ContextThemeWrapper newContext2;
		        		  			
				        		if (android.os.Build.VERSION.SDK_INT >= 11){
				        			newContext2 = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
				        		}
				        			
				        		else {
				        			newContext2 = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
				        		}
			        		
				        		AlertDialog.Builder alert = new AlertDialog.Builder(newContext2);
					        	// Cancelable, so back closes it without any button.
					        	alert.setCancelable(true);
								alert.setTitle(CalendarService.calendarArray.get(chosenCell).get("title").toString());
								alert.setMessage(CalendarService.calendarArray.get(chosenCell).get("details").toString());
									
								// Close is added before the optional button; button placement in
								// the dialog depends on the button kind, not on the order of these
								// calls.
								alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
								        			 
					        		public void onClick(DialogInterface dialog, int whichButton) {
		        			    
					        		   dialog.dismiss();
					        			
					        		}});
			        		 
								// The optional extra entry is either an e-mail address or a link, named by "extraName"
								if (CalendarService.calendarArray.get(chosenCell).get("extra") != null){
		        		
									// The button label is the "extraName" text itself. If "extra"
									// exists but "extraName" is missing, toString throws and the
									// catch suppresses the whole dialog.
									alert.setPositiveButton(CalendarService.calendarArray.get(chosenCell).get("extraName").toString(), new DialogInterface.OnClickListener() {
		        			         
				        				public void onClick(DialogInterface dialog, int whichButton) {
		        				           
		        				           // The exact text "Email" selects the mailto path; any
		        				           // other name treats "extra" as a link.
		        				           if (CalendarService.calendarArray.get(chosenCell).get("extraName").equals("Email")){
					        				
				        					// Builds a mailto URI from the "extra" address for
				        					// ACTION_SENDTO.
				        					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
									        					  "mailto",CalendarService.calendarArray.get(chosenCell).get("extra"), null));
									        			
									        // Subject begins with "Contacting about " followed by
									        // the title.
									        intent.putExtra(Intent.EXTRA_SUBJECT, "Contacting about "+CalendarService.calendarArray.get(chosenCell).get("title"));
									        			
									        startActivity(Intent.createChooser(intent, "Send email with..."));
				        					
				        				}
		        					
				        				else{
				        					
				        					// Any other extraName opens "extra" as a URI with
				        					// ACTION_VIEW.
				        					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CalendarService.calendarArray.get(chosenCell).get("extra").toString()));
								        		
				        					// The name "RSVP" only changes the chooser title; both
				        					// branches launch the same intent.
				        					if (CalendarService.calendarArray.get(chosenCell).get("extraName").equals("RSVP")){
				                			
								        		startActivity(Intent.createChooser(intent, "RSVP With..."));
								        		
				                			}
				                			
				                			else{
				                				
				                				startActivity(Intent.createChooser(intent, "View Event Link With..."));
				                				
				                			}
										        	        
									        dialog.dismiss();
				        					
				        				}
		        			         
		        				}});
			        			
		        			}
							 
							 // Shows the dialog with the optional extra button when present.
							 alert.create().show();
						}catch(Exception e){}
						}
		        	});
			    	
			    	// Same swipe rules as elsewhere: false for taps, true when a swipe is
			    	// broadcast.
			    	details.setOnTouchListener(new View.OnTouchListener() {
		      	    
		      	    private int padding = 0;
		      	    private int initialx = 0;
		      	    private int currentx = 0;
		      	 
		      	    @Override
		      	    public boolean onTouch(View v, android.view.MotionEvent event) {
		    	        		
		    	        	if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    	        		
		    	        		padding = 0;
		    	        		
		    	        		scrolling = false;
		    	        		
		    	        		initialx = (int)event.getX();
		    	        		
		    	        		currentx = (int)event.getX();
		    	        		
		    	        		// Negated scroll offset at the press, since the params height is
		    	        		// -1.
		    	        		oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
		    	            }
		    	        
		    	        	if (event.getAction() == MotionEvent.ACTION_MOVE) {
		    	        			
		    	        		currentx = (int)event.getX();
		    	            } 
		    	        	
		    	        	if (event.getAction() == MotionEvent.ACTION_CANCEL) {
		    	        			
		    	        		scrolling = true;
		    	        		
		    	        		initialx = 0;
		    	        		
		    	            } 
		    	        	
		    	            if (event.getAction() == MotionEvent.ACTION_UP) {
		    	            	
		    	            	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
		    	            	
		    	            	float scrollDif = scrollPosition - oldScroll;
		    	            	
		    	            	if (scrollDif < 0){
		    	            		
		    	            		scrollDif = -scrollDif;
		    	            		
		    	            	}
		    	            	
		    	            	float minScrollDif = 20f;
		    	            	
		    	            	if (scrollDif > minScrollDif){
		    	            		
		    	            		scrolling = true;
		    	            		
		    	            	}
		    	            	
			    	            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
			    	            	
			    		 			Intent eventToSend = new Intent();
			    	    			eventToSend.setAction("SWIPED_LEFT");
			    	    			
			    	        		getActivity().sendBroadcast(eventToSend);
			    	        		
			    	        		padding = 0;
			    	        		initialx = 0;
			    	        		currentx = 0;
			    	        		
			    	        		// Consuming the release stops the details dialog from opening
			    	        		// after a swipe.
			    	        		return true;
			    	        		
			    	        	}
			    	        	
			    	        	else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
			    	        		
			    		 			Intent eventToSend = new Intent();
			    	    			eventToSend.setAction("SWIPED_RIGHT");
			    	    			
			    	        		getActivity().sendBroadcast(eventToSend);
			    	        		
			    	        		padding = 0;
			    	        		initialx = 0;
			    	        		currentx = 0;
			    	        		
			    	        		return true;
			    	        		
			    	        	}
			    	        	
			    	        	else{
			    	        		
			    	        		padding = 0;
			    	        		initialx = 0;
			    	        		currentx = 0;
			    	        		
			    	        	}
			    	        		
			    	        }
		    	            
		    	        	// Unconsumed events fall through to the button's click handling.
		    	        	return false;
		    	    }
		      	});
			    	
			    	details.setText("");
			    	
			    	if (!MainActivity.isTablet)
			    		details.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
		    	    
		    	    else{
		    	    	
		    	    	details.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f);
		    	    	
		    	    }
			    	
			    	details.setPadding(0, (int)(2.0f*scale),0,0);
			    	
			    	linkHolder.addView(details, buttonLayout);
			    		
			    	RelativeLayout.LayoutParams buttonLayout2 = null;
			    		
			    	Button website = new Button(getActivity());
				    	
			    	// Offset 1350; the handler subtracts it to find the row.
			    	website.setTag(1350+i);
			    		
			    	// Id 5501 again, so the RSVP button in this row can be placed below it.
			    	website.setId(5501);
			    		
			    	if (!MainActivity.isTablet){
				    		
				    	buttonLayout2 = new RelativeLayout.LayoutParams((int)(103.0f*scale), (int) (42.0f*scale));
				    	website.setBackgroundResource(R.drawable.gcal_add_to_calendar_big);
				    		
				    }
				    		
				    else{
				    		
				    	buttonLayout2 = new RelativeLayout.LayoutParams((int)(194.0f*scale), (int) (79.0f*scale));
				    	website.setBackgroundResource(R.drawable.gcal_add_to_calendar_big);
				    		
				    }
				    	
			    	// To the left of the centered spacer.
			    	buttonLayout2.addRule(RelativeLayout.LEFT_OF, 500);
				    	
				    // Launches the event editor with the entry's title and parsed times.
				    website.setOnClickListener(new View.OnClickListener(){
			        		
						public void onClick(View v) {
							
							Integer tag = (Integer) v.getTag();
							
							int result = tag.intValue()-1350;
							
							Log.v("Pressed this Calendar", "Cal is: "+result);
							
							chosenCell = result;
							
							// Reads "start" and "endForCal"; a missing key throws outside any
							// catch.
							String startTime = CalendarService.calendarArray.get(chosenCell).get("start").toString();
							
							String endTime = CalendarService.calendarArray.get(chosenCell).get("endForCal").toString();
							
							Log.v("Start Date", "We are working with: "+CalendarService.calendarArray.get(chosenCell).get("endForCal").toString());
							
							boolean hasParseException = false;
        					
        					long startTimeInt = 0;
        					long endTimeInt = 0;
        					
							try{
								
								// English names via Locale.US, with times read in the device's
								// default time zone.
								SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd, yyyy HH:mm", Locale.US);
								Date startTimeDate = sdf.parse(startTime);
								Date endTimeDate = sdf.parse(endTime);
								
	        					Log.v("Start Time Before", "Here we go: "+startTimeDate);
	        					
	        					startTimeInt = startTimeDate.getTime();
	        					endTimeInt = endTimeDate.getTime();
	        					
	        			    }

	        				catch (Exception e) {
	        					
	        					// A value without a time part fails here and goes to the date-only
	        					// attempt.
	        					hasParseException = true;
	        					
	        				}
							
							// Date-only entries are treated as all-day events starting and ending on the start date
							if (hasParseException == true){
								
								try{
									
									SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);
									Date startTimeDate = sdf.parse(startTime);
									// Both ends come from the start text, giving equal times and
									// therefore an all-day event.
									Date endTimeDate = sdf.parse(startTime);
									
		        					Log.v("Start Time Before", "Here we go: "+startTimeDate);
		        					
		        					startTimeInt = startTimeDate.getTime();
		        					endTimeInt = endTimeDate.getTime();
		        					
		        			    }
	
		        				catch (Exception e) {}
								
							}
							
							Intent intent = new Intent(Intent.ACTION_EDIT);
							
							intent.setType("vnd.android.cursor.item/event");
							
							Log.v("Start Time", "Both times: "+startTimeInt+" "+endTimeInt);
							
							// API 14 and later use CalendarContract's extras, including the
							// all-day flag.
							if (android.os.Build.VERSION.SDK_INT >= 14){
								
								if (startTimeInt == endTimeInt){
									
									intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
									
								}
								
								intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimeInt);
					        	intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeInt);
								intent.putExtra(Events.TITLE, CalendarService.calendarArray.get(chosenCell).get("title").toString());
							
							}
							
							else{
								
								// Older releases get the plain "beginTime" and "endTime" extras
								// and no all-day flag.
								intent.putExtra("beginTime", startTimeInt);
					        	intent.putExtra("endTime", endTimeInt);
								intent.putExtra(Events.TITLE, CalendarService.calendarArray.get(chosenCell).get("title").toString());
								
							}
							
							// Not wrapped in a try, so a missing calendar app surfaces as an
							// exception here.
							startActivity(intent);
						}
			        });
				    	
				    // Swipe handling for the add-to-calendar button, sharing the static flag with
				    // every other listener.
				    website.setOnTouchListener(new View.OnTouchListener() {
			      	    
			      	    private int padding = 0;
			      	    private int initialx = 0;
			      	    private int currentx = 0;
			      	 
			      	    @Override
			      	    public boolean onTouch(View v, android.view.MotionEvent event) {
			    	        		
			    	        	if (event.getAction() == MotionEvent.ACTION_DOWN) {
			    	        		
			    	        		padding = 0;
			    	        		
			    	        		scrolling = false;
			    	        		
			    	        		initialx = (int)event.getX();
			    	        		
			    	        		currentx = (int)event.getX();
			    	        		
			    	        		oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
			    	            }
			    	        
			    	        	if (event.getAction() == MotionEvent.ACTION_MOVE) {
			    	        			
			    	        		currentx = (int)event.getX();
			    	            } 
			    	        	
			    	        	if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			    	        			
			    	        		scrolling = true;
			    	        		
			    	        		initialx = 0;
			    	        		
			    	            } 
			    	        	
			    	            if (event.getAction() == MotionEvent.ACTION_UP) {
			    	            	
			    	            	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
			    	            	
			    	            	float scrollDif = scrollPosition - oldScroll;
			    	            	
			    	            	if (scrollDif < 0){
			    	            		
			    	            		scrollDif = -scrollDif;
			    	            		
			    	            	}
			    	            	
			    	            	float minScrollDif = 20f;
			    	            	
			    	            	if (scrollDif > minScrollDif){
			    	            		
			    	            		scrolling = true;
			    	            		
			    	            	}
			    	            	
				    	            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
				    	            	
				    		 			Intent eventToSend = new Intent();
				    	    			eventToSend.setAction("SWIPED_LEFT");
				    	    			
				    	        		getActivity().sendBroadcast(eventToSend);
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        		// True consumes the release so no calendar intent fires
				    	        		// after a swipe.
				    	        		return true;
				    	        		
				    	        	}
				    	        	
				    	        	else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
				    	        		
				    		 			Intent eventToSend = new Intent();
				    	    			eventToSend.setAction("SWIPED_RIGHT");
				    	    			
				    	        		getActivity().sendBroadcast(eventToSend);
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        		return true;
				    	        		
				    	        	}
				    	        	
				    	        	else{
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        	}
				    	        		
				    	        }
			    	            
			    	        	return false;
			    	    }
			      	});
				    	
				    website.setText("");
				    	
				    if (!MainActivity.isTablet)
				    	website.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
			    	    
			    	else{
			    	    	
			    	   	website.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f);
			    	    	
			    	}
				    	
				    website.setPadding(0, border,0,0);
				    	
				    linkHolder.addView(website, buttonLayout2);
			    	
			    	// The button area sits right of the day number and below the time text.
			    	rl42.addRule(RelativeLayout.RIGHT_OF, 402);
			    	rl42.addRule(RelativeLayout.BELOW, 405);
			    	
			    	nest.addView(linkHolder, rl42);
			    	
			    	// Only "YES" entries get the register button; a missing "RSVP" key throws.
			    	if (CalendarService.calendarArray.get(i).get("RSVP").equals("YES")){
			    		
			    		Button rsvp = new Button(getActivity());
			    		
			    		// Plain row index as the tag; the handler uses it without subtraction.
			    		rsvp.setTag(i);
			    		
				    	RelativeLayout.LayoutParams rsvpLayout;
				    	
				    	if (!MainActivity.isTablet){
				    		
				    		rsvpLayout = new RelativeLayout.LayoutParams((int)(215.0f*scale), (int) (42.0f*scale));
				    		rsvp.setBackgroundResource(R.drawable.register_for_event);
				    		
				    		rsvpLayout.topMargin = -(int) (13*scale);
				    		
				    	}
				    		
				    	else{
				    		
				    		rsvpLayout = new RelativeLayout.LayoutParams((int)(405.0f*scale), (int) (79.0f*scale));
				    		rsvp.setBackgroundResource(R.drawable.register_for_event);
				    		
				    		rsvpLayout.topMargin = -25;
				    		
				    	}
				    	
				    	// Centered within the button area because 5500 is a nonzero value for an
				    	// on/off rule.
				    	rsvpLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, 5500);
				    	// Below the add-to-calendar button of the same row.
				    	rsvpLayout.addRule(RelativeLayout.BELOW, 5501);
				    	
				    	rsvp.setOnClickListener(new View.OnClickListener(){
			        		
							public void onClick(View v) {
								
								int tag = (Integer) v.getTag();
								
								Log.v("Pressed this Calendar", "Cal is: "+tag);
								
								chosenCell = tag;
			        	        	
			        	        // Opens "event url" with a chooser; this path does not check that
			        	        // the key exists.
			        	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CalendarService.calendarArray.get(chosenCell).get("event url")));
			        			
			        			startActivity(Intent.createChooser(intent, "RSVP With..."));
							}
			        	});
				    	
				    	// Swipe detection for the register button, with the same 20-pixel scroll
				    	// rule and threshold.
				    	rsvp.setOnTouchListener(new View.OnTouchListener() {
			      	    
			      	    private int padding = 0;
			      	    private int initialx = 0;
			      	    private int currentx = 0;
			      	 
			      	    @Override
			      	    public boolean onTouch(View v, android.view.MotionEvent event) {
			    	        		
			    	        	if (event.getAction() == MotionEvent.ACTION_DOWN) {
			    	        		
			    	        		padding = 0;
			    	        		
			    	        		scrolling = false;
			    	        		
			    	        		initialx = (int)event.getX();
			    	        		
			    	        		currentx = (int)event.getX();
			    	        		
			    	        		oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
			    	            }
			    	        
			    	        	if (event.getAction() == MotionEvent.ACTION_MOVE) {
			    	        			
			    	        		currentx = (int)event.getX();
			    	            } 
			    	        	
			    	        	if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			    	        			
			    	        		scrolling = true;
			    	        		
			    	        		initialx = 0;
			    	        		
			    	            } 
			    	        	
			    	            if (event.getAction() == MotionEvent.ACTION_UP) {
			    	            		
			    	            	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
			    	            	
			    	            	float scrollDif = scrollPosition - oldScroll;
			    	            	
			    	            	if (scrollDif < 0){
			    	            		
			    	            		scrollDif = -scrollDif;
			    	            		
			    	            	}
			    	            	
			    	            	float minScrollDif = 20f;
			    	            	
			    	            	if (scrollDif > minScrollDif){
			    	            		
			    	            		scrolling = true;
			    	            		
			    	            	}
			    	            	
				    	            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
				    	            	
				    		 			Intent eventToSend = new Intent();
				    	    			eventToSend.setAction("SWIPED_LEFT");
				    	    			
				    	        		getActivity().sendBroadcast(eventToSend);
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        		return true;
				    	        		
				    	        	}
				    	        	
				    	        	else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
				    	        		
				    		 			Intent eventToSend = new Intent();
				    	    			eventToSend.setAction("SWIPED_RIGHT");
				    	    			
				    	        		getActivity().sendBroadcast(eventToSend);
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        		return true;
				    	        		
				    	        	}
				    	        	
				    	        	else{
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        	}
				    	        		
				    	        }
			    	            
			    	        	// False lets a tap open the RSVP link.
			    	        	return false;
			    	    }
			      	});
				    	
				    	rsvp.setText("");
				    	
				    	if (!MainActivity.isTablet)
				    		rsvp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
			    	    
			    	    else{
			    	    	
			    	    	rsvp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f);
			    	    	
			    	    }
				    	
				    	rsvp.setPadding(0, border,0,0);
				    	
				    	linkHolder.addView(rsvp, rsvpLayout);
			    		
			    	}
			    	
			    	// Row listener for gestures starting outside the buttons, as in the first
			    	// build.
			    	nest.setOnTouchListener(new View.OnTouchListener() {
			     	    
			    	    private int padding = 0;
			    	    private int initialx = 0;
			    	    private int currentx = 0;
			    	 
			    	    @Override
			    	    public boolean onTouch(View v, android.view.MotionEvent event) {
			    	        		
			    	        	if (event.getAction() == MotionEvent.ACTION_DOWN) {
			    	        		
			    	        		padding = 0;
			    	        		
			    	        		scrolling = false;
			    	        		
			    	        		initialx = (int)event.getX();
			    	        		
			    	        		currentx = (int)event.getX();
			    	        		
			    	        		Log.v("Touched Down", "Touched Down in media cell: " +currentx + " " + initialx);
			    	        		
			    	        		// Starting scroll reading, negated as everywhere else.
			    	        		oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
			    	            }
			    	        
			    	        	if (event.getAction() == MotionEvent.ACTION_MOVE) {
			    	        			
			    	        		currentx = (int)event.getX();
			    	            } 
			    	        	
			    	        	if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			    	        			
			    	        		scrolling = true;
			    	        		
			    	        		initialx = 0;
			    	        		
			    	            } 
			    	        	
			    	            if (event.getAction() == MotionEvent.ACTION_UP) {
			    	            	
			    	            	Log.v("Touched Up", "Touched Down in media: "+currentx +" "+initialx);
			    	            	
			    	            	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
			    	            	
			    	            	float scrollDif = scrollPosition - oldScroll;
			    	            	
			    	            	if (scrollDif < 0){
			    	            		
			    	            		scrollDif = -scrollDif;
			    	            		
			    	            	}
			    	            	
			    	            	float minScrollDif = 20f;
			    	            	
			    	            	if (scrollDif > minScrollDif){
			    	            		
			    	            		scrolling = true;
			    	            		
			    	            	}
			    	            	
				    	            // A left move beyond the threshold without scrolling pages to
				    	            // the left.
				    	            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
				    	            	
				    		 			Intent eventToSend = new Intent();
				    	    			eventToSend.setAction("SWIPED_LEFT");
				    	    			
				    	        		getActivity().sendBroadcast(eventToSend);
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        		return true;
				    	        		
				    	        	}
				    	        	
				    	        	else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
				    	        		
				    		 			Intent eventToSend = new Intent();
				    	    			eventToSend.setAction("SWIPED_RIGHT");
				    	    			
				    	        		getActivity().sendBroadcast(eventToSend);
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        		return true;
				    	        		
				    	        	}
				    	        	
				    	        	else{
				    	        		
				    	        		padding = 0;
				    	        		initialx = 0;
				    	        		currentx = 0;
				    	        		
				    	        	}
				    	        		
				    	        }
			    	            
			    	        	// False leaves the event unconsumed so the holder can receive the
			    	        	// gesture.
			    	        	return false;
			    	        
			    	    }
			    	});
			    	
			    	// 1-pixel bottom separator for each row.
			    	View blackLine = new View(getActivity());
		    		RelativeLayout.LayoutParams rl34 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		    		
		    		rl34.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    		blackLine.setBackgroundColor(Color.LTGRAY);
		    		
		    		nest.addView(blackLine, rl34);
			    	
		    		// Rows go into the new holder in array order.
		    		holder.addView(nest, rl2);
			    	
			    	seriesTag+=1;
	        	
	        }
	        
	        // The rebuilt ScrollView is attached last. Any earlier one still in the container
	        // stays unless blankCalendar removed it.
	        scrollHolder.addView(sv);
	        
	}
    
    /**
     * Checks for a package by asking the PackageManager for its info. The NameNotFoundException
     * thrown for an absent package becomes false, and any successful lookup gives true.
     */
    private boolean isAppInstalled(String packageName) {

    	PackageManager pm = getActivity().getPackageManager();
    	boolean app_installed = false;
    	try {
    	    pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
    	    app_installed = true;
    	}
    	    catch (PackageManager.NameNotFoundException e) {
    	    app_installed = false;
    	}
    	    return app_installed ;

    }
    
    /**
     * Hands a back press to the activity's backToSeriesButton, whose click listener does the
     * actual work. If that button is not in the current layout, findViewById returns null and this
     * throws.
     */
    public void backIntercepted(){
    	
    	Button backToSeriesButton = (Button)getActivity().findViewById(R.id.backToSeriesButton);
    	
    	backToSeriesButton.performClick();
    	
    }

	/**
	 * Required by AdapterView.OnItemClickListener; list clicks are handled by the per-row buttons
	 * instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	/**
	 * Required by MediaPlayer.OnCompletionListener; nothing happens when playback completes.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	/**
	 * Returning false leaves any event passed here unconsumed, so the target view handles it
	 * normally.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
    
}
