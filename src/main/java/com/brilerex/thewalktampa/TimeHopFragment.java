/*
 * Lets the user pick a reading week from 1 to 52 and a day from 1 to 5 with two spinners,
 * preselected from MainActivity.currentReadingWeek and currentReadingDay. The set button clears
 * the F260ReadingService references and scriptures. It then stores the choice in MainActivity's
 * static fields and in the mosaicCincyPrefs SharedPreferences, and clicks backToSeriesButton to
 * leave. Views are found through the activity in onActivityCreated, after onCreateView has
 * inflated the layout.
 */
package com.brilerex.thewalktampa;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TimeHopFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnTouchListener{
    Spinner weekSpinner;
    Spinner daySpinner;
    Button backToSermonsButton;

    Handler handler = new Handler();

    View view;

    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        view = inflater.inflate(R.layout.time_hop_fragment, container, false);
        return view;

    }

    /**
     * Adding spinner data
     * */
    public void addItemsOnWeekSpinner() {

        // Also fills daySpinner. Spinner positions start at 0 while weeks and days start at 1, so
        // week 10 is selected at position 9.
        weekSpinner = (Spinner) getActivity().findViewById(R.id.weekSpinner);
        List<String> list = new ArrayList<String>();
        // a runs from 1 to 52, giving 52 week entries; the day loop gives 5.
        for(int a = 1; a < 53; a++)
        {
            list.add("  Week " + a);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
        weekSpinner.setAdapter(dataAdapter);

        daySpinner = (Spinner) getActivity().findViewById(R.id.daySpinner);
        List<String> list2 = new ArrayList<String>();
        for(int a = 1; a < 6; a++)
        {
            list2.add("  Day " + a);
        }
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list2);
        dataAdapter2.setDropDownViewResource(R.layout.spinner_drop_down);
        daySpinner.setAdapter(dataAdapter2);

        daySpinner.setSelection(MainActivity.currentReadingDay - 1);
        weekSpinner.setSelection(MainActivity.currentReadingWeek - 1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.getActivity();

        addItemsOnWeekSpinner();

        TextView setButton = (TextView)getActivity().findViewById(R.id.setButton);
        setButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //Reset all scripture references
                F260ReadingService.references.clear();
                F260ReadingService.scriptures.clear();

                // Positions map back by adding 1. For example, week position 3 and day position 1
                // give week 4, day 2 and the string "4-2".
                MainActivity.currentReadingDay = daySpinner.getSelectedItemPosition() + 1;
                MainActivity.currentReadingWeek = weekSpinner.getSelectedItemPosition() + 1;
                MainActivity.todayReadingString = MainActivity.currentReadingWeek + "-" + MainActivity.currentReadingDay;
                SharedPreferences settings = getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // Week and day are stored as strings. commit() writes them synchronously before
                // the screen is left.
                editor.putString("readingWeek", String.valueOf(MainActivity.currentReadingWeek));
                editor.putString("readingDay", String.valueOf(MainActivity.currentReadingDay));
                editor.putString("todayReadingString",MainActivity.todayReadingString);
                editor.commit();
                Button button = (Button)getActivity().findViewById(R.id.backToSeriesButton);
                button.performClick();
            } });

    }

    /**
     * Leaves without saving: spinner changes are dropped, and the stored week and day stay as they
     * were.
     */
    public void backIntercepted()
    {
        Button button = (Button)getActivity().findViewById(R.id.backToSeriesButton);
        button.performClick();
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id)
    {

    }

    /**
     * Returning false leaves the touch event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
