/*
 * Shows one Paragraph as a list row: a title, an image above and below an HTML body, clickable
 * link phrases inside the body, and an optional button or map action. inflate builds the row and
 * injects the views. render takes the current content and hands it to renderParagraph, which fills
 * each part in a fixed order. Each part's view is shown when its value is present and set to GONE
 * otherwise. A button tap opens another screen, and a map tap opens a directions URL. Any
 * exception along the way is printed and skips the remaining steps.
 */
package com.calritia.islove.presentation.view.render;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pedrogomez.renderers.Renderer;
import com.squareup.picasso.Picasso;
import com.calritia.islove.R;
import com.calritia.islove.domain.Action;
import com.calritia.islove.domain.Paragraph;
import com.calritia.islove.presentation.utils.StringUtils;
import com.calritia.islove.presentation.view.ConfirmationActivity;
import com.calritia.islove.presentation.view.DetailActivity;
import com.calritia.islove.presentation.view.map.PermissionRequestListener;
import com.calritia.islove.presentation.view.map.StaticMapView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParagraphRenderer extends Renderer<Paragraph> {

  @InjectView(R.id.title) TextView paragraphTitleLabel;
  @InjectView(R.id.imageTop) ImageView paragraphImageTopLabel;
  @InjectView(R.id.content) TextView paragraphContentLabel;
  @InjectView(R.id.imageBottom) ImageView paragraphImageBottomLabel;
  @InjectView(R.id.button) Button paragraphActionButton;
  @InjectView(R.id.map) StaticMapView paragraphActionMap;

  /**
   * Stored at construction and handed to the map view on every location render.
   */
  final PermissionRequestListener permissionRequestListener;
  //Drops the matched text, so each link target is the given scheme alone.
  Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
    @Override public final String transformUrl(Matcher match, String url) {
      return "";
    }
  };

  public ParagraphRenderer(PermissionRequestListener permissionRequestListener) {
    this.permissionRequestListener = permissionRequestListener;
  }

  @Override protected void setUpView(View rootView) {

  }

  @Override protected void hookListeners(View rootView) {

  }

  @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
    View rowView = inflater.inflate(R.layout.layout_paragraph, parent, false);
    ButterKnife.inject(this, rowView);
    return rowView;
  }

  @Override public void render() {
    Paragraph paragraph = getContent();
    renderParagraph(paragraph);
  }

  /**
   * linkifyContent must run after renderContent, because Linkify adds spans to text that is
   * already set, and setting the text again would drop the links. Any exception in a step skips
   * the later steps, and the views they would have set keep whatever state they already had. One
   * example is a NumberFormatException from a malformed image size.
   */
  public void renderParagraph(Paragraph paragraph) {
    try {
      renderTitle(paragraph.getTitle());
      renderTopImage(paragraph.getImageTop(), paragraph.getImageTopSize());
      renderContent(paragraph.getContent());
      linkifyContent(paragraph);
      renderBottomImage(paragraph.getImageBottom(), paragraph.getImageBottomSize());
      renderAction(paragraph.getAction());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void renderContent(String content) {
    if(StringUtils.isNotEmpty(content)) {
      paragraphContentLabel.setVisibility(View.VISIBLE);
      // On N and later the flags give list items and block elements single line breaks. Older
      // versions use the one-argument fromHtml with a SPANNABLE buffer, so the text can hold the
      // link spans added next.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        paragraphContentLabel.setText(Html.fromHtml(content, Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
            |Html.FROM_HTML_MODE_COMPACT));
      } else {
        paragraphContentLabel.setText(Html.fromHtml(content), TextView.BufferType.SPANNABLE);
      }
    } else {
      paragraphContentLabel.setVisibility(View.GONE);
    }
  }

  /**
   * Each entry of the link text list is compiled as a regular expression, so dots or brackets in a
   * phrase act as regex syntax. The action at the same index is the scheme, and the action list
   * must be at least as long as the text list. Example: text "call us" with action "tel:123" turns
   * every "call us" in the body into a link to "tel:123". The movement method is needed for taps
   * on those spans to be handled.
   */
  private void linkifyContent(Paragraph paragraph) {
    List<String> linkTextList = paragraph.getLinkTextList();
    if(!linkTextList.isEmpty()) {
      paragraphContentLabel.setMovementMethod(LinkMovementMethod.getInstance());
      List<String> linkActionList = paragraph.getLinkActionList();
      for (int i = 0; i < linkTextList.size(); i++) {
        Pattern pattern = Pattern.compile(linkTextList.get(i));
        Linkify.addLinks(paragraphContentLabel, pattern, linkActionList.get(i), null, transformFilter);
      }
    }
  }

  /**
   * The button and the map are decided independently, so one action can show both. Location text
   * must be "lat,lon": for example, "40.4,-3.7" gives lat 40.4 and lon -3.7. Other text throws,
   * and renderParagraph catches it. A null action hides both views.
   */
  private void renderAction(Action action) {
    if(action != null) {
      if (action.isButton()) {
        renderButtonAction(action);
      } else {
        paragraphActionButton.setVisibility(View.GONE);
      }

      if (action.isLocation()) {
        double lat = Double.parseDouble(action.getText().split(",")[0]);
        double lon = Double.parseDouble(action.getText().split(",")[1]);
        int zoomLevel = action.getZoomLevel();
        renderLocationAction(lat, lon, zoomLevel);
      } else {
        paragraphActionMap.setVisibility(View.GONE);
      }
    } else {
      paragraphActionMap.setVisibility(View.GONE);
      paragraphActionButton.setVisibility(View.GONE);
    }
  }

  /**
   * The click listener uses the lat and lon captured here and ignores the coordinates the map
   * passes to onMapClick.
   */
  private void renderLocationAction(final double lat, final double lon, int zoomLevel) {
    paragraphActionMap.setVisibility(View.VISIBLE);
    paragraphActionMap.setPermissionRequestListener(permissionRequestListener);
    paragraphActionMap.renderLocation(lat, lon, zoomLevel);
    paragraphActionMap.setOnMapClickListener(
        new StaticMapView.OnMapClickListener() {
          @Override
          public void onMapClick(Double latitude, Double longitude) {
            goToMapsNavigateTo(lat, lon);
          }
        });
  }

  /**
   * The destination is written as "lat,lon": for example, 40.4 and -3.7 give daddr=40.4,-3.7.
   * ACTION_VIEW lets the system choose which app opens the URL.
   */
  private void goToMapsNavigateTo(double lat, double lon) {
    Intent intent = new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lon));
    getContext().startActivity(intent);
  }

  /**
   * Every render sets the text and replaces the click listener, so a tap always acts on the action
   * that was rendered last.
   */
  private void renderButtonAction(final Action action) {
    paragraphActionButton.setVisibility(View.VISIBLE);
    paragraphActionButton.setText(action.getText());
    paragraphActionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // NAVIGATE_TO_SECTION opens the detail screen for the section. NAVIGATE_TO_ACTIVITY
        // starts the action's own activity class. NAVIGATE_TO_CONFIRMATION opens confirmation for
        // the section. Any other id makes the button do nothing.
        if (action.getId() == Action.NAVIGATE_TO_SECTION) {
          //Launch Detail Activity
          DetailActivity.launch(getContext(), action.getSectionId());
        } else if (action.getId() == Action.NAVIGATE_TO_ACTIVITY) {
          //Launch Navigation Activity
          Intent i = new Intent(getContext(), action.getActivityForNavigation());
          getContext().startActivity(i);
        } else if (action.getId() == Action.NAVIGATE_TO_CONFIRMATION) {
          ConfirmationActivity.launch(getContext(), action.getSectionId());
        }
      }
    });
  }

  /**
   * The size string must be "width,height" in pixels. For example, "600,300" resizes the image to
   * 600 by 300 and center-crops it to fill that box, with white shown while it loads. A null or
   * malformed size with a non-empty URL throws, and renderParagraph catches it.
   */
  private void renderBottomImage(String imageBottom, String imageBottomSize) {
    if(StringUtils.isNotEmpty(imageBottom)) {
      paragraphImageBottomLabel.setVisibility(View.VISIBLE);
      Picasso.with(getContext()).load(imageBottom)
          .resize(Integer.valueOf(imageBottomSize.split(",")[0]),
          Integer.valueOf(imageBottomSize.split(",")[1])).centerCrop()
          .placeholder(android.R.color.white)
          .into(paragraphImageBottomLabel);
    } else {
      paragraphImageBottomLabel.setVisibility(View.GONE);
    }
  }

  /**
   * Works the same way as renderBottomImage, but for the image above the content.
   */
  private void renderTopImage(String imageTop, String imageTopSize) {
    if(StringUtils.isNotEmpty(imageTop)) {
    paragraphImageTopLabel.setVisibility(View.VISIBLE);
    Picasso.with(getContext()).load(imageTop)
        .resize(Integer.valueOf(imageTopSize.split(",")[0]),
            Integer.valueOf(imageTopSize.split(",")[1])).centerCrop()
        .placeholder(android.R.color.white)
        .into(paragraphImageTopLabel);
    } else {
      paragraphImageTopLabel.setVisibility(View.GONE);
    }
  }

  /**
   * When StringUtils reports the title empty, GONE hides the label and frees its space, which
   * INVISIBLE would not.
   */
  private void renderTitle(String title) {
    if(StringUtils.isNotEmpty(title)) {
      paragraphTitleLabel.setVisibility(View.VISIBLE);
      paragraphTitleLabel.setText(title);
    } else {
      paragraphTitleLabel.setVisibility(View.GONE);
    }
  }
}
