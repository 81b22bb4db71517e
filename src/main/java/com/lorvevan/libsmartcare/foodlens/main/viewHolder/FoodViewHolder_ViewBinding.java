/*
 * Links the FoodViewHolder view fields to views in an item layout and releases them again. The
 * constructor looks up each view by id with a required, typed lookup and assigns it to the
 * matching field. unbind sets the target reference and every one of those fields back to null.
 * Since the target is cleared first, a second unbind call throws IllegalStateException.
 */
package com.lorvevan.libsmartcare.foodlens.main.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevan.libsmartcare.R;
import com.rd.PageIndicatorView;

import me.gujun.android.taggroup.TagGroup;

public class FoodViewHolder_ViewBinding implements Unbinder {
  private FoodViewHolder target;

  public FoodViewHolder_ViewBinding(FoodViewHolder target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a layout without one of these ids, or with a different
    // view class under it, fails when the binding is made.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tag_group = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tag_group'", TagGroup.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.tv_calorie = Utils.findRequiredViewAsType(source, R.id.tv_calorie, "field 'tv_calorie'", TextView.class);
    target.tv_total_calorie = Utils.findRequiredViewAsType(source, R.id.tv_total_calorie, "field 'tv_total_calorie'", TextView.class);
    target.tv_food_type = Utils.findRequiredViewAsType(source, R.id.tv_food_type, "field 'tv_food_type'", TextView.class);
    target.tv_qty_carbohydrate = Utils.findRequiredViewAsType(source, R.id.tv_qty_carbohydrate, "field 'tv_qty_carbohydrate'", TextView.class);
    target.tv_qty_protein = Utils.findRequiredViewAsType(source, R.id.tv_qty_protein, "field 'tv_qty_protein'", TextView.class);
    target.tv_qty_fat = Utils.findRequiredViewAsType(source, R.id.tv_qty_fat, "field 'tv_qty_fat'", TextView.class);
    target.rel_main = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'rel_main'", RelativeLayout.class);
    target.iv_food_time = Utils.findRequiredViewAsType(source, R.id.iv_food_time, "field 'iv_food_time'", ImageView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    FoodViewHolder target = this.target;
    // A null target means unbind already ran; throwing makes a repeated unbind fail loudly instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the item views, so any use after unbind
    // meets null fields.
    target.viewPager = null;
    target.tag_group = null;
    target.pageIndicatorView = null;
    target.tv_calorie = null;
    target.tv_total_calorie = null;
    target.tv_food_type = null;
    target.tv_qty_carbohydrate = null;
    target.tv_qty_protein = null;
    target.tv_qty_fat = null;
    target.rel_main = null;
    target.iv_food_time = null;
    target.iv_delete = null;
  }
}
