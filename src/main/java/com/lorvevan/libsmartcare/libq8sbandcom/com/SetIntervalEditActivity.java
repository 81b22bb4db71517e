/*
 * Lets the user pick a minute interval on a wheel and hands it back to the calling screen as an
 * activity result. onCreate reads the "type" and "minute" extras. A type of 300 shows the fixed
 * intervalValueList; any other type shows a numeric 0 to 60 wheel. updateUI then moves the wheel
 * to the incoming minute. The save button and the menu item both lead to completed, which turns
 * the wheel position back into minutes and returns them with RESULT_OK. The back control closes
 * the screen without setting a result.
 */
package com.lorvevan.libsmartcare.libq8sbandcom.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.lorrovel.wheelview.WheelView;
import cn.lorrovel.wheelview.adapters.ArrayWheelAdapter;
import cn.lorrovel.wheelview.adapters.NumericWheelAdapter;

import com.lorvevan.libsmartcare.R;

public class SetIntervalEditActivity extends Activity {
    private static final String TAG = "SetTimeEditActivity";
    private WheelView mMinuteWheelView;
    private int mMinute = 0;
    private int mType = 0;

    /**
     * Interval choices in minutes. completed reads its answer from this array by wheel position,
     * so position 2 yields 90.
     */
    private Object[] intervalValueList = new Object[]{30,60,90,120,180,};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_interval_edit);



        // A missing extra defaults to 0, so an absent type selects the numeric wheel and an absent
        // minute takes the else branch in updateUI.
        if (getIntent() != null) {
            mType = getIntent().getIntExtra("type", 0);
            mMinute = getIntent().getIntExtra("minute", 0);

        }
        mMinuteWheelView = (WheelView) findViewById(R.id.minute_wheel_view);
        mMinuteWheelView.setVisibleItems(7);
        mMinuteWheelView.setWheelBackground(android.R.color.white);


        if (mType ==  300){
            ArrayWheelAdapter adapter = new ArrayWheelAdapter(this,intervalValueList);
            mMinuteWheelView.setViewAdapter(adapter);
        }else{
            // Shows the values 0 through 60 as two digits, for example 5 as "05".
            NumericWheelAdapter adapter = new NumericWheelAdapter(this, 0, 60, "%02d");
            mMinuteWheelView.setViewAdapter(adapter);
        }

        updateUI();
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completed();
            }
        });
        findViewById(R.id.rel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller's result as RESULT_CANCELED, so a
                // new interval is never reported.
                finish();
            }
        });
    }

    private void updateUI() {
        if (mMinute != 0) {
            // Type 300 selects the interval entry matching the given minutes, or the first one;
            // the 0 to 60 wheel selects the minute itself.
            int index =0;
            for(int i=0;i<intervalValueList.length;i++){
                // Entries are boxed Integers and are unboxed here for the comparison. For example,
                // mMinute 120 gives index 3, while 45 matches no entry and leaves index 0.
                int value = (int)intervalValueList[i];
                if (mMinute ==value ){
                    index=i;
                    break;
                }
            }

            mMinuteWheelView.setCurrentItem(mType == 300 ? index : mMinute);
        } else {
            // Only reached when no minute was passed in or the value passed was 0.
            mMinuteWheelView.setCurrentItem(30);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_text1);
        menuItem.setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text1) {
            completed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the selected position in intervalValueList (type 300) or takes the wheel's minute,
     * puts the value in the "minute" extra with RESULT_OK and closes the screen.
     */
    private void completed() {

        // The interval list gives its entry; the 0 to 60 wheel gives the minute it shows.
        mMinute = mType == 300 ? (int) intervalValueList[mMinuteWheelView.getCurrentItem()] : mMinuteWheelView.getCurrentItem();

        Intent intent = new Intent();
        intent.putExtra("minute", mMinute);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
