/*
 * Renderer for gallery pictures. inflate builds layout_picture_item and binds the image and
 * caption views. render loads the download URL with Picasso and writes a caption of display name,
 * formatted time and email. An image tap passes the picture the renderer currently holds as
 * content to the InteractionListener given to the constructor.
 */
package com.calritia.islove.presentation.view.render;

import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pedrogomez.renderers.Renderer;
import com.squareup.picasso.Picasso;
import com.calritia.islove.R;
import com.calritia.islove.domain.IslovePicture;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Instance used to render selected images to display in the photo gallery.
 */
public class IsLovePictureRenderer extends Renderer<IslovePicture> {

    @InjectView(R.id.tv_topic_creator_and_date)
    TextView topicCreatorAndDate;

    @InjectView(R.id.pic)
    AppCompatImageView picture;

    /**
     * Time comes first, then date: hours:minutes, then day/month/two-digit year with an unpadded
     * month, in the default locale.
     */
    SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm-dd/M/yy", Locale.getDefault());

    /**
     * Interface to notify that we want to display the selected image.
     */
    public interface InteractionListener {
        void onImageClick(IslovePicture picture);
    }

    /**
     * May be null; in that case onImageClick does nothing.
     */
    private final InteractionListener listener;


    public IsLovePictureRenderer(InteractionListener interactionListener) {
        super();

        listener = interactionListener;
    }

    @Override
    protected void setUpView(View rootView) {

    }

    @Override
    protected void hookListeners(View rootView) {

    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        View inflatedView = inflater.inflate(R.layout.layout_picture_item,parent,false);

        // Required to execute the content injection.
        ButterKnife.inject(this, inflatedView);

        return inflatedView;
    }

    @Override
    public void render() {
        renderImageContent(getContent());
    }


    @OnClick(R.id.pic)
    public void onImageClick() {
        if (listener != null) {
            // getContent is read at tap time, so a reused renderer reports the picture it holds
            // now, not the one it held when it was inflated.
            listener.onImageClick(getContent());
        }
    }

    private void renderImageContent(IslovePicture islovePicture) {
        // fit scales the image to the view's measured size, centerCrop fills the view and trims
        // the overflow, and the placeholder shows while the image loads.
        Picasso.with(getContext())
                .load(islovePicture.getDownloadUrl())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.img_list_placeholder)
                .into(picture);
        Date date = new Date(islovePicture.getTimeStampt());
        // The caption spans two lines: "name - time" first, then the email, with spaces around the
        // line break.
        topicCreatorAndDate.setText(islovePicture.getDisplayName() + " - "+  DATE_FORMAT.format(date)+" \n " + islovePicture.getEmail());
    }

}
