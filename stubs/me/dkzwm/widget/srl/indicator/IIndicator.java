// Stands in for SmoothRefreshLayout's me.dkzwm.widget.srl.indicator.IIndicator (not served): how far
// the refresh view has been pulled.
package me.dkzwm.widget.srl.indicator;

public interface IIndicator {
    /** Pixels the header or footer is pulled out. */
    int getCurrentPos();

    /** getCurrentPos() over the distance that triggers a refresh. */
    float getCurrentPercentOfRefreshOffset();
}
