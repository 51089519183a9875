/*
 * Stores a List<String> in one database column as its elements joined by ";" and rebuilds the list
 * by splitting on ";", as a greenDAO PropertyConverter.
 */
package com.models.vod.datas.db.converters;

import android.text.TextUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库类型转换配置类
 * 将List<String>对象转换成String
 */
public class List2StrConverter implements PropertyConverter<List<String>, String> {

    /**
     * 数据库的类型 string类型映射
     */
    public String convertToDatabaseValue(List<String> list) {
        int i = 0, size = 0;
        StringBuilder sb = new StringBuilder();
        if(list != null) size = list.size();
        // s is the last index: the loop appends each element but the last followed by ";", then
        // the last is appended alone, so ["a","b"] gives "a;b" and a null or empty list gives an
        // empty string.
        int s = size - 1;
        for (; i < s; i++) {
            sb.append(list.get(i)).append(";");
        }
        if (size > 0)
            sb.append(list.get(s));
        return sb.toString();
    }

    public List<String> convertToEntityProperty(String srcStr) {
        String[] strArr = null;
        // A null or empty string leaves strArr null, so an empty, non-null list is returned; "a;b"
        // yields ["a","b"].
        if (!TextUtils.isEmpty(srcStr)) strArr = srcStr.split(";");
        int i = 0;
        int len = strArr == null ? 0 : strArr.length;
        List<String> destArr = new ArrayList<>();
        for (; i < len; i++) {
            destArr.add(strArr[i]);
        }
        return destArr;
    }

}
