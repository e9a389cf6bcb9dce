/*
 * Shows one user's profile and lets the signed-in user edit their own display name and avatar,
 * switch account, or open a QR code screen. initView picks a user guid from the intent or the
 * stored login and loads the user through UserBaseDao. Pictures come from the camera or gallery
 * through startActivityForResult. onActivityResult turns the result into a file path and starts a
 * background thread that runs uploadFile. uploadFile posts the file in chunks, then hands the
 * returned uri to updateUserInfo, which writes the change to the server and, on success, to the UI
 * and the local database.
 */
package com.norbetec.capi.activity

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.norbetec.capi.R
import com.norbetec.capi.bean.UserBase
import com.norbetec.capi.bean.UserRole
import com.norbetec.capi.bean.enumm.EmLogType
import com.norbetec.capi.bean.enumm.EmRoleType
import com.norbetec.capi.bean.model.PostFileInfo
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityUserDetailBinding
import com.google.gson.Gson

import app.util.FilePaths
import app.util.StatusBarTint
import app.util.PermissionHelper
import app.util.DateTimeUtils
import app.util.DbConfigs
import app.util.FileUtils2
import util.HttpClient

import app.device.DeviceUtils
import app.device.ByteUtils

import image.ImageLoader

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.jetbrains.annotations.NotNull
import org.json.JSONException
import org.json.JSONObject

import api.ApiConstants

import prefs.AppPrefs

import app.dao.UserBaseDao
import app.dao.UserExtensionDao
import app.dao.ErrorLogDao as LogDao

/**
 * It implements OnItemSelectedListener, but both callbacks are empty; clicks arrive through
 * BaseActivity.onClickEvent for the views registered in initView.
 */
class UserDetailActivity : BaseActivity(), AdapterView.OnItemSelectedListener {

    private lateinit var binding: ActivityUserDetailBinding
    private lateinit var context: Context
    /**
     * Created in initView; onSuccess in updateUserInfo uses it again to save the edited user.
     */
    private lateinit var userBaseDao: UserBaseDao
    /**
     * The user being shown, or null if no record matches the guid. The click handlers and upload
     * paths dereference it with !!, so they only work when a user was found.
     */
    private var user: UserBase? = null

    // 图片更新
    private var photoPath: String? = null
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private val cameraRequestCode = 100
    private val galleryRequestCode = 101
    /**
     * Built in initData. uploadFile shows it and every failure or completion path dismisses it,
     * each through !!, so it must exist before any upload or name change.
     */
    private var progressDialog: ProgressDialog? = null

    override fun initLayout() {
        binding = ActivityUserDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarTint.of(this).apply()
    }

    override fun initStatusBar() {
        // 加载背景图
        val imageLoader = ImageLoader.with(this)
        imageLoader
            .load(R.drawable.background1)
            .into(binding.background)
        // Copies the current layout params and adds a top margin equal to the status bar height,
        // so the content starts below the status bar and the background image can fill the whole
        // screen.
        val params: RelativeLayout.LayoutParams =
            binding.rootLayout.getLayoutParams() as RelativeLayout.LayoutParams
        val pams = RelativeLayout.LayoutParams(params)
        pams.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0)
        binding.rootLayout.setLayoutParams(pams)
    }

    override fun initView() {

        // Other methods and the dialogs use this field as their Context.
        context = this
        binding.title.setVisibility(View.VISIBLE)
        val intent = intent
        val title = intent.getStringExtra("title")
        binding.title.setText(title)
        binding.llBack.setVisibility(View.VISIBLE)
        binding.llBack.setOnClickListener(this)
        binding.logOut.setOnClickListener(this)
        binding.qrCode.setOnClickListener(this)
        val usersManager = DbConfigs.getDaoConfig()
        userBaseDao = UserBaseDao(usersManager, context)

        // 获取Intent中的参数
        var userGuid = intent.getStringExtra("userGuid")
        if (userGuid == null) {
            userGuid = AppPrefs.getUserGuid(context)
        }
        // 查询用户信息
        user = userBaseDao.findByGuid(userGuid)

        // Stays empty when no user is found, so the default icon is shown below.
        var imgSrc: String? = ""
        if (user != null) {
            var role = ""
            val projectId = AppPrefs.getProjectId(context)
            binding.userName.setText(user!!.getUserName())
            // 如果是账户本人
            if (user!!.getUserGuid() == AppPrefs.getUserGuid(context)) {
                binding.memberInfoEmail.setText(AppPrefs.getValue(context, "userEmail", "") as String)
            } else {
                binding.memberInfoEmail.setText(user!!.getUserEmail())
            }

            if (!TextUtils.isEmpty(user!!.getUserTel())) {
                binding.textTel.setText(user!!.getUserTel())
            }

            // 判断是不是本人，控制二维码与切换账号按钮的显示
            if (user!!.getUserGuid() == AppPrefs.getUserGuid(context)) {
                binding.qrCode.setVisibility(View.VISIBLE)
                binding.logOut.setVisibility(View.VISIBLE)
            } else {
                binding.qrCode.setVisibility(View.GONE)
                binding.logOut.setVisibility(View.GONE)
            }
            // 所在公司
            val extensionsDb = DbConfigs.getDaoConfig()
            val extensionDao = UserExtensionDao(extensionsDb, context)
            // The extension is looked up by project id alone, not by the guid of the user being
            // viewed.
            val userExtension = extensionDao.findCurrentExtension(projectId)
            if (userExtension != null) {
                val groupName = userExtension.getGroupName()
                if (!TextUtils.isEmpty(groupName)) {
                    binding.memberInfoGid.setText(groupName)
                } else {
                    binding.memberInfoGid.setText("")
                }
            }

            // 如果是用户本人
            // 获取用户的角色
            if (AppPrefs.getUserGuid(context) == userGuid) {
                val roleList = extensionDao.findUserRoles(userGuid, projectId) as List<UserRole>
                // Keys the roles by role id, so a duplicate role id keeps only one entry, which
                // does not matter for the checks that follow.
                val roleMap = roleList.associateBy { it.getRoleID() }
                // Checks run from the highest role down, and the first match wins. For example, a
                // user holding both the Project and Drawer roles is shown as project
                // administrator. Users with none of the listed roles get the last label.
                if (roleMap.containsKey(EmRoleType.Admin.value)) {
                    role = resources!!.getString(R.string.Top_administrator)
                } else if (roleMap.containsKey(EmRoleType.Project.value)) {
                    role = resources!!.getString(R.string.Project_Administrator)
                } else if (roleMap.containsKey(EmRoleType.InterviewerLeader.value) || roleMap.containsKey(
                        EmRoleType.DrawLeader.value
                    )
                ) {
                    role = resources!!.getString(R.string.leader)
                } else if (roleMap.containsKey(EmRoleType.Drawer.value)) {
                    role = "绘图员"
                } else {
                    role = "访员"
                }

                binding.memberInfoDuty.setText(role)
            } else {
                binding.linDuty.setVisibility(View.GONE)
                binding.linPhone.setVisibility(View.GONE)
            }
            // Writes the project id as a decimal number using the device locale.
            binding.memberInfoProjectId.setText(
                String.format(
                    Locale.getDefault(),
                    "%d",
                    projectId
                )
            )
            imgSrc = user!!.getImgSrc()
        }

        if (TextUtils.isEmpty(imgSrc)) {
            // 本地加载
            binding.userPhoto.setImageResource(R.drawable.usericon)
        } else {
            // With a remote image, the default icon is shown while it loads and also if the load
            // fails.
            val imageloader = ImageLoader.with(this).load(imgSrc).centerCrop()
            imageloader
                .placeholder(R.drawable.usericon)
                .error(R.drawable.usericon)
                .into(binding.userPhoto)
        }

        binding.memberInfoGid.setOnClickListener(this)
        binding.userPhoto.setOnClickListener(this)
        binding.userName.setOnClickListener(this)


    }

    /**
     * Only prepares the progress dialog; the data itself is loaded in initView.
     */
    override fun initData() {
        initProgressDialog()
    }

    /**
     * Dispatches clicks by view id. The photo and name clicks do nothing unless the shown user is
     * the signed-in user.
     */
    override fun onClickEvent(@NotNull view: View) {
        val id: Int = view.id
        if (id == R.id.member_info_gid) {

            val intent = Intent(this, MemberListActivity::class.java)
            startActivity(intent)

        } else if (id == R.id.ll_back) {
            onBackPressed()
        } else if (id == R.id.log_out) {
            // 切换账号
            showLogoutDialog()
        } else if (id == R.id.qrCode) {
            // 获取拍照权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // 如果没有获取 Manifest.permission.CAMERA 权限，先请求权限
                PermissionHelper.requestPermission(
                    this,
                    Manifest.permission.CAMERA,
                    { this.openQrCode(this) },
                    "拍照权限申请未通过，请重新设置"
                )
            } else {
                val intent = Intent(this, QRCodeActivity::class.java)
                startActivity(intent)
            }
        } else if (id == R.id.user_photo) {
            // These branches use user!!, so they assume initView found a record.
            if (user!!.getUserGuid() == AppPrefs.getUserGuid(context)) {
                showAvatarSourceDialog()
            }
        } else if (id == R.id.user_name) {
            // 如果是账户本人----修改名称
            if (user!!.getUserGuid() == AppPrefs.getUserGuid(context)) {
                showEditNameDialog()
            }


        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {

    }

    /**
     * Shows an input dialog prefilled with the current name. Confirming calls updateUserInfo with
     * an empty picture source, so only the name changes on the server.
     */
    private fun showEditNameDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle("修改信息")
        builder.setCancelable(true)
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val inputView: View = inflater.inflate(R.layout.view_check, null)
        val input: EditText = inputView.findViewById<EditText>(R.id.remark)
        input.setHint("修改信息")
        if (!TextUtils.isEmpty(binding.userName.getText())) {
            input.setText(binding.userName.getText())
        }
        builder.setView(inputView)

        builder.setPositiveButton(
            getString(R.string.confirm)
        ) { _: DialogInterface?, _: Int ->
            // 隐藏软键盘
            DeviceUtils.hideKeyboardForView(context, input)
            val newName = input.text.toString()
            // An empty entry or an unchanged name sends nothing.
            if (!TextUtils.isEmpty(newName)) {
                if (binding.userName.getText().toString() != newName) {
                    // 请求更新接口
                    updateUserInfo(newName, "")
                }
            }
        }.setNegativeButton(
            getString(R.string.cancel)
        ) { _: DialogInterface?, _: Int ->
            // 隐藏软键盘
            DeviceUtils.hideKeyboardForView(context, input)
        }.create().show()

    }


    private fun initProgressDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Loading...")
        progressDialog!!.setCancelable(false)
        progressDialog!!.setCanceledOnTouchOutside(false)
    }

    // 显示退出登录的弹窗
    private fun showLogoutDialog() {
        val builder =
            AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val inputView: View = inflater.inflate(R.layout.dialog_log_out, null)
        val cancel = inputView.findViewById<TextView>(R.id.cancel)
        val logout = inputView.findViewById<TextView>(R.id.log_out)
        logout.setOnClickListener { view: View? -> logOut(builder, this, view) }
        builder.setView(inputView)
        val bottomDialog = builder.create()
        if (bottomDialog.window != null) {
            bottomDialog.window!!.setGravity(Gravity.BOTTOM)
        }
        bottomDialog.show()
    }

    /**
     * Clears the stored sign token and login day, writes a login log entry with the current time,
     * then starts LoginActivity.
     */
    private fun logOut(builder: AlertDialog.Builder, that: UserDetailActivity, it: View?) {
        builder.create().dismiss()
        val logDao = LogDao(that.context)
        AppPrefs.setSignToken("", that.context)
        AppPrefs.setLoginSetDay(that.context, "")
        logDao.saveLog(
            EmLogType.LoginLog.value,
            "切换账号：" + DateTimeUtils.currentDateTime(),
            ""
        )
        val intent = Intent(that.context, LoginActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back cannot
        // return to this screen after switching accounts.
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        that.startActivity(intent)
    }

// 获取图片更新 _________________________________________

    // 显示图片选择对话框
    private fun showAvatarSourceDialog() {
        val sources: MutableList<String> = ArrayList()
        sources.add("相册选择")
        sources.add("拍照")
        val adapter: ArrayAdapter<String> =
            ArrayAdapter<String>(
                context as Context,
                android.R.layout.simple_list_item_1,
                sources
            )
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(context as Context)
        builder.setTitle("")
        builder.setAdapter(adapter) { dialogInterface: DialogInterface?, index: Int ->
            if (index == 0) {
                // 获取读取照片权限
                val readImages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
                if (ContextCompat.checkSelfPermission(
                        this,
                        readImages
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // 如果没有获取读取照片的权限，先请求权限
                    PermissionHelper.requestPermission(
                        this,
                        readImages,
                        { this.openGalleryAfterPermission(this) },
                        "相册选择权限申请未通过，请重新设置"
                    )
                } else {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.setType("image/*")
                    startActivityForResult(intent, galleryRequestCode)
                }
            } else if (index == 1) {
                // 获取拍照权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // 如果没有获取 Manifest.permission.CAMERA 权限，先请求权限
                    PermissionHelper.requestPermission(
                        this,
                        Manifest.permission.CAMERA,
                        { this.startCameraAfterPermission(this) },
                        "拍照权限申请未通过，请重新设置"
                    )
                } else {
                    startCamera()
                }
            }
        }
        builder.show()
    }


    /**
     * Takes the activity as a parameter so the permission callback can start the picker on it. The
     * result comes back under galleryRequestCode.
     */
    private fun openGalleryAfterPermission(that: UserDetailActivity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.setType("image/*")
        that.startActivityForResult(intent, that.galleryRequestCode)
    }

    private fun startCameraAfterPermission(that: UserDetailActivity) {
        that.startCamera()
    }

    /**
     * 开启拍照
     */
    private fun startCamera() {
        // Photos go into a "camera" folder under the app's external data dir; mkdirs creates it on
        // first use.
        val paths = FilePaths.externalDataDir(context)
        val fileNamePath = "$paths/camera/"
        val fileNamePath1 = File(fileNamePath)
        if (!fileNamePath1.exists()) {
            fileNamePath1.mkdirs()
        }
        val namePathImage = FilePaths.newPhotoName()
        // 设置拍照图片保存路径
        val file = File(fileNamePath, namePathImage)
        // Recorded before the camera starts because, with EXTRA_OUTPUT set, the result intent
        // usually carries no image. onActivityResult uploads the file at this path.
        photoPath = file.absolutePath
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "com.norbetec.capi.fileprovider", file)
        } else {
            Uri.fromFile(file) // android 7.0之前的老版本依然直接返回file的uri
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.putExtra("return-data", true)
        startActivityForResult(intent, cameraRequestCode)
    }


    /**
     * photoPath is restored before super.onCreate, so it is already set when the base class runs
     * its setup and when a pending camera result arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val path = savedInstanceState.getString("file_path")
            if (!TextUtils.isEmpty(path)) {
                photoPath = path
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        val path = savedInstanceState.getString("file_path")
        if (!TextUtils.isEmpty(path)) {
            photoPath = path
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * The path is saved only when one exists, so the "file_path" key is missing on a save made
     * before any photo was taken.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (!TextUtils.isEmpty(photoPath)) {
            outState.putString("file_path", photoPath)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Anything other than RESULT_OK, such as the user cancelling, is ignored.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == cameraRequestCode) {
                // 拍照后上传图片
                Thread {
                    try {
                        val g: String = photoPath!!
                        uploadFile(g)
                    } catch (e: Exception) {
                        runOnUiThread {
                            progressDialog!!.dismiss()
                            Toast.makeText(
                                context,
                                "更新图片失败",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }.start()
            } else if (requestCode == galleryRequestCode) {
                // 从相册选择后上传图片
                val uri = data?.data
                // This local shadows the field of the same name, so a gallery pick does not change
                // the saved camera path.
                var photoPath: String? = null
                // Document Uris from the system picker are resolved by provider authority. Any
                // other Uri is resolved by its scheme: a content Uri is queried, and a file Uri
                // gives its path directly. A document from any other authority leaves the path
                // null.
                if (DocumentsContract.isDocumentUri(this, uri)) {
                    // 如果是document类型的uri，则通过documentId处理
                    val documentId = DocumentsContract.getDocumentId(uri)
                    if ("com.android.providers.media.documents" == uri!!.authority) {
                        // A media document id looks like "image:1234". The part after the colon,
                        // "1234", is used as the _ID in a query against the external images table.
                        val id = documentId.split(":".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()[1]
                        val selection =
                            MediaStore.Images.Media._ID + "=" + id
                        photoPath =
                            getDataColumn(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                selection
                            )
                    } else if ("com.android.providers.downloads.documents" == uri.authority) {
                        // For a downloads document, the id is parsed as a number and appended to
                        // the public downloads Uri. An id that is not numeric makes toLong throw.
                        val contentUri =
                            ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                documentId.toLong()
                            )
                        photoPath =
                            getDataColumn(contentUri, null)
                    } else if ("com.android.externalstorage.documents" == uri.authority) {
                        // An external storage id is "volume:relative path". For example,
                        // "primary:DCIM/a.jpg" becomes the external storage directory plus
                        // "/DCIM/a.jpg", and "1A2B-3C4D:Pictures/x.jpg" becomes
                        // "/storage/1A2B-3C4D/Pictures/x.jpg".
                        val docId = documentId
                        val split = docId.split(":".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        val type = split[0]
                        val path = split[1]
                        if ("primary" == type) {
                            photoPath =
                                Environment.getExternalStorageDirectory()
                                    .toString() + "/" + path
                        } else {
                            photoPath = "/storage/$type"
                            photoPath = File(photoPath, path).absolutePath
                        }
                    }
                } else {
                    // 如果是 content 类型的 URI
                    if (uri!!.scheme.equals("content", ignoreCase = true)) {
                        photoPath = getDataColumn(uri, null)
                    } else if (uri.scheme.equals("file", ignoreCase = true)) {
                        photoPath = uri.path
                    }
                }
                Log.i(
                    "data",
                    "data---: $data"
                )

                // 在新线程中处理图片路径
                if (photoPath != null) {
                    // Copied into a val so the thread's lambda captures a fixed, non-null value.
                    val finalImagePath = photoPath
                    Thread {
                        try {
                            uploadFile(finalImagePath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            runOnUiThread {
                                progressDialog!!.dismiss()
                                Toast.makeText(
                                    context,
                                    "更新图片失败",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }.start()
                } else {
                    Toast.makeText(
                        this,
                        "获取图片失败，请在相册/图库中选择",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * 对从相册中选择的图片的转换地址处理
     */
    private fun getDataColumn(uri: Uri, selection: String?): String? {
        // Reads the DATA column of the first matching row. It returns null when the query gives no
        // cursor, no rows or no DATA column. The cursor is closed whenever one was returned.
        var path: String? = null
        val cursor =
            contentResolver.query(uri, null, selection, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val index =
                    cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index != -1) {
                    path = cursor.getString(index)
                }
            }
            cursor.close()
        }
        return path
    }

    // 上传图片
    @Synchronized
    @Throws(IOException::class, JSONException::class)
    private fun uploadFile(filePath: String) {
        // Synchronized on the activity, so two uploads started from separate threads run one after
        // the other. It must run off the UI thread because execute() blocks.
        runOnUiThread { progressDialog!!.show() }
        val url: String = ApiConstants.UPLOAD_FILE_URL
        val file = File(filePath)

        // 文件最大 5M，超出时仅提示，仍继续分段上传
        val mmax = 5 * 1024 * 1024 // 5M
        // Chunk size is 5 * 1024 * 1024 = 5,242,880 bytes; the same constant is the size limit
        // checked below.
        val max = mmax.toLong()

        // A file larger than the limit only triggers a toast and a dismissal of the dialog; the
        // method carries on and uploads it anyway.
        if (file.length() > max) {
            runOnUiThread {
                progressDialog!!.dismiss()
                Toast.makeText(
                    context,
                    "选择图片不能大于5MB",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // A missing, unreadable or empty file stops the upload here with a failure toast.
        if (!file.exists() || !file.canRead() || file.length() == 0L) {
            runOnUiThread {
                progressDialog!!.dismiss()
                Toast.makeText(
                    context,
                    "更新图片失败",
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }

        if (file.exists()) {
            val fileLen = file.length()
            val mediaType = "application/octet-stream".toMediaTypeOrNull()

            // The same metadata object, including one random uid, is sent with every chunk; only
            // startIndex changes from one request to the next.
            val postFileInfo: PostFileInfo = PostFileInfo()
            val sign = FileUtils2.getSignature(file)
            postFileInfo.setSignature(sign)
            postFileInfo.setMimeType("")
            val totalLen = file.length()
            postFileInfo.setTotalLength(totalLen)
            postFileInfo.setOriginalName(file.name)
            postFileInfo.setUid(UUID.randomUUID().toString())
            postFileInfo.setOwner("CHFSCAPI")


            // One client with 30-second connect and read timeouts is shared by all chunk requests
            // of this upload.
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

            // 按 5M 分段上传
            var startIndex: Long = 0
            // Each pass sends the byte range from startIndex to endIndex, inclusive. For a
            // 12,000,000-byte file, the passes cover 0–5,242,879, then 5,242,880–10,485,759, then
            // 10,485,760–11,999,999. A 3,000,000-byte file has its endIndex clamped to 2,999,999,
            // so it is sent in one pass.
            while (fileLen > startIndex) {
                postFileInfo.setStartIndex(startIndex)
                val gson = Gson()
                val fileinfosValue = gson.toJson(postFileInfo)
                var endIndex: Long = startIndex + (mmax - 1)
                if (endIndex > fileLen - 1) {
                    endIndex = fileLen - 1
                }
                val fileChunk = FileUtils2.readRange(file, startIndex, endIndex)
                val requestBody: RequestBody =
                    RequestBody.create(
                        mediaType,
                        fileChunk
                    )
                val multipartBody: MultipartBody =
                    MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("name", file.name, requestBody)
                        .addFormDataPart("fileinfos", fileinfosValue)
                        .build()
                val request =
                    Request.Builder().url(url).post(multipartBody).build()
                // A network error makes execute() throw IOException, which reaches the catch in
                // the thread that called this method.
                val response = client.newCall(request).execute()
                // A non-200 HTTP code ends the loop with a toast; the chunks not yet sent are
                // never sent.
                if (response.code != 200) {
                    runOnUiThread {
                        progressDialog!!.dismiss()
                        Toast.makeText(
                            context,
                            "更新头像失败",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    break
                }
                val responseData = response.body!!.string()
                val jsonObject = JSONObject(responseData)

                // A status other than 0 in the JSON is treated as a failure. The server's
                // "message" is shown when present; otherwise a fixed text is used.
                val status: Int = jsonObject.optInt("status")
                if (status != 0) {
                    runOnUiThread {
                        progressDialog!!.dismiss()
                        var msg: String? = "回传文件失败"
                        if (!jsonObject.isNull("message")) {
                            msg = jsonObject.optString("message")
                        }
                        Toast.makeText(
                            context,
                            msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    break
                }

                // The !! throws if a successful response has no "metaInfo" object, and that
                // exception goes to the caller's catch.
                val metaInfo: JSONObject = jsonObject.optJSONObject("metaInfo")!!
                // 服务器上文件的长度
                val length: Long = metaInfo.optLong("length")
                startIndex = endIndex + 1
                // The upload counts as complete only when the server reports a length equal to the
                // local file size; the "uri" it returns becomes the new avatar source.
                if (length == file.length()) {
                    // 上传成功
                    var headPicSrc = metaInfo.optString("uri")

                    // updateUserInfo is called from this background thread with the current name,
                    // so only the picture changes. The dialog stays open until its callback
                    // dismisses it.
                    if (!TextUtils.isEmpty(headPicSrc)) {
                        // 网络上请求接口，更新数据库
                        val userName = user!!.getUserName()
                        updateUserInfo(userName, headPicSrc)
                    }
                    break
                } else {
                    // 服务器尚未收全文件：提示后继续上传下一段
                    runOnUiThread {
                        progressDialog!!.dismiss()
                        Toast.makeText(
                            context,
                            "更新头像失败",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    response.body!!.close()
                }
            }
        }
    }

    /**
     * 更新用户信息（名称、头像）
     */
    private fun updateUserInfo(userName: String, headPicSrc: String) {
        // Copied into locals, which the success callback captures to update the view and the user
        // record.
        var userName = userName
        var headPicSrc = headPicSrc
        val url =
            AppPrefs.getApiPath(context) + "/api/CAPI/UserBase/UpdateUserInfo"
        // The body is the user guid, the name and the picture source, each written by
        // writeStringWithLength in that order, followed by one checksum byte.
        val byteArrayOutputStream = ByteArrayOutputStream()
        ByteUtils.writeStringWithLength(
            byteArrayOutputStream,
            user!!.getUserGuid()
        )
        ByteUtils.writeStringWithLength(byteArrayOutputStream, userName)
        ByteUtils.writeStringWithLength(byteArrayOutputStream, headPicSrc)
        val bodyData = byteArrayOutputStream.toByteArray()
        // xorChecksum runs over every byte written so far, and write(Int) appends only the low 8
        // bits of the result as the final byte.
        val macBytes = ByteUtils.xorChecksum(
            bodyData,
            0, bodyData.size
        )
        byteArrayOutputStream.write(macBytes.toInt())
        val body: RequestBody? =
            RequestBody.create(
                "application/octet-stream".toMediaTypeOrNull(),
                byteArrayOutputStream.toByteArray()
            )
        // Both callbacks switch to the UI thread before touching views or the dialog, because
        // HttpClient may call them from another thread.
        HttpClient.post(
            context,
            url,
            body,
            object : HttpClient.HttpCallback {
                override fun onFailure(msg: String, code: Int) {
                    runOnUiThread {
                        progressDialog!!.dismiss()
                        Toast.makeText(
                            context,
                            msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onSuccess(json: String) {
                    runOnUiThread {
                        progressDialog!!.dismiss()
                        Toast.makeText(
                            context,
                            "更改成功",
                            Toast.LENGTH_SHORT
                        ).show()
                        // The name is always applied. The picture is changed only when a source
                        // was passed, so a name-only edit with an empty source leaves the avatar
                        // as it was.
                        binding.userName.setText(userName)
                        user!!.setUserName(userName)
                        if (!TextUtils.isEmpty(headPicSrc)) {
                            user!!.setImgSrc(headPicSrc)
                            ImageLoader.with(context)
                                .load(headPicSrc)
                                .into(binding.userPhoto)
                        }
                        // The local record is written only after the server reports success, so on
                        // failure the database keeps the old values.
                        userBaseDao.saveOrUpdateUser(user)
                    }
                }
            })
    }


    /**
     * The permission callback from the QR click uses this to open the QR screen once camera access
     * is granted.
     */
    private fun openQrCode(that: UserDetailActivity) {
        val intent = Intent(that, QRCodeActivity::class.java)
        that.startActivity(intent)
    }


}
