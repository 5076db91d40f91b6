/*
 * Holds package-visible feature flags and Facebook login state as instance fields of an Activity;
 * each new instance starts with the values set here.
 */
package com.brilerex.thewalktampa;

import android.app.Activity;

public class Variables extends Activity {

    boolean hasPhotos = false;

    boolean hasTwitter = true;
    boolean hasFacebook = true;

    boolean hasYouVersion = true;
    boolean hasYouTube = false;
    boolean hasVimeo = false;

    boolean hasBlog = false;


    boolean hasGiving = true;



    boolean hasPodcastFeed = true;
    boolean hasCalendar = true;
    boolean loggingIntoFacebook = false;
    boolean loggedIntoFacebook = false;
    boolean gotFacebookFeed = false;


}
