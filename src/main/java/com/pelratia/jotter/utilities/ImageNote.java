package com.pelratia.jotter.utilities;

/**
 * A note with image bytes, as stored in the image column. The bytes may be null.
 */
public class ImageNote extends Note
{
    private byte[] image;

    public ImageNote(String title, String body, String dateAdded, byte[] image)
    {
        super(title, body, dateAdded);
        this.image = image;
    }

    public byte[] getImage()
    {
        return image;
    }

    public void setImage(byte[] image)
    {
        this.image = image;
    }
}
