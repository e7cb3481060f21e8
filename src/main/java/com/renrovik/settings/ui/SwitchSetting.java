/*
 * Binds a switch to one boolean setting, reading its key from the CheckBoxSetting styleable
 * attributes. A boolean subscription taken on attach posts stored changes to setChecked. User
 * toggles are written back through setBoolean, but only when the new state differs from the stored
 * one, which stops a subscription update from being written back.
 */
package com.renrovik.settings.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.renrovik.settings.R;
import com.renrovik.settings.Settings;
import com.renrovik.settings.Subscription;

public class SwitchSetting extends SwitchCompat implements CompoundButton.OnCheckedChangeListener {
  private Subscription mSubscription;
  protected String mKey;

  public SwitchSetting(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public SwitchSetting(Context context, AttributeSet attrs, int defStyleAttr) {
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
    if (!isInEditMode()) {
      mSubscription = Settings.GetInstance().subscribeBoolean(
          mKey, (value) -> { post(() -> setChecked(value)); });
    }
    // Outside edit mode this runs after subscribing, so a change made between the two calls still
    // arrives through the handler.
    update();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // A setChecked coming from the subscription or from update matches the stored value, so it is
    // not written again.
    if (!isInEditMode() && isChecked != Settings.GetInstance().getBoolean(mKey)) {
      Settings.GetInstance().setBoolean(mKey, isChecked);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (!isInEditMode()) {
      mSubscription.unsubscribe();
    }
  }

  void update() {
    if (!isInEditMode()) {
      setChecked(Settings.GetInstance().getBoolean(mKey));
    }
  }
}
