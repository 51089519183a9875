/*
 * Keeps one of several storage kinds in the untyped items field, chosen by the constructor: an
 * Object[] pool with last-in-first-out acquire and release, an int[] of slots, a growable long[],
 * a byte[] or an ArrayList of fragments. size counts entries for the pool, long and fragment
 * kinds, but is a bitmask of set slots for the int kind. Methods cast items to the type they
 * expect, so each must only be called on an object built for that kind. getInstance lazily creates
 * a shared fragment list, and clearFragments pops the back stack, drops the list and resets the
 * shared instance, so the next getInstance starts fresh.
 */
package app.focus;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.models.crvod.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import androidx.core.util.Pools;

/**
 * 按构造方式保存不同类型数据的容器：
 * 固定大小的对象池、long数组、int槽位数组或Fragment列表。<br/>
 * <b>WARNING：Releasing</b> an object already in the pool <b>will throw an
 * exception</b>, because it relies on linear search.
 */
public class ObjectPool implements Pools.Pool<Object> {
    public Object items;
    public int size;

    @Override
    public boolean release(Object object) {
        boolean added;
        // The linear scan covers only the filled part, so releasing an object twice throws, and
        // each release costs one check per pooled item.
        for(int i = 0; i < size; ++i) {
            if(((Object[]) items)[i] == object)
                throw new IllegalStateException("Already in the pool!");
        }

        Object[] objArray = (Object[]) items;
        // A full pool returns false and does not keep the object.
        if (size < objArray.length) {
            objArray[size++] = object;
            added = true;
        } else {
            added = false;
        }
        return added;
    }

    @Override
    public Object acquire() {
        if (size > 0) {
            Object[] objArray = (Object[]) items;
            // 取出最后一个对象，并清空该位置
            final int last = size - 1;
            Object result = objArray[last];
            objArray[last] = null;
            size--;
            return result;
        } else {
            return null;
        }
    }

    /**
     * Shared fragment list, built by getInstance and reset to null by clearFragments.
     */
    public static ObjectPool instance;

    /**
     * items must be an Object[] for release and acquire, and size must be the number of entries
     * already filled from index 0.
     */
    public ObjectPool(Object items, int size) {
        this.items = items;
        this.size = size;
    }

    public static ObjectPool getInstance() {
        if(instance == null) { // 双重检查
            synchronized (ObjectPool.class) {
                // ObjectPool(0) falls into initByKind's default case, so the shared instance is an
                // ArrayList of fragments.
                if(instance == null) instance = new ObjectPool(0);
            }
        }
        return instance;
    }

    public ObjectPool() {
        // Slot kind: ten int slots, with size starting at 0 as an empty bitmask.
        items = new int[10];
    }

    public ObjectPool(int len, int type) {
        initSized(len, type);
    }

    /**
     * 设置槽位的值，并在size中标记该槽位已设置
     */
    public void addInt(int i, int item) {
        if(i >= 0) {
            int[] array = (int[]) items;
            if(i < array.length) {
                // Bit i of size marks slot i as set; for example, addInt(7, 42) does size |= 128.
                // Indices past the array are ignored.
                int c = (1 << i);
                size |= c;
                array[i] = item;
            }
        }
    }

    public int getSlotOrMax() {
        // Reads slot 7 only when bit 7 (0b1000_0000) shows it was set; otherwise it returns
        // 0xFF_FF, which is 65535.
        if((size & 0b1000_0000) != 0) return ((int[]) items)[7];
        else return 0xFF_FF;
    }

    /**
     * 类型初始化
     * @param type: 对象类型
     */
    public ObjectPool(int type) {
        initByKind(type);
    }

    /**
     * 私有的初始化
     * @param type: 对象类型
     */
    private void initByKind(int type) {
        switch(type) {
            case 3: {// Long
                // Kind 3 starts a long array with room for 32 values, which addLong grows; kind 2
                // gives a 64-byte array; any other kind gives an empty fragment list.
                initSized(32, 3);
                break;
            }
            case 2: {// Byte
                items = new byte[64];
                break;
            }
            default:
                items = new ArrayList();
        }
    }

    private void initSized(int len, int kind) {
        switch (kind) {
            case 3: {
                items = new long[len];
                break;
            }
            case 2: {
                items = new byte[len];
                break;
            }
            default: {
                // Only the Object[] pool rejects a non-positive length; long and byte arrays are
                // built with len as given.
                if (len <= 0)
                    throw new IllegalArgumentException("The max pool size must be > 0");
                items = new Object[len];
            }
        }
    }

    /**********************************************************************************************/

    public void addLong(long item) {
        // When the array is full, capacity doubles before the write, so the 33rd value after 32
        // grows the array to 64.
        if(size == ((long[])items).length)
            items = Arrays.copyOf((long[]) items, size * 2);
        ((long[])items)[size++] = item;
    }

    public void addFragment(Fragment item) {
        // Null fragments and fragments already present (as found by equals) are skipped, so size
        // stays equal to the list length.
        if(item != null && !((ArrayList) items).contains(item)) {
            ((ArrayList) items).add(item);
            size++;
        }
        Objects.toString((ArrayList) items);
    }

    public Fragment popFragment() {
        if(size == 0) return null;
        // Returns the most recently added fragment without removing it, or null when none are
        // tracked.
        return (Fragment) ((ArrayList) items).get(size - 1);
    }

    public void removeFragment(Fragment item) {
        if(item != null && ((ArrayList) items).contains(item)) {
            ((ArrayList) items).remove(item);
            // size drops only when the fragment was actually in the list.
            size--;
        }
        Objects.toString((ArrayList) items);
    }

    /**
     * 清空Fragment
     */
    public void clearFragments(BaseActivity activity) {
        // Once items is null, a repeat call only clears instance.
        if((ArrayList) items != null) {
            FragmentManager fmManager = activity.getSupportFragmentManager();
            // Pops the fragment manager's back stack once per tracked fragment. A manager the
            // activity's destruction has destroyed keeps no back stack, so nothing is popped.
            for(;size-- > 0 && !fmManager.isDestroyed(); )
                fmManager.popBackStack();

            ((ArrayList) items).clear();
            // This object holds no list afterwards, so later fragment calls must go through a new
            // getInstance.
            items = null;
        }
        instance = null;
    }
}
