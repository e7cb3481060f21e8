/*
 * A spinner that builds its own ImageSpinnerAdapter from two layout attributes, images and
 * strings, when it is inflated from XML. Both constructors call init, which reads the two resource
 * ids and hands them to the adapter. The TypedArray is recycled in a finally block, so it is
 * released even if building the adapter throws.
 */
package com.renrovik.nativeui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import com.renrovik.R;

public class ImageSpinner extends AppCompatSpinner {
    /**
     * Extends the standard selection listener with onItemSelected2, a variant that returns a
     * boolean.
     */
    public interface OnItemSelectedListener extends android.widget.AdapterView.OnItemSelectedListener {
        boolean onItemSelected2(AdapterView<?> parent, View view, int position, long id);
    }

    public ImageSpinner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ImageSpinner,
                0, 0);

        try {
            // An absent attribute yields 0. The adapter's resource lookup then fails, and that
            // side is treated as an empty list.
            int resIdImages = a.getResourceId(R.styleable.ImageSpinner_images, 0);
            int resIdStrings = a.getResourceId(R.styleable.ImageSpinner_strings, 0);
            setAdapter(new ImageSpinnerAdapter(context, resIdImages, resIdStrings));
        } finally {
            a.recycle();
        }
    }

    public ImageSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
    }
}
