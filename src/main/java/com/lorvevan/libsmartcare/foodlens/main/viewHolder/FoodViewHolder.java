/*
 * Fills one meal card in a list from a FoodDailyVO and passes delete taps to the presenter. bind
 * styles the card by meal type and builds the photo pager with its page indicator. It then writes
 * the calorie and nutrient text, sets the food name tags and wires the delete button. The pager's
 * page listener is kept in a field so that the next bind of a reused holder can remove it. Only
 * then does it add a listener for the new data.
 */
package com.lorvevan.libsmartcare.foodlens.main.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.R2;
import com.lorvevan.libsmartcare.foodlens.main.FoodLensMainContract;
import com.lorvevan.libsmartcare.util.BaseRecyclerViewHolder;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.List;

import me.gujun.android.taggroup.TagGroup;

public class FoodViewHolder extends BaseRecyclerViewHolder<FoodDailyVO, FoodLensMainContract.Presenter> {

    @BindView(R2.id.viewPager)
    ViewPager viewPager;
    @BindView(R2.id.tag_group)
    TagGroup tag_group;
    @BindView(R2.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;

    @BindView(R2.id.tv_calorie)
    TextView tv_calorie;

    @BindView(R2.id.tv_total_calorie)
    TextView tv_total_calorie;
    @BindView(R2.id.tv_food_type)
    TextView tv_food_type;
    @BindView(R2.id.tv_qty_carbohydrate)
    TextView tv_qty_carbohydrate;
    @BindView(R2.id.tv_qty_protein)
    TextView tv_qty_protein;
    @BindView(R2.id.tv_qty_fat)
    TextView tv_qty_fat;

    @BindView(R2.id.rel_main)
    RelativeLayout rel_main;
    @BindView(R2.id.iv_food_time)
    ImageView iv_food_time;

    @BindView(R2.id.iv_delete)
    ImageView iv_delete;

    /**
     * The listener from the last bind; it must be removed before a new one is added, or a reused
     * row would keep updating tv_calorie from the earlier row's food list.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;


    public FoodViewHolder(Context context, View itemLayoutView) {
        super(context, itemLayoutView);
        // Fills the @BindView fields from the item layout; the binding lookups fail here if the
        // layout lacks one of these views.
        ButterKnife.bind(this, itemLayoutView);
    }

    @Override
    public void bind(FoodDailyVO data) {

        Asserts.checkNotNull(data, "Data is null");

        // Styling sets tv_total_calorie's color and setCalorie its text, so each bind rewrites
        // both.
        setMainColorAndImage(data);

        setViewPager(data);

        setCalorie(data);

        List<String> foodName = data.getFoodName();
        tag_group.setTags(foodName);

        setDelete(data);

    }

    private void setDelete(FoodDailyVO data) {
        iv_delete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes this row's meal, so the presenter knows which meal was tapped.
                        presenter.showDeleteFoodPopup(data);
                    }
                });
    }

    /**
     * The breakfast values are the defaults, so any foodType outside 0 to 3 gets breakfast
     * styling; for example foodType 2 gets the dinner background, card image, label and color.
     */
    private void setMainColorAndImage(FoodDailyVO data) {
        int foodType = data.getFoodType();
        int backgroundId = R.drawable.food_back_breakfast;
        int timeImgId = R.drawable.food_img_card1;
        int typeNameId = R.string.food_type_breakfast;
        int colorId = R.color.food_breakfast;

        switch (foodType) {
            case 0:
                backgroundId = R.drawable.food_back_breakfast;
                timeImgId = R.drawable.food_img_card1;
                typeNameId = R.string.food_type_breakfast;
                colorId = R.color.food_breakfast;
                break;
            case 1:
                backgroundId = R.drawable.food_back_lunch;
                timeImgId = R.drawable.food_img_card2;
                typeNameId = R.string.food_type_lunch;
                colorId = R.color.food_lunch;
                break;
            case 2:
                backgroundId = R.drawable.food_back_dinner;
                timeImgId = R.drawable.food_img_card3;
                typeNameId = R.string.food_type_dinner;
                colorId = R.color.food_dinner;
                break;
            case 3:
                backgroundId = R.drawable.food_back_snack;
                timeImgId = R.drawable.food_img_card4;
                typeNameId = R.string.food_type_snack;
                colorId = R.color.food_snack;
                break;
        }
        iv_food_time.setImageResource(timeImgId);
        rel_main.setBackground(context.getResources().getDrawable(backgroundId));
        tv_food_type.setText(context.getResources().getString(typeNameId));
        tv_total_calorie.setTextColor(context.getResources().getColor(colorId));
    }

    private void setCalorie(FoodDailyVO data) {
        // Numbers are written with a unit suffix: a total of 450 shows "450 kcal" and 30 g of
        // carbohydrate shows "30g".
        tv_total_calorie.setText(data.getTotalCalorie()+" kcal");
        tv_qty_carbohydrate.setText(data.getCarbohydrateQty()+"g");
        tv_qty_protein.setText(data.getProteinQty()+"g");
        tv_qty_fat.setText(data.getFatQty()+"g");
    }

    /**
     * With a null or empty food list the pager, indicator and calorie text are cleared, so a
     * recycled row does not keep the previous row's values.
     */
    private void setViewPager(FoodDailyVO data) {
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        List<FoodVO> foodList = data.getFoodList();
        if( foodList != null && foodList.size() > 0) {
            pageIndicatorView.setVisibility(View.VISIBLE);
            // A new adapter is made on each bind, so no page views are shared between rows.
            FoodImagePagerAdapter adapter = new FoodImagePagerAdapter(LayoutInflater.from(context));
            adapter.setImage(data.getFoodList());
            viewPager.setAdapter(adapter);

            // The listener captures this data; the one added by an earlier bind is removed above.
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override public void onPageSelected(int page) {
                    // The page index matches the food list index, so page 1 shows the calorie of
                    // the second FoodVO.
                    tv_calorie.setText(data.getFoodList().get(page).getCalorie()+" kcal");
                }

                @Override public void onPageScrollStateChanged(int arg0) {}
                @Override public void onPageScrolled(int arg0, float arg1, int arg2) {}
            };
            viewPager.addOnPageChangeListener(pageChangeListener);

            // Notifies after setImage and setAdapter so the pager lays out pages for the new list.
            adapter.notifyDataSetChanged();

            // Bound after the adapter is set so the indicator reads the current page count and
            // follows scrolling.
            pageIndicatorView.setViewPager(viewPager);
            pageIndicatorView.setRadius(4);
            pageIndicatorView.setSelectedColor(context.getResources().getColor(R.color.food_main_color));
            pageIndicatorView.setUnselectedColor(context.getResources().getColor(R.color.black_bcbfc6));
            pageIndicatorView.setAnimationType(AnimationType.WORM);

            // setAdapter does not fire onPageSelected for the first page, so its calorie is
            // written here directly.
            tv_calorie.setText(data.getFoodList().get(0).getCalorie()+" kcal");
            pageIndicatorView.setSelected(0);
        } else {
            // Clears the pages of a reused row so no earlier photos remain visible.
            viewPager.setAdapter(null);
            pageIndicatorView.setVisibility(View.INVISIBLE);
            tv_calorie.setText("");
        }

    }

}
