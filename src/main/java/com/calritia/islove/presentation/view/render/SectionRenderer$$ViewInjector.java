/*
 * Wires a SectionRenderer to its row. It stores the background image view and the title view on
 * the target, and routes clicks on the row container to the target's onClick. reset clears the two
 * view fields but leaves the click listener on the container.
 */
package com.calritia.islove.presentation.view.render;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calritia.islove.R;

public class SectionRenderer$$ViewInjector<T extends SectionRenderer>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_section_bg, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.iv_section_bg, "field 'thumbnail'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_section_container, "method 'onClick'");
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick();
          }
        });
  }

  @Override public void reset(T target) {
    target.thumbnail = null;
    target.title = null;
  }
}
