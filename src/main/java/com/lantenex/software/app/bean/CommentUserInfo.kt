/*
 * Commenter profile with numeric gender and user id, plus avatar and name strings.
 */
package com.lantenex.software.app.bean

class CommentUserInfo {
    var gender: Int = 0
    var userId: Long = 0
    var avatar :String  = ""
    var idName :String  = ""
    var nickname :String  = ""
}
