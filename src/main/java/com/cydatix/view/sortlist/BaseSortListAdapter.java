/*
 * Adapter for lists ordered by the first pinyin letter of one field of each item, where the field
 * is named by setFieldName and read by reflection through ClassUtils. setList sorts the data on a
 * worker thread with DataFiltter. It then returns to the UI thread to append the rows and send the
 * distinct letters to a SideBar. The section methods map rows to letters and letters back to rows,
 * so a header shows only on the first row of each letter. setFieldName must be called before
 * setList, and the context must be an Activity.
 */
package com.cydatix.view.sortlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SectionIndexer;

import com.cydatix.hzty.adapter.AbsBaseAdapter;
import com.cydatix.hzty.util.ClassUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseSortListAdapter<T> extends AbsBaseAdapter<T> implements SectionIndexer {

    /**
     * When non-empty, this entry is placed first in the side bar letters.
     */
    private String hotKey = "";

    //实现Sortlist先的类的数据过滤。
    private DataFiltter<T> dataFiltter;
    //取汉字的首个字母。
    private CharacterParser characterParser;
    //需要转换字母的字段
    private String fieldName;

    private Context context;

    protected BaseSortListAdapter(Context context, List<T> list, int layoutID) {
        super(context, list, layoutID);
        this.context = context;
        this.characterParser = CharacterParser.getInstance();
        this.dataFiltter = new DataFiltter<T>();
    }

    protected BaseSortListAdapter(Context context, List<T> list, int layoutID, AbsListView absLv) {
        super(context, list, layoutID, absLv);
        this.context = context;
        this.characterParser = CharacterParser.getInstance();
        this.dataFiltter = new DataFiltter<T>();
    }

    /**
     * A null or empty list does nothing. Otherwise the rows are appended to the current list, not
     * swapped in for it.
     */
    public void setList(final List<T> list, final SideBar sideBar) {
        if (list != null && list.size() > 0) {

            new Thread() {
                public void run() {
                    // filtter sorts the caller's list in place and returns that same list.
                    final List<T> templist = dataFiltter.filtter(list, fieldName);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getList().addAll(templist);
                            notifyDataSetChanged();
                            if (sideBar != null) {
                                String[] codeArray = dataFiltter.getCodeArray();
                                if (codeArray != null) {
                                    if (!TextUtils.isEmpty(hotKey)) {
                                        // Example: letters {A, B, #} with hot key X become {X, A,
                                        // B, #}.
                                        String[] tempCodeArray = new String[codeArray.length + 1];
                                        ArrayList<String> list = new ArrayList<String>(codeArray.length + 1);
                                        list.addAll(Arrays.asList(codeArray));
                                        list.add(0, hotKey);
                                        list.toArray(tempCodeArray);
                                        sideBar.setString(tempCodeArray);
                                    } else {
                                        sideBar.setString(codeArray);
                                    }
                                    sideBar.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Scans the rows in order and returns the first one whose first letter equals the section.
     * Section '#' also matches any row starting with a non-letter. Returns -1 if no row matches.
     * The appended "#" keeps charAt(0) valid when the pinyin is empty.
     */
    public int getPositionForSection(int section) {
        for (int i = 0, count = getCount(); i < count; i++) {
            Object fieldVal = ClassUtils.getFieldVal(fieldName, getList().get(i));
            String sortStr = fieldVal + "";
            char firstChar = (characterParser.getSelling(sortStr) + "#").toUpperCase().charAt(0);
            if (firstChar == section || (section == '#' && (firstChar < 'A' || firstChar > 'Z'))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only on the first row of a letter. Example: rows 安, 北, 白 have letters A, B, B, so row 1
     * is true and row 2 is false, because B first appears at row 1.
     */
    public boolean hasCodeBar(int position) {
        final int section = getSectionForPosition(position);
        final int selectPosition = getPositionForSection(section);
        return position == selectPosition;
    }

    /**
     * Returns the raw first character as an int. A digit stays a digit here, while getKey turns it
     * into "#".
     */
    public int getSectionForPosition(int position) {
        Object fieldVal = ClassUtils.getFieldVal(fieldName, getList().get(position));
        String sortStr = fieldVal + "";
        return (characterParser.getSelling(sortStr) + "#").toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public String getKey(int position) {
        Object fieldVal = ClassUtils.getFieldVal(fieldName, getList().get(position));
        String sortStr = fieldVal + "";
        //取首个字母
        String sortKey = (characterParser.getSelling(sortStr).trim() + "#").substring(0, 1).toUpperCase();
        // Any first character outside A–Z becomes "#". Example: "123" gives "1", which becomes
        // "#".
        if (!sortKey.matches("[A-Z]")) {
            sortKey = "#";
        }
        return sortKey;
    }

    /**
     * Only the first character of codeName is used, so an empty codeName throws.
     */
    public int sectionPosition(String codeName) {
        return getPositionForSection(codeName.charAt(0));
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setHotKey(String hotKey) {
        this.hotKey = hotKey;
    }
}
