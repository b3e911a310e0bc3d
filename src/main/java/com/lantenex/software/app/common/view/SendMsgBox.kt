/*
 * Shows a chat input bar that sends the typed text as a message to toChatUsername, either from the
 * keyboard's Done action or from the send icon. A text watcher keeps submitContent in step with
 * the field and switches between the two menu rows and the send icon, so an empty field shows
 * llMenu2 and a non-empty one shows llMenu and ivSend. Either emoji icon hides the keyboard and
 * opens an EmojiView whose picks are appended to the field. setSoftListener, called by the host,
 * lifts the edit area above the soft keyboard.
 */
package com.lantenex.software.app.common.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.EmojiBean
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.utils.OnSoftKeyBoardChangeListener
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.goneKeyBoard
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.showKeyBoard
import com.lantenex.software.app.common.utils.softKeyBoardListener
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.data.easeimkit.EMUtils
import com.lantenex.software.app.ui.widget.MsgEditText
import com.lantenex.software.app.ui.widget.editor.EmojiView

class SendMsgBox :RelativeLayout {
    var mContext = context
    /**
     * Inflated with a null root, so this view gets no layout params from a parent; init supplies
     * MATCH_PARENT by WRAP_CONTENT params when it adds it.
     */
    var view = LayoutInflater.from(context).inflate(R.layout.custom_send_msg_box,null)
    var llEdit: RelativeLayout
    var etComment: MsgEditText
    var ivEmoji: ImageView
    var ivEmoji1: ImageView
    var ivSend: ImageView
    val llMenu2 = view.findViewById<LinearLayout>(R.id.llMenu2)
    val llMenu = view.findViewById<LinearLayout>(R.id.llMenu)
    var mEmojiView:EmojiView?=null
    var submitContent:String=""
    /**
     * Starts empty and is passed unchanged to every send, so callers set it before a message can
     * go to a user.
     */
    var toChatUsername:String=""
    constructor(context: Context) : this(context,null)
    constructor(
        context: Context,attributeSet:AttributeSet?
    ) : this(context,attributeSet,0)

    constructor(
        context: Context,attributeSet:AttributeSet?,
        defStyleAttr: Int
    ) : this(context,attributeSet,defStyleAttr,0)

    /**
     * The child views must be looked up before init runs, because init registers listeners on
     * etComment, ivEmoji, ivEmoji1 and ivSend.
     */
    constructor(
        context: Context,attributeSet:AttributeSet?,
        defStyleAttr: Int,defStyleRes:Int
    ) : super(context,attributeSet,defStyleAttr,defStyleRes){
        submitContent=""
        toChatUsername=""
        llEdit = view.findViewById(R.id.llCommentEdit)
        etComment = view.findViewById(R.id.etComment)
        ivEmoji = view.findViewById(R.id.ivEmoji)
        ivEmoji1 = view.findViewById(R.id.ivEmoji1)
        ivSend = view.findViewById(R.id.ivSend)
        init()
        mContext = context
    }

    /**
     * 设置软件盘监听
     */
    fun setSoftListener(onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener?):SendMsgBox{
        // The cast requires that this box was built with an Activity context. On show, the
        // caller's listener runs before the edit area moves; on hide, it runs after.
        softKeyBoardListener(mContext as Activity,object :OnSoftKeyBoardChangeListener{
            override fun keyBoardShow(height: Int) {
                onSoftKeyBoardChangeListener?.keyBoardShow(height)
                moveEdit(height,true)
            }

            override fun keyBoardHide(height: Int) {
                moveEdit(height,false)
                onSoftKeyBoardChangeListener?.keyBoardHide(height)
            }
        })
        return this
    }
    //移动编辑框
    private fun moveEdit(height:Int,show:Boolean){
        // This cast succeeds only while llEdit sits in a RelativeLayout. When shown, the bottom
        // margin equals the keyboard height, for example 800 px for an 800 px keyboard; on hide it
        // goes back to 0 whatever height arrives.
        val params = llEdit.layoutParams as LayoutParams
        if(show) {
            params.bottomMargin = height
            llEdit.layoutParams = params
        }else{
            params.bottomMargin = 0
            llEdit.layoutParams = params
        }
    }
    fun init(){
        //内容初始化
        var params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        addView(view,params)
        //监听软件键盘输入事件
        etComment.setOnEditorActionListener { textView, actionId, event ->
            val content = etComment.text!!
            // Returns true for every action, so the IME never handles it itself, even when nothing
            // is sent.
            if(content.isNotEmpty()&&actionId== EditorInfo.IME_ACTION_DONE){
                EMUtils.createTxtSendMessage(submitContent,toChatUsername)
                // Clearing the field fires afterTextChanged, which resets submitContent to an
                // empty string and restores the empty-state menus.
                etComment.setText("")
                mEmojiView?.removeSelf()
            }
            true
        }
        etComment.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if(s.toString().isNotEmpty()){
                    gone(llMenu2)
                    show(llMenu)
                    show(ivSend)
                }else{
                    show(llMenu2)
                    gone(llMenu)
                    gone(ivSend)
                }
                // Sends read submitContent rather than etComment, so this assignment is what makes
                // the typed text reach createTxtSendMessage.
                submitContent = s.toString()
            }

        })
        vClick(ivEmoji){
            goneKeyBoard(etComment)
            mEmojiView = EmojiView(mContext).addSelf2View().setViewClickListener(object :EmojiView.EmojiClick{
                override fun click(emoji: EmojiBean,position:Int) {
                    val content = etComment.text.toString()
                    etComment.setText(content+emoji.text)
                    etComment.setSelection(etComment.text.toString().length)
                    // Removing any entry with the same text before adding keeps the recent list
                    // free of duplicates and moves the picked emoji to the end, so [a, b] becomes
                    // [b, a] after picking a.
                    CommonCode.lateUseEmoji.removeIf { it.text==emoji.text }
                    CommonCode.lateUseEmoji.add(emoji)
                    showKeyBoard(etComment)
                }
            }).addPageView().addLateUseEmoji()
        }
        // Behaves exactly like the ivEmoji handler; both replace mEmojiView with a new EmojiView.
        vClick(ivEmoji1){
            goneKeyBoard(etComment)
            mEmojiView = EmojiView(mContext).addSelf2View().setViewClickListener(object :EmojiView.EmojiClick{
                override fun click(emoji: EmojiBean,position:Int) {
                    val content = etComment.text.toString()
                    etComment.setText(content+emoji.text)
                    etComment.setSelection(etComment.text.toString().length)
                    CommonCode.lateUseEmoji.removeIf { it.text==emoji.text }
                    CommonCode.lateUseEmoji.add(emoji)
                    showKeyBoard(etComment)
                }
            }).addPageView().addLateUseEmoji()
        }
        vClick(ivSend){
            val content = etComment.text!!
            // Same send path as the Done action: it sends submitContent, clears the field and
            // closes any open emoji panel.
            if(content.isNotEmpty()){
                EMUtils.createTxtSendMessage(submitContent,toChatUsername)
                etComment.setText("")
                mEmojiView?.removeSelf()
            }
        }
    }

}
