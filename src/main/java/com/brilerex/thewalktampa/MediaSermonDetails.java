/*
 * Builds a sermon detail screen in code and adds it to a container in the activity's layout. It
 * shows the series image, sermon title, series name, speaker and date, then a row of audio and
 * download buttons and a row of video and notes buttons. Everything it shows comes from static
 * fields of MainActivity that must already hold the chosen sermon. The download button starts
 * AudioDownloadManager, records the sermon in the shared downloadSeriesBitmapArray and
 * downloadSeriesKeys registry, and can delete the local mp3 again. updateImageStatus turns
 * AudioDownloadManager.downloadProgress into a progress image over the download button. Horizontal
 * swipes on the content are sent out as SWIPED_LEFT or SWIPED_RIGHT broadcasts.
 */
package com.brilerex.thewalktampa;

import static com.brilerex.thewalktampa.MainActivity.chosenSeries;
import static com.brilerex.thewalktampa.MainActivity.chosenSermonDate;
import static com.brilerex.thewalktampa.MainActivity.chosenSermonNotes;
import static com.brilerex.thewalktampa.MainActivity.chosenSermonTitle;
import static com.brilerex.thewalktampa.MainActivity.chosenSermonVideo;
import static com.brilerex.thewalktampa.MainActivity.currentlyDownloadingSermon;
import static com.brilerex.thewalktampa.MainActivity.downloadSeriesBitmapArray;
import static com.brilerex.thewalktampa.MainActivity.downloadSeriesKeys;
import static com.brilerex.thewalktampa.MainActivity.downloadingSermonDate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.WordUtils;

/**
 * The class implements item-click and touch listeners, but its own onItemClick is empty and its
 * onTouch returns false; the working touch handling is the anonymous listener set on the content
 * layout.
 */
@SuppressLint("NewApi")
public class MediaSermonDetails extends Fragment implements OnItemClickListener, OnTouchListener  {
	/**
	 * Root inflated in onCreateView; the built content is not added to it directly but to a
	 * container looked up through the activity.
	 */
	View view;
	/**
	 * Created in onActivityCreated; the swipe listener reads its scroll offset and onDestroy
	 * unbinds from it.
	 */
	ScrollView sv;
	Button backToSermonsButton;
	/**
	 * Kept as a field because the click listener, the delete dialog and updateImageStatus swap its
	 * icon and visibility after it is built.
	 */
	ImageButton downloadButton;
	/**
	 * Shown with darkView in the download button's place while a download runs; updateImageStatus
	 * dereferences both, so onActivityCreated must have run first.
	 */
	ProgressBar loadingSpinner;
	ImageView darkView;
	
	Handler handler = new Handler();
	/**
	 * Static, so every instance shares it; true once a gesture counts as a vertical scroll, which
	 * blocks the swipe broadcasts until the next ACTION_DOWN clears it.
	 */
	public static boolean scrolling;
	/**
	 * Both come from getScrollY() divided by the layout height; that height is FILL_PARENT (-1),
	 * so they hold the negated scroll offset in pixels.
	 */
	float scrollPosition=0, oldScroll=0;
	
	public OnTouchListener gestureListener;
	/**
	 * Distances in density-independent units, turned into pixels in onActivityCreated.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	/**
	 * Pixel versions of the constants above; the swipe listener compares horizontal travel against
	 * REL_SWIPE_MIN_DISTANCE.
	 */
	int REL_SWIPE_MIN_DISTANCE;
	int REL_SWIPE_MAX_OFF_PATH;
	int REL_SWIPE_THRESHOLD_VELOCITY;
	int sermonTag;
	
	
	
	
	/**
	 * Only inflates the layout, unattached; the dynamic content is built later in
	 * onActivityCreated, once the activity's views can be looked up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		
		view =inflater.inflate(R.layout.media_sermon_details, container, false);
		return view;
	}	
	
	  @Override
	  public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
		    if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
		    	

		    } else if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){

		    
		    }
	  }
	
/**
 * Builds the screen top to bottom into llSlide: image, title, series name, speaker/date box, audio
 * and download row, video and notes row, and only then adds sv to the container. chosenSeries,
 * chosenSermonDate, chosenSermonVideo and chosenSermonNotes are dereferenced, so they must be
 * non-null.
 */
@Override
public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	Activity activity = getActivity();
	DisplayMetrics dm = getResources().getDisplayMetrics();
	
	// Converts units to pixels with rounding: value times densityDpi over 160, plus 0.5, then
	// truncated. For example, 120 at 240 dpi gives 180.0 + 0.5, so 180; at 320 dpi it gives 240.5,
	// so 240.
	REL_SWIPE_MIN_DISTANCE = (int)(SWIPE_MIN_DISTANCE * dm.densityDpi / 160.0f + 0.5);
	REL_SWIPE_MAX_OFF_PATH = (int)(SWIPE_MAX_OFF_PATH * dm.densityDpi / 160.0f + 0.5);
	REL_SWIPE_THRESHOLD_VELOCITY = (int)(SWIPE_THRESHOLD_VELOCITY * dm.densityDpi / 160.0f + 0.5);
	
	// ----- CHECK IF IN DOWNLODED CATEGORY -----
		if (MainActivity.inDownloaded) {
			// The exception is swallowed, so a missing share button doesn't stop the rest of the
			// screen from being built.
			try {      
				Button shareBtn = (Button)getActivity().findViewById(R.id.shareButton);
				shareBtn .setVisibility(View.GONE);
			}catch(Exception e){
				
			}
		} 
		
		
		// The scroll view is added to this container at the very end of the method.
		RelativeLayout addToScroll = (RelativeLayout)getActivity().findViewById(R.id.addToScrollActualMediaSermons);
        
        // A ScrollView takes a single child, so all content goes into the vertical llSlide below
        // it.
        sv = new ScrollView(getActivity());
        RelativeLayout.LayoutParams svlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout
              .LayoutParams.FILL_PARENT);
        sv.setLayoutParams(svlp);
	    // Fully transparent, so the background of the activity's layout shows through.
	    sv.setBackgroundColor(0x00000000);
	    sv.setVerticalFadingEdgeEnabled(false);
	    
  	    final LinearLayout llSlide= new LinearLayout(getActivity());
	    RelativeLayout.LayoutParams slideLP = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	    llSlide.setLayoutParams(slideLP);
	    llSlide.setBackgroundColor(0x00000000);
	    llSlide.setOrientation(LinearLayout.VERTICAL);
	    sv.addView(llSlide);
	    

		// The header view with id seriesName is given the sermon title here, cut to one line with
		// an ellipsis.
		TextView series = (TextView)getActivity().findViewById(R.id.seriesName);
		
		series.setSingleLine(true);
		series.setEllipsize(TextUtils.TruncateAt.END);
	    series.setText(MainActivity.chosenSermonTitle);
		// Pixels per dp; at 2.0, a 20*scale margin is 40 px.
		float scale = getActivity().getResources().getDisplayMetrics().density;
		
		
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int mWidthPixels = displayMetrics.widthPixels;	
		
		// Element 1 of the entry at chosenSeriesInt is cast to Bitmap; any failure (bad index,
		// wrong type) is caught and the screen simply has no image.
		try {
			ImageView seriesImage = new ImageView(getActivity());
			// The height is half of Measuredwidth, giving a 2:1 box that FIT_XY stretches the
			// bitmap to fill.
			LinearLayout.LayoutParams seriesImageLP = new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, MainActivity.Measuredwidth/2);
			seriesImage.setId(4000);
			
			seriesImage.setAdjustViewBounds(true);
			seriesImage.setScaleType(ScaleType.FIT_XY);
			// Negative side margins let the image extend one pixel past each edge.
			seriesImageLP.setMargins(-1, 0, -1, 0);
			seriesImage.setImageBitmap((Bitmap)MainActivity.seriesBitmapArray.get(MainActivity.chosenSeriesInt)[1]);
			llSlide.addView(seriesImage, seriesImageLP);
		} catch (Exception e) {
			
		}
		//---------SCROLLVIEW LISTENER FOR SLIDE ----------
		llSlide.setOnTouchListener(new OnTouchListener() {
		    // Per-gesture state: x at ACTION_DOWN and the latest x from ACTION_MOVE.
		    private int initialx;
		    private int currentx;
		    private int padding;
		    // Returning true on ACTION_DOWN keeps the move, up and cancel events of the gesture
		    // coming here; every path returns true.
		    public boolean onTouch(View v, MotionEvent event) {
		        if (event.getAction() == MotionEvent.ACTION_DOWN) { 
		            padding = 0;
		            scrolling = false;
		            initialx = (int) event.getX();                  
		            currentx = (int) event.getX();
		            // With height -1 this is minus the scroll offset in pixels, kept to compare
		            // against the value at ACTION_UP.
		            oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
		        }
		        if (event.getAction() == MotionEvent.ACTION_MOVE)
		            currentx = (int)event.getX();
		        // A cancel arrives when the parent ScrollView takes over the gesture, so it is
		        // marked as a scroll.
		        if (event.getAction() == MotionEvent.ACTION_CANCEL){
		            scrolling=true;
		            initialx=0;
		        }
		        if (event.getAction() == MotionEvent.ACTION_UP) {
		        	
		        	// For example, a scroll from 0 to 35 px gives oldScroll 0 and scrollPosition
		        	// -35, so neg is 35; that is more than 20, so the gesture counts as a scroll.
		        	scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
		            
		            float neg = scrollPosition-oldScroll; if (neg<0) neg*=-1;
		        	if (neg>20) scrolling = true;
		            
		            
		            // A left swipe is leftward travel longer than the pixel minimum with no
		            // scroll; at 320 dpi, moving from x=600 to x=300 gives 300 > 240, so
		            // SWIPED_LEFT is broadcast.
		            if (initialx-currentx>REL_SWIPE_MIN_DISTANCE && !scrolling){
		            	// Only the action string is sent; which screen changes is up to whatever
		            	// receives the broadcast.
		            	Intent intent = new Intent();
		            	intent.setAction("SWIPED_LEFT");
		            	getActivity().sendBroadcast(intent);
		                padding=0;
		                initialx=0;
		                currentx=0;
		                return true;
		            }   
		            else if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE && !scrolling){
		            	Intent intent = new Intent();
		            	intent.setAction("SWIPED_RIGHT");
		            	getActivity().sendBroadcast(intent);
		                padding=0;
		                initialx=0;
		                currentx=0;
		                return true;
		            }else{ 
		                if(true){
		                    padding=0;
		                    initialx=0;
		                    currentx=0;
		                }
		            }           
		        }
		        if(currentx<padding||currentx>padding||currentx==padding){
		        }
		        return true;
		    }
		});
		
	 	//-------------- SERMON TITLE ------------------
	    TextView tv = new TextView(getActivity().getBaseContext());
	    tv.setId(400);
	     tv.setTextColor(Color.BLACK);
	    LayoutParams lp2;
	    if (!MainActivity.isTablet){
	    	  lp2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	    	  // Phones get 25 dip text; tablets get 40 in the other branch.
	    	  tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);	    	  
	    } else {
	    	  lp2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	    	  tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
	    }
	    
	    tv.setText(MainActivity.chosenSermonTitle);
	    
	    // Margins are in dp scaled to pixels: 20 left, 10 top, 10 right.
	    lp2.setMargins((int)(20*scale), (int)(10*scale), (int)(10*scale), (int)(0*scale));
	    llSlide.addView(tv,lp2);
	    
	 	//-------------- SERIES NAME ------------------
	    TextView tv1 = new TextView(getActivity().getBaseContext());
	    tv1.setId(400);
	     tv1.setTextColor(Color.BLACK);
	    if (!MainActivity.isTablet){
		    lp2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		    tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
	    } else {
	    	lp2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		    tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);	    	
	    }
	    
	    // On API 13 and up the series name is drawn at 30% opacity.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	    	tv1.setAlpha(.3f);
	    } else {
	    	tv1.setAlpha(100.0f);
	    }
	    tv1.setTypeface(null, Typeface.BOLD);
	    
	    // capitalizeFully lowercases each word and capitalizes its first letter, so a series
	    // stored as " the WALK " becomes " The Walk " and then "The Walk" after trim.
	    tv1.setText(WordUtils.capitalizeFully(MainActivity.chosenSeries.toString().toUpperCase()).trim());
	    lp2.setMargins((int)(20*scale), (int)(0), (int)(10*scale), (int)(0*scale));
	    llSlide.addView(tv1,lp2);
	    
	    
	    //--------------- SPEAKER AND DATE -----------------
        RelativeLayout.LayoutParams rlp2;
        // A RelativeLayout so the date can sit below the speaker through a BELOW rule on id 402.
        RelativeLayout titleBox = new RelativeLayout(getActivity());
        LayoutParams titleBoxLP = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        titleBox.setBackgroundColor(0x00000000);
        
	    // Despite its name, this view shows chosenSermonSpeaker.
	    TextView tvSermonTitle = new TextView(getActivity().getBaseContext());
	    tvSermonTitle.setId(402);
	    tvSermonTitle.setTextColor(Color.DKGRAY);
	    if (!MainActivity.isTablet){
	    	rlp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	tvSermonTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
	    	rlp2.setMargins((int)(20*scale), (int)(0*scale), (int)(0*scale), (int)(0*scale));
	    } else {
	    	rlp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	tvSermonTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
	    	rlp2.setMargins((int)(20*scale), (int)(0*scale), (int)(0*scale), (int)(0*scale));
	    }
	    tvSermonTitle.setSingleLine(true);
	    tvSermonTitle.setEllipsize(TextUtils.TruncateAt.END);
	    tvSermonTitle.setText(MainActivity.chosenSermonSpeaker);
	    titleBox.addView(tvSermonTitle, rlp2);
	    
	    
 	    TextView tvDate = new TextView(getActivity().getBaseContext());
	    tvDate.setId(403);
	    tvDate.setTextColor(Color.DKGRAY);
	    if (!MainActivity.isTablet){
	    	rlp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	tvDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
	    	// The -3 dp top margin pulls the date up against the speaker line; the bottom gap is 5
	    	// dp on phones and 10 on tablets.
	    	rlp2.setMargins((int)(20*scale), ((int)(-3*scale)), (int)(0*scale), (int)(5*scale));
	    } else {
	    	rlp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	tvDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
	    	rlp2.setMargins((int)(20*scale), ((int)(-3*scale)), (int)(0*scale), (int)(10*scale));
	    }
	    tvDate.setSingleLine(true);
	    tvDate.setEllipsize(TextUtils.TruncateAt.END);
	    tvDate.setText(MainActivity.chosenSermonDate);
	    // Depends on tvSermonTitle having id 402, set above.
	    rlp2.addRule(RelativeLayout.BELOW,tvSermonTitle.getId());
	    titleBox.addView(tvDate, rlp2);
	    
	    llSlide.addView(titleBox, titleBoxLP);
	    
	    
	    //Add Button Layout
        RelativeLayout playButtonBox = new RelativeLayout(getActivity());
       	LinearLayout.LayoutParams playButtonBoxLP = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
       	playButtonBox.setBackgroundColor(0x00000000);
        playButtonBoxLP.setMargins((int)(20*scale), (int)(10*scale), (int)(20*scale), (int)(0*scale));
        llSlide.addView(playButtonBox,playButtonBoxLP);
        
	    ImageButton audioButton = new ImageButton(getActivity());
	    audioButton.setId(800);
	    
	    RelativeLayout.LayoutParams audioButtonLP;
	    if (MainActivity.isTablet) {
		    // The amount taken off Measuredwidth equals the download box plus its gap and this
		    // row's side margins: 20 + 10 + 60 + 20 = 110 dp on tablets, and 20 + 10 + 40 + 20 =
		    // 90 on phones.
		    audioButtonLP = new RelativeLayout.LayoutParams((int)(MainActivity.Measuredwidth-110*scale), (int)(60*scale));
	    } else {
		    audioButtonLP = new RelativeLayout.LayoutParams((int)(MainActivity.Measuredwidth-90*scale), (int)(40*scale));
	    }
	    audioButton.setAdjustViewBounds(true);
		// Half a dp, truncated: 2.0 gives 1 px, 1.5 gives 0 and 3.0 gives 1; it is reused as the
		// top padding of the other buttons.
		int padding = (int)(1*scale/2);
        audioButton.setPadding(0, padding, 0, 0);
        audioButton.setImageResource(R.drawable.audio_button_overlay);
	    audioButton.setBackgroundResource(R.drawable.button_background);
	    playButtonBox.addView(audioButton, audioButtonLP);
	    
	    audioButton.setOnClickListener(new OnClickListener() {
		@Override
		   public void onClick(View v) {
			
				// The local file is external storage + "ChurchApp/" + the sermon date with spaces
				// turned into underscores + ".mp3". This same expression is repeated for the icon
				// choice, the download click and the delete, so a change must be made in all of
				// them.
				if (!new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ChurchApp/" + MainActivity.chosenSermonDate.replace(" ", "_")+".mp3").isFile()){
					// No local file, so stream it
					Log.v("Found File","(PLAY FROM STREAM) No file so create");
					Intent intent = new Intent(Intent.ACTION_VIEW);		
					intent.setDataAndType(Uri.parse(MainActivity.chosenSermonAudio), "audio/*");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				} else {
					Log.v("No File","(PLAY FROM FILE) Has file so create");
					Log.v("Trying to play","Trying to play: " + Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ChurchApp/" + MainActivity.chosenSermonDate.replace(" ", "_")+".mp3");
													
					File plyFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ChurchApp/" + MainActivity.chosenSermonDate.replace(" ", "_")+".mp3");
					Intent intent = new Intent(Intent.ACTION_VIEW);		
					intent.setDataAndType(Uri.fromFile(plyFile), "audio/*");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				}
			}
		});
	    
	    
	    //---------- DOWNLOAD BUTTON --------------
	    RelativeLayout.LayoutParams downloadButtonLP;
	    // One square holds three stacked views: the download button, the darkView progress image
	    // and the spinner. Either the button or the image and spinner are visible at a time.
	    RelativeLayout downloadButtonBox = new RelativeLayout(getActivity());
	    if (MainActivity.isTablet) {
	    	downloadButtonLP = new RelativeLayout.LayoutParams((int)(60*scale), (int)(60*scale));
	    } else {
	    	downloadButtonLP = new RelativeLayout.LayoutParams((int)(40*scale), (int)(40*scale));
	    }
	    downloadButtonBox.setBackgroundColor(0x00000000);
	    // The later setMargins call replaces these values, so the box ends up with only a 10 dp
	    // left gap from the audio button.
	    downloadButtonLP.setMargins((int)(20*scale), (int)(10*scale), (int)(20*scale), (int)(0*scale));
	    downloadButtonBox.setPadding(0, padding, 0, 0);
	    downloadButtonLP.setMargins((int)(10*scale), 0, 0, 0);
	    // 800 is the id set on the audio button above.
	    downloadButtonLP.addRule(RelativeLayout.RIGHT_OF, 800);
	    
	    downloadButtonBox.setBackgroundResource(R.drawable.button_background);
	    playButtonBox.addView(downloadButtonBox, downloadButtonLP);
	    
	    downloadButton = new ImageButton(getActivity());
	    
	    if (MainActivity.isTablet) {
	    	// Fresh params the same size as the box, centered in it, for the button itself.
	    	downloadButtonLP = new RelativeLayout.LayoutParams((int)(60*scale), (int)(60*scale));
	    } else {
	    	downloadButtonLP = new RelativeLayout.LayoutParams((int)(40*scale), (int)(40*scale));
	    }
	    downloadButton.setPadding(0, padding, 0, 0);
		// ----- CHECK IF SERMON IS DOWNLOADED -----
		if (!new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ChurchApp/" + MainActivity.chosenSermonDate.replace(" ", "_")+".mp3").isFile()){
			downloadButton.setImageResource(R.drawable.download_button_overlay);
		} else {
			downloadButton.setImageResource(R.drawable.delete_button_overlay);
		}
	    downloadButton.setAdjustViewBounds(true);
	    downloadButtonLP.addRule(RelativeLayout.CENTER_IN_PARENT);
	    downloadButton.setBackgroundColor(Color.parseColor("#00000000"));
	    downloadButton.setOnClickListener(new OnClickListener() {

	           // DOWNLOAD THE FILE AUTOMATICALLY
				@Override
				public void onClick(View v) {
					// While MainActivity reports a download in progress, taps do nothing, so only
					// one download runs at a time from this button.
					if (currentlyDownloadingSermon) return;
					
					if (!new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ChurchApp/" + MainActivity.chosenSermonDate.replace(" ", "_")+".mp3").isFile()){
						
						// Switches the box to the progress look at once, starting from the zero
						// image with rounded corners.
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zero_loaded);
						bitmap = getRoundedCornerBitmap(bitmap);
						darkView.setImageBitmap(bitmap);
						downloadButton.setVisibility(View.GONE);
						darkView.setVisibility(View.VISIBLE);
						loadingSpinner.setVisibility(View.VISIBLE);
						
						Log.v("No File","No file so create");
						// Set before the service starts; updateImageStatus later compares it with
						// chosenSermonDate to choose the final icon.
						downloadingSermonDate = chosenSermonDate;
					    // The intent carries no extras, so downloadingSermonDate set above is the
					    // only per-sermon value this code hands over.
					    Intent downloadIntent = new Intent(getActivity(), AudioDownloadManager.class);
					    getActivity().startService(downloadIntent);
					    
					    
					    // The registry maps a series name to a list of sermon maps, and
					    // downloadSeriesKeys holds the series order. There are three cases: an
					    // empty registry (info dialog plus a new entry), a known series (sermon
					    // prepended), or a new series (new entry at the front).
					    if (downloadSeriesBitmapArray.size()==0) {
					    	Log.v("GSON", "GSON EMPTY");
								// Create the first instance of the downloaded GSON items 
								
						    	AlertDialog.Builder dialogBuilder;
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							    	Context contextThemeWrapper = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
							    	dialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
									
								} else
								{
							    	Context contextThemeWrapper = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Light_NoTitleBar);
							    	dialogBuilder = new AlertDialog.Builder(contextThemeWrapper);

								}
								
								// Shown only for the first download recorded, as an explanation of
								// how downloaded sermons are used.
								dialogBuilder.setCancelable(true);
								dialogBuilder.setTitle("Sermon Downloading");
								String message = "Once the sermon has finished downloading, the app will automatically use the downloaded version instead of streaming. You can access it like you normally do, or use the folder button at the top of the main Sermons page.";
								dialogBuilder.setMessage(message);
								dialogBuilder.setNegativeButton("Close",new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialoginterface, int i) {
								    	dialoginterface.dismiss();
								    }
								});
								dialogBuilder.create().show();

								
								
								
					    	    // getDir returns the app-private directory for "imageDir",
					    	    // creating it if needed; the series artwork is saved there as a
					    	    // PNG named after the sermon date.
					    	    ContextWrapper cw = new ContextWrapper(getActivity());
					    	    File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
					    	    File mypath=new File(directory,MainActivity.chosenSermonDate);

								FileOutputStream out = null;
								try {

								    out = new FileOutputStream(mypath);
								    // PNG is lossless, so the quality of 100 has no effect on the
								    // output.
								    MainActivity.currentSeriesBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

								    out.close();
								    
								} catch (Exception e) {
								    e.printStackTrace();
								    // A failed compress leaves the stream open, so it is closed here.
								    try { if (out != null) out.close(); } catch (Exception e1) {}
								}	
								
					    	    // Built the same way as mypath; it is stored even if the write
					    	    // above failed.
					    	    String imgPath = directory.getAbsolutePath()+"/" + MainActivity.chosenSermonDate;
					    	    Log.v("Location", "Bitmap Location: " + imgPath);
								
								// Keys read back from the registry elsewhere; the delete code
								// below matches entries on "date".
								HashMap<String,String> sermon = new HashMap<String,String>();
								
								sermon.put("bitmap", imgPath);
								sermon.put("series", MainActivity.chosenSeries);
								sermon.put("title", MainActivity.chosenSermonTitle);
								sermon.put("date", MainActivity.chosenSermonDate);
								sermon.put("notes", MainActivity.chosenSermonNotes);
								sermon.put("video",  MainActivity.chosenSermonVideo);
								sermon.put("speaker", MainActivity.chosenSermonSpeaker);
			   	            	sermon.put("description", MainActivity.chosenSeriesDescription);
								
			   	            	
								Log.v("Step One", "GSON 1");
								ArrayList<HashMap<String,String>> sermonInfo = new ArrayList<HashMap<String,String>>();
								sermonInfo.add(sermon);
								// On an empty registry, add at the end puts the key at index 0
								// too, just like the new-series case.
								downloadSeriesBitmapArray.put(chosenSeries, sermonInfo);
								downloadSeriesKeys.add(chosenSeries);
							    	
							    	
					    } else {
					    	// A known series reuses the artwork path of its first entry instead of
					    	// writing a new image.
					    	if (downloadSeriesBitmapArray.containsKey(chosenSeries)) {
				 	            // Series already downloaded: add this sermon to it
				 	            HashMap<String,String> sermon = new HashMap<String,String>();
				 	            sermon.put("series", MainActivity.chosenSeries);
				 	            sermon.put("title", MainActivity.chosenSermonTitle);
				 	            sermon.put("date", MainActivity.chosenSermonDate);
				 	            sermon.put("notes", MainActivity.chosenSermonNotes);
				 	            sermon.put("video",  MainActivity.chosenSermonVideo);
				 	            sermon.put("speaker", MainActivity.chosenSermonSpeaker);
				            	sermon.put("description", MainActivity.chosenSeriesDescription);
	
				 	            
				 	            ArrayList<HashMap<String, String>> tempAL = new ArrayList<HashMap<String, String>>();
				 	            
				 	            // tempAL now refers to the list stored in the registry, so the add
				 	            // below changes it in place, and the put stores the same list
				 	            // again.
				 	            tempAL= downloadSeriesBitmapArray.get(chosenSeries);
				 	            
				 	            // Stays "N/A" if get(0) throws because the list is empty.
				 	            String imgPath="N/A";
				 	            try {
				 	            	imgPath = tempAL.get(0).get("bitmap");
				 	            	Log.v("Location", "Bitmap Location: " + imgPath + chosenSermonDate);

				 	            } catch (Exception e) {

				 	            }
				 	            
			   	            	sermon.put("bitmap", imgPath);
				 	            // The newest sermon goes to index 0, ahead of earlier downloads of
				 	            // the series.
				 	            tempAL.add(0,sermon);
				 	            
				 	            downloadSeriesBitmapArray.put(chosenSeries, tempAL);
				 	            // Moves the series to the front; keys [A, B, C] with C downloading
				 	            // become [C, A, B].
				 	            if (downloadSeriesKeys.contains(chosenSeries)) downloadSeriesKeys.remove(chosenSeries);
				 	            downloadSeriesKeys.add(0,chosenSeries);
				            }
				            else
				            {
				            	
				            	// Create the first instance of the downloaded GSON items 
				            	
				            	
				    	    	
				    	    	
					    	    ContextWrapper cw = new ContextWrapper(getActivity());
					    	    // Same artwork save as in the empty-registry case, for a series
					    	    // not yet in the registry.
					    	    File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
					    	    File mypath=new File(directory,MainActivity.chosenSermonDate);

								FileOutputStream out = null;
								try {

								    out = new FileOutputStream(mypath);
								    MainActivity.currentSeriesBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

								    out.close();
								    
								} catch (Exception e) {
								    e.printStackTrace();
								    // A failed compress leaves the stream open, so it is closed here.
								    try { if (out != null) out.close(); } catch (Exception e1) {}
								}	
								
					    	    String imgPath = directory.getAbsolutePath()+"/" + MainActivity.chosenSermonDate;
					    	    Log.v("Location", "Bitmap Location: " + imgPath);
								
								HashMap<String,String> sermon = new HashMap<String,String>();
								
								sermon.put("bitmap", imgPath);
								sermon.put("series", MainActivity.chosenSeries);
								sermon.put("title", MainActivity.chosenSermonTitle);
								sermon.put("date", MainActivity.chosenSermonDate);
								sermon.put("notes", MainActivity.chosenSermonNotes);
								sermon.put("video",  MainActivity.chosenSermonVideo);
								sermon.put("speaker", MainActivity.chosenSermonSpeaker);
			   	            	sermon.put("description", MainActivity.chosenSeriesDescription);
								
			   	            	
								Log.v("Step One", "GSON 1");
								ArrayList<HashMap<String,String>> sermonInfo = new ArrayList<HashMap<String,String>>();
								sermonInfo.add(sermon);
								Log.v("Check Items in ArrayList", "Items in Downloaded ArrayList: " + sermonInfo.size());
								downloadSeriesBitmapArray.put(chosenSeries, sermonInfo);
								Log.v("Check Items in ArrayList", "Items in Downloaded Finished: " +downloadSeriesBitmapArray.get(chosenSeries).size());
								// Inserted at index 0 so the newest series is listed first.
								downloadSeriesKeys.add(0,chosenSeries);

					    	    
				            }
					    }
					    
					   
					} else {
							// The mp3 already exists, so this click offers to delete it after a
							// confirmation.
							Log.v("Found File","Delete file!");
							
							
					    	AlertDialog.Builder dialogBuilder;
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						    	Context contextThemeWrapper = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
						    	dialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
								
							} else
							{
						    	Context contextThemeWrapper = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Light_NoTitleBar);
						    	dialogBuilder = new AlertDialog.Builder(contextThemeWrapper);

							}
							
							dialogBuilder.setCancelable(true);
							dialogBuilder.setTitle("Delete " + chosenSermonTitle+ "?");
							String message = "Do you want to delete the sermon \"" + chosenSermonTitle+ "\"? It will still be available to download or stream even if you delete it.";
							dialogBuilder.setMessage(message);
							dialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialoginterface, int i) {
							    	dialoginterface.dismiss();
							    }
							});
							dialogBuilder.setPositiveButton("Delete",new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialoginterface, int i) {
							    	// REMOVE FROM THE DOWNLOADED LIST
							    	if (MainActivity.downloadSeriesBitmapArray.containsKey(chosenSeries) && MainActivity.downloadSeriesBitmapArray.get(chosenSeries).size()>1){
							    		ArrayList<HashMap<String,String>> sermonArray = new ArrayList<HashMap<String,String>>();
								    	sermonArray = MainActivity.downloadSeriesBitmapArray.get(chosenSeries);

								    	for (int i1=0;i1<sermonArray.size();i1++){
								    		// The loop stops at the first match, so only one entry
								    		// is removed even if dates repeat.
								    		if (sermonArray.get(i1).get("date").equals(chosenSermonDate)) {
								    			sermonArray.remove(i1);
								    			break;
								    		}
								    	}
								    	
								    	MainActivity.downloadSeriesBitmapArray.put(MainActivity.chosenSeries, sermonArray);
								    	// Started with no extras after the registry changes, on
								    	// both branches.
								    	Intent downloadIntent = new Intent(getActivity(), DownloadSermonService.class);
							    		getActivity().startService(downloadIntent);
							    		// The broadcast goes out only when the user is inside the
							    		// downloaded category.
							    		if (MainActivity.inDownloaded){
							    			Intent intent1 = new Intent();
											intent1.setAction("DELETED_FROM_DOWNLOADS");
											getActivity().sendBroadcast(intent1);
							    		}
							    	} else {
								    	MainActivity.downloadSeriesBitmapArray.remove(chosenSeries);
								    	MainActivity.downloadSeriesKeys.remove(chosenSeries);
								    	Intent downloadIntent = new Intent(getActivity(), DownloadSermonService.class);
							    		getActivity().startService(downloadIntent);
							    		if (MainActivity.inDownloaded){
							    			Intent intent1 = new Intent();
											intent1.setAction("DELETED_FROM_DOWNLOADS");
											getActivity().sendBroadcast(intent1);
							    		}
							    	}
							    	// REDRAW THE DOWNLOAD BUTTON
							    	downloadButton.setImageResource(R.drawable.download_button_overlay);
							    	// DELETE THE ACTUAL FILE!
							 		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ChurchApp/" + MainActivity.chosenSermonDate.replace(" ", "_")+".mp3");
							 		dir.delete();
							    	dialoginterface.dismiss();
							    }
							});
							dialogBuilder.create().show();
							
							
							
					}
	    	}
	    });
	    
	    
	    downloadButtonBox.addView(downloadButton, downloadButtonLP);
	    	
	    

	    
	    
	    // Progress image overlaid on the download button; it starts hidden with a placeholder,
	    // which the download click replaces with the zero image.
	    darkView = new ImageView(getActivity());
	    
	    RelativeLayout.LayoutParams darkViewLP;

	    if (MainActivity.isTablet) {
	    	darkViewLP = new RelativeLayout.LayoutParams((int)(60*scale), (int)(60*scale));
	    } else {
	    	darkViewLP = new RelativeLayout.LayoutParams((int)(40*scale), (int)(40*scale));
	    }
        Bitmap darkViewBM = BitmapFactory.decodeResource(getResources(), R.drawable.twenty_loaded);
        darkViewBM = getRoundedCornerBitmap(darkViewBM);
        darkView.setImageBitmap(darkViewBM);
      	darkView.setVisibility(View.GONE);
	    
	  
	    
	    // Added after the download button, so it is drawn above it in the same box.
	    downloadButtonBox.addView(darkView, darkViewLP);
	    
		// The theme wrapper gives the spinner the holo look on API 11 and up, and the light theme
		// below that.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	Context contextThemeWrapper = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
	    	loadingSpinner = new ProgressBar(contextThemeWrapper);
		} else
		{
	    	Context contextThemeWrapper = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Light_NoTitleBar);
	    	loadingSpinner = new ProgressBar(contextThemeWrapper);
		}
		loadingSpinner.setVisibility(View.GONE);
	    
	    
	    RelativeLayout.LayoutParams loadingSpinnerLP;
	    if (MainActivity.isTablet) {
	    	loadingSpinnerLP = new RelativeLayout.LayoutParams((int)(45*scale), (int)(45*scale));
	    } else {
	    	loadingSpinnerLP = new RelativeLayout.LayoutParams((int)(30*scale), (int)(30*scale));
	    }
	    loadingSpinnerLP.addRule(RelativeLayout.CENTER_IN_PARENT);
	    downloadButtonBox.addView(loadingSpinner, loadingSpinnerLP);
	    
	    
	    //-----------------------------
	    RelativeLayout btBox = new RelativeLayout(getActivity());
	    playButtonBoxLP = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	    btBox.setBackgroundColor(0x00000000);
	    playButtonBoxLP.setMargins((int)(20*scale), (int)(10*scale), (int)(0*scale), (int)(15*scale));
	    llSlide.addView(btBox,playButtonBoxLP);
	    
	    ImageButton videoButton = new ImageButton(getActivity());
	    videoButton.setId(900);
		RelativeLayout.LayoutParams videoButtonSlideLP;
		if (MainActivity.isTablet) {
			// Each button is half of Measuredwidth minus 25 dp; two of them, plus the 10 dp gap
			// and 20 dp left margin, add up to Measuredwidth minus 20 dp.
			videoButtonSlideLP = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth/2-(int)(25*scale), (int)(60*scale));
		} else {
			videoButtonSlideLP = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth/2-(int)(25*scale), (int)(40*scale));
		}
		
	    videoButton.setPadding(0, padding, 0, 0);
	    videoButton.setImageResource(R.drawable.video_button_overlay);
	    videoButton.setBackgroundResource(R.drawable.button_background);
	    videoButton.setAdjustViewBounds(true);
	    
	    // "N/A" marks a sermon without a video; the button is then dimmed and gets no listener, so
	    // taps do nothing.
	    if (!MainActivity.chosenSermonVideo.equals("N/A")){
		    videoButton.setOnClickListener(new OnClickListener() {
		    	@Override
		        public void onClick(View v) {
		    		// The chooser lets the user pick the app; trim removes whitespace around the
		    		// stored URL.
		    		Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(chosenSermonVideo.trim() ) );
		    		startActivity( Intent.createChooser( browse, "View video with..." ) );

		        }
		    });
	    } else {
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	    		videoButton.setAlpha(.2f);
	    	} else {
	    		// ImageView's int alpha runs from 0 to 255, so 50 is about 20%, matching the 0.2
	    		// on newer versions.
	    		videoButton.setAlpha(50);
	    	}
	    }
	    
	    btBox.addView(videoButton, videoButtonSlideLP);
	    
	    
	    ImageButton notesButton = new ImageButton(getActivity());
		RelativeLayout.LayoutParams notesButtonSlideLP;
		if (MainActivity.isTablet) {
			notesButtonSlideLP = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth/2-(int)(25*scale), (int)(60*scale));
		} else {
			notesButtonSlideLP = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth/2-(int)(25*scale), (int)(40*scale));
		}
		
	    notesButton.setPadding(0, padding, 0, 0);
	    notesButton.setImageResource(R.drawable.notes_button_overlay);
	    notesButton.setBackgroundResource(R.drawable.button_background);
	    notesButton.setAdjustViewBounds(true);
		notesButtonSlideLP.setMargins((int)(10*scale), 0, 0, 0);
		notesButtonSlideLP.addRule(RelativeLayout.RIGHT_OF, 900);
	    
	    // Same "N/A" rule as the video button; a real value is opened as a URL with ACTION_VIEW.
	    if (!MainActivity.chosenSermonNotes.equals("N/A")){
	    	notesButton.setOnClickListener(new OnClickListener() {
		    	@Override
		        public void onClick(View v) {
			    		Intent write = new Intent(Intent.ACTION_VIEW, 
				        			Uri.parse(chosenSermonNotes.trim()));
				    		startActivity(write);
		        }
		    });
	    } else {
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	    		notesButton.setAlpha(.2f);
	    	} else {
	    		notesButton.setAlpha(50);
	    	}
	    }
	    btBox.addView(notesButton, notesButtonSlideLP);
	    
	    
	    // Added last, once every child is in place.
	    addToScroll.addView(sv);
	    
}

	/**
	 * Parses the HTML, deletes the text under each ImageSpan (the placeholder that Html uses for
	 * an img tag) and returns the rest. Span positions are read again for each span as it is
	 * removed, so earlier deletions that shift the text don't misplace later ones. html must be
	 * non-null, since it is trimmed first.
	 */
	public static Spanned removeImageSpanObjects(String html) {
	    SpannableStringBuilder ssb = (SpannableStringBuilder) Html.fromHtml(html.trim());
	    for (Object o : ssb.getSpans(0, ssb.length(), Object.class)) {
	        if (o instanceof ImageSpan) {
	            ImageSpan s = (ImageSpan) o;
	            ssb.replace(ssb.getSpanStart(s), ssb.getSpanEnd(s), "");
	        }
	    }
	    return ssb;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();

		    // Clears drawable callbacks and children of the whole tree so the views can be
		    // reclaimed; sv is null if onActivityCreated never ran, and then nothing is unbound.
		    if (sv != null) unbindDrawables(sv);
		    // Only asks the runtime for a collection; it does not force one.
		    System.gc();
	}
	

	/**
	 * Depth-first: a view's background callback is cleared, then each child is handled before
	 * removeAllViews detaches them. Only backgrounds are touched; image drawables set on
	 * ImageViews keep their callbacks.
	 */
	public static void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int posi, long l) {
	
	
	    
	}@Override

	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed.
		return false;
	}	
	
	/**
	 * Delegates back navigation to the activity's backToSeriesButton by clicking it, so that
	 * button must exist in the current layout.
	 */
	public void backIntercepted()
	{
		// Press On Back Button
		Button backButton = (Button)getActivity().findViewById(R.id.backToSeriesButton);
		backButton.performClick();
	}
	
	/**
	 * Requires onActivityCreated to have run, since the three views it changes are created there.
	 * Progress picks an image in steps of ten; for example, 47 fails the checks below 10 through
	 * 40 and passes below 50, so fourty_loaded is shown.
	 */
	public void updateImageStatus(){
		
		downloadButton.setVisibility(View.GONE);
		darkView.setVisibility(View.VISIBLE);
		loadingSpinner.setVisibility(View.VISIBLE);
		Bitmap bitmap;
		if (AudioDownloadManager.downloadProgress<10){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zero_loaded);
		} else if (AudioDownloadManager.downloadProgress<20){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ten_loaded);
		} else if (AudioDownloadManager.downloadProgress<30){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.twenty_loaded);
		} else if (AudioDownloadManager.downloadProgress<40){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thirty_loaded);
		} else if (AudioDownloadManager.downloadProgress<50){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fourty_loaded);
		} else if (AudioDownloadManager.downloadProgress<60){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fifty_loaded);
		} else if (AudioDownloadManager.downloadProgress<70){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sixty_loaded);
		} else if (AudioDownloadManager.downloadProgress<80){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seventy_loaded);
		} else if (AudioDownloadManager.downloadProgress<90){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eighty_loaded);
		} else if (AudioDownloadManager.downloadProgress<99){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ninety_loaded);
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ninety_loaded);
			darkView.setVisibility(View.GONE);
			loadingSpinner.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			// The delete icon is shown only if the finished download is the sermon on screen;
			// otherwise this screen keeps the download icon.
			if (MainActivity.downloadingSermonDate.equals(MainActivity.chosenSermonDate)){
				downloadButton.setImageResource(R.drawable.delete_button_overlay);
			} else {
				downloadButton.setImageResource(R.drawable.download_button_overlay);
			}
		}
		bitmap = getRoundedCornerBitmap(bitmap);
		darkView.setImageBitmap(bitmap);
	}
	
	 /**
	  * Returns a new bitmap of the same size with corners of 3 dp radius made transparent; the
	  * input bitmap is left unchanged. It uses getActivity, so the fragment must be attached.
	  */
	 public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		 float scale = getActivity().getResources().getDisplayMetrics().density;

	        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
	                .getHeight(), Config.ARGB_8888);
	        Canvas canvas = new Canvas(output);
	        final int color = 0xff424242;
	        final Paint paint = new Paint();
	        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	        final RectF rectF = new RectF(rect);
	        final float roundPx = 3*scale;
	        paint.setAntiAlias(true);
	        // Clears the new bitmap to fully transparent before the mask is drawn.
	        canvas.drawARGB(0, 0, 0, 0);
	        paint.setColor(color);
	        // The rounded rectangle serves as the mask; with SRC_IN only its alpha matters, so its
	        // gray color never appears.
	        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	        // SRC_IN keeps source pixels only where the mask was drawn, which cuts off the
	        // corners.
	        canvas.drawBitmap(bitmap, rect, rect, paint);
	        return output;
	    }
	 

	
	
}
