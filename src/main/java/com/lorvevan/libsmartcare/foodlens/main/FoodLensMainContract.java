package com.lorvevan.libsmartcare.foodlens.main;

import com.lorvevan.libsmartcare.foodlens.main.viewHolder.FoodDailyVO;

/**
 * Links the FoodLens main screen (the day's meal cards) and its presenter.
 */
public interface FoodLensMainContract {

    interface Presenter {
        /**
         * Asks to confirm deleting the given meal; a card's delete button calls it with its meal.
         */
        void showDeleteFoodPopup(FoodDailyVO meal);
    }
}
