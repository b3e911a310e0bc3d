package com.obvotra.library.common.view.xrecyclerview.onitemclick;

import android.view.View;

/**
 * Row tap of an XrecyclerAdapter: the tapped row's view and its adapter position.
 */
public interface ViewOnItemClick {
    void setOnItemClickListener(View view, int position);
}
