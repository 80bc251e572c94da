/*
 * Binds the six views of a paragraph row to the matching fields of a ParagraphRenderer, and clears
 * them again. inject looks up each required view by id in the source, casts it to the field's
 * declared type and stores it on the target. reset sets the same six fields back to null.
 * ParagraphRenderer.inflate calls ButterKnife.inject, so the fields can be used only after the row
 * has been inflated.
 */
package com.calritia.islove.presentation.view.render;

import android.view.View;

import butterknife.ButterKnife;

import com.calritia.islove.R;

public class ParagraphRenderer$$ViewInjector<T extends ParagraphRenderer>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout. The quoted text
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.title, "field 'paragraphTitleLabel'");
    target.paragraphTitleLabel = finder.castView(view, R.id.title, "field 'paragraphTitleLabel'");
    view = finder.findRequiredView(source, R.id.imageTop, "field 'paragraphImageTopLabel'");
    target.paragraphImageTopLabel =
        finder.castView(view, R.id.imageTop, "field 'paragraphImageTopLabel'");
    view = finder.findRequiredView(source, R.id.content, "field 'paragraphContentLabel'");
    target.paragraphContentLabel =
        finder.castView(view, R.id.content, "field 'paragraphContentLabel'");
    view = finder.findRequiredView(source, R.id.imageBottom, "field 'paragraphImageBottomLabel'");
    target.paragraphImageBottomLabel =
        finder.castView(view, R.id.imageBottom, "field 'paragraphImageBottomLabel'");
    view = finder.findRequiredView(source, R.id.button, "field 'paragraphActionButton'");
    target.paragraphActionButton =
        finder.castView(view, R.id.button, "field 'paragraphActionButton'");
    view = finder.findRequiredView(source, R.id.map, "field 'paragraphActionMap'");
    target.paragraphActionMap = finder.castView(view, R.id.map, "field 'paragraphActionMap'");
  }

  /**
   * Drops every view reference that inject set. The fields must be injected again before render
   * can use them.
   */
  @Override public void reset(T target) {
    target.paragraphTitleLabel = null;
    target.paragraphImageTopLabel = null;
    target.paragraphContentLabel = null;
    target.paragraphImageBottomLabel = null;
    target.paragraphActionButton = null;
    target.paragraphActionMap = null;
  }
}
