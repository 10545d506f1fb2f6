/*
 * Shows comments as list_item_listcomment rows, each with the commenter's head image and a line
 * combining the nickname and the comment text. Head images go through an ImageFetcher built once
 * per adapter and shared by every row.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.bitmapfun.ImageFetcher;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.util.FileManager;

import java.util.List;

public class MessageListAdapter extends AbsBaseAdapter<CommentEntity> {

    private ImageFetcher mImageFetcher;

    public MessageListAdapter(Context context, List<CommentEntity> list) {
        super(context, list, R.layout.list_item_listcomment);
        mImageFetcher = new ImageFetcher(context, null);
    }

    @Override
    protected View newView(View convertView, CommentEntity t, int position) {

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.comment_head);
            viewHolder.mTv = (TextView) convertView.findViewById(R.id.comment_content);
            convertView.setTag(viewHolder);
        }
        // For nickname "Amy" and content "hi", the row reads "Amy : hi".
        viewHolder.mTv.setText(t.getPerson().getNickname() + " : " + t.getContent());

        // The girl default drawable is passed along with the URL and target view to the fetcher.
        mImageFetcher.display(FileManager.getAppServerPath() + t.getPerson().getHeadimg().getOrgUrl(), viewHolder.mImageView,
                R.drawable.icon_default_head_girl);
        return convertView;
    }

    public class ViewHolder {
        private ImageView mImageView;
        private TextView mTv;
    }

}
