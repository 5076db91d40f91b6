/*
 * Fragment that inflates the video_options_fragment layout and keeps the view in a field; it adds
 * no behavior once the host activity is created.
 */
package com.brilerex.thewalktampa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class VideoOptionsFragment extends Fragment {
	
	View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	
		view =  inflater.inflate(R.layout.video_options_fragment, container, false);

		return view;
		
	}


	 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity();

	}


}
