// PieData: part of the stand-in for MPAndroidChart (a renderer that isn't served, see
// charts.PieChart): the data of a pie chart, one data set and how its values are shown.
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;
    private int valueTextColor;
    private boolean drawValues = true;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
