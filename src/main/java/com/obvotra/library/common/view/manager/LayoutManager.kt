package com.obvotra.library.common.view.manager

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Installs layout managers on RecyclerViews.
 */
class LayoutManager private constructor() {

    /** A vertical (or horizontal) list; returns the installed manager. */
    fun initRecyclerView(rv: RecyclerView, vertical: Boolean): LinearLayoutManager {
        val manager = LinearLayoutManager(rv.context, if (vertical) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)
        rv.layoutManager = manager
        return manager
    }

    /** A vertical grid of spanCount columns; returns the installed manager. */
    fun initRecyclerGrid(rv: RecyclerView, spanCount: Int): GridLayoutManager {
        val manager = GridLayoutManager(rv.context, spanCount)
        rv.layoutManager = manager
        return manager
    }

    companion object {
        @get:JvmName("instance")
        val instance: LayoutManager? = LayoutManager()

        fun getInstance(): LayoutManager? = instance
    }
}
