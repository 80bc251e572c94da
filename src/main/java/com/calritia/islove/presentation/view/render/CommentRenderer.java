/*
 * Renderer for forum comments. inflate builds the item from layout_comment_item and binds its two
 * text views; render fills them from the ForumComment held as content. render relies on inflate
 * having run first, because the injected fields are set only there.
 */
package com.calritia.islove.presentation.view.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pedrogomez.renderers.Renderer;
import com.calritia.islove.R;
import com.calritia.islove.domain.ForumComment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Renderer that is used to populate the views with the comment content to be rendered.
 */
public class CommentRenderer  extends Renderer<ForumComment> {

    @InjectView(R.id.tv_topic_creator_and_date)
    TextView commentCreatorAndDate;

    @InjectView(R.id.tv_comment)
    TextView comment;

    /**
     * Day-month-year with an unpadded month and 24-hour time, in the device's default locale; each
     * renderer instance has its own formatter.
     */
    SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-M-yyyy HH:mm:ss", Locale.getDefault());


    @Override
    protected void setUpView(View rootView) {}

    @Override
    protected void hookListeners(View rootView) {}

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the view is returned unattached for the list to place.
        View inflatedView = inflater.inflate(R.layout.layout_comment_item,parent,false);

        ButterKnife.inject(this, inflatedView);

        return inflatedView;
    }

    @Override
    public void render() {
        renderCommentContent(getContent());
    }

    private void renderCommentContent(ForumComment forumComment) {
        comment.setText(forumComment.getComment());
        // The timestamp is read as milliseconds since the epoch, which is what the Date
        // constructor expects. The line below then joins writer name, " - " and the formatted
        // date.
        Date date = new Date(forumComment.getTimeStampt());
        commentCreatorAndDate.setText(forumComment.getWriterName()+ " - "+
                DATE_FORMAT.format(date));
    }
}
