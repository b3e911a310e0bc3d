/*
 * Shows one paged list of users chosen by the "typeShow" intent extra: "1" lists followers of a
 * user, "2" lists users who liked the work with id "jietuId", and "3" lists the users someone
 * follows. initData reads the extras and wires the refresh layout. A pull-to-refresh or load-more
 * then runs one of three request methods, and each success merges results into the shared
 * mFanFollowList that the adapter displays. Tapping a row opens that user's profile. Tapping the
 * row's image follows or unfollows the user, and a successful change reloads the list from page
 * one.
 */
package com.lantenex.software.app.ui.activity.profile

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import com.obvotra.library.common.EventBus
import com.obvotra.library.common.utils.parseEmpty
import com.obvotra.library.common.utils.toastCustom
import com.obvotra.library.common.view.manager.LayoutManager
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.hyphenate.chat.EMMessage
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.BaseModel
import com.lantenex.software.app.bean.PagesEntity
import com.lantenex.software.app.bean.UserInfoEntity
import com.lantenex.software.app.common.http.ApiCallBack
import com.lantenex.software.app.common.http.HttpManager
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.td
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.common.utils.ViewOnClick
import com.lantenex.software.app.data.easeimkit.EMUtils
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.activity.UserProFileKt
import com.lantenex.software.app.ui.adapter.profile.FanFollowAdapter
import com.lantenex.software.app.ui.widget.TipView5

import kotlinx.android.synthetic.main.activity_fan_follow.*

import org.jetbrains.anko.internals.AnkoInternals

class FanFollowActivity : BaseKt() {

  /**
   * Assigned in initView; the request callbacks call update on it, so initView must have run
   * before any page arrives.
   */
  private lateinit var mFanFollowAdapter: FanFollowAdapter

  /**
   * Only "1", "2" and "3" match any branch; any other value leaves refresh, load-more and both
   * click handlers doing nothing.
   */
  private var typeShow = ""// 粉丝1点赞2关注3
  private var jietuId = ""// 点赞作品id
  private var mUserId = ""// 用户id
  /**
   * Filled only when mUserId is empty, as a copy of the loaded follow list; nothing shown here
   * reads it.
   */
  private var mMyFollowList: ArrayList<UserInfoEntity> = ArrayList() // 数据集合
  private var mMyFanList: ArrayList<UserInfoEntity> = ArrayList() // 数据集合

  /**
   * The single list that backs the adapter in every mode; page 1 replaces its contents and later
   * pages append to it.
   */
  private var mFanFollowList: ArrayList<UserInfoEntity> = ArrayList() // 数据集合

  override fun getLayoutId() = R.layout.activity_fan_follow

  override fun initData() {
    // A missing extra does not stay null: calling toString on a null String? gives the text
    // "null", which matches no mode.
    typeShow = (intent.getStringExtra("typeShow") as String?).toString()
    // A missing extra falls back to 0L, so jietuId becomes "0".
    jietuId = intent.getLongExtra("jietuId", 0L).toString()
    mUserId = "${intent.getStringExtra("mUserId")}".parseEmpty()

    // When a chat message is passed in, it is marked as read so that opening this screen clears
    // its unread state.
    val emMessage = intent.getParcelableExtra<EMMessage>("emMessage")
    if (null != emMessage) {
      EMUtils.markMessagesAsRead(emMessage.userName, emMessage.msgId)
    }

    refreshLayout.autoRefresh() //第一次进入触发自动刷新

    refreshLayout.setEnableLoadMoreWhenContentNotFull(false) // 是否在列表不满一页时候开启上拉加载功能
    refreshLayout.setOnRefreshListener { initRefresh() }  //刷新
    // Load-more first advances pageIndex, then asks the current mode's request for that page; e.g.
    // after page 1, the next page requested is 2.
    refreshLayout.setOnLoadMoreListener {
      pageIndex++
      if (typeShow == "1") {
        followFansList()
      }
      if (typeShow == "2") {
        myZpStarPages()
      }
      if (typeShow == "3") {
        userFollowList()
      }

    }
  }

  /**
   * Resetting pageIndex to 1 is what makes the success callbacks clear the list rather than append
   * to it.
   */
  private fun initRefresh() {
    pageIndex = 1
    if (typeShow == "1") {
      followFansList()
    }
    if (typeShow == "2") {
      myZpStarPages()
    }
    if (typeShow == "3") {
      userFollowList()
    }
  }

  /**
   * 粉丝列表
   */
  private fun followFansList() =
    HttpManager.getInstance()
      .followFansList("关注我的用户列表", mUserId, pageIndex.toString(), pageSize, object : ApiCallBack<BaseModel<PagesEntity<UserInfoEntity>>>() {
        override fun onError(throwable: Throwable?) {
          "$throwable".td()
          // pageIndex tells which gesture started the request: page 1 came from refresh, any later
          // page came from load-more, so the matching spinner is stopped.
          if (pageIndex == 1) refreshLayout.finishRefresh()//传入false表示刷新失败
          else refreshLayout.finishLoadMore()
        }

        override fun onFail(statusCode: Int, errorMsg: String?) {
          "$errorMsg".td()
          if (pageIndex == 1) refreshLayout.finishRefresh()//传入false表示刷新失败
          else refreshLayout.finishLoadMore()
        }

        // On page 1 the list is cleared before the records are added, so a refresh replaces the
        // data; on page 3 the new records are appended after pages 1 and 2.
        override fun onSuccess(model: BaseModel<PagesEntity<UserInfoEntity>>?) {
          if (pageIndex == 1) mFanFollowList.clear()
          mFanFollowList.addAll(model?.value?.records as MutableList<UserInfoEntity>)
          mFanFollowAdapter.update(mFanFollowList, typeShow, mUserId)
          // 设置数量标题
          titleBar.setTitle("粉丝\t${mFanFollowList.size}人")

          // A non-empty mUserId means someone else's list and picks the "ta" wording; an empty one
          // means the viewer's own list.
          if (mFanFollowList.size <= 0) {
            llEmpty.show()
            if (mUserId.isNotEmpty() && mUserId != "") {
              tvTip.text = "ta还没有粉丝"
            } else {
              tvTip.text = "用更多作品换来更多关注"
            }
          }

          // An empty mUserId marks the viewer's own follower list, which is also copied into
          // mMyFanList.
          if (mUserId.isEmpty()) {
            mMyFanList.clear()
            mMyFanList.addAll(mFanFollowList)
          }

          if (pageIndex == 1) {
            refreshLayout.finishRefresh()//传入false表示刷新失败
          } else refreshLayout.finishLoadMore()

          // 发送刷新粉丝关注
          EventBus.postSticky(ToUIEvent(ToUIEvent.MSGFM_EVENT))
        }
      })

  /**
   * 作品点赞用户分页
   */
  private fun myZpStarPages() =
    HttpManager.getInstance()
      .myZpStarPages("具体作品的点赞用户分页", jietuId, pageIndex.toString(), pageSize, object : ApiCallBack<BaseModel<PagesEntity<UserInfoEntity>>>() {
        override fun onError(throwable: Throwable?) {
          if (pageIndex == 1) refreshLayout.finishRefresh()//传入false表示刷新失败
          else refreshLayout.finishLoadMore()
        }

        override fun onFail(statusCode: Int, errorMsg: String?) {
          if (pageIndex == 1) refreshLayout.finishRefresh()//传入false表示刷新失败
          else refreshLayout.finishLoadMore()
        }

        // Liker pages are merged the same way as follower pages, but this mode sets no empty-state
        // view, shows no count in its title, and posts no event.
        override fun onSuccess(model: BaseModel<PagesEntity<UserInfoEntity>>?) {
          if (pageIndex == 1) mFanFollowList.clear()
          mFanFollowList.addAll(model?.value?.records as MutableList<UserInfoEntity>)
          mFanFollowAdapter.update(mFanFollowList, typeShow, mUserId)
          // 设置标题
          titleBar.setTitle("点赞")

          if (pageIndex == 1) refreshLayout.finishRefresh()//传入false表示刷新失败
          else refreshLayout.finishLoadMore()
        }
      })

  /**
   * 用户关注列表
   */
  private fun userFollowList() =
    HttpManager.getInstance()
      .userFollowList("用户关注列表", mUserId, pageIndex.toString(), pageSize, object : ApiCallBack<BaseModel<PagesEntity<UserInfoEntity>>>() {
        override fun onError(throwable: Throwable?) {
          if (pageIndex == 1) refreshLayout.finishRefresh()//传入false表示刷新失败
          else refreshLayout.finishLoadMore()
        }

        override fun onFail(statusCode: Int, errorMsg: String?) {
          if (pageIndex == 1) refreshLayout.finishRefresh()//传入false表示刷新失败
          else refreshLayout.finishLoadMore()
        }

        // Follow-list pages are handled like follower pages, except that the own-list copy goes to
        // mMyFollowList and no event is posted.
        override fun onSuccess(model: BaseModel<PagesEntity<UserInfoEntity>>?) {
          if (pageIndex == 1) mFanFollowList.clear()
          mFanFollowList.addAll(model?.value?.records as MutableList<UserInfoEntity>)
          mFanFollowAdapter.update(mFanFollowList, typeShow, mUserId)
          // 设置数量标题
          titleBar.setTitle("关注\t${mFanFollowList.size}人")

          if (mFanFollowList.size <= 0) {
            llEmpty.show()
            if (mUserId.isNotEmpty() && mUserId != "") {
              tvTip.text = "ta还没有关注朋友"
            } else {
              tvTip.text = "用更多作品换来更多关注"
            }
          }

          if (mUserId.isEmpty()) {
            mMyFollowList.clear()
            mMyFollowList.addAll(mFanFollowList)
          }

          if (pageIndex == 1) refreshLayout.finishRefresh()//传入false表示刷新失败
          else refreshLayout.finishLoadMore()
        }
      })

  override fun initView(savedInstanceState: Bundle?) {
    super.initView(savedInstanceState)

    titleBar.setLeftIvRes(R.mipmap.arrow_left_black)
    titleBar.title.paint.setFakeBoldText(true)
    titleBar.goneLine()
    // The adapter wraps mFanFollowList itself, so each later update passes in the same list
    // instance.
    LayoutManager.getInstance()?.initRecyclerView(rvFanFollow, true)
    mFanFollowAdapter = FanFollowAdapter(mFanFollowList, this, object : ViewOnItemClick {
      override fun setOnItemClickListener(view: View, position: Int) {
        // position indexes mFanFollowList directly, so the rows must stay in the same order as
        // that list.
        val entity = mFanFollowList[position]
        // 500ms内只跳转一次，防止重复点击
        if (typeShow == "1") {
          // first is shared by every branch, so two taps within 500 ms open the profile once. In
          // modes 1 and 2 the id comes from the nested userInfo; a null userInfo turns the id into
          // the text "null".
          if (System.currentTimeMillis() - first > 500L) {
            first = System.currentTimeMillis()
            AnkoInternals.internalStartActivity(this@FanFollowActivity, UserProFileKt::class.java,
              arrayOf("TYPE_VALUE_KEY" to "${entity.userInfo?.userId}"))
          }
        }
        if (typeShow == "2") {
          if (System.currentTimeMillis() - first > 500L) {
            first = System.currentTimeMillis()
            AnkoInternals.internalStartActivity(this@FanFollowActivity, UserProFileKt::class.java,
              arrayOf("TYPE_VALUE_KEY" to "${entity.userInfo?.userId}"))
          }
        }
        if (typeShow == "3") {
          if (System.currentTimeMillis() - first > 500L) {
            first = System.currentTimeMillis()
            // Mode 3 reads userId from the entity itself and also passes FOLLOWJIETUUSER as true.
            AnkoInternals.internalStartActivity(this@FanFollowActivity, UserProFileKt::class.java,
              arrayOf("TYPE_VALUE_KEY" to "${entity.userId}", "FOLLOWJIETUUSER" to true))
          }
        }
      }
    }, object : ViewOnClick {
      override fun onImgClick(view: View, position: Int) {
        val entity = mFanFollowList[position]

        // Across the four branches below, only isMyStar decides the action: if it is true the user
        // is unfollowed, otherwise followed. For example, isMyStar false with isMyFans true gives
        // a follow-back.
        val isMyFollowUser = entity.isMyStar
        val isMyFanUser = entity.isMyFans

        if (typeShow == "1") {

          if (isMyFollowUser && isMyFanUser) {// 1互相关注，取消关注
            followRemove("${entity.userInfo?.userId}")
          } else if (isMyFollowUser && !isMyFanUser) {// 2我已关注，取消关注
            followRemove("${entity.userInfo?.userId}")
          } else if (!isMyFollowUser && isMyFanUser) {// 3对方关注了我，回关
            followAdd("${entity.userInfo?.userId}")
          } else {// 4互未关注，关注
            followAdd("${entity.userInfo?.userId}")
          }


        }
        if (typeShow == "2") {
          if (isMyFollowUser && isMyFanUser) {// 1互相关注，取消关注
            followRemove("${entity.userInfo?.userId}")
          } else if (isMyFollowUser && !isMyFanUser) {// 2我已关注，取消关注
            followRemove("${entity.userInfo?.userId}")
          } else if (!isMyFollowUser && isMyFanUser) {// 3对方关注了我，回关
            followAdd("${entity.userInfo?.userId}")
          } else {// 4互未关注，关注
            followAdd("${entity.userInfo?.userId}")
          }
        }
        // Mode 3 takes the id from the entity itself, as the row click does.
        if (typeShow == "3") {
          if (isMyFollowUser && isMyFanUser) {// 1互相关注，取消关注
            followRemove("${entity.userId}")
          } else if (isMyFollowUser && !isMyFanUser) {// 2我已关注，取消关注
            followRemove("${entity.userId}")
          } else if (!isMyFollowUser && isMyFanUser) {// 3对方关注了我，回关
            followAdd("${entity.userId}")
          } else {// 4互未关注，关注
            followAdd("${entity.userId}")
          }
        }
      }
    })
    // The mode is passed to the adapter before it is attached, in addition to the update calls
    // that carry typeShow with each page.
    mFanFollowAdapter.setTypeShow(typeShow)
    rvFanFollow.adapter = mFanFollowAdapter
  }

  /**
   * 关注用户
   */
  fun followAdd(followUserId: String) =
    HttpManager.getInstance().followAdd("关注用户", followUserId, object : ApiCallBack<BaseModel<Boolean>>() {

      // A successful follow reloads from page 1, so the isMyStar flags and any counts come back
      // from the server rather than being patched locally.
      override fun onSuccess(model: BaseModel<Boolean>?) {
        toastCustom("已成功关注")
        initRefresh()
        // 19: 关注用户事件
        EventBus.post(ToUIEvent(CommonCode.attentionUserRefreshList, followUserId))
      }

      override fun onError(throwable: Throwable?) {
        "$throwable".td()
      }

      override fun onFail(statusCode: Int, errorMsg: String?) {
        "$errorMsg".td()
      }
    })

  /**
   * 取消关注用户
   */
  fun followRemove(followUserId: String) {

    val tipView5 = TipView5(this).add2Activity()
    val ivContentImg = tipView5.findViewById(R.id.ivContentImg) as AppCompatImageView
    ivContentImg.setImageResource(R.mipmap.dialog_cancel_follow)
    val vTvConfirm = tipView5.findViewById(R.id.tvConfirm) as FrameLayout
    vTvConfirm.vClick {
      // The dialog is removed before the request starts, so it closes even if the request then
      // fails.
      tipView5.removeSelf(true)
      HttpManager.getInstance()
        .followRemove("取消关注用户", followUserId, object : ApiCallBack<BaseModel<Boolean>>() {

          override fun onSuccess(data: BaseModel<Boolean>?) {
            toastCustom("已取消关注")
            initRefresh()
            // 20: 取消关注用户事件
            EventBus.post(ToUIEvent(CommonCode.unAttentionUserRefreshList, followUserId))
          }

          // Unlike the follow request, failures here are shown to the user as a toast.
          override fun onError(throwable: Throwable?) {
            toastCustom("$throwable")
          }

          override fun onFail(statusCode: Int, errorMsg: String?) {
            toastCustom("$errorMsg")
          }
        })
    }


  }

  /**
   * The back button ends the screen with its exit transition and posts the same sticky refresh
   * event that the follower list sends after loading.
   */
  override fun onClick() {
    rl_back_button?.setOnClickListener {
      finishAfterTransition()
      EventBus.postSticky(ToUIEvent(ToUIEvent.MSGFM_EVENT))
    }
  }
}
