/*
 * Built empty and filled through setters, so every field starts null. SliderAdapter reads only
 * getImageUrl, so an item never given setImageUrl has a null URL.
 */
package app.lantenix.app.models;

/**
 * One page of the dashboard's announcement slider.
 */
public class SliderItem {

    private String title;
    private String description;
    private String imageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
