/*
 * Mutable per-app record of counts, a deleted flag, icons, text and times.
 */
package com.lantenex.software.app.bean

class AppShareStats {
    var shareCount: Int = 0
    var deleted: Boolean = false
    var iconImg: String = ""
    var icon2Img: String = ""
    var icon3Img: String = ""
    var icon4Img: String = ""
    var jietuCount: Int = 0
    var name: String = ""
    /**
     * Nullable like talk, yet defaults to an empty string.
     */
    var pkg: String? = ""
    var createTime: String = ""
    var talk: String? = ""
    var tag: String = ""
    var userCount: Int = 0
    var userId: Int = 0
    var markDate: Long = 0
}
