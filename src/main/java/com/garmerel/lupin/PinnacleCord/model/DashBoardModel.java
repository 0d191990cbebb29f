/*
 * Plain holder for one dashboard tile that is built in code, not parsed from JSON. It keeps an
 * image value, a display name and a colour value, all set through the constructor and readable or
 * replaceable through getters and setters.
 */
package com.garmerel.lupin.PinnacleCord.model;

public class DashBoardModel {

    /**
     * The two int fields hold whatever the caller passes in; nothing here resolves or checks them.
     * The fields are public as well as having accessors.
     */
    public int categoriesImage;
    public String categoriesName;
    public int categoriesColor;

    public DashBoardModel(int categoriesImage, String categoriesName, int categoriesColor) {
        this.categoriesImage = categoriesImage;
        this.categoriesName = categoriesName;
        this.categoriesColor = categoriesColor;
    }


    public int getCategoriesImage() {
        return categoriesImage;
    }

    public void setCategoriesImage(int categoriesImage) {
        this.categoriesImage = categoriesImage;
    }

    public String getCategoriesName() {
        return categoriesName;
    }

    public void setCategoriesName(String categoriesName) {
        this.categoriesName = categoriesName;
    }

    public int getCategoriesColor() {
        return categoriesColor;
    }

    public void setCategoriesColor(int categoriesColor) {
        this.categoriesColor = categoriesColor;
    }
}
