/*
 * Robolectric tests for NoteManager over MyDataBaseHelper. They cover inserting and listing notes
 * with and without images, and reading, updating and deleting by id. They also check table
 * creation by createIfNotExists and the loss of rows when the stored version differs. Each test
 * starts with no database file, as the creation test asserts.
 */
package com.pelratia.jotter.utilities;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoteManagerTest
{
    private Context context;
    private MyDataBaseHelper helper;
    private NoteManager noteMan;

    @Before
    public void openStore()
    {
        context = RuntimeEnvironment.getApplication();
        helper = new MyDataBaseHelper(context);
        noteMan = new NoteManager(helper);
    }

    @Test
    public void addsAndListsNotesWithAndWithoutImages()
    {
        // Both add methods return the new row's id, used below to match notes.
        long plainId = noteMan.addNewNote(new Note("Plain", "no picture", "2026-12-01 10:00:00"));
        long imageId = noteMan.addNewImageNote(new ImageNote("Pictured", "a picture", "2026-12-02 11:00:00", new byte[]{1, 2, 3}));

        List<Note> notes = noteMan.getNotes();
        // getNotes returns every row, image or not, as a Note in insertion order.
        assertEquals(2, notes.size());
        assertEquals(plainId, notes.get(0).getNoteID());
        assertEquals("Plain", notes.get(0).getTitle());
        assertEquals("no picture", notes.get(0).getBody());
        assertEquals("2026-12-01 10:00:00", notes.get(0).getDateAdded());

        List<ImageNote> imageNotes = noteMan.getImageNotes();
        // Read through getImageNotes, the plain note comes first and has a null image.
        assertNull(imageNotes.get(0).getImage());
        assertEquals(imageId, imageNotes.get(1).getNoteID());
        assertEquals("Pictured", imageNotes.get(1).getTitle());
        assertArrayEquals(new byte[]{1, 2, 3}, imageNotes.get(1).getImage());
    }

    @Test
    public void readsUpdatesAndDeletesById()
    {
        long id = noteMan.addNewImageNote(new ImageNote("Title", "Body", "2026-12-01 10:00:00", new byte[]{7}));
        ImageNote note = noteMan.getNoteFromID(id);
        assertEquals(id, note.getNoteID());
        assertEquals("Body", note.getBody());
        assertArrayEquals(new byte[]{7}, note.getImage());
        // An id with no row gives null rather than an exception.
        assertNull(noteMan.getNoteFromID(id + 1));

        note.setTitle("Changed");
        // Setting the image to null and updating must store null, not keep the old bytes.
        note.setImage(null);
        assertEquals(1, noteMan.updateImageNote(note));
        assertEquals("Changed", noteMan.getNoteFromID(id).getTitle());
        assertNull(noteMan.getNoteFromID(id).getImage());
        note.setNoteID(id + 1);
        // An update whose id matches no row reports 0 rows changed.
        assertEquals(0, noteMan.updateNote(note));

        assertEquals(1, noteMan.deleteNote(id));
        // Deleting an already removed id reports 0 rows.
        assertEquals(0, noteMan.deleteNote(id));
        assertNull(noteMan.getNoteFromID(id));
    }

    @Test
    public void createIfNotExistsMakesTheTableAndKeepsRows()
    {
        File file = context.getDatabasePath(MyDataBaseHelper.DATABASE_NAME);
        // Building the helper alone creates no file; the database only appears once it is opened.
        assertFalse(file.exists());
        helper.createIfNotExists();
        // Opened directly and read-only, so the check sees the file's real table without going
        // through the helper.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, MyDataBaseHelper.DBItem.TABLE));
        db.close();

        noteMan.addNewNote(new Note("Kept", "", "2026-12-01 10:00:00"));
        helper.createIfNotExists();
        assertEquals(1, noteMan.getNotes().size());
    }

    @Test
    public void versionChangeDropsTheNotes()
    {
        noteMan.addNewNote(new Note("Lost", "", "2026-12-01 10:00:00"));
        SQLiteDatabase db = helper.getWritableDatabase();
        // The stored version is raised above DATABASE_VERSION. The database is then closed so the
        // helper must reopen it and compare versions. The test expects the table emptied but still
        // writable.
        db.setVersion(MyDataBaseHelper.DATABASE_VERSION + 1);
        db.close();

        assertTrue(noteMan.getNotes().isEmpty());
        noteMan.addNewNote(new Note("New", "", "2026-12-02 10:00:00"));
        assertEquals(1, noteMan.getNotes().size());
    }
}
