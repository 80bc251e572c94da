/*
 * ButterKnife binder for CommentRenderer. It finds the comment text view and the creator-and-date
 * text view in the inflated item, casts them to the field types and assigns them. reset nulls both
 * fields.
 */
package com.calritia.islove.presentation.view.render;

import android.view.View;

import butterknife.ButterKnife;

import com.calritia.islove.R;

public class CommentRenderer$$ViewInjector<T extends CommentRenderer> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the description string names the field
        // in that error.
        view = finder.findRequiredView(source, R.id.tv_comment, "field 'comment'");
        target.comment = finder.castView(view, R.id.tv_comment, "field 'comment'");
        view = finder.findRequiredView(source, R.id.tv_topic_creator_and_date, "field 'commentCreatorAndDate'");
        target.commentCreatorAndDate = finder.castView(view, R.id.tv_topic_creator_and_date, "field 'commentCreatorAndDate'");
    }

    @Override public void reset(T target) {
        target.comment = null;
        target.commentCreatorAndDate = null;
    }
}
