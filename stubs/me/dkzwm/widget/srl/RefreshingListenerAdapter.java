// Stands in for SmoothRefreshLayout's me.dkzwm.widget.srl.RefreshingListenerAdapter (not served): an
// OnRefreshListener with both callbacks empty.
package me.dkzwm.widget.srl;

public abstract class RefreshingListenerAdapter implements SmoothRefreshLayout.OnRefreshListener {
    @Override
    public void onRefreshing() {
    }

    @Override
    public void onLoadingMore() {
    }
}
