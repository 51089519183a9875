/*
 * Binds each MAPP item to a home_app_item view. The name comes from the item and the icon from the
 * installed package it names. A new AppKeyListener on the root view reports key presses to
 * whatever onItemKeyListener is set when they arrive.
 */
package app.tvfocus;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.eth.ultra.tv.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallarex.MAPP;
import com.utils.AppMain;

import app.adapter.AdapterBase;
import listeners.ItemKeyListener;

public final class AppAdapter2 extends AdapterBase {
    public PackageManager packageManager = AppMain.ctx().getPackageManager();
    public ItemKeyListener onItemKeyListener;

    public AppAdapter2() {
        super(R.layout.home_app_item);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object obj) {
        MAPP app = (MAPP) obj;

        TextView nameView =holder.getView(R.id.app_name);
        ImageView iconView = holder.getView(R.id.app_icon);

        nameView.setText(app.getAppName());

        // getPackageInfo throws NameNotFoundException for a package that is not installed; the
        // icon is then cleared, so a recycled view does not keep another app's icon.
        try {
            android.content.pm.PackageInfo packageInfo = packageManager.getPackageInfo(app.getPackageName(), 0);
            Drawable drawable = packageInfo.applicationInfo.loadIcon(packageManager);
            iconView.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            iconView.setImageDrawable(null);
        }
        // A new listener is set on every bind, so a recycled view always reports the app it
        // currently shows.
        holder.getView(R.id.home_app_root_v).setOnKeyListener(new AppKeyListener(this,app));

    }

    public void setOnItemKeyListener(ItemKeyListener itemKeyListener) {
        this.onItemKeyListener = itemKeyListener;
    }

}
