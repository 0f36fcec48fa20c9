/*
 * Reads and writes rows of the imagenotes table through the SQLite helper given to the
 * constructor. Each method opens a database from the helper, runs one query, insert, update or
 * delete, and closes it before returning, keeping the handle in the shared noteDB field. Rows are
 * turned into Note or ImageNote objects with their _ID copied into the note's id, and callers pass
 * that id back to the update, delete and lookup methods.
 */
package com.pelratia.jotter.utilities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class NoteManager
{
    private SQLiteOpenHelper noteHelper;
    /**
     * This handle is replaced on every call and closed before that call returns, so it holds no
     * open database between calls.
     */
    private SQLiteDatabase noteDB;

    public NoteManager(MyDataBaseHelper helper)
    {
        noteHelper = helper;
    }

    /**
     * Returns every row as a plain Note with title, body, date and id; the image column is read
     * but not kept. An empty table gives an empty list.
     */
    public List<Note> getNotes()
    {
        List<Note> noteList = new ArrayList();
        noteDB = noteHelper.getReadableDatabase();
        Cursor noteCursor = noteDB.query(MyDataBaseHelper.DBItem.TABLE, null,
                null, null, null, null, null);
        while (noteCursor.moveToNext())
        {
            int note_id = noteCursor.getInt(noteCursor.getColumnIndexOrThrow(MyDataBaseHelper.DBItem._ID));
            String note_title = noteCursor.getString(noteCursor.getColumnIndexOrThrow(MyDataBaseHelper.DBItem.NOTE_TITLE));
            String note_desc = noteCursor.getString(noteCursor.getColumnIndexOrThrow(MyDataBaseHelper.DBItem.NOTE_DESC));
            String note_date = noteCursor.getString(noteCursor.getColumnIndexOrThrow(MyDataBaseHelper.DBItem.NOTE_Date));
            noteCursor.getBlob(noteCursor.getColumnIndexOrThrow(MyDataBaseHelper.DBItem.NOTE_IMAGE));
            Note note = new Note(note_title, note_desc, note_date);
            note.setNoteID(note_id);
            noteList.add(note);
        }
        noteCursor.close();
        noteDB.close();
        return noteList;
    }

    /**
     * Runs the same full-table read as getNotes but keeps the image bytes so rows can show
     * thumbnails. Rows come back in query order, with no sorting.
     */
    public List<ImageNote> getImageNotes()
    {
        List<ImageNote> noteList = new ArrayList();
        noteDB = noteHelper.getReadableDatabase();
        Cursor noteCursor = noteDB.query(MyDataBaseHelper.DBItem.TABLE, null,
                null, null, null, null, null);
        while (noteCursor.moveToNext())
        {
            int note_id = noteCursor.getInt(noteCursor.getColumnIndexOrThrow(MyDataBaseHelper.DBItem._ID));
            String note_title = noteCursor.getString(noteCursor.getColumnIndexOrThrow(MyDataBaseHelper.DBItem.NOTE_TITLE));
            String note_desc = noteCursor.getString(noteCursor.getColumnIndexOrThrow(MyDataBaseHelper.DBItem.NOTE_DESC));
            String note_date = noteCursor.getString(noteCursor.getColumnIndexOrThrow(MyDataBaseHelper.DBItem.NOTE_Date));
            byte[] note_image = noteCursor.getBlob(noteCursor.getColumnIndexOrThrow(MyDataBaseHelper.DBItem.NOTE_IMAGE));
            ImageNote note = new ImageNote(note_title, note_desc, note_date, note_image);
            note.setNoteID(note_id);
            noteList.add(note);
        }
        noteCursor.close();
        noteDB.close();
        return noteList;
    }

    /**
     * Inserts title, body and date only, so the image column stays null, and returns the new row
     * id. insertOrThrow throws a SQLException rather than returning -1 when the insert fails.
     */
    public long addNewNote(Note addedNote)
    {
        noteDB = noteHelper.getWritableDatabase();
        ContentValues noteValues = new ContentValues();
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_TITLE, addedNote.getTitle());
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_DESC, addedNote.getBody());
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_Date, addedNote.getDateAdded());
        long added = noteDB.insertOrThrow(
                MyDataBaseHelper.DBItem.TABLE, null, noteValues);
        noteDB.close();
        return added;
    }

    /**
     * Inserts an ImageNote's title, body, date and image and returns the new row id. A null image
     * is stored as SQL NULL. _ID is autoincrement, so every call adds a new row, even for a note
     * that already has an id.
     */
    public long addNewImageNote(ImageNote addedNote)
    {
        noteDB = noteHelper.getWritableDatabase();
        ContentValues noteValues = new ContentValues();
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_TITLE, addedNote.getTitle());
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_DESC, addedNote.getBody());
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_Date, addedNote.getDateAdded());
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_IMAGE, addedNote.getImage());
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_Date, addedNote.getDateAdded());
        long added = noteDB.insertOrThrow(
                MyDataBaseHelper.DBItem.TABLE, null, noteValues);
        noteDB.close();
        return added;
    }

    /**
     * Overwrites title, body, date and image of the row whose _ID equals the note's id, and
     * returns the number of rows changed: 1 on a match, 0 when no row has that id.
     */
    public int updateImageNote(ImageNote addedNote)
    {
        noteDB = noteHelper.getWritableDatabase();
        String where = MyDataBaseHelper.DBItem._ID + " = ?";
        // The id is bound as a string argument for the placeholder, so id 7 becomes "7".
        String[] whereArgs = {addedNote.getNoteID() + ""};
        ContentValues noteValues = new ContentValues();
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_TITLE, addedNote.getTitle());
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_DESC, addedNote.getBody());
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_Date, addedNote.getDateAdded());
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_IMAGE, addedNote.getImage());
        int updated = noteDB.update(
                MyDataBaseHelper.DBItem.TABLE, noteValues, where, whereArgs);
        noteDB.close();
        return updated;
    }

    /**
     * Deletes the row with this id and returns the count removed, which is 0 if none matched.
     */
    public int deleteNote(long noteID)
    {
        noteDB = noteHelper.getWritableDatabase();
        String where = MyDataBaseHelper.DBItem._ID + " = ?";
        String[] whereArgs = {noteID + ""};
        int deleted = noteDB.delete(MyDataBaseHelper.DBItem.TABLE, where, whereArgs);
        noteDB.close();
        return deleted;
    }

    /**
     * Looks up one row by _ID and returns it as an ImageNote with the id set, or null when no row
     * matches. The query selects only four columns, so the id is taken from the argument instead
     * of the cursor.
     */
    public ImageNote getNoteFromID(long noteID)
    {
        ImageNote note = null;
        noteDB = noteHelper.getReadableDatabase();
        Cursor noteCursor = noteDB.query(true, MyDataBaseHelper.DBItem.TABLE,
                new String[]{MyDataBaseHelper.DBItem.NOTE_TITLE, MyDataBaseHelper.DBItem.NOTE_DESC,
                        MyDataBaseHelper.DBItem.NOTE_IMAGE, MyDataBaseHelper.DBItem.NOTE_Date}
                , MyDataBaseHelper.DBItem._ID + "=?", new String[]{noteID + ""},
                null, null, null, null);
        // _ID is the primary key, so at most one row comes back; when none does, note stays null.
        while (noteCursor.moveToNext())
        {
            String note_title = noteCursor.getString(noteCursor.getColumnIndexOrThrow(MyDataBaseHelper.DBItem.NOTE_TITLE));
            String note_desc = noteCursor.getString(noteCursor.getColumnIndexOrThrow(MyDataBaseHelper.DBItem.NOTE_DESC));
            String note_date = noteCursor.getString(noteCursor.getColumnIndexOrThrow(MyDataBaseHelper.DBItem.NOTE_Date));
            byte[] note_image = noteCursor.getBlob(noteCursor.getColumnIndexOrThrow(MyDataBaseHelper.DBItem.NOTE_IMAGE));
            note = new ImageNote(note_title, note_desc, note_date, note_image);
            note.setNoteID(noteID);
        }
        noteCursor.close();
        noteDB.close();
        return note;
    }

    /**
     * Writes the same four columns with the same where clause as updateImageNote and returns the
     * number of rows changed.
     */
    public int updateNote(ImageNote addedNote)
    {
        noteDB = noteHelper.getWritableDatabase();
        String where = MyDataBaseHelper.DBItem._ID + " = ?";
        String[] whereArgs = {addedNote.getNoteID() + ""};
        ContentValues noteValues = new ContentValues();
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_TITLE, addedNote.getTitle());
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_DESC, addedNote.getBody());
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_Date, addedNote.getDateAdded());
        noteValues.put(MyDataBaseHelper.DBItem.NOTE_IMAGE, addedNote.getImage());
        int updated = noteDB.update(
                MyDataBaseHelper.DBItem.TABLE, noteValues, where, whereArgs);
        noteDB.close();
        return updated;
    }
}
