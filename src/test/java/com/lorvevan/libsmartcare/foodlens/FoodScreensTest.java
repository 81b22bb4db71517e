/*
 * Exercises the food-lens screens under Robolectric: the target screen's picker and validation,
 * the detail and camera screens with their title bars and list, and the FoodViewHolder meal card
 * bound to FoodDailyVO values. Robolectric builds and sets up the activities. The card is inflated
 * on its own and bound directly, with the presenter replaced by a test object that records delete
 * requests. The main looper is idled before clicks and after text changes so posted work runs, and
 * once more after every test.
 */
package com.lorvevan.libsmartcare.foodlens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorvevan.libsmartcare.R;
import com.lorvevan.libsmartcare.foodlens.detail.FoodDetailActivity;
import com.lorvevan.libsmartcare.foodlens.listview.FoodLensCameraActivity;
import com.lorvevan.libsmartcare.foodlens.main.FoodLensMainContract;
import com.lorvevan.libsmartcare.foodlens.main.viewHolder.FoodDailyVO;
import com.lorvevan.libsmartcare.foodlens.main.viewHolder.FoodVO;
import com.lorvevan.libsmartcare.foodlens.main.viewHolder.FoodViewHolder;
import com.lorvevan.libsmartcare.foodlens.target.FoodTargetActivity;
import com.lorvevan.libsmartcare.util.HorizontalCustomView;
import com.rd.PageIndicatorView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import me.gujun.android.taggroup.TagGroup;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FoodScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs what clicks left queued (ButterKnife re-enables clicks by a posted task). */
    @After
    public void runQueued() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void targetScreenTakesAPickedTargetAndRefusesAnEmptyOne() {
        // setup() runs the activity through create, start and resume, so views exist and the
        // initial target of 1900 is shown.
        FoodTargetActivity activity = Robolectric.buildActivity(FoodTargetActivity.class).setup().get();
        EditText calorie = activity.findViewById(R.id.et_calorie);
        assertEquals("1900", calorie.getText().toString());
        assertEquals(activity.getString(R.string.foodlens_target_title),
                ((TextView) activity.findViewById(R.id.view_title).findViewById(R.id.tv_title)).getText().toString());

        HorizontalCustomView picker = activity.findViewById(R.id.hp_target);
        // Moves the picker to item 2, then taps its centre with a plain click: down at time 0 and
        // up 50 ms later at the same point. After that the field shows 2100.
        picker.setSelectedItem(2);
        float x = picker.getWidth() / 2f;
        float y = picker.getHeight() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2100", calorie.getText().toString());
        // The cursor is placed at the end of the four-digit text.
        assertEquals(4, calorie.getSelectionStart());

        // Cleared to check the refusal: a toast with the error text, and the screen left open.
        calorie.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_ok).performClick();
        assertEquals(activity.getString(R.string.err_target_value), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        calorie.setText("2250");
        // This idle also runs the task that re-enables clicks after the previous one; without it
        // this second click would be dropped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_ok).performClick();
        // isFinishing shows the accepted value closed the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailAndCameraScreensShowTheGivenFood() {
        FoodDetailActivity detail = Robolectric.buildActivity(FoodDetailActivity.class).setup().get();
        View title = detail.findViewById(R.id.view_title);
        assertEquals(detail.getString(R.string.foodlens_detail_title), ((TextView) title.findViewById(R.id.tv_title)).getText().toString());
        // The detail title bar hides the close button and offers only back.
        assertEquals(View.GONE, title.findViewById(R.id.rel_close).getVisibility());
        // Runs posted work first so the back click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        title.findViewById(R.id.rel_back).performClick();
        assertTrue(detail.isFinishing());

        // The three list extras are parallel: index i of names, nutritions and positions describes
        // one food.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodLensCameraActivity.class)
                .putExtra(FoodLensCameraActivity.EXTRA_FOOD_TITLE, "Lunch plate")
                .putStringArrayListExtra(FoodLensCameraActivity.EXTRA_FOOD_NAMES, new ArrayList<>(Arrays.asList("Rice", "Kimchi")))
                .putStringArrayListExtra(FoodLensCameraActivity.EXTRA_FOOD_NUTRITIONS, new ArrayList<>(Arrays.asList("C 62% P 8% F 2%", "C 40% P 20% F 5%")))
                .putStringArrayListExtra(FoodLensCameraActivity.EXTRA_FOOD_POSITIONS, new ArrayList<>(Arrays.asList("left", "right")));
        ActivityController<FoodLensCameraActivity> controller = Robolectric.buildActivity(FoodLensCameraActivity.class, intent).setup();
        FoodLensCameraActivity camera = controller.get();
        assertEquals("Lunch plate", ((TextView) camera.findViewById(R.id.tv_food_title)).getText().toString());
        ListView list = camera.findViewById(R.id.lv_foodlens);
        assertEquals(2, list.getAdapter().getCount());
        // getView for index 1 binds the second entry of each list into a new row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Kimchi", ((TextView) row.findViewById(R.id.tv_foodname)).getText().toString());
        assertEquals("C 40% P 20% F 5%", ((TextView) row.findViewById(R.id.tv_food_nutrition_info)).getText().toString());
        assertEquals("right", ((TextView) row.findViewById(R.id.tv_food_position)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.btn_run_foodlens).performClick();
        // Clicking run shows the not-available message as a toast.
        assertEquals(camera.getString(R.string.foodlens_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mealCardShowsTypeCaloriesNutrientsPhotosAndNames() throws Exception {
        // A real 4x3 PNG on disk gives the card's image loading a file to decode; the width
        // checked later proves the image came from here.
        File photo = folder.newFile("rice.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The theme is set before inflating, since the card's layout is inflated with the
        // application as its context.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FrameLayout parent = new FrameLayout(app);
        View item = LayoutInflater.from(app).inflate(R.layout.foodlens_item_food, parent, false);
        FoodViewHolder holder = new FoodViewHolder(app, item);
        boolean[] deleteAsked = {false};
        // Records the delete request instead of showing a popup.
        holder.setPresenter(new FoodLensMainContract.Presenter() {
            @Override
            public void showDeleteFoodPopup(FoodDailyVO meal) {
                deleteAsked[0] = true;
            }
        });

        // Type 1 with totals of 650 kcal, 80, 25 and 18 g. The first food has a photo and 420
        // kcal, the second has an empty path and 230 kcal, and there are two names.
        holder.bind(new FoodDailyVO(1, 650, 80, 25, 18,
                Arrays.asList(new FoodVO(photo.getPath(), "420"), new FoodVO("", "230")),
                Arrays.asList("Rice", "Soup")));

        // Type 1 is shown as the lunch label and sets the colour of the total calorie text.
        assertEquals(app.getString(R.string.food_type_lunch), ((TextView) item.findViewById(R.id.tv_food_type)).getText().toString());
        assertEquals("650 kcal", ((TextView) item.findViewById(R.id.tv_total_calorie)).getText().toString());
        assertEquals(app.getColor(R.color.food_lunch), ((TextView) item.findViewById(R.id.tv_total_calorie)).getCurrentTextColor());
        assertEquals("80g", ((TextView) item.findViewById(R.id.tv_qty_carbohydrate)).getText().toString());
        assertEquals("25g", ((TextView) item.findViewById(R.id.tv_qty_protein)).getText().toString());
        assertEquals("18g", ((TextView) item.findViewById(R.id.tv_qty_fat)).getText().toString());
        // tv_calorie shows the food on the current page, which is page 0 at first.
        assertEquals("420 kcal", ((TextView) item.findViewById(R.id.tv_calorie)).getText().toString());
        // One tag per name.
        assertEquals(2, ((TagGroup) item.findViewById(R.id.tag_group)).getTags().length);

        ViewPager pager = item.findViewById(R.id.viewPager);
        PageIndicatorView indicator = item.findViewById(R.id.pageIndicatorView);
        // instantiateItem builds the page view directly from the adapter.
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        ImageView image = page.findViewById(R.id.iv_food);
        // The image loads asynchronously. The loop runs up to 50 rounds of a 20 ms real sleep plus
        // 20 ms of looper time, about one second at most, until a BitmapDrawable appears.
        for (int i = 0; i < 50 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(image.getDrawable());
        // A width of 4 shows the drawable is the decoded test PNG.
        assertEquals(4, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        View emptyPage = (View) pager.getAdapter().instantiateItem(pager, 1);
        // An empty photo path gives the empty-state view on its page.
        assertEquals(View.VISIBLE, emptyPage.findViewById(R.id.rel_food_empty).getVisibility());

        // Changing page updates the calorie text to the second food and moves the indicator to 1.
        pager.setCurrentItem(1);
        assertEquals("230 kcal", ((TextView) item.findViewById(R.id.tv_calorie)).getText().toString());
        assertEquals(1, indicator.getSelection());

        item.findViewById(R.id.iv_delete).performClick();
        assertTrue(deleteAsked[0]);
    }

    @Test
    public void deleteOnARecycledMealCardNamesItsCurrentMeal() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        View item = LayoutInflater.from(app).inflate(R.layout.foodlens_item_food, new FrameLayout(app), false);
        FoodViewHolder holder = new FoodViewHolder(app, item);
        FoodDailyVO[] asked = {null};
        // Presenter has a single method, so a lambda can record which meal the delete request
        // names.
        holder.setPresenter(meal -> asked[0] = meal);
        FoodDailyVO lunch = new FoodDailyVO(1, 650, 80, 25, 18, Arrays.asList(new FoodVO("", "650")), Arrays.asList("Rice"));

        // The first bind wires the card to the toast meal. After rebinding, delete must name the
        // lunch object itself, checked by identity.
        holder.bind(new FoodDailyVO(0, 300, 40, 10, 5, Arrays.asList(new FoodVO("", "300")), Arrays.asList("Toast")));
        holder.bind(lunch);
        item.findViewById(R.id.iv_delete).performClick();

        assertSame(lunch, asked[0]);
    }

    @Test
    public void recycledMealCardShowsOnlyTheNewMeal() {
        Application app = RuntimeEnvironment.getApplication();
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        View item = LayoutInflater.from(app).inflate(R.layout.foodlens_item_food, new FrameLayout(app), false);
        FoodViewHolder holder = new FoodViewHolder(app, item);
        TextView calorie = item.findViewById(R.id.tv_calorie);
        ViewPager pager = item.findViewById(R.id.viewPager);

        // Binding a one-food meal and then a two-food meal checks that switching to page 1 shows
        // 230 from the newer meal.
        holder.bind(new FoodDailyVO(0, 300, 40, 10, 5, Arrays.asList(new FoodVO("", "300")), Arrays.asList("Toast")));
        holder.bind(new FoodDailyVO(1, 650, 80, 25, 18,
                Arrays.asList(new FoodVO("", "420"), new FoodVO("", "230")), Arrays.asList("Rice", "Soup")));
        pager.setCurrentItem(1);
        assertEquals("230 kcal", calorie.getText().toString());

        // A meal with no foods must clear what the card showed. The calorie text becomes empty,
        // and the pager shows no pages, either by having no adapter or one with zero items.
        holder.bind(new FoodDailyVO(2, 0, 0, 0, 0, new ArrayList<FoodVO>(), new ArrayList<String>()));
        assertEquals("", calorie.getText().toString());
        assertTrue(pager.getAdapter() == null || pager.getAdapter().getCount() == 0);
    }
}
