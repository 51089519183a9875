/*
 * Listens for focus moving anywhere in a view tree and formats a line naming the view that lost
 * focus and the view that gained it.
 */
package app.vod.favhistory;

import android.view.View;
import android.view.ViewTreeObserver;

public final class GlobalFocusLogger
  implements ViewTreeObserver.OnGlobalFocusChangeListener
{
  @Override
  public final void onGlobalFocusChanged(View paramView1, View paramView2)
  {
    String.format("onGlobalFocusChanged oldFocus=%s\nnewFocus=%s", new Object[] { paramView1, paramView2 });
  }
}
