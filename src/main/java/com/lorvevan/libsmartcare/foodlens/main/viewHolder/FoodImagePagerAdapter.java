/*
 * Supplies the pages of a ViewPager, one inflated image page per FoodVO. setImage stores the list,
 * getCount reports its size, and instantiateItem inflates a page, fills it through setData and
 * adds it to the container. The page view itself serves as the page key, so isViewFromObject
 * compares by identity and destroyItem removes that view.
 */
package com.lorvevan.libsmartcare.foodlens.main.viewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.libsmartcare.R;

import java.util.List;

public class FoodImagePagerAdapter extends PagerAdapter {


    private LayoutInflater inflater;

    private List<FoodVO> foodList;

    public FoodImagePagerAdapter(LayoutInflater inflater) {
        Asserts.checkNotNull(inflater,"LayoutInflater Is Null");

        this.inflater = inflater;

    }

    @Override
    public int getCount() {
        // Returns 0 until setImage gives a non-null list, so instantiateItem, and with it setData,
        // only runs once a list is set.
        return foodList == null ? 0 : foodList.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with no parent and added to the container by hand in the next
        // steps.
        View retInner = inflater.inflate(R.layout.viewpager_childview, null);

        setData(retInner,position);

        container.addView(retInner);

        return retInner;
    }

    private void setData(View view, int position) {

        ImageView iv_food = view.findViewById(R.id.iv_food);
        RelativeLayout rel_food_empty = view.findViewById(R.id.rel_food_empty);


        // With photos, the image is shown and the placeholder hidden; with none, or when the
        // entry's path is null or empty, the placeholder is shown instead.
        if( foodList.size() > 0) {

            rel_food_empty.setVisibility(View.GONE);
            iv_food.setVisibility(View.VISIBLE);

            String imagePath =  foodList.get(position).getImgPath();
            if (imagePath != null && imagePath.length() > 0) {
                Glide.with(view).load(imagePath).into(iv_food);
            } else {
                // No image path: show the empty placeholder instead
                rel_food_empty.setVisibility(View.VISIBLE);
                iv_food.setVisibility(View.GONE);
            }

        } else {
            rel_food_empty.setVisibility(View.VISIBLE);
            iv_food.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Does not notify the pager, so the caller must call notifyDataSetChanged or set the adapter
     * after this, as FoodViewHolder does.
     */
    public void setImage(List<FoodVO> arr) {
        foodList = arr;
    }
}
