// PieEntry: part of the stand-in for MPAndroidChart (a renderer that isn't served, see
// charts.PieChart): one slice, its value and label.
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;
    private final String label;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }
}
