package com.calritia.islove.presentation.view.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pedrogomez.renderers.Renderer;
import com.calritia.islove.R;

/**
 * Renders the marker row that a list shows instead of its elements when it has none.
 */
public class EmptyListRenderer<T> extends Renderer<T> {

    @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_empty_item, parent, false);
    }

    @Override public void render() {

    }

    @Override protected void setUpView(View rootView) {

    }

    @Override protected void hookListeners(View rootView) {

    }
}
