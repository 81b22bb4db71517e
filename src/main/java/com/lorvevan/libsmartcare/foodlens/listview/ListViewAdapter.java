/*
 * Backs a ListView of recognized foods: addItem appends a ListViewItem built from an icon, title,
 * nutrition text and position text, clearItems empties the list, and getView fills a list_item row
 * for a position from that list. The adapter never calls notifyDataSetChanged itself, so callers
 * must do so after adding or clearing for the list to redraw.
 */
package com.lorvevan.libsmartcare.foodlens.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevan.libsmartcare.R;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {
  // Adapter 안의 아이템들을 저장하는 list
  private ArrayList<ListViewItem> listViewItemList = new ArrayList<ListViewItem>();

  public void clearItems(){
    listViewItemList.clear();
  }

  @Override
  public int getCount() {
    return listViewItemList.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final Context context = parent.getContext();

    // "list_item" Layout을 inflate하여 convertView 참조를 획득합니다.
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.list_item, parent, false);
    }

    // 화면에 표시될 View(Layout이 inflate 된)으로부터 위젯에 대한 참조 획득
    ImageView iconImageView = (ImageView) convertView.findViewById(R.id.img_food);
    TextView titleTextView = (TextView) convertView.findViewById(R.id.tv_foodname);
    TextView foodnutritionTextView = (TextView) convertView.findViewById(R.id.tv_food_nutrition_info);
    TextView foodpositionTextView = (TextView) convertView.findViewById(R.id.tv_food_position);

    // Data Set(listViewItemList)에서 position에 위치한 데이터 참조 획득
    ListViewItem listViewItem = listViewItemList.get(position);

    // 아이템 내 각 위젯에 데이터 반영
    iconImageView.setImageDrawable(listViewItem.getIcon());
    titleTextView.setText(listViewItem.getTitle());
    foodnutritionTextView.setText(listViewItem.getFoodNutrition());
    foodpositionTextView.setText(listViewItem.getFoodPosition());


    return convertView;
  }

  @Override
  public long getItemId(int position) {
    // Position doubles as the id, so after clearItems the same id refers to a different item.
    return position;
  }

  @Override
  public Object getItem(int position) {
    return listViewItemList.get(position);
  }

  public void addItem(final Drawable icon, final String title, final String foodNutrition, final String foodPosition) {
    ListViewItem item = new ListViewItem();

    // A null icon skips setIcon, leaving the item's icon at ListViewItem's initial value.
    if(icon != null) {
      item.setIcon(icon);
    }
    if(title != ""){
      item.setTitle(title);
    } else {
      item.setTitle("");
    }
    if(foodNutrition != ""){
      item.setFoodNutrition(foodNutrition);
    } else {
      item.setFoodNutrition("");
    }
    if(foodPosition != ""){
      item.setFoodPosition(foodPosition);
    } else {
      item.setFoodPosition("");
    }

    listViewItemList.add(item);
  }
}
