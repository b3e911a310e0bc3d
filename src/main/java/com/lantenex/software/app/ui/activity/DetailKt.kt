/*
 * Hosts a single HotFMV3 detail fragment whose mode comes from launch intent extras, or from a
 * push payload's extraMap JSON when one is present. initView reads TYPE_KEY and TYPE_VALUE_KEY and
 * lets extraMap override them. initDetailData then builds the fragment, gives it type-specific
 * content and adds it to flDetailContainer. initData separately handles offline-push popup clicks:
 * it bumps the shared badge count and opens another DetailKt for the pushed topic. Soft keyboard
 * height changes go to whichever listener was last passed to getHeight.
 */
package com.lantenex.software.app.ui.activity

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.alibaba.sdk.android.push.popup.PopupNotifyClick
import com.obvotra.library.common.utils.LogUtil
import com.lantenex.software.app.R
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.AppShortCutUtil
import com.lantenex.software.app.common.utils.OnSoftKeyBoardChangeListener
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.softKeyBoardListener
import com.lantenex.software.app.data.aliyun.MyMessageReceiver
import com.lantenex.software.app.ui.fragment.HotFMV3
import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject

class DetailKt : BaseKt() {

    private val sfm = supportFragmentManager

    /**
     * Stays null until getHeight registers a listener, so keyboard events that arrive before that
     * are dropped by the safe calls.
     */
    private var mSoftHeight: MainKt.SoftHeight? = null

    override fun onEvent(any: Any) {
        super.onEvent(any)
        any as ToUIEvent
    }

    private var mPosition = 0
    private var mType = 0
    private var refValue = ""
    private var extraStr: String? = null
    private var mSingleContent = ""

    private lateinit var mDetailFM: HotFMV3

    override fun getLayoutId(): Int = R.layout.activity_detail_kt

    override fun initData() {
        // The library reads the launch intent in onCreate and calls this block with the push
        // title, the summary and the extra map.
        PopupNotifyClick { title, summary, map ->
            LogUtil.d("PopupNotifyClick", "收到一条离线推送接受的消息, title: $title, summary: $summary, extraMap: $map")
            val message = CPushMessage()
            message.title = title
            message.content = summary
            if (!TextUtils.isEmpty(summary)) {
                // 更新桌面角标数
                MyMessageReceiver.count++
                AppShortCutUtil.setCount(MyMessageReceiver.count, this@DetailKt)
                LogUtil.d("MyMessageReceiver", "count =" + MyMessageReceiver.count)
            }

            // Map.get returns null for an absent key, so a payload without these keys passes null
            // extras to the new activity.
            val tid = map.get("jietuId")
            val jietyType = map.get("jietuType")
            // 500ms 内不重复打开
            if (System.currentTimeMillis() - first > 500L) {
                // Recording the launch time here is what makes the check throttle: a second click
                // 300 ms later fails 300 > 500 and is ignored.
                first = System.currentTimeMillis()
                startActivity<DetailKt>(
                    TYPE_KEY to DetailKt.TYPE_SINGLE_TOPIC,
                    DetailKt.TYPE_VALUE_KEY to tid,
                    "joinContentKey" to jietyType
                )
            }
        }.onCreate(this, intent)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        CommonCode.hotAnimExecute = false

        mType = intent.getIntExtra(TYPE_KEY, 0)
        // A missing extra becomes the four-character string "null", because toString on a null
        // String? returns that.
        refValue = (intent.getStringExtra(TYPE_VALUE_KEY) as String?).toString()

        extraStr = intent.getStringExtra("extraMap")
        // A push-opened launch carries its target in this JSON, which overrides the intent values
        // with the single-topic mode, jietuId and jietuType.
        if (!extraStr.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject(extraStr.toString())
                val tid = jsonObject.optString("jietuId")
                val jiekeyType = jsonObject.optString("jietuType")
                mType = TYPE_SINGLE_TOPIC
                refValue = tid
                mSingleContent = jiekeyType
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        initDetailData()

    }

    fun initDetailData() {
        // The position must be set before the fragment is built, because HotFMV3 takes it in its
        // constructor; every other type keeps 0.
        if (mType == TYPE_MINE_USER)
            mPosition = intent.getIntExtra("userJietuPosition", 0)
        if (mType == TYPE_MINE_TOPIC) {
            mPosition = intent.getIntExtra("userJietuPosition", 0)
        }

        mDetailFM = HotFMV3(mType, refValue, mPosition)

        // Covers types 6 to 10. When extraMap was used, mSingleContent already holds jietuType and
        // joinContentKey is not read.
        if (mType in TYPE_SINGLE_LABEL..TYPE_SINGLE_TIME) {
            if (extraStr.isNullOrEmpty()) {
                mSingleContent = (intent.getStringExtra("joinContentKey") as String?).toString()
            }
            mDetailFM.setSingleContent(mSingleContent, refValue)
        }
        // Type 6 also matched the range above, so the fragment receives both setSingleContent and
        // setThemeTag with the same content.
        if (mType == TYPE_SINGLE_LABEL) {
            if (extraStr.isNullOrEmpty()) {
                mSingleContent = (intent.getStringExtra("joinContentKey") as String?).toString()
            }
            mDetailFM.setThemeTag(mSingleContent)
        }
        if (mType == TYPE_LABEL) {
            mDetailFM.setThemeTag(refValue)
        }
        if (mType == TYPE_MINE_APP) {
            // Throws if a TYPE_MINE_APP launch has no userShareAppPkg extra.
            mDetailFM.setPkg(intent.getStringExtra("userShareAppPkg")!!)
        }
        sfm.beginTransaction().apply {
            add(R.id.flDetailContainer, mDetailFM)
            show(mDetailFM)
            commit()
        }

        // Forwards keyboard heights to mSoftHeight, with true for shown and false for hidden.
        softKeyBoardListener(this, object : OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                mSoftHeight?.getHeight(height, true)
            }

            override fun keyBoardHide(height: Int) {
                mSoftHeight?.getHeight(height, false)
            }
        })

    }

    companion object {
        const val FOLLOWJIETUUSER = "FOLLOWJIETUUSER"

        const val TYPE_KEY: String = "TYPE_KEY"
        const val TYPE_VALUE_KEY: String = "TYPE_VALUE_KEY"

        const val TYPE_LABEL = 1
        const val TYPE_TOPIC = 2
        const val TYPE_USER = 3
        const val TYPE_APP = 4
        const val TYPE_TIME = 5
        const val TYPE_SINGLE_LABEL = 6
        const val TYPE_SINGLE_TOPIC = 7
        const val TYPE_SINGLE_USER = 8
        const val TYPE_SINGLE_APP = 9
        const val TYPE_SINGLE_TIME = 10
        const val TYPE_MINE_TOPIC = 12
        const val TYPE_MINE_USER = 13
        const val TYPE_MINE_APP = 14

    }

    /**
     * Registers the receiver of keyboard height changes; a later call replaces the earlier
     * listener.
     */
    fun getHeight(listener: MainKt.SoftHeight) {
        mSoftHeight = listener
    }

}
