/*
 * Single news item with an id plus content, time, link and title strings.
 */
package com.lantenex.software.app.bean

class LastSystemNews {
    var id: Long = 0
    var content :String  = ""
    var createTime :String  = ""
    var link :String  = ""
    var title :String  = ""
}
