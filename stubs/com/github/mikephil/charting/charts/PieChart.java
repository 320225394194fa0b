// PieChart: a stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting), a chart
// renderer that isn't served. A plain view that keeps the settings and the data it is given
// (getData returns the data) and draws nothing of its own.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {

    private final Description description = new Description();
    private PieData data;
    private boolean usePercentValues;
    private boolean rotationEnabled = true;
    private float dragDecelerationFrictionCoef;
    private boolean drawEntryLabels = true;
    private float rotationAngle;
    private int noDataTextColor;
    private int centerTextColor;
    private boolean highlightPerTapEnabled = true;
    private int holeColor;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Nothing is animated here: the chart is simply redrawn. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }
}
