package com.lorvevan.libsmartcare.foodlens.main;

/**
 * Links the FoodLens main screen (the day's meal cards) and its presenter.
 */
public interface FoodLensMainContract {

    interface Presenter {
        /**
         * Asks to confirm deleting a meal; a card's delete button calls it.
         */
        void showDeleteFoodPopup();
    }
}
