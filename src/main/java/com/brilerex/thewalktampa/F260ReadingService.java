package com.brilerex.thewalktampa;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the cached reading plan passages; TimeHopFragment clears both lists when the reading day
 * changes.
 */
public class F260ReadingService {

    /**
     * Static, so the cache outlives the page. Only TimeHopFragment clears it.
     */
    public static List<String> references = new ArrayList<String>();
    public static List<String> scriptures = new ArrayList<String>();

}
