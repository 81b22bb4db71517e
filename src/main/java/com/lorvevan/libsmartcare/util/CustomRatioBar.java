/*
 * Draws a horizontal ratio bar. It inflates its layout into itself and looks up the child views
 * once inflation finishes. After fl_main is laid out, it sizes an inner view to
 * resultValue/maxValue of the container width and prints the name and value. The setters only
 * store values; they are read when the posted runnable runs, so they must be set before then to
 * show up.
 */
package com.lorvevan.libsmartcare.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevan.libsmartcare.R;

public class CustomRatioBar extends LinearLayout {

    private FrameLayout fl_main;
    private View view_ratio_parent;
    private View view_ratio_child;
    private TextView tv_nutrition_value;
    private TextView tv_nutrition_name;

    private int colorVal;
    private float resultValue;
    private float maxValue;
    private String nutritionName;

    public void setColorVal(int colorVal) {
        this.colorVal = colorVal;
    }

    public void setNutritionName(String nutritionName) {
        this.nutritionName = nutritionName;
    }

    public void setResultValue(float resultValue) {

        this.resultValue = resultValue;
    }
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public CustomRatioBar(Context context) {
        super(context);
        initView(context, null);
        // With no XML inflation nothing else triggers onFinishInflate, so this constructor calls
        // it itself; the attrs constructor relies on the framework calling it.
        onFinishInflate();
    }

    public CustomRatioBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.co_detail_linearbar, this);// 자기 자신을 대상으로 동작하도록 this, 상단 구현이 가능해짐.
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        fl_main = findViewById(R.id.fl_main);
        view_ratio_parent = findViewById(R.id.view_ratio_parent);
        view_ratio_child = findViewById(R.id.view_ratio_child);
        tv_nutrition_value = findViewById(R.id.tv_nutrition_value);
        tv_nutrition_name = findViewById(R.id.tv_nutrition_name);

        // Posting defers sizing until fl_main has been laid out; reading getWidth() right away
        // would give 0.
        fl_main.post(new Runnable() {
            @Override
            public void run() {
                setDetailBar();
            }
        });


    }

    private void setDetailBar() {

        float mainWidth = fl_main.getWidth();
        // Example: width 300, resultValue 50 and maxValue 200 give 300*50/200 = 75 px. With
        // maxValue 0 the float division yields Infinity or NaN, and the int casts below turn these
        // into Integer.MAX_VALUE or 0.
        float childWid= (mainWidth*  resultValue) /maxValue;

        // parent 세팅
        ViewGroup.LayoutParams paramsParent = view_ratio_parent.getLayoutParams();
        // The parent is stretched to the full measured width; the cast truncates toward zero.
        paramsParent.width = (int) mainWidth;
        view_ratio_parent.setLayoutParams(paramsParent);
        //child 세팅
        ViewGroup.LayoutParams paramsChild = view_ratio_child.getLayoutParams();
        paramsChild.width = (int) childWid;
        view_ratio_child.setLayoutParams(paramsChild);
        // colorVal is applied as a color int, not a resource id; its default 0 is fully
        // transparent.
        view_ratio_child.setBackgroundColor(colorVal);

        tv_nutrition_name.setText(nutritionName);
        // The floats use Java's default formatting, for example "50.0/200.0 kcal".
        tv_nutrition_value.setText(resultValue+"/"+ maxValue+" kcal");


    }
}
