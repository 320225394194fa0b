// Description: part of the stand-in for MPAndroidChart (a renderer that isn't served, see
// charts.PieChart): the chart's description label, which can be switched off.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
