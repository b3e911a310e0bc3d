/*
 * Int constants for three kinds of hot item: single, images, recommend.
 */
package com.lantenex.software.app.ui.bean

object HotType {
    const val SINGLE = 1
    const val IMGS = 2
    const val RECOMMEND = 3
}
