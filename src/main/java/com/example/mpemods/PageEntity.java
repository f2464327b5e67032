package com.example.mpemods;

import android.graphics.drawable.Drawable;

/**
 * One entry of a page: an optional image, a text and up to five buttons. A button whose text is
 * empty is not shown; its id is handed to PageAdapterOnClick when tapped.
 */
public class PageEntity {
    private final Drawable image;
    private final String text;
    private final int[] buttonIds;
    private final String[] buttonTexts;

    public PageEntity(Drawable image, String text,
                      int id1, String text1, int id2, String text2, int id3, String text3,
                      int id4, String text4, int id5, String text5) {
        this.image = image;
        this.text = text;
        this.buttonIds = new int[]{id1, id2, id3, id4, id5};
        this.buttonTexts = new String[]{text1, text2, text3, text4, text5};
    }

    public Drawable getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public int getButtonId(int index) {
        return buttonIds[index];
    }

    public String getButtonText(int index) {
        return buttonTexts[index];
    }
}
