/*
 * Builds one list row per SermonNotesDetails, styling it by its type string, the screen size
 * bucket and the zoom level held in MainActivity. getView inflates a new row each time, fills a
 * NotesHolder and applies the type-specific text size, font, margins and visibility. Clicking a
 * row's message stores that position and the row's note icon in MainActivity statics, then sends a
 * "CLICKED_SERMON_ROW" broadcast. The note icon's tag is the position plus 5000, so onClick can
 * find it beside the message. reload swaps the backing list, and getCount and getView both read
 * that list.
 */
package com.brilerex.thewalktampa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;

public class SermonNotesArrayAdapter extends ArrayAdapter<SermonNotesDetails> implements AdapterView.OnItemClickListener, View.OnClickListener{

	Context context; 
	int layoutResourceId;    
	/**
	 * The list that getCount and getView read; reload replaces it.
	 */
	ArrayList<SermonNotesDetails> data = null;
	/**
	 * These three values are set in getView, scaled from the screen density.
	 */
	int REL_SWIPE_MIN_DISTANCE;
	int REL_SWIPE_MAX_OFF_PATH; 
	int REL_SWIPE_THRESHOLD_VELOCITY;

	/**
	 * Holds "small", "normal" or "large", worked out again on every getView call.
	 */
	String screenSizeLocal = "Unknown";

	public static boolean scrolling = false;

	public SermonNotesArrayAdapter(Context context, int layoutResourceId, ArrayList<SermonNotesDetails> data) {      

		super(context, layoutResourceId, data);      
		this.context = context;      
		this.layoutResourceId = layoutResourceId;      
		this.data = data;  
	}

	// USE THIS IF YOU WANT TO REFRESH A LIST OF MESSAGES INSIDE AN ALREADY ESTABLISHED SermonNotesArrayAdapter
	public void reload (ArrayList<SermonNotesDetails> newData)
	{
		// The list is swapped before notifying, so the redraw counts and binds the new entries.
		data = newData;
		notifyDataSetChanged();
	}

	// Counts the list that getView reads, which reload replaces.
	@Override
	public int getCount() {
		return data.size();
	}

	@Override      
	public View getView(int position, View convertView, ViewGroup parent) {          


		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// Converts a base value at 160 dpi to this screen's density, rounding to nearest; at 320
		// dpi, 120*320/160+0.5 = 240.5 gives 240.
		REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);
		View row = convertView;          
		NotesHolder holder = null;      

		//INFLATE A NEW ROW FOR EVERY CELL
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();         
		// convertView is never reused, so no styling from an earlier row carries over, and each
		// row starts from the layout's defaults.
		row = inflater.inflate(layoutResourceId, parent, false);      

		//SETTING ALL THE INTERFACE FIELDS INSIDE OF THE HOLDER OBJECT
		holder = new NotesHolder();          
		holder.imgIcon = (ImageView)row.findViewById(R.id.symbol);        
		holder.message = (TextView)row.findViewById(R.id.message);  
		holder.date = (TextView)row.findViewById(R.id.date);  
		holder.noteIcon = (ImageView)row.findViewById(R.id.noteIcon);
		holder.urlMessage = (TextView)row.findViewById(R.id.urlMessage);
		holder.urlBox = (LinearLayout)row.findViewById(R.id.urlBox);
		holder.urlButton = (TextView)row.findViewById(R.id.urlButton);
		holder.emailButtonRow = (LinearLayout)row.findViewById(R.id.emailButtonRow);
		holder.noteIcon.setTag(position+5000); // OFFSET BY 5000 TO DISTINGUISH FROM THE MESSAGE TAG (THE PLAIN POSITION)


		holder.message.setTextColor(Color.parseColor("#595959")); // set default as dark gray
		holder.date.setTextColor(Color.parseColor("#787878")); // set default as gray


		row.setTag(holder);

		//CALCULATE THE DEVICES SCREEN SIZE
		try{
			// The mask keeps only the size bits. XLARGE and undefined sizes map to "large". A
			// "small" screen matches none of the size branches below, so its text sizes and
			// margins stay at layout defaults.
			int screenLayout = getContext().getResources().getConfiguration().screenLayout & 
					Configuration.SCREENLAYOUT_SIZE_MASK;
			screenSizeLocal = "large";
			switch (screenLayout) {
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				Log.v("XLARGE SCREEN", "We have a XLARGE screen");
				screenSizeLocal = "large";
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				Log.v("LARGE SCREEN", "We have a large screen");
				screenSizeLocal = "large";
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				Log.v("NORMAL SCREEN", "We have a normal screen");
				screenSizeLocal = "normal";
				break;
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				Log.v("SMALL SCREEN", "We have a small screen");
				screenSizeLocal = "small";
				break;
			default:
				screenSizeLocal = "large";
			}

		}
		catch (Exception e){

		}

		// Pixels per dp, used below to turn dp margins into pixels; at density 2.0, a 30dp margin
		// becomes 60px.
		final float scale = getContext().getResources().getDisplayMetrics().density; // USED FOR setting px programatically

		//GETTING THE DATA FOR THE CELL FROM THE SERMON NOTES DETAILS OBJECT
		SermonNotesDetails currentNote = data.get(position);

		Log.v("Test", "Adapter is: "+currentNote.message+" with postion: "+ currentNote.type);

		holder.imgIcon.setImageBitmap(currentNote.icon);  

		//RESET THE INTERFACE VISIBILITY
		holder.imgIcon.setVisibility(View.GONE);        
		holder.message.setVisibility(View.VISIBLE);    

		holder.message.setMovementMethod(LinkMovementMethod.getInstance());
		// The HTML is converted to styled text, then whitespace at both ends is cut off, keeping
		// the spans inside the text.
		holder.message.setText(trim(Html.fromHtml(currentNote.message),0,Html.fromHtml(currentNote.message).length()));     
		// The plain position tag is read back in onClick to identify the clicked row.
		holder.message.setTag(position);
		holder.message.setOnClickListener(this);

		// The URL box shows the same HTML without trimming.
		holder.urlMessage.setText(Html.fromHtml(currentNote.message));

		holder.urlButton.setText(Html.fromHtml(currentNote.label));


		//CHECK TO SEE IF WE SHOULD SHOW THE NOTE ICON PER EACH CELL
		if (SermonNotesListFragment.notesMap.containsKey("note"+position)){
			holder.noteIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.noteIcon.setVisibility(View.INVISIBLE);
		}


		// Each type check below is a separate if. A type not named here keeps the layout's default
		// look. zoomLevel must be an integer string; it is added to the base dp size, so zoom "2"
		// makes a normal-screen title 28dp.
		if (currentNote.type.equals("title")){
			if (screenSizeLocal.equals("normal")){
				holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26+Integer.parseInt(MainActivity.zoomLevel)); 
			}
			if (screenSizeLocal.equals("large")){
				holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36+Integer.parseInt(MainActivity.zoomLevel)); 
			}
			holder.message.setTypeface(MainActivity.regularFontName,Typeface.NORMAL);
			// Color.alpha(0) is 0, which gives a fully transparent background.
			holder.message.setBackgroundColor(Color.alpha(0));

			// Width is the pixel width held in MainActivity; height follows the text.
			LayoutParams params = new LayoutParams(MainActivity.Measuredwidth, LayoutParams.WRAP_CONTENT);
			if (screenSizeLocal.equals("normal")){
				params.setMargins((int) (30 * scale), (int) (10 * scale), (int) (40 * scale), (int) (00 * scale));
			}
			if (screenSizeLocal.equals("large")){
				params.setMargins((int) (45 * scale), (int) (10 * scale), (int) (60 * scale), (int) (00 * scale));
			}
			holder.message.setLayoutParams(params);
		}

		//CHECK TO SEE IF WE NEED TO HIDE THE EMAIL BUTTON ROW
		if (!currentNote.type.equals("emailNotes")){
			// The email button row stays visible only on "emailNotes" rows.
			holder.emailButtonRow.setVisibility(View.GONE);
		}

		//CHECK TO SEE IF WE NEED TO SHOW A URL
		if (currentNote.type.equals("url")){
			// URL rows show their text in urlBox instead of the message view.
			holder.message.setVisibility(View.GONE);
			holder.urlBox.setVisibility(View.VISIBLE);
			if (screenSizeLocal.equals("normal")){
				holder.urlMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12+Integer.parseInt(MainActivity.zoomLevel)); 
			}
			if (screenSizeLocal.equals("large")){
				holder.urlMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18+Integer.parseInt(MainActivity.zoomLevel)); 
			}
		}
		else
		{
			holder.urlBox.setVisibility(View.GONE);
		}

		//CHECK TO SEE IF WE NEED TO LOOK LIKE A DESCRIPTION FOR THE PDF NOTES
		if (currentNote.type.equals("description")){
			if (screenSizeLocal.equals("normal")){
				holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11+Integer.parseInt(MainActivity.zoomLevel)); 
			}
			if (screenSizeLocal.equals("large")){
				holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16+Integer.parseInt(MainActivity.zoomLevel)); 
			}
			holder.message.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
			holder.message.setBackgroundColor(Color.alpha(0));
			// The 0x66 alpha is about 40% opacity over black, which renders as light gray.
			holder.message.setTextColor(Color.parseColor("#66000000")); // changed color to gray
			LayoutParams params = new LayoutParams(MainActivity.Measuredwidth, LayoutParams.WRAP_CONTENT);
			if (screenSizeLocal.equals("normal")){
				params.setMargins((int) (30 * scale), (int) (00 * scale), (int) (40 * scale), (int) (00 * scale));
			}
			if (screenSizeLocal.equals("large")){
				params.setMargins((int) (45 * scale), (int) (00 * scale), (int) (60 * scale), (int) (00 * scale));
			}
			holder.message.setLayoutParams(params);
			// Bottom padding moves the note icon relative to the smaller text.
			holder.noteIcon.setPadding(0,0,0,(int)(15*scale));
		}

		//CHECK TO SEE IF WE NEED TO LOOK LIKE A REFERENCE FOR THE PDF NOTES
		if (currentNote.type.equals("reference")){
			if (screenSizeLocal.equals("normal")){
				holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12+Integer.parseInt(MainActivity.zoomLevel)); 
			}
			if (screenSizeLocal.equals("large")){
				holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18+Integer.parseInt(MainActivity.zoomLevel)); 
			}
			// FOR APIS PRE 16
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
				holder.message.setTypeface(Typeface.create("sans-serif-light", Typeface.ITALIC));
			} else {
				holder.message.setTypeface(Typeface.SANS_SERIF,Typeface.ITALIC);
			}
			LayoutParams params = new LayoutParams(MainActivity.Measuredwidth, LayoutParams.WRAP_CONTENT);
			if (screenSizeLocal.equals("normal")){
				params.setMargins((int) (40 * scale), (int) (10 * scale), (int) (40 * scale), (int) (20 * scale));
			}
			if (screenSizeLocal.equals("large")){
				params.setMargins((int) (65 * scale), (int) (10 * scale), (int) (60 * scale), (int) (20 * scale));
			}
			holder.message.setLayoutParams(params);
			holder.noteIcon.setPadding(0,0,0,(int)(15*scale));
		}

		//CHECK TO SEE IF WE NEED TO LOOK LIKE A TEXT FOR THE PDF NOTES
		if (currentNote.type.equals("text")){
			if (screenSizeLocal.equals("normal")){
				holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13+Integer.parseInt(MainActivity.zoomLevel)); 
			}
			if (screenSizeLocal.equals("large")){
				holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19+Integer.parseInt(MainActivity.zoomLevel)); 
			}
			// Below API 16 the text keeps the layout's typeface.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
				holder.message.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
			}
			LayoutParams params = new LayoutParams(MainActivity.Measuredwidth, LayoutParams.WRAP_CONTENT);
			if (screenSizeLocal.equals("normal")){
				params.setMargins((int) (30 * scale), (int) (40 * scale), (int) (40 * scale), (int) (10 * scale));
			}
			if (screenSizeLocal.equals("large")){
				params.setMargins((int) (45 * scale), (int) (40 * scale), (int) (60 * scale), (int) (10 * scale));
			}
			holder.message.setLayoutParams(params);
			holder.noteIcon.setPadding(0,(int)(25*scale),0,0);
		}

		//CHECK TO SEE IF WE NEED TO LOOK LIKE A ANNOUNCEMENT FOR THE PDF NOTES
		if (currentNote.type.equals("announcement")){
			if (screenSizeLocal.equals("normal")){
				holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13+Integer.parseInt(MainActivity.zoomLevel)); 
			}
			if (screenSizeLocal.equals("large")){
				holder.message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19+Integer.parseInt(MainActivity.zoomLevel)); 
			}
			LayoutParams params = new LayoutParams(MainActivity.Measuredwidth, LayoutParams.WRAP_CONTENT);
			if (screenSizeLocal.equals("normal")){
				params.setMargins((int) (30 * scale), (int) (20 * scale), (int) (40 * scale), (int) (00 * scale));
			}
			if (screenSizeLocal.equals("large")){
				params.setMargins((int) (45 * scale), (int) (20 * scale), (int) (60 * scale), (int) (00 * scale));
			}
			holder.message.setLayoutParams(params);
		}


		if (currentNote.type.equals("headerURL")){
			holder.imgIcon.setVisibility(View.VISIBLE);
			// Height is 360/640 of the width, a 16:9 banner; a width of 1080 gives 388800/640 =
			// 607 after integer division.
			LayoutParams params = new LayoutParams(MainActivity.Measuredwidth, 360*MainActivity.Measuredwidth/640);
			holder.imgIcon.setLayoutParams(params); 

			// This runs after the notes-map check, so header rows hide the note icon even when a
			// note exists.
			holder.noteIcon.setVisibility(View.INVISIBLE);
		}

		if (currentNote.type.equals("image")){
			holder.imgIcon.setVisibility(View.VISIBLE);
			// A square image as wide as the list, with 20dp above and below.
			LayoutParams params = new LayoutParams(MainActivity.Measuredwidth, MainActivity.Measuredwidth);
			params.setMargins((int) (00 * scale), (int) (20 * scale), (int) (00 * scale), (int) (20 * scale));
			holder.imgIcon.setLayoutParams(params); 

			holder.noteIcon.setVisibility(View.INVISIBLE);
		}

		holder.date.setText(currentNote.date); 
		return row;      
	}  


	
	/**
	 * Groups one row's views; it is stored as the row's tag.
	 */
	static class NotesHolder {      
		ImageView imgIcon;  
		TextView message;     
		TextView date;
		ImageView noteIcon;
		TextView urlMessage;
		LinearLayout urlBox;
		TextView urlButton;
		LinearLayout emailButtonRow;
	}  


	/**
	 * Passes the item click on to the clicked view's parent as a click.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View theView,
			int position, long id) {
		((View) theView.getParent()).performClick();        
	}  


	// TRIMS THE WHITE SPACE AT THE START AND END OF THE TEXT
	public static CharSequence trim(CharSequence s, int start, int end) {
		// Moves start past leading whitespace. Then end moves back past trailing whitespace, never
		// below start, so text that is all whitespace gives an empty result; "  a " becomes "a".
		while (start < end && Character.isWhitespace(s.charAt(start))) {
			start++;
		}
		while (end > start && Character.isWhitespace(s.charAt(end-1))) {
			end--;
		}
		return s.subSequence(start, end);
	}

	@Override
	public void onClick(View clickedView) {
		// THE USER HAS CLICKED A LINE OF SERMON NOTES, SAVE THE POSITION AND THE NOTES IMAGE, THEN BROADCAST
		MainActivity.selectedSermonNotesCell = (Integer)clickedView.getTag();
		View theParent = (View)clickedView.getParent();
		
		// The note icon is a sibling of the message, tagged position+5000, so this looks it up in
		// the same parent; findViewWithTag compares by equals, so the boxed Integer matches.
		MainActivity.selectedNotesView = (ImageView) theParent.findViewWithTag(MainActivity.selectedSermonNotesCell+5000);

		Intent intent = new Intent();
		intent.setAction("CLICKED_SERMON_ROW");
		// Receivers of this action read the two MainActivity fields set above, so those fields are
		// set before the send.
		getContext().sendBroadcast(intent);
	}

	public void showNoteIcon(int theTag){
		
	}
	
	public void hideNoteIcon(int theTag){
		
	}



}//END OF CLASS
