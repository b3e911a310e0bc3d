package com.lantenex.software.app.ui.bean

import android.graphics.drawable.Drawable

/**
 * One row of a menu or list: an icon (a Drawable or a drawable res id), a name, a text, a type
 * and a number. Each constructor fills only the fields its screen shows.
 */
class HomeIcon() {
    var icon: Drawable? = null
    var icon1: Int = 0
    var name: String = ""
    var content: String = ""
    var type: String = ""
    var num: Int = 0

    constructor(name: String) : this() {
        this.name = name
    }

    constructor(icon: Drawable?, name: String) : this(name) {
        this.icon = icon
    }

    constructor(icon1: Int, name: String, type: String) : this(name) {
        this.icon1 = icon1
        this.type = type
    }

    constructor(icon: Drawable?, name: String, content: String, num: Int) : this(icon, name) {
        this.content = content
        this.num = num
    }

    constructor(name: String, type: String, content: String?, num: Int) : this(name) {
        this.type = type
        this.content = content ?: ""
        this.num = num
    }
}
