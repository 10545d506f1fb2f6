/*
 * Finds the index of the first province whose name equals the given one, and gives -1 for a null
 * or empty name or when nothing matches.
 */
package com.cydatix.hzty.util;

import com.cydatix.hzty.entity.ProvinceEntity;

import java.util.List;

public class ProvinceUtils {
    public static int getIndexOfProvince(List<ProvinceEntity> provinceEntities ,String proName){
        if(proName !=null && !proName.equals("")){
            for (int i=0;i<provinceEntities.size();i++){
                if(provinceEntities.get(i).getProvinceName().equals(proName)){
                    return i;
                }
            }
            return -1;
        }else{
            return -1;
        }
    }
}
