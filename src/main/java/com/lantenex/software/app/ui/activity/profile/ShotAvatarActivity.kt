/*
 * Shows the image files returned by getShotAllImage in a four-column grid so the user can pick one
 * as an avatar. initData loads the files and hands them to initGv, which sets up the grid, skips
 * directories and fills the adapter. Tapping an image opens AvatarScreenActivity with that file's
 * Uri and a name built from the current time.
 */
package com.lantenex.software.app.ui.activity.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.obvotra.library.common.utils.toActivityAnimation
import com.lantenex.software.app.R
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.getCurrentMilliSecond
import com.lantenex.software.app.common.utils.getShotAllImage
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.initGV
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.activity.BaseKt
import com.lantenex.software.app.ui.adapter.ShotImgsAdapter
import com.lantenex.software.app.ui.bean.ShotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.GridViewSpaceItemDecoration
import kotlinx.android.synthetic.main.activity_shot_avatar.*
import java.io.File

class ShotAvatarActivity : BaseKt() {

    override fun getLayoutId(): Int {
        return R.layout.activity_shot_avatar
    }

    override fun initData() {
        getShotImg()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        tb2.title.text = "选择头像"
        tb2.ivRight.gone()
        tb2.fLTvRight.gone()
        tb2.fLBack.vClick {
            finishAfterTransition()
        }
    }

    private fun initGv(list: MutableList<File>?) {
        val shotList = ArrayList<ShotBean>()
        rvImgs.initGV(4)
        // Four columns with a 1.5 dp gap converted to pixels.
        rvImgs.addItemDecoration(GridViewSpaceItemDecoration(4, 1.5f.dip2px(), false))
        val adapter = ShotImgsAdapter(this, object : ViewClickListener {
            override fun click(view: View, position: Int) {
                when(view.id){
                    R.id.ivImg->{
                        val intent = Intent(this@ShotAvatarActivity, AvatarScreenActivity::class.java)
                        // shotList is filled only after the adapter is created, but the listener
                        // reads it at click time, and it is the same list passed to update, so the
                        // position matches the tapped item.
                        intent.putExtra("image_uri", Uri.fromFile(File(shotList[position].path)))
                        // The current millisecond count gives the pick a time-based bitmapName.
                        intent.putExtra("bitmapName", getCurrentMilliSecond().toString())
                        toActivityAnimation(intent)
                    }
                }
            }
        })
        rvImgs.adapter = adapter
        // A null list leaves the grid empty, and directories are skipped so only files become
        // items.
        if (list != null) {
            for (i in list) {
                if (!i.isDirectory) {
                    val shotBean = ShotBean()
                    shotBean.path = i.path
                    shotList.add(shotBean)
                }
            }
        }
        adapter.update(shotList, false)
    }

    /**
     * 读取相册
     */
    private fun getShotImg() {
        // Loads the image files with getShotAllImage and builds the grid from them in one step.
        initGv(getShotAllImage(this, false))
    }
}
