// SliderAnimations: part of the stand-in for the image slider library (com.smarteist.autoimageslider,
// which isn't served, see SliderView): the page transform animations a slider can be given.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
