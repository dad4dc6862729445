/*
 * Holds the splash layout's views as fields: the root ConstraintLayout, a ViewPager2 for paged
 * content and a floating next button, so callers can use them without looking them up.
 */
package com.ixrera.look4sat.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivitySplashBinding {
  public final ConstraintLayout rootView;

  public final FloatingActionButton splashNext;

  public final ViewPager2 splashPager;

  public ActivitySplashBinding(ConstraintLayout rootView,
      FloatingActionButton splashNext, ViewPager2 splashPager) {
    this.rootView = rootView;
    this.splashNext = splashNext;
    this.splashPager = splashPager;
  }
}
