package com.pelratia.jotter.utilities;

/**
 * A note as stored in the imagenotes table: title, body and the date it was added, as formatted
 * text. The id is the row's _ID.
 */
public class Note
{
    private long noteID;
    private String title;
    private String body;
    private String dateAdded;

    public Note(String title, String body, String dateAdded)
    {
        this.title = title;
        this.body = body;
        this.dateAdded = dateAdded;
    }

    public long getNoteID()
    {
        return noteID;
    }

    public void setNoteID(long noteID)
    {
        this.noteID = noteID;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public String getDateAdded()
    {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded)
    {
        this.dateAdded = dateAdded;
    }
}
