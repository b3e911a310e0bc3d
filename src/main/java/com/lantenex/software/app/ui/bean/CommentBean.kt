/*
 * Plain holder for a comment; replyComments nests replies of the same type, and total with records
 * lets one instance carry a list of comments.
 */
package com.lantenex.software.app.ui.bean

class CommentBean {
    var avatar: String = ""
    var content: String = ""
    var commentCount: Int = 0
    var startCount: Int = 0
    var jietuId: String = ""
    var username: String = ""
    var createTime: String = ""
    var replyComments: MutableList<CommentBean>? = null
    var id: String = ""
    var baseCommentId: String = ""
    var replyCount: Int = 0
    var myStar: Boolean = false
    var userId: String = ""
    var total: Int = 0
    var records: MutableList<CommentBean>? = null
}
