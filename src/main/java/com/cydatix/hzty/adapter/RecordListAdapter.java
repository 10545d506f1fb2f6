/*
 * Turns sport record entries into one-line rows of an icon and a title. Type 1 is a
 * sports-assistant session whose icon follows the sport name, type 2 is a finished task and type 3
 * is a finished relay. Types 2 and 3 show no icon.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.SportRecordEntity;

import java.util.List;

public class RecordListAdapter extends AbsBaseAdapter<SportRecordEntity>{

	public RecordListAdapter(Context context, List<SportRecordEntity> list) {
		super(context, list, R.layout.list_item_record);
	}
	 public class ViewHolder {
        TextView title,icon;
    }

	@Override
	protected View newView(View convertView, SportRecordEntity t, int position) {
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title_recore);
            viewHolder.icon = (TextView) convertView.findViewById(R.id.recore_icon);
            convertView.setTag(viewHolder);
        }
        // Clears the background first, so a recycled row that showed a sport icon does not keep it
        // for a task or relay entry.
        viewHolder.icon.setBackgroundResource(0);
        if (t.getType() == 1) {
            t.getTitle();
            // Names other than the two checked ones, walking and running, all get the bike icon.
            if(t.getSportsType().getName().equals("健走")){
            	viewHolder.icon.setBackgroundResource(R.drawable.icon_recoud_step);
            }else if(t.getSportsType().getName().equals("跑步")){
            	viewHolder.icon.setBackgroundResource(R.drawable.icon_recoud_run);
            }else{
            	viewHolder.icon.setBackgroundResource(R.drawable.icon_recoud_bike);
            }
            // Distance is divided by 1000.00, so 2500 becomes 2.5 in the kilometre text.
            viewHolder.title.setText("使用运动助手"+t.getSportsType().getName()+(t.getDistince()/1000.00)+"公里");
        } else if (t.getType() == 2) {
            viewHolder.title.setText("完成"+t.getTitle()+"任务");
        } else if (t.getType() == 3) {
        	 viewHolder.title.setText("完成"+t.getTitle()+"接力");
        }
		return convertView;
	}

}
