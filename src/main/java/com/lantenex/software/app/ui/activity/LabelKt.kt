/*
 * Runs a picker screen where the user chooses one topic (type 1) or up to five labels (type 2) and
 * hands the choice back to the caller through setResult. initView reads the type and fills the
 * pool from the matching CommonCode list plus any items passed in the intent. It then wires the
 * title bar, search box and keyboard listener, builds the adapter in initList and shows the pool
 * through getList. Three lists share the state: mList is the whole pool, currentList is what the
 * adapter shows, and selectList holds the picks that are returned. Typing rebuilds currentList
 * from mList, and tapping the empty view reloads the pool from the server.
 */
package com.lantenex.software.app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.common.http.Api
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.Constants
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.goneKeyBoard
import com.lantenex.software.app.common.utils.initRV
import com.lantenex.software.app.common.utils.screenArray
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.softKeyBoardListener
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.common.utils.OnSoftKeyBoardChangeListener
import com.lantenex.software.app.ui.adapter.LabelAdapter
import com.lantenex.software.app.ui.bean.FriendBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.ContainEmptyList
import com.lantenex.software.app.ui.widget.TipView1
import com.lantenex.software.app.ui.widget.TitleBar2
import java.io.Serializable

/**
 * The rest of initView depends on the LabelAdapter that initList attaches. That is why initList
 * runs before getList, which calls update on that adapter.
 */
class LabelKt : BaseKt() {
    /**
     * Picks the mode: 1 for topics, 2 for labels. Any other value loads no pool, and getList then
     * leaves the list unfilled.
     */
    private var mType = 0
    /**
     * The full candidate pool: the CommonCode list for the mode plus the preselected items from
     * the intent. Search and reset always rebuild from it.
     */
    private val mList = ArrayList<FriendBean>()
    /**
     * The rows currently handed to the adapter. Click positions index into this list, so it must
     * match what the adapter shows.
     */
    private val currentList = ArrayList<FriendBean>()
    /**
     * The picks returned to the caller. In label mode, the 5 cap and the "完成 (n/5)" counter are
     * both based on its size.
     */
    private val selectList = ArrayList<FriendBean>()
    override fun getLayoutId(): Int {
        return R.layout.activity_label_kt
    }

    override fun initData() {
        addPublishKTS(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The caller passes "type"; a missing extra gives 0.
        mType = intent.getIntExtra("type", 0)
        if (mType == 1) {
            mList.addAll(CommonCode.topicList)
        } else if (mType == 2) {
            mList.addAll(CommonCode.labelList)
        }
        // When the keyboard closes over an empty search box, the full pool is shown again, because
        // gaining focus emptied the list.
        softKeyBoardListener(this, object : OnSoftKeyBoardChangeListener {
            override fun keyBoardHide(height: Int) {
                if ((findViewById<View>(R.id.etSearch) as EditText).text.toString().isEmpty()) {
                    currentList.clear()
                    currentList.addAll(mList)
                    ((findViewById<View>(R.id.celList) as ContainEmptyList).getRecyclerView().adapter as LabelAdapter).update(currentList)
                    (findViewById<View>(R.id.celList) as ContainEmptyList).showEmpty()
                }
            }

            override fun keyBoardShow(height: Int) {}
        })
        // The title bar swaps its text title for an image title, chosen by mode, on a white
        // background with a dark back arrow.
        gone((findViewById<View>(R.id.tbBar) as TitleBar2).getTitle())
        show((findViewById<View>(R.id.tbBar) as TitleBar2).getIvTitle())
        (findViewById<View>(R.id.tbBar) as TitleBar2).getIvTitle()
                .setImageResource(if (mType == 2) R.mipmap.xuanzebiaoqianbiaoti else R.mipmap.xuanzehuatibiaoti)
        (findViewById<View>(R.id.tbBar) as TitleBar2).getBgView()
                .setBackgroundColor(resources.getColor(android.R.color.white))
        (findViewById<View>(R.id.tbBar) as TitleBar2).getIvBack()
                .setImageResource(R.mipmap.arrow_left_black)
        gone((findViewById<View>(R.id.tbBar) as TitleBar2).getFLTvRight())
        gone((findViewById<View>(R.id.tbBar) as TitleBar2).getIvRight())
        // Only label mode gets the "多选" toggle. Topic mode hides it, because a topic tap always
        // returns a single pick.
        if (mType == 2) {
            (findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight()
                    .setTextWidth(dip2px(86f))
            (findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2().text = "多选"
            (findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2().setTextColor(resources.getColor(R.color.c_3b52))
            (findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2().textSize = 16f
        } else {
            gone((findViewById<View>(R.id.tbBar) as TitleBar2).getIvRight())
            gone((findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2())
        }
        (findViewById<View>(R.id.tbBar) as TitleBar2).getFLBack().vClick {
            // The back button finishes without calling setResult, so the caller receives no
            // selection.
            finishAfterTransition()
        }
        (findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2().vClick {
            (findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2().isSelected = !(findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2().isSelected
            ((findViewById<View>(R.id.celList) as ContainEmptyList).getRecyclerView().adapter as LabelAdapter).setSelect((findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2().isSelected)
            // The toggle flips multi-select mode on the adapter. While it is on, the toggle is
            // hidden and the right button shows the running count, such as "完成 (2/5)" for two
            // picks.
            if ((findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2().isSelected) {
                show((findViewById<View>(R.id.tbBar) as TitleBar2).getFLTvRight())
                gone((findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2())
                (findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight().text = "完成 (" + selectList.size + "/5)"
            } else {
                // Turning multi-select off hides the count button again but keeps selectList as it
                // is.
                gone((findViewById<View>(R.id.tbBar) as TitleBar2).getFLTvRight())
                show((findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2())
            }
        }
        (findViewById<View>(R.id.tbBar) as TitleBar2).getFLTvRight().vClick {
            // When the right button reads "创建", a new entry named after the search text is created
            // and inserted at the front of the shared CommonCode list. Otherwise the current
            // selectList is returned unchanged.
            if ((findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight().text == "创建") {
                val bean = FriendBean()
                bean.name = (findViewById<View>(R.id.etSearch) as EditText).text.toString()
                // A topic is a single choice, so the new one replaces any earlier pick.
                if (mType == 1) {
                    CommonCode.topicList.add(0, bean)
                    selectList.clear()
                    selectList.add(bean)
                } else if (mType == 2) {
                    // With five labels already picked, a tip view is shown and nothing is created
                    // or returned.
                    if (selectList.size >= 5) {
                        TipView1(this).setTipText(R.mipmap.wugebiaoqian).add2Activity()
                        return@vClick
                    }
                    CommonCode.labelList.add(0, bean)
                    selectList.add(bean)
                }
            }
            val intent = Intent()
            // The extra key and the result code both follow the mode. Any mode other than 1 uses
            // the label key and labelResultCode.
            intent.putExtra(if (mType == 1) "topicList" else "labelList", selectList
                    as Serializable)
            setResult(if (mType == 1) CommonCode.topicResultCode else CommonCode.labelResultCode, intent)
            finishAfterTransition()
        }
        val params = findViewById<View>(R.id.ivSearch).layoutParams as RelativeLayout.LayoutParams
        // Places the search icon left of centre while the box is idle. For example, if
        // screenArray[0] is 1080 and dip2px(n) returns 3n, the margin is (1080 − 120) / 2 − 21 −
        // 90 = 369.
        params.leftMargin = (screenArray[0] - dip2px(40f)) / 2 - dip2px(7f) - dip2px(30f)
        findViewById<View>(R.id.ivSearch).layoutParams = params
        // On focus, the hint is cleared, the icon moves to a 12 dp margin, the text left-aligns
        // and the list empties until the user types. On losing focus, the hint comes back from the
        // view's tag.
        findViewById<View>(R.id.etSearch).setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                (findViewById<View>(R.id.etSearch) as EditText).hint = ""
                val params = findViewById<View>(R.id.ivSearch).layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = dip2px(12f)
                findViewById<View>(R.id.ivSearch).layoutParams = params
                (findViewById<View>(R.id.etSearch) as EditText).gravity = Gravity.START or Gravity.CENTER_VERTICAL
                currentList.clear()
                ((findViewById<View>(R.id.celList) as ContainEmptyList).getRecyclerView().adapter as LabelAdapter).update(currentList)
                (findViewById<View>(R.id.celList) as ContainEmptyList).showEmpty()
            } else {
                (findViewById<View>(R.id.etSearch) as EditText).hint = (findViewById<View>(R.id.etSearch) as EditText).tag.toString()
                // Only an empty box returns to the centred layout. If text remains, it stays
                // left-aligned beside the icon.
                if ((findViewById<View>(R.id.etSearch) as EditText).text == null || (findViewById<View>(R.id.etSearch) as EditText).text.isEmpty()) {
                    val params = findViewById<View>(R.id.ivSearch).layoutParams as RelativeLayout.LayoutParams
                    params.leftMargin = (screenArray[0] - dip2px(40f)) / 2 - dip2px(7f) - dip2px(30f)
                    findViewById<View>(R.id.ivSearch).layoutParams = params
                    (findViewById<View>(R.id.etSearch) as EditText).gravity = Gravity.CENTER
                } else {
                    (findViewById<View>(R.id.etSearch) as EditText).gravity = Gravity.START or Gravity.CENTER_VERTICAL
                }
                ((findViewById<View>(R.id.celList) as ContainEmptyList).getRecyclerView().adapter as LabelAdapter).update(currentList)
                (findViewById<View>(R.id.celList) as ContainEmptyList).showEmpty()
            }
        }
        (findViewById<View>(R.id.etSearch) as EditText).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Pressing search on an empty box restores the full pool. In every case the
                // keyboard is hidden.
                if ((findViewById<View>(R.id.etSearch) as EditText).text.toString().isEmpty()) {
                    currentList.clear()
                    currentList.addAll(mList)
                    ((findViewById<View>(R.id.celList) as ContainEmptyList).getRecyclerView().adapter as LabelAdapter).update(currentList)
                    (findViewById<View>(R.id.celList) as ContainEmptyList).showEmpty()
                }
                goneKeyBoard(findViewById<View>(R.id.etSearch))
            }
            // Returning false lets the default editor action run as well.
            false
        }
        (findViewById<View>(R.id.etSearch) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val input = (findViewById<View>(R.id.etSearch) as EditText).text.toString()
                // A non-empty query keeps each pool entry whose name contains it; the match is
                // case-sensitive. For example, "ca" over "cat" and "car" gives the rows "ca",
                // "cat", "car".
                if (input.isNotEmpty()) {
                    currentList.clear()
                    val list: MutableList<FriendBean> = ArrayList()
                    for (bean in mList) {
                        if (bean.name.contains(input)) {
                            list.add(bean)
                        }
                    }
                    currentList.addAll(list)
                    // If no entry matches the query exactly, an entry named after the query is
                    // placed first, so it can be picked as a new name. Typing "cat" while "cat"
                    // exists adds nothing.
                    if (currentList.none { friendBean: FriendBean -> friendBean.name == input }) {
                        val bean = FriendBean()
                        bean.name = input
                        currentList.add(0, bean)
                    }
                    ((findViewById<View>(R.id.celList) as ContainEmptyList).getRecyclerView().adapter as LabelAdapter).update(currentList)
                    (findViewById<View>(R.id.celList) as ContainEmptyList).showEmpty()
                } else {
                    // Clearing the text empties the list rather than showing the whole pool. The
                    // pool comes back only through keyboard hide or the search action.
                    currentList.clear()
                    ((findViewById<View>(R.id.celList) as ContainEmptyList).getRecyclerView().adapter as LabelAdapter).update(currentList)
                    (findViewById<View>(R.id.celList) as ContainEmptyList).showEmpty()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        selectList.clear()
        // The intent must carry this list, keyed by mode, because the cast is not null-checked.
        val list = intent.getSerializableExtra(if (mType == 1) "topicList" else "labelList") as MutableList<FriendBean>
        if (list.isNotEmpty()) {
            selectList.addAll(list)
            // Each preselected item is inserted at the front, which reverses their order. Passing
            // [A, B] makes mList begin with B, A.
            for (bean in list) {
                mList.add(0, bean)
            }
        }
        (findViewById<View>(R.id.celList) as ContainEmptyList).getEmpty().vClick {
            if (mType == 1) {
                getTopicList()
            } else if (mType == 2) {
                getLabelList()
            }
        }
        // initList must run before getList, because getList reaches the adapter through the
        // RecyclerView.
        initList()
        getList()
    }

    /**
     * Rebuilds currentList from mList with the picks moved to the top. The removeIf by name drops
     * every copy of a picked name, including the ones initView put in mList, so each name appears
     * once. The picks are then prepended one by one, which reverses them: [A, B] shows B, A first.
     */
    fun getList() {
        if (mType == 1) {
            currentList.clear()
            currentList.addAll(mList)
            for (bean in selectList) {
                currentList.removeIf { friendBean: FriendBean -> friendBean.name == bean.name }
            }
            for (bean in selectList) {
                currentList.add(0, bean)
            }
            ((findViewById<View>(R.id.celList) as ContainEmptyList).getRecyclerView().adapter as LabelAdapter).update(currentList)
            (findViewById<View>(R.id.celList) as ContainEmptyList).showEmpty()
        } else if (mType == 2) {
            currentList.clear()
            currentList.addAll(mList)
            for (bean in selectList) {
                currentList.removeIf { friendBean: FriendBean -> friendBean.name == bean.name }
            }
            for (bean in selectList) {
                // The picked labels are marked selected so the adapter shows them checked.
                bean.select = true
                currentList.add(0, bean)
            }
            ((findViewById<View>(R.id.celList) as ContainEmptyList).getRecyclerView().adapter as LabelAdapter).update(currentList)
            (findViewById<View>(R.id.celList) as ContainEmptyList).showEmpty()
            // With a preselected label, multi-select starts on and the button shows the running
            // count. A later reload keeps it on.
            if (selectList.isNotEmpty()) {
                (findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2().isSelected = true
                ((findViewById<View>(R.id.celList) as ContainEmptyList).getRecyclerView().adapter as LabelAdapter).setSelect((findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2().isSelected)
                if ((findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2().isSelected) {
                    show((findViewById<View>(R.id.tbBar) as TitleBar2).getFLTvRight())
                    gone((findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2())
                    (findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight().text = "完成 (" + selectList.size + "/5)"
                }
            }
        }
    }

    /**话题列表**/
    private fun getTopicList() {
        // The request sends an empty parameter map.
        val paramMap = HashMap<String, String>()
        Api.getInstance().postOkHttpJsonRequest(javaClass.simpleName, Constants.POST_LIST_TALKS, paramMap,
                object : ApiCallBack<BaseModel<List<String>>?>(this@LabelKt) {
                    override fun onError(throwable: Throwable) {
                        td(throwable.toString())
                    }

                    override fun onFail(statusCode: Int, errorMsg: String?) {
                        td(errorMsg.toString())
                    }

                    override fun onSuccess(data: BaseModel<List<String>>?) {
                        // The shared topic list is cleared first, so it ends up holding only the
                        // names from the server. A null body leaves it empty.
                        CommonCode.topicList.clear()
                        data?.value?.let {
                            for (s in it) {
                                val bean = FriendBean()
                                bean.name = s
                                CommonCode.topicList.add(bean)
                            }
                        }
                        // mList is what getList shows, so the reloaded names go into it too.
                        mList.addAll(CommonCode.topicList.filter { b -> mList.none { it.name == b.name } })
                        getList()
                    }
                })
    }

    /**获取标签列表**/
    private fun getLabelList() {
        val paramMap = HashMap<String, String>()
        Api.getInstance().postOkHttpJsonRequest(javaClass.simpleName, Constants.POST_LIST_TAGS, paramMap,
                object : ApiCallBack<BaseModel<List<String>>?>(this@LabelKt) {
                    override fun onError(throwable: Throwable) {
                        td(throwable.toString())
                    }

                    override fun onFail(statusCode: Int, errorMsg: String?) {
                        td(errorMsg.toString())
                    }

                    // Same flow as the topic reload, but the label list is the one replaced.
                    override fun onSuccess(data: BaseModel<List<String>>?) {
                        CommonCode.labelList.clear()
                        data?.value?.let {
                            for (s in it) {
                                val bean = FriendBean()
                                bean.name = s
                                // Label entries get type 2 here. Topic entries keep the default.
                                bean.type = 2
                                CommonCode.labelList.add(bean)
                            }
                        }
                        // mList is what getList shows, so the reloaded names go into it too.
                        mList.addAll(CommonCode.labelList.filter { b -> mList.none { it.name == b.name } })
                        getList()
                    }
                })
    }

    private fun initList() {
        // Builds the vertical list and its adapter. The click handler is where selections are made
        // or returned.
        initRV((findViewById<View>(R.id.celList) as ContainEmptyList).getRecyclerView(), LinearLayoutManager.VERTICAL)
        val adapter = LabelAdapter(this, object : ViewClickListener {
            override fun click(v: View, position: Int) {
                // The keyboard is hidden before every tap is handled.
                goneKeyBoard(findViewById<View>(R.id.etSearch))
                // In topic mode, a tap returns that single topic at once.
                if (mType == 1) {
                    selectList.clear()
                    selectList.add(currentList[position])
                    val intent = Intent()
                    intent.putExtra("topicList"
                            , selectList as Serializable)
                    setResult(CommonCode.topicResultCode, intent)
                    finishAfterTransition()
                } else {
                    if ((findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight2().isSelected) {
                        // The cap blocks only adding: at five picks, tapping a picked row still
                        // deselects it, while an unpicked row shows the tip.
                        if (selectList.size >= 5 && !currentList[position].select) {
                            TipView1(this@LabelKt).setTipText(R.mipmap.wugebiaoqian).add2Activity()
                            return
                        }
                        // The row is toggled first, then the adapter is refreshed so the check
                        // mark follows.
                        currentList[position].select = !currentList[position].select
                        ((findViewById<View>(R.id.celList) as ContainEmptyList).getRecyclerView().adapter as LabelAdapter).update(currentList)
                        if ((currentList[position].select)) {
                            selectList.add(currentList[position])
                        } else {
                            // Picks are removed by name, not by object, because the same name can
                            // exist as more than one bean.
                            selectList.removeIf { bean: FriendBean -> bean.name == currentList[position].name }
                        }
                        (findViewById<View>(R.id.tbBar) as TitleBar2).getTvRight().text = "完成 (" + selectList.size + "/5)"
                    } else {
                        // With multi-select off, a label tap returns just that label, replacing
                        // any earlier picks.
                        selectList.clear()
                        selectList.add(currentList[position])
                        val intent = Intent()
                        intent.putExtra("labelList", selectList
                                as Serializable)
                        setResult(CommonCode.labelResultCode, intent)
                        finishAfterTransition()
                    }
                }
            }
        })
        (findViewById<View>(R.id.celList) as ContainEmptyList).getRecyclerView().adapter = adapter
    }
}
