/*
 * Supplies the list adapter with SectionRenderer rows and relays their clicks. The constructor
 * registers a single prototype whose listener is the builder itself, and getPrototypeClass maps
 * every Section to that class. onRowClicked forwards each tap to the listener stored last by
 * setListener, or drops the tap when none is set. Because the prototype holds the builder and not
 * the outer listener, setListener can be called after construction.
 */
package com.calritia.islove.presentation.view.render;

import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererBuilder;
import com.calritia.islove.domain.Section;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class SectionRendererBuilder extends RendererBuilder<Section> implements
    SectionRenderer.InteractionListener {

  private SectionRenderer.InteractionListener listener;

  public SectionRendererBuilder() {
    Collection<Renderer<Section>> prototypes = getSectionRendererPrototypes();
    setPrototypes(prototypes);
  }

  public void setListener(SectionRenderer.InteractionListener listener){
    this.listener = listener;
  }

  @Override protected Class getPrototypeClass(Section content) {
    return SectionRenderer.class;
  }

  private List<Renderer<Section>> getSectionRendererPrototypes() {
    List<Renderer<Section>> renderers = new LinkedList<>();
    renderers.add(new SectionRenderer(this));
    return renderers;
  }

  @Override public void onRowClicked(Section section) {
    if(listener != null){
      listener.onRowClicked(section);
    }
  }

}
