package com.brilerex.thewalktampa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The Notes & Announcements page, opened from its Home tile, with the notes sheet from the
 * stand-in, and the reader's note dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    MainActivity activity = Host.start().get();

    @After
    public void settle() throws Exception {
        Host.settle();
    }
    ListView list;

    ListView openNotes() throws Exception {
        SermonNotesListFragment.notesMap.clear();
        Host.tap(Host.find(activity.getWindow().getDecorView(), "Notes & Announcements"));
        list = (ListView) activity.findViewById(R.id.sermon_notes_list_view);
        Host.until(() -> list.getChildCount() > 0);
        return list;
    }

    View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    View shownRow(int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    AlertDialog tapText(int position) {
        shownRow(position).findViewById(R.id.message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void save(AlertDialog dialog, String note) {
        ((EditText) shadowOf(dialog).getView()).setText(note);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNotesTileOpensThePageWithTheSheetsRows() throws Exception {
        openNotes();
        assertTrue(activity.shown instanceof SermonNotesListFragment);
        assertEquals(9, list.getAdapter().getCount());
        SermonNotesArrayAdapter adapter = (SermonNotesArrayAdapter) list.getAdapter();
        adapter.reload(new ArrayList<SermonNotesDetails>(List.of(adapter.getItem(2), adapter.getItem(3))));
        Host.settle();
        assertEquals(2, list.getCount());
        assertEquals("Notes for Sunday morning", ((TextView) shownRow(0).findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void rowsTakeTheirTypesStyleAndPictureRowsShowTheirPicture() throws Exception {
        openNotes();
        ImageView header = row(0).findViewById(R.id.symbol);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertNotNull(((BitmapDrawable) header.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, row(8).findViewById(R.id.symbol).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.symbol).getVisibility());
        float dip = activity.getResources().getDisplayMetrics().density;
        assertEquals(26 * dip, ((TextView) row(1).findViewById(R.id.message)).getTextSize(), 0.01);
        assertEquals(11 * dip, ((TextView) row(2).findViewById(R.id.message)).getTextSize(), 0.01);
        View url = row(6);
        assertEquals(View.GONE, url.findViewById(R.id.message).getVisibility());
        assertEquals(View.VISIBLE, url.findViewById(R.id.urlBox).getVisibility());
        assertEquals("Sign up", ((TextView) url.findViewById(R.id.urlButton)).getText().toString());
        assertEquals(View.VISIBLE, row(7).findViewById(R.id.emailButtonRow).getVisibility());
        assertEquals(View.GONE, row(5).findViewById(R.id.emailButtonRow).getVisibility());
    }

    @Test
    public void tappingARowsTextOpensTheDialogWithItsNote() throws Exception {
        openNotes();
        SermonNotesListFragment.notesMap.put("note1", "Read it twice");
        AlertDialog dialog = tapText(1);
        assertEquals("Read it twice", ((EditText) shadowOf(dialog).getView()).getText().toString());
    }

    @Test
    public void saveKeepsTheNoteAndShowsTheRowsIcon() throws Exception {
        openNotes();
        assertEquals(View.INVISIBLE, shownRow(1).findViewById(R.id.noteIcon).getVisibility());
        save(tapText(1), "Hearing and doing");
        assertEquals("Hearing and doing", SermonNotesListFragment.notesMap.get("note1"));
        assertEquals(View.VISIBLE, shownRow(1).findViewById(R.id.noteIcon).getVisibility());
    }

    @Test
    public void savingAnEmptyNoteRemovesItAndHidesTheIcon() throws Exception {
        openNotes();
        save(tapText(1), "Hearing and doing");
        save(tapText(1), "");
        assertFalse(SermonNotesListFragment.notesMap.containsKey("note1"));
        assertEquals(View.INVISIBLE, shownRow(1).findViewById(R.id.noteIcon).getVisibility());
    }

    @Test
    public void headerAndImageRowsShowNoNoteIconEvenWithANote() throws Exception {
        openNotes();
        SermonNotesListFragment.notesMap.put("note0", "header");
        SermonNotesListFragment.notesMap.put("note8", "image");
        SermonNotesListFragment.notesMap.put("note1", "title");
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.noteIcon).getVisibility());
        assertEquals(View.INVISIBLE, row(8).findViewById(R.id.noteIcon).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.noteIcon).getVisibility());
    }

    @Test
    public void theBackKeyAndTheBackButtonReturnHome() throws Exception {
        openNotes();
        activity.onBackPressed();
        assertTrue(activity.shown instanceof HomeFragment);
        openNotes();
        activity.findViewById(R.id.backToSeriesButton).performClick();
        assertTrue(activity.shown instanceof HomeFragment);
    }
}
