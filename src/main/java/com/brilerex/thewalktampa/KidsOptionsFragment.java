/*
 * Shows the kids options screen from the kids_options_fragment layout and lets back navigation
 * reuse an on-screen button, by clicking backToSeriesButton in code so that button's listener runs
 * as if it had been tapped.
 */
package com.brilerex.thewalktampa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A {@link Fragment} subclass.
 */
public class KidsOptionsFragment extends Fragment {
    View view;



    public KidsOptionsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.kids_options_fragment, container, false);
        return view;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);




        getActivity();


    }

    /**
     * backToSeriesButton must be in the activity's current view hierarchy, since findViewById
     * returns null otherwise.
     */
    public void backIntercepted(){
        ((Button)getActivity().findViewById(R.id.backToSeriesButton)).performClick();

    }




}
