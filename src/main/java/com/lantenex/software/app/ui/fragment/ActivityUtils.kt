package com.lantenex.software.app.ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object ActivityUtils {

    /** Shows fragment in the container containerId, in place of what was there. */
    fun replaceFramgent(fm: FragmentManager, fragment: Fragment, containerId: Int) {
        fm.beginTransaction().replace(containerId, fragment).commit()
    }
}
