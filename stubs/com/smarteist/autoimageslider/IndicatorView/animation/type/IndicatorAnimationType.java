// IndicatorAnimationType: part of the stand-in for the image slider library
// (com.smarteist.autoimageslider, which isn't served, see SliderView): the page indicator
// animations a slider can be given.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public enum IndicatorAnimationType {
    WORM
}
