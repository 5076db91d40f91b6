/*
 * Holds one list entry's icon, HTML message, date, type and URL button label.
 */
package com.brilerex.thewalktampa;

import android.graphics.Bitmap;

public class SermonNotesDetails {

	public Bitmap icon;
	public String message; 
	public String date;
	/**
	 * The type selects the row styling in the adapter.
	 */
	public String type;
	public String label; // FOR URL BUTTONS
	
	
	public SermonNotesDetails(){
		
	}
	
	public SermonNotesDetails (Bitmap theIcon, String theMessage, String theDate, String theType, String theLabel){
		icon = theIcon;
		message = theMessage;
		date = theDate;
		type = theType;
		label = theLabel;
	}

	
}
