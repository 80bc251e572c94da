/*
 * Binds DetailActivity's paragraph RecyclerView into its field, failing with the given description
 * if the id is missing; reset clears that field again.
 */
package com.calritia.islove.presentation.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.calritia.islove.R;

public class DetailActivity$$ViewInjector<T extends DetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_paragraphs, "field 'paragraphList'");
    target.paragraphList = (RecyclerView) finder.castView(view, R.id.rv_paragraphs, "field 'paragraphList'");
  }

  @Override public void reset(T target) {
    target.paragraphList = null;
  }
}
