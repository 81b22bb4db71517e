/*
 * Lets the user pick a food type (meal, snack or other) and a portion (a half, one or one and a
 * half servings) by tapping labels in two horizontal scroll strips. The choices live in foodType
 * and foodQty, which the presenter reads through the getters. initFoodType and initFoodQty each
 * store the value, reset every label in their strip, highlight the chosen one and scroll toward
 * it. onCreateView selects meal and half a serving first, then overrides them from
 * presenter.getResultData() when pageType is 1.
 */
package com.lorvevan.elvasense.main.addEvent.food;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.internal.Asserts;
import com.lorvevan.elvasense.R;
import com.lorvevan.elvasense.com.PHLib;
import com.lorvevan.elvasense.main.addEvent.AddEventContract;
import com.lorvevan.elvasense.main.manageNote.ViewHolder.ManageNoteResultDateVO;

public class FoodAddFragment extends Fragment implements AddEventContract.FoodFragmentView {
    private AddEventContract.Presenter presenter;
    private int pageType;
    /**
     * Written only by initFoodType, which is only called with 1, 2 or 9.
     */
    private int foodType;
    /**
     * Portion in servings, written only by initFoodQty.
     */
    private float foodQty;

    @BindView(R.id.tv_snack)
    TextView tv_snack;
    @BindView(R.id.tv_meal)
    TextView tv_meal;
    @BindView(R.id.tv_etc)
    TextView tv_etc;
    @BindView(R.id.tv_half)
    TextView tv_half;
    @BindView(R.id.tv_one_serving)
    TextView tv_one_serving;
    @BindView(R.id.tv_one_and_half_serving)
    TextView tv_one_and_half_serving;

    @BindView(R.id.hs_type)
    HorizontalScrollView hs_type;
    @BindView(R.id.hs_qty)
    HorizontalScrollView hs_qty;

    public FoodAddFragment(){

    }

    public FoodAddFragment(AddEventContract.Presenter presenter, int pageType){
        Asserts.checkNotNull(presenter, "Presenter is null");
        this.presenter = presenter;
        this.pageType = pageType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_food_add, container, false);
        ButterKnife.bind(this, v);
        presenter.setFoodFragmentView(this);

        // Defaults run first, so every label starts in a known state even when a prefill follows.
        initFoodType(1);
        initFoodQty(0.5F);

        if(pageType == 1){
            ManageNoteResultDateVO resultDateVO = presenter.getResultData();
            initView(resultDateVO);
        }

        return v;
    }

    /**
     * Unrecognized values fall back to the last option: type "3" becomes 9, and a portion of 2.0
     * becomes 1.5. The exact float comparisons hold because 0.5 and 1.0 are exactly representable.
     */
    private void initView(ManageNoteResultDateVO resultDateVO){
        String type = resultDateVO.getFoodType();
        if(type.equals(String.valueOf(1))){
            this.initFoodType(1);
        }else if(type.equalsIgnoreCase(String.valueOf(2))){
            this.initFoodType(2);
        }else{
            this.initFoodType(9);
        }

        float qty = resultDateVO.getFoodPortion();
        if(qty == 0.5F){
            this.initFoodQty(0.5F);
        }else if(qty == 1.0F) {
            this.initFoodQty(1.0F);
        }else{
            this.initFoodQty(1.5F);
        }
    }

    @Override
    public String getFoodType() {
        // Returns the code as text, for example "9" after clickOthers.
        return String.valueOf(this.foodType);
    }

    @Override
    public float getFoodQty() {
        return this.foodQty;
    }


    //==============================================
    //==============Event Listner===================
    //==============================================
    @OnClick(R.id.tv_etc)
    void clickOthers(){
        this.initFoodType(9);
    }

    @OnClick(R.id.tv_meal)
    void clickMeal(){
        this.initFoodType(1);
    }

    @OnClick(R.id.tv_snack)
    void clickAppetizer(){
        this.initFoodType(2);
    }

    @OnClick(R.id.tv_half)
    void clickHalf(){
        this.initFoodQty(0.5F);
    }

    @OnClick(R.id.tv_one_serving)
    void clickOne(){
        this.initFoodQty(1.0F);
    }

    @OnClick(R.id.tv_one_and_half_serving)
    void clickOneAndHalf(){
        this.initFoodQty(1.5F);
    }

    //==============================================
    //==============Method==========================
    //==============================================
    private void initFoodQty(float level){
        // The value is stored before the highlight. A level other than 0.5, 1.0 or 1.5 is still
        // kept, but it leaves every portion label unhighlighted.
        this.foodQty = level;
        this.initDefaultFoodQty();

        if(level == 0.5F) {
            this.initSelectFoodDetail(tv_half);
            // Scrolls the strip horizontally to the offset PHLib.goCenter computes for the chosen
            // label.
            hs_qty.smoothScrollTo(PHLib.goCenter(getActivity(), tv_half), 0);
        }
        else if(level == 1.0F) {
            this.initSelectFoodDetail(tv_one_serving);
            hs_qty.smoothScrollTo(PHLib.goCenter(getActivity(), tv_one_serving), 0);
        }
        else if(level == 1.5F) {
            this.initSelectFoodDetail(tv_one_and_half_serving);
            hs_qty.smoothScrollTo(PHLib.goCenter(getActivity(), tv_one_and_half_serving), 0);
        }
    }

    /**
     * Resetting all three first ensures that only the chosen label shows as selected.
     */
    private void initDefaultFoodQty() {
        tv_half.setBackground(null);
        tv_half.setTextColor(getResources().getColor(R.color.black_bcbfc6));
        tv_one_serving.setBackground(null);
        tv_one_serving.setTextColor(getResources().getColor(R.color.black_bcbfc6));
        tv_one_and_half_serving.setBackground(null);
        tv_one_and_half_serving.setTextColor(getResources().getColor(R.color.black_bcbfc6));
    }

    /**
     * Follows the same pattern as initFoodQty for the type strip; an unknown code is stored with
     * no label highlighted.
     */
    private void initFoodType(int type){
        this.foodType = type;
        this.initDefaultFoodType();

        switch(type){
            case 9: {
                this.initSelectFoodDetail(tv_etc);
                hs_type.smoothScrollTo(PHLib.goCenter(getActivity(), tv_etc), 0);
            } break;

            case 1: {
                this.initSelectFoodDetail(tv_meal);
                hs_type.smoothScrollTo(PHLib.goCenter(getActivity(), tv_meal), 0);
            } break;

            case 2: {
                this.initSelectFoodDetail(tv_snack);
                hs_type.smoothScrollTo(PHLib.goCenter(getActivity(), tv_snack), 0);
            } break;
        }
    }

    /**
     * The selected look is the layout_edge_circle_green_solid background with white text. The
     * reset methods restore a null background and the black_bcbfc6 colour.
     */
    private void initSelectFoodDetail(TextView tv_detail) {
        tv_detail.setBackground(getResources().getDrawable(R.drawable.layout_edge_circle_green_solid));
        tv_detail.setTextColor(getResources().getColor(R.color.white));
    }

    private void initDefaultFoodType() {
        tv_meal.setBackground(null);
        tv_meal.setTextColor(getResources().getColor(R.color.black_bcbfc6));
        tv_snack.setBackground(null);
        tv_snack.setTextColor(getResources().getColor(R.color.black_bcbfc6));
        tv_etc.setBackground(null);
        tv_etc.setTextColor(getResources().getColor(R.color.black_bcbfc6));
    }
}
