// PieDataSet: part of the stand-in for MPAndroidChart (a renderer that isn't served, see
// charts.PieChart): the entries of a pie chart with their label, colors and value text style.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private final String label;
    private float valueTextSize;
    private int valueTextColor;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }
}
