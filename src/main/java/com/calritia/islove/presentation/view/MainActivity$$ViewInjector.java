/*
 * Binds MainActivity's section list and taxi button from its layout. The same button view calls
 * onCallTaxiClick through a debouncing listener. reset nulls both fields but leaves the click
 * listener on the view.
 */
package com.calritia.islove.presentation.view;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calritia.islove.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_sections, "field 'sectionList'");
    target.sectionList = finder.castView(view, R.id.rv_sections, "field 'sectionList'");
    // One lookup serves both the field and the click binding, so the description names both for
    // the missing-view error.
    view = finder.findRequiredView(source, R.id.callTaxi, "field 'callTaxi' and method 'onCallTaxiClick'");
    target.callTaxi = finder.castView(view, R.id.callTaxi, "field 'callTaxi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onCallTaxiClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.sectionList = null;
    target.callTaxi = null;
  }
}
