/*
 * Binds a seek bar to one float setting, mapping the bar's integer progress 0..max linearly onto
 * the minValue..maxValue range read from XML attributes. When the user drags the bar, the mapped
 * float is written through Settings.setFloat. A float subscription taken on attach moves the bar
 * whenever the stored value changes, and it is dropped on detach. The view is its own SeekBar
 * listener and forwards every callback to an optional listener set by callers.
 */
package com.renrovik.settings.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.renrovik.settings.R;
import com.renrovik.settings.Settings;
import com.renrovik.settings.Subscription;

public class SeekBarSetting extends AppCompatSeekBar implements
									  SeekBar.OnSeekBarChangeListener {
  private String mKey;
  private float mMinValue;
  /**
   * Stored as a span so both directions of the mapping need no further subtraction; the defaults
   * give 1.0 - 0.0 = 1.0.
   */
  private float mMaxValueMinusMinValue;

  private Subscription mSettingSubscription;
  private OnSeekBarChangeListener mUserSeekBarChangeListener;

  public SeekBarSetting(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public SeekBarSetting(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public void init(Context context, AttributeSet attrs) {
    TypedArray attributes =
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.SeekBarSetting, 0, 0);
    mKey = attributes.getString(R.styleable.SeekBarSetting_key);
    mMinValue = attributes.getFloat(R.styleable.SeekBarSetting_minValue, 0.0f);
    float maxValue = attributes.getFloat(R.styleable.SeekBarSetting_maxValue, 1.0f);
    mMaxValueMinusMinValue = maxValue - mMinValue;
    // steps becomes the bar's max progress; with the default 1000 and range 0..1, each step is
    // 0.001.
    setMax(attributes.getInteger(R.styleable.SeekBarSetting_steps, 1000));
    attributes.recycle();

    // super is called because the override below only records the caller's listener.
    super.setOnSeekBarChangeListener(this);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!isInEditMode()) {
      mSettingSubscription = Settings.GetInstance().subscribeFloat(
          mKey, (value) -> { post(() -> updateWithValue(value)); });
      update();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (mSettingSubscription != null) {
      mSettingSubscription.unsubscribe();
      mSettingSubscription = null;
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      // Example: min 0, max 1, 1000 steps, progress 250 gives 0 + 250/1000 * 1 = 0.25. Only user
      // moves are written, so progress set by updateWithValue is not echoed back into the store.
      Settings.GetInstance().setFloat(mKey, mMinValue + ((float)progress / ((float)getMax())) *
                                                             mMaxValueMinusMinValue);
    }

    if (mUserSeekBarChangeListener != null) {
      mUserSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    if (mUserSeekBarChangeListener != null) {
      mUserSeekBarChangeListener.onStartTrackingTouch(seekBar);
    }
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (mUserSeekBarChangeListener != null) {
      mUserSeekBarChangeListener.onStopTrackingTouch(seekBar);
    }
  }

  @Override
  public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
    mUserSeekBarChangeListener = listener;
  }

  void update() {
    updateWithValue(Settings.GetInstance().getFloat(mKey));
  }

  void updateWithValue(float value) {
    float fraction = (value - mMinValue) / mMaxValueMinusMinValue;
    // The cast truncates: a fraction of 0.2567 with max 1000 gives progress 256.
    setProgress((int)(getMax() * fraction));
  }

  public float getValue() {
    return Settings.GetInstance().getFloat(mKey);
  }
}
