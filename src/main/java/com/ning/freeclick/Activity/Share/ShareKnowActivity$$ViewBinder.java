/*
 * Connects ShareKnowActivity's title bar field to its layout view in bind, and clears that field
 * in unbind so the activity stops holding the view.
 */
package com.ning.freeclick.Activity.Share;

import android.view.View;

import butterknife.ButterKnife;

import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.ning.freeclick.R;

public class ShareKnowActivity$$ViewBinder<T extends ShareKnowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description if the id is absent, rather than leaving
    // the field null.
    view = finder.findRequiredView(source, R.id.id_title_bar, "field 'mIdTitleBar'");
    target.mIdTitleBar = finder.castView(view, R.id.id_title_bar, "field 'mIdTitleBar'");
  }

  @Override public void unbind(T target) {
    target.mIdTitleBar = null;
  }
}
