/*
 * Binds the pager field of EventPhotosActivity to the viewpager_event_photos view, and nulls it
 * again on unbind. The target is cleared before the field, so a second unbind throws
 * IllegalStateException instead of running twice.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventdetails;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class EventPhotosActivity_ViewBinding implements Unbinder {
  private EventPhotosActivity target;

  public EventPhotosActivity_ViewBinding(EventPhotosActivity target, View source) {
    this.target = target;

    target.viewPager = ViewFinder.findViewAsType(source, R.id.viewpager_event_photos, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    EventPhotosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
