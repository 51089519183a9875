package com.melmeria.datas;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import b8.LuceneIndex;

/**
 * A spoken title to search for, with the terms the index makes of it.
 */
public final class SearchTextObj {
    public final String text;
    public final List<String> tokens;

    public SearchTextObj(Context context, LuceneIndex index, String text) throws IOException {
        this.text = text;
        this.tokens = index == null ? new ArrayList<>() : index.tokens(text);
    }
}
