/*
 * Robolectric tests for NotesListActivity. Each test first stores two image notes and one plain
 * note, then launches the list through the package's launch intent. The tests check row text,
 * thumbnails, the toasts shown on taps, and what a row shows when it is bound to a different note.
 */
package com.pelratia.jotter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelratia.jotter.utilities.DBBitmapUtility;
import com.pelratia.jotter.utilities.ImageNote;
import com.pelratia.jotter.utilities.MyDataBaseHelper;
import com.pelratia.jotter.utilities.Note;
import com.pelratia.jotter.utilities.NoteManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotesListActivityTest
{
    private NotesListActivity activity;
    private RecyclerView rows;

    private static byte[] picture(int width, int height, int color)
    {
        // Builds a solid-colour bitmap and encodes it with the same PNG helper the app uses,
        // giving image bytes of a known size and colour.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return DBBitmapUtility.getBytes(bitmap);
    }

    @Before
    public void launchWithThreeNotes()
    {
        Context context = RuntimeEnvironment.getApplication();
        NoteManager noteMan = new NoteManager(new MyDataBaseHelper(context));
        noteMan.addNewImageNote(new ImageNote("Shopping", "milk", "2026-12-01 09:30:00", picture(40, 30, Color.RED)));
        noteMan.addNewImageNote(new ImageNote("Ideas", "a plan", "2026-11-24 18:00:00", picture(20, 20, Color.GREEN)));
        // Stored through addNewNote, so this note has no image and is expected to show as a row
        // without a thumbnail.
        noteMan.addNewNote(new Note("Plain", "no picture", "2026-10-05 08:00:00"));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks that the launcher entry for the package is NotesListActivity itself.
        assertEquals(NotesListActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(NotesListActivity.class, launch).setup().get();
        rows = activity.findViewById(R.id.noteslist);
    }

    private String text(int row, int id)
    {
        // The row is a RecyclerView child index. It matches the adapter position only while the
        // rows are laid out in order.
        return ((TextView)rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsEverySavedNoteAndOpensTheEditor()
    {
        // All three notes, the plain one included, become rows, in the order they were inserted.
        assertEquals(3, rows.getChildCount());
        assertEquals("Shopping", text(0, R.id.title));
        // The datetime view shows only the month and day taken from the stored date text.
        assertEquals("12-01", text(0, R.id.datetime));
        assertEquals("Ideas", text(1, R.id.title));
        assertEquals("11-24", text(1, R.id.datetime));
        // The thumbnail keeps the stored 40-pixel width, so no scaling is expected in the row.
        Bitmap thumbnail = ((BitmapDrawable)((ImageView)rows.getChildAt(0).findViewById(R.id.imageview)).getDrawable()).getBitmap();
        assertEquals(40, thumbnail.getWidth());
        assertEquals(Color.RED, thumbnail.getPixel(0, 0));

        activity.findViewById(R.id.newnote).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageNoteActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rowTapsToastTheirPosition()
    {
        View second = rows.getChildAt(1);
        // Tapping the row toasts its adapter position as text.
        second.performClick();
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        second.findViewById(R.id.imageview).performClick();
        // The image tap must show "1fff". Since "1" is still the latest toast afterwards, a "1"
        // must also be shown after it.
        assertTrue(ShadowToast.showedToast("1fff"));
        assertEquals("1", ShadowToast.getTextOfLatestToast());

        // the taps asked for a new layout; the next frame gives the rows their positions again
        shadowOf(Looper.getMainLooper()).idle();
        // The long click must be consumed, so performLongClick returns true, and the toast shows
        // position 0.
        assertTrue(rows.getChildAt(0).performLongClick());
        assertEquals("0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecycledRowDropsTheThumbnailOfItsEarlierNote()
    {
        ImageView thumbnail = rows.getChildAt(0).findViewById(R.id.imageview);
        // Rebinding row 0's holder to position 2, the plain note, acts out what recycling does.
        rows.getAdapter().bindViewHolder(rows.getChildViewHolder(rows.getChildAt(0)), 2);
        assertEquals("Plain", text(0, R.id.title));
        // The plain note's null image must clear the thumbnail left by the red note, not keep it.
        assertNull(thumbnail.getDrawable());
    }
}
