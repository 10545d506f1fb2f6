/*
 * Sorts a list with PinyinComparator on a named field and records each distinct first letter in
 * the order the letter first appears in the sorted list. Non-letters are collected under "#".
 * filtterGird also groups the items into a map keyed by letter. Each call replaces codeArrayList,
 * so getCodeArray reflects only the most recent call.
 */
package com.cydatix.view.sortlist;

import com.cydatix.hzty.util.ClassUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DataFiltter<T> {
    //所有在界面中显示的第一个字母。
    private ArrayList<String> codeArrayList;

    private CharacterParser characterParser;

    public DataFiltter() {
        this.characterParser = CharacterParser.getInstance();
    }

    /**
     * The input list is sorted in place and returned. A null list returns null and leaves the
     * previous letters untouched.
     */
    public List<T> filtter(List<T> list, String fieldName) {
        List<T> result = null;
        if (list != null) {
            result = list;
            Collections.sort(list, new PinyinComparator<T>(fieldName));


            codeArrayList = new ArrayList<>();

            String selling = null;
            int count = list.size();
            for (int i0 = 0; i0 < count; i0++) {
                Object fieldVal = ClassUtils.getFieldVal(fieldName, list.get(i0));
                String containStr = fieldVal + "";
                // The appended "#" makes an empty pinyin string yield "#" rather than throw.
                selling = (characterParser.getSelling(containStr) + "#").substring(0, 1).toUpperCase();

                // contains keeps each letter once. Example: sorted values starting with A, A, B
                // give the letters {A, B}.
                if (selling.matches("[A-Z]")) {
                    String codeFirst = selling.toUpperCase();
                    //保存第一个字母。
                    if (!codeArrayList.contains(codeFirst))
                        codeArrayList.add(codeFirst);
                } else {
                    if (!codeArrayList.contains("#"))
                        codeArrayList.add("#");
                }
            }
        }
        return result;
    }

    /**
     * 过滤数据为网格视图样式。
     */
    public HashMap<String, List<T>> filtterGird(List<T> list, String fieldName) {
        HashMap<String, List<T>> result = null;
        if (list != null) {
            result = new HashMap<String, List<T>>();
            //对传入的list按照首个字母排序。
            Collections.sort(list, new PinyinComparator<T>(fieldName));


            codeArrayList = new ArrayList<>();

            //保存第一个字母。
            String sortLetter = null;
            String selling = null;
            int count = list.size();
            for (int i0 = 0; i0 < count; i0++) {
                T t = list.get(i0);
                Object fieldVal = ClassUtils.getFieldVal(fieldName, t);
                String containStr = fieldVal + "";
                // Unlike filtter, no "#" is appended before taking the first character.
                selling = characterParser.getSelling(containStr).substring(0, 1).toUpperCase();

                if (selling.matches("[A-Z]")) {
                    sortLetter = selling.toUpperCase();
                    //保存第一个字母。
                    if (!codeArrayList.contains(sortLetter))
                        codeArrayList.add(sortLetter);
                } else {
                    if (!codeArrayList.contains("#"))
                        codeArrayList.add("#");
                    sortLetter = "#";
                }
                // Items join their letter's bucket in sorted order. The HashMap keeps no key
                // order, so codeArrayList carries the letter order.
                List<T> tempList;
                if (result.containsKey(sortLetter)) {
                    tempList = result.get(sortLetter);
                } else {
                    tempList = new ArrayList<T>();
                    result.put(sortLetter, tempList);
                }
                tempList.add(t);
            }
        }
        return result;
    }

    /**
     * Returns null before any filter call. Otherwise it returns a new array copied from the
     * recorded letters.
     */
    public String[] getCodeArray() {
        String[] result = null;
        if (codeArrayList != null) {
            result = new String[codeArrayList.size()];
            codeArrayList.toArray(result);
        }
        return result;
    }
}
