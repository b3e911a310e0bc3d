/*
 * Callback contract reporting when the soft keyboard appears or disappears, with a height.
 */
package com.lantenex.software.app.common.utils

interface OnSoftKeyBoardChangeListener {
    fun keyBoardShow(height: Int)
    fun keyBoardHide(height: Int)
}
