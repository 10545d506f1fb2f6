/*
 * Adapter for a friends list whose child views are cached in a holder stored in the row's tag.
 * Each bind only loads the head image, using the image fetcher inherited from the base adapter,
 * with the girl default head as placeholder. The bound item is never read, so every row shows the
 * same picture. The name, sex icon and checkbox keep whatever the layout gives them.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;

import java.util.List;

/**
 * 体育好友适配器
 */
public class SportFrendAdapter extends AbsBaseAdapter<Object> {

	public SportFrendAdapter(Context context, List<Object> list,
			AbsListView abs) {
		super(context, list, R.layout.list_item_frends, abs);
	}

	public class ViewHodler {
		public ImageView typeImag;
		public TextView typeName;
		public ImageView sexImag;
		public CheckBox checkBox;
	}

	@Override
	protected View newView(View convertView, final Object t,
			int position) {
		// A recycled row brings its holder along, so the lookups run once per row view.
		ViewHodler viewHodler = (ViewHodler) convertView.getTag();
		if (viewHodler == null) {
			viewHodler = new ViewHodler();
			viewHodler.typeImag = (ImageView) convertView
					.findViewById(R.id.frend_head);
			viewHodler.sexImag = (ImageView) convertView.findViewById(R.id.frend_sex);
			viewHodler.typeName = (TextView) convertView
					.findViewById(R.id.frend_name);
			viewHodler.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(viewHodler);
		}
		mImageFetcher.display("http://img2.imgtn.bdimg.com/it/u=1757230159,3431014139&fm=116&gp=0.jpg", viewHodler.typeImag, R.drawable.icon_default_head_girl);
		return convertView;
	}

}
