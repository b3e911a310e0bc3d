/*
 * Binds each row of a like-notification list: a cover image, a line naming the users who liked the
 * work, and a nested row of their avatars. Each bind builds a fresh ZanDotPortraitAdapter from the
 * row's startUserInfos and passes it the listener stored by setClick, so avatar taps reach that
 * listener with the outer row position. Taps on rlFans go to onImgClick instead. setClick must be
 * called before rows are bound, because rows bound earlier keep no listener.
 */
package com.lantenex.software.app.ui.adapter.message

import android.content.Context
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.vClick
import com.obvotra.library.common.view.manager.LayoutManager
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.UserInfoEntity
import com.lantenex.software.app.common.utils.ViewOnClick
import com.lantenex.software.app.ui.bean.HomeIcon
import com.lantenex.software.app.ui.interfaces.ViewClickListener

class ZanDotAdapter(
    datas: List<*>,
    `object`: Any,
    onItemClick1: ViewOnItemClick,
    onImgClick1: ViewOnClick
) : XrecyclerAdapter(datas, `object`, onItemClick1) {

    /**
     * Reassigned on every bind, so it refers only to the avatar adapter of the most recently bound
     * row.
     */
    private lateinit var zanDotAdapter: ZanDotPortraitAdapter

    private var mClick: ViewClickListener? = null
    var onImgClick: ViewOnClick? = onImgClick1

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        val item = datas[position] as UserInfoEntity
        val view = holder.view
        GlideUtils.setGlideImg(context, item.jietuImg, 0, view.findViewById(R.id.ivZpImg))
        val startUserInfos = item.startUserInfos
        // Stays empty when startUserInfos is null or empty; for every other size, the size checks
        // below set the final text.
        var nicknames = ""
        startUserInfos?.forEachIndexed { index, item ->
            if (index > 0) {
                nicknames + ","
            }
            nicknames = item.username
        }
        // For one to three users, the names are joined with a full-width comma.
        if (startUserInfos != null && startUserInfos.size == 1) {
            nicknames = startUserInfos!!.get(0).username
        }
        if (startUserInfos != null && startUserInfos.size == 2) {
            nicknames =
                "${startUserInfos!!.get(0).username}，${startUserInfos!!.get(1).username}"
        }
        if (startUserInfos != null && startUserInfos.size == 3) {
            nicknames =
                "${startUserInfos!!.get(0).username}，${startUserInfos!!.get(1).username}，${startUserInfos!!.get(2).username}"
        }
        // Above three users, only the first name and startUserCount are shown; for example, five
        // likers with a count of 5 give the first username followed by 等5人.
        if (startUserInfos != null && startUserInfos.size > 3) {
            nicknames = "${startUserInfos!!.get(0).username}等${item.startUserCount}人"
        }
        view.findViewById<AppCompatTextView>(R.id.tvNicknames).text = "$nicknames 赞了你的作品"

        val list: ArrayList<HomeIcon> = ArrayList()
        item.startUserInfos?.forEachIndexed { index, item ->
            list.add(HomeIcon(item.avatar))
        }
        LayoutManager.getInstance()?.initRecyclerView(view.findViewById<RecyclerView>(R.id.rvAvatars),
            false)
        zanDotAdapter = ZanDotPortraitAdapter(list, view)
        view.findViewById<RecyclerView>(R.id.rvAvatars).adapter = zanDotAdapter
        mClick?.let {
            zanDotAdapter.setClick(it, position)
        }

        // Reports the rlFans view and this row's position; when onImgClick is null, the tap does
        // nothing.
        view.findViewById<RelativeLayout>(R.id.rlFans).vClick {
            onImgClick?.onImgClick(view.findViewById(R.id.rlFans), position)
        }
    }

    fun setClick(listener: ViewClickListener) {
        mClick = listener
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_zan_dot
    }

}
