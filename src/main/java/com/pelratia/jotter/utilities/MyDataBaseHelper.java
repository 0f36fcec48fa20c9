package com.pelratia.jotter.utilities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Opens UserNotes.db, which holds one table, imagenotes, for both plain and image notes.
 */
public class MyDataBaseHelper extends SQLiteOpenHelper
{
    /**
     * Database name.
     */
    public static final String DATABASE_NAME = "UserNotes.db";
    /**
     * Database version number.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * AUTOINCREMENT keeps ids of deleted rows from being reused. The date is stored as the
     * formatted text it is given. The image column may be NULL.
     */
    private static final String CREATE_STR = "CREATE TABLE "
            + DBItem.TABLE + " ("
            + DBItem._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + DBItem.NOTE_TITLE + " TEXT, "
            + DBItem.NOTE_DESC + " TEXT, "
            + DBItem.NOTE_Date + " DATETIME, "
            + DBItem.NOTE_IMAGE + " BLOB" + ");";

    public MyDataBaseHelper(Context context)
    {
        // A null factory means the default cursors are used. Changing DATABASE_VERSION triggers
        // onUpgrade or onDowngrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates UserNotes.db with its table when it is absent; an existing one keeps its rows.
     */
    public void createIfNotExists()
    {
        getWritableDatabase().close();
    }

    /**
     * Called when no database exists.
     * Creates the notes table.
     *
     * @param db SQLite database object.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_STR);
    }

    /**
     * Called when the database needs to be upgraded.
     * Drops the existing table and creates it again.
     *
     * @param db         SQLite database object.
     * @param oldVersion Previous version number.
     * @param newVersion New version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Any version change, up or down, drops the table, so every stored note is lost. No data
        // is carried over.
        db.execSQL("DROP TABLE IF EXISTS " + DBItem.TABLE);
        onCreate(db);
    }

    /**
     * Called when database needs to be downgraded.
     * Handled the same way as an upgrade.
     *
     * @param db         SQLite database object.
     * @param oldVersion Previous version number.
     * @param newVersion New (previous) version number.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Local database contract that contains table and column definitions.
     */
    public static class DBItem implements BaseColumns
    {
        /**
         * Database table name.
         */
        public static final String TABLE = "imagenotes";
        /**
         * Database column: note title.
         */
        public static final String NOTE_TITLE = "note_title";
        /**
         * Database column: note body text.
         */
        public static final String NOTE_DESC = "note_description";
        /**
         * Database column: date the note was added.
         */
        public static final String NOTE_Date = "note_date_added";
        /**
         * Database column: note image data.
         */
        public static final String NOTE_IMAGE = "note_image";
    }
}
