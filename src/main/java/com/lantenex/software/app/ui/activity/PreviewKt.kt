/*
 * Shows a pager of screenshots with a strip of thumbnails for the shots the user has picked. The
 * user can toggle shots up to CommonCode.maxShotCount, edit the current one in IMGEditActivity, or
 * tap Done to open PublishKt with the picks. Two indices tie the views together: mScrollPosition
 * is the current page in allList, and mMiniPosition is the highlighted thumbnail in selectList.
 * initView reads the extras and then calls initVp, which fills allList and then calls initMini to
 * fill selectList, so both lists exist before any click can arrive.
 */
package com.lantenex.software.app.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.obvotra.library.common.EventBus
import com.lantenex.software.app.R
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.currentMilliSecond
import com.lantenex.software.app.common.utils.dip2px
import com.lantenex.software.app.common.utils.first
import com.lantenex.software.app.common.utils.gone
import com.lantenex.software.app.common.utils.initRV
import com.lantenex.software.app.common.utils.show
import com.lantenex.software.app.common.utils.vClick
import com.lantenex.software.app.ui.adapter.PreVpAdapter
import com.lantenex.software.app.ui.adapter.PreviewMiniAdapter
import com.lantenex.software.app.ui.bean.ShotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.TipView1
import com.lantenex.software.app.ui.widget.edit2.IMGEditActivity
import kotlinx.android.synthetic.main.activity_preview_kt.*
import java.io.File
import org.jetbrains.anko.internals.AnkoInternals

/**
 * @desc:截图预览页
 */
class PreviewKt : BaseKt() {
    /**
     * Shots the user has picked, in the order they were picked; the thumbnail strip rvPre shows
     * this list.
     */
    private var selectList = mutableListOf<ShotBean>()
    /**
     * Every shot the pager can show; items are shared by reference with the list they were copied
     * from.
     */
    private val allList = mutableListOf<ShotBean>()
    /**
     * Index into selectList of the highlighted thumbnail, or -1 when nothing is highlighted.
     */
    private var mMiniPosition = 0
    private var mScrollPosition = 0
    /**
     * Passed through unchanged to PublishKt, together with mType.
     */
    private var content: String? = null
    private var mType = 0
    override fun initData() {
        // Registers this page for posted events, which arrive in onEvent.
        addPublishKTS(this@PreviewKt)
    }

    override fun onEvent(any: Any) {
        // Every event delivered here must be a ToUIEvent, or the cast throws.
        if ((any as ToUIEvent).tag == CommonCode.finishShotScreenPage) {//关闭当前页
            finishAfterTransition()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        content = intent.getStringExtra("joinContentKey")
        mType = intent.getIntExtra("TYPE_KEY", -1)//接收传过来的type值
        tb2.fLTvRight.gone()
        tvBtn.text = "完成"
        tvBtn.setTextSize(14f)
        tb2.fLBack.vClick {//点击关闭当前页
            // Clears the picks on the shared items, so the list this one was copied from loses
            // them too.
            allList.forEach {
                it.select = false
            }
            finishAfterTransition()
        }
        tb2.title.text = "最近截图"
        tb2.ivRight.vClick {//点击选择当前图片，最多3张
            if (tb2.ivRight.isSelected) {//取消预览图片选择
                tb2.ivRight.isSelected = false
                if (selectList.isNotEmpty()) {
                    // mMiniPosition must be the current page's index in selectList. onPageSelected,
                    // the mini click and the add below keep it in step.
                    selectList.removeAt(mMiniPosition)
                    allList[mScrollPosition].select = false
                    (rvPre.adapter as PreviewMiniAdapter).update(selectList, -1)
                    if (selectList.isEmpty()) {
                        flMini.gone()
                    }
                }
            } else {//点击预览图片选择
                // The limit is checked before adding; for example, with a limit of 3 and 3 already
                // picked, the tip appears and nothing is added.
                if (selectList.size >= CommonCode.maxShotCount) {//预览图片个数上限
                    TipView1(this@PreviewKt).add2Activity().setTipText(R.mipmap.sanzhangjietu)
                } else {//可以继续预览选择图片
                    tb2.ivRight.isSelected = true
                    flMini.show()
                    allList[mScrollPosition].select = true
                    selectList.add(allList[mScrollPosition])
                    // The new pick is appended, so its thumbnail is the last one and becomes the
                    // highlighted one.
                    mMiniPosition = selectList.size - 1
                    (rvPre.adapter as PreviewMiniAdapter).update(selectList, mMiniPosition)
                }
            }
        }
        tvBtn.vClick {//点击完成当前预览选择图片
            if (selectList.isEmpty()) {
                // With nothing picked, Done sends the shot on screen by itself.
                selectList.add(allList[mScrollPosition])
            }
            if (content.isNullOrEmpty()) {
                content = ""
            }
            if (System.currentTimeMillis() - first > 500L) {//防止重复点击
                first = System.currentTimeMillis()
                AnkoInternals.internalStartActivity(this@PreviewKt, PublishKt::class.java,
                        arrayOf("screenShotListKey" to selectList, "joinContentKey" to content, "TYPE_KEY" to mType))
            }
            finishAfterTransition()
        }
        //编辑当前图片
        tvEdit.vClick {
            val path = allList[mScrollPosition].path
            val name = File(allList[mScrollPosition].path).name
            // For example, with path /d/x.png and currentMilliSecond 123, the edited copy is saved
            // as /d/123_x.png.
            val editedName = currentMilliSecond.toString() + "_" + File(allList[mScrollPosition].path).name
            if (System.currentTimeMillis() - first > 500L) {//防止重复点击
                first = System.currentTimeMillis()
                // onActivityResult reads IMAGE_SAVE_PATH back from the result to swap in the
                // edited file.
                AnkoInternals.internalStartActivityForResult(this@PreviewKt, IMGEditActivity::class.java, 2,
                        arrayOf("IMAGE_URI" to Uri.fromFile(File(allList[mScrollPosition].path)),
                                "IMAGE_SAVE_PATH" to path.replace(name, editedName)))
            }
        }
        initVp()
    }

    override fun getLayoutId(): Int = R.layout.activity_preview_kt

    override fun onBackPressed() {
        // Back acts like the toolbar back button: it clears the picks and closes the page.
        tb2.fLBack.performClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data?.let {
            val savePath = it.getStringExtra("IMAGE_SAVE_PATH")
            // Without a save path, both lists stay as they were.
            if (savePath.isNullOrEmpty()) return
            selectList.forEach { its ->
                if (allList[mScrollPosition].path == its.path) {
                    its.path = savePath
                }
            }
            (rvPre.adapter as PreviewMiniAdapter).update(selectList, mMiniPosition)
            allList[mScrollPosition].path = savePath
            for (imgBean in CommonCode.allShotImgs) {
                if (allList[mScrollPosition].path == imgBean.path) {
                    imgBean.path = allList[mScrollPosition].path
                    break
                }
            }
            // Tells subscribers which page index changed so they can redraw it.
            EventBus.post(ToUIEvent(mScrollPosition, "refreshImgListPosition"))
            (vpPre.adapter as PreVpAdapter).update(allList)
        }
    }

    private fun initVp() {
        var mPosition = 0
        // With a position extra, the pager shows the global CommonCode.allShotImgs and starts at
        // that index; otherwise it shows the passed list and starts at page 0.
        if (-1 != intent.getIntExtra("screenShotPositionKey", -1)) {
            allList.addAll(CommonCode.allShotImgs)
            mPosition = intent.getIntExtra("screenShotPositionKey", 0)
            mScrollPosition = mPosition
        } else {
            allList.addAll((intent.getSerializableExtra("screenShotListKey") as MutableList<ShotBean>))
        }
        vpPre.adapter = PreVpAdapter(this)
        // Keeps two pages on each side of the current one alive.
        vpPre.offscreenPageLimit = 2
        // This runs after allList is filled, so that the check icon matches the current page's
        // select flag.
        tb2.ivRight.isSelected = allList[mScrollPosition].select
        vpPre.pageMargin = 10f.dip2px()
        (vpPre.adapter as PreVpAdapter).update(allList)
        vpPre.currentItem = mPosition
        vpPre.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // If the new page is found in selectList, its index becomes mMiniPosition and is
            // highlighted. Otherwise, each entry that doesn't match lowers mMiniPosition by one,
            // and the highlight is cleared when it reaches -1.
            override fun onPageSelected(position: Int) {
                mScrollPosition = position
                tb2.ivRight.isSelected = allList[mScrollPosition].select
                //在已选列表中定位当前页对应的小图
                for (index in selectList.indices) {
                    if (allList[mScrollPosition].path == selectList[index].path) {
                        mMiniPosition = index
                        (rvPre.adapter as PreviewMiniAdapter).update(selectList, mMiniPosition)
                        break
                    } else {
                        mMiniPosition -= 1
                        if (mMiniPosition == -1) {
                            (rvPre.adapter as PreviewMiniAdapter).update(selectList, mMiniPosition)
                        }
                    }
                }
            }
        })
        // Must come after the pager is set up, since initMini reads allList and mScrollPosition.
        initMini()
    }

    private fun initMini() {
        // In list mode, this is the same list that filled allList, so every shot starts out
        // picked.
        selectList.addAll(intent.getSerializableExtra("screenShotListKey") as MutableList<ShotBean>)
        // The first page shown may be any selected shot, not only the first one.
        mMiniPosition = selectList.indexOfFirst { it.path == allList[mScrollPosition].path }
        rvPre.initRV(0)
        val miniAdapter = PreviewMiniAdapter(this, object : ViewClickListener {
            // Moving the pager to the matching page fires onPageSelected, which then syncs the
            // check icon.
            override fun click(view: View, position: Int) {
                mMiniPosition = position
                (rvPre.adapter as PreviewMiniAdapter).update(selectList, mMiniPosition)
                for (index in allList.indices) {
                    if (selectList[mMiniPosition].path == allList[index].path) {
                        vpPre.currentItem = index
                        break
                    }
                }
            }
        })
        rvPre.adapter = miniAdapter
        // The strip is shown only while at least one shot is picked.
        if (selectList.isEmpty()) {
            flMini.gone()
        } else {
            flMini.show()
        }
        miniAdapter.update(selectList, mMiniPosition)
    }
}
