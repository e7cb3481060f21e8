package com.renrovik.nativeui.views;

/**
 * One row of an ImageSpinner: an icon (-1 for none), a text, and whether it can be picked.
 */
public class ImageSpinnerAdapterItem {
    public final int image_id;
    public final String text;
    /**
     * The only field that can change after construction; it is true unless set.
     */
    public boolean enabled = true;

    public ImageSpinnerAdapterItem(int image_id, String text) {
        this.image_id = image_id;
        this.text = text;
    }
}
