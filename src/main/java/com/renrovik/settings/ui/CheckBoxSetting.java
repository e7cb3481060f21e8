package com.renrovik.settings.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.renrovik.settings.R;
import com.renrovik.settings.Settings;
import com.renrovik.settings.Subscription;

public class CheckBoxSetting extends AppCompatCheckBox implements CompoundButton.OnCheckedChangeListener {
  private final Settings mSettings = Settings.GetInstance();
  private Subscription mSubscription;
  protected String mKey;

  public CheckBoxSetting(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public CheckBoxSetting(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public void init(Context context, AttributeSet attrs) {
    TypedArray attributes =
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.CheckBoxSetting, 0, 0);

    try {
      mKey = attributes.getString(R.styleable.CheckBoxSetting_key);
    } finally {
      attributes.recycle();
    }

    setOnCheckedChangeListener(this);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The handler may run off the UI thread, so the change is posted. Subscribing before update()
    // means a change made between the two calls still reaches the view. Edit mode has no native
    // store.
    if (!isInEditMode()) {
      mSubscription = mSettings.subscribeBoolean(mKey, (value) -> { post(() -> setChecked(value)); });
      update();
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (!isInEditMode()) {
      // setChecked calls from update() or the subscription also arrive here, so stored values are
      // written back to the store. Edit mode has no native store.
      mSettings.setBoolean(mKey, isChecked);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Relies on onAttachedToWindow having created the subscription outside edit mode.
    if (!isInEditMode()) {
      mSubscription.unsubscribe();
    }
  }

  void update() {
    setChecked(mSettings.getBoolean(mKey));
  }
}
