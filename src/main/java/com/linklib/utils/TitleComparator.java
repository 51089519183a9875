package com.linklib.utils;

import com.melmeria.db.datas.TitleData;

import java.util.Comparator;

/**
 * Orders speech search titles by score, best first.
 */
public final class TitleComparator implements Comparator<TitleData> {
    public static final TitleComparator INSTANCE = new TitleComparator();

    @Override
    public int compare(TitleData a, TitleData b) {
        return Float.compare(b.getSecore(), a.getSecore());
    }
}
