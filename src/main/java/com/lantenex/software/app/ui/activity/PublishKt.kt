/*
 * Builds a post from screenshots passed in the intent, free text with @-mentions, topics, labels
 * and a date, then sends it to the server. Picker screens are opened for a result, and
 * onActivityResult fills the topic, label and mention lists and restyles their rows. Tapping the
 * title bar's right button first uploads each screenshot in turn through upload, which collects
 * url and package pairs and calls publish once past the last shot. publish turns all the gathered
 * state into one string map, rewriting @name mentions to tagged markup, and posts it. The select
 * flags on the shared CommonCode topic and label lists are cleared when the screen goes away.
 */
package com.lantenex.software.app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.toastCustom
import com.obvotra.library.ui.widget.SquircleImageView
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.AppInfoBean
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.OnSoftKeyBoardChangeListener
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.goneKeyBoard
import com.lantenex.software.app.common.utils.initFlexH
import com.lantenex.software.app.common.utils.initRV
import com.lantenex.software.app.common.utils.p
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.softKeyBoardListener
import com.lantenex.software.app.common.utils.t
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.time2String
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.common.view.picker.TimePickerDialog
import com.lantenex.software.app.ui.adapter.PublishAddAdapter
import com.lantenex.software.app.ui.adapter.PublishMenuAdapter
import com.lantenex.software.app.ui.bean.FriendBean
import com.lantenex.software.app.ui.bean.ShotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.DialogView
import com.lantenex.software.app.ui.widget.GridViewSpaceItemDecoration
import com.lantenex.software.app.ui.widget.MsgEditText
import com.lantenex.software.app.ui.widget.TipView1
import com.lantenex.software.app.ui.widget.TipView2

import java.io.File

import kotlinx.android.synthetic.main.activity_publish_kt.*

import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.textColor

class PublishKt : BaseKt() {
    private var dialogView: DialogView? = null
    /**
     * Text from the entry that opened this screen. For topic and label types it becomes the preset
     * name; for time types it is parsed as epoch milliseconds.
     */
    private var content: String? = null
    /**
     * True only when the latest text change typed a single @ or ＠, so a friend picked right after
     * it is inserted without a second @ prefix.
     */
    private var manualAt: Boolean = false

    /**
     * 上传图片参数对象
     */
    class APPINFO {
        /**
         * Server value returned by upload. pkg stays empty when no known package appears in the
         * file path, which gives an entry like "url#" in publish.
         */
        var url = ""
        var pkg = ""
    }

    /**
     * Entry type read from TYPE_KEY; the default -1 matches none of the preset branches in
     * initView.
     */
    private var mType = 0
    /**
     * Screenshots in display order. Their paths drive both the upload chain and the source list
     * built by addFrom.
     */
    private val addList by lazy { mutableListOf<ShotBean>() }
    private val imgs by lazy { mutableListOf<String>() }
    /**
     * Filled by the upload chain in the same order as addList and cleared before each new chain.
     */
    private val imgRequestList by lazy { mutableListOf<APPINFO>() }
    /**
     * Friends shown as avatars, capped at five by every @ entry point. atContentList holds the
     * friends already inserted into the text, and publish matches names against it.
     */
    private val atList by lazy { mutableListOf<FriendBean>() }
    private val atContentList by lazy { mutableListOf<FriendBean>() }
    private val topicList by lazy { mutableListOf<FriendBean>() }
    private val labelList by lazy { mutableListOf<FriendBean>() }
    /**
     * Source apps listed under the images, rebuilt from scratch by addFrom.
     */
    private val appPkgList by lazy { mutableListOf<AppInfoBean>() }
    /**
     * Chosen date as yyyy-MM-dd; while it is empty no markTime is sent.
     */
    private var mSelectTime = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_publish_kt
    }

    override fun initData() {
        this.addPublishKTS()
    }

    override fun onPause() {
        // Only while finishing, reset the shared selections so the next picker opens with nothing
        // selected; onDestroy below clears them again in any case.
        if (isFinishing) {
            CommonCode.labelList.forEach {
                it.select = false
            }
            CommonCode.topicList.forEach {
                it.select = false
            }
        }
        super.onPause()
    }

    override fun onDestroy() {
        CommonCode.labelList.forEach {
            it.select = false
        }
        CommonCode.topicList.forEach {
            it.select = false
        }
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        content = intent.getStringExtra("joinContentKey")
        mType = intent.getIntExtra("TYPE_KEY", -1)
        // Preset from the opening type: a topic or label name goes into its list and highlighted
        // row, and a time becomes the preselected date.
        if (mType == DetailKt.TYPE_TOPIC || mType == DetailKt.TYPE_SINGLE_TOPIC) {
            tvSelectTopic.text = content
            val bean = FriendBean()
            bean.name = content!!
            topicList.add(bean)
            tvTopic.textColor = resources.getColor(R.color.c_fa54)
            ivTopic.setImageResource(R.mipmap.fabuhuati21)
        } else if (mType == DetailKt.TYPE_TIME || mType == DetailKt.TYPE_SINGLE_TIME) {
            mSelectTime = time2String(content!!.toLong(), "yyyy-MM-dd")
            tvTime.text = mSelectTime
            tvTime.textColor = resources.getColor(R.color.c_fa54)
            ivTime.setImageResource(R.mipmap.fabushijian21)
        } else if (mType == DetailKt.TYPE_LABEL || mType == DetailKt.TYPE_SINGLE_LABEL) {
            tvSelectLabel.text = content
            val bean = FriendBean()
            bean.name = content!!
            labelList.add(bean)
            tvLabel.textColor = resources.getColor(R.color.c_fa54)
            ivLabel.setImageResource(R.mipmap.fabubiaoqian21)
        }
        //设置标题栏样式
        tb2.run {
            ivBack.setImageResource(R.mipmap.arrow_left_black)
            tvRight.text = "完成"
            tvRight.textSize = 14f
            title.gone()
            ivRight.gone()
            fLBack.vClick {
                finishAfterTransition()
            }
            fLTvRight.vClick {
                // Screenshots must be uploaded before posting. With none, publish runs directly
                // and sends no img_pkgs.
                if (addList.isNotEmpty()) {
                    // A retry uploads every shot again, so the urls of an earlier attempt go.
                    imgRequestList.clear()
                    upload(0)
                } else {
                    publish()
                }
            }
            bgView.setBackgroundColor(resources.getColor(android.R.color.white))
        }

        etContent.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // start..start+1 is the first inserted character. The flag is recomputed on every
                // change, so pasting text or typing any other character sets it back to false.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    //手动输入@时记录，选择好友后不再重复插入@
                    manualAt = count == 1 && (s.toString()
                        .substring(start, start + 1) == "@" || s.toString()
                        .substring(start, start + 1) == "＠")
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }

        etContent.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The hint is cleared while focused and restored from the view tag on blur, so the
                // tag must hold the hint text.
                etContent.hint = ""
            } else {
                etContent.hint = etContent.tag.toString()
            }
        }

        flAt.vClick {
            // Five mentioned friends is the limit; at that count a tip image is shown instead of
            // opening the picker.
            if (atList.size == 5) {
                TipView1(this).setTipText(R.mipmap.wugehaoyou).add2Activity()
                return@vClick
            }
            //防止重复点击
            if (System.currentTimeMillis() - first > 500L) {
                // first is one shared timestamp, so the 500 ms guard spans all the picker buttons:
                // a tap on flTopic 300 ms after flAt is ignored.
                first = System.currentTimeMillis()
                startActivityForResult<FriendKt>(CommonCode.toActivityRequestCode)
            }
        }
        flTopic.vClick {
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                // LabelKt gets type 1 with the current topics; flLabel below passes type 2 with
                // the current labels.
                startActivityForResult<LabelKt>(CommonCode.toActivityRequestCode, "type" to 1, "topicList" to topicList)
            }
        }
        flLabel.vClick {
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                startActivityForResult<LabelKt>(CommonCode.toActivityRequestCode, "type" to 2, "labelList" to labelList)
            }
        }
        flTime.vClick {
            initTimePicker()
        }

        // The menu row above the keyboard repeats the same four actions with the same limits and
        // guard; its time entry also hides the keyboard.
        flMenuAt.vClick {
            if (atList.size == 5) {
                TipView1(this).setTipText(R.mipmap.wugehaoyou).add2Activity()
                return@vClick
            }
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                startActivityForResult<FriendKt>(CommonCode.toActivityRequestCode)
            }
        }
        flMenuTopic.vClick {
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                startActivityForResult<LabelKt>(CommonCode.toActivityRequestCode, "type" to 1, "topicList" to topicList)
            }
        }
        flMenuLabel.vClick {
            if (System.currentTimeMillis() - first > 500L) {
                first = System.currentTimeMillis()
                startActivityForResult<LabelKt>(CommonCode.toActivityRequestCode, "type" to 2, "labelList" to labelList)
            }
        }
        flMenuTime.vClick {
            initTimePicker()
            etContent.goneKeyBoard()
        }
        initAdd()

        //获取键盘高度 重新调整布局
        val params = llInputView.layoutParams as LinearLayout.LayoutParams
        // While the keyboard is up, llInputView is lifted by the keyboard height through its
        // bottom margin. params is the same object on every call, so only the margin changes.
        softKeyBoardListener(this, object : OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                params.bottomMargin = height
                llInputView.layoutParams = params
                llInputView.show()
            }

            override fun keyBoardHide(height: Int) {
                llInputView.gone()
            }
        })
        // at() opens the friend picker with the same five-friend limit and 500 ms guard as flAt.
        // delAt drops the given userId from both mention lists and redraws the avatars.
        etContent.setAtListener(object : MsgEditText.ATListener {
            override fun at() {
                if (atList.size == 5) {
                    TipView1(this@PublishKt).setTipText(R.mipmap.wugehaoyou).add2Activity()
                    return
                }
                if (System.currentTimeMillis() - first > 500L) {
                    first = System.currentTimeMillis()
                    this@PublishKt.startActivityForResult<FriendKt>(CommonCode.toActivityRequestCode)
                }
            }

            override fun delAt(userId: String?) {
                atList.removeIf {
                    it.userId == userId
                }
                atContentList.removeIf {
                    it.userId == userId
                }
                addFriendView()
            }
        })
    }

    /**
     * Uploads addList[index] and recurses from onSuccess with index + 1, so shots go one at a time
     * and in order. With three shots the calls run upload(0), (1), (2), then upload(3) calls
     * publish. An error or failure only passes a message to td, and a null value does nothing, so
     * the chain stops there without publishing.
     */
    private fun upload(index: Int) {
        if (index < addList.size) {
            Api.getInstance().upload(
                File(addList[index].path),
                object : ApiCallBack<BaseModel<String>>(this@PublishKt, "发布中") {
                    override fun onError(throwable: Throwable?) {
                        td("onError->$throwable")
                    }

                    override fun onFail(statusCode: Int, errorMsg: String?) {
                        td("onFail->$errorMsg")
                    }

                    override fun onSuccess(data: BaseModel<String>?) {
                        if (data?.value != null) {
                            val appinfo = APPINFO()
                            // The first CommonCode.appPkgName package found in the file path is
                            // taken as the shot's source.
                            for (it in CommonCode.appPkgName) {
                                if (addList[index].path.contains(it.pkg)) {
                                    appinfo.pkg = it.pkg
                                    break
                                }
                            }
                            appinfo.url = data.value!!
                            imgRequestList.add(appinfo)
                            upload(index + 1)
                        }
                    }
                })
        } else {
            publish()
        }
    }

    /**
     * 发布
     */
    private fun publish() {
        // Every value is a string, and each key is set only when its data is present.
        val map = hashMapOf<String, String>()
        if (imgRequestList.isNotEmpty()) {
            imgs.clear()
            imgRequestList.forEach {
                // Each entry is url#pkg, joined with commas: for example "a#p1,b#" when the second
                // shot matched no package.
                imgs.add(it.url + "#" + it.pkg)
            }
            map["img_pkgs"] = imgs.joinToString(",")
        }

        //话题
        if (topicList.isNotEmpty()) {
            // Topics and labels are each sent as their names joined with commas.
            map["talk"] = topicList.joinToString(",") { it.name }
        }
        //标签
        if (labelList.isNotEmpty()) {
            map["tags"] = labelList.joinToString(",") { it.name }
        }
        var content = etContent.text.toString()
        if (content.isNotEmpty()) {
            val sb = StringBuffer()
            //@
            val atFindRegex = Regex("\\@.*?[ ]").findAll(content).toList()
            atFindRegex.forEach {
                atContentList.forEach { atBean ->
                    if (atBean.nickname == it.value.substring(1, it.value.length - 1)) {
                        content = content.replace(
                            it.value,
                            "[at_user=" + atBean.userId + "]" + it.value.substring(
                                1, it.value.length - 1
                            ) + "[/at_user]"
                        )
                    }
                }
            }
            sb.append(content)
            map["content"] = sb.toString()
            p("p1->$sb")
        }
        // markTime is sent only when a date was picked or preset.
        if (mSelectTime.isNotEmpty()) {
            map["markTime"] = mSelectTime
        }

        Api.getInstance().postOkHttpJsonRequest(
            this@PublishKt.javaClass.simpleName,
            Constants.POST_JIETU_ADD,
            map,
            object : ApiCallBack<BaseModel<ShotBean>>(this@PublishKt) {
                override fun onError(throwable: Throwable?) {
                    td("$throwable")
                }

                override fun onFail(statusCode: Int, errorMsg: String?) {
                    td("$errorMsg")
                }

                // After a one second delay, finishAllPublishKt runs and a ToUIEvent is posted with
                // finishPublishRefreshFriendJietuList.
                override fun onSuccess(data: BaseModel<ShotBean>?) {
                    t("发布成功")
                    Handler(this@PublishKt.mainLooper).postDelayed({
                        finishAllPublishKt()
                        EventBus.post(ToUIEvent(CommonCode.finishPublishRefreshFriendJietuList))
                    }, 1000)
                }
            })
    }


    /**
     * Branches on resultCode rather than requestCode, since every picker is started with the same
     * toActivityRequestCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            CommonCode.atResultCode -> {
                // 艾特
                data?.let {
                    val tempList =
                        it.getSerializableExtra("atList") as MutableList<FriendBean>
                    if (tempList.isNotEmpty()) {
                        // A toast is shown once for each picked friend already in atList. Only
                        // userIds not yet present are then added, so duplicates never enter the
                        // list.
                        tempList.forEachIndexed { _, b1 ->
                            atList.forEachIndexed { _, b2 ->
                                if (b1.userId == b2.userId) {
                                    toastCustom("同一个好友不能@多次")
                                }
                            }
                        }
                        tempList.forEachIndexed { _, b1 ->
                            if (atList.none { it.userId == b1.userId }) {
                                atList.add(b1)
                            }
                        }
                        // A friend is inserted as a span only once per userId. When manualAt is
                        // true the typed @ is already in the text, so the prefix is empty.
                        tempList.forEachIndexed { _, b1 ->
                            if (atContentList.none { it.userId == b1.userId }) {
                                atContentList.add(b1)
                                if (manualAt) {
                                    etContent.addAtSpan("", b1.nickname, b1.userId)
                                } else {
                                    etContent.addAtSpan("@", b1.nickname, b1.userId)
                                }
                            }
                        }
                    }
                    addFriendView()
                }
            }
            CommonCode.topicResultCode -> {
                data?.let {
                    val tempList =
                        it.getSerializableExtra("topicList") as MutableList<FriendBean>
                    // The picker's list replaces the topics wholesale. The loop leaves only the
                    // last topic's name in the row, cut to 10 characters plus "..." when longer.
                    tvSelectTopic.text = ""
                    topicList.clear()
                    if (tempList.isNotEmpty()) {
                        topicList.addAll(tempList)
                    }
                    topicList.forEach { bean ->
                        tvSelectTopic.text =
                            if (bean.name.length > 10) (bean.name.substring(0, 10) + "...") else bean.name
                    }
                    if (topicList.isNotEmpty()) {
                        tvTopic.textColor = resources.getColor(R.color.c_fa54)
                        ivTopic.setImageResource(R.mipmap.fabuhuati21)
                    } else {
                        tvTopic.textColor = resources.getColor(R.color.c_39)
                        ivTopic.setImageResource(R.mipmap.fabuhuati22)
                    }
                }
            }
            CommonCode.labelResultCode -> {
                data?.let {
                    val tempList =
                        it.getSerializableExtra("labelList") as MutableList<FriendBean>
                    tvSelectLabel.text = ""
                    labelList.clear()
                    if (tempList.isNotEmpty()) {
                        labelList.addAll(tempList)
                    }
                    // One label shows "#name" in full. For three labels whose first is
                    // "Landscape", the row reads "#Landsc...等3个标签", with the first name cut to 6
                    // characters.
                    if (labelList.size == 1) {
                        tvSelectLabel.text = "#" + labelList[0].name
                    } else if (labelList.size > 1) {
                        tvSelectLabel.text = "#" + (if (labelList[0].name.length > 6) (labelList[0].name.substring(
                            0,
                            6
                        )) else labelList[0].name) + "..." + "等" + labelList.size + "个标签"
                    }
                    if (labelList.isNotEmpty()) {
                        tvLabel.textColor = resources.getColor(R.color.c_fa54)
                        ivLabel.setImageResource(R.mipmap.fabubiaoqian21)
                    } else {
                        tvLabel.textColor = resources.getColor(R.color.c_39)
                        ivLabel.setImageResource(R.mipmap.fabubiaoqian22)
                    }
                }
            }
        }
    }

    /**
     * 添加朋友到界面
     */
    private fun addFriendView() {
        // Avatars are rebuilt from atList on each call as 21dp squircles with a 5dp left margin.
        // The @ row is highlighted only while at least one avatar exists.
        llAtContainer.removeAllViews()
        atList.forEach {
            //设置圆角头像
            val headerIv = SquircleImageView(this, null)
            headerIv.scaleType = ImageView.ScaleType.CENTER_CROP
            headerIv.layoutParams = LinearLayout.LayoutParams(dip2px(21f), dip2px(21f)).apply {
                leftMargin = dip2px(5f)
            }
            GlideUtils.setGlideImg(this, it.avatar, R.mipmap.empty, headerIv)
            llAtContainer.addView(headerIv)
        }

        if (llAtContainer.childCount > 0) {
            tvAt.textColor = resources.getColor(R.color.c_fa54)
            ivAt.setImageResource(R.mipmap.fabuat21)
        } else {
            tvAt.textColor = resources.getColor(R.color.c_39)
            ivAt.setImageResource(R.mipmap.fabuat22)
        }
    }

    private fun initAdd() {
        rvImgs.initRV(0)
        val adapter = PublishAddAdapter(this, object : ViewClickListener {
            override fun click(view: View, position: Int) {
                val tipView = TipView2(this@PublishKt).setTipText(R.mipmap.shanchujietutishi)
                    .add2Activity()
                // Confirming deletes the tapped shot, refreshes the grid and recomputes the
                // sources; position is the one passed to the click at tap time.
                tipView.okBtn.vClick {
                    addList.removeAt(position)
                    val imgAdapter = rvImgs.adapter as PublishAddAdapter
                    imgAdapter.update(addList)
                    addFrom()
                    tipView.removeSelf()
                }
            }
        })
        rvImgs.adapter = adapter
        rvImgs.addItemDecoration(GridViewSpaceItemDecoration(3, dip2px(5f), false))
        // Screenshots arrive as a serializable list under screenShotListKey; when the key is
        // absent, addList stays empty.
        val arrayList = intent.getSerializableExtra("screenShotListKey")
        if (arrayList != null) {
            addList.clear()
            addList.addAll(arrayList as MutableList<ShotBean>)
            val imgAdapter = rvImgs.adapter as PublishAddAdapter
            imgAdapter.update(addList)
        }
        adapter.update(addList)
        addFrom()
    }

    /**
     * 初始化来源
     */
    private fun addFrom() {
        // Builds one source entry per matched package for each shot. A placeholder named 未知应用 is
        // added when the size still equals the shot's index: for example, shots 0 and 1 matched
        // one package each and shot 2 matched none, so the size is 2 at index 2.
        appPkgList.clear()
        addList.forEachIndexed { index, shotBean ->
            CommonCode.appPkgName.forEach {
                if (shotBean.path.contains(it.pkg)) {
                    appPkgList.add(it)
                }
            }
            if (appPkgList.size == index) {
                val item = AppInfoBean()
                item.iconImg = ""
                item.name = "未知应用"
                appPkgList.add(item)
            }
        }
        // A non-empty addList always leaves at least one entry here, because shot 0 either matches
        // or gets the placeholder. So rvFrom is hidden only when there are no screenshots.
        if (appPkgList.isNotEmpty()) {
            initFrom()
        } else {
            rvFrom.gone()
        }
    }

    private fun initFrom() {
        // A new adapter is built and filled with appPkgList on every call, replacing the previous
        // one.
        rvFrom.initFlexH()
        val adapter = PublishMenuAdapter(this, object : ViewClickListener {
            override fun click(view: View, position: Int) {

            }
        })
        rvFrom.adapter = adapter
        adapter.update(appPkgList)
    }

    private fun initTimePicker() {
        val dialog = TimePickerDialog.newInstance()
        // A chosen date overwrites any preset time and highlights the time row. publish reads it
        // from mSelectTime.
        dialog.OnDateSelectedListener { view, year, month, day, mSelectDate ->
            mSelectTime = time2String(mSelectDate.time, "yyyy-MM-dd")
            tvTime.text = mSelectTime
            tvTime.textColor = resources.getColor(R.color.c_fa54)
            ivTime.setImageResource(R.mipmap.fabushijian21)
        }
        dialog.show(supportFragmentManager)
    }
}
