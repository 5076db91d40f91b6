/*
 * Shows a scrollable list of staff members, one row per entry in StaffService.names, each with a
 * photo, a name and a position, built in code into views looked up through the activity. The list
 * is built in onActivityCreated when VimeoService.gotAllVideoInfo is set; otherwise a loading
 * spinner stays visible until refreshVideos builds it. blankVideos empties the list, and
 * changeImages puts new bitmaps into the existing photos through staffImageViews. Touch listeners
 * on the list and on every row share the static scrolling flag and the scroll fields, which tell a
 * vertical scroll from a horizontal swipe; a swipe is sent as a SWIPED_LEFT or SWIPED_RIGHT
 * broadcast. Tapping a row opens a dialog of that person's contact actions, which start browser,
 * email, dialer or SMS intents.
 */
package com.brilerex.thewalktampa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The interface handlers at the end of the class do nothing. The gesture and tap handling that
 * does work lives in anonymous listeners attached while each list is built.
 */
public class StaffFragment extends Fragment implements OnItemClickListener, OnTouchListener{

	Handler handler = new Handler();
	/**
	 * Holds one ImageView per staff row, in the same order as StaffService.bitmaps, so
	 * changeImages can match photo and bitmap by index. It is static, so every instance shares it,
	 * and it is replaced each time onActivityCreated runs.
	 */
	public static List<ImageView> staffImageViews;

	View view;
	public OnTouchListener gestureListener;

	/**
	 * Counts rows as they are built and is stored as each row's tag. It restarts at 0 before each
	 * build and rises with the loop index, so a row's tag equals its index into every StaffService
	 * list.
	 */
	int sermonTag;
	/**
	 * Both fields hold the negated vertical scroll offset in pixels. The listeners divide
	 * getScrollY() by the ScrollView's layout height, which is MATCH_PARENT, that is -1, so 300 px
	 * of scroll is stored as -300.0.
	 */
	float scrollPosition = 0f;
	float oldScroll = 0f;
	/**
	 * Cleared on each ACTION_DOWN and set on ACTION_CANCEL, or when the scroll offset moved more
	 * than 20 px. While it is true, ACTION_UP sends no swipe broadcast. It is static, so every
	 * listener of every instance reads and writes the same flag.
	 */
	public static boolean scrolling = false;
	ProgressBar loadingSpinner;
	/**
	 * Holds the ScrollView of the current list. It is assigned only when a list is built, and
	 * refreshVideos swaps in a fresh one each time it builds.
	 */
	ScrollView sv;
	Button backToSermonsButton;
	

	//The Swipe constants
	int REL_SWIPE_MIN_DISTANCE;
	/**
	 * These and REL_SWIPE_MIN_DISTANCE hold base distances converted to pixels for the screen
	 * density when a list is built. REL_SWIPE_MIN_DISTANCE is the horizontal travel that the touch
	 * listeners compare against to detect a swipe.
	 */
	int REL_SWIPE_MAX_OFF_PATH;
	int REL_SWIPE_THRESHOLD_VELOCITY;

	
	/**
	 * Only inflates the layout and keeps it in view. The staff list is added later, in
	 * onActivityCreated, to views looked up through the activity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.staff_fragment, container, false);
		this.view = view;
		return view;
	}

	//Hide the banner image in landscape and show it again in portrait
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Casts the activity's view with id 4000 to an ImageView. Any exception here, such as
            // from a null lookup or a failed cast, is only logged, so the orientation change goes
            // on without a banner.
            try{((ImageView)getActivity().findViewById(4000)).setVisibility(View.GONE);}
            catch(Exception e){Log.v("Couldn't use banner", "No Banner");};
           
        }

        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            
            try{((ImageView)getActivity().findViewById(4000)).setVisibility(View.VISIBLE);}
            catch(Exception e){Log.v("Couldn't use banner", "No Banner");};
        }

	}

	/**
	 * Adds a centred loading spinner to the activity's main layout, then builds the list only if
	 * VimeoService.gotAllVideoInfo is set; otherwise the spinner stays visible and building is
	 * left to refreshVideos. The rows read StaffService.positions and bitmaps at every index of
	 * names, so both need at least as many entries as names.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		getActivity();
		// Replaced with a new empty list before any row is added, so its indexes start at 0 and
		// line up with StaffService.bitmaps.
		staffImageViews = new ArrayList<>();

		RelativeLayout rl = (RelativeLayout) getActivity().findViewById(R.id.mainLayout);


		Context context;
		// Picks a light dialog theme without an action bar on API 11 and later, and an older light
		// theme below that. The wrapped context styles the spinner.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		      context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

		} else {
			context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
		}

		loadingSpinner = new ProgressBar(context);
		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);


		// Each call adds another spinner to the main layout; it is hidden at once when the data is
		// already there.
		rl.addView(loadingSpinner,spinnerParams);

		if(VimeoService.gotAllVideoInfo){
	
			loadingSpinner.setVisibility(View.INVISIBLE);


			DisplayMetrics dm = getResources().getDisplayMetrics();
			final int SWIPE_MIN_DISTANCE = 120;
			// Converts the base values to pixels with rounding. At densityDpi 320, 120 * 320 / 160
			// + 0.5 = 240.5, truncated to 240 px; at 240 dpi it becomes 180 px.
			REL_SWIPE_MIN_DISTANCE = (int)(SWIPE_MIN_DISTANCE * dm.densityDpi / 160.0f + 0.5);
			final int SWIPE_MAX_OFF_PATH = 250;
			REL_SWIPE_MAX_OFF_PATH = (int)(SWIPE_MAX_OFF_PATH * dm.densityDpi / 160.0f + 0.5);
			final int SWIPE_THRESHOLD_VELOCITY = 200;
			REL_SWIPE_THRESHOLD_VELOCITY =  (int)(SWIPE_THRESHOLD_VELOCITY * dm.densityDpi / 160.0f + 0.5);


			final RelativeLayout scrollHolder = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualVideo);
			sv = new ScrollView(getActivity());

			RelativeLayout.LayoutParams svParams =  new RelativeLayout.LayoutParams(
		               ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			sv.setLayoutParams(svParams);
			// The transparent background lets the activity's layout show through around the white
			// rows.
			sv.setBackgroundColor(0x00000000);
			sv.setVerticalFadingEdgeEnabled(false);


			LinearLayout scrollLL = new LinearLayout(getActivity());
			RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
		               ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			scrollLL.setLayoutParams(llParams);
			scrollLL.setBackgroundColor(0x00000000);
			scrollLL.setOrientation(LinearLayout.VERTICAL);

		    // Handles touches that reach the inner LinearLayout without a row taking them, such as
		    // on the banner. It records the start x on ACTION_DOWN, tracks x on ACTION_MOVE and
		    // decides on ACTION_UP. It returns true for every event, so it consumes every touch
		    // that reaches it.
		    scrollLL.setOnTouchListener(new OnTouchListener() {
				int padding = 0, initialx=0, currentx = 0;
				public boolean onTouch(View v, MotionEvent event) {
					if( event.getAction() == MotionEvent.ACTION_DOWN ){
		
						padding = 0;
						scrolling = false;
						initialx = (int)event.getX();
						currentx = (int)event.getX();
						// Resets the flag so each gesture is judged on its own, and stores the
						// negated scroll offset at touch start for the comparison on release.
						oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
					}

					if( event.getAction() == MotionEvent.ACTION_MOVE ){
						currentx = (int)event.getX();
						
					}
					// A cancel arrives when a parent such as the ScrollView takes over the gesture
					// to scroll. The gesture is then marked as scrolling, so no swipe can fire
					// from it.
					if( event.getAction() == MotionEvent.ACTION_CANCEL ){
						scrolling = true;
						initialx = 0;
							
						
					}

					if( event.getAction() == MotionEvent.ACTION_UP ){

						scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
						if(scrolling){
							Log.v("Scroll Check","Was Scrolling");
						}
						// A large change in scroll offset counts as scrolling, not a swipe
						float answer = scrollPosition - oldScroll;
						if(answer <0){
							answer = -answer;
						}
						// For example, scrolling from 300 px to 340 px gives oldScroll -300 and
						// scrollPosition -340, so answer is 40. That is above 20, so the gesture
						// counts as a scroll.
						if(answer > 20){
							scrolling = true;
						}
						if(initialx == 0){
							Log.v("Returned","Falsed");
						}
						// A left swipe means the finger ended more than REL_SWIPE_MIN_DISTANCE
						// left of its start: from 500 to 250 at a 240 px threshold, 250 > 240. The
						// right swipe below is the mirror case, currentx - initialx. Either result
						// goes out through sendBroadcast, and the coordinates are reset for the
						// next gesture.
						if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {

							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("SWIPED_LEFT");
							getActivity().sendBroadcast(broadcastIntent);
							padding = 0;
							initialx = 0;
							currentx = 0;
							return true;
						}else if ((initialx*-1) + (currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling){ 
							Log.v("Swiped Right","Media Swiped Right");
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("SWIPED_RIGHT");
							getActivity().sendBroadcast(broadcastIntent);
							padding = 0;
							initialx = 0;
							currentx = 0;
							return true;
						}else{
							if(scrolling){
								Log.v("Flipped Scrolling","Flipped");
							}
							padding = 0;
							initialx = 0;
							currentx = 0;
						}
					}

					return true;
				}
			});
		    RelativeLayout.LayoutParams tempParams;
			// The LinearLayout is the ScrollView's only child. The banner, the divider and all
			// rows are added to it.
			sv.addView(scrollLL);
			
			ImageView topBanner = new ImageView(getActivity());
			
				// The banner height keeps a 450:1536 ratio to MainActivity.Measuredwidth. With
				// 1080, 450 * 1080 / 1536 is 316 after integer division. Multiplying first means
				// the result is truncated only once.
				LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
				             ViewGroup.LayoutParams.MATCH_PARENT, (450*MainActivity.Measuredwidth)/1536 );
				
				
				
				
				topBanner.setImageResource(R.drawable.staff_banner);
				
				topBanner.setAdjustViewBounds(true);
				topBanner.setScaleType(ScaleType.FIT_XY);
				
					// Negative side margins of 5 px let the FIT_XY banner stretch slightly past
					// both edges of the list.
					topParams.setMargins( -5, 0, -5, 0 );
			scrollLL.addView(topBanner, topParams);
			
			 //Add borders in that thing
			
				View v = new View(getActivity());
				
				// Adds a 1 px light grey line between the banner and the first row.
				android.widget.LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
				v.setBackgroundColor(Color.LTGRAY);
				scrollLL.addView(v, borderParams);
				
			// The density factor turns dp sizes into pixels. At density 2.0 a phone row is 80 * 2
			// = 160 px tall and a tablet row is 240 px.
			float scale = getActivity().getResources().getDisplayMetrics().density;
			sermonTag = 0;
			
			// Builds one row per entry of StaffService.names and uses index i for bitmaps and
			// positions too. The tag set below lets the click handler reach facebook, email, phone
			// and text at the same index.
			for(int i =0; i< StaffService.names.size(); i++){


				RelativeLayout sermonCell = new RelativeLayout(getActivity());
				
				// Rows are 80 dp tall on phones and 120 dp on tablets. The photo is a square of
				// the same size, so it fills the row's height.
				if(!MainActivity.isTablet){
				tempParams = new RelativeLayout.LayoutParams(
		               ViewGroup.LayoutParams.MATCH_PARENT, 
		              (int) (80 * scale));
				}else{
					tempParams = new RelativeLayout.LayoutParams(
				               ViewGroup.LayoutParams.MATCH_PARENT, 
				              (int) (120 * scale));
				}
				sermonCell.setLayoutParams(tempParams);

				sermonCell.setBackgroundColor(0xffffffff);
				sermonCell.setTag(sermonTag);
				
				
			
				
				ImageView sermonImage = new ImageView(getActivity());
					
					if(!MainActivity.isTablet){
					tempParams = new RelativeLayout.LayoutParams( (int) (80 * scale), 
						 (int) (80 * scale));
					}else{
						tempParams = new RelativeLayout.LayoutParams( (int)(120  * scale), 
							 (int)(120  * scale));
					}
					
					// Ids 1400 and 400 repeat in every row. RIGHT_OF and BELOW rules resolve
					// against siblings in the same RelativeLayout, so each row's rules find that
					// row's own photo and name.
					sermonImage.setId(1400);
					tempParams.addRule(RelativeLayout.CENTER_VERTICAL);
					
					
					sermonImage.setImageBitmap((Bitmap) StaffService.bitmaps.get(i));
					// Added in row order so changeImages can later give bitmap i to the photo in
					// row i.
					staffImageViews.add(sermonImage);
					sermonImage.setAdjustViewBounds(true);
					
					sermonImage.setScaleType(ScaleType.FIT_XY);
				sermonCell.addView(sermonImage, tempParams);

				//Add the Title
				
				final TextView nameTitle = new TextView(getActivity().getBaseContext());
				nameTitle.setId(400);
				if(!MainActivity.isTablet){
					tempParams =  new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * scale));
				}else{
					tempParams =  new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * scale));
				}
				nameTitle.setTextColor( Color.BLACK );
				
				if(!MainActivity.isTablet){
					nameTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				}else{
					nameTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
					nameTitle.setPadding((int)(10*scale), 0, (int)(10*scale), 0);
				}
				// Long names stay on one line and end in an ellipsis instead of wrapping into the
				// position line.
				nameTitle.setSingleLine(true);
				nameTitle.setEllipsize(TruncateAt.END);
				
				nameTitle.setText((String) StaffService.names.get(i));
				nameTitle.setTypeface(MainActivity.openSans);
				
				nameTitle.setGravity( Gravity.LEFT|Gravity.CENTER_VERTICAL);
				if(!MainActivity.isTablet){
					// Both branches set the same margins: 10 dp on the left and right and 8 dp at
					// the top, with the name placed right of the photo.
					tempParams.setMargins( (int)(10 * scale), (int)(8 * scale),  (int)(10 * scale),0 );
				}else{
					tempParams.setMargins( (int)(10 * scale), (int)(8 * scale),  (int)(10 * scale),0 );
				}
				tempParams.addRule(RelativeLayout.RIGHT_OF, 1400);
				
				sermonCell.addView( nameTitle,tempParams );

				final TextView positionTitle = new TextView(getActivity().getBaseContext());
				
				
				
					//Now do the position
					if(!MainActivity.isTablet){
					tempParams =  new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * scale));
				}else{
					tempParams =  new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * scale));
				}
					positionTitle.setTextColor( Color.GRAY );
					
					if(!MainActivity.isTablet){
						positionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					}else{
						positionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
						positionTitle.setPadding((int)(10*scale), 0, (int)(10*scale), 0);
					}
			
					positionTitle.setText((String) StaffService.positions.get(i));
					positionTitle.setTypeface(MainActivity.openSans);
					
					positionTitle.setGravity( Gravity.LEFT|Gravity.CENTER_VERTICAL);
					if(!MainActivity.isTablet){
						// The -15 dp top margin pulls the position line up toward the name, whose
						// 40 dp box (60 dp on tablets) leaves space below its vertically centred
						// text.
						tempParams.setMargins( (int)(10 * scale),  (int)(-15 * scale),0, 0 );
					}else{
						tempParams.setMargins( (int)(10 * scale),  (int)(-15 * scale),0, 0 );
					}
					tempParams.addRule(RelativeLayout.BELOW, 400);
					tempParams.addRule(RelativeLayout.RIGHT_OF, 1400);
			
				sermonCell.addView( positionTitle,tempParams );
				
				
				
				
				
				//Add in the bottom border
				
				View bv = new View(getActivity());
				
				RelativeLayout.LayoutParams bottomBorderParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
				// Pinning the 1 px grey view to the row's bottom draws the divider between rows.
				bottomBorderParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				
				bv.setBackgroundColor(Color.LTGRAY);
				sermonCell.addView(bv, bottomBorderParams);
				
				
				
				// A tap builds a dialog titled with that staff member's name. It lists only the
				// contact actions the member has, and always ends with Cancel.
				sermonCell.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// The tag is the row index set when the row was built; every StaffService
						// list is read at it.
						int tag = (Integer) v.getTag();
						
						 
		                // define the alert dialog
		          
						final List<CharSequence> alertItems = new ArrayList<CharSequence>();
						// Maps each action label to the value it acts on. alertItems keeps the
						// labels in dialog order, so the tapped position can be turned back into a
						// label and then a value.
						final HashMap alertItem = new HashMap();
						
						// A field counts only if it is neither the literal None nor empty. For
						// example, facebook None, email filled, phone empty and text filled give
						// the items Email, Text, Cancel.
						if(!StaffService.facebook.get(tag).equals("None") && StaffService.facebook.get(tag).toString().length() > 0){
							Log.v("What", "What do we have here?: "+StaffService.facebook.get(tag));
							alertItem.put("Facebook", StaffService.facebook.get(tag));
							alertItems.add("Facebook");
						}
			
						if(!StaffService.email.get(tag).equals("None") && StaffService.email.get(tag).toString().length() > 0){
							Log.v("What", "What do we have here?: "+StaffService.email.get(tag));
							alertItem.put("Email", StaffService.email.get(tag));
							alertItems.add("Email");
						}
						if(!StaffService.phone.get(tag).equals("None") && StaffService.phone.get(tag).toString().length() > 0){
							Log.v("What", "What do we have here?: "+StaffService.phone.get(tag));
							alertItem.put("Call", StaffService.phone.get(tag));
							alertItems.add("Call");
						}
						if(!StaffService.text.get(tag).equals("None") && StaffService.text.get(tag).toString().length() > 0){
							Log.v("What", "What do we have here?: "+StaffService.text.get(tag));
							alertItem.put("Text", StaffService.text.get(tag));
							alertItems.add("Text");
						}
						
						alertItems.add("Cancel");

						Context con;
						// Same theme choice as for the spinner, here used to style the dialog.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						      con = new ContextThemeWrapper(StaffFragment.this.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

						} else {
							con = new ContextThemeWrapper(StaffFragment.this.getActivity(), android.R.style.Theme_Light_NoTitleBar);
						}
						
						
						AlertDialog.Builder builder = new AlertDialog.Builder(con);
						builder.setTitle((String) StaffService.names.get(tag));
						builder.setItems(alertItems.toArray(new CharSequence[alertItems.size()]), new DialogInterface.OnClickListener() {

						    // which is the tapped position in alertItems. With the items Email,
						    // Text, Cancel, which 1 is Text and starts an SMS to the stored
						    // number. Cancel matches no branch, so tapping it only closes the
						    // dialog.
						    public void onClick(DialogInterface dialog, int which) {
						    	Log.v("Pressed", "We Pressed: "+alertItem.get(alertItems.get(which)));
						    	if(alertItems.get(which).equals("Facebook")){
					            	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( (String)alertItem.get(alertItems.get(which)) ));
					         		startActivity(browserIntent);
					            }
						    	if(alertItems.get(which).equals("Email")){
					            	// fromParts builds the mailto URI with the address as a
					            	// separate part. The tel: and sms: URIs below are parsed from
					            	// joined strings instead.
					            	Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					                        "mailto",(String)alertItem.get(alertItems.get(which)), null));
							    	
					         		startActivity(emailIntent);
					            }
					            if(alertItems.get(which).equals("Call")){
					            	// ACTION_DIAL opens the dialer with the number filled in; the
					            	// user still places the call.
					            	Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse( "tel:"+(String)alertItem.get(alertItems.get(which)) ));
					            	
					            	startActivity(callIntent);
					            }
					            if(alertItems.get(which).equals("Text")){
					            	Intent smsIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse( "sms:"+ (String)alertItem.get(alertItems.get(which)) ));
							    	
							        startActivity(smsIntent);

					            }
						    	
								
					        }
					    	
						});
						builder.create().show();
						
						Log.v("Touched Cell", "Tag: "+(Integer) v.getTag());
					}
					
				});
				// Each row's listener runs the same swipe test as the list's, but returns false
				// unless a swipe fires, so the row's click handling still gets the events. When a
				// swipe fires on ACTION_UP it returns true, which keeps that release from also
				// counting as a tap.
				sermonCell.setOnTouchListener(new OnTouchListener() {
					int padding = 0, initialx=0, currentx = 0;
					public boolean onTouch(View v, MotionEvent event) {
						if( event.getAction() == MotionEvent.ACTION_DOWN ){
			
							padding = 0;
							scrolling = false;
							initialx = (int)event.getX();
							currentx = (int)event.getX();
							oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
						}

						if( event.getAction() == MotionEvent.ACTION_MOVE ){
			
							currentx = (int)event.getX();
							
						}
						// A cancel while a row is pressed, such as when the ScrollView takes the
						// drag, marks the gesture as scrolling.
						if( event.getAction() == MotionEvent.ACTION_CANCEL ){
							scrolling = true;
							initialx = 0;
							
							
							
						}

						if( event.getAction() == MotionEvent.ACTION_UP ){

							scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
							// A large change in scroll offset counts as scrolling, not a swipe
							float answer = scrollPosition - oldScroll;
							if(answer <0){
								answer = -answer;
							}
							if(answer > 20){
								scrolling = true;
							}
							if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {

								Intent broadcastIntent = new Intent();
								broadcastIntent.setAction("SWIPED_LEFT");
								getActivity().sendBroadcast(broadcastIntent);
								padding = 0;
								initialx = 0;
								currentx = 0;
								return true;
							}else if ((initialx*-1) + (currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling){ 
								Intent broadcastIntent = new Intent();
								broadcastIntent.setAction("SWIPED_RIGHT");
								getActivity().sendBroadcast(broadcastIntent);
								padding = 0;
								initialx = 0;
								currentx = 0;
								return true;
							}else{
								padding = 0;
								initialx = 0;
								currentx = 0;
							}
						}

						return false;
					}
				});
				scrollLL.addView(sermonCell);
				sermonTag++;
				
				
			}
			// The ScrollView is attached to the holder only after every row is in place.
			scrollHolder.addView(sv);
		}
	
		
	}

	/**
	 * Empties the current ScrollView and shows the spinner, leaving the ScrollView in its holder.
	 * It needs a list built earlier, since sv is assigned only when a list is built.
	 */
	public void blankVideos(){

		sv.removeAllViews();
		loadingSpinner.setVisibility(View.VISIBLE);
	
	}
	/**
	 * Rebuilds the whole list from the current StaffService data when loading has finished;
	 * otherwise it only shows the spinner. On each successful call a new ScrollView replaces the
	 * previous one in the holder.
	 */
	public void refreshVideos(){
		// Needs onActivityCreated to have run first, since loadingSpinner and staffImageViews are
		// created there.
		if(VimeoService.gotAllVideoInfo){

			loadingSpinner.setVisibility(View.INVISIBLE);
			// Cleared before the rebuild so the list again holds exactly one photo per new row, in
			// row order.
			staffImageViews.clear();

			DisplayMetrics dm = getResources().getDisplayMetrics();
			final int SWIPE_MIN_DISTANCE = 120;
			REL_SWIPE_MIN_DISTANCE = (int)(SWIPE_MIN_DISTANCE * dm.densityDpi / 160.0f + 0.5);
			final int SWIPE_MAX_OFF_PATH = 250;
			REL_SWIPE_MAX_OFF_PATH = (int)(SWIPE_MAX_OFF_PATH * dm.densityDpi / 160.0f + 0.5);
			final int SWIPE_THRESHOLD_VELOCITY = 200;
			REL_SWIPE_THRESHOLD_VELOCITY =  (int)(SWIPE_THRESHOLD_VELOCITY * dm.densityDpi / 160.0f + 0.5);


			final RelativeLayout scrollHolder = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualVideo);
			// The list built before is taken out, so only the new one shows.
			scrollHolder.removeView(sv);
			sv = new ScrollView(getActivity());

			RelativeLayout.LayoutParams svParams =  new RelativeLayout.LayoutParams(
		               ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			sv.setLayoutParams(svParams);
			sv.setBackgroundColor(0x00000000);
			sv.setVerticalFadingEdgeEnabled(false);


			LinearLayout scrollLL = new LinearLayout(getActivity());
			RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
		               ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			scrollLL.setLayoutParams(llParams);
			scrollLL.setBackgroundColor(0x00000000);
			scrollLL.setOrientation(LinearLayout.VERTICAL);
			
			
			// Same gesture handling as the list built in onActivityCreated. It reads sv when each
			// event arrives, so it sees the new ScrollView.
			scrollLL.setOnTouchListener(new OnTouchListener() {
				int padding = 0, initialx=0, currentx = 0;
				public boolean onTouch(View v, MotionEvent event) {
					if( event.getAction() == MotionEvent.ACTION_DOWN ){
		
						padding = 0;
						scrolling = false;
						initialx = (int)event.getX();
						currentx = (int)event.getX();
						oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
					}

					if( event.getAction() == MotionEvent.ACTION_MOVE ){
						currentx = (int)event.getX();
						
					}
					if( event.getAction() == MotionEvent.ACTION_CANCEL ){
						scrolling = true;
						initialx = 0;
							
						
					}

					if( event.getAction() == MotionEvent.ACTION_UP ){

						scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
						if(scrolling){
							Log.v("Scroll Check","Was Scrolling");
						}
						// A large change in scroll offset counts as scrolling, not a swipe
						float answer = scrollPosition - oldScroll;
						if(answer <0){
							answer = -answer;
						}
						if(answer > 20){
							scrolling = true;
						}
						if(initialx == 0){
							Log.v("Returned","Falsed");
						}
						if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {

							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("SWIPED_LEFT");
							getActivity().sendBroadcast(broadcastIntent);
							padding = 0;
							initialx = 0;
							currentx = 0;
							return true;
						}else if ((initialx*-1) + (currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling){ 
							Log.v("Swiped Right","Media Swiped Right");
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction("SWIPED_RIGHT");
							getActivity().sendBroadcast(broadcastIntent);
							padding = 0;
							initialx = 0;
							currentx = 0;
							return true;
						}else{
							if(scrolling){
								Log.v("Flipped Scrolling","Flipped");
							}
							padding = 0;
							initialx = 0;
							currentx = 0;
						}
					}

					return true;
				}
			});
			
			sv.addView(scrollLL);

			RelativeLayout.LayoutParams tempParams;
			ImageView topBanner = new ImageView(getActivity());
			
			LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
		             ViewGroup.LayoutParams.MATCH_PARENT,(450*MainActivity.Measuredwidth)/1536);
			
			
			// Here the banner uses FIT_CENTER with 1 px negative side margins, where
			// onActivityCreated uses FIT_XY with 5 px.
			topParams.setMargins( -1, 0, -1, 0 );
			
			
			
			
			topBanner.setImageResource(R.drawable.staff_banner);
			topBanner.setScaleType(ScaleType.FIT_CENTER);
			topBanner.setAdjustViewBounds(true);
			
		
				
			
			
			
			scrollLL.addView(topBanner, topParams);  //add in the Banner image
			

			
			View v = new View(getActivity());
			
			android.widget.LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
			v.setBackgroundColor(Color.LTGRAY);
			scrollLL.addView(v, borderParams);	//add in the little grey line
			
			float scale = getActivity().getResources().getDisplayMetrics().density;
			sermonTag = 0;
			
			for(int i =0; i< StaffService.names.size(); i++){


				RelativeLayout sermonCell = new RelativeLayout(getActivity());
				
				if(!MainActivity.isTablet){
				tempParams = new RelativeLayout.LayoutParams(
		               ViewGroup.LayoutParams.MATCH_PARENT, 
		              (int) (80 * scale));
				}else{
					tempParams = new RelativeLayout.LayoutParams(
				               ViewGroup.LayoutParams.MATCH_PARENT, 
				              (int) (120 * scale));
				}
				sermonCell.setLayoutParams(tempParams);

				sermonCell.setBackgroundColor(0xffffffff);
				sermonCell.setTag(sermonTag);
				
				
			
				
				ImageView sermonImage = new ImageView(getActivity());
					
					if(!MainActivity.isTablet){
					tempParams = new RelativeLayout.LayoutParams( (int) (80 * scale), 
						 (int) (80 * scale));
					}else{
						tempParams = new RelativeLayout.LayoutParams( (int) (120 * scale), 
								 (int) (120 * scale));
					}
					// Unlike the first build, the photo gets a 10 dp left margin here and a right
					// margin of 0.
					tempParams.setMargins((int)(10 * scale),0, (int)(0 * scale), 0);
					sermonImage.setId(1400);
					tempParams.addRule(RelativeLayout.CENTER_VERTICAL);
					
					
					sermonImage.setImageBitmap((Bitmap) StaffService.bitmaps.get(i));
					staffImageViews.add(sermonImage);
					sermonImage.setAdjustViewBounds(true);
					sermonImage.setScaleType(ScaleType.FIT_XY);
				sermonCell.addView(sermonImage, tempParams);

				//Add the Title
				
				final TextView nameTitle = new TextView(getActivity().getBaseContext());
				nameTitle.setId(400);
				if(!MainActivity.isTablet){
				tempParams =  new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * scale));
				}else{
					tempParams =  new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * scale));
				}
				nameTitle.setTextColor( Color.BLACK );
				
				if(!MainActivity.isTablet){
					nameTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				}else{
					nameTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
					nameTitle.setPadding((int)(10*scale), 0, (int)(10*scale), 0);
				}
				nameTitle.setSingleLine(true);
				nameTitle.setEllipsize(TruncateAt.END);
				
				nameTitle.setText((String) StaffService.names.get(i));
				nameTitle.setTypeface(MainActivity.openSans);
				
				nameTitle.setGravity( Gravity.LEFT|Gravity.CENTER_VERTICAL);
				if(!MainActivity.isTablet){
				tempParams.setMargins((int)(10 * scale), (int)(8 * scale), (int)(10 * scale), 0 );
				}else{
					tempParams.setMargins((int)(10 * scale), (int)(8 * scale), (int)(10 * scale), 0 );
				}
				tempParams.addRule(RelativeLayout.RIGHT_OF, 1400);
				
				
				
				
				
				sermonCell.addView( nameTitle,tempParams );

				final TextView positionTitle = new TextView(getActivity().getBaseContext());
				
				
				
					//Now do the position
					if(!MainActivity.isTablet){
					tempParams =  new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * scale));
				}else{
					tempParams =  new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * scale));
				}
					positionTitle.setTextColor( Color.GRAY );
					
					if(!MainActivity.isTablet){
						positionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					}else{
						positionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
						positionTitle.setPadding((int)(10*scale), 0, (int)(10*scale), 0);
					}
			
					positionTitle.setText((String) StaffService.positions.get(i));
					positionTitle.setTypeface(MainActivity.openSans);
					
					positionTitle.setGravity( Gravity.LEFT|Gravity.CENTER_VERTICAL);
					if(!MainActivity.isTablet){
						tempParams.setMargins( (int)(10 * scale),  (int)(-15 * scale), 0, 0 );
					}else{
						tempParams.setMargins((int)( 10 * scale),  (int)(-15 * scale), 0, 0);
					}
					tempParams.addRule(RelativeLayout.BELOW, 400);
					tempParams.addRule(RelativeLayout.RIGHT_OF, 1400);
			
				sermonCell.addView( positionTitle,tempParams );
				
				
				
				
				
				//Add in the bottom border
				
				View bv = new View(getActivity());
				
				RelativeLayout.LayoutParams bottomBorderParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
				bottomBorderParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				
				bv.setBackgroundColor(Color.LTGRAY);
				sermonCell.addView(bv, bottomBorderParams);
				
				
				sermonCell.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						int tag = (Integer) v.getTag();
						
						 
		                // define the alert dialog
		          
						final List<CharSequence> alertItems = new ArrayList<CharSequence>();
						// Built fresh on every tap, so the dialog shows the StaffService values as
						// they are at tap time.
						final HashMap alertItem = new HashMap();
						
						if(!StaffService.facebook.get(tag).equals("None") && StaffService.facebook.get(tag).toString().length() > 0){
							Log.v("What", "What do we have here?: "+StaffService.facebook.get(tag));
							alertItem.put("Facebook", StaffService.facebook.get(tag));
							alertItems.add("Facebook");
						}
			
						if(!StaffService.email.get(tag).equals("None") && StaffService.email.get(tag).toString().length() > 0){
							Log.v("What", "What do we have here?: "+StaffService.email.get(tag));
							alertItem.put("Email", StaffService.email.get(tag));
							alertItems.add("Email");
						}
						if(!StaffService.phone.get(tag).equals("None") && StaffService.phone.get(tag).toString().length() > 0){
							Log.v("What", "What do we have here?: "+StaffService.phone.get(tag));
							alertItem.put("Call", StaffService.phone.get(tag));
							alertItems.add("Call");
						}
						if(!StaffService.text.get(tag).equals("None") && StaffService.text.get(tag).toString().length() > 0){
							Log.v("What", "What do we have here?: "+StaffService.text.get(tag));
							alertItem.put("Text", StaffService.text.get(tag));
							alertItems.add("Text");
						}
						
						alertItems.add("Cancel");

						Context con;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						      con = new ContextThemeWrapper(StaffFragment.this.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

						} else {
							con = new ContextThemeWrapper(StaffFragment.this.getActivity(), android.R.style.Theme_Light_NoTitleBar);
						}
						
						
						AlertDialog.Builder builder = new AlertDialog.Builder(con);
						builder.setTitle((String) StaffService.names.get(tag));
						builder.setItems(alertItems.toArray(new CharSequence[alertItems.size()]), new DialogInterface.OnClickListener() {

						    public void onClick(DialogInterface dialog, int which) {
						    	Log.v("Pressed", "We Pressed: "+alertItem.get(alertItems.get(which)));
						    	if(alertItems.get(which).equals("Facebook")){
					            	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( (String)alertItem.get(alertItems.get(which)) ));
					         		startActivity(browserIntent);
					            }
						    	if(alertItems.get(which).equals("Email")){
					            	Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					                        "mailto",(String)alertItem.get(alertItems.get(which)), null));
							    	
					         		startActivity(emailIntent);
					            }
					            if(alertItems.get(which).equals("Call")){
					            	Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse( "tel:"+(String)alertItem.get(alertItems.get(which)) ));
					            	
					            	startActivity(callIntent);
					            }
					            if(alertItems.get(which).equals("Text")){
					            	Intent smsIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse( "sms:"+ (String)alertItem.get(alertItems.get(which)) ));
							    	
							        startActivity(smsIntent);

					            }
						    	
								
					        }
					    	
						});
						builder.create().show();
						
						Log.v("Touched Cell", "Tag: "+(Integer) v.getTag());
					}

					
					
				});
				// Same row swipe listener as in the first build: returning false lets taps through
				// unless a swipe fires.
				sermonCell.setOnTouchListener(new OnTouchListener() {
					int padding = 0, initialx=0, currentx = 0;
					public boolean onTouch(View v, MotionEvent event) {
						if( event.getAction() == MotionEvent.ACTION_DOWN ){
			
							padding = 0;
							scrolling = false;
							initialx = (int)event.getX();
							currentx = (int)event.getX();
							oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
						}

						if( event.getAction() == MotionEvent.ACTION_MOVE ){
			
							currentx = (int)event.getX();
							
						}
						if( event.getAction() == MotionEvent.ACTION_CANCEL ){
							scrolling = true;
							initialx = 0;
							
							
							
						}

						if( event.getAction() == MotionEvent.ACTION_UP ){

							scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
							// A large change in scroll offset counts as scrolling, not a swipe
							float answer = scrollPosition - oldScroll;
							if(answer <0){
								answer = -answer;
							}
							if(answer > 20){
								scrolling = true;
							}
							if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {

								Intent broadcastIntent = new Intent();
								broadcastIntent.setAction("SWIPED_LEFT");
								getActivity().sendBroadcast(broadcastIntent);
								padding = 0;
								initialx = 0;
								currentx = 0;
								return true;
							}else if ((initialx*-1) + (currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling){ 
								Intent broadcastIntent = new Intent();
								broadcastIntent.setAction("SWIPED_RIGHT");
								getActivity().sendBroadcast(broadcastIntent);
								padding = 0;
								initialx = 0;
								currentx = 0;
								return true;
							}else{
								padding = 0;
								initialx = 0;
								currentx = 0;
							}
						}

						return false;
					}
				});
				scrollLL.addView(sermonCell);
				sermonTag++;
				
				
			}
			// The new ScrollView takes the place of the one removed above, so the holder shows a
			// single list.
			scrollHolder.addView(sv);
		}else{
			// The data is not ready: the spinner is shown and any list already in the holder stays
			// as it is.
			loadingSpinner.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Swaps in new bitmaps without rebuilding rows, one for each row built.
	 */
	public void changeImages(){
		// The loop is bounded by the number of photos built, not by the bitmap count.
		// StaffService.bitmaps needs at least that many entries, and entry i goes to the photo in
		// row i.
		for(int i =0; i< staffImageViews.size(); i++){
			staffImageViews.get(i).setImageBitmap((Bitmap) StaffService.bitmaps.get(i));
		}
	}
	public void backIntercepted(){
	
		
	}


	


@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
}
/**
 * Returns false for every event, so any view it is attached to keeps its own touch handling.
 */
@Override
public boolean onTouch(View v, MotionEvent event) {
	return false;
}

}
