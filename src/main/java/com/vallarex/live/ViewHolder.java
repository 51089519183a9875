package com.vallarex.live;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a row of the live kind and channel lists, kept in the row's tag.
 */
public class ViewHolder {
    public TextView firstTextV;
    public ImageView firstImgV;
    public ImageView imgV;
}
