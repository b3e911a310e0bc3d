/*
 * Message summary with latest news and notice, six counters defaulting to zero and four last-item
 * strings.
 */
package com.lantenex.software.app.bean

class MessageInfoEntity {
    var lastSystemNews: LastSystemNews? = null
    /**
     * The notice reuses the LastSystemNews shape.
     */
    var lastSystemNotice: LastSystemNews? = null
    var newFollowMeCount: Int = 0
    var newStarMeCount: Int = 0
    var newSystemNewsCount: Int = 0
    var newSystemNoticeCount: Int = 0
    var newUserComment: Int = 0
    var newUserCommentAt: Int = 0
    var lastFollowMe :String  = ""
    var lastStarMe :String  = ""
    var lastUserComment :String  = ""
    var lastUserCommentAt :String  = ""
}
