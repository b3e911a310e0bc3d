/*
 * Shows a paged, pull-to-refresh list of one kind of followed item, chosen by the "followType"
 * intent extra (0 app, 1 tag, 2 mark time, 3 talk), and lets the user unfollow an item after a
 * confirmation dialog. The refresh and load-more listeners dispatch on followType to one of four
 * page loaders. Each loader sends the shared pageIndex and pageSize through HttpManager, then
 * replaces or extends mFollowAppJtList, hands it to the adapter and puts the running count in the
 * title. Confirming the dialog calls the matching follow method with false, and on success that
 * method resets pageIndex to 1 and reloads the same kind of list.
 */
package com.lantenex.software.app.ui.activity.profile

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.toastCustom
import com.obvotra.library.common.view.manager.LayoutManager
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.PagesEntity
import com.lantenex.software.app.bean.UserInfoEntity
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.time2String
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.common.utils.ViewOnClick
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.adapter.profile.FollowAppJtAdapter
import com.lantenex.software.app.ui.widget.TipView5
import kotlinx.android.synthetic.main.activity_fan_follow.*

/**
 * 关注的App，标签，时间戳，话题
 * followType: 0 App, 1 标签, 2 时间戳, 3 话题
 */
class FollowAppJtActivity : BaseKt() {


    // Single list backing the adapter for every followType; a page-1 result clears it and later
    // pages append to it, so its size is the count shown in the title.
    var mFollowAppJtList = arrayListOf<UserInfoEntity>()
    // Selects both the page endpoint and the unfollow endpoint; a value outside 0 to 3 matches no
    // branch in any of the when blocks, so no request is sent.
    var followType: Int = 0
    // Assigned in initView; every page success handler calls update on it.
    private lateinit var mFanFollowAdapter: FollowAppJtAdapter

    override fun initData() {
        // Falls back to 0, the app list, when the extra is absent.
        followType = intent.getIntExtra("followType", 0)
        // The first load is not called directly; it goes through the refresh listener set below,
        // which starts at page 1.
        refreshLayout.autoRefresh()
        // A first page too short to fill the screen cannot trigger load-more, so page 2 is only
        // requested after scrolling past real content.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setOnRefreshListener {
            // Reset before dispatch because each success handler tests pageIndex == 1 to decide
            // between clearing and appending, and between finishRefresh and finishLoadMore.
            pageIndex = 1
            when (followType) {
                0 -> {
                    followAppPage()
                }

                1 -> {
                    followTagPage()
                }

                2 -> {
                    followMarkTimePage()
                }

                3 -> {
                    followTalkPage()
                }
            }
        }
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request: after pages 1 and 2 are loaded, the next pull asks
            // for page 3 and its records are appended.
            pageIndex++
            when (followType) {
                0 -> {
                    followAppPage()
                }

                1 -> {
                    followTagPage()
                }

                2 -> {
                    followMarkTimePage()
                }

                3 -> {
                    followTalkPage()
                }
            }
        }
    }

    private fun followAppPage() {
        HttpManager.getInstance().followAppPage(
            "我关注应用分页",
            pageIndex.toString(),
            pageSize,
            object : ApiCallBack<BaseModel<PagesEntity<UserInfoEntity>>>() {
                override fun onSuccess(model: BaseModel<PagesEntity<UserInfoEntity>>?) {
                    val pagesEntity = model?.value
                    // pageIndex is the shared field read when the response arrives, not a copy
                    // taken when the request was sent.
                    if (pageIndex == 1) {
                        mFollowAppJtList.clear()
                    }
                    mFollowAppJtList.addAll(pagesEntity?.records!!)
                    mFanFollowAdapter.update(mFollowAppJtList, followType)
                    // The count covers all pages loaded so far: pages of 20 and 15 records give
                    // "关注 35 个app".
                    titleBar.setTitle("关注\t${mFollowAppJtList.size}\t个app")
                    // The same pageIndex test chooses which indicator to close, matching the
                    // gesture that started the load.
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                }

                override fun onError(throwable: Throwable?) {
                    // Error and fail only close the indicator; the list and pageIndex stay as they
                    // were.
                    if (pageIndex == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                }

                override fun onFail(code: Int, msg: String?) {
                    if (pageIndex == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                }
            })
    }

    /**
     * 关注应用，传入包名
     */
    fun followApp(pkg: String, isFollow: Boolean) {
        // Public so the adapter's click handler can reach it; within this class it is only called
        // with isFollow false.
        HttpManager.getInstance().followApp(
            "取消关注App",
            pkg,
            isFollow,
            object : ApiCallBack<BaseModel<Boolean>>() {
                // The reload starts again from page 1, so the list is replaced, not appended to.
                override fun onSuccess(model: BaseModel<Boolean>?) {
                    toastCustom("取消App")
                    pageIndex = 1
                    followAppPage()
                }

                // Failures are silent: no toast is shown and the list is not reloaded, so the item
                // stays visible.
                override fun onError(throwable: Throwable?) {}

                override fun onFail(code: Int, msg: String?) {}
            })
    }


    // Loads followed talks with the same clear-or-append and indicator logic as followAppPage;
    // only the endpoint and title wording differ.
    private fun followTalkPage() {
        HttpManager.getInstance().followTalkPage(
            "我关注话题分页",
            pageIndex.toString(),
            pageSize,
            object : ApiCallBack<BaseModel<PagesEntity<UserInfoEntity>>>() {
                override fun onSuccess(model: BaseModel<PagesEntity<UserInfoEntity>>?) {
                    val pagesEntity = model?.value
                    if (pageIndex == 1) {
                        mFollowAppJtList.clear()
                    }
                    mFollowAppJtList.addAll(pagesEntity?.records!!)
                    mFanFollowAdapter.update(mFollowAppJtList, followType)
                    titleBar.setTitle("关注\t${mFollowAppJtList.size}\t个话题")
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                }

                override fun onError(throwable: Throwable?) {
                    if (pageIndex == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                }

                override fun onFail(code: Int, msg: String?) {
                    if (pageIndex == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                }
            })
    }

    /**
     * 话题
     */
    fun followTalk(talk: String, isFollow: Boolean) {
        // Same flow as followApp, with one extra step after the reload is requested.
        HttpManager.getInstance().followTalk("取消关注话题",
            talk,
            isFollow,
            object : ApiCallBack<BaseModel<Boolean>>() {
                override fun onSuccess(model: BaseModel<Boolean>?) {
                    toastCustom("取消话题")
                    pageIndex = 1
                    followTalkPage()
                    // Only the talk unfollow posts an event, carrying the talk string so listeners
                    // for unAttentionTopicRefreshList can update. It is posted right after the
                    // reload request is sent, not after that reload returns.
                    EventBus.post(ToUIEvent(CommonCode.unAttentionTopicRefreshList, talk))
                }

                override fun onError(throwable: Throwable?) {}

                override fun onFail(code: Int, msg: String?) {}
            })
    }

    /**
     * 关注时间戳
     *
     */
    private fun followMarkTimePage() {
        // Loads followed mark times with the same paging and title logic as the other loaders.
        HttpManager.getInstance().followMarkTimePage(
            "我关注时间戳分页",
            pageIndex.toString(),
            pageSize,
            object : ApiCallBack<BaseModel<PagesEntity<UserInfoEntity>>>() {
                override fun onSuccess(model: BaseModel<PagesEntity<UserInfoEntity>>?) {
                    val pagesEntity = model?.value
                    if (pageIndex == 1) {
                        mFollowAppJtList.clear()
                    }
                    mFollowAppJtList.addAll(pagesEntity?.records!!)
                    mFanFollowAdapter.update(mFollowAppJtList, followType)
                    titleBar.setTitle("关注\t${mFollowAppJtList.size}\t个时间戳")
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                }

                override fun onError(throwable: Throwable?) {
                    if (pageIndex == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                }

                override fun onFail(code: Int, msg: String?) {
                    if (pageIndex == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                }
            })
    }

    /**
     * 时间戳关注
     */
    fun followMarkTime(markTime: String, isFollow: Boolean) {
        // markTime arrives already formatted as a yyyy-MM-dd string by the click handler.
        HttpManager.getInstance().followMarkTime("取消关注时间戳",
            markTime,
            isFollow,
            object : ApiCallBack<BaseModel<Boolean>>() {
                override fun onSuccess(model: BaseModel<Boolean>?) {
                    toastCustom("取消时间戳")
                    pageIndex = 1
                    // pageIndex is reset before the reload so the result replaces the list instead
                    // of being appended after the removed entry.
                    followMarkTimePage()
                }

                override fun onError(throwable: Throwable?) {}

                override fun onFail(code: Int, msg: String?) {}
            })
    }

    /**
     * 关注标签
     *
     */
    private fun followTagPage() {
        // Loads followed tags with the same paging and title logic as the other loaders.
        HttpManager.getInstance().followTagPage(
            "我关注标签分页",
            pageIndex.toString(),
            pageSize,
            object : ApiCallBack<BaseModel<PagesEntity<UserInfoEntity>>>() {
                override fun onSuccess(model: BaseModel<PagesEntity<UserInfoEntity>>?) {
                    val pagesEntity = model?.value
                    if (pageIndex == 1) {
                        mFollowAppJtList.clear()
                    }
                    mFollowAppJtList.addAll(pagesEntity?.records!!)
                    mFanFollowAdapter.update(mFollowAppJtList, followType)
                    titleBar.setTitle("关注\t${mFollowAppJtList.size}\t个标签")
                    if (pageIndex == 1) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                }

                override fun onError(throwable: Throwable?) {
                    if (pageIndex == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                }

                override fun onFail(code: Int, msg: String?) {
                    if (pageIndex == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
                }
            })
    }

    /**
     * 关注标签
     */
    fun followTag(tagBq: String, isFollow: Boolean) {
        // The tag string taken from the item's tag object is sent as the identifier.
        HttpManager.getInstance().followTag("取消关注Tag",
            tagBq,
            isFollow,
            object : ApiCallBack<BaseModel<Boolean>>() {
                override fun onSuccess(model: BaseModel<Boolean>?) {
                    toastCustom("取消标签")
                    pageIndex = 1
                    followTagPage()
                }

                override fun onError(throwable: Throwable?) {}

                override fun onFail(code: Int, msg: String?) {}
            })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The title text set here is replaced by the counted title once the first page loads.
        titleBar.setLeftIvRes(R.mipmap.arrow_left_black)
        titleBar.setTitle("关注")
        titleBar.title.paint.isFakeBoldText = true
        titleBar.goneLine()
        // Must run before the adapter is attached below.
        LayoutManager.getInstance()?.initRecyclerView(rvFanFollow, true)
        // The adapter receives this same list instance; update() later also passes followType so
        // it knows which kind of item it is showing.
        mFanFollowAdapter = FollowAppJtAdapter(mFollowAppJtList, this, object : ViewOnClick {

            override fun onImgClick(view: View?, position: Int) {
                // A new dialog is attached for every click; it is removed when the user confirms.
                val tipView5 = TipView5(this@FollowAppJtActivity).add2Activity()
                tipView5.findViewById<AppCompatImageView>(R.id.ivContentImg)
                    .setImageResource(R.mipmap.dialog_cancel_follow)
                val tvConfirm = tipView5.findViewById<FrameLayout>(R.id.tvConfirm)
                tvConfirm.vClick {
                    // The dialog is closed before the request, so the user gets no progress
                    // feedback beyond the toast on success.
                    tipView5.removeSelf(true)
                    // position is read when the user confirms, so it indexes the list as it is at
                    // that moment.
                    val followAppJt = mFollowAppJtList[position]
                    when (followType) {
                        0 -> {
                            val app = followAppJt.app
                            // If app or pkg is null, no request is sent and nothing happens.
                            app?.pkg?.let { followApp(it, false) }
                        }

                        1 -> {
                            val followTagJt = followAppJt.tag
                            followTagJt?.tag?.let { followTag(it, false) }
                        }

                        2 -> {
                            val marktime = followAppJt.marktime
                            val markDate = marktime?.markDate
                            // markDate is turned into a string and reformatted with the yyyy-MM-dd
                            // pattern before it is sent as the identifier.
                            followMarkTime(markDate.toString().time2String("yyyy-MM-dd"), false)
                        }

                        3 -> {
                            val followTalkJt = followAppJt.talk
                            val talk = followTalkJt?.talk
                            // No request is sent when the item has no talk text.
                            talk?.let { followTalk(it, false) }
                        }
                    }
                }

            }
        })
        // Attached after construction so the RecyclerView shows the adapter's list, which is empty
        // until the first page arrives.
        rvFanFollow.adapter = mFanFollowAdapter
    }


    // This layout supplies refreshLayout, rvFanFollow and titleBar through the synthetic import.
    override fun getLayoutId() = R.layout.activity_fan_follow

}
