/*
 * Turns an image array resource and a string array resource into ImageSpinnerAdapterItem rows,
 * pairing them by index. Rows are drawn the same way for the closed spinner and its drop-down.
 * Each row uses one of two layouts, chosen by the item's enabled flag. The shorter array is
 * padded: missing images become -1 and missing text an empty string.
 */
package com.renrovik.nativeui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrovik.R;

public class ImageSpinnerAdapter extends ArrayAdapter<ImageSpinnerAdapterItem> {
    public ImageSpinnerAdapter(@NonNull Context context, ImageSpinnerAdapterItem[] items) {
        super(context, R.layout.image_spinner_item, items);
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Set by both constructors and used for every row in getCustomView.
     */
    LayoutInflater layoutInflater;

    /**
     * Either resource may be absent. A NotFoundException leaves that side null, and it then counts
     * as length zero.
     */
    private static ImageSpinnerAdapterItem[] getItems(@NonNull Context context, int resIdImages, int resIdStrings) {
        TypedArray images = null;
        String[] strings = null;
        try {
            images = context.getResources().obtainTypedArray(resIdImages);
        } catch (Resources.NotFoundException ignore) { }
        try {
            strings = context.getResources().getStringArray(resIdStrings);
        } catch (Resources.NotFoundException ignore) { }

        // Example: 3 images and 5 strings give 5 items, and the last two get image_id -1 with
        // their strings. If both arrays are missing, the result is an empty array.
        int l = Math.max(images != null ? images.length() : 0, strings != null ? strings.length : 0);
        ImageSpinnerAdapterItem[] items = new ImageSpinnerAdapterItem[l];
        for(int i = 0; i < l; i++) {
            // -1 marks "no image", and is also getResourceId's fallback for entries that are not
            // resources. getCustomView hides the icon for any negative id.
            int image_id = -1;
            if(images != null && i < images.length())
                image_id = images.getResourceId(i, -1);
            String text = "";
            if(strings != null && i < strings.length)
                text = strings[i];
            items[i] = new ImageSpinnerAdapterItem(image_id, text);
        }
        // Recycled only after all ids have been copied into items, since the TypedArray is not
        // read again.
        if(images != null)
            images.recycle();
        return items;
    }
    public ImageSpinnerAdapter(@NonNull Context context, int resIdImages, int resIdStrings) {
        super(context, R.layout.image_spinner_item, getItems(context, resIdImages, resIdStrings));
        layoutInflater = LayoutInflater.from(context);
    }



    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a new view on every call and ignores convertView, so each row always gets the
     * layout that matches its enabled flag.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View v;
        if(getItem(position).enabled)
            v = layoutInflater.inflate(R.layout.image_spinner_item, parent, false);
        else
            v = layoutInflater.inflate(R.layout.image_spinner_item_disabled, parent, false);
        ImageView icon = v.findViewById(R.id.icon);
        TextView text = v.findViewById(R.id.text);
        // The else branch uses INVISIBLE rather than GONE, which keeps the icon's space in the row
        // layout when there is no image.
        if(getItem(position).image_id >= 0) {
            icon.setImageResource(getItem(position).image_id);
            icon.setVisibility(View.VISIBLE);
        }
        else {
            icon.setVisibility(View.INVISIBLE);
        }
        text.setText(getItem(position).text);
        return v;
    }
}
