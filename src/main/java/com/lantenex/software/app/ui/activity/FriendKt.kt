/*
 * Lets the user pick friends from a server list and returns them to the calling screen as the
 * "atList" result. initView sets up the toolbar, the search box and the list, fills selectList
 * from the incoming "atList" extra, then calls initList before getFriendList so the adapter exists
 * when the first response arrives. Each response is turned into section header rows plus member
 * rows in friendList, copied into currentList for the adapter, while selectList keeps the picked
 * beans across reloads and searches. In single-select mode a tap returns that row at once; in
 * multi-select mode taps toggle up to five rows, which the right toolbar button returns.
 */
package com.lantenex.software.app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseDataModel
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.goneKeyBoard
import com.lantenex.software.app.common.utils.getScreenArray
import com.lantenex.software.app.common.utils.initRV
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.adapter.FriendAdapter
import com.lantenex.software.app.ui.bean.FriendBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.TipView1
import kotlinx.android.synthetic.main.activity_friend_kt.*
import java.io.Serializable

class FriendKt : BaseKt() {

    /**
     * Rows built from the latest response, headers included; getFriendList only appends to it, so
     * it must be cleared before a reload.
     */
    private val friendList: MutableList<FriendBean> = ArrayList()
    /**
     * Copy of friendList handed to the adapter; click positions from the adapter index into this
     * list.
     */
    private val currentList: MutableList<FriendBean> = ArrayList()
    /**
     * Beans picked so far; the click handler caps it at five in multi-select, and it is what goes
     * back under "atList".
     */
    private val selectList: MutableList<FriendBean> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_friend_kt

    override fun initData() {
        addPublishKTS()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        celList.setTipText(R.mipmap.weisousuodaohaoyou)
        gone(tbBar.title)
        show(tbBar.ivTitle)
        tbBar.ivTitle.setImageResource(R.mipmap.xuanzehaoyoubiaoti)
        tbBar.bgView.setBackgroundColor(resources.getColor(android.R.color.white))
        tbBar.ivBack.setImageResource(R.mipmap.arrow_left_black)
        gone(tbBar.getFLTvRight())
        gone(tbBar.ivRight)
        tbBar.tvRight.setTextWidth(dip2px(86f))

        tbBar.tvRight2.text = "多选"
        tbBar.tvRight2.setTextColor(resources.getColor(R.color.c_3b52))
        tbBar.tvRight2.textSize = 16f

        vClick(tbBar.getFLBack()) { finish() }
        // Flips the selected state of 多选 and passes it to the adapter; when it turns on, the 多选
        // label hides and the done button appears with the counter, e.g. "完成 (2/5)" when two
        // friends are already picked.
        vClick(tbBar.getTvRight2()) {
            //判断是否进入多选
            tbBar.tvRight2.isSelected = !tbBar.tvRight2.isSelected
            (celList.recyclerView.adapter as FriendAdapter).setSelect(tbBar.tvRight2.isSelected)
            if (tbBar.tvRight2.isSelected) {
                //多选模式
                show(tbBar.getFLTvRight())
                gone(tbBar.tvRight2)

                tbBar.tvRight.text = "完成 (${selectList.size}/5)"
            } else {
                //单选模式
                gone(tbBar.getFLTvRight())
                show(tbBar.tvRight2)
            }
        }
        // The done button returns whatever selectList holds with CommonCode.atResultCode, even
        // when nothing is picked.
        vClick(tbBar.getFLTvRight()) {
            val intent = Intent()
            intent.putExtra("atList", selectList as Serializable)
            setResult(CommonCode.atResultCode, intent)
            finish()
        }
        val params = ivSearch.layoutParams as RelativeLayout.LayoutParams
        // Centres the search icon: if the first value of getScreenArray() is 1080 and dip2px gives
        // 120, 21 and 90 for 40, 7 and 30, the margin is (1080 - 120) / 2 - 21 - 90 = 369.
        params.leftMargin = (getScreenArray()[0] - dip2px(40f)) / 2 - dip2px(7f) - dip2px(30f)
        ivSearch.layoutParams = params

        // While the box has focus the hint is dropped and the icon sits at the left; on losing
        // focus the layout is centred again only if no text was typed.
        etSearch.setOnFocusChangeListener { view, isFocus ->
            if (isFocus) {
                etSearch.hint = ""
                val params = ivSearch.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = dip2px(12f)
                ivSearch.layoutParams = params
                etSearch.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            } else {
                // The hint text is read back from the view's tag, so the tag has to hold it.
                etSearch.hint = etSearch.tag.toString()
                if (etSearch.text == null || etSearch.text.isEmpty()) {
                    val params = ivSearch.layoutParams as RelativeLayout.LayoutParams
                    params.leftMargin =
                        (getScreenArray()[0] - dip2px(40f)) / 2 - dip2px(7f) - dip2px(30f)
                    ivSearch.layoutParams = params
                    etSearch.gravity = Gravity.CENTER
                } else {
                    etSearch.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                }
            }
        }

        // Returning false leaves the default IME handling in place.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = etSearch.text.toString()
                // An empty query clears both lists and reloads the full friend list; the clearing
                // is needed because getFriendList only appends.
                if (key.length > 0) {
                    searchUser(key)
                } else {
                    friendList.clear()
                    currentList.clear()
                    getFriendList()
                }
                goneKeyBoard(etSearch)
            }
            false
        }

        selectList.clear()
        // Previously chosen friends arrive as a Serializable and are cast unchecked to a list of
        // FriendBean; an empty list leaves selectList empty.
        intent.getSerializableExtra("atList")?.let {
            if ((it as MutableList<FriendBean>).isNotEmpty()) {
                selectList.addAll(it)
            }
        }
        // The adapter must be set before the request, since the response handler casts the current
        // adapter to FriendAdapter.
        initList()
        getFriendList()
    }

    /**
     * Posts the keyword to the user search endpoint and replaces both lists with one "搜索结果" header
     * followed by the matching users.
     */
    private fun searchUser(key: String) {
        val map = HashMap<String, Any>()
        map["keyword"] = key
        Api.getInstance()
            .postOkHttpJsonRequest(javaClass.simpleName,
                Constants.POST_USER_SEARCH,
                map,
                object : ApiCallBack<BaseDataModel<FriendBean>>() {
                    override fun onError(throwable: Throwable?) {
                        td(throwable.toString())
                    }

                    override fun onFail(errorNO: Int, errorMsg: String?) {
                        td(errorMsg.toString())
                    }

                    override fun onSuccess(any: BaseDataModel<FriendBean>?) {
                        if (any != null && any.getValue() != null) {
                            val data = any.getValue()
                            friendList.clear()
                            currentList.clear()
                            // With no matches both lists stay empty and the adapter gets an empty
                            // list.
                            if (data.isNotEmpty()) {
                                val temp = FriendBean()
                                // Header rows use view types 1, 2, 3 or 5 and carry a section
                                // name; every member row is set to view type 4.
                                temp.viewType = 5
                                temp.viewTypeName = "搜索结果"
                                friendList.add(temp)

                                data.forEachIndexed { index, element ->
                                    element.viewType = 4
                                    // A result counts as picked if any selected bean has the same
                                    // userId, so earlier picks stay marked in search results.
                                    element.select = selectList.any { it.userId == element.userId }
                                    friendList.add(element)
                                }
                            }

                            currentList.addAll(friendList)
                            (celList.recyclerView.adapter as FriendAdapter).update(currentList)
                            celList.showEmpty()
                        }
                    }
                })
    }

    /**
     * Loads mutual follows, followed users and fans, and appends each non-empty group to
     * friendList under its own header row.
     */
    private fun getFriendList() {
        val map = HashMap<String, Any?>()
        Api.getInstance()
            .postOkHttpJsonRequest(javaClass.simpleName,
                Constants.POST_FOLLOW_SEARCH,
                map,
                object : ApiCallBack<BaseModel<FriendBean>>(this@FriendKt) {
                    override fun onError(throwable: Throwable?) {
                        td(throwable.toString())
                    }

                    override fun onFail(errorNO: Int, errorMsg: String?) {
                        td(errorMsg.toString())
                    }

                    override fun onSuccess(any: BaseModel<FriendBean>?) {
                        if (any != null && any.getValue() != null) {
                            val data = any.getValue()

                            //互关
                            data.getBothFollows()?.also {
                                if (it.isNotEmpty()) {
                                    val temp = FriendBean()
                                    temp.viewType = 1
                                    temp.viewTypeName = "互关好友"
                                    friendList.add(temp)
                                    it.forEachIndexed { index, element ->
                                        element.viewType = 4
                                        friendList.add(element)
                                    }
                                }
                            }
                            //关注好友
                            data.getFollowUsers()?.also {
                                if (it.isNotEmpty()) {
                                    val temp = FriendBean()
                                    temp.viewType = 2
                                    temp.viewTypeName = "关注好友"
                                    friendList.add(temp)
                                    it.forEachIndexed { index, element ->
                                        element.viewType = 4
                                        friendList.add(element)
                                    }
                                }
                            }
                            //粉丝
                            data.getFansUsers()?.also {
                                if (it.isNotEmpty()) {
                                    val temp = FriendBean()
                                    temp.viewType = 3
                                    temp.viewTypeName = "粉丝"
                                    friendList.add(temp)
                                    it.forEachIndexed { index, element ->
                                        element.viewType = 4
                                        friendList.add(element)
                                    }
                                }
                            }
                            currentList.clear()
                            currentList.addAll(friendList)
                            // Every row whose userId matches a selected bean is marked, so a
                            // friend chosen earlier shows as picked after a reload.
                            selectList.forEach {
                                for (i in currentList) {
                                    if (it.userId == i.userId) {
                                        i.select = true
                                    }
                                }
                            }

                            (celList.recyclerView.adapter as FriendAdapter).update(currentList)
                            celList.showEmpty()

                            // When friends are selected, this turns multi-select on the way a tap
                            // on 多选 does, with the counter; a reload keeps it on.
                            if (selectList.isNotEmpty()) {
                                tbBar.tvRight2.isSelected = true
                                (celList.recyclerView.adapter as FriendAdapter).setSelect(tbBar.tvRight2.isSelected)
                                if (tbBar.tvRight2.isSelected) {
                                    //多选模式
                                    show(tbBar.getFLTvRight())
                                    gone(tbBar.tvRight2)

                                    tbBar.tvRight.text = "完成 (${selectList.size}/5)"
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Sets up the RecyclerView and the tap handling that edits selectList or returns the result.
     */
    private fun initList() {
        initRV(celList.getRecyclerView(), 1)
        val adapter = FriendAdapter(this, object : ViewClickListener {
            override fun click(view: View, position: Int) {
                if (tbBar.tvRight2.isSelected) {
                    // With five picked, tapping an unpicked row shows the five-friends tip and
                    // returns before the list refresh; tapping a picked row still unpicks it.
                    if (selectList.size >= 5 && !currentList[position].select
                    ) {
                        TipView1(this@FriendKt).setTipText(R.mipmap.wugehaoyou).add2Activity()
                        return
                    } else {
                        currentList[position].select = !currentList[position].select
                        if (currentList[position].select) {
                            selectList.add(currentList[position])
                        } else {
                            // Unpicking removes every selected bean whose nickname matches the
                            // tapped row, not by userId.
                            selectList.removeIf {
                                it.nickname == currentList[position].nickname
                            }
                        }
                        tbBar.tvRight.text = "完成 (${selectList.size}/5)"
                    }
                } else {//单选
                    // Single-select replaces any earlier selection with just the tapped row and
                    // closes the screen with it.
                    selectList.clear()
                    selectList.add(currentList[position])
                    val intent = Intent()
                    intent.putExtra("atList", selectList as Serializable)
                    setResult(CommonCode.atResultCode, intent)
                    finish()
                }
                (celList.recyclerView.adapter as FriendAdapter).update(currentList)
                celList.showEmpty()
            }
        })
        celList.recyclerView.adapter = adapter
    }
}
