/*
 * Shows the twitter_login layout. Once the activity exists, it gives the twitterLoginSpacing view
 * zero height with weight 5 and shows or hides the loading overlay and spinner according to
 * MainActivity.authenticatingTwitter. On a configuration change the same spacer params are applied
 * again.
 */
package com.brilerex.thewalktampa;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class TwitterLoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.twitter_login, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (this.getActivity() != null) {
            // Both orientations get the same params: width MATCH_PARENT, height 0 and weight 5, so
            // the parent LinearLayout sizes the spacer by its weight.
            if (this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //do port stuff
                LinearLayout.LayoutParams paramsT = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
                LinearLayout spaceLayout = (LinearLayout) this.getActivity().findViewById(R.id.twitterLoginSpacing);
                paramsT.weight = 5;
                spaceLayout.setLayoutParams(paramsT);
            } else {
                //do land stuff
                LinearLayout.LayoutParams paramsT = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
                LinearLayout spaceLayout = (LinearLayout) this.getActivity().findViewById(R.id.twitterLoginSpacing);
                paramsT.weight = 5;
                spaceLayout.setLayoutParams(paramsT);
            }
        }

        // The flag is read here, so the overlay reflects the authentication state when the
        // activity was created. This fragment does not update the overlay afterwards.
        if (!MainActivity.authenticatingTwitter) {
            ImageView overlayLoading = (ImageView) this.getActivity().findViewById(R.id.twitterLoginProgressBackground);
            ProgressBar loadingSpinner = (ProgressBar) this.getActivity().findViewById(R.id.loadingTwitterLoginSpinner);
            overlayLoading.setVisibility(View.GONE);
            loadingSpinner.setVisibility(View.GONE);
        } else{
            ImageView overlayLoading = (ImageView) this.getActivity().findViewById(R.id.twitterLoginProgressBackground);
            ProgressBar loadingSpinner = (ProgressBar) this.getActivity().findViewById(R.id.loadingTwitterLoginSpinner);
            overlayLoading.setVisibility(View.VISIBLE);
            loadingSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when the activity handles configuration changes itself instead of being recreated.
     * New LayoutParams replace the spacer's current ones.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //do land stuff
            LinearLayout.LayoutParams paramsT = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
            // Found through the activity, so the fragment's view must already be attached to it.
            LinearLayout spaceLayout = (LinearLayout) this.getActivity().findViewById(R.id.twitterLoginSpacing);
            paramsT.weight = 5;
            spaceLayout.setLayoutParams(paramsT);


        } else{
            //do port stuff
            LinearLayout.LayoutParams paramsT = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
            LinearLayout spaceLayout = (LinearLayout) this.getActivity().findViewById(R.id.twitterLoginSpacing);
            paramsT.weight = 5;
            spaceLayout.setLayoutParams(paramsT);
        }
    }
}
