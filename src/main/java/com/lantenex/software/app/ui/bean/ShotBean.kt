/*
 * Serializable item; the no-arg constructor keeps all defaults, while the second sets name, type
 * and resId.
 */
package com.lantenex.software.app.ui.bean

import java.io.Serializable

class ShotBean : Serializable {
    var select = false
    var name: String = ""

    var time: Long = 0
    var path: String = ""
    var type = 0
    var resId = 0

    constructor()

    constructor(name: String, type: Int, resId: Int) {
        this.name = name
        this.type = type
        this.resId = resId
    }
}
