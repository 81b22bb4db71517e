/*
 * One list row holding the display name, the ISO code and a checked flag that the presenter
 * toggles and the view holder reads.
 */
package com.lorvevan.elvasense.settings.country.data;

public class CountryData {

    private String country;
    private String countryCode;

    /**
     * This flag is the only field that changes after construction.
     */
    private boolean isChecked;

    public CountryData(String country, String countryCode, boolean isChecked) {
        this.country = country;
        this.countryCode = countryCode;
        this.isChecked = isChecked;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
