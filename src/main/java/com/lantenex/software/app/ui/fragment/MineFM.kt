/*
 * Shows a profile screen, a header plus three tabbed lists, either for the logged-in user or for
 * another user named by mUserId. onResume calls setUserId, and so does a user-info event.
 * setUserId fetches the profile through UserManager, and its callback fills the header in
 * setDataView and then loads the list that typeTab selects. When hosted in UserProFileKt, the
 * callback also fetches the follow state that drives the follow button. Tabs 1 and 2 share one
 * grid adapter and the refresh layout's load-more, each with its own page counter, while tab 3
 * builds a list of follow categories. onResume, onHiddenChanged and initData each set which
 * controls show by comparing mUserId with the stored user_id.
 */
package com.lantenex.software.app.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.http.progress.MyProgressDialog
import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.getEmoji
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.utils.show
import com.obvotra.library.common.utils.showToast
import com.obvotra.library.common.utils.toActivityAnimation
import com.obvotra.library.common.utils.toastCustom
import com.obvotra.library.common.view.manager.LayoutManager
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.ui.fragment.BaseFragment
import com.google.android.material.appbar.AppBarLayout
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.AppShareStats
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.MineZuopRecord
import com.lantenex.software.app.bean.OauthEntity
import com.lantenex.software.app.bean.PagesEntity
import com.lantenex.software.app.bean.UserInfoEntity
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager.Companion.getInstance
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.user.UserManager
import com.lantenex.software.app.common.user.UserManager.isLogin2
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.DetailKt
import com.lantenex.software.app.ui.activity.MainKt
import com.lantenex.software.app.ui.activity.UserProFileKt
import com.lantenex.software.app.ui.activity.auth.LoginActivity
import com.lantenex.software.app.ui.activity.message.ChatMsgActivity
import com.lantenex.software.app.ui.activity.profile.FanFollowActivity
import com.lantenex.software.app.ui.activity.profile.FollowAppJtActivity
import com.lantenex.software.app.ui.activity.profile.PreviewAvatarActivity
import com.lantenex.software.app.ui.activity.profile.ProfileDataActivity
import com.lantenex.software.app.ui.activity.profile.SetUserInfoActivity
import com.lantenex.software.app.ui.activity.settings.SettingsActivity
import com.lantenex.software.app.ui.adapter.profile.ForBeShareJtAdapter
import com.lantenex.software.app.ui.adapter.profile.PriFileZuopinAdapter
import com.lantenex.software.app.ui.adapter.profile.ProFileGuanzhuAdapter
import com.lantenex.software.app.ui.bean.HomeIcon
import com.lantenex.software.app.ui.widget.TipView5
import com.lantenex.software.app.ui.widget.TipView6
import com.scwang.smart.refresh.footer.ClassicsFooter
import kotlinx.android.synthetic.main.fm_mine.*
import java.util.ArrayList

class MineFM : BaseFragment() {

    /**
     * Selects what getUserInfo and load-more fetch: 1 calls mineZuoplist, 2 calls mineStarlist, 3
     * calls followItemsInfo. Only the tab click handlers and initZuoPin change it.
     */
    private var typeTab = 1
    /**
     * Page counters for tab 1 and tab 2. A value of 1 or less makes the next successful response
     * replace that tab's list instead of appending to it. onResume resets both to 1.
     */
    private var pageIndex1 = 1
    private var pageIndex2 = 1

    /**
     * Replaced whole on each getUserInfo success. The header, the click handlers and the detail
     * intents read it, so before the first response they see a default-constructed entity.
     */
    private var userInfoData = UserInfoEntity()

    /**
     * Created only in initData when the host is UserProFileKt, which is why every dismiss call
     * sits behind the same host check.
     */
    private lateinit var myProgress: MyProgressDialog

    /**
     * Written by setUserId and cleared when the unfollow dialog is confirmed. onResume and onEvent
     * pass it back into setUserId.
     */
    private var isFollowUser = false
    /**
     * Follow-state flags, set from the isFansAndStar response. attentionUser and followRemove also
     * set isMyStarCk. CheckUserFollowState and the btnAddInfo handler branch on both flags.
     */
    var isMyFansCk = false
    var isMyStarCk = false
    /**
     * An empty string counts as the own profile in the visibility checks and the signature editor
     * checks. Any other value is compared with the stored user_id.
     */
    private var mUserId = ""

    /**
     * Recomputes only which controls show when the fragment becomes visible again; unlike
     * onResume, it does not refetch anything. Example: stored user_id 42 with mUserId "" or "42"
     * gives the own-profile set (settings, edit, follow tab). mUserId "7", or a stored 0, gives
     * the visitor set (message and follow button).
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val userId = getPreferences("user_id", 0L)
            if (userId != 0L && (mUserId == userId.toString() || mUserId == "")) {
                ivRight.show()
                btnEditInfo.show()
                btnAddInfo.gone()
                // Inside UserProFileKt the settings icon stays hidden even on the own profile.
                if (mActivity is UserProFileKt) {
                    ivRight.gone()
                }
                ivMsgLg.gone()
                ll_TabFollow.show()
            } else {
                ivRight.gone()
                ll_TabFollow.gone()
                ivMsgLg.show()
                btnEditInfo.gone()
                btnAddInfo.show()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_mine
    }

    /**
     * Both pages are reset first, so the refetch started by setUserId reloads the current tab from
     * page 1 and replaces its list rather than appending.
     */
    override fun onResume() {
        super.onResume()
        pageIndex1 = 1
        pageIndex2 = 1
        setUserId(mUserId, isFollowUser)
        val userId = getPreferences("user_id", 0L)
        if (userId != 0L && (mUserId == userId.toString() || mUserId == "")) {
            ivRight.show()
            btnEditInfo.show()
            btnAddInfo.gone()
            if (mActivity is UserProFileKt) {
                ivRight.gone()
            }
            ivMsgLg.gone()
            ll_TabFollow.show()
        } else {
            ivRight.gone()
            ll_TabFollow.gone()
            ivMsgLg.show()
            btnEditInfo.gone()
            btnAddInfo.show()
        }
    }

    /**
     * initList creates the three lateinit adapters. It must run before any response reaches
     * setDataView or the list loaders, because they call update on those adapters.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        tv_zuopin?.isSelected = true
        rvZuopin.show()
        v_zuop_line?.isSelected = true
        initList()

        if (mActivity is UserProFileKt) {
            clRoot.setPadding(0, 0, 0, 0)
        }

        // While the signature text has more lines than maxLines, the direct parent is asked not to
        // intercept touches so the text can scroll; ACTION_UP releases that request. Returning
        // false lets the TextView still handle the event, including its vClick tap.
        tv_signCon.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (v.id == R.id.tv_signCon) {
                    if (canVerticalScroll(tv_signCon)) {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        if (event.action == MotionEvent.ACTION_UP) {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                return false
            }
        })
    }

    // More lines than allowed means the text can scroll vertically
    private fun canVerticalScroll(editText: TextView): Boolean {
        // Example: maxLines 3 with 5 laid-out lines returns true; 3 lines returns false.
        val maxLines = editText.maxLines
        val lineCount = editText.getLineCount()
        return lineCount > maxLines
    }

    /**
     * In UserProFileKt the dialog shows at once, and either setDataView or the getUserInfo failure
     * path closes it. The host starts with the visitor controls. The block below switches to the
     * own-profile controls only when mUserId equals the stored id exactly, so an empty id does not
     * match here.
     */
    override fun initData() {
        if (mActivity is UserProFileKt) {
            myProgress = MyProgressDialog(mActivity)
            myProgress.show()
            pageIndex1 = 1
            ivText.setImageResource(R.mipmap.icon_no_zuopin)
            ivRight.gone()
            ll_TabFollow.gone()
            ivMsgLg.show()
            btnEditInfo.gone()
            btnAddInfo.show()

        }
        val userId = getPreferences("user_id", 0L)
        if (userId != 0L) {
            if (mUserId == userId.toString()) {
                ivRight.show()
                btnEditInfo.show()
                btnAddInfo.gone()
                ivMsgLg.gone()
                ll_TabFollow.show()
            }
            if (mActivity is UserProFileKt && mUserId == userId.toString()) {
                ivRight.gone()
            }
        }
        // Pull-to-refresh is off, so the layout serves only for load-more, and load-more does not
        // trigger while the content is shorter than the view.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableScrollContentWhenLoaded(true)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true)

        val classicsFooter = ClassicsFooter(context).setDrawableSize(20f)
        refreshLayout.setRefreshFooter(classicsFooter)

        // Tab 3 has no pages, so its load-more only ends the footer animation. Tab 2 requests
        // whatever pageIndex2 the previous response left.
        refreshLayout.setOnLoadMoreListener { layout ->
            when (typeTab) {
                1 -> {
                    // The works tab advances its page before the request, and steps it back when
                    // the request fails, unlike the liked tab, which advances after a successful
                    // response.
                    pageIndex1++
                    mineZuoplist()
                }
                2 -> mineStarlist()
                3 -> refreshLayout.finishLoadMore()
            }
        }

        // verticalOffset is 0 when the bar is expanded and grows negative as it collapses; its
        // negation drives two fades. Example: offset -240 gives toolbar alpha (240-160)/160 = 0.5
        // and nickname alpha (240-530)/530 ≈ -0.55. The toolbar reaches 1 at 320 and the nickname
        // at 1060.
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            val alpha = -verticalOffset
            my_toolbar.setAlpha(((alpha - 160) / 160.0).toFloat())
            tv_Nickname.setAlpha((((alpha - 530) / 530.0).toFloat()))
        })
    }


    /**
     * Fetches the profile for mUserId; the callback stores it, renders the header, then loads the
     * list for the current tab. In UserProFileKt with a non-empty id it also starts a follow-state
     * request. That request is not awaited, so the header and list may render before the button
     * icon updates.
     */
    fun getUserInfo() {
        UserManager.getUserInfo(mUserId, object : UserManager.UserInfoCallBack {
            override fun callback(userInfoData: UserInfoEntity) {
                this@MineFM.userInfoData = userInfoData
                if (mActivity is UserProFileKt) {
                    if (mUserId != "") {
                        getInstance().isFansAndStar(
                            "判断当前用户的关注状态",
                            mUserId,
                            object : ApiCallBack<BaseModel<UserInfoEntity?>?>() {
                                override fun onSuccess(model: BaseModel<UserInfoEntity?>?) {
                                    // This local shadows the field, so the follow-state response
                                    // only feeds the two flags and does not replace the stored
                                    // profile.
                                    val userInfoData = model?.value as UserInfoEntity
                                    isMyStarCk = userInfoData.isMyStar
                                    isMyFansCk = userInfoData.isMyFans
                                    CheckUserFollowState()
                                }

                                // Errors are ignored here: the flags keep their previous values
                                // and the button icon stays unchanged.
                                override fun onError(throwable: Throwable) {
                                }

                                override fun onFail(errorCode: Int, errorMsg: String) {
                                    showToast(errorMsg)
                                }
                            })
                    }
                }
                setDataView()
                // Uses typeTab as it stands when the response arrives, not as it was when the
                // request was made.
                when (typeTab) {
                    1 -> mineZuoplist()
                    2 -> mineStarlist()
                    3 -> followItemsInfo()
                }
            }

            override fun fail(code: Int) {
                // Only code 4004 swaps the page for the empty view. Other failures leave the
                // current content as it is. Every failure ends the progress of UserProFileKt.
                if (code == 4004) {
                    clRoot.gone()
                    llEmpty.show()
                }
                if (mActivity is UserProFileKt) {
                    myProgress.dismiss()
                }

            }
        })
    }

    /**
     * Public entry point that sets the target user and refetches. Passing "" makes the visibility
     * checks treat the profile as the stored user's own.
     */
    fun setUserId(userId: String, followJietuUser: Boolean) {
        mUserId = userId
        isFollowUser = followJietuUser
        getUserInfo()
    }


    //用户关注的Tab数
    fun followItemsInfo() {
        // Rebuilds mGuanzhuList from four counts in a fixed order, skipping any count of zero or
        // less. Example: counts 3, 0, 5, 0 give two entries, built with i = 0 and i = 2, at
        // adapter positions 0 and 1.
        getInstance().followItemsInfo(
            "用户关注Tab数",
            object : ApiCallBack<BaseModel<UserInfoEntity?>?>() {
                override fun onSuccess(model: BaseModel<UserInfoEntity?>?) {
                    val userInfoData = model?.value as UserInfoEntity
                    mGuanzhuList.clear()
                    for (i in 0..3) {
                        when (i) {
                            0 -> {
                                if (userInfoData.followAppCount > 0) {
                                    mGuanzhuList.add(
                                        HomeIcon(
                                            resources.getDrawable(R.mipmap.icon_gzapp),
                                            "关注APP",
                                            userInfoData.followAppCount.toString(),
                                            0
                                        )
                                    )
                                }
                            }
                            1 -> {
                                if (userInfoData.followTagCount > 0) {
                                    mGuanzhuList.add(
                                        HomeIcon(
                                            resources.getDrawable(R.mipmap.icon_gzhuati),
                                            "关注标签",
                                            userInfoData.followTagCount.toString(),
                                            1
                                        )
                                    )
                                }
                            }
                            2 -> {
                                if (userInfoData.followMarktimeCount > 0) {
                                    mGuanzhuList.add(
                                        HomeIcon(
                                            resources.getDrawable(R.mipmap.icon_gztime),
                                            "关注时间戳",
                                            userInfoData.followMarktimeCount.toString(),
                                            2
                                        )
                                    )
                                }
                            }
                            3 -> {
                                if (userInfoData.followTalkCount > 0) {
                                    mGuanzhuList.add(
                                        HomeIcon(
                                            resources.getDrawable(R.mipmap.icon_gzre),
                                            "关注话题",
                                            userInfoData.followTalkCount.toString(),
                                            3
                                        )
                                    )
                                }
                            }
                        }
                    }
                    guanzhuAdapter.update(mGuanzhuList)
                    // rlNotYet is shared by all three tabs, and each loader sets it from its own
                    // list, so the last loader to respond decides whether it shows.
                    rlNotYet.visibility = if (mGuanzhuList.size > 0) View.GONE else View.VISIBLE
                    refreshLayout.finishRefresh()
                }

                // Both failure callbacks do nothing, so the previous list and its empty-state view
                // stay as they were.
                override fun onError(throwable: Throwable) {
                }

                override fun onFail(errorCode: Int, errorMsg: String) {}
            })
    }

    //作品列表
    fun mineZuoplist() {
        // Loads page pageIndex1 for tab 1. Page 1 or lower replaces mZuopinList, later pages
        // append, and the shared zuopinAdapter is switched to this list. A null model or value
        // leaves everything untouched, including the load-more footer.
        getInstance().mineZuoplist(
            "作品列表",
            mUserId,
            pageIndex1.toString(),
            pageSize,
            object : ApiCallBack<BaseModel<PagesEntity<MineZuopRecord?>?>?>() {
                override fun onSuccess(model: BaseModel<PagesEntity<MineZuopRecord?>?>?) {
                    if (null != model) {
                        model.value?.let {
                            if (pageIndex1 <= 1) {
                                mZuopinList.clear()
                            }
                            mZuopinList.addAll(it.records as List<MineZuopRecord>)

                            zuopinAdapter.update(mZuopinList)

                            refreshLayout.finishLoadMore()
                            rlNotYet.visibility =
                                if (mZuopinList.size > 0) View.GONE else View.VISIBLE
                        }
                    }
                }

                // Undoes the increment made by load-more so the next attempt asks for the same
                // page. Example: a request for page 2 fails, pageIndex1 goes back to 1, and the
                // next load-more requests page 2 again.
                override fun onError(throwable: Throwable) {
                    refreshLayout?.finishLoadMore()
                    pageIndex1--
                }

                override fun onFail(errorCode: Int, errorMsg: String) {
                    refreshLayout?.finishLoadMore()
                    pageIndex1--
                    td(errorMsg)
                }
            })
    }

    //点赞列表
    fun mineStarlist() {
        // Loads tab 2 into mZanList through the same zuopinAdapter that tab 1 uses, so whichever
        // loader last called update decides what rvZuopin shows.
        getInstance().mineStarlist(
            "赞列表",
            mUserId,
            pageIndex2.toString(),
            pageSize,
            object : ApiCallBack<BaseModel<PagesEntity<MineZuopRecord?>?>?>() {
                override fun onSuccess(model: BaseModel<PagesEntity<MineZuopRecord?>?>?) {
                    if (null != model) {
                        model.value?.let { data ->
                            if (pageIndex2 <= 1) {
                                mZanList.clear()
                            }
                            mZanList.addAll(data.records as List<MineZuopRecord>)

                            zuopinAdapter.update(mZanList)
                            refreshLayout.finishLoadMore()
                            // The next page comes from the server's current page: current 2 with
                            // records gives 3, while current 3 with no records stays 3, so the
                            // following load-more asks for page 3 again. The clear check above
                            // reads pageIndex2 before this assignment.
                            pageIndex2 = if (data.records.size > 0) data.current + 1 else data.current

                            rlNotYet.visibility = if (mZanList.size > 0) View.GONE else View.VISIBLE
                        }
                    }
                }

                // Failures leave pageIndex2 unchanged, so the next load-more retries the same
                // page.
                override fun onError(throwable: Throwable) {
                    refreshLayout?.finishLoadMore()
                }

                override fun onFail(errorCode: Int, errorMsg: String) {
                    refreshLayout?.finishLoadMore()
                    td(errorMsg)
                }
            })
    }

    /**
     * These lists are handed to the adapters in initList and passed back to update after each
     * change. The click handlers index into them by position, so change them only together with an
     * update call.
     */
    private val mJtForWardList: MutableList<AppShareStats> = ArrayList()
    private val mZuopinList: MutableList<MineZuopRecord> = ArrayList()
    private val mZanList: MutableList<MineZuopRecord> = ArrayList()
    private val mGuanzhuList: MutableList<HomeIcon> = ArrayList()

    private lateinit var mjtForJtAdapter: ForBeShareJtAdapter
    private lateinit var zuopinAdapter: PriFileZuopinAdapter
    private lateinit var guanzhuAdapter: ProFileGuanzhuAdapter

    /**
     * Fills the header from userInfoData. It calls mjtForJtAdapter.update, so initList must have
     * run first.
     */
    fun setDataView() {
        activity?.let {
            GlideUtils.setGlideImg(it, userInfoData.avatar, R.mipmap.icon_empty_avater, iv_avatar)
        }

        tv_Nickname.text = userInfoData.nickname
        tv_nickname.text = userInfoData.nickname
        tv_idName.text = "@" + userInfoData.idName
        // gender 2 picks the first label and marks tv_sex selected; any other value, 0 included,
        // picks the second label.
        tv_sex.text = if (userInfoData.gender == 2) "女" else "男"
        tv_sex.isSelected = userInfoData.gender == 2

        // Joins the city entries with single spaces, e.g. ["A", "B"] gives "A B". An empty list
        // gives "", and the view is marked gone; the "null" comparison catches that literal text.
        var addre = ""
        for (i in userInfoData.city.indices) {
            if (i > 0) {
                addre += " "
            }
            addre += userInfoData.city[i]
        }
        if (addre.isNotEmpty() && addre != "null") {
            tv_address.text = addre
        } else {
            tv_address.gone()
        }

        // Counts of zero or less show as empty text rather than "0": fansCount 0 gives "" and 12
        // gives "12". The tab counts below follow the same rule.
        tv_fsNum.text = if (userInfoData.fansCount.toInt() > 0) userInfoData.fansCount.toString() else ""
        tv_gzNum.text = if (userInfoData.followToCount.toInt() > 0) userInfoData.followToCount.toString() else ""
        tvhzNumMi.text = if (userInfoData.startCount.toInt() > 0) userInfoData.startCount.toString() else ""
        tv_fxNum.text = if (userInfoData.shareCount.toInt() > 0) userInfoData.shareCount.toString() else ""

        // An empty or null intro swaps the signature text for the ivFillIn prompt.
        if (!userInfoData.intro.isNullOrEmpty() && userInfoData.intro.isNotEmpty()) {
            tv_signCon.setText(getEmoji(userInfoData.intro))
            tv_signCon.show()
            ivFillIn.gone()
        } else {
            tv_signCon.gone()
            ivFillIn.show()
        }

        // The share-stats list is replaced on every call. rv_jtForwarded is made visible here only
        // when stats exist; an empty list leaves its visibility as it was.
        mJtForWardList.clear()
        mJtForWardList.addAll(userInfoData.appShareStats)
        mjtForJtAdapter.update(mJtForWardList)
        if (userInfoData.appShareStats.isNotEmpty()) {
            rv_jtForwarded.show()
        }

        tv_zuopin.text = if (userInfoData.jietuCount.toInt() > 0) userInfoData.jietuCount.toString() else ""
        tv_zan.text = if (userInfoData.favorJietuCount.toInt() > 0) userInfoData.favorJietuCount.toString() else ""
        tv_guanzhu.text = if (userInfoData.followCount.toInt() > 0) userInfoData.followCount.toString() else ""

        // Success-side close of the progress dialog opened in initData.
        if (mActivity is UserProFileKt) {
            myProgress.dismiss()
        }

    }


    // 关注用户
    private fun attentionUser(followUserId: String) {
        getInstance().followAdd(
            "关注用户",
            followUserId,
            object : ApiCallBack<BaseModel<Boolean?>?>() {
                override fun onError(throwable: Throwable) {
                    td(throwable.toString())
                }

                override fun onFail(errorCode: Int, errorMsg: String) {
                    td(errorMsg.toString())
                }

                override fun onSuccess(model: BaseModel<Boolean?>?) {
                    isMyStarCk = true
                    EventBus.post(ToUIEvent(CommonCode.attentionUserRefreshList, followUserId))
                    CheckUserFollowState()
                }
            })
    }

    /**
     * Maps the two flags to the btnAddInfo icon: both true gives icon_mine_hui_guan, only
     * isMyStarCk gives icon_yes_follow, and isMyStarCk false gives icon_add_you whatever
     * isMyFansCk holds.
     */
    fun CheckUserFollowState() {
        if (isMyStarCk && isMyFansCk) {
            btnAddInfo.setImageResource(R.mipmap.icon_mine_hui_guan)
        } else if (isMyStarCk && !isMyFansCk) {
            btnAddInfo.setImageResource(R.mipmap.icon_yes_follow)
        } else if (!isMyStarCk && isMyFansCk) {
            btnAddInfo.setImageResource(R.mipmap.icon_add_you)
        } else {
            btnAddInfo.setImageResource(R.mipmap.icon_add_you)
        }
    }

    // 取消用户关注
    fun followRemove(followUserId: String) {
        getInstance().followRemove(
            "取消关注用户",
            followUserId,
            object : ApiCallBack<BaseModel<Boolean?>?>() {
                override fun onError(throwable: Throwable) {
                    toastCustom(throwable.toString())
                }

                override fun onFail(errorCode: Int, errorMsg: String) {
                    toastCustom(errorMsg.toString())
                }

                override fun onSuccess(model: BaseModel<Boolean?>?) {
                    isMyStarCk = false
                    EventBus.post(ToUIEvent(CommonCode.unAttentionUserRefreshList, followUserId))
                    btnAddInfo.setImageResource(R.mipmap.icon_add_you)
                }
            })
    }

    /**
     * Builds the three recycler views and their adapters; initView calls it once.
     */
    private fun initList() {
        LayoutManager.getInstance()?.initRecyclerView(rv_jtForwarded, true)
        mjtForJtAdapter = ForBeShareJtAdapter(
            mJtForWardList,
            this@MineFM,
            object : ViewOnItemClick {
                override fun setOnItemClickListener(view: View?, position: Int) {
                    // Opens DetailKt with TYPE_KEY 14, the profile owner's id and the clicked
                    // item's pkg. An empty mUserId falls back to the stored id, e.g. "" with
                    // stored 42 sends "42", or "0" when no id is stored.
                    val pkg = mJtForWardList[position].pkg
                    val intent = Intent(mActivity, DetailKt::class.java)
                    intent.putExtra("TYPE_KEY", 14)
                    intent.putExtra(
                        "TYPE_VALUE_KEY",
                        if (mUserId.isEmpty()) getPreferences("user_id", 0L)
                            .toString() else mUserId
                    )
                    intent.putExtra("userShareAppPkg", pkg)
                    toActivityAnimation(context as Activity, intent)
                }
            }
        )
        rv_jtForwarded.adapter = mjtForJtAdapter

        // Three-column grid shared by tabs 1 and 2. A click sends TYPE_KEY 13 on tab 1 and 12
        // otherwise, carrying only userInfoData.id and the clicked position, not the item itself.
        LayoutManager.getInstance()?.initRecyclerGrid(rvZuopin, 3)
        zuopinAdapter = PriFileZuopinAdapter(mZuopinList, this@MineFM, object : ViewOnItemClick {
            override fun setOnItemClickListener(view: View?, position: Int) {
                if (typeTab == 1) { // 点击作品
                    val intent = Intent(mActivity, DetailKt::class.java)
                    intent.putExtra("TYPE_KEY", 13)
                    intent.putExtra("TYPE_VALUE_KEY", userInfoData.id.toString())
                    intent.putExtra("userJietuPosition", position)
                    toActivityAnimation(context as Activity, intent)
                } else {// 点击点赞
                    val intent = Intent(mActivity, DetailKt::class.java)
                    intent.putExtra("TYPE_KEY", 12)
                    intent.putExtra("TYPE_VALUE_KEY", userInfoData.id.toString())
                    intent.putExtra("userJietuPosition", position)
                    toActivityAnimation(context as Activity, intent)
                }
            }
        })
        rvZuopin.adapter = zuopinAdapter


        // Opens FollowAppJtActivity with the clicked entry's num as followType.
        LayoutManager.getInstance()?.initRecyclerView(rvGuanzhu, true)
        guanzhuAdapter =
            ProFileGuanzhuAdapter(mGuanzhuList, this@MineFM, object : ViewOnItemClick {
                override fun setOnItemClickListener(view: View?, position: Int) {
                    val intent = Intent(mActivity, FollowAppJtActivity::class.java)
                    intent.putExtra("followType", mGuanzhuList[position].num)
                    activity?.let { it1 -> toActivityAnimation(it1, intent) }
                }
            })
        rvGuanzhu.adapter = guanzhuAdapter
    }


    /**
     * Registers all click handlers. They read mUserId, userInfoData and the follow flags at click
     * time, not at registration.
     */
    override fun onClick() {
        super.onClick()
        ivRight.vClick {
            val intent = Intent(mActivity, SettingsActivity::class.java)
            activity?.let { it1 -> toActivityAnimation(it1, intent) }
        }

        iv_avatar.vClick {
            val intent = Intent(mActivity, PreviewAvatarActivity::class.java)
            intent.putExtra("ivAvatar", userInfoData.avatar)
            intent.putExtra("inType", "1")
            intent.putExtra("mUserId", mUserId)
            activity?.let { it1 -> toActivityAnimation(it1, intent) }
        }

        btnEditInfo.vClick {// 编辑资料
            val intent = Intent(mActivity, ProfileDataActivity::class.java)
            activity?.let { it1 -> toActivityAnimation(it1, intent) }
        }

        // Logged-out users go to login. When isMyStarCk is true, whatever isMyFansCk holds, a
        // TipView5 confirmation appears and followRemove runs only on confirm. When it is false,
        // attentionUser runs at once with no dialog.
        btnAddInfo.vClick {// +
            if (!isLogin2()) {
                val intent = Intent(mActivity, LoginActivity::class.java)
                activity?.let { it1 -> toActivityAnimation(it1, intent) }
            } else {
                if (isMyStarCk && isMyFansCk) {
                    val dialog = TipView5(requireActivity()).add2Activity()
                    val contentImg =
                        dialog.findViewById<AppCompatImageView>(R.id.ivContentImg)
                    contentImg.setImageResource(R.mipmap.dialog_cancel_follow)

                    val tvConfirm =
                        dialog.findViewById<FrameLayout>(R.id.tvConfirm)
                    tvConfirm.vClick {
                        // The dialog is removed and isFollowUser cleared before the request
                        // starts, so both happen even if the request later fails.
                        dialog.removeSelf(true)
                        isFollowUser = false
                        followRemove(mUserId)
                    }
                } else if (isMyStarCk && !isMyFansCk) {//取消关注
                    val dialog = TipView5(requireActivity()).add2Activity()
                    val contentImg =
                        dialog.findViewById<AppCompatImageView>(R.id.ivContentImg)
                    contentImg.setImageResource(R.mipmap.dialog_cancel_follow)

                    val tvConfirm =
                        dialog.findViewById<FrameLayout>(R.id.tvConfirm)
                    tvConfirm.vClick {
                        dialog.removeSelf(true)
                        isFollowUser = false
                        followRemove(mUserId)
                    }
                } else if (!isMyStarCk && isMyFansCk) {//关注
                    attentionUser(mUserId)
                } else {//关注
                    attentionUser(mUserId)
                }
            }
        }

        // A non-empty imKey is posted as a sticky CHAT_EVENT before ChatMsgActivity starts. With
        // an empty key the chat screen still opens, just without that event.
        ivMsgLg.vClick {
            if (!isLogin2()) {
                val intent = Intent(mActivity, LoginActivity::class.java)
                activity?.let { it1 -> toActivityAnimation(it1, intent) }
            } else {
                if (userInfoData.imKey.length > 0) {
                    EventBus.postSticky(
                        ToUIEvent(
                            ToUIEvent.CHAT_EVENT,
                            OauthEntity(userInfoData.nickname, userInfoData.imKey)
                        )
                    )
                }
                val intent = Intent(activity, ChatMsgActivity::class.java)
                activity?.let { it1 -> toActivityAnimation(it1, intent) }
            }
        }

        // When logged out, this casts the host to BaseKt and calls finishAll before starting
        // login. Otherwise it opens FanFollowActivity with typeShow "1" here (ll_follow sends "3")
        // plus mUserId.
        ll_fans.vClick {
            if (!isLogin2()) {
                (mActivity as BaseKt).finishAll()
                startActivity(Intent(mActivity, LoginActivity::class.java))
            } else {
                val intent = Intent(mActivity, FanFollowActivity::class.java)
                intent.putExtra("typeShow", "1")
                intent.putExtra("mUserId", mUserId)
                activity?.let { it2 -> toActivityAnimation(it2, intent) }
            }
        }

        ll_follow.vClick {
            if (!isLogin2()) {
                (mActivity as BaseKt).finishAll()
                startActivity(Intent(mActivity, LoginActivity::class.java))
            } else {
                val intent = Intent(mActivity, FanFollowActivity::class.java)
                intent.putExtra("typeShow", "3")
                intent.putExtra("mUserId", mUserId)
                activity?.let { it1 -> toActivityAnimation(it1, intent) }
            }
        }

        // Builds the dialog text from the quoted nickname and the count, e.g. nickname Ann and
        // shareCount 5 put "Ann" in quotes and 5 into the fixed text.
        ll_share.vClick {// 被分享
            val s = "\"" + userInfoData.nickname + "\"被分享 " + userInfoData.shareCount + " 次"
            activity?.let { it2 -> TipView6(it2).setHzNumText(s).add2Activity() }
        }

        ll_huozan.vClick {// 获赞
            val s1 = "\"" + userInfoData.nickname + "\"共获得 " + userInfoData.startCount + " 个赞"
            activity?.let { it1 -> TipView6(it1).setHzNumText(s1).add2Activity() }
        }

        tv_signCon.vClick { // 编辑个性签名
            // Like the fill-in prompt, only on your own profile.
            if (mUserId == "") {
                val intent = Intent(mActivity, SetUserInfoActivity::class.java)
                intent.putExtra("setType", "3")
                intent.putExtra("content", userInfoData.intro)
                activity?.let { it1 -> toActivityAnimation(it1, intent) }
            }
        }

        // Same rule as tv_signCon: only an empty mUserId opens the editor, so a profile opened
        // with the user's own id string does nothing on tap.
        ivFillIn.vClick {
            if (mUserId == "") {
                val intent = Intent(mActivity, SetUserInfoActivity::class.java)
                intent.putExtra("setType", "3")
                intent.putExtra("content", userInfoData.intro)
                activity?.let { it1 -> toActivityAnimation(it1, intent) }
            }
        }

        // initZuoPin sets typeTab and pageIndex1 to 1 first, so this fetch replaces mZuopinList
        // rather than appending to it.
        ll_zuopin.vClick { // 作品
            initZuoPin()
            mineZuoplist()
        }

        // Tab 2 reuses rvZuopin and its adapter. pageIndex2 is reset to 1 so the response replaces
        // mZanList.
        ll_zan.vClick { // 点赞
            tv_zuopin.isSelected = false
            tv_zan.isSelected = true
            tv_guanzhu.isSelected = false

            rvZuopin.show()
            rvGuanzhu.gone()

            v_zuop_line.isSelected = false
            v_zan_line.isSelected = true
            v_guanzhu_line.isSelected = false
            tvNotIcon.setImageResource(R.drawable.icon_notstar)

            ivText.setImageResource(R.mipmap.icon_one_stars)

            typeTab = 2
            pageIndex2 = 1
            mineStarlist()
        }

        // Tab 3 swaps rvZuopin for rvGuanzhu. It keeps no page counter, and its load-more only
        // finishes the footer.
        ll_TabFollow.vClick {// 关注
            tv_zuopin.isSelected = false
            tv_zan.isSelected = false
            tv_guanzhu.isSelected = true

            rvZuopin.gone()
            rvGuanzhu.show()

            v_zuop_line.isSelected = false
            v_zan_line.isSelected = false
            v_guanzhu_line.isSelected = true


            tvNotIcon.setImageResource(R.mipmap.icon_to_follow_more)
            ivText.setImageResource(R.mipmap.icon_follow_more_txt)

            typeTab = 3
            followItemsInfo()
        }
    }

    /**
     * Resets the tab-1 visuals and counters. tv_zuopin is null when the fragment has no view, and
     * the early return then skips everything, including the typeTab and pageIndex1 resets.
     */
    private fun initZuoPin() {

        if (tv_zuopin == null) return

        tv_zuopin?.isSelected = true
        tv_zan?.isSelected = false
        tv_guanzhu?.isSelected = false

        rvZuopin?.show()
        rvGuanzhu?.gone()

        v_zuop_line?.isSelected = true
        v_zan_line?.isSelected = false
        v_guanzhu_line?.isSelected = false
        typeTab = 1
        pageIndex1 = 1
        tvNotIcon.setImageResource(R.drawable.icon_notyet)
        // Checks activity here rather than mActivity; the empty-state image differs between
        // UserProFileKt and other hosts.
        if (activity is UserProFileKt) {
            ivText.setImageResource(R.mipmap.icon_no_zuopin)
        } else {
            ivText.setImageResource(R.mipmap.icon_to_fb_jietu)
        }

    }

    /**
     * Reacts only to USERINFO_EVENT while hosted in MainKt, by refetching the profile and
     * returning to tab 1. initZuoPin sets typeTab to 1 right after setUserId starts the request,
     * so a callback arriving afterwards loads tab 1.
     */
    override fun onEvent(event: Any) {
        super.onEvent(event)
        event as ToUIEvent
        if (event.tag == ToUIEvent.USERINFO_EVENT) {
            if (activity is MainKt) {
                pageIndex1 = 1
                setUserId(mUserId, isFollowUser)
                initZuoPin()
            }
        }
    }

}
