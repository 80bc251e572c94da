/*
 * Connects a PicturesActivity to its inflated layout. inject finds the two required views by id,
 * casts them into the activity's fields and sends clicks on the add button to
 * onAddPicturesClicked. reset clears both field references so the activity no longer holds the
 * views.
 */
package com.calritia.islove.presentation.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calritia.islove.R;

public class PicturesActivity$$ViewInjector<T extends PicturesActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        final View view;
        view = finder.findRequiredView(source, R.id.rvPicturesList, "field 'rvPicturesList'");
        target.rvPicturesList = finder.castView(view, R.id.rvPicturesList, "field 'rvPicturesList'");
        final View view2;
        view2 = finder.findRequiredView(source, R.id.addPictures, "field 'addPicturesButton' and method 'onAddPicturesClicked'");
        target.addPicturesButton = finder.castView(view2, R.id.addPictures, "field 'addPicturesButton'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks that arrive right after
        // one is handled, so a quick double tap opens the picker only once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onAddPicturesClicked();
            }
        });
    }

    @Override public void reset(T target) {
        target.rvPicturesList = null;
        target.addPicturesButton = null;
    }
}
