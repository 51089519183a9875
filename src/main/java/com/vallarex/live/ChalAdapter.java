/*
 * Binds a list of Chal items into rows of R.layout.epg_item, showing the item's number and name, a
 * play-tag image and an icon loaded through Glide. The play tag is visible only on the row whose
 * item name equals the name passed to setCurName. Rows are recycled through a ViewHolder kept in
 * the row view's tag. The icon ImageView's own tag holds the MImageTarget of its last load, so
 * getView can release that target before starting a new load into a reused row. Binding is skipped
 * while the parent MListView has skipBinding set.
 */
package com.vallarex.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.eth.ultra.tv.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.views.MListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChalAdapter extends BaseAdapter {

    /**
     * Never null after construction, because a null list passed in is replaced by an empty one.
     */
    private List<Chal> chals;

    /**
     * Current channel name; a row whose item name equals it shows the play tag.
     */
    private String name;

    /**
     * Shared by all rows and cleared with setLength(0) before each row's text is built.
     */
    private StringBuilder stringBuilder = new StringBuilder();

    public void setCurName(String name) {
        this.name = name;
    }

    /**
     * Glide target that holds its ImageView weakly so a pending load does not pin a recycled row;
     * release clears the reference, so a result arriving later finds no view and is dropped.
     */
    public static class MImageTarget extends SimpleTarget<Drawable> {
        private WeakReference<ImageView> reference;

        public MImageTarget(ImageView imageView) {
            reference = new WeakReference<>(imageView);
        }

        public void release() {
            reference.clear();
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {}
        /**
         * On failure the app icon is shown with FIT_CENTER, so it keeps its proportions inside the
         * view.
         */
        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            ImageView imageView = this.reference.get();
            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.mipmap.app_icon);
            }
        }
        /**
         * A loaded icon is stretched to fill the view with FIT_XY.
         */
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            ImageView imageView = this.reference.get();
            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageDrawable(resource);
            }
        }
        @Override
        public void onLoadCleared(Drawable placeholder) {}
        /**
         * The request is not stored, so getRequest below always returns null.
         */
        @Override
        public void setRequest(Request request) {}
        @Override
        public Request getRequest() {return null;}
        @Override
        public void onStart() {}
        @Override
        public void onStop() {}
        @Override
        public void onDestroy() {}

        @Override
        public void removeCallback(SizeReadyCallback cb) { }
    }


    public ChalAdapter(List<Chal> chals) {
        this.chals = chals;
        if(this.chals==null) {
            this.chals = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return this.chals.size();
    }

    @Override
    public Object getItem(int i) {
        return this.chals.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever items move.
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 通过ViewHolder优化ListView,避免多次调用findViewById()
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.epg_item, null);
            holder.firstImgV = convertView.findViewById(R.id.imgPlayTag);
            holder.firstTextV = convertView.findViewById(R.id.channelName);
            holder.imgV = convertView.findViewById(R.id.channelImg);
            convertView.setTag(holder);
        } else {
            // Recycled row: the previous icon load, if any, is cut off from this ImageView before
            // the image is cleared, so a late result cannot overwrite the new item's icon.
            holder = (ViewHolder) convertView.getTag();
            MImageTarget mImageTarget = (MImageTarget) holder.imgV.getTag();
            if(mImageTarget!=null) {
                MLog.e("ChalAdapter", "have old glide request, release");
                mImageTarget.release();
            }
            holder.imgV.setTag(null);
            holder.imgV.setImageDrawable(null);
        }

        // The parent must be an MListView; while skipBinding is set, the row is returned unbound
        // and a recycled row keeps its old text with an empty image.
        if(((MListView)parent).skipBinding) {
            return convertView;
        }
        Chal item = this.chals.get(position);
        stringBuilder.setLength(0);
        // An id of 0 becomes an empty string, so id 7 named News shows "7 News" and id 0 shows "
        // News" with a leading space.
        holder.firstTextV.setText(
                stringBuilder.append(item.getId() == 0 ? "" : item.getId()).append(" ").append(item.getName()));

        // A null or empty current name hides the tag on every row; otherwise only an exact equals
        // match shows it.
        if(TextUtils.isEmpty(name) || !name.equals(item.getName())) {
            holder.firstImgV.setVisibility(View.INVISIBLE);
        }
        else {
            holder.firstImgV.setVisibility(View.VISIBLE);
        }

        String iconUrl = item.getIcon();
        if(!TextUtils.isEmpty(iconUrl)) {
            // A URL not starting with http is treated as relative and prefixed with HostUtil's
            // current data host, e.g. "/img/a.png" becomes that host followed by "/img/a.png".
            if(!iconUrl.startsWith("http")) {
                StringBuilder iconUrlCache = new StringBuilder();
                iconUrlCache.delete(0, iconUrlCache.length());
                iconUrlCache.append(iconUrl);
                iconUrlCache.insert(0, HostUtil.Ins().getCurDataHost());
                iconUrl = iconUrlCache.toString();
            }
        }
        Context ctx = convertView.getContext();
        // The new target goes into the ImageView's tag so the next recycle of this row can release
        // it.
        MImageTarget mImageTarget = new MImageTarget(holder.imgV);
        holder.imgV.setTag(mImageTarget);
        // An empty icon URL is still handed to load; DiskCacheStrategy.ALL caches both the source
        // data and the decoded result.
        RequestBuilder<Drawable> requestBuilder = (RequestBuilder<Drawable>) Glide.with(ctx).load(iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.into(mImageTarget);

        return convertView;
    }
}
