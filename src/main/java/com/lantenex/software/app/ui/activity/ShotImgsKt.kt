/*
 * Lets the user pick local screenshots from a 4-column grid and pass the picks to a publish or
 * preview screen. On start, requestWR asks for storage access: on Android R and later without
 * all-files access it opens the system settings page, and onActivityResult runs requestWR again
 * when the user comes back. Once read and write are granted under request code 1, getShotImg loads
 * the files and initGv builds the grid. clickList holds the picked beans in the order they were
 * picked. CommonCode.allShotImgs holds the whole grid list for the preview screen and the refresh
 * event. The inherited first timestamp allows one screen launch per 500 ms.
 */
package com.lantenex.software.app.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import com.obvotra.library.common.utils.permissions.easyPermission.EasyPermission
import com.lantenex.software.app.R
import com.lantenex.software.app.common.user.CommonCode
import com.lantenex.software.app.common.user.ToUIEvent
import com.lantenex.software.app.common.utils.*
import com.lantenex.software.app.ui.adapter.ShotImgsAdapter
import com.lantenex.software.app.ui.bean.ShotBean
import com.lantenex.software.app.ui.interfaces.ViewClickListener
import com.lantenex.software.app.ui.widget.GridViewSpaceItemDecoration
import com.lantenex.software.app.ui.widget.TipView1
import kotlinx.android.synthetic.main.activity_shot_imgs_kt.*
import org.jetbrains.anko.internals.AnkoInternals
import java.io.File

class ShotImgsKt : BaseKt()
{
    /**
     * Text received under joinContentKey; it is sent on to the next screen, as an empty string
     * when null or empty.
     */
    private var content : String ?= null
    /**
     * -1 when the intent has no TYPE_KEY; the value is sent on to the next screen unchanged.
     */
    private var mType = 0
    /**
     * Holds the same ShotBean objects as the grid list, so a bean's select flag changes in both
     * places at once.
     */
    private val clickList = ArrayList<ShotBean>()


    override fun getLayoutId() = R.layout.activity_shot_imgs_kt

    override fun initData()
    {
        addPublishKTS(this)
    }

    override fun initView(savedInstanceState: Bundle?)
    {
        super.initView(savedInstanceState)


        //请求存储权限
        requestWR()

        //titleBar相关
        tb2.ivRight.gone()
        tb2.fLTvRight.gone()
        tvBtn.text       = "完成"
        tvBtn.setTextSize(14f)
        tb2.fLBack.vClick { finish() }

        content = intent.getStringExtra("joinContentKey")
        mType   = intent.getIntExtra("TYPE_KEY",-1)

        tvBtn.vClick {
            // With nothing picked, the publish screen is not opened.
            if (clickList.isEmpty())
            {
                t("请选择至少1张图片")
                return@vClick
            }
            if (content.isNullOrEmpty())
            {
                content = ""
            }

            //500ms内不重复跳转
            if (System.currentTimeMillis() - first > 500L)
            {
                // first is stamped before the launch, so taps at 1000 ms and 1300 ms open only one
                // screen.
                first = System.currentTimeMillis()
                AnkoInternals.internalStartActivity(this, PublishKt::class.java, arrayOf("screenShotListKey" to clickList,"joinContentKey" to content,"TYPE_KEY" to mType))
            }
        }


        //预览按钮
        tvPreview.vClick {
            //选择了截图才能预览
            if (tvPreview.isSelected)
            {
                // isSelected becomes true only when clickList is not empty, so this preview opens
                // with no start position.
                if (content.isNullOrEmpty())
                {
                    content = ""
                }

                if (System.currentTimeMillis() - first > 500L)
                {
                    first = System.currentTimeMillis()
                    AnkoInternals.internalStartActivity(this, PreviewKt::class.java, arrayOf("screenShotListKey" to clickList,"joinContentKey" to content,"TYPE_KEY" to mType))
                }
            }
        }
    }

    override fun onEvent(any: Any)
    {
        // Every event that reaches this method must be a ToUIEvent.
        val toUIEvent = any as ToUIEvent
        when(toUIEvent.obj.toString())
        {
            //预览返回--->刷新预览标志
            "refreshImgListPosition" ->{
                val adapter = rvImgs.adapter as ShotImgsAdapter
                // tag is used as an index into allShotImgs, which follows grid order from initGv,
                // so it matches the adapter position.
                adapter.updateItem(toUIEvent.tag,CommonCode.allShotImgs[toUIEvent.tag].path)
            }
        }
    }

    override fun onEasyPermissionGranted(requestCode: Int, vararg perms: String?)
    {
        // Code 1 matches the read/write request made in requestWR.
        if (requestCode == 1)
        {
            getShotImg()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        //检测允许的权限
        if (!Environment.isExternalStorageManager())
        {
            // Without all-files access the screen closes, whatever the request code.
            finish()
            return
        }

        when (requestCode)
        {
            // Code 0 is the return from the settings page; with access now granted, requestWR
            // takes the read/write branch.
            0 -> requestWR()
            else ->{}
        }
    }

    //请求权限
    private fun requestWR() {
        // From R on, all-files access is needed first; on older versions only the runtime
        // permissions are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            if (!Environment.isExternalStorageManager()) {
                //跳转到所有文件访问权限设置界面
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.data = Uri.parse("package:com.lantenex.software.app")
                // Request code 0 sends the settings result back to onActivityResult.
                ActivityCompat.startActivityForResult(this,intent,0,null)
            }else
            {
                //申请读写权限
                EasyPermission.requestPermissions(this,"查询截图",1, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }else
        {
            //申请读写权限
            EasyPermission.requestPermissions(this,"查询截图",1, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

    }

    private fun initGv(list: List<File>?)
    {
        val shotList = ArrayList<ShotBean>()

        // 4 columns with 2dp gaps between items.
        rvImgs.initGV(4)
        rvImgs.addItemDecoration(GridViewSpaceItemDecoration(4,dip2px(2f),false))
        // One listener serves both the image tap and the select tap; they are told apart by view
        // id.
        val adapter = ShotImgsAdapter(this,object : ViewClickListener {
            override fun click(view: View, position: Int)
            {
                when(view.id)
                {
                    //预览
                    R.id.ivImg ->{
                        CommonCode.allShotImgs.clear()
                        // The preview indexes this list by the tapped position, so it is reset to
                        // the grid list first.
                        CommonCode.allShotImgs.addAll(shotList)

                        if (content.isNullOrEmpty())
                        {
                            content = ""
                        }

                        //跳转到截图预览界面
                        if (System.currentTimeMillis() - first > 500L)
                        {
                            first = System.currentTimeMillis()
                            AnkoInternals.internalStartActivity(this@ShotImgsKt, PreviewKt::class.java, arrayOf("screenShotListKey" to clickList,"screenShotPositionKey" to position,"joinContentKey" to content,"TYPE_KEY" to mType))
                        }
                        // Returning here skips the preview label update below, since the selection
                        // did not change.
                        return
                    }

                    //选择
                    R.id.ivSelect ->
                    {
                        //选择的涂满了！
                        if (clickList.size == CommonCode.maxShotCount && !shotList[position].select)
                        {
                            // At the limit only picking a new item is blocked; unpicking still
                            // goes through. For example, with a limit of 3 and three picked,
                            // tapping a fourth shows the tip and stops.
                            TipView1(this@ShotImgsKt).add2Activity().setTipText(R.mipmap.sanzhangjietu)
                            return
                        }
                        shotList[position].select = !shotList[position].select

                        //这张图片改变了选择状态
                        if (shotList[position].select)
                        {
                            //删除
                            clickList.removeIf {
                                // Removing by path first keeps each path at most once; the re-add
                                // appends it, so clickList follows pick order.
                                it.path == shotList[position].path
                            }

                            //添加
                            clickList.add(shotList[position])
                        }else
                        {
                            //删除所有选择状态不为true的项
                            clickList.removeIf {
                                // Drops the bean that was just cleared, plus any other bean whose
                                // flag is false.
                                !it.select
                            }
                        }

                        //刷新该项的选择状态
                        val adapter = rvImgs.adapter as ShotImgsAdapter
                        // Only this row is refreshed, not the whole grid.
                        adapter.updateItem(position,shotList[position].select)
                    }
                }

                //预览按钮更新显示
                tvPreview.text = if (clickList.size == 0) "预览" else "预览(${clickList.size})"
                //更新预览按钮状态
                tvPreview.isSelected = clickList.size > 0
            }

        })
        rvImgs.adapter = adapter
        if (null != list)
        {
            for (e in list)
            {
                // Directories are skipped; every other entry becomes a bean.
                if (e.isDirectory)continue
                val shotBean = ShotBean()
                shotBean.path = e.path
                // lastModified is used as the screenshot time for sorting.
                shotBean.time = e.lastModified()
                shotList.add(shotBean)
            }

        }

        //按截图时间降序
        if (shotList.size > 1)shotList.sortByDescending {
            // Newest first: times 100, 300, 200 become 300, 200, 100.
            it.time
        }
        // The preview's refresh event indexes allShotImgs, also when the preview was opened from
        // the preview button, so it holds the grid's list from the start.
        CommonCode.allShotImgs.clear()
        CommonCode.allShotImgs.addAll(shotList)
        adapter.update(shotList,true)
    }


    //获取本地截图
    private fun getShotImg()
    {
        // A null result from getShotScreen leaves the grid empty.
        initGv(getShotScreen(this))
    }
}
