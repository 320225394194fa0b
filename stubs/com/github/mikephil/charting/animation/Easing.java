// Easing: part of the stand-in for MPAndroidChart (a renderer that isn't served, see
// charts.PieChart): the easing options an animation names.
package com.github.mikephil.charting.animation;

public class Easing {

    private Easing() {
    }

    public enum EasingOption {
        EaseInOutQuad
    }
}
