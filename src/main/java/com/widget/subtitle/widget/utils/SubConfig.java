/*
 * Holds the subtitle display settings as strings: margin, a top-or-bottom flag, width type,
 * background colour and transparency, and font colour and size. Instances move between components
 * as Parcelables, with writeToParcel and the Parcel constructor handling the same seven fields in
 * one fixed order. verifyAndModifyParams must run before SubHelper applies the values, because it
 * replaces missing or unknown entries with defaults taken from string-array resources through
 * verifyAndGetDefault.
 */
package com.widget.subtitle.widget.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.eth.ultra.tv.R;

public class SubConfig implements Parcelable {
    /**
     * createFromParcel delegates to the Parcel constructor, so unparcelling always reads the
     * fields in the order writeToParcel wrote them.
     */
    public static final Creator<SubConfig> CREATOR = new Creator<SubConfig>() {
        @Override
        public SubConfig createFromParcel(Parcel in) {
            return new SubConfig(in);
        }

        @Override
        public SubConfig[] newArray(int size) {
            return new SubConfig[size];
        }
    };
    private static final String TAG = "SubConfig";
    /**
     * Integer text; SubHelper applies it as the top or bottom layout margin, depending on gravity.
     */
    private String margin;
    /**
     * SubHelper reads this with Boolean.parseBoolean: "true" places subtitles at the top, and any
     * other text places them at the bottom.
     */
    private String gravity;
    /**
     * SubHelper treats a match with the first entry of sub_adjustment_width_val_arr as full width
     * and anything else as wrap-content.
     */
    private String widthType;
    private String backgroundColor;//背景颜色
    /**
     * Percentage text; SubHelper strips "%" and scales 0–100 onto an alpha of 0–255.
     */
    private String backgroundTransparency;//背景透明度
    private String fontColor;//字体颜色
    private String fontSize;//字体大小

    public SubConfig() {
    }

    /**
     * Returns param when it equals an entry of valArr, otherwise valArr[defIdx]; a negative defIdx
     * selects the last entry. For example, with a four-entry array and defIdx -1, an empty or
     * unknown param yields valArr[3].
     */
    private static String verifyAndGetDefault(String param, String[] valArr, int defIdx) {
        String result;
        if (TextUtils.isEmpty(param)) {
            result = null;
        } else {
            result = null;
            for (String val : valArr) {
                if (param.equals(val)) {
                    result = param;
                    break;
                }
            }
        }
        if (result == null) {
            int idx = defIdx;
            if (idx < 0) {
                idx = valArr.length - 1;
            }
            result = valArr[idx];
        }
        return result;
    }

    @Override
    public String toString() {
        return "SubConfig{" +
                "margin='" + margin + '\'' +
                ", gravity='" + gravity + '\'' +
                ", widthType='" + widthType + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", backgroundTransparency='" + backgroundTransparency + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", fontSize='" + fontSize + '\'' +
                '}';
    }

    /**
     * Fills defaults in place: a null or non-integer margin becomes "0", and an empty gravity
     * becomes "false". A non-empty gravity is kept unchanged whatever its text, because
     * parseBoolean only interprets it. Each list-type field is then checked against its resource
     * array, with default indices of 0 for width, the last entry for background colour, 3 for
     * transparency, 0 for font colour and 2 for font size.
     */
    public void verifyAndModifyParams(Context context) {
        try {
            Integer.parseInt(margin);
        } catch (Exception e) {
            margin = "0";
        }
        try {
            if (TextUtils.isEmpty(gravity)) {
                gravity = "false";
            } else {
                Boolean.parseBoolean(gravity);
            }
        } catch (Exception e) {
            gravity = "false";
        }
        Resources rs = context.getResources();
        widthType = verifyAndGetDefault(widthType, rs.getStringArray(R.array.sub_adjustment_width_val_arr), 0);
        backgroundColor = verifyAndGetDefault(backgroundColor, rs.getStringArray(R.array.sub_background_color_val_arr), -1);
        backgroundTransparency = verifyAndGetDefault(backgroundTransparency, rs.getStringArray(R.array.sub_background_transparency_val_arr), 3);
        fontColor = verifyAndGetDefault(fontColor, rs.getStringArray(R.array.sub_font_color_val_arr), 0);
        fontSize = verifyAndGetDefault(fontSize, rs.getStringArray(R.array.sub_font_size_val_arr), 2);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in SubConfig(Parcel), since Parcel values are
        // read back by position.
        dest.writeString(margin);
        dest.writeString(gravity);
        dest.writeString(widthType);
        dest.writeString(backgroundColor);
        dest.writeString(backgroundTransparency);
        dest.writeString(fontColor);
        dest.writeString(fontSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SubConfig(Parcel in) {
        margin = in.readString();
        gravity = in.readString();
        widthType = in.readString();
        backgroundColor = in.readString();
        backgroundTransparency = in.readString();
        fontColor = in.readString();
        fontSize = in.readString();
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundTransparency() {
        return backgroundTransparency;
    }

    public void setBackgroundTransparency(String backgroundTransparency) {
        this.backgroundTransparency = backgroundTransparency;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getGravity() {
        return gravity;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getWidthType() {
        return widthType;
    }

    public void setWidthType(String widthType) {
        this.widthType = widthType;
    }
}
