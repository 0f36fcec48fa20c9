/*
 * Shows ImageNote rows in a RecyclerView, each with a thumbnail decoded from the stored bytes, the
 * title and a short date. Rows are bound by position from the list passed to the constructor. Each
 * view holder listens for clicks and long clicks on its row, and separately for clicks on its
 * image, and reports the tapped position in a toast.
 */
package com.pelratia.jotter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelratia.jotter.utilities.DBBitmapUtility;
import com.pelratia.jotter.utilities.ImageNote;
import com.pelratia.jotter.utilities.NoteManager;

import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.CustomViewHolder> {
    private List<ImageNote> noteList;
    private Context mContext;
    NoteManager noteManager;

    public MyRecyclerAdapter(Context context, List<ImageNote> noteList, NoteManager noteManager) {
        this.noteList = noteList;
        this.mContext = context;
        this.noteManager = noteManager;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        ImageNote note = noteList.get(i);
        byte[] imageBytes = note.getImage();
        // Clearing the image first stops a recycled row from showing the previous note's picture
        // when this note has no bytes.
        customViewHolder.imageView.setImageDrawable(null);
        if(imageBytes != null) {
            try {
                Bitmap image = DBBitmapUtility.getImage(imageBytes);
                if (image != null)
                    customViewHolder.imageView.setImageBitmap(image);
            }catch(NullPointerException nullPointer){
                customViewHolder.imageView.setImageResource(R.drawable.textthumbnail);
            }
        }
        customViewHolder.textView.setText(noteList.get(i).getTitle());
        // Characters 5 to 9 of a yyyy-MM-dd HH:mm:ss timestamp are the MM-dd part. A date string
        // shorter than ten characters throws here.
        customViewHolder.dateview.setText(noteList.get(i).getDateAdded().substring(5,10));
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty rather than throwing.
        return (null != noteList ? noteList.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener,View.OnLongClickListener{
        protected ImageView imageView;
        protected TextView textView;
        protected TextView dateview;
        public CustomViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.imageview);
            textView = v.findViewById(R.id.title);
            dateview = v.findViewById(R.id.datetime);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            // The image has its own listener, so a tap on it reaches onClick with the ImageView
            // and shows the extra toast before the position toast.
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos = getLayoutPosition();
            if(view instanceof ImageView) {
                Toast.makeText(view.getContext(), pos + "fff", Toast.LENGTH_LONG).show();
            }
            // Rebinds every visible row, then shows the position.
            notifyDataSetChanged();
            Toast.makeText(view.getContext(), String.valueOf(pos), Toast.LENGTH_LONG).show();
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true consumes the long press, so no click event follows it.
            int pos = getAdapterPosition();
            Toast.makeText(view.getContext(), String.valueOf(pos), Toast.LENGTH_LONG).show();
            return true;
        }
    }

}
