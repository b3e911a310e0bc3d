/*
 * A comment panel that can be attached over an Activity. It lists comments page by page, sends new
 * comments and replies, and deletes and likes comments through the Api singleton. setBean must run
 * before getCommentList, because mJieTuId starts empty and is sent with every list and add
 * request. getCommentList fetches page mCurrent, replaces mCommentList on page 1 and appends on
 * later pages, then hands the list to CommentAdapter. Reply taps set replyId and etHint, and
 * addComment reads them. A successful post resets replyId, and so does hiding the keyboard while
 * the input box is empty. Every cast of the context assumes the view was created with an Activity.
 */
package com.lantenex.software.app.ui.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseDataModel
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.EmojiBean
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.utils.OnSoftKeyBoardChangeListener
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.getStatusBarHeight
import com.lantenex.software.app.common.utils.goneKeyBoard
import com.lantenex.software.app.common.utils.initRV
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.showKeyBoard
import com.lantenex.software.app.common.utils.softKeyBoardListener
import com.lantenex.software.app.common.utils.t
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.FriendKt
import com.lantenex.software.app.ui.activity.auth.LoginActivity
import com.lantenex.software.app.ui.adapter.CommentAdapter
import com.lantenex.software.app.ui.bean.CommentBean
import com.lantenex.software.app.ui.bean.FriendBean
import com.lantenex.software.app.ui.bean.HotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.editor.EmojiView

import org.jetbrains.anko.internals.AnkoInternals

class Comment @JvmOverloads constructor(private val mContext: Context, attributeSet: AttributeSet? = null, defInt: Int = 0) : FrameLayout(mContext, attributeSet, defInt) {
    /**
     * The layout is inflated with a null parent and added in init with addView(view), so the child
     * gets FrameLayout's default layout params rather than any set on the layout's root.
     */
    private val view = View.inflate(mContext, R.layout.layout_comment, null)
    internal val xrvComment: RecyclerView = view.findViewById(R.id.xrvComment)
    private val llRoot: RelativeLayout = view.findViewById(R.id.llRoot)
    private val tvCommonCount: TextView = view.findViewById(R.id.tvCommentCount)
    val etComment: MsgEditText = view.findViewById(R.id.etComment)
    private val llEdit: RelativeLayout = view.findViewById(R.id.llCommentEdit)
    private val ivAt: ImageView = view.findViewById(R.id.ivAt)
    private val ivAt1: ImageView = view.findViewById(R.id.ivAt1)
    private val tvMore: TextView = view.findViewById(R.id.tvMore)
    private val ivEmoji: ImageView = view.findViewById(R.id.ivEmoji)
    private val ivEmoji1: ImageView = view.findViewById(R.id.ivEmoji1)
    private val ivSend: ImageView = view.findViewById(R.id.ivSend)
    val ivBack: ImageView = view.findViewById(R.id.ivBack)
    private val vEmpty: View = view.findViewById(R.id.vEmpty)
    private val llMenu2: LinearLayout = view.findViewById(R.id.llMenu2)
    private val llMenu: LinearLayout = view.findViewById(R.id.llMenu)
    private val flBar: FrameLayout = view.findViewById(R.id.flBar)
    /**
     * Stays empty until setBean sees a jietu with an id; it is sent as jietuId by getCommentList
     * and addComment.
     */
    private var mJieTuId = ""
    internal var mCommentList: MutableList<CommentBean> = mutableListOf()
    /**
     * "0" marks a top-level comment. Reply taps in initList replace it with the id of the comment
     * being answered.
     */
    private var replyId = "0"
    /**
     * Page number starting at 1. A successful load of page 1 replaces mCommentList instead of
     * appending to it.
     */
    private var mCurrent = 1
    /**
     * The hint shown in etComment. Its default comes from etComment's tag, and a reply tap
     * replaces it with "回复 " plus the username.
     */
    private var etHint = ""
    private var mAddCommentListener: AddCommentListener? = null
    private var mFriendList: List<FriendBean> = mutableListOf()
    private var mEmojiView: EmojiView? = null
    /**
     * The server's total count from the last page loaded. tvMore asks for another page only while
     * mCommentList is smaller than this.
     */
    private var total = 0
    var manualAt = false//手动输入的@
    /**
     * True between addSelf2View and removeSelf, while the panel sits in the activity's content
     * view.
     */
    var addSelf = false

    init {
        llRoot.vClick {
            goneKeyBoard(llRoot)
        }
        vEmpty.vClick {
            goneKeyBoard(vEmpty)
        }
        addView(view)
        // On notched screens the bar is pushed down by the notch height beyond the status bar. For
        // example, with a notch of 100 and a status bar of 80, extraTop is 20 and topMargin is 80
        // + dip2px(10.5f) + 20.
        val extraTop: Int = if (CommonCode.mNotchHeight == 0) 0 else CommonCode.mNotchHeight - getStatusBarHeight
        val params = flBar.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = getStatusBarHeight + dip2px(10.5f) + extraTop
        flBar.layoutParams = params
        // Runs on both focus gain and focus loss and puts back whatever etHint currently holds.
        etComment.setOnFocusChangeListener { _, _ ->
            etComment.hint = etHint
        }

        // The IME Done action submits only non-empty text. Returning false leaves the editor's
        // default action handling in place.
        etComment.setOnEditorActionListener { _, actionId, _ ->
            if (etComment.text!!.isNotEmpty()) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addComment(etComment.text.toString(), replyId)
                    goneKeyBoard(etComment)
                    mEmojiView?.removeSelf()
                }
            }
            false
        }
        etComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // count is the number of characters just inserted at start. Only a single typed "@" or
            // full-width "＠" sets manualAt; any other edit resets it to false.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var change = false
                if (count == 1) {
                    if (s.toString().substring(start, start + 1) == "@" || s.toString().substring(start, start + 1) == "＠") {
                        change = true
                    }
                }
                manualAt = change
            }
        })
        etComment.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Non-empty text swaps llMenu2 for llMenu and shows the send button. Empty text
                // reverses this and puts the hint back.
                if (s.toString().isNotEmpty()) {//有内容
                    gone(llMenu2)
                    show(llMenu)
                    show(ivSend)
                } else {
                    show(llMenu2)
                    gone(llMenu)
                    gone(ivSend)
                    etComment.setHint(etHint)
                }

            }
        })
        ivAt.vClick {
            // The cast fails if the view was built with a non-Activity context. The friend picker
            // is started for a result, so the host activity receives the chosen friends.
            val activity = mContext as Activity
            // Opens the friend picker with an empty atList under toActivityRequestCode, so the result
            // arrives in the host activity's onActivityResult.
            val pairs = arrayOf<Pair<String, Any?>>("atList" to mutableListOf<Any>())
            // ignore repeated taps within 500ms
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                AnkoInternals.internalStartActivityForResult(activity, FriendKt::class.java, CommonCode.toActivityRequestCode, pairs)
            }
        }
        ivAt1.vClick {
            val activity = mContext as Activity
            val pairs = arrayOf<Pair<String, Any?>>("atList" to mutableListOf<Any>())
            // ignore repeated taps within 500ms
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                AnkoInternals.internalStartActivityForResult(activity, FriendKt::class.java, CommonCode.toActivityRequestCode, pairs)
            }
        }
        tvMore.vClick {
            // Example: with total 25 and 20 comments loaded, mCurrent goes up and getCommentList
            // appends the next page. Once the size reaches total, taps do nothing.
            if (mCommentList.size < total) {//没加载完
                mCurrent++
                getCommentList()
            }

        }
        ivEmoji.vClick {
            goneKeyBoard(etComment)
            // Each tap hides the keyboard and attaches a fresh EmojiView to the activity. Only the
            // newest is kept in mEmojiView, which the send paths later remove.
            mEmojiView = EmojiView(mContext).addSelf2View().setViewClickListener(object : EmojiView.EmojiClick {
                override fun click(emoji: EmojiBean, position: Int) {
                    // The emoji is always appended at the end of the text, whatever the cursor
                    // position, and the cursor is then moved to the end.
                    etComment.setText(etComment.text.toString() + emoji.text)
                    etComment.setSelection(etComment.text.toString().length)

                    // Removing by text before adding moves a reused emoji to the end of the shared
                    // recent list, so no text appears twice.
                    CommonCode.lateUseEmoji.removeIf {
                        it.text == emoji.text
                    }
                    CommonCode.lateUseEmoji.add(emoji)

                    showKeyBoard(etComment)
                }
            }).addPageView().addLateUseEmoji()
        }
        // Same emoji flow as ivEmoji, for the second emoji button.
        ivEmoji1.vClick {
            goneKeyBoard(etComment)
            mEmojiView = EmojiView(mContext).addSelf2View().setViewClickListener(object : EmojiView.EmojiClick {
                override fun click(emoji: EmojiBean, position: Int) {
                    etComment.setText(etComment.text.toString() + emoji.text)
                    etComment.setSelection(etComment.text.toString().length)

                    CommonCode.lateUseEmoji.removeIf {
                        it.text == emoji.text
                    }
                    CommonCode.lateUseEmoji.add(emoji)
                    showKeyBoard(etComment)
                }
            }).addPageView().addLateUseEmoji()
        }
        // Same submit path as the Done key: post with the current replyId, then hide the keyboard
        // and the emoji panel.
        ivSend.vClick {
            if (etComment.text!!.isNotEmpty()) {
                addComment(etComment.text.toString(), replyId)
                goneKeyBoard(etComment)
                mEmojiView?.removeSelf()
            }
        }


        // The adapter is set up here, so xrvComment.adapter can be cast to CommentAdapter in every
        // network callback.
        initList()
        etHint = etComment.tag.toString()
    }

    /**
     * Registers a keyboard listener on the host activity and returns this for chaining. If the
     * user is not logged in, showing the keyboard calls finishAll on the context as BaseKt, starts
     * LoginActivity and hides the keyboard. Otherwise the edit bar follows the keyboard.
     */
    fun setSoftListener(): Comment {
        (mContext as Activity).softKeyBoardListener(object : OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                if (!UserManager.isLogin2()) {
                    (mContext as BaseKt).finishAll()
                    // ignore repeated starts within 500ms
                    if (System.currentTimeMillis() - first > 500L) {
                        first = System.currentTimeMillis()
                        AnkoInternals.internalStartActivity(this@Comment.context, LoginActivity::class.java, emptyArray<Pair<String, Any?>>())
                    }

                    goneKeyBoard(this@Comment)
                } else
                    moveEdit(height, true)
            }

            override fun keyBoardHide(height: Int) {
                moveEdit(height, false)
            }

        })
        return this
    }

    /**
     * The listener's finish() is called after every successful post.
     */
    fun setAddCommentListener(listener: AddCommentListener?) {
        mAddCommentListener = listener
    }

    /**
     * When the keyboard shows, the edit bar's bottom margin becomes the keyboard height. When it
     * hides, the margin drops back to 11dp. If the box is then empty, the default hint and replyId
     * "0" are restored, so the next post is top-level.
     */
    private fun moveEdit(height: Int, show: Boolean) {
        val params = llEdit.layoutParams as RelativeLayout.LayoutParams
        if (show) {
            params.bottomMargin = height
            llEdit.layoutParams = params

        } else {
            params.bottomMargin = dip2px(11f)
            llEdit.layoutParams = params
            if (etComment.text.toString().length == 0) {//编辑框内容为空
                etHint = etComment.tag.toString()
                replyId = "0"
            }
            etComment.hint = etHint

        }
        //当键盘显示时 移动输入框
    }

    fun setFriendList(argList: List<FriendBean>) {
        mFriendList = argList
    }

    /**
     * Only a non-null jietu with a non-empty id changes state: the id is stored and paging
     * restarts at 1. A null bean or jietu keeps the previous id and page.
     */
    fun setBean(bean: HotBean?): Comment {
        bean?.jietu?.let {
            mJieTuId = it.id
            if (mJieTuId.isNotEmpty())
                mCurrent = 1
        }

        return this
    }

    /**
     * Attaches this view to the activity's android.R.id.content container so it covers the screen
     * content. It returns this for chaining.
     */
    fun addSelf2View(): Comment {
        addSelf = true
        (context as Activity).window.decorView.findViewById<ViewGroup>(android.R.id.content).addView(this)
        return this
    }

    /**
     * Detaches from the same content container that addSelf2View used. Errors in the request
     * callbacks below are only shown as toasts.
     */
    fun removeSelf() {
        addSelf = false
        (context as Activity).window.decorView.findViewById<ViewGroup>(android.R.id.content).removeView(this)
    }

    /**
     * Requests page mCurrent for mJieTuId. On success it merges the records, refreshes the
     * adapter, stores total and updates tvMore and the count label. Errors are only shown as
     * toasts.
     */
    fun getCommentList() {
        val params = hashMapOf("jietuId" to mJieTuId, "current" to mCurrent.toString())
        Api.getInstance().getOkHttpJsonRequest(this::class.java.simpleName, Constants.GET_COMMENT_LIST, params, object : ApiCallBack<BaseModel<CommentBean>>() {
            override fun onError(throwable: Throwable?) {
                throwable.toString().td()
            }

            override fun onFail(code: Int, errorMsg: String?) {
                errorMsg.toString().td()
            }

            override fun onSuccess(data: BaseModel<CommentBean>?) {
                data?.value?.let { bean ->
                    if (mCurrent == 1) {
                        mCommentList.clear()
                    }
                    // records is asserted non-null, so a page without records throws here.
                    mCommentList.addAll(bean.records!!)
                    (xrvComment.adapter as CommentAdapter).update(mCommentList)
                    total = bean.total
                    // tvMore reads "all comments shown" when the list matches the server total,
                    // and "tap to load more" otherwise.
                    if (mCommentList.size == bean.total) {
                        tvMore.text = "已显示所有评论"
                    } else {
                        tvMore.text = "点击加载更多评论"
                    }
                    // With no comments, tvMore is centred in the panel. Otherwise it sits at the
                    // bottom, centred horizontally, 75dp above the edge.
                    val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(30f))
                    if (mCommentList.size == 0) {
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                        tvMore.layoutParams = lp
                    } else {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        lp.bottomMargin = dip2px(75f)
                        tvMore.layoutParams = lp
                    }
                    // Shows "暂无评论" for zero, otherwise the count followed by "条评论".
                    tvCommonCount.text = if (bean.commentCount == 0) "暂无评论" else bean.commentCount.toString() + "条评论"
                }

            }
        })
    }

    /**
     * @param text 评论内容
     * @param replyToCommentId 引用的评论id
     */
    private fun addComment(text: String, replyToCommentId: String) {

        // The lazy match runs from an "@" to the first space and includes that space. For "hi @Tom
        // ok" the match is "@Tom ", and substring(1, length - 1) gives "Tom". A mention at the
        // very end with no trailing space is never matched.
        val pattern = "@.*?[ ]".toRegex()
        val atList = pattern.findAll(text).toList()

        var content = StringBuffer();
        var temp = text
        atList.forEach {

            // A nickname that matches a friend is replaced, trailing space included, with
            // "[at_user=<userId>]Tom[/at_user]". Names not in mFriendList stay as plain text.
            mFriendList.forEach { friend ->
                if (friend.nickname == it.value.substring(1, it.value.length - 1))
                    temp = temp.replace(it.value, "[at_user=${friend.userId}]${it.value.substring(1, it.value.length - 1)}[/at_user]")
            }
        }
        content = content.append(temp)

        // replyToCommentId is "0" for a top-level comment or the id of the comment being answered.
        val params = hashMapOf("jietuId" to mJieTuId, "content" to content.toString(), "replyToCommentId" to replyToCommentId)
        Api.getInstance().postOkHttpJsonRequest(this::class.java.simpleName, Constants.POST_COMMENT_ADD, params, object : ApiCallBack<BaseModel<Boolean>>() {
            override fun onError(throwable: Throwable?) {
                throwable.toString().td()
            }

            override fun onFail(code: Int, errorMsg: String?) {
                errorMsg.toString().td()
            }

            // On success the box is cleared, the list reloads from page 1, replyId goes back to
            // "0" and the listener is notified. The toast shows only when value is true.
            override fun onSuccess(data: BaseModel<Boolean>?) {
                if (data?.value!!) {
                    "评论成功".t()
                }
                etComment.text!!.clear()
                mCurrent = 1
                getCommentList()
                replyId = "0"
                mAddCommentListener?.finish()
            }
        })
    }

    /**
     * Deletes a comment or reply by id. On success the list reloads from page 1, so the adapter is
     * rebuilt from fresh server data.
     */
    internal fun delComment(id: String) {
        val params = hashMapOf("commentId" to id)
        Api.getInstance().postOkHttpJsonRequest(this::class.java.simpleName, Constants.POST_ME_DEL, params, object : ApiCallBack<BaseModel<Boolean>>() {
            override fun onError(throwable: Throwable?) {
                throwable.toString().td()
            }

            override fun onFail(code: Int, errorMsg: String?) {
                errorMsg.toString().td()
            }

            override fun onSuccess(data: BaseModel<Boolean>?) {
                if (data?.value!!) {
                    "删除成功".t()
                }
                mCurrent = 1
                getCommentList()
            }
        })


    }

    /**
     * 展开更多回复
     */
    private fun loadMoreReply(baseCommentId: String, from: String, position: Int) {
        val params = hashMapOf("baseCommentId" to baseCommentId, "from" to from, "size" to "10")
        Api.getInstance().getOkHttpJsonRequest(this::class.java.simpleName, Constants.GET_COMMENT_LISTREPLY, params, object : ApiCallBack<BaseDataModel<CommentBean>>() {
            override fun onError(throwable: Throwable?) {
                throwable.toString().td()
            }

            override fun onFail(code: Int, errorMsg: String?) {
                errorMsg.toString().td()
            }

            override fun onSuccess(data: BaseDataModel<CommentBean>?) {
                data?.value?.let {
                    (xrvComment.adapter as CommentAdapter).updateItem(position, it)
                }

            }
        })


    }

    /**
     * 点赞或取消点赞 自己修改自己
     */
    private fun addHeart(id: String, parentPosition: Int = -1, position: Int = -1) {
        val params = hashMapOf("commentId" to id)
        Api.getInstance().postOkHttpJsonRequest(this::class.java.simpleName, Constants.POST_COMMENT_START, params, object : ApiCallBack<BaseModel<Boolean>>() {
            override fun onError(throwable: Throwable?) {
                throwable.toString().td()
            }

            override fun onFail(code: Int, errorMsg: String?) {
                errorMsg.toString().td()
            }

            override fun onSuccess(data: BaseModel<Boolean>?) {
                if (position != -1) {
                    (xrvComment.adapter as CommentAdapter).updateItem(parentPosition, position, true)
                } else {
                    (xrvComment.adapter as CommentAdapter).updateItem(parentPosition, true)
                }
            }
        })
    }

    /**
     * Mirror of addHeart. It passes false so the adapter clears the like on the same item.
     */
    private fun removeHeart(id: String, parentPosition: Int = -1, position: Int = -1) {
        val params = hashMapOf("commentId" to id)
        Api.getInstance().postOkHttpJsonRequest(this::class.java.simpleName, Constants.POST_COMMENT_CANCELSTART, params, object : ApiCallBack<BaseModel<Boolean>>() {
            override fun onError(throwable: Throwable?) {
                throwable.toString().td()
            }

            override fun onFail(code: Int, errorMsg: String?) {
                errorMsg.toString().td()
            }

            override fun onSuccess(data: BaseModel<Boolean>?) {
                if (position != -1) {
                    (xrvComment.adapter as CommentAdapter).updateItem(parentPosition, position, false)
                } else {
                    (xrvComment.adapter as CommentAdapter).updateItem(parentPosition, false)
                }
            }
        })
    }

    /**
     * Builds the adapter with two listeners. The first handles taps on top-level comments, where
     * position indexes mCommentList. The second handles taps on replies, where view.tag holds the
     * parent's index and position is the reply index.
     */
    private fun initList() {
        xrvComment.initRV(1)
        val adapter = CommentAdapter(context, object : ViewClickListener {
            override fun click(view: View, position: Int) {
                when (view.id) {
                    R.id.ivTop -> {
                        goneKeyBoard(view)
                    }
                    R.id.llReply -> {//展开更多回复
                        // The offset is the number of replies already loaded plus one. For
                        // example, with 3 replies shown, from is "4".
                        loadMoreReply(mCommentList[position].id, (mCommentList[position].replyComments!!.size + 1).toString(), position)
                    }
                    R.id.tvDel -> {
                        // Shows a confirmation tip. The delete runs only when its ok button is
                        // tapped, and the tip then removes itself.
                        TipView2(context).add2Activity().setTipText(R.mipmap.shanchupingluntishi).run {
                            okBtn.vClick {
                                delComment(mCommentList[position].id)
                                this.removeSelf()
                            }
                        }
                    }
                    R.id.tvReply -> {
                        // Points the next post at this comment and shows "回复 username" as the hint
                        // before opening the keyboard.
                        replyId = mCommentList[position].id
                        etHint = "回复 ${mCommentList[position].username}"
                        etComment.hint = etHint
                        showKeyBoard(etComment)
                    }
                    R.id.tvZanCount -> {
                        // Whether to unlike or like depends on the item's current myStar. The
                        // index goes in as parentPosition, so position stays -1.
                        if (mCommentList[position].myStar) {
                            removeHeart(mCommentList[position].id, position)
                        } else {
                            addHeart(mCommentList[position].id, position)
                        }
                    }
                }
            }
        }, object : ViewClickListener {
            // view.tag is cast to Int as the parent comment's index; replyComments is asserted
            // non-null.
            override fun click(view: View, position: Int) {
                when (view.id) {
                    R.id.tvDel -> {
                        TipView2(context).add2Activity().setTipText(R.mipmap.shanchupingluntishi).run {
                            okBtn.vClick {
                                // Deletes the reply, not its parent, once the confirmation is
                                // accepted.
                                delComment((mCommentList[view.tag as Int].replyComments!![position].id))
                                this.removeSelf()
                            }
                        }

                    }
                    R.id.tvReply -> {
                        etHint = "回复 ${mCommentList[view.tag as Int].replyComments!![position].username}"
                        etComment.hint = etHint
                        // Replying to a reply sends that reply's id as replyToCommentId.
                        replyId = mCommentList[view.tag as Int].replyComments!![position].id
                        showKeyBoard(etComment)
                    }
                    R.id.tvZanCount -> {
                        if (mCommentList[view.tag as Int].replyComments!![position].myStar) {
                            val id = mCommentList[view.tag as Int].replyComments!![position].id
                            // Passing both indexes makes the callback update the reply inside its
                            // parent.
                            removeHeart(id, view.tag as Int, position)
                        } else {
                            val id = mCommentList[view.tag as Int].replyComments!![position].id
                            addHeart(id, view.tag as Int, position)
                        }
                    }
                }
            }

        })
        xrvComment.adapter = adapter
    }

    /**
     * Implemented by the host, which Comment notifies after each successful post.
     */
    interface AddCommentListener {
        fun finish()
    }


}
