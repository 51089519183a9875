/*
 * Focus listener for one KindBean item view. Each gain or loss of focus is passed, with the item's
 * adapter position looked up at that moment, to the adapter's onItemFocusListener, which is read
 * per event; while that listener is null nothing happens.
 */
package app.tvfocus;

import android.view.View;

import com.models.vod.datas.KindBean;

import listeners.OnItemFocusChangeListener;

public final class KindBeanFocusListener implements View.OnFocusChangeListener {

    public final KindBeanAdapter adapter;
    public final KindBean bean;

    @Override
    public final void onFocusChange(View view, boolean isFocus) {
        KindBeanAdapter beanAdapter = adapter;
        if (beanAdapter.onItemFocusListener != null) {
            KindBeanAdapter adapter2 = beanAdapter;
            int position = adapter2.getItemPosition(bean);
            OnItemFocusChangeListener onItemFocusChangeListener = beanAdapter.onItemFocusListener;
            onItemFocusChangeListener.onItemFocusChange(view, position, isFocus);
        }
    }

    public KindBeanFocusListener(KindBeanAdapter kindBeanAdapter, KindBean kindBean) {
        adapter = kindBeanAdapter;
        bean = kindBean;
    }
}
