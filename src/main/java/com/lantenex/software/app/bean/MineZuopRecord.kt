/*
 * Data class for one record, so equals, hashCode and copy use every constructor property; only
 * userInfoIds has a default.
 */
package com.lantenex.software.app.bean

data class MineZuopRecord(var content: String, var createTime: Any?,
                          var id: Long, var imgApks: List<String>, var markTime: String,
                          var startCount: Int, var tags: List<String>, var talk: String, var userId: String,
                          var userInfoIds: List<Long> = arrayListOf(),var img:String
)
