// Stand-in for the wheel picker (android-wheel) that the code imports under cn.lorrovel.wheelview; no registry serves it.
package cn.lorrovel.wheelview.adapters;

import android.content.Context;

/** The items of an array, shown with toString(). */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        return item == null ? null : item.toString();
    }
}
