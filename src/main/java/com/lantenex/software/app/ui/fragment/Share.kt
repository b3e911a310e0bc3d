package com.lantenex.software.app.ui.fragment

/** What the share panel shares, and the names of its share targets by slot. */
object Share {
    /** Someone's post image, with its text. */
    const val OTHERS_IMG = 1

    /** The share targets in the order of ShareEditKt's fragment slots. */
    val TARGETS = arrayOf("微信好友", "QQ好友", "QQ空间", "朋友圈")
}
