/*
 * A checkbox-like compound view that inflates a layout holding two images and a label into itself,
 * and keeps its checked state only as which image is visible. A click on the inflated root swaps
 * the two images, then reports the new state to an optional listener. setCheckedState swaps them
 * without notifying anyone.
 */
package com.elronor.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elronor.android.R;

public class GiltCheckBox extends LinearLayout {

  @SuppressWarnings("unused")
  private static final String TAG = "GiltCheckBox";

  private ImageView _ivChecked = null;
  private ImageView _ivUnchecked = null;
  private TextView _label = null;

  private OnCheckChangedListener _checkListener = null;

  public GiltCheckBox(Context context) {
    super(context);
    initView(context, null);
  }

  public GiltCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public void setText(String text) {
    _label.setText(text);
  }

  public String getText() {
    return _label.getText().toString();
  }

  /**
   * The state is read from visibility, so it stays correct only while exactly one image is
   * visible, which setCheckedState and the click handler both keep.
   */
  public boolean isChecked() {
    return _ivChecked.getVisibility() == VISIBLE;
  }

  /**
   * Unlike a click, this does not call the listener.
   */
  public void setCheckedState(boolean isChecked) {
    if (isChecked) {
      _ivChecked.setVisibility(VISIBLE);
      _ivUnchecked.setVisibility(GONE);
    } else {
      _ivChecked.setVisibility(GONE);
      _ivUnchecked.setVisibility(VISIBLE);
    }
  }

  private final void initView(Context context, AttributeSet attrs) {

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // With this view as root, inflate attaches the layout's children here and returns this view,
    // so the click listener covers the whole widget.
    View v = inflater.inflate(R.layout.gilt_check_box, this);
    v.setOnClickListener(checkboxListener);

    _ivChecked = (ImageView) v.findViewById(R.id.gilt_checkbox_imageview_checked);
    _ivUnchecked = (ImageView) v.findViewById(R.id.gilt_checkbox_imageview_unchecked);

    _label = (TextView) v.findViewById(R.id.gilt_checkbox_text);

    // The first styleable attribute holds the label text
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GiltCheckBox);
    _label.setText(typedArray.getString(0));
    _label.invalidate();

    typedArray.recycle();
  }

  public interface OnCheckChangedListener {
    void onChecked(GiltCheckBox checkBox, boolean isChecked);
  }

  public void setOnCheckedChangeListener(OnCheckChangedListener listener) {
    this._checkListener = listener;
  }

  // Toggles the box and notifies the listener, if any
  private OnClickListener checkboxListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      boolean checked = _ivChecked.getVisibility() == VISIBLE;
      if (checked) {
        _ivChecked.setVisibility(GONE);
        _ivUnchecked.setVisibility(VISIBLE);
      } else {
        _ivChecked.setVisibility(VISIBLE);
        _ivUnchecked.setVisibility(GONE);
      }

      if (_checkListener != null) {
        // The pre-click state was saved in checked, so the listener gets its negation: if checked
        // was false, the box is now checked and true is reported.
        _checkListener.onChecked(GiltCheckBox.this, !checked);
      }
    }
  };
}
