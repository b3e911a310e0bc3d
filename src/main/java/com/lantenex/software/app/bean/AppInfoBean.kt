/*
 * Mutable holder of an app name, package and five icon strings, each defaulting to empty.
 */
package com.lantenex.software.app.bean

class AppInfoBean {
    var iconImg: String = ""
    var icon2Img: String = ""
    var icon3Img: String = ""
    var icon4Img: String = ""
    var icon5Img: String = ""
    var name: String = ""
    var pkg: String = ""
}
