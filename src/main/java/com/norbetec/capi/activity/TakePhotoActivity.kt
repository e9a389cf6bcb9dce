/*
 * Lets an interviewer attach photos to an interview record, either by taking a new camera shot or
 * by picking images from the gallery, and lets them delete attached photos. Each photo becomes an
 * InterviewAttach row saved through InterviewAttachDao, and the grid shows the shared attaches
 * list, which is reloaded from the DAO after every change. initData must run before initView, and
 * initView before initListener, because they fill mBinding, then mContext and mAttachDAO, which
 * the later steps read. Camera and gallery results come back through onActivityResult. The camera
 * output path is kept in saved instance state so a recreated activity can still save the shot.
 */
package com.norbetec.capi.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbetec.capi.R
import com.norbetec.capi.adapter.ImagePagerAdapter
import com.norbetec.capi.bean.InterviewAttach
import com.norbetec.capi.bean.enumm.EmUploadStatus
import com.norbetec.capi.bean.model.Photo
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityTakePhotoBinding
import app.util.DbConfigs
import app.util.FilePaths
import app.util.FileUtils2
import app.util.DateTimeUtils
import app.util.PermissionHelper
import app.util.StatusBarTint
import app.device.DeviceUtils
import app.device.ToastUtils
import app.dao.InterviewAttachDao
import prefs.AppPrefs
import image.ImageLoader
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * 添加照片的界面
 */
class TakePhotoActivity : BaseActivity() {
    private lateinit var mBinding: ActivityTakePhotoBinding
    /**
     * Request code for the camera intent; the gallery picker uses the literal 2, so the two
     * results are told apart only by these values.
     */
    private var cameraRequestCode = 0
    private lateinit var mContext: Context

    private var fileType = 0

    private var questionnaireName: String? = null
    private var qName: String? = null

    private lateinit var imagePagerAdapter: ImagePagerAdapter
    /**
     * Backing list handed to ImagePagerAdapter; refreshList refills this same instance, so it must
     * not be replaced after the adapter is created.
     */
    private var attaches: MutableList<InterviewAttach> = ArrayList()
    private lateinit var mAttachDAO: InterviewAttachDao
    /**
     * Absolute path the camera is told to write to, set in openCamera and read back in
     * onActivityResult.
     */
    private var filePath: String? = null

    //选中的图片
    private val selectedAttaches: MutableList<InterviewAttach> = ArrayList()

    /**
     * True while tapping a cell shows it full size; false while tapping toggles it for deletion.
     */
    private var normalMode = true

    private var dbGuid: String? = null
    private var sid: String? = null
    private var userGuid: String? = null
    private var sessionId: String? = null


    override fun setClickListeners() {
        mBinding.llPhoto.setOnClickListener(this)
        mBinding.llSelect.setOnClickListener(this)
        mBinding.tvChoice.setOnClickListener(this)
        mBinding.llDelete.setOnClickListener(this)
        mBinding.linBack.setOnClickListener(this)
        mBinding.showImg.setOnClickListener(this)
    }

    override fun initView() {
        mContext = this
        mAttachDAO = InterviewAttachDao(DbConfigs.capiConfig(), mContext)

        StatusBarTint.of(currentActivity).apply()

        ImageLoader.withActivity(this).loadResource(R.drawable.background1).into(mBinding.backgroundView)

        // The top view gets a new copy of its layout params with a top margin equal to the status
        // bar height, so it sits below the tinted status bar.
        val layoutParams = mBinding.viewTop.layoutParams as RelativeLayout.LayoutParams
        val newLayoutParams = RelativeLayout.LayoutParams(layoutParams)
        newLayoutParams.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0)
        mBinding.viewTop.layoutParams = newLayoutParams

    }

    override fun initListener() {

        val intent = intent
        sid = intent.getStringExtra("sid")
        qName = intent.getStringExtra("qName")
        userGuid = AppPrefs.getUserGuid(mContext)

        questionnaireName = intent.getStringExtra("QuestionnaireName")

        sessionId = intent.getStringExtra("sessionId")
        dbGuid = intent.getStringExtra("dbguid")
        fileType = intent.getIntExtra("filetype", 0)

        val glm = GridLayoutManager(mContext, 3)
        glm.orientation = LinearLayoutManager.VERTICAL
        mBinding.rlPhotos.layoutManager = glm

        // Photos are scoped to the questionnaire and question only when both names are present;
        // for example "Q1" and "A3" query by the key "Q1A3", the same key addAttach stores. The !!
        // throws a NullPointerException if the DAO returns null.
        attaches = if (TextUtils.isEmpty(questionnaireName) || TextUtils.isEmpty(qName)){
            mAttachDAO.findPendingByDbGuidAndType(dbGuid, fileType)!!
        }else{
            mAttachDAO.findPendingByDbGuidTypeQuestionnaire(dbGuid, fileType,questionnaireName + qName)!!
        }


        // The adapter receives the attaches list itself, so later changes to that list show after
        // notifyDataSetChanged.
        imagePagerAdapter = ImagePagerAdapter(attaches, mContext, glm)
        mBinding.rlPhotos.adapter = imagePagerAdapter

        // In selection mode a tap flips the cell's close icon and keeps selectedAttaches in step
        // with it. Otherwise it opens the full-size overlay, loading the server copy when one
        // exists and the local file otherwise.
        imagePagerAdapter.setOnItemClickListener { view, position ->
            if (!normalMode) {
                val imageButton = view.findViewById<ImageView>(R.id.imgbtun_close)
                if (imageButton.visibility == View.VISIBLE) {
                    imageButton.setVisibility(View.GONE)
                    selectedAttaches.remove(attaches[position])
                } else if (imageButton.visibility == View.GONE) {
                    imageButton.setVisibility(View.VISIBLE)
                    if (!selectedAttaches.contains(attaches[position])) selectedAttaches.add(
                        attaches[position]
                    )
                }
            } else {
                mBinding.showImg.setVisibility(View.VISIBLE)
                val attach = attaches[position]
                if (!TextUtils.isEmpty(attach.serverPath)) {

                    ImageLoader.with(mContext).load(attach.serverPath).placeholder(R.drawable.cms_default_imglist).into(mBinding.showImg)


                } else {
                    ImageLoader.with(mContext).load(attach.localPath).placeholder(R.drawable.cms_default_imglist).into(mBinding.showImg)

                }
            }
        }
    }

    override fun initData() {
        mBinding = ActivityTakePhotoBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //防止多点
        if (requestCode == cameraRequestCode) {
            mBinding.llPhoto.isClickable = true
        }
        if (requestCode == cameraRequestCode) {
            mBinding.llTakePhotos.isClickable = true
        }
        if (requestCode == 2) {
            mBinding.llSelect.isClickable = true
        }
        if (resultCode != RESULT_OK) return
        if (requestCode == 2) {
            if (data == null) {
                ToastUtils.showToast(
                    mContext,
                    resources.getString(R.string.add_pictures_error)
                )
                return
            }
            showProgressDialog()
            // Each picked image is copied and saved on an IO thread. The list is reloaded and the
            // progress dialog closed on the main thread only once, after every path has been
            // handled.
            val list: MutableList<Photo> =
                data.getParcelableArrayListExtra("path")!!
            //复制图片操作要放在异步中进行
            Observable.fromArray(
                *list
                    .map { it.path }
                    .toTypedArray()
            )
                .subscribeOn(Schedulers.io())
                .doOnNext { addAttach(it, true) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(s: String) {
                    }

                    override fun onComplete() {
                        runOnUiThread {
                            refreshList()
                            dismissProgressDialog()
                        }
                    }

                    override fun onError(e: Throwable) {}
                })
        } else if (requestCode == cameraRequestCode) {

            // The camera wrote to filePath, which is set in openCamera or restored from saved
            // state.
            addAttach(filePath!!, false)
            refreshList()
        }
    }


    /**
     * Turns one image path into a saved InterviewAttach. It may run on a background thread, so
     * every toast is posted to the UI thread. It returns without saving when the file is missing,
     * when the path is already among the loaded attaches, or when copying fails.
     */
    private fun addAttach(path: String, isSelect: Boolean) {
        //文件不存在
        var file = File(path)
        if (!file.exists()) {
            runOnUiThread {
                ToastUtils.showToast(
                    mContext,
                    resources.getString(R.string.add_pictures_error)
                )
            }
            return
        }
        //已经存过
        val paths = attaches.map { it.localPath }
        if (paths.contains(path)) return
        val attach = InterviewAttach()
        val uuid = UUID.randomUUID().toString()
        attach.attachId = uuid
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        //从相按中选的，则复制到自己的文件夹里
        if (isSelect) {
            val dir = FilePaths.cameraDir(mContext, sid, "" + fileType)
            val dirFile = File(dir)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            val imageFile = File(dir, "$uuid.jpg")
            if (!imageFile.exists()) {
                try {
                    FileUtils2.copyFile(file, imageFile)
                } catch (e: IOException) {
                    e.printStackTrace()
                    runOnUiThread {
                        ToastUtils.showToast(
                            mContext,
                            resources.getString(R.string.add_pictures_error)
                        )
                    }
                    return
                }
            }
            file = imageFile
        }
        attach.localPath = file.absolutePath
        attach.addDate = DateTimeUtils.currentDateTime()
        attach.fileType = fileType
        attach.userGuid = userGuid
        // New attaches start with the Upload status, the same status a deletion resets an uploaded
        // photo to.
        attach.uploadStatus = EmUploadStatus.Upload.value
        attach.dbGuid = dbGuid
        attach.sessionId = sessionId

        // When both names are set, the second assignment overwrites the first, so the stored name
        // is the joined key that refreshList queries by.
        if (questionnaireName != null){
            attach.questionnaireName = questionnaireName
        }

        if (questionnaireName != null && qName != null){
            attach.questionnaireName = questionnaireName + qName
        }
        //设备id
        attach.setIMEI(DeviceUtils.getDeviceId(this))
        mAttachDAO.saveOrUpdate(attach)
    }

    /**
     * Hands qName, dbGuid and fileType back to the caller with result code 3, the same as the back
     * button in onClickEvent.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("qName", qName)
        intent.putExtra("dbGuid",dbGuid)
        intent.putExtra("fileType",fileType)
        setResult(3, intent)
        finish()
        super.onBackPressed()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClickEvent(view: View) {
        when (view.id) {
            R.id.linBack -> {
                val intent = Intent()
                intent.putExtra("qName", qName)
                intent.putExtra("dbGuid",dbGuid)
                intent.putExtra("fileType",fileType)
                setResult(3, intent)
                finish()
            }
            // The camera opens straight away if the permission is already granted; otherwise it
            // opens from the grant callback.
            R.id.ll_photo -> {
                //权限判断，如果没有
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA
                    ) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    PermissionHelper.requestPermission(
                        this,
                        Manifest.permission.CAMERA,
                        {
                            openCamera()
                        },
                        "拍照权限申请未通过，请重新设置"
                    )
                } else {
                    openCamera()
                }
            }
            R.id.ll_select -> {
                // Android 13 and later use the media-images permission in place of external
                // storage read access.
                val galleryPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
                //权限判断，如果没有
                if (ContextCompat.checkSelfPermission(
                        this,
                        galleryPermission
                    ) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    PermissionHelper.requestPermission(
                        this,
                        galleryPermission,
                        {
                            // The picker gets sid and filetype and replies with request code 2,
                            // which onActivityResult handles.
                            val intent =
                                Intent(
                                    currentActivity,
                                    SelectPicturesActivity::class.java
                                )
                            intent.putExtra("sid", sid)
                            intent.putExtra("filetype", fileType)
                            startActivityForResult(intent, 2)
                        },
                        "相册选择权限申请未通过，请重新设置"
                    )
                } else {
                    val intent =
                        Intent(
                            currentActivity,
                            SelectPicturesActivity::class.java
                        )
                    intent.putExtra("sid", sid)
                    intent.putExtra("filetype", fileType)
                    startActivityForResult(intent, 2)

                }
            }
            // Entering selection mode swaps the take-photo bar for the delete bar. Leaving it
            // drops the current selection. Both branches redraw every cell so the adapter can show
            // or hide the selection icons.
            R.id.tv_choice -> {
                if (normalMode) {
                    mBinding.tvChoice.text = "取消"
                    mBinding.llTakePhotos.visibility = View.GONE
                    mBinding.llDelete.visibility = View.VISIBLE
                    imagePagerAdapter.notifyDataSetChanged()
                } else {
                    mBinding.tvChoice.text = "选择"
                    selectedAttaches.clear()
                    mBinding.llTakePhotos.visibility = View.VISIBLE
                    mBinding.llDelete.visibility = View.GONE
                    imagePagerAdapter.notifyDataSetChanged()
                }
                normalMode = !normalMode
            }
            R.id.ll_delete -> {
                // The delete bar is only visible in selection mode, so flipping normalMode on
                // confirm returns to normal mode.
                createAlertDialogBuilder(mContext, "提示", "确定删除当前选中的照片？")
                    .setPositiveButton("确定",
                        DialogInterface.OnClickListener { dialog, which ->
                            normalMode = !normalMode
                            // A photo with no server path that never reached UploadSuccess exists
                            // only on the device and its row is removed. Any other photo is kept
                            // with fileStatus 1 and the Upload status, so the next upload can
                            // carry the deletion. If its server path is empty, it gets placeholder
                            // text.
                            for (i in selectedAttaches.indices) {
                                val attach = selectedAttaches[i]
                                //没有上传的就直接删掉
                                if (TextUtils.isEmpty(attach.serverPath)
                                    && attach.uploadStatus != EmUploadStatus.UploadSuccess.value
                                ) {
                                    mAttachDAO.deleteByAttachId(attach.attachId)
                                } else { //上传过的就标为删除、等待上传删除时删掉
                                    attach.fileStatus = 1
                                    if (TextUtils.isEmpty(attach.serverPath)) {
                                        attach.serverPath = "文件被用户删除"
                                    }
                                    attach.uploadStatus=EmUploadStatus.Upload.value
                                    mAttachDAO.saveOrUpdate(attach)
                                }
                            }
                            // The selection is cleared and the bars are reset to match normalMode,
                            // which the listener has already flipped.
                            selectedAttaches.clear()
                            refreshList()
                            mBinding.tvChoice.text = "选择"
                            mBinding.llTakePhotos.visibility = View.VISIBLE
                            mBinding.llDelete.visibility = View.GONE
                            (Toast.makeText(
                                mContext,
                                resources.getString(R.string.pictures_delete_success),
                                Toast.LENGTH_SHORT
                            )).show()
                        }).setNegativeButton("取消", null).create().show()
            }
            // A tap on the full-size overlay closes it and returns to the grid.
            R.id.showImg -> {
                mBinding.showImg.visibility=View.GONE
            }
        }
    }

    /**
     * Rebuilds the list in place using the same query rule as initListener, so the adapter keeps
     * the reference it was given.
     */
    private fun refreshList() {
        attaches.clear()
        val list: List<InterviewAttach> = if(TextUtils.isEmpty(questionnaireName) || TextUtils.isEmpty(qName)){
            mAttachDAO.findPendingByDbGuidAndType(dbGuid, fileType)!!
        }else{
            mAttachDAO.findPendingByDbGuidTypeQuestionnaire(dbGuid, fileType,questionnaireName + qName)!!
        }

        attaches.addAll(list)
        imagePagerAdapter.notifyDataSetChanged()
    }

    //初始化相机
    private fun openCamera() {
        // The button stays disabled until onActivityResult sees the camera request code, which
        // blocks a second launch from a double tap.
        mBinding.llPhoto.isClickable = false
        val capturePath = FilePaths.cameraDir(mContext.applicationContext, sid, "" + fileType)
        val captureDir = File(capturePath)
        if (!captureDir.exists()) {
            captureDir.mkdirs()
        }
        val fileName: String = FilePaths.newPhotoName()
        val file = File(capturePath, fileName)
        // The path is kept in a field, and in saved state, because the camera result does not
        // carry it back.
        filePath = file.absolutePath

        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "com.norbetec.capi.fileprovider", file)
        } else {
            Uri.fromFile(file)
        }

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.putExtra("return-data", true)

        startActivityForResult(intent, cameraRequestCode)
    }


    /**
     * filePath is restored before super.onCreate so it is already set when a camera result reaches
     * a recreated activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.getString("file_path")?.let {
            if (!TextUtils.isEmpty(it)) {
                filePath = it
            }
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Same restore as in onCreate; an empty saved value leaves the current filePath unchanged.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.getString("file_path")?.let {
            if (!TextUtils.isEmpty(it)) {
                filePath = it
            }
        }
        super.onRestoreInstanceState(savedInstanceState)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only a non-empty capture path is saved, which matches the checks made when restoring it.
        if (!TextUtils.isEmpty(filePath)) {
            outState.putString("file_path", filePath)
        }
        super.onSaveInstanceState(outState)
    }

    companion object
}
