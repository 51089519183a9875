/*
 * Base binding for a home drawer that holds a root layout, five ImageView fields and a ViewPager2,
 * each stored once in a final field by the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class HomeDrawerBinding extends ViewDataBinding {
  public final RelativeLayout drawerRoot;

  public final ImageView favImage;

  public final ImageView historyImage;

  public final ImageView homeImage;

  public final ImageView quitImage;

  public final ImageView settingsImage;

  public final ViewPager2 viewPager;

  public HomeDrawerBinding(Object _bindingComponent, View _root,
      RelativeLayout drawerRoot, ImageView favImage, ImageView historyImage, ImageView homeImage,
      ImageView quitImage, ImageView settingsImage, ViewPager2 viewPager) {
    // Zero observable fields, so only an explicit invalidateAll marks this binding dirty.
    super(_bindingComponent, _root, 0);
    this.drawerRoot = drawerRoot;
    this.favImage = favImage;
    this.historyImage = historyImage;
    this.homeImage = homeImage;
    this.quitImage = quitImage;
    this.settingsImage = settingsImage;
    this.viewPager = viewPager;
  }
}
