package com.calritia.islove.presentation.view.render;

import com.calritia.islove.domain.EmptyList;

/**
 * Renders the EmptyList row of the song list.
 */
public class SongEmptyRenderer extends EmptyListRenderer<EmptyList> {
}
