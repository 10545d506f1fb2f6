package com.cydatix.view.sortlist;

import com.cydatix.hzty.util.ClassUtils;

import java.util.Comparator;

/**
 * Orders items only by the uppercase first pinyin character of the named field. Items with the
 * same letter compare equal, and Collections.sort is stable, so they keep their input order.
 */
public class PinyinComparator<T> implements Comparator<T> {

    private CharacterParser characterParser;

    String name = "";

    public PinyinComparator(String name) {
        this.name = name;
        characterParser = CharacterParser.getInstance();
    }

    @Override
    public int compare(T lhs, T rhs) {
        int result = 1;
        Object fieldVal = ClassUtils.getFieldVal(name, lhs);
        // The appended "#" makes an empty value compare as "#".
        String selling0 = characterParser.getSelling(fieldVal + "") + "#";
        String substring = selling0.substring(0, 1);
        String lsValue = substring.toUpperCase();

        Object fieldVal1 = ClassUtils.getFieldVal(name, rhs);
        String rsValue = (characterParser.getSelling(fieldVal1 + "") + "#").substring(0, 1).toUpperCase();
        // "@" sorts before everything, and "#" sorts after everything except another "#". Any
        // other pair uses string order, so "B" against "A" gives 1.
        if (lsValue.equals(rsValue)) {
            result = 0;
        } else if (lsValue.equals("@")
                || rsValue.equals("#")) {
            result = -1;
        } else if (lsValue.equals("#")
                || rsValue.equals("@")) {
            result = 1;
        } else {
            result = lsValue.compareTo(rsValue);
        }
        return result;
    }

}
