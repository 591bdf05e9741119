/*
 * Binds the toolbar view into an EventMapActivity and nulls it on unbind. target is cleared on the
 * first unbind, so a second call throws IllegalStateException.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventdetails;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class EventMapActivity_ViewBinding
  implements Unbinder
{
  private EventMapActivity target;
  
  public EventMapActivity_ViewBinding(EventMapActivity activity, View view)
  {
    this.target = activity;
    activity.toolbar = ViewFinder.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }
  
  @Override
  public void unbind()
  {
    EventMapActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first marks the bindings as released.
    this.target = null;
    activity.toolbar = null;
  }
}
