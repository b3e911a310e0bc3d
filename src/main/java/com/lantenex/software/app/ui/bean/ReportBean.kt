/*
 * Mutable report option with a display name and a selection flag.
 */
package com.lantenex.software.app.ui.bean

/**
 * 举报
 */
class ReportBean {
    var select = false
    var name: String = ""
}
