/*
 * Opens the note database, creating its table if absent, and shows the notes from getImageNotes in
 * a vertical RecyclerView. The adapter gets the same NoteManager as well as the list. The newnote
 * button starts ImageNoteActivity.
 */
package com.pelratia.jotter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelratia.jotter.utilities.MyDataBaseHelper;
import com.pelratia.jotter.utilities.NoteManager;

/**
 * The app's start: every saved note, and a button that opens the editor for a new image note.
 */
public class NotesListActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noteslist);
        MyDataBaseHelper helper = new MyDataBaseHelper(this);
        // Runs before any query so the first read finds the table; NoteManagerTest shows a second
        // call keeps existing rows.
        helper.createIfNotExists();
        NoteManager noteManager = new NoteManager(helper);
        RecyclerView list = findViewById(R.id.noteslist);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The notes are read here in onCreate, so a newly saved note appears once the activity is
        // created again, as ImageNoteActivityTest does after saving.
        list.setAdapter(new MyRecyclerAdapter(this, noteManager.getImageNotes(), noteManager));
        findViewById(R.id.newnote).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(NotesListActivity.this, ImageNoteActivity.class));
            }
        });
    }
}
