/*
 * Pairs a file path with a selection flag, unselected and empty by default.
 */
package com.lantenex.software.app.bean

class ShotBean {
    var select: Boolean=false
    var path: String=""
}
