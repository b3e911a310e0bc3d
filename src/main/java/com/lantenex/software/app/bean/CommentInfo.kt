/*
 * Comment record joining four nullable nested objects with content and time strings that default
 * to empty.
 */
package com.lantenex.software.app.bean

class CommentInfo {
    var commentUserInfo: CommentUserInfo? = null
    var jietu: Jietu? = null
    var searchTarget: SearchTarget? = null
    var userInfo: UserInfo? = null
    var commentContent :String  = ""
    var content :String  = ""
    var createTime :String  = ""
    var commentTime :String  = ""
}
