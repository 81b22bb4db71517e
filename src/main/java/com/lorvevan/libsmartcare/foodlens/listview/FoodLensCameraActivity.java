package com.lorvevan.libsmartcare.foodlens.listview;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.lorvevan.libsmartcare.R;

import java.util.ArrayList;

/**
 * FoodLens screen: the food's title and the list of its foods (name, nutrition, position in the
 * photo), with buttons to take a photo, edit and run FoodLens. The foods come in the extras; the
 * FoodLens recognizer itself is not part of this app.
 */
public class FoodLensCameraActivity extends AppCompatActivity {
  public static final String EXTRA_FOOD_TITLE = "foodTitle";
  public static final String EXTRA_FOOD_NAMES = "foodNames";
  public static final String EXTRA_FOOD_NUTRITIONS = "foodNutritions";
  public static final String EXTRA_FOOD_POSITIONS = "foodPositions";
  public static final int REQUEST_CAMERA = 3001;

  TextView tv_food_title;

  private ListViewAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_foodlens_camera);
    ButterKnife.bind(this);

    adapter = new ListViewAdapter();
    ListView listView = (ListView) findViewById(R.id.lv_foodlens);
    listView.setAdapter(adapter);

    Intent intent = getIntent();
    String title = intent.getStringExtra(EXTRA_FOOD_TITLE);
    if (title != null) {
      tv_food_title.setText(title);
    }
    ArrayList<String> names = intent.getStringArrayListExtra(EXTRA_FOOD_NAMES);
    ArrayList<String> nutritions = intent.getStringArrayListExtra(EXTRA_FOOD_NUTRITIONS);
    ArrayList<String> positions = intent.getStringArrayListExtra(EXTRA_FOOD_POSITIONS);
    if (names != null) {
      for (int i = 0; i < names.size(); i++) {
        adapter.addItem(null, names.get(i),
                nutritions != null && i < nutritions.size() ? nutritions.get(i) : "",
                positions != null && i < positions.size() ? positions.get(i) : "");
      }
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Takes a photo of the food with the camera app.
   */
  void clickCamera() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (intent.resolveActivity(getPackageManager()) != null) {
      startActivityForResult(intent, REQUEST_CAMERA);
    } else {
      Toast.makeText(getApplicationContext(), R.string.foodlens_not_available, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Editing and running recognition need the FoodLens recognizer, which this app does not hold.
   */
  void clickEditMode() {
    Toast.makeText(getApplicationContext(), R.string.foodlens_not_available, Toast.LENGTH_SHORT).show();
  }

  void clickRunFoodLens() {
    Toast.makeText(getApplicationContext(), R.string.foodlens_not_available, Toast.LENGTH_SHORT).show();
  }
}
