/*
 * Mutable record of ids, a count, text, tags, mentioned ids and times; only createTime and imgApks
 * start null.
 */
package com.lantenex.software.app.bean

class Jietu {
    var createTime: String? = null
    var id: Long = 0
    var imgApks: List<String>? = null
    var startCount: Int = 0
    var userId: Long = 0
    var atUserIds: List<Any> = ArrayList()
    var content :String  = ""
    var markTime :String  = ""
    var tags: List<String> = ArrayList()
    var talk :String  = ""
}
