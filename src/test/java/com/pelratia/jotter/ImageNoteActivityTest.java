/*
 * Robolectric tests for ImageNoteActivity. Each test types into a fresh editor, presses back, and
 * reads the first stored note to check its title, date and image. Other tests cover the picture
 * picker and the ruled body. NATIVE graphics mode makes bitmaps decode and draw real pixels, which
 * the size, colour and pixel checks need.
 */
package com.pelratia.jotter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelratia.jotter.utilities.DBBitmapUtility;
import com.pelratia.jotter.utilities.ImageNote;
import com.pelratia.jotter.utilities.MyDataBaseHelper;
import com.pelratia.jotter.utilities.NoteManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageNoteActivityTest
{
    private ImageNoteActivity activity;

    @Before
    public void openEditor()
    {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any findViewById.
        activity = Robolectric.buildActivity(ImageNoteActivity.class).setup().get();
    }

    private void pressBack()
    {
        // Sends a full key press, down then up, because a key handler may act on either event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private ImageNote savedNote()
    {
        // A new helper on the same context opens the same database file. get(0) takes the note
        // this test saved as the first row.
        return new NoteManager(new MyDataBaseHelper(activity)).getImageNotes().get(0);
    }

    @Test
    public void backWithEmptyTitleSavesBodyStartAndPlaceholderThenShowsItInTheList()
    {
        ((EditText)activity.findViewById(R.id.imgnotebody)).setText("Groceries for the week");
        pressBack();

        ImageNote saved = savedNote();
        // The expected title is the body's first ten characters, "Groceries " with its trailing
        // space, followed by "..".
        assertEquals("Groceries ..", saved.getTitle());
        assertEquals("Groceries for the week", saved.getBody());
        // Only the shape is checked, four-digit year then month, day and a 24-hour time, since the
        // value depends on the clock.
        assertTrue(saved.getDateAdded().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        Bitmap placeholder = BitmapFactory.decodeResource(activity.getResources(), R.drawable.imageview);
        // With no picture picked, the placeholder drawable is expected to be stored. It is encoded
        // here with the same PNG helper so the bytes can be compared exactly.
        assertArrayEquals(DBBitmapUtility.getBytes(placeholder), saved.getImage());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotesListActivity.class.getName(), next.getComponent().getClassName());
        // assertEquals on the whole flag set means CLEAR_TOP must be the only flag on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(activity.isFinishing());
        NotesListActivity list = Robolectric.buildActivity(NotesListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.noteslist);
        assertEquals("Groceries ..", ((TextView)rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void shortBodyIsTakenWholeAsTitle()
    {
        ((EditText)activity.findViewById(R.id.imgnotebody)).setText("Milk");
        pressBack();
        // "Milk" is shorter than ten characters, so the whole body is kept and ".." appended.
        assertEquals("Milk..", savedNote().getTitle());
    }

    @Test
    public void pickedPictureIsShrunkShownKeptOnAFailedPickAndSaved() throws IOException
    {
        File file = new File(activity.getCacheDir(), "picked.png");
        // A 1000 by 400 picture is expected to be shown at 250 by 100, a quarter of each side, so
        // the 2.5 aspect ratio is kept.
        Bitmap picture = Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            picture.compress(Bitmap.CompressFormat.PNG, 0, out);
        }
        ((EditText)activity.findViewById(R.id.titleimagenote)).setText("Holiday");
        ImageView imageView = activity.findViewById(R.id.imageview);
        imageView.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Delivers the gallery result as if the user had picked this file.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Bitmap shown = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
        assertEquals(250, shown.getWidth());
        assertEquals(100, shown.getHeight());

        File missing = new File(activity.getCacheDir(), "missing.png");
        // A file URI that does not exist must produce a "Not found" toast and leave the very same
        // bitmap object in the view.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        assertEquals("Not found", ShadowToast.getTextOfLatestToast());
        assertSame(shown, ((BitmapDrawable)imageView.getDrawable()).getBitmap());

        pressBack();
        ImageNote saved = savedNote();
        assertEquals("Holiday", saved.getTitle());
        // The stored image is the shrunk one: width 250, still red.
        Bitmap stored = DBBitmapUtility.getImage(saved.getImage());
        assertEquals(250, stored.getWidth());
        assertEquals(Color.RED, stored.getPixel(10, 10));
    }

    @Test
    public void bodyDrawsARuleUnderEachLine()
    {
        LinedEditText body = activity.findViewById(R.id.imgnotebody);
        body.setText("one\ntwo");
        // EXACTLY 400 in both directions, then layout, gives the text a laid-out box so
        // getLineBounds returns real baselines.
        int exactly = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        body.measure(exactly, exactly);
        body.layout(0, 0, 400, 400);
        Bitmap drawn = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        body.draw(new Canvas(drawn));
        Rect bounds = new Rect();
        for (int line = 0; line < 2; line++)
        {
            int baseline = body.getLineBounds(line, bounds);
            // At x 300, past the glyphs of the short words, the pixel one below the baseline must
            // be coloured by the rule, while two above it stays transparent.
            assertNotEquals(0, Color.alpha(drawn.getPixel(300, baseline + 1)));
            assertEquals(0, Color.alpha(drawn.getPixel(300, baseline - 2)));
        }
    }
}
