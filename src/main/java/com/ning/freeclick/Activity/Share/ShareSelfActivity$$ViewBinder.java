/*
 * Looks up the title bar, list, empty-state text and refresh layout of ShareSelfActivity by id and
 * assigns them to its fields. unbind sets all four back to null so the destroyed activity no
 * longer holds its views. ShareSelfActivity reaches this binder through ButterKnife.bind in
 * onCreate and ButterKnife.unbind in onDestroy.
 */
package com.ning.freeclick.Activity.Share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.ning.freeclick.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShareSelfActivity$$ViewBinder<T extends ShareSelfActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id makes bind fail with a message naming the field,
    // instead of leaving that field null for later code to trip over.
    view = finder.findRequiredView(source, R.id.id_lmiot_title_bar, "field 'mIdLmiotTitleBar'");
    target.mIdLmiotTitleBar = finder.<LmiotTitleBar>castView(view, R.id.id_lmiot_title_bar, "field 'mIdLmiotTitleBar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_empty, "field 'mIdEmpty'");
    target.mIdEmpty = finder.<TextView>castView(view, R.id.id_empty, "field 'mIdEmpty'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.<SmartRefreshLayout>castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mIdLmiotTitleBar = null;
    target.mRecyclerView = null;
    target.mIdEmpty = null;
    target.mRefreshLayout = null;
  }
}
