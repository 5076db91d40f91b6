/*
 * Builds the notes page. The view is inflated from its layout, then, once the activity exists, the
 * ListView is found through the activity and a pooled background task reads the notes sheet. That
 * task fetches a picture only for image and headerURL rows. The finished rows reach the adapter on
 * the UI thread, but only while the fragment is still attached, since MainActivity can replace the
 * page at any time. notesMap is static, so notes outlive the page being replaced and recreated.
 */
package com.brilerex.thewalktampa;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Notes & Announcements page: loads the notes sheet in the background and shows its rows
 * through SermonNotesArrayAdapter.
 */
public class SermonNotesListFragment extends Fragment {

    /**
     * The reader's notes, keyed "note" + row position.
     */
    public static HashMap<String, String> notesMap = new HashMap<String, String>();
    static String NOTES_SPREADSHEET_KEY = "NOTES_SPREADSHEET_KEY";

    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sermon_notes_new_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Found through the activity rather than this fragment's view, which works because
        // MainActivity attaches only one page at a time.
        listView = (ListView) getActivity().findViewById(R.id.sermon_notes_list_view);
        // Runs each time the page is created, so every visit reloads the sheet.
        new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NOTES_SPREADSHEET_KEY);
    }

    private class DoBackgroundTask extends AsyncTask<String, Void, ArrayList<SermonNotesDetails>> {
        @Override
        protected ArrayList<SermonNotesDetails> doInBackground(String... keys) {
            // Rows stay in sheet order, and row positions are what notesMap keys are built from.
            ArrayList<SermonNotesDetails> rows = new ArrayList<SermonNotesDetails>();
            for (HashMap<String, String> row : SheetFeed.read(keys[0])) {
                Bitmap icon = null;
                // Only picture rows carry an icon; the adapter shows it for these types alone.
                if (row.get("type").equals("image") || row.get("type").equals("headerURL")) {
                    icon = SheetFeed.picture(row.get("image"));
                }
                rows.add(new SermonNotesDetails(icon, row.get("message"), row.get("date"), row.get("type"), row.get("label")));
            }
            return rows;
        }

        @Override
        protected void onPostExecute(ArrayList<SermonNotesDetails> rows) {
            // If the page was replaced before the feed finished, the rows are dropped, since there
            // is no attached activity to build an adapter with.
            if (isAdded()) {
                listView.setAdapter(new SermonNotesArrayAdapter(getActivity(), R.layout.sermon_notes_list_view, rows));
            }
        }
    }
}
