/*
 * Builds an information screen of contact and action rows in code, and makes every row both
 * tappable and swipeable. onCreateView only inflates a fixed layout. onActivityCreated computes
 * density-scaled swipe thresholds and registers a one-shot global layout listener on the container
 * R.id.addToScrollActualVideo. When that listener fires, with the container already measured, it
 * builds a ScrollView holding a vertical LinearLayout of banner, title, hours, location and
 * divider-separated rows, and attaches it to the container. Each row fires an Intent on click; its
 * touch listener broadcasts SWIPED_LEFT or SWIPED_RIGHT instead when the finger travelled far
 * enough sideways and the ScrollView did not scroll, using the static scrolling flag and the
 * oldScroll and scrollPosition fields shared by all listeners.
 */
package com.brilerex.thewalktampa;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

/**
 * The fields below outlive the view build on purpose: the touch listeners created inside
 * onGlobalLayout keep reading and writing the thresholds, the ScrollView reference and the scroll
 * snapshots long after that method has returned.
 */
public class InfoFragment extends Fragment {
	
	/**
	 * Swipe thresholds in pixels, converted from density-independent values in onActivityCreated.
	 * The row and background listeners compare horizontal finger travel against
	 * REL_SWIPE_MIN_DISTANCE, so they must not run before onActivityCreated has set it.
	 */
	int REL_SWIPE_MIN_DISTANCE;
	int REL_SWIPE_MAX_OFF_PATH;
	int REL_SWIPE_THRESHOLD_VELOCITY;
	
	ImageView backRotater;
	ImageView frontRotater;
	
	RelativeLayout rl;
	ScrollView sv;

	Button visitSite;
	Button callUs;
	Button viewCalendar;
	Button emailUs;
	Button viewMap;
	Button requestPrayer;
	
	int pictureInt = 0;
	
	boolean rotaterCreated = false;
	
	boolean switching = false;
	/**
	 * hidingFragment is true from onPause until the next onResume. fromPause becomes true on the
	 * first pause and is never cleared in this class.
	 */
	boolean hidingFragment = false;
	boolean fromPause = false;
	/**
	 * Set by onResume the first time it runs while rotaterCreated is still false; once true it
	 * stays true in this class.
	 */
	boolean waitingForRotation = false;
	
	/**
	 * Scroll snapshots written by the touch listeners on ACTION_UP (scrollPosition) and
	 * ACTION_DOWN (oldScroll). Each is the ScrollView's scrollY divided, as an int, by its
	 * layout-param height, which is MATCH_PARENT, i.e. -1. The stored value is therefore the
	 * negated scroll offset in pixels; for example scrollY 300 stores -300.0.
	 */
	float scrollPosition = 0.0f;
	float oldScroll = 0.0f;
	
	/**
	 * Screen-size bucket chosen in onGlobalLayout: "small", "normal", "large" or "huge". It stays
	 * "Unknown" until then. Every sizing branch compares against these exact strings, so renaming
	 * a bucket silently drops that bucket's sizes.
	 */
	String screenSizeLocal = "Unknown";
	
	
	/**
	 * On an orientation change delivered to this fragment, hides or shows the views with ids 1501
	 * and 4000, and gives the view with id 1500 new LinearLayout params with orientation-specific
	 * margins. Id 4000 is the banner ImageView built in onGlobalLayout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
	    // Margins below are written in dp and multiplied by this density to get pixels, e.g. 2.0
	    // on a 320 dpi screen.
	    float densityMultiplier = this
				.getActivity()
				.getResources()
				.getDisplayMetrics().density;

	    // In landscape, both images go GONE so they take no space. View 1500 is pulled up 30 dp
	    // and given a 20 dp bottom margin; at density 2.0 that is a -60 px top and a 40 px bottom
	    // margin.
	    if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){

	    	// Each lookup returns null, and the cast can fail, if the activity has no view with
	    	// that id, for example before onGlobalLayout has created view 4000. The exception is
	    	// caught and discarded, so any steps after the failing one are simply not applied.
	    	try{
	    		ImageView frontGear = (ImageView)getActivity().findViewById(1501);
	    		frontGear.setVisibility(View.GONE);
	    		
	    		ImageView backGear = (ImageView)getActivity().findViewById(4000);
	    		backGear.setVisibility(View.GONE);
	    		
	    		
		    	RelativeLayout vidRl = (RelativeLayout)getActivity().findViewById(1500);
		    	
		    	LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		    	rlParams.gravity = Gravity.CENTER_HORIZONTAL;
		    	// The negative top margin makes the view overlap whatever sits above it in its
		    	// parent.
		    	rlParams.setMargins(0, (int)(-30*densityMultiplier), 0, (int)(20*densityMultiplier));
		
		    	vidRl.setLayoutParams(rlParams);
	    	}
	    	catch(Exception e){
	    		
	    	}
	    }
	    else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
	    	// Portrait reverses the landscape step: both images become visible again. View 1500
	    	// gets a deeper -60 dp top margin and no bottom margin; density 1.5 gives -90 px.
	    	try{
	    		ImageView frontGear = (ImageView)getActivity().findViewById(1501);
	    		frontGear.setVisibility(View.VISIBLE);
	    		
	    		ImageView backGear = (ImageView)getActivity().findViewById(4000);
	    		backGear.setVisibility(View.VISIBLE);
	    		
		    	RelativeLayout vidRl = (RelativeLayout)getActivity().findViewById(1500);
		    	
		    	LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		    	rlParams.gravity = Gravity.CENTER_HORIZONTAL;
		    	rlParams.setMargins(0, (int)(-60*densityMultiplier), 0, 0);
		
		    	vidRl.setLayoutParams(rlParams);
	    	}
	    	catch(Exception e){
	    		
	    	}

		    	
	    }
	  }



	
	/**
	 * Only inflates the static layout. The dynamic content is not added here because its sizes
	 * depend on the container's measured height, which is unknown until the first layout pass.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; passing true would add it twice.
		View v = inflater.inflate(R.layout.info_fragment, container, false);
		
		
		return v;
		
	}
	
	private Runnable rotater = new Runnable() { 
		public void run() { 
			
		} 
	};



	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	}

	
	/**
	 * Runs once the host activity exists and this fragment's view is attached, so the
	 * activity-level findViewById below can reach the container inflated in onCreateView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Log.v("Firing", "HERE");
		
		// Records an analytics event every time this runs, which includes each recreation of the
		// host activity.
		FlurryAgent.logEvent("Opened_Info_Page");
		
		// Copies the position from MainActivity's static fields when gotAddress is set, and
		// otherwise uses fixed coordinates. The same choice is made again after the listener is
		// registered, and the values set there are the ones that remain.
		if(MainActivity.gotAddress){
			latitude = MainActivity.latitude;
			longitude = MainActivity.longitude;
		}
		else{
			latitude = 40.15307;
			longitude = -83.0159102;
		}
		
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	// Each threshold converts dp to px as dp × densityDpi / 160, with 0.5 added before
    	// truncation to round to the nearest pixel. At densityDpi 320, 120 × 2 + 0.5 = 240.5 gives
    	// REL_SWIPE_MIN_DISTANCE = 240 px; at 240 dpi it is 180 px.
    	REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
    	REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
    	REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);
        
        // The content is built once the container has been laid out
        RelativeLayout scrollLayout = (RelativeLayout)getActivity().findViewById(R.id.addToScrollActualVideo);
    	
        // The content is built in the listener rather than here because the container's width and
        // height read zero until it has been laid out, and most margins below are fractions of
        // that height.
        ViewTreeObserver vto = scrollLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(onGlobalLayoutListenerHere);

        if(MainActivity.gotAddress){
			latitude = MainActivity.latitude;
			longitude = MainActivity.longitude;
		}
		else{
			latitude = 41.703044;
			longitude = -81.246351;
		}
        
	}
	

	/**
	 * A named field so the listener can pass itself to the remove call; removal only succeeds with
	 * the same instance that was registered.
	 */
	public ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListenerHere = 
	        new ViewTreeObserver.OnGlobalLayoutListener() {


	    @SuppressWarnings("deprecation")
		@Override
	    public void onGlobalLayout() {
	        
	    	// Re-looks up the container through the activity and reads its measured size, which is
	    	// valid now that a layout pass has completed.
	    	RelativeLayout scrollLayoutHeight = (RelativeLayout)getActivity().findViewById(R.id.addToScrollActualVideo);      
	    	int height = scrollLayoutHeight.getHeight();
	    	Log.v("Home Height", "INFOrlrl Content Height: " + scrollLayoutHeight.getHeight());
			
	    	// The listener unregisters itself before building anything, so the content is created
	    	// once. If it stayed registered, every later layout pass, including the one caused by
	    	// adding the ScrollView, would add another copy. API levels below 16 only offer the
	    	// older removeGlobalOnLayoutListener name.
	    	if(Build.VERSION.SDK_INT < 16) {
	    		scrollLayoutHeight.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListenerHere);
	    	} else {
	    		scrollLayoutHeight.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListenerHere);
	    	}
	    	
	    	// Density for all dp-sized values below; the divider, icons and label widths scale
	    	// with it.
	    	float densityMultiplier = getResources().getDisplayMetrics().density;
	    	
    		// Keeps the larger of the container's two sides as height. A container 1600 wide and
    		// 900 tall gives height 1600, while 900 wide and 1600 tall keeps 1600. Every
    		// percentage margin below is a fraction of this value.
    		if(height < scrollLayoutHeight.getWidth()){
    			height = scrollLayoutHeight.getHeight();
    			height = scrollLayoutHeight.getWidth();
    		}
	    	/*
	         ************************************************************************************
	         *									Create The ScrollView								*
	         ************************************************************************************
	        */

	    	sv = new ScrollView(getActivity());
	    	
	    	// Plain ViewGroup.LayoutParams with MATCH_PARENT height. The touch listeners divide
	    	// scrollY by this height field, so their scroll readings only equal the negated pixel
	    	// offset while it stays -1.
	    	LayoutParams svParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	    	sv.setLayoutParams(svParams);
	    	// Color 0 is fully transparent ARGB, so the container's own background shows through.
	    	// The faded edge is turned off so the list edges are not dimmed.
	    	sv.setBackgroundColor(0);
	    	sv.setVerticalFadingEdgeEnabled(false);
	    	// fillViewport stretches the LinearLayout to at least the viewport height, so a short
	    	// list still covers the screen and the background touch listener receives touches
	    	// anywhere.
	    	sv.setFillViewport(true);
	    	
	        LinearLayout contentLayout = new LinearLayout(getActivity());
	        
	    	LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	        contentLayout.setLayoutParams(lParams);
	        contentLayout.setBackgroundColor(0);
	        contentLayout.setOrientation(LinearLayout.VERTICAL);
	        
	        // Swipe detector for touches that land on the list background rather than on a row. It
	        // returns true for every event: a plain LinearLayout does not consume DOWN, and
	        // without consuming it the listener would never see the MOVE and UP events that
	        // follow. There is no click handler here to keep working.
	        contentLayout.setOnTouchListener(new View.OnTouchListener() {
	        	private int padding = 0;
	        	
	        	private int initialx = 0;
	        	private int currentx = 0;
	            
	            @Override
	            public boolean onTouch(View view, MotionEvent event) {
	            	
	                // DOWN starts a gesture. It clears the shared scrolling flag, records the
	                // start x in this view's coordinates, and snapshots the scroll state into
	                // oldScroll so UP can tell whether the list moved in between.
	                if(event.getAction() == MotionEvent.ACTION_DOWN){
	                	padding = 0;
	                	scrolling = false;
	                	initialx = (int)event.getX();
	                	currentx = (int)event.getX();
	                	oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
	                	
	                }
	                
	                // Tracks the latest x. UP does not update currentx, so the swipe distance is
	                // measured to the last MOVE position.
	                if(event.getAction() == event.ACTION_MOVE){
	                	
	                	currentx = (int)event.getX();
	                	
	                }
	                
	                // A parent such as the ScrollView sends CANCEL when it takes over the gesture
	                // to scroll vertically. The gesture is then treated as a scroll, so no swipe
	                // is broadcast for it.
	                if(event.getAction() == MotionEvent.ACTION_CANCEL){
	                	scrolling = true;
	                	initialx = 0;
	                }
	                
	                
	                if(event.getAction() == MotionEvent.ACTION_UP){
	                	
	                	// Second snapshot in the same negated-pixel form as oldScroll, taken when
	                	// the finger lifts.
	                	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
	                	
	                	if(scrolling){
	                		Log.v("Scroll Check", "Was Scrolling");
	                	}
	                	
	                    // Absolute change in scroll between DOWN and UP. Snapshots of -100 at DOWN
	                    // and -160 at UP give 60. That is more than 20 px, so the gesture counts
	                    // as a scroll and cannot trigger a swipe.
	                    float difference = 0;
	                    if(scrollPosition - oldScroll < 0){
	                    	difference = -(scrollPosition - oldScroll);
	                    }
	                    else{
	                    	difference = scrollPosition - oldScroll;
	                    }
	                    
	                    if(difference > 20){
	                    	scrolling = true;
	                    }
	                    
	                	
	                    
	                    if(initialx == 0){
	                    	
	                    	initialx = initialx + 0;
	                    	currentx = currentx + 0;
	                    	
	        				Log.v("Returned", "Falsed");
	                    	
	                    }
	                				
	                	
	        			// Left swipe: start x minus last x must exceed REL_SWIPE_MIN_DISTANCE. For
	        			// example 700 − 400 = 300 exceeds 240 at 320 dpi. The broadcast carries
	        			// only its action string; any receiver registered for it decides what a
	        			// swipe does. The positions are cleared so the gesture cannot fire twice.
	        			if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_LEFT");
	        			    getActivity().sendBroadcast(intent);

	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			
	        			}
	        			
	        			else if(-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Log.v("Swiped Right", "Media Swiped Right");
	        				
	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_RIGHT");
	        			    getActivity().sendBroadcast(intent);
	        			    
	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			}
	                	else{
		                	if(scrolling){
		                		Log.v("Flipped Scrolling", "Flipped");
		                	}
		                	
		                	// Neither threshold was met, or the list scrolled: the positions are
		                	// cleared and nothing is broadcast.
		                	initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	                	}
	                }
	                
	                return true;
	            }
	        });
	        
	        


	        // A ScrollView accepts a single direct child, so every element below is added to
	        // contentLayout, never to sv.
	        sv.addView(contentLayout);
	        
			try {
				// Masks screenLayout down to its size bits, then maps the platform buckets onto
				// local names. XLARGE becomes "huge", and any unrecognised value falls back to
				// "large", the same value preset before the switch.
				int screenSize = getResources().getConfiguration().screenLayout & 
				        Configuration.SCREENLAYOUT_SIZE_MASK;
				
				screenSizeLocal = "large";
				
				switch(screenSize) {
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
				    
					Log.v("LARGE SCREEN", "We have a large screen");
				    screenSizeLocal = "large";
				    break;
				// A "small" screen matches none of the "normal", "large" or "huge" branches
				// further down. Its text therefore keeps the TextView default size, its rows use
				// WRAP_CONTENT and its icons use the 60 dp size.
				case Configuration.SCREENLAYOUT_SIZE_SMALL:
					Log.v("SMALL SCREEN", "We have a small screen");
				    screenSizeLocal = "small";
				    break;
				case Configuration.SCREENLAYOUT_SIZE_NORMAL:
					Log.v("NORMAL SCREEN", "We have a normal screen");
				    screenSizeLocal = "normal";
				    break;
				case Configuration.SCREENLAYOUT_SIZE_XLARGE:
					Log.v("XLARGE SCREEN", "We have a XLARGE screen");
				    screenSizeLocal = "huge";
				    break;
					
				default:
					screenSizeLocal = "large";
				}
			
			} 
			catch (Exception e) {
				
			}
			
			int width;
			int adjustedDeviceHeight;
			int phoneHeight = 0;
			
	        Point size = new Point();
	    	Display display = getActivity().getWindowManager().getDefaultDisplay();
	    	// phoneHeight takes the display's x size in portrait and its y size in landscape. On
	    	// large and huge screens the row width is derived from it. Display.getSize only exists
	    	// from API 13; older devices use getWidth and getHeight.
	    	if(Build.VERSION.SDK_INT >= 13){
	    	    display.getSize(size);
	    	    if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	    	    	phoneHeight = size.x;
	    	    	adjustedDeviceHeight = size.y;
	    	    }
	    	    else{
	    	    	phoneHeight = size.y;
	    	    	width = size.x;
	    	    }
	    	}
	    	else{
	    		display = getActivity().getWindowManager().getDefaultDisplay(); 
	    	    if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	    	    	phoneHeight = display.getWidth();
	    	    	adjustedDeviceHeight = display.getHeight();
	    	    }
	    	    else{
	    	    	phoneHeight = display.getHeight();
	    	    	width = display.getWidth();
	    	    }
	    	}
	    	
	    	
	        final ImageView iv = new ImageView(getActivity());
	        // Banner height scales with MainActivity.Measuredwidth in integer arithmetic. A value
	        // of 1080 gives 450 × 1080 / 1536 = 316 px after truncation, and the width fills the
	        // list.
	        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 450*MainActivity.Measuredwidth/1536);
	        // Id 4000 is the id onConfigurationChanged looks up to hide or show this banner on
	        // rotation.
	        iv.setId(4000);
	        // Margins of -2 px let the banner extend 2 px past each side edge.
	        nameParams.setMargins(-2, 0, -2, 0);
			if(MainActivity.isTablet){
		        
				iv.setImageResource(R.drawable.connect_banner);
			}
			else{
	            
		        iv.setImageResource(R.drawable.connect_banner);
			}
	        
	        iv.setAdjustViewBounds(true);
	        // FIT_XY stretches the image to the computed box without keeping its aspect ratio, so
	        // the banner height is fixed by the formula above rather than by the image.
	        iv.setScaleType(ImageView.ScaleType.FIT_XY);
	        
	        contentLayout.addView(iv, nameParams);
	        
	        /*
	         ************************************************************************************
	         *									Create The title									*
	         ************************************************************************************
	        */
	        
	        LinearLayout.LayoutParams elParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Title line. Text sizes are in dp, so they scale with density but ignore the user's
			// font-size setting.
			TextView tv = new TextView(getActivity().getBaseContext());
	        tv.setTextColor(Color.BLACK);
	        tv.setText("Riverside Fellowship");

	        
	        int leftMargin = 0;
        	int rightMargin = 0;
        	
	        // Title size and top margin per bucket. The top margin is 2% of height, e.g. 32 px for
	        // height 1600. With leftMargin and rightMargin at 0, the side and bottom margins come
	        // out 0.
	        if(screenSizeLocal.equals("normal")){
	        	tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		    	elParams.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.02), (int)(rightMargin*densityMultiplier), (int)(leftMargin*densityMultiplier));
	        }
	        
	        if(screenSizeLocal.equals("large")){
	        	tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
		    	elParams.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.02), (int)(rightMargin*densityMultiplier), (int)(leftMargin*densityMultiplier));
	        }
	        
	        if(screenSizeLocal.equals("huge")){
	        	tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 56);		        	
		    	elParams.setMargins((int)(leftMargin*densityMultiplier), (int)(0.02*height), (int)(rightMargin*densityMultiplier), (int)(leftMargin*densityMultiplier));
	        }
	        
	        tv.setTextColor(Color.parseColor("#000000"));
            tv.setTypeface(MainActivity.lightFontName);
	        
	        tv.setGravity(Gravity.CENTER);
	        
	        contentLayout.addView(tv, elParams);
	        
	        /*
	         ************************************************************************************
	         *								Create Church Hours										*
	         ************************************************************************************
	        */
	        
	        LinearLayout.LayoutParams hoursParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Service-hours line, placed under the title with a 1% top margin; height 1600 gives
			// 16 px.
			TextView hours = new TextView(getActivity().getBaseContext());
	        hours.setTextColor(Color.BLACK);
	        hours.setText("Sundays @ 10am | Wednesdays @ 7pm");
	        
	        hours.setTextColor(Color.parseColor("#000000"));
	        
	        if(screenSizeLocal.equals("normal")){
	        	hours.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	        	hoursParams.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.01), (int)(rightMargin*densityMultiplier), (int)(leftMargin*densityMultiplier));
	        }
	        
	        if(screenSizeLocal.equals("large")){
	        	hours.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
	        	hoursParams.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.01), (int)(rightMargin*densityMultiplier), (int)(leftMargin*densityMultiplier));
	        }
	        
	        if(screenSizeLocal.equals("huge")){
	        	hours.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
	        	hoursParams.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.01), (int)(rightMargin*densityMultiplier), (int)(leftMargin*densityMultiplier));
	        }
	        
	        hours.setTypeface(MainActivity.lightFontName);
	        
	        hours.setGravity(Gravity.CENTER);
	        
	        contentLayout.addView(hours, hoursParams);
	        
	        /*
	         ************************************************************************************
	         *								Create Church Location									*
	         ************************************************************************************
	        */
	        
	        LinearLayout.LayoutParams locationParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Location line: only its text size depends on the bucket, and it gets no margins, so
			// it sits directly under the hours.
			TextView location = new TextView(getActivity().getBaseContext());
			location.setTextColor(Color.BLACK);
	        location.setText("100 Example Ave., Springfield");
	        
	        location.setTextColor(Color.parseColor("#000000"));
	        
	        if(screenSizeLocal.equals("normal")){
	        	location.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	        }
	        
	        if(screenSizeLocal.equals("large")){
	        	location.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
	        }
	        
	        if(screenSizeLocal.equals("huge")){
	        	location.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
	        }
	        
            location.setTypeface(MainActivity.lightFontName);
	        
	        location.setGravity(Gravity.CENTER);
	        
	        contentLayout.addView(location, locationParams);
	        
	        /*
	         ************************************************************************************
	         *												Divider									*
	         ************************************************************************************
	        */
			int width2 = (int)(280 * densityMultiplier);
			// Divider size shared by every divider below: 280 dp by 1 dp, e.g. 560 × 2 px at
			// density 2.0. The int cast truncates, so a density under 1.0 gives a height of 0 px.
			int height2 = (int)(1 * densityMultiplier);
			ImageView divider = new ImageView(getActivity());
	        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(width2, height2);
	        // Only this first divider gets a top margin, 4% of height, separating the text header
	        // from the rows. Later dividers rely on the rows' own margins.
	        dividerParams.setMargins(0, (int)(height*0.04), 0, 0);
	        divider.setImageResource(R.drawable.blog_divider);
	        dividerParams.gravity=Gravity.CENTER_HORIZONTAL;
	        contentLayout.addView(divider, dividerParams);
			
			// First action row: an icon with a label to its right, tapped for directions. Every
			// row below repeats this build order: params, click listener, touch listener, margins,
			// icon, label, then addView.
			RelativeLayout postLayout = new RelativeLayout(getActivity());

			
			
			LinearLayout.LayoutParams mainParams = null;
			
			// Large and huge screens get rows 73% of phoneHeight wide, centred; phoneHeight 1200
			// gives 876 px. Other buckets size the row to its icon and label.
			if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){	
				mainParams = new LinearLayout.LayoutParams((int)(phoneHeight*0.73f), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			else{
				mainParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			}
			mainParams.gravity=Gravity.CENTER_HORIZONTAL;
			
			// Builds a view intent for a maps directions URL. If the maps app package is
			// installed, setClassName pins the intent to that app's activity; otherwise the system
			// chooses among apps that handle the http URL.
			postLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com?daddr=27.900000, -82.400000"));
					
					boolean installed = isAppInstalled("com.google.android.apps.maps");
					 
					if (installed) 
					 {                           
					 intent.setClassName("com.google.android.apps.maps",
					 "com.google.android.maps.MapsActivity");
					 }

					startActivity(intent); 
				}
			});

			
			// Same swipe logic as the background listener, but it returns false except when a
			// swipe is recognised on UP. Returning false lets the view's own touch handling run,
			// so a plain tap reaches the click listener. Returning true on a swipe's UP keeps that
			// UP from the view, so a swipe does not also open the link.
			postLayout.setOnTouchListener(new View.OnTouchListener() {
	        	private int padding = 0;
	        	private int initialx = 0;
	        	private int currentx = 0;
	        	
	            @Override
	            public boolean onTouch(View view, MotionEvent event) {
	            	
	                if(event.getAction() == MotionEvent.ACTION_DOWN){
	                	padding = 0;
	                	scrolling = false;
	                	initialx = (int)event.getX();
	                	currentx = (int)event.getX();
	                	// oldScroll is a fragment field, not listener state, so whichever view
	                	// received the latest DOWN overwrites it for every other listener.
	                	oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
	                }
	                
	                if(event.getAction() == event.ACTION_MOVE){
	                	currentx = (int)event.getX();
	                }
	                
	                if(event.getAction() == MotionEvent.ACTION_CANCEL){
	                	scrolling = true;
	                	initialx = 0;
	                }
	                
	                if(event.getAction() == MotionEvent.ACTION_UP){
	                	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
	                	
	                    float difference = 0;
	                    if(scrollPosition - oldScroll < 0){
	                    	difference = -(scrollPosition - oldScroll);
	                    }
	                    else{
	                    	difference = scrollPosition - oldScroll;
	                    }
	                    
	                    if(difference > 20){
	                    	scrolling = true;
	                    }
	                	
	        			// A swipe that starts on a row is measured in that row's coordinates;
	        			// since a row does not move sideways during the gesture, the difference of
	        			// two x values still equals the finger's horizontal travel.
	        			if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_LEFT");
	        			    getActivity().sendBroadcast(intent);

	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			
	        			}
	        			
	        			else if(-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_RIGHT");
	        			    getActivity().sendBroadcast(intent);
	        			    
	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			}
	        			else{
		                	if(scrolling){

		                	}
		                	
		                	initialx = 0;
		                	currentx = 0;
		                	padding = 0;
		                }
	                }
	                
	                
	                return false;
	            }
	        });
	        
			if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){	

				mainParams.gravity=Gravity.CENTER_HORIZONTAL;
			}
	        
			// Both branches set the same margins: 1.5% of height above and below the row, e.g. 24
			// px each for height 1600, and no side margins.
			if(screenSizeLocal.equals("huge")){
	        	leftMargin = 0;
	        	rightMargin = 0;
	        	mainParams.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.015), (int)(rightMargin*densityMultiplier), (int)(height*0.015));
	        }
	        else{
	        	leftMargin = 0;
	        	rightMargin = 0;
	        	mainParams.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.015), (int)(rightMargin*densityMultiplier), (int)(height*0.015));		        	
	        }
	        
			postLayout.setBackgroundColor(0);
			

			/*
    	     ************************************************************************************
    	     *												Icon 									*
    	     ************************************************************************************
    	    */
    	    ImageView resultsImage = new ImageView(getActivity());
			// Icon id 500 is what the label's RIGHT_OF rule points at.
			resultsImage.setId(500);
	        
			RelativeLayout.LayoutParams imageParams = null;
			
	        // Icon size per bucket. Large and huge screens get 90 dp with a 20 dp left and 10 dp
	        // right margin, e.g. 180 px, 40 px and 20 px at density 2.0. Other buckets get 60 dp
	        // with only the 10 dp gap before the label.
	        if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){
	        	imageParams = new RelativeLayout.LayoutParams((int)(90*densityMultiplier),(int)(90*densityMultiplier));
	        	imageParams.setMargins((int)(20*densityMultiplier), 0, (int)(10*densityMultiplier), 0);
	        }
	        else{
	        	imageParams = new RelativeLayout.LayoutParams((int)(60*densityMultiplier),(int)(60*densityMultiplier));
	        	imageParams.setMargins(0, 0, (int)(10*densityMultiplier), 0);	
	        }
			
	        
			resultsImage .setImageResource(R.drawable.getdirections_button);
			
			postLayout.addView(resultsImage, imageParams);
    	    
			
			/*
    	     ************************************************************************************
    	     *												Text 									*
    	     ************************************************************************************
    	    */
	        TextView resultsTextView = new TextView(getActivity());
	        
			RelativeLayout.LayoutParams textParams = null;
			
			// On "normal" screens the label is fixed at 225 dp wide, so long labels wrap beside
			// the icon instead of pushing past the screen edge. Other buckets let it take its
			// natural width.
			if(screenSizeLocal.equals("normal")){
	        	textParams = new RelativeLayout.LayoutParams((int)(225*densityMultiplier), LayoutParams.WRAP_CONTENT);
	        }
	        else{
	        	textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        }
	        
			resultsTextView.setText("Get Directions");
			resultsTextView.setBackgroundColor(0);

			resultsTextView.setTypeface(MainActivity.openSans);
			resultsTextView.setTextColor(Color.parseColor("#1a1d1e"));
			
			if(screenSizeLocal.equals("normal")){
				// Label sizes are 23, 30 and 43 dp for normal, large and huge; every row below
				// uses the same three values.
				resultsTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
	        }
	        
	        if(screenSizeLocal.equals("large")){
	        	resultsTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
	        }
	        
	        if(screenSizeLocal.equals("huge")){
	        	resultsTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
	        }
	        

	        
	        // Centres the label vertically against the icon and places it to the icon's right.
	        // RelativeLayout resolves RIGHT_OF only among its own children, so every row can reuse
	        // id 500 for its icon without conflict.
	        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
	        textParams.addRule(RelativeLayout.RIGHT_OF, 500);
	        
			postLayout.addView(resultsTextView, textParams);
	        

			// The order of addView calls is the on-screen order, top to bottom.
			contentLayout.addView(postLayout, mainParams);		
			
			
			/*
	         ************************************************************************************
	         *												Divider									*
	         ************************************************************************************
	        */
			ImageView divider2 = new ImageView(getActivity());
	        // Dividers after the first carry no margin; the 1.5% margins of the rows around them
	        // provide the spacing.
	        LinearLayout.LayoutParams divider2Params = new LinearLayout.LayoutParams(width2, height2);
	        divider2.setImageResource(R.drawable.blog_divider);
	        divider2Params.gravity=Gravity.CENTER_HORIZONTAL;
	        contentLayout.addView(divider2, divider2Params);

			// Second row, which opens a social page.
			RelativeLayout postLayout2 = new RelativeLayout(getActivity());
			
			
			
			final LinearLayout.LayoutParams mainParams2;
			
			if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){	
				mainParams2 = new LinearLayout.LayoutParams((int)(phoneHeight*0.73f), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			else{
				mainParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			}
			mainParams2.gravity=Gravity.CENTER_HORIZONTAL;
			
			postLayout2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Probes for the Facebook app package. getPackageInfo throws
					// NameNotFoundException when it is absent, and the catch then opens the same
					// page as an ordinary web URL.
					PackageManager pm = getActivity().getPackageManager();
					try {
						// Open the page in the Facebook app when it is installed
						pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/RiversideFellowshipPage/"));
						startActivity(intent);
					}
					catch (PackageManager.NameNotFoundException e) {
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("https://www.facebook.com/RiversideFellowshipPage/"));
						startActivity(intent);
					}
				}
			});
			// Same gesture handling as the directions row, with its own start and last x but the
			// shared scrolling flag and scroll snapshots.
			postLayout2.setOnTouchListener(new View.OnTouchListener() {
	        	private int padding = 0;
	        	
	        	private int initialx = 0;
	        	private int currentx = 0;
	        	
	            @Override
	            public boolean onTouch(View view, MotionEvent event) {
	            	
	                if(event.getAction() == MotionEvent.ACTION_DOWN){
	                	padding = 0;
	                	scrolling = false;
	                	initialx = (int)event.getX();
	                	currentx = (int)event.getX();
	                	oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
	                }
	                
	                if(event.getAction() == event.ACTION_MOVE){
	                	currentx = (int)event.getX();
	                }
	                
	                if(event.getAction() == MotionEvent.ACTION_CANCEL){
	                	scrolling = true;
	                	initialx = 0;
	                }
	                
	                if(event.getAction() == MotionEvent.ACTION_UP){
	                	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
	                	
	                    float difference = 0;
	                    if(scrollPosition - oldScroll < 0){
	                    	difference = -(scrollPosition - oldScroll);
	                    }
	                    else{
	                    	difference = scrollPosition - oldScroll;
	                    }
	                    
	                    if(difference > 20){
	                    	scrolling = true;
	                    }
	                	
	        			if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_LEFT");
	        			    getActivity().sendBroadcast(intent);

	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			
	        			}
	        			
	        			else if(-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_RIGHT");
	        			    getActivity().sendBroadcast(intent);
	        			    
	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			}
	        			else{
		                	if(scrolling){

		                	}
		                	
		                	initialx = 0;
		                	currentx = 0;
		                	padding = 0;
		                }
	                }
	                
	                return false;
	            }
	        });
	        
			if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){

				mainParams2.gravity=Gravity.CENTER_HORIZONTAL;
			}
	        
			if(screenSizeLocal.equals("huge")){
	        	leftMargin = 0;
	        	rightMargin = 0;
	        	mainParams2.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.015), (int)(rightMargin*densityMultiplier), (int)(height*0.015));
	        }
	        else{
	        	leftMargin = 0;
	        	rightMargin = 0;
	        	mainParams2.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.015), (int)(rightMargin*densityMultiplier), (int)(height*0.015));		        	
	        }
	        
			postLayout2.setBackgroundColor(0);
			

			

    	    ImageView resultsImage2 = new ImageView(getActivity());
			resultsImage2.setId(500);
	        
			RelativeLayout.LayoutParams imageParams2 = null;
			
	        if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){
	        	imageParams2 = new RelativeLayout.LayoutParams((int)(90*densityMultiplier),(int)(90*densityMultiplier));
	        	imageParams2.setMargins((int)(20*densityMultiplier), 0, (int)(10*densityMultiplier), 0);
	        }
	        else{
	        	imageParams2 = new RelativeLayout.LayoutParams((int)(60*densityMultiplier),(int)(60*densityMultiplier));
	        	imageParams2.setMargins(0, 0, (int)(10*densityMultiplier), 0);	
	        }
			
	        
			// Only the drawable and the label text distinguish this row's icon from the others.
			resultsImage2.setImageResource(R.drawable.facebook_button);
			
			postLayout2.addView(resultsImage2, imageParams2);
    	    

	        TextView resultsTextView2 = new TextView(getActivity());
	        
			RelativeLayout.LayoutParams textParams2 = null;
			
			if(screenSizeLocal.equals("normal")){
	        	textParams2 = new RelativeLayout.LayoutParams((int)(225*densityMultiplier), LayoutParams.WRAP_CONTENT);
	        }
	        else{
	        	textParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        }
	        
			resultsTextView2.setText("Like Us On Facebook");
			resultsTextView2.setBackgroundColor(0);

			resultsTextView2.setTypeface(MainActivity.openSans);
			resultsTextView2.setTextColor(Color.parseColor("#1a1d1e"));
			
			if(screenSizeLocal.equals("normal")){
				resultsTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
	        }
	        
	        if(screenSizeLocal.equals("large")){
	        	resultsTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
	        }
	        
	        if(screenSizeLocal.equals("huge")){
	        	resultsTextView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
	        }
	        

	        
	        textParams2.addRule(RelativeLayout.CENTER_VERTICAL);
	        textParams2.addRule(RelativeLayout.RIGHT_OF, 500);
	        
			postLayout2.addView(resultsTextView2, textParams2);
	        

			contentLayout.addView(postLayout2, mainParams2);		
			
			
			/*
	         ************************************************************************************
	         *												Divider									*
	         ************************************************************************************
	        */
			ImageView divider3 = new ImageView(getActivity());
	        LinearLayout.LayoutParams divider3Params = new LinearLayout.LayoutParams(width2, height2);
	        divider3.setImageResource(R.drawable.blog_divider);
	        divider3Params.gravity=Gravity.CENTER_HORIZONTAL;
	        contentLayout.addView(divider3, divider3Params);
	        
	        	 
			// Third row, which opens a hosted web form.
			RelativeLayout postLayout3 = new RelativeLayout(getActivity());
			
			
			
			final LinearLayout.LayoutParams mainParams3;
			
			if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){	
				mainParams3 = new LinearLayout.LayoutParams((int)(phoneHeight*0.73f), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			else{
				mainParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			}
			mainParams3.gravity=Gravity.CENTER_HORIZONTAL;
			postLayout3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the form URL with a plain view intent. The log line prints "Tag:
					// null", because no tag is set on this row and string concatenation renders a
					// null Integer as "null".
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("https://docs.google.com/forms/d/e/FACILITY_REQUEST_FORM_ID/viewform"));
					 
			
					startActivity(intent);
					Log.v("Touched Cell", "Tag: " + (Integer)v.getTag());
				}
			});
			// Gesture handling identical to the rows above. Each row needs its own listener
			// instance because the start and last x are kept in listener fields.
			postLayout3.setOnTouchListener(new View.OnTouchListener() {
	        	private int padding = 0;
	        	
	        	private int initialx = 0;
	        	private int currentx = 0;
	        	
	            @Override
	            public boolean onTouch(View view, MotionEvent event) {
	            	
	                if(event.getAction() == MotionEvent.ACTION_DOWN){
	                	padding = 0;
	                	scrolling = false;
	                	initialx = (int)event.getX();
	                	currentx = (int)event.getX();
	                	oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
	                }
	                
	                if(event.getAction() == event.ACTION_MOVE){
	                	currentx = (int)event.getX();
	                }
	                
	                if(event.getAction() == MotionEvent.ACTION_CANCEL){
	                	scrolling = true;
	                	initialx = 0;
	                }
	                
	                if(event.getAction() == MotionEvent.ACTION_UP){
	                	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
	                	
	                    float difference = 0;
	                    if(scrollPosition - oldScroll < 0){
	                    	difference = -(scrollPosition - oldScroll);
	                    }
	                    else{
	                    	difference = scrollPosition - oldScroll;
	                    }
	                    
	                    if(difference > 20){
	                    	scrolling = true;
	                    }
	                	
	        			if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_LEFT");
	        			    getActivity().sendBroadcast(intent);

	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			
	        			}
	        			
	        			else if(-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_RIGHT");
	        			    getActivity().sendBroadcast(intent);
	        			    
	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			}
	        			else{
		                	if(scrolling){

		                	}
		                	
		                	initialx = 0;
		                	currentx = 0;
		                	padding = 0;
		                }
	                }
	                
	                return false;
	            }
	        });
	        
			if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){

				mainParams3.gravity=Gravity.CENTER_HORIZONTAL;
			}
	        
			// Same 1.5% vertical margins as the rows above, applied in either branch.
			if(screenSizeLocal.equals("huge")){
	        	leftMargin = 0;
	        	rightMargin = 0;
	        	mainParams3.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.015), (int)(rightMargin*densityMultiplier), (int)(height*0.015));
	        }
	        else{
	        	leftMargin = 0;
	        	rightMargin = 0;
	        	mainParams3.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.015), (int)(rightMargin*densityMultiplier), (int)(height*0.015));		        	
	        }
	        
			postLayout3.setBackgroundColor(0);
			

			

    	    ImageView resultsImage3 = new ImageView(getActivity());
			resultsImage3.setId(500);
	        
			RelativeLayout.LayoutParams imageParams3 = null;
			
	        if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){
	        	imageParams3 = new RelativeLayout.LayoutParams((int)(90*densityMultiplier),(int)(90*densityMultiplier));
	        	imageParams3.setMargins((int)(20*densityMultiplier), 0, (int)(10*densityMultiplier), 0);
	        }
	        else{
	        	imageParams3 = new RelativeLayout.LayoutParams((int)(60*densityMultiplier),(int)(60*densityMultiplier));
	        	imageParams3.setMargins(0, 0, (int)(10*densityMultiplier), 0);	
	        }
			
	        
			resultsImage3.setImageResource(R.drawable.facility_request_button);
			
			postLayout3.addView(resultsImage3, imageParams3);
    	    

	        TextView resultsTextView3 = new TextView(getActivity());
	        
			RelativeLayout.LayoutParams textParams3 = null;
			
			if(screenSizeLocal.equals("normal")){
				textParams3 = new RelativeLayout.LayoutParams((int)(225*densityMultiplier), LayoutParams.WRAP_CONTENT);
	        }
	        else{
	        	textParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        }
	        
			resultsTextView3.setText("Facility Request");
			resultsTextView3.setBackgroundColor(0);

			resultsTextView3.setTypeface(MainActivity.openSans);
			resultsTextView3.setTextColor(Color.parseColor("#1a1d1e"));
	
			
			if(screenSizeLocal.equals("normal")){
				resultsTextView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
	        }
	        
	        if(screenSizeLocal.equals("large")){
	        	resultsTextView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
	        }
	        
	        if(screenSizeLocal.equals("huge")){
	        	resultsTextView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
	        }
	        

	        
	        textParams3.addRule(RelativeLayout.CENTER_VERTICAL);
	        textParams3.addRule(RelativeLayout.RIGHT_OF, 500);
	        
			postLayout3.addView(resultsTextView3, textParams3);
	        

			contentLayout.addView(postLayout3, mainParams3);
			
			
			/*
	         ************************************************************************************
	         *												Divider									*
	         ************************************************************************************
	        */
			ImageView divider10 = new ImageView(getActivity());
	        LinearLayout.LayoutParams divider10Params = new LinearLayout.LayoutParams(width2, height2);
	        divider10.setImageResource(R.drawable.blog_divider);
	        divider10Params.gravity=Gravity.CENTER_HORIZONTAL;
	        contentLayout.addView(divider10, divider10Params);
			
	        
			// Row opening a second hosted web form, built exactly like the form row above.
			RelativeLayout postLayout10 = new RelativeLayout(getActivity());
			
			
			
			final LinearLayout.LayoutParams mainParams10;
			
			if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){	
				mainParams10 = new LinearLayout.LayoutParams((int)(phoneHeight*0.73f), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			else{
				mainParams10 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			}
			mainParams10.gravity=Gravity.CENTER_HORIZONTAL;
			postLayout10.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("https://docs.google.com/forms/d/e/LEADERSHIP_REPORT_FORM_ID/viewform"));
					 
			
					startActivity(intent);
				}
			});
			// Swipe-or-tap handling as in the other rows: false keeps taps clickable, true on a
			// recognised swipe suppresses the click.
			postLayout10.setOnTouchListener(new View.OnTouchListener() {
	        	private int padding = 0;
	        	
	        	private int initialx = 0;
	        	private int currentx = 0;
	        	
	            @Override
	            public boolean onTouch(View view, MotionEvent event) {
	            	
	                if(event.getAction() == MotionEvent.ACTION_DOWN){
	                	padding = 0;
	                	scrolling = false;
	                	initialx = (int)event.getX();
	                	currentx = (int)event.getX();
	                	oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
	                }
	                
	                if(event.getAction() == event.ACTION_MOVE){
	                	currentx = (int)event.getX();
	                }
	                
	                if(event.getAction() == MotionEvent.ACTION_CANCEL){
	                	scrolling = true;
	                	initialx = 0;
	                }
	                
	                if(event.getAction() == MotionEvent.ACTION_UP){
	                	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
	                	
	                    float difference = 0;
	                    if(scrollPosition - oldScroll < 0){
	                    	difference = -(scrollPosition - oldScroll);
	                    }
	                    else{
	                    	difference = scrollPosition - oldScroll;
	                    }
	                    
	                    if(difference > 20){
	                    	scrolling = true;
	                    }
	                	
	        			if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_LEFT");
	        			    getActivity().sendBroadcast(intent);

	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			
	        			}
	        			
	        			else if(-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_RIGHT");
	        			    getActivity().sendBroadcast(intent);
	        			    
	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			}
	        			else{
		                	if(scrolling){

		                	}
		                	
		                	initialx = 0;
		                	currentx = 0;
		                	padding = 0;
		                }
	                }
	                
	                return false;
	            }
	        });
	        
			if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){

				mainParams10.gravity=Gravity.CENTER_HORIZONTAL;
			}
	        
			if(screenSizeLocal.equals("huge")){
	        	leftMargin = 0;
	        	rightMargin = 0;
	        	mainParams10.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.015), (int)(rightMargin*densityMultiplier), (int)(height*0.015));
	        }
	        else{
	        	leftMargin = 0;
	        	rightMargin = 0;
	        	mainParams10.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.015), (int)(rightMargin*densityMultiplier), (int)(height*0.015));		        	
	        }
	        
			postLayout10.setBackgroundColor(0);

			

    	    ImageView resultsImage10 = new ImageView(getActivity());
			resultsImage10.setId(500);
	        
			RelativeLayout.LayoutParams imageParams10 = null;
			
	        if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){
	        	imageParams10 = new RelativeLayout.LayoutParams((int)(90*densityMultiplier),(int)(90*densityMultiplier));
	        	imageParams10.setMargins((int)(20*densityMultiplier), 0, (int)(10*densityMultiplier), 0);
	        }
	        else{
	        	imageParams10 = new RelativeLayout.LayoutParams((int)(60*densityMultiplier),(int)(60*densityMultiplier));
	        	imageParams10.setMargins(0, 0, (int)(10*densityMultiplier), 0);	
	        }
			
	        
	        resultsImage10.setImageResource(R.drawable.lar_button);
			
			postLayout10.addView(resultsImage10, imageParams10);

	        TextView resultsTextView10 = new TextView(getActivity());
	        
			RelativeLayout.LayoutParams textParams10 = null;
			
			if(screenSizeLocal.equals("normal")){
				textParams10 = new RelativeLayout.LayoutParams((int)(225*densityMultiplier), LayoutParams.WRAP_CONTENT);
	        }
	        else{
	        	textParams10 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        }
	        
			resultsTextView10.setText("Leadership Report");
			resultsTextView10.setBackgroundColor(0);

			resultsTextView10.setTypeface(MainActivity.openSans);
			resultsTextView10.setTextColor(Color.parseColor("#1a1d1e"));
	
			
			if(screenSizeLocal.equals("normal")){
				resultsTextView10.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
	        }
	        
	        if(screenSizeLocal.equals("large")){
	        	resultsTextView10.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
	        }
	        
	        if(screenSizeLocal.equals("huge")){
	        	resultsTextView10.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
	        }
	        

	        
	        textParams10.addRule(RelativeLayout.CENTER_VERTICAL);
	        textParams10.addRule(RelativeLayout.RIGHT_OF, 500);
	        
			postLayout10.addView(resultsTextView10, textParams10);
	        

			contentLayout.addView(postLayout10, mainParams10);
			
			/*
	         ************************************************************************************
	         *												Divider									*
	         ************************************************************************************
	        */
			ImageView divider11 = new ImageView(getActivity());
	        LinearLayout.LayoutParams divider11Params = new LinearLayout.LayoutParams(width2, height2);
	        divider11.setImageResource(R.drawable.blog_divider);
	        divider11Params.gravity=Gravity.CENTER_HORIZONTAL;
	        contentLayout.addView(divider11, divider11Params);
			
	        
			// Row opening the website.
			RelativeLayout postLayout11 = new RelativeLayout(getActivity());
			
			
			
			final LinearLayout.LayoutParams mainParams11;
			
			if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){	
				mainParams11 = new LinearLayout.LayoutParams((int)(phoneHeight*0.73f), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			else{
				mainParams11 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			}
			mainParams11.gravity=Gravity.CENTER_HORIZONTAL;
			postLayout11.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A plain view intent for an http URL; the system picks among the installed
					// apps that can open it. The logged tag is null, as in the form row.
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("http://riverside.example"));
					startActivity(intent);
					Log.v("Touched Cell", "Tag: " + (Integer)v.getTag());
				}
			});
			// Same per-row gesture listener as above, so a swipe that starts on the website row
			// changes the page rather than opening the site.
			postLayout11.setOnTouchListener(new View.OnTouchListener() {
	        	private int padding = 0;
	        	
	        	private int initialx = 0;
	        	private int currentx = 0;
	        	
	            @Override
	            public boolean onTouch(View view, MotionEvent event) {
	            	
	                if(event.getAction() == MotionEvent.ACTION_DOWN){
	                	padding = 0;
	                	scrolling = false;
	                	initialx = (int)event.getX();
	                	currentx = (int)event.getX();
	                	oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
	                }
	                
	                if(event.getAction() == event.ACTION_MOVE){
	                	currentx = (int)event.getX();
	                }
	                
	                if(event.getAction() == MotionEvent.ACTION_CANCEL){
	                	scrolling = true;
	                	initialx = 0;
	                }
	                
	                if(event.getAction() == MotionEvent.ACTION_UP){
	                	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
	                	
	                    float difference = 0;
	                    if(scrollPosition - oldScroll < 0){
	                    	difference = -(scrollPosition - oldScroll);
	                    }
	                    else{
	                    	difference = scrollPosition - oldScroll;
	                    }
	                    
	                    if(difference > 20){
	                    	scrolling = true;
	                    }
	                	
	        			if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_LEFT");
	        			    getActivity().sendBroadcast(intent);

	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			
	        			}
	        			
	        			else if(-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_RIGHT");
	        			    getActivity().sendBroadcast(intent);
	        			    
	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			}
	        			else{
		                	if(scrolling){

		                	}
		                	
		                	initialx = 0;
		                	currentx = 0;
		                	padding = 0;
		                }
	                }
	                
	                return false;
	            }
	        });
	        
			if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){

				mainParams11.gravity=Gravity.CENTER_HORIZONTAL;
			}
	        
			if(screenSizeLocal.equals("huge")){
	        	leftMargin = 0;
	        	rightMargin = 0;
	        	mainParams11.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.015), (int)(rightMargin*densityMultiplier), (int)(height*0.015));
	        }
	        else{
	        	leftMargin = 0;
	        	rightMargin = 0;
	        	mainParams11.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.015), (int)(rightMargin*densityMultiplier), (int)(height*0.015));		        	
	        }
	        
			postLayout11.setBackgroundColor(0);
			

			

    	    ImageView resultsImage11 = new ImageView(getActivity());
			resultsImage11.setId(500);
	        
			RelativeLayout.LayoutParams imageParams11 = null;
			
	        if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){
	        	imageParams11 = new RelativeLayout.LayoutParams((int)(90*densityMultiplier),(int)(90*densityMultiplier));
	        	imageParams11.setMargins((int)(20*densityMultiplier), 0, (int)(10*densityMultiplier), 0);
	        }
	        else{
	        	imageParams11 = new RelativeLayout.LayoutParams((int)(60*densityMultiplier),(int)(60*densityMultiplier));
	        	imageParams11.setMargins(0, 0, (int)(10*densityMultiplier), 0);	
	        }
			
	        
	        resultsImage11.setImageResource(R.drawable.website_button);
			
			postLayout11.addView(resultsImage11, imageParams11);

	        TextView resultsTextView11 = new TextView(getActivity());
	        
			RelativeLayout.LayoutParams textParams11 = null;
			
			if(screenSizeLocal.equals("normal")){
				textParams11 = new RelativeLayout.LayoutParams((int)(225*densityMultiplier), LayoutParams.WRAP_CONTENT);
	        }
	        else{
	        	textParams11 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        }
	        
			resultsTextView11.setText("Visit Our Website");
			resultsTextView11.setBackgroundColor(0);

			resultsTextView11.setTypeface(MainActivity.openSans);
			resultsTextView11.setTextColor(Color.parseColor("#1a1d1e"));
	
			
			if(screenSizeLocal.equals("normal")){
				resultsTextView11.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
	        }
	        
	        if(screenSizeLocal.equals("large")){
	        	resultsTextView11.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
	        }
	        
	        if(screenSizeLocal.equals("huge")){
	        	resultsTextView11.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
	        }
	        

	        
	        textParams11.addRule(RelativeLayout.CENTER_VERTICAL);
	        textParams11.addRule(RelativeLayout.RIGHT_OF, 500);
	        
			postLayout11.addView(resultsTextView11, textParams11);
	        

			contentLayout.addView(postLayout11, mainParams11);
			

			/*
	         ************************************************************************************
	         *												Divider									*
	         ************************************************************************************
	        */
			ImageView divider4 = new ImageView(getActivity());
	        LinearLayout.LayoutParams divider4Params = new LinearLayout.LayoutParams(width2, height2);
	        divider4.setImageResource(R.drawable.blog_divider);
	        divider4Params.gravity=Gravity.CENTER_HORIZONTAL;
	        contentLayout.addView(divider4, divider4Params);
			
	        
			// Email row.
			RelativeLayout postLayout4 = new RelativeLayout(getActivity());
			
			
			
			final LinearLayout.LayoutParams mainParams4;
			
			if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){	
				mainParams4 = new LinearLayout.LayoutParams((int)(phoneHeight*0.73f), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			else{
				mainParams4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			}
			mainParams4.gravity=Gravity.CENTER_HORIZONTAL;
			postLayout4.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ACTION_SENDTO with a mailto URI from Uri.fromParts limits the handlers to
					// email apps. The subject travels in EXTRA_SUBJECT, and createChooser shows
					// the app picker every time instead of using a saved default.
					Intent i = new Intent(Intent.ACTION_SENDTO);
					i.setData(Uri.fromParts(
							"mailto","info@riverside.example", null));
					i.putExtra(Intent.EXTRA_SUBJECT, "Question for Riverside Fellowship");
					startActivity(Intent.createChooser(i, "Send email with..."));
				}
			});
			// Same per-row gesture listener; a tap opens the email chooser, a long enough sideways
			// drag broadcasts a swipe instead.
			postLayout4.setOnTouchListener(new View.OnTouchListener() {
	        	private int padding = 0;
	        	
	        	private int initialx = 0;
	        	private int currentx = 0;
	        	
	            @Override
	            public boolean onTouch(View view, MotionEvent event) {
	            	
	                if(event.getAction() == MotionEvent.ACTION_DOWN){
	                	padding = 0;
	                	scrolling = false;
	                	initialx = (int)event.getX();
	                	currentx = (int)event.getX();
	                	oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
	                }
	                
	                if(event.getAction() == event.ACTION_MOVE){
	                	currentx = (int)event.getX();
	                }
	                
	                if(event.getAction() == MotionEvent.ACTION_CANCEL){
	                	scrolling = true;
	                	initialx = 0;
	                }
	                
	                if(event.getAction() == MotionEvent.ACTION_UP){
	                	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
	                	
	                    float difference = 0;
	                    if(scrollPosition - oldScroll < 0){
	                    	difference = -(scrollPosition - oldScroll);
	                    }
	                    else{
	                    	difference = scrollPosition - oldScroll;
	                    }
	                    
	                    if(difference > 20){
	                    	scrolling = true;
	                    }
	                	
	        			if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_LEFT");
	        			    getActivity().sendBroadcast(intent);

	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			
	        			}
	        			
	        			else if(-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_RIGHT");
	        			    getActivity().sendBroadcast(intent);
	        			    
	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			}
	        			else{
		                	if(scrolling){

		                	}
		                	
		                	initialx = 0;
		                	currentx = 0;
		                	padding = 0;
		                }
	                }
	                
	                return false;
	            }
	        });
	        
			if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){

				mainParams4.gravity=Gravity.CENTER_HORIZONTAL;
			}
	        
			if(screenSizeLocal.equals("huge")){
	        	leftMargin = 0;
	        	rightMargin = 0;
	        	mainParams4.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.015), (int)(rightMargin*densityMultiplier), (int)(height*0.015));
	        }
	        else{
	        	leftMargin = 0;
	        	rightMargin = 0;
	        	mainParams4.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.015), (int)(rightMargin*densityMultiplier), (int)(height*0.015));		        	
	        }
	        
			postLayout4.setBackgroundColor(0);
			

			

    	    ImageView resultsImage4 = new ImageView(getActivity());
			resultsImage4.setId(500);
	        
			RelativeLayout.LayoutParams imageParams4 = null;
			
	        if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){
	        	imageParams4 = new RelativeLayout.LayoutParams((int)(90*densityMultiplier),(int)(90*densityMultiplier));
	        	imageParams4.setMargins((int)(20*densityMultiplier), 0, (int)(10*densityMultiplier), 0);
	        }
	        else{
	        	imageParams4 = new RelativeLayout.LayoutParams((int)(60*densityMultiplier),(int)(60*densityMultiplier));
	        	imageParams4.setMargins(0, 0, (int)(10*densityMultiplier), 0);	
	        }
			
	        
	        resultsImage4.setImageResource(R.drawable.email_button);
			
			postLayout4.addView(resultsImage4, imageParams4);

	        TextView resultsTextView4 = new TextView(getActivity());
	        
			RelativeLayout.LayoutParams textParams4 = null;
			
			if(screenSizeLocal.equals("normal")){
				textParams4 = new RelativeLayout.LayoutParams((int)(225*densityMultiplier), LayoutParams.WRAP_CONTENT);
	        }
	        else{
	        	textParams4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        }
	        
			resultsTextView4.setText("Email Riverside Fellowship");
			resultsTextView4.setBackgroundColor(0);

			resultsTextView4.setTypeface(MainActivity.openSans);
			resultsTextView4.setTextColor(Color.parseColor("#1a1d1e"));
	
			
			if(screenSizeLocal.equals("normal")){
				resultsTextView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
	        }
	        
	        if(screenSizeLocal.equals("large")){
	        	resultsTextView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
	        }
	        
	        if(screenSizeLocal.equals("huge")){
	        	resultsTextView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
	        }
	        

	        
	        textParams4.addRule(RelativeLayout.CENTER_VERTICAL);
	        textParams4.addRule(RelativeLayout.RIGHT_OF, 500);
	        
			postLayout4.addView(resultsTextView4, textParams4);
	        

			contentLayout.addView(postLayout4, mainParams4);
			
			/*
	         ************************************************************************************
	         *												Divider									*
	         ************************************************************************************
	        */

			ImageView divider5 = new ImageView(getActivity());
	        LinearLayout.LayoutParams divider5Params = new LinearLayout.LayoutParams(width2, height2);
	        divider5.setImageResource(R.drawable.blog_divider);
	        divider5Params.gravity=Gravity.CENTER_HORIZONTAL;
	        contentLayout.addView(divider5, divider5Params);
	        
			// Phone row, the last row added to the list.
			RelativeLayout postLayout5 = new RelativeLayout(getActivity());
			
			
			
			final LinearLayout.LayoutParams mainParams5;
			
			if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){	
				mainParams5 = new LinearLayout.LayoutParams((int)(phoneHeight*0.73f), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			else{
				mainParams5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
			}
			mainParams5.gravity=Gravity.CENTER_HORIZONTAL;
			
			postLayout5.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call, so no call permission is required.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
							"tel:" + "555-010-0199"));
					startActivity(intent);
				}
			});
			
			// Same per-row gesture listener as the other rows.
			postLayout5.setOnTouchListener(new View.OnTouchListener() {
	        	private int padding = 0;
	        	
	        	private int initialx = 0;
	        	private int currentx = 0;
	        	
	            @Override
	            public boolean onTouch(View view, MotionEvent event) {
	            	
	                if(event.getAction() == MotionEvent.ACTION_DOWN){
	                	padding = 0;
	                	scrolling = false;
	                	initialx = (int)event.getX();
	                	currentx = (int)event.getX();
	                	oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
	                }
	                
	                if(event.getAction() == event.ACTION_MOVE){
	                	currentx = (int)event.getX();
	                }
	                
	                if(event.getAction() == MotionEvent.ACTION_CANCEL){
	                	scrolling = true;
	                	initialx = 0;
	                }
	                
	                if(event.getAction() == MotionEvent.ACTION_UP){
	                	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
	                	
	                    float difference = 0;
	                    if(scrollPosition - oldScroll < 0){
	                    	difference = -(scrollPosition - oldScroll);
	                    }
	                    else{
	                    	difference = scrollPosition - oldScroll;
	                    }
	                    
	                    if(difference > 20){
	                    	scrolling = true;
	                    }
	                	
	        			if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_LEFT");
	        			    getActivity().sendBroadcast(intent);

	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			
	        			}
	        			
	        			else if(-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){

	        				Intent intent = new Intent();
	        			    intent.setAction("SWIPED_RIGHT");
	        			    getActivity().sendBroadcast(intent);
	        			    
	        			    initialx = 0;
		                	currentx = 0;
		                	padding = 0;
	        				
	        			    return true;
	        			}
	        			else{
		                	if(scrolling){

		                	}
		                	
		                	initialx = 0;
		                	currentx = 0;
		                	padding = 0;
		                }
	                }
	                
	                return false;
	            }
	        });
	        
			if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){

				mainParams5.gravity=Gravity.CENTER_HORIZONTAL;
			}
	        
			if(screenSizeLocal.equals("huge")){
	        	leftMargin = 0;
	        	rightMargin = 0;
	        	mainParams5.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.015), (int)(rightMargin*densityMultiplier), (int)(height*0.015));
	        }
	        else{
	        	leftMargin = 0;
	        	rightMargin = 0;
	        	mainParams5.setMargins((int)(leftMargin*densityMultiplier), (int)(height*0.015), (int)(rightMargin*densityMultiplier), (int)(height*0.015));		        	
	        }
	        
			postLayout5.setBackgroundColor(0);
			

			

    	    ImageView resultsImage5 = new ImageView(getActivity());
			resultsImage5.setId(500);
	        
			RelativeLayout.LayoutParams imageParams5 = null;
			
	        if(screenSizeLocal.equals("huge") || screenSizeLocal.equals("large")){
	        	imageParams5 = new RelativeLayout.LayoutParams((int)(90*densityMultiplier),(int)(90*densityMultiplier));
	        	imageParams5.setMargins((int)(20*densityMultiplier), 0, (int)(10*densityMultiplier), 0);
	        }
	        else{
	        	imageParams5 = new RelativeLayout.LayoutParams((int)(60*densityMultiplier),(int)(60*densityMultiplier));
	        	imageParams5.setMargins(0, 0, (int)(10*densityMultiplier), 0);	
	        }
			
	        
	        resultsImage5.setImageResource(R.drawable.call_button);
			
			postLayout5.addView(resultsImage5, imageParams5);

	        TextView resultsTextView5 = new TextView(getActivity());
	        
			RelativeLayout.LayoutParams textParams5 = null;
			
			if(screenSizeLocal.equals("normal")){
				textParams5 = new RelativeLayout.LayoutParams((int)(densityMultiplier*225), LayoutParams.WRAP_CONTENT);
	        }
	        else{
	        	textParams5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        }
	        
			resultsTextView5.setText("Call Riverside Fellowship");
			resultsTextView5.setBackgroundColor(0);

			resultsTextView5.setTypeface(MainActivity.openSans);
			resultsTextView5.setTextColor(Color.parseColor("#1a1d1e"));
	
			
			if(screenSizeLocal.equals("normal")){
				resultsTextView5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
	        }
	        
	        if(screenSizeLocal.equals("large")){
	        	resultsTextView5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
	        }
	        
	        if(screenSizeLocal.equals("huge")){
	        	resultsTextView5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
	        }
	        

	        
	        textParams5.addRule(RelativeLayout.CENTER_VERTICAL);
	        textParams5.addRule(RelativeLayout.RIGHT_OF, 500);
	        
			postLayout5.addView(resultsTextView5, textParams5);
	        

			contentLayout.addView(postLayout5, mainParams5);
	        
	        // When MainActivity reports no phone capability, the call row goes GONE. Unlike
	        // INVISIBLE, GONE also frees its space, and the row can no longer be tapped.
	        if(!MainActivity.hasPhone){
	        	postLayout5.setVisibility(View.GONE);
	        }
	        
	        // The ScrollView is attached only after all its children are in place. The layout pass
	        // this addView triggers does not reach this listener again, because it removed itself
	        // at the top.
	        RelativeLayout scrollLayout = (RelativeLayout)getActivity().findViewById(R.id.addToScrollActualVideo);
	        scrollLayout.addView(sv);
	    }
	};
	

	
	/**
	 * Marks the fragment visible again. waitingForRotation is raised the first time this runs
	 * while rotaterCreated is false.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		hidingFragment = false;
		
        if(!rotaterCreated && !waitingForRotation){
        	waitingForRotation = true;
        }
	}
	/**
	 * Marks the fragment hidden and records that it has been paused at least once.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		hidingFragment = true;
		fromPause = true;
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
	
	
    /**
     * Reports whether a package is installed by asking PackageManager for its info: success means
     * present, NameNotFoundException means absent. GET_ACTIVITIES also fetches the package's
     * activity list, which the result does not use.
     */
    private boolean isAppInstalled(String packageName) 
    {
            PackageManager pm = getActivity().getPackageManager();
            boolean installed = false;
            try 
            {
                    pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    installed = true;
            } 
            
            catch (PackageManager.NameNotFoundException e) 
            {
                    installed = false;
            }
            return installed;
    }

    /**
     * Static helper that sets a view's bitmap background to tile in both directions. A null
     * background, or any drawable type other than BitmapDrawable, is left untouched.
     */
    public static void fixBackgroundRepeat(View view) {
        Drawable bg = view.getBackground();
        if(bg != null) {
            if(bg instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) bg;
                bmp.mutate(); // make sure that we aren't sharing state anymore
                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
    }
    
    /**
     * Static, so it is shared by every touch listener, every InfoFragment instance and any class
     * that reads it. Each DOWN clears it; a CANCEL or more than 20 px of scroll between DOWN and
     * UP sets it, and while it is true no swipe broadcast is sent.
     */
    public static boolean scrolling = false;
    
    public View.OnTouchListener gestureListener;
    
    boolean gotAddress;
    boolean wantAddress;
    
    /**
     * Position filled in onActivityCreated, either from MainActivity's address fields or from
     * fixed fallback values.
     */
    double latitude;
	double longitude;
	
	public void backIntercepted(){
		
	}
	
}
