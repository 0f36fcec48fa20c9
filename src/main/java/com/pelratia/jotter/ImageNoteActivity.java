/*
 * Screen for composing a note with an optional picture. Tapping the image view opens the system
 * picker, and onActivityResult decodes the chosen picture at reduced size through getThumbnail and
 * keeps it in imageDisplay. Pressing back builds an ImageNote from the two text fields, the
 * current time and the picture, stores it through NoteManager, and returns to the notes list. The
 * SQLite helper and NoteManager are created in onCreate, so later methods rely on onCreate having
 * run.
 */
package com.pelratia.jotter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelratia.jotter.utilities.DBBitmapUtility;
import com.pelratia.jotter.utilities.ImageNote;
import com.pelratia.jotter.utilities.MyDataBaseHelper;
import com.pelratia.jotter.utilities.NoteManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageNoteActivity extends AppCompatActivity
{

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult; both places
     * must share the same value.
     */
    private static final int SELECT_PHOTO = 100;
    private LinedEditText titleET;
    private LinedEditText descET;
    private NoteManager noteMan;
    private MyDataBaseHelper helper;
    private ImageView imageView;
    private ListView theList;
    private ImageNote imageNote;
    /**
     * Scaled picture picked by the user. It stays null until a pick succeeds, and that decides
     * whether the saved note gets this image or the default one.
     */
    private Bitmap imageDisplay;
    private int notePosn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagelauncher);
        titleET = findViewById(R.id.titleimagenote);
        descET = findViewById(R.id.imgnotebody);
        imageView = findViewById(R.id.imageview);
        helper = new MyDataBaseHelper(this);
        noteMan = new NoteManager(helper);
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                // The result arrives in onActivityResult with SELECT_PHOTO as its request code.
                startActivityForResult(photoPickerIntent, SELECT_PHOTO);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp uses the yyyy-MM-dd HH:mm:ss form, and the list adapter reads characters 5
        // to 9 of it, so this pattern and that substring must change together.
        String datetime = dateFormat.format(new Date());
        // A note object is built only when none exists yet; its body and date are overwritten
        // below either way.
        if(imageNote == null)
        {
            if(imageDisplay == null)
            {
                imageNote = new ImageNote(titleET.getText().toString(), descET.getText().toString(), datetime, null);
            }
            else
            {
                imageNote = new ImageNote(titleET.getText().toString(), descET.getText().toString(), datetime, DBBitmapUtility.getBytes(imageDisplay));
            }
        }
        // An empty title is replaced by the body's first ten characters plus "..". For example,
        // the body "Buy milk and eggs" gives "Buy milk a..". A body of ten characters or fewer is
        // used whole, so an empty body gives "..".
        if(titleET.getText().length() == 0)
        {
            if(descET.getText().length() > 10)
            {
                imageNote.setTitle(descET.getText().subSequence(0, 10) + "..");
            }
            else
            {
                imageNote.setTitle(descET.getText() + "..");
            }
        }
        //Default image
        if(imageNote.getImage() == null)
        {
            // A note with no picked image stores the bundled drawable's bytes instead.
            imageNote.setImage(DBBitmapUtility.getBytes(BitmapFactory.decodeResource(getResources(), R.drawable.imageview)));
        }
        imageNote.setBody(descET.getText().toString());
        imageNote.setDateAdded(datetime);
        noteMan.addNewImageNote(imageNote);
        Intent intent = new Intent(this, NotesListActivity.class);
        // CLEAR_TOP reuses a list activity already in the task and closes the screens above it;
        // finish then removes this one too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case SELECT_PHOTO:
                // A cancelled picker leaves the previous image in place.
                if (resultCode == RESULT_OK)
                {
                    Uri selectedImage = data.getData();
                    try
                    {
                        imageDisplay = getThumbnail(selectedImage);
                        imageView.setImageBitmap(imageDisplay);
                    }
                    catch (Exception e)
                    {
                        // A failure to open or decode the picture only shows a toast, and
                        // imageDisplay keeps its earlier value.
                        Toast.makeText(this, "Not found", Toast.LENGTH_LONG).show();
                    }
                }
        }
    }

    /**
     * Decodes the picture in two passes so a large one is decoded at reduced size. The first pass
     * reads only its dimensions, and the second decodes with a sample size derived from the longer
     * side. Returns null when the bounds can't be read.
     */
    public Bitmap getThumbnail(Uri uri) throws FileNotFoundException, IOException
    {
        InputStream input = this.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();

        // A -1 dimension means the stream could not be read as an image.
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
        {
            return null;
        }
        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
                : onlyBoundsOptions.outWidth;
        // This is integer division: a longer side of 1000 gives 1000/200 = 5, so the ratio is 5.0,
        // which becomes a sample size of 4 and decodes a 1000x600 picture at 250x150. Sides of 200
        // or less give 1.0.
        double ratio = (originalSize > 200) ? (originalSize / 200) : 1.0;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The first stream was consumed by the bounds pass, so a fresh one is opened for the real
        // decode.
        input = this.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }

    /**
     * Rounds the ratio down to a power of two, so 5.0 gives 4 and 3.0 gives 2. A ratio that floors
     * to 0 is mapped to 1, so the decoder never gets a zero sample size.
     */
    private static int getPowerOfTwoForSampleRatio(double ratio)
    {
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0)
            return 1;
        else
            return k;
    }
}
