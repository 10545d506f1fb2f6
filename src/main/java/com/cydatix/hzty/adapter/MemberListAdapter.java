/*
 * Fills list_item_praise rows with a nickname and head image for four kinds of item: a person, a
 * praise, an invitation relation or a coach fan. Each kind is unwrapped to its person; a person
 * with a head image loads it through the shared ImageLoader, and one without gets a default
 * drawable chosen by sex. Items of any other type keep an empty name and whatever image the
 * recycled row last showed. The display options fall back to the girl default while loading, for
 * an empty URI and on failure.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.CoachFansListEntity;
import com.cydatix.hzty.entity.response.PerInvtRelationEntity;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.PraiseEntity;
import com.cydatix.hzty.util.FileManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemberListAdapter extends AbsBaseAdapter<Object> {

	public MemberListAdapter(Context context, List<Object> list, AbsListView absListView) {
		super(context, list, R.layout.list_item_praise, absListView);
	}

	@Override
	protected View newView(View convertView, Object t, int position) {

		ViewHolder viewHodler = (ViewHolder) convertView.getTag();
		if (viewHodler == null) {
			viewHodler = new ViewHolder();
			viewHodler.praiseName = (TextView) convertView.findViewById(R.id.praise_name);
			viewHodler.praiseHead = (ImageView) convertView.findViewById(R.id.praise_head);
			convertView.setTag(viewHodler);
		}
		// Stays empty when t matches none of the four types, so such a row shows a blank name.
		String nickname = "";
		if (t instanceof PersonEntity) {
			PersonEntity personEntity = (PersonEntity) t;
			nickname = personEntity.getNickname();
			String path = "";
			// The full URL is the app server base path followed by the image's relative orgUrl.
			if (personEntity.getHeadimg() != null) {
				path = FileManager.getAppServerPath() + personEntity.getHeadimg().getOrgUrl();
				ImageLoader.getInstance().displayImage(path, viewHodler.praiseHead, options);
			} else {
				// Only sex 1 gets the boy default; 0 and any other value get the girl default.
				if (personEntity.getSex() == 1) {
					viewHodler.praiseHead.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					viewHodler.praiseHead.setImageResource(R.drawable.icon_default_head_girl);
				}

			}
		} else if (t instanceof PraiseEntity) {
			PraiseEntity praiseEntity = (PraiseEntity) t;
			nickname = praiseEntity.getPerson().getNickname();
			String path = "";
			if (praiseEntity.getPerson().getHeadimg() != null) {
				path = FileManager.getAppServerPath() + praiseEntity.getPerson().getHeadimg().getOrgUrl();
				ImageLoader.getInstance().displayImage(path, viewHodler.praiseHead, options);
			} else {
				if (praiseEntity.getPerson().getSex() == 1) {
					viewHodler.praiseHead.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					viewHodler.praiseHead.setImageResource(R.drawable.icon_default_head_girl);
				}

			}
		} else if (t instanceof PerInvtRelationEntity) {
			PerInvtRelationEntity invtRelation = (PerInvtRelationEntity) t;
			nickname = invtRelation.getPersonEntity().getNickname();
			String path = "";
			if (invtRelation.getPersonEntity().getHeadimg() != null) {
				path = FileManager.getAppServerPath() + invtRelation.getPersonEntity().getHeadimg().getOrgUrl();
				ImageLoader.getInstance().displayImage(path, viewHodler.praiseHead, options);
			} else {
				if (invtRelation.getPersonEntity().getSex() == 1) {
					viewHodler.praiseHead.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					viewHodler.praiseHead.setImageResource(R.drawable.icon_default_head_girl);
				}

			}
		} else if (t instanceof CoachFansListEntity) {
			CoachFansListEntity coachFansListEntity = (CoachFansListEntity) t;
			nickname = coachFansListEntity.getPerson().getNickname();
			String path = "";
			if (coachFansListEntity.getPerson().getHeadimg() != null) {
				path = FileManager.getAppServerPath() + coachFansListEntity.getPerson().getHeadimg().getOrgUrl();
				ImageLoader.getInstance().displayImage(path, viewHodler.praiseHead, options);
			} else {
				if (coachFansListEntity.getPerson().getSex() == 1) {
					viewHodler.praiseHead.setImageResource(R.drawable.icon_default_head_boy);
				} else {
					viewHodler.praiseHead.setImageResource(R.drawable.icon_default_head_girl);
				}

			}
		}

		viewHodler.praiseName.setText(nickname);
		return convertView;
	}

	/**
	 * Images are cached in memory and on disk, and EXIF orientation is taken into account when
	 * decoding.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_head_girl)
			.showImageForEmptyUri(R.drawable.icon_default_head_girl).showImageOnFail(R.drawable.icon_default_head_girl).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();

	public class ViewHolder {
		private TextView praiseName;
		private ImageView praiseHead;
	}
}
