/*
 * Maps a Chinese weather description to its position in a fixed 34-entry table, as a zero-padded
 * two-digit string.
 */
package com.cydatix.hzty.util;

public class WeatherUtils {
    static String[] tags = new String[]{"晴", "多云","阴","阵雨","雷阵雨","雷阵雨伴有冰雹","雨夹雪","小雨","中雨","大雨","暴雨","大暴雨","特大暴雨",
            "阵雪","小雪","中雪","大雪","暴雪","雾","冻雨","沙尘暴","小到中雨","中到大雨","大到暴雨","暴雨到大暴雨",
            "大暴雨到特大暴雨","小到中雪","中到大雪","大到暴雪","浮尘","扬沙","强沙尘暴","霾","无"};
    // 返回天气在列表中的两位序号，找不到时返回最后一项
    public static String getTagByString(String tag){
        String result = null;
        for (int i=0; i<tags.length;i++){
            // Only exact matches count, and a null tag throws NullPointerException here. Example:
            // "阴" is entry 2 and gives "02"; no match gives "33".
            if(tag.equals(tags[i])){
                result = i>=10?i+"":"0"+i;
                return  result;
            }
        }
        // An unmatched tag returns the index of the last entry.
        return (tags.length - 1) + "";
    }
}
