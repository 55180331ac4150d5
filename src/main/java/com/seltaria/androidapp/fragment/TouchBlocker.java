/*
 * Consumes every touch that reaches the fragment's root layout, so it never passes through to
 * views behind.
 */
package com.seltaria.androidapp.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener{
  final BaseFragment owner;

  TouchBlocker(BaseFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    return true;
  }
}
