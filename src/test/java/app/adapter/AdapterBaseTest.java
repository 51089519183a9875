/*
 * Checks AdapterBase through a small subclass that binds each String item into vod_kind_item,
 * shown in a RecyclerView on a bare activity. The test sets items, replaces one, clicks a row and
 * clears the list, reading back the adapter's answers and the text the bound rows show.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.eth.ultra.tv.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdapterBaseTest {

    static final class KindNames extends AdapterBase<Object, BaseViewHolder> {
        KindNames() {
            super(R.layout.vod_kind_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            holder.<TextView>getView(R.id.kind_item_text).setText((String) item);
        }
    }

    private static String shown(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 400x800 binds the pending rows, so
        // findViewHolderForAdapterPosition finds a bound holder for these few items.
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.kind_item_text);
        return text.getText().toString();
    }

    @Test
    public void itemEditsReachTheListAndClicksTellTheirPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        KindNames adapter = new KindNames();
        list.setAdapter(adapter);
        activity.setContentView(list);

        adapter.setItems(Arrays.asList("News", "Sports", "Movies"));
        assertEquals("Sports", shown(list, 1));
        assertEquals(2, adapter.getItemPosition("Movies"));

        adapter.replaceItem(1, "Kids");
        assertEquals("Kids", shown(list, 1));
        assertEquals(-1, adapter.getItemPosition("Sports"));

        // A two-slot array lets the lambda record the adapter and the position it was called with.
        final Object[] clicked = new Object[2];
        adapter.setOnItemClickListener((a, view, position) -> {
            clicked[0] = a;
            clicked[1] = position;
        });
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Idling the main looper runs any click work that was posted, before the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(adapter, clicked[0]);
        assertEquals(2, clicked[1]);

        // null is taken as an empty list and does not throw.
        adapter.setItems(null);
        assertEquals(0, adapter.getItemCount());
    }
}
