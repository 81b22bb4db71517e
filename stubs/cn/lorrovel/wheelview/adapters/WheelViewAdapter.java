// Stand-in for the wheel picker (android-wheel) that the code imports under cn.lorrovel.wheelview; no registry serves it.
package cn.lorrovel.wheelview.adapters;

/** The items of a wheel, as text. */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
