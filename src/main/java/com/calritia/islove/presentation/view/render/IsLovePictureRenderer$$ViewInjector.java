/*
 * ButterKnife binder for IsLovePictureRenderer. The pic view is assigned to picture and also given
 * a debounced click listener that calls onImageClick; the caption view is assigned to
 * topicCreatorAndDate. reset nulls both fields but leaves the click listener on the view.
 */
package com.calritia.islove.presentation.view.render;

import android.view.View;

import butterknife.ButterKnife;

import com.calritia.islove.R;

public class IsLovePictureRenderer$$ViewInjector<T extends IsLovePictureRenderer> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A single lookup serves both the field and the click method, so its description names
        // both.
        view = finder.findRequiredView(source, R.id.pic, "field 'picture' and method 'onImageClick'");
        target.picture = finder.castView(view, R.id.pic, "field 'picture'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onImageClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_topic_creator_and_date, "field 'topicCreatorAndDate'");
        target.topicCreatorAndDate = finder.castView(view, R.id.tv_topic_creator_and_date, "field 'topicCreatorAndDate'");
    }

    @Override public void reset(T target) {
        target.picture = null;
        target.topicCreatorAndDate = null;
    }
}
