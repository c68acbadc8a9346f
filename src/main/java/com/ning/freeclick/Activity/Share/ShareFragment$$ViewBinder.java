/*
 * Wires the views of a ShareFragment's inflated layout into its fields and sends clicks on four of
 * them to its onViewClicked handler. ButterKnife.bind calls bind once the layout exists. Each view
 * is looked up by its resource id and cast to the field's type. unbind later clears the same
 * fields, so the fragment must treat them as absent after its view is torn down.
 */
package com.ning.freeclick.Activity.Share;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ning.freeclick.R;

public class ShareFragment$$ViewBinder<T extends ShareFragment> implements ButterKnife.ViewBinder<T>  {
    /**
     * Each lookup fails loudly if the id is absent from the layout. The quoted description names
     * the field, and the method where one is bound, so the error points to the right annotation.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
            view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
            target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
            view = finder.findRequiredView(source, R.id.id_more, "field 'mIdMore'");
            target.mIdMore = finder.castView(view, R.id.id_more, "field 'mIdMore'");
            view = finder.findRequiredView(source, R.id.id_netscrollview, "field 'mIdNetscrollview'");
            target.mIdNetscrollview = finder.castView(view, R.id.id_netscrollview, "field 'mIdNetscrollview'");
            view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
            target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
            view = finder.findRequiredView(source, R.id.id_lmiot_title_bar, "field 'mIdLmiotTitleBar'");
            target.mIdLmiotTitleBar = finder.castView(view, R.id.id_lmiot_title_bar, "field 'mIdLmiotTitleBar'");
            // id_my, id_konw, id_clear and id_start_search all call the same target method, and
            // onViewClicked tells them apart by view id. The debouncing listener drops a click
            // that arrives before the previous one has been reset, so a fast double tap runs the
            // handler once.
            view = finder.findRequiredView(source, R.id.id_my, "field 'mIdMy' and method 'onViewClicked'");
            target.mIdMy = finder.castView(view, R.id.id_my, "field 'mIdMy'");
            view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
            target.onViewClicked(view);
            }
            });
            view = finder.findRequiredView(source, R.id.id_konw, "field 'mIdKonw' and method 'onViewClicked'");
            target.mIdKonw = finder.castView(view, R.id.id_konw, "field 'mIdKonw'");
            view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
            target.onViewClicked(view);
            }
            });
            view = finder.findRequiredView(source, R.id.id_search_edit, "field 'mIdSearchEdit'");
            target.mIdSearchEdit = finder.castView(view, R.id.id_search_edit, "field 'mIdSearchEdit'");
            view = finder.findRequiredView(source, R.id.id_clear, "field 'mIdClear' and method 'onViewClicked'");
            target.mIdClear = finder.castView(view, R.id.id_clear, "field 'mIdClear'");
            view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
            target.onViewClicked(view);
            }
            });
            view = finder.findRequiredView(source, R.id.id_start_search, "field 'mIdStartSearch' and method 'onViewClicked'");
            target.mIdStartSearch = finder.castView(view, R.id.id_start_search, "field 'mIdStartSearch'");
            view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
            target.onViewClicked(view);
            }
            });
            }

/**
 * Nulls all ten bound fields but leaves the click listeners on the views. ShareFragment's reply
 * callbacks check mIdMore for null to detect this state.
 */
@Override public void unbind(T target) {
            target.mRecyclerView = null;
            target.mIdMore = null;
            target.mIdNetscrollview = null;
            target.mRefreshLayout = null;
            target.mIdLmiotTitleBar = null;
            target.mIdMy = null;
            target.mIdKonw = null;
            target.mIdSearchEdit = null;
            target.mIdClear = null;
            target.mIdStartSearch = null;
            }
            }
