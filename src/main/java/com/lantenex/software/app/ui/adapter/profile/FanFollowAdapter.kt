/*
 * Binds rows of follower, liker and following lists, choosing which fields of UserInfoEntity to
 * show by the string typeShow. Types 1 and 2 read the other user's avatar, name and id from
 * item.userInfo, while type 3 reads them from the item itself. Each type sets a description, a
 * date and a follow badge chosen from isMyStar and isMyFans. The badge is hidden on the current
 * user's own row and on destroyed accounts, and its taps go to the handler registered in init.
 * update swaps the data and sets typeShow and mUserId together.
 */
package com.lantenex.software.app.ui.adapter.profile

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.obvotra.library.common.utils.DateUtils
import com.obvotra.library.common.utils.GlideUtils
import com.obvotra.library.common.utils.getPreferences
import com.obvotra.library.common.utils.gone
import com.obvotra.library.common.utils.hide
import com.obvotra.library.common.utils.show
import com.obvotra.library.common.view.xrecyclerview.onitemclick.ViewOnItemClick
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerAdapter
import com.obvotra.library.common.view.xrecyclerview.xrecycleradapter.XrecyclerViewHolder
import com.lantenex.software.app.R
import com.lantenex.software.app.bean.UserInfoEntity
import com.lantenex.software.app.common.utils.ViewOnClick
import com.lantenex.software.app.common.utils.getOnImgClick
import com.lantenex.software.app.common.utils.setOnImgClick
import com.lantenex.software.app.common.utils.vClick

/*
 * typeShow 1：关注了你 用户
 * typeShow 2：点赞了你 用户
 * typeShow 3：我的关注
 * */
class FanFollowAdapter(
    datas: List<*>,
    `object`: Any,
    onItemClick1: ViewOnItemClick,
    onImgClick1: ViewOnClick
) : XrecyclerAdapter(datas, `object`, onItemClick1) {

    /**
     * The JVM setter is renamed so it does not clash with the explicit setTypeShow below. With the
     * default "0", no type branch runs in convert, and only the click and destroyed handling
     * apply.
     */
    @set:JvmName("typeShow") var typeShow = "0"
    fun setTypeShow(typeShow: String) { this.typeShow = typeShow } // FanFollowActivity calls the setter form
    /**
     * An empty value means the list belongs to the current user; any other value switches the type
     * 1 description to the wording about another user.
     */
    var mUserId: String = ""

    init {
        setOnImgClick(onImgClick1)
    }

    override fun convert(holder: XrecyclerViewHolder, position: Int, context: Context) {
        val item = datas[position] as UserInfoEntity
        val view = holder.view
        // Stored id of the signed-in user, 0 when none is saved; it is compared below to hide the
        // badge on that user's own row.
        val userId = getPreferences("user_id", 0L)
        val isMyStar = item.isMyStar;//：我关注的人   是否是（我的关注）
        val isMyFans = item.isMyFans;//：我的关注 is（我的粉丝）

        if (typeShow == "1") {
            view.findViewById<AppCompatTextView>(R.id.tv_des)
                .setText(if (mUserId.length == 0) "关注了你" else "关注了Ta")
            view.findViewById<AppCompatTextView>(R.id.tvTime).setText(DateUtils.getDateToString(
                item.createDate.toLong(),
                "yyyy.MM.dd"
            ))
            view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow).show()
            GlideUtils.setGlideImg(context, item.userInfo?.avatar,
                R.mipmap.icon_boy,
                view.findViewById(R.id.iv_avatar))
            view.findViewById<AppCompatTextView>(R.id.tv_name).setText(item.userInfo?.nickname)

            // Both flags true show icon_hui_guan, only isMyStar shows icon_ye_follow, and the
            // remaining two cases share icon_follow.
            if (isMyStar && isMyFans) {//互相关注
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow)
                    .setBackground(view.resources.getDrawable(R.mipmap.icon_hui_guan))//互相关注
            } else if (isMyStar && !isMyFans) {//关注了他（她）
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow)
                    .setBackground(view.resources.getDrawable(R.drawable.icon_ye_follow))
            } else if (!isMyStar && isMyFans) {//关注你
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow)
                    .setBackground(view.resources.getDrawable(R.mipmap.icon_follow))
            } else {//默认关注
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow)
                    .setBackground(view.resources.getDrawable(R.mipmap.icon_follow))
            }
            // Runs after the badge image is chosen, so the current user's own row gets no follow
            // badge at all.
            if (userId.equals(item.userInfo?.userId)) {
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow).gone()
            } else {
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow).show()
            }
        }
        // Same layout as type 1, but the description is fixed and the date comes from startDate
        // instead of createDate.
        if (typeShow == "2") {
            view.findViewById<AppCompatTextView>(R.id.tv_des).setText("点赞了你")
            view.findViewById<AppCompatTextView>(R.id.tvTime).setText(DateUtils.getDateToString(
                item.startDate.toLong(),
                "yyyy.MM.dd"
            ))
            view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow).show()
            GlideUtils.setGlideImg(context, item.userInfo?.avatar,
                R.mipmap.icon_boy,
                view.findViewById(R.id.iv_avatar))
            view.findViewById<AppCompatTextView>(R.id.tv_name).setText(item.userInfo?.nickname)

            if (isMyStar && isMyFans) {//互相关注
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow)
                    .setBackground(view.resources.getDrawable(R.mipmap.icon_hui_guan))
            } else if (isMyStar && !isMyFans) {//关注了他（她）
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow)
                    .setBackground(view.resources.getDrawable(R.mipmap.icon_ye_follow))
            } else if (!isMyStar && isMyFans) {//关注你
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow)
                    .setBackground(view.resources.getDrawable(R.mipmap.icon_follow))
            } else {//默认关注
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow)
                    .setBackground(view.getResources().getDrawable(R.mipmap.icon_follow))
            }

            if (userId.equals(item.userInfo?.userId)) {
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow).gone()
            } else {
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow).show()
            }
        }
        if (typeShow == "3") {//我的关注
            // When followTime is null or empty, tv_des is not set, so a recycled row keeps
            // whatever text it was last given.
            if (!item.followTime.isNullOrEmpty()) {
                view.findViewById<AppCompatTextView>(R.id.tv_des)
                    .setText("关注于${DateUtils.getDateToString(item.followTime.toLong(),
                        "yyyy.MM.dd")}")
            }
            // Type 3 puts the follow date inside tv_des, so the separate time view is hidden.
            view.findViewById<AppCompatTextView>(R.id.tvTime).hide()//关注时间
            view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow).show()
            GlideUtils.setGlideImg(context, item.avatar,
                R.mipmap.icon_boy,
                view.findViewById(R.id.iv_avatar))
            view.findViewById<AppCompatTextView>(R.id.tv_name)
                .setText(item.nickname)

            if (isMyStar && isMyFans) {//互相关注
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow)
                    .setBackground(view.getResources().getDrawable(R.drawable.icon_hui_guan))
            } else if (isMyStar && !isMyFans) {//关注了他（她）
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow)
                    .setBackground(view.getResources().getDrawable(R.drawable.icon_ye_follow))
            } else if (!isMyStar && isMyFans) {//关注你
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow)
                    .setBackground(view.getResources().getDrawable(R.drawable.icon_follow))
            } else {//默认关注
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow)
                    .setBackground(view.getResources().getDrawable(R.drawable.icon_follow))
            }

            // Here the comparison uses item.userId, because type 3 items carry the user fields
            // directly.
            if (userId.equals(item.userId)) {
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow).gone()
            } else {
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow).show()
            }
        }


        // Reports the badge view and the row position, so the host can act on the follow state of
        // that row.
        view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow).vClick {
            getOnImgClick()?.onImgClick(view.findViewById(R.id.tvIsFansOrFollow),
                position)
        }
        // These checks run after the type branches so that they override the show() calls made
        // there. A destroyed account on either the item or its userInfo hides the badge.
        item.userInfo?.let {
            if (it.destroyed) {
                view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow).gone()
            }
        }
        if (item.destroyed) {
            view.findViewById<AppCompatImageView>(R.id.tvIsFansOrFollow).gone()
        }
    }

    /**
     * Passes the new list to the base update, then stores the mode and user id that later binds
     * read.
     */
    fun update(pData: MutableList<*>?, typeShow: String, mUserId: String) {
        super.update(pData)
        this.typeShow = typeShow
        this.mUserId = mUserId
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_fans_follow
    }
}
