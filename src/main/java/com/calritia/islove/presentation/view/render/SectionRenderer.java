/*
 * Shows one Section as a list row with a background image and its name, and reports taps on the
 * row. inflate creates the row and injects the views. render loads the section image cropped to
 * the view and sets the name. onClick passes the current content to the listener given at
 * construction.
 */
package com.calritia.islove.presentation.view.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pedrogomez.renderers.Renderer;
import com.squareup.picasso.Picasso;
import com.calritia.islove.R;
import com.calritia.islove.domain.Section;

public class SectionRenderer extends Renderer<Section> {

  private final InteractionListener listener;
  @InjectView(R.id.tv_title) TextView title;
  @InjectView(R.id.iv_section_bg) ImageView thumbnail;

  public SectionRenderer(InteractionListener listener) {
    this.listener = listener;
  }

  @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
    View rowView = inflater.inflate(R.layout.layout_section_item, parent, false);
    ButterKnife.inject(this, rowView);
    return rowView;
  }

  @Override public void render() {
    Section section = getContent();
    renderBg(section);
    renderTitle(section);
  }

  /**
   * The content is read at click time, so once the row is bound to another section, a tap reports
   * the section now shown.
   */
  @OnClick(R.id.rl_section_container) public void onClick() {
    Section section = getContent();
    listener.onRowClicked(section);
  }

  private void renderBg(Section section) {
    // fit() waits until the view is measured and sizes the image to it, and centerCrop fills that
    // box. The placeholder shows until the load finishes.
    Picasso.with(getContext()).load(section.getImage()).fit().centerCrop()
        .placeholder(R.drawable.img_list_placeholder)
        .into(thumbnail);
  }

  private void renderTitle(Section section) {
    title.setText(section.getName());
  }

  @Override protected void setUpView(View rootView) {

  }

  @Override protected void hookListeners(View rootView) {

  }

  public interface InteractionListener {
    void onRowClicked(Section section);
  }
}
