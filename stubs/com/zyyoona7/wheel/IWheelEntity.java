// Stands in for WheelView's com.zyyoona7.wheel.IWheelEntity (not served): an item that gives the text
// a wheel shows for it.
package com.zyyoona7.wheel;

public interface IWheelEntity {
    String getWheelText();
}
