/*
 * Binds sports types to list_item_type rows, each showing an icon looked up from the type's id,
 * its name and a checkbox that mirrors the entity's status. Clicking a checkbox writes status 1 or
 * 0 back into the bound entity and adds it to or removes it from listValue. A caller reads the
 * current picks through getListValue once the user is done. When the adapter is built with cheack
 * false, every row's checkbox is hidden.
 */
package com.cydatix.hzty.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.SportsTypeEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LikeTypeAdapter extends AbsBaseAdapter<SportsTypeEntity> {

    /**
     * Starts empty and changes only on checkbox clicks, so an entity whose status was already
     * non-zero when shown is not in it until the user unticks and reticks it.
     */
    List<SportsTypeEntity> listValue = new ArrayList<SportsTypeEntity>();
    /**
     * Read only when a row's holder is first built, so it fixes checkbox visibility for the life
     * of each recycled row.
     */
    boolean cheack;
    public LikeTypeAdapter(Context context, List<SportsTypeEntity> list , boolean cheack) {
        super(context, list, R.layout.list_item_type);
        this.cheack = cheack;
    }

    public List<SportsTypeEntity> getListValue() {
        return listValue;
    }

    public void setListValue(List<SportsTypeEntity> listValue) {
        this.listValue = listValue;
    }

    @Override
    protected View newView(View convertView, final SportsTypeEntity t, int position) {
        ViewHodler viewHodler = (ViewHodler) convertView.getTag();
        if (viewHodler == null) {
            viewHodler = new ViewHodler();

            viewHodler.typeImag = (ImageView) convertView.findViewById(R.id.like_type);
            viewHodler.typeName = (TextView) convertView.findViewById(R.id.like_name);
            viewHodler.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            if(!cheack) {
                viewHodler.checkBox.setVisibility(View.GONE);
            }

            convertView.setTag(viewHodler);
        }

        try {
            // The icon is found by name through reflection: id 3 maps to R.drawable.sporttype_3.
            // If no such drawable exists, the exception is caught and the image view is
            // cleared.
            Field field = R.drawable.class.getDeclaredField("sporttype_"+t.getId());
            // The generated drawable id is a static int field, so get(null) reads it without an
            // instance.
            int  bgresId = Integer.parseInt(field.get(null).toString());
            viewHodler.typeImag.setImageResource(bgresId);

        } catch (Exception e) {
            viewHodler.typeImag.setImageDrawable(null);
            e.printStackTrace();
        }


        viewHodler.typeName.setText(t.getName());

        // Any non-zero status counts as checked, not only 1.
        if(t.getStatus() == 0) {
            viewHodler.checkBox.setChecked(false);
        }else{
            viewHodler.checkBox.setChecked(true);
        }



        // A fresh listener is set on every bind, so a recycled row's checkbox acts on the entity
        // bound now rather than on the one it showed before.
        viewHodler.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox check = (CheckBox) v;
                if(check.isChecked()) {
                    t.setStatus(1);
                    listValue.add(t);
                }else{
                    t.setStatus(0);
                    listValue.remove(t);
                }
            }
        });

        return convertView;
    }

    public class ViewHodler {
        public ImageView typeImag;
        public TextView typeName;
        public CheckBox checkBox;
    }
}
