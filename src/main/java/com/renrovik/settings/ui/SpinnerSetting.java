/*
 * Binds a spinner to one integer setting whose value is the selected position, with items built
 * from string and drawable array resources named in XML. On attach it subscribes to the setting
 * and selects the stored position. A selection is written back only after the user has touched the
 * spinner, and only when it differs from the stored value. An outside item-selected listener is
 * held separately and called from the view's own listener. In edit mode no Settings instance
 * exists, so the store is neither read nor written.
 */
package com.renrovik.settings.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.renrovik.settings.R;
import com.renrovik.settings.Settings;
import com.renrovik.settings.Subscription;

public class SpinnerSetting extends AppCompatSpinner implements AdapterView.OnItemSelectedListener {
  /**
   * Null in edit mode; every store access checks this field instead of calling isInEditMode again.
   */
  private final Settings mSettings = isInEditMode() ? null : Settings.GetInstance();
  private Subscription mSubscription;
  private String mKey;
  private AdapterView.OnItemSelectedListener externalOnItemSelectedListener;
  // Selection events are ignored until the user first touches the spinner.
  private Boolean mDontFireListeners = true;

  public SpinnerSetting(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public SpinnerSetting(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public void init(Context context, AttributeSet attrs) {
    TypedArray attributes =
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.SpinnerSetting, 0, 0);

    try {
      mKey = attributes.getString(R.styleable.SpinnerSetting_key);
      int strings = attributes.getResourceId(R.styleable.SpinnerSetting_strings, 0);
      int images = attributes.getResourceId(R.styleable.SpinnerSetting_images, 0);
      setAdapter(new Adapter(context, images, strings));
    } finally {
      attributes.recycle();
    }

    // super is used because the override below only records an outside listener.
    super.setOnItemSelectedListener(this);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (mSettings != null) {
      // The selection is posted so that it runs on the view's UI thread.
      mSubscription = mSettings.subscribeInt(mKey, value -> { post(() -> setSelection(value)); });
    }
    // Also runs in edit mode, where update does nothing because mSettings is null.
    update();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (mSubscription != null) {
      mSubscription.unsubscribe();
    }
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    if (mSettings == null) {
      return;
    }
    if (mDontFireListeners) {
      return;
    }
    // The outside listener runs before the store is updated, so getInt inside it still returns the
    // previous position.
    if (externalOnItemSelectedListener != null) {
      externalOnItemSelectedListener.onItemSelected(parent, view, position, id);
    }
    // Skipping an unchanged position avoids writing back a value that arrived through the
    // subscription.
    if (position != mSettings.getInt(mKey)) {
      mSettings.setInt(mKey, position);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // Unlike onItemSelected, this is not gated by edit mode or mDontFireListeners.
    if (externalOnItemSelectedListener != null) {
      externalOnItemSelectedListener.onNothingSelected(parent);
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Any touch event turns listener firing on for the rest of the view's life.
    mDontFireListeners = false;
    return super.onTouchEvent(event);
  }

  @Override
  public void setOnItemSelectedListener(OnItemSelectedListener listener) {
    externalOnItemSelectedListener = listener;
  }

  void update() {
    if (mSettings != null) {
      setSelection(mSettings.getInt(mKey));
    }
  }

  /**
   * Only the selection is refreshed here; the subscription taken in onAttachedToWindow keeps the
   * key it was made with.
   */
  public void setKey(String key) {
    mKey = key;
    update();
  }

  public static class Item {
    /**
     * A negative badge hides the badge view; any other value is used as a background resource id.
     */
    public int mBadge = 0;
    public float mAlpha = 1.0f;
    public boolean mEnabled = true;

    /**
     * Drawable resource id, or -1 when the item has no image, which hides the icon.
     */
    final int mDrawable;
    final String mText;

    public Item(int drawable, String text) {
      mDrawable = drawable;
      mText = text;
    }
  }

  public static class Adapter extends ArrayAdapter<Item> {
    LayoutInflater mLayoutInflater;

    public Adapter(Context context, int images, int strings) {
      this(context, getItems(context, images, strings));
    }

    public Adapter(Context context, Item[] items) {
      super(context, R.layout.spinner_item, items);
      mLayoutInflater = LayoutInflater.from(context);
    }

    private static Item[] getItems(Context context, int images, int strings) {
      TypedArray typedArray = null;
      String[] stringArray = null;

      try {
        typedArray = context.getResources().obtainTypedArray(images);
      } catch (Resources.NotFoundException ex) {
      }

      try {
        stringArray = context.getResources().getStringArray(strings);
      } catch (Resources.NotFoundException ex) {
      }

      int typedArrayLength = typedArray != null ? typedArray.length() : 0;
      int stringArrayLength = stringArray != null ? stringArray.length : 0;
      // The item count is the longer array's length. With 3 strings and 2 images, the third item
      // gets text and drawable -1. A resource that is not found leaves its array null; if both are
      // missing, the spinner has no items.
      int length = Math.max(typedArrayLength, stringArrayLength);

      Item[] items = new Item[length];
      for (int i = 0; i < length; ++i) {
        int drawable = -1;
        String string = "";
        if ((typedArray != null) && (i < typedArray.length())) {
          drawable = typedArray.getResourceId(i, -1);
        }
        if ((stringArray != null) && (i < stringArray.length)) {
          string = stringArray[i];
        }
        items[i] = new Item(drawable, string);
      }

      if (typedArray != null) {
        // Recycled only after the loop, because getResourceId reads from it.
        typedArray.recycle();
      }

      return items;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
      // Rows may be reused, so icon and badge visibility are set on every call to avoid keeping a
      // previous item's state.
      if (convertView == null) {
        convertView = mLayoutInflater.inflate(R.layout.spinner_item, parent, false);
      }

      Item item = getItem(position);

      TextView text = convertView.findViewById(R.id.text);
      ImageView icon = convertView.findViewById(R.id.icon);
      ImageView badge = convertView.findViewById(R.id.badge);

      text.setText(item.mText);
      text.setAlpha(item.mAlpha);

      if (item.mDrawable >= 0) {
        icon.setImageResource(item.mDrawable);
        icon.setVisibility(View.VISIBLE);
        icon.setAlpha(item.mAlpha);
      } else {
        icon.setVisibility(View.INVISIBLE);
      }

      if (item.mBadge >= 0) {
        badge.setVisibility(View.VISIBLE);
        badge.setBackgroundResource(item.mBadge);
      } else {
        badge.setVisibility(View.INVISIBLE);
      }

      return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
      return getCustomView(position, convertView, parent);
    }
  }
}
