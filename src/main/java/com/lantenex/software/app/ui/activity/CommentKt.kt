/*
 * Shows the comments for one post, passed in as a HotBean, and lets the user write a comment that
 * mentions friends. The Comment widget loads and sends the comments. Tapping @ opens FriendKt for
 * a result, and onActivityResult merges the chosen friends into mFriendList and inserts a mention
 * span for each new one. Deleting a mention removes that friend from the list, and after a comment
 * is added the count event is posted and the list is reset.
 */
package com.lantenex.software.app.ui.activity

import android.content.Intent
import android.os.Bundle

import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.toastCustom
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.bean.FriendBean
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.widget.Comment
import com.lantenex.software.app.ui.widget.MsgEditText
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.ToUIEvent

import kotlinx.android.synthetic.main.activity_comment_kt.*

import org.jetbrains.anko.internals.AnkoInternals

class CommentKt : BaseKt() {
    /**
     * Friends mentioned in the current draft, kept as one entry per userId. The list is handed to
     * the Comment widget and cleared after each posted comment.
     */
    val mFriendList: MutableList<FriendBean> = mutableListOf()
    override fun initData() {
        // A missing extra, or one that is not a HotBean, throws here, so the screen needs
        // commentBeanKey to open.
        val bean = intent?.getSerializableExtra("commentBeanKey")!! as HotBean

        comment.setBean(bean)
        comment.getCommentList()
        comment.setSoftListener()
        comment.setAddCommentListener(object : Comment.AddCommentListener {
            override fun finish() {

                // This needs bean.jietu to be set, and its id travels with the event.
                EventBus.post(ToUIEvent(CommonCode.commentCountAdd, bean.jietu!!.id))

                mFriendList.clear()
            }

        })
        comment.etComment.setAtListener(object : MsgEditText.ATListener {
            override fun at() {
                // An empty list is always sent as the atList extra.
                var atList: MutableList<FriendBean> = arrayListOf()
                // ignore repeated taps within 500 ms
                if (System.currentTimeMillis() - first > 500) {
                    first = System.currentTimeMillis()
                    AnkoInternals.internalStartActivityForResult(this@CommentKt, FriendKt::class.java, CommonCode.toActivityRequestCode, arrayOf("atList" to atList))
                }
            }

            override fun delAt(userId: String) {
                mFriendList.removeIf {
                    it.userId == userId
                }
                //@的时候进行遍历  集合里的userId和当前新的@的userId比对相同的就删掉
            }

        })

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        comment.ivBack.vClick {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the @ request coming back with the @ result code and data is handled. Anything else
        // is ignored.
        if (requestCode == CommonCode.toActivityRequestCode && resultCode == CommonCode.atResultCode && data != null) {
            val ata = data.getSerializableExtra("atList") as MutableList<FriendBean>

            // Shows a toast for each picked friend who is already mentioned, and the merge below
            // still skips that friend.
            for (it in ata) {
                for (mute in mFriendList) {
                    if (it.userId == mute.userId) {
                        toastCustom("同一个好友不能@多次")
                    }
                }
            }

            // Each userId is kept once. For example, a list of {A} plus a pick of {A, B} gives {A,
            // B}, and only B gets a new span.
            val fresh = ata.filter { a -> mFriendList.none { bean -> bean.userId == a.userId } }
            for (it in ata) {
                if (mFriendList.none { bean -> bean.userId == it.userId }) {

                    mFriendList.add(it)
                }
            }
            comment?.apply {
                setFriendList(mFriendList)
                // Moves the cursor to the end of the text before the spans are added.
                etComment.setSelection(etComment.text.toString().length)
            }
            for (bean in fresh) {
                comment?.let {
                    // manualAt decides the prefix: when true no @ is passed, and when false the
                    // span gets "@".
                    if(comment.manualAt){
                        it.etComment.addAtSpan("", bean.nickname, bean.userId)
                    }else{
                        it.etComment.addAtSpan("@", bean.nickname, bean.userId)
                    }
                }
            }
        }
    }


    override fun getLayoutId() = R.layout.activity_comment_kt

}
