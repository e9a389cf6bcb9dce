/*
 * Acts as a splash screen. On start it stores a device id if none is saved yet, then copies the
 * bundled address.db from assets into internal storage. After that it fades in the welcome image,
 * and when the fade ends it opens LoginActivity and finishes. The AppPrefs first-enter flag
 * decides whether an existing database copy is deleted and copied again.
 */
package com.norbetec.capi.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import app.device.DeviceUtils
import app.device.PreferenceHelper
import app.util.CrashHandler
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityWelcomeBinding
import app.util.StatusBarTint
import prefs.AppPrefs
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class WelcomeToCHFSActivity : BaseActivity(), Animation.AnimationListener {
    private var binding: ActivityWelcomeBinding? = null

    override fun initData() {
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        StatusBarTint.of(this).apply()
        forcePosition = false
    }

    override fun initLogic() {
        // An id is generated only when none is stored, so the saved id stays the same across
        // launches.
        if (TextUtils.isEmpty(PreferenceHelper.getDeviceId(currentActivity))) {
            PreferenceHelper.saveDeviceId(currentActivity, DeviceUtils.getAndroidId(currentActivity))
        }
        copyDatabases(arrayOf("address.db"))
        startFadeAnimation()
    }

    override fun initView() {

    }

    override fun initListener() {

    }

    override fun onClickEvent(view: View) {}

    // Copies bundled databases from assets into the files dir; on first launch the old copy is replaced
    private fun copyDatabases(dbName: Array<String>) {
        for (name in dbName) {
            val assetManager = assets
            val db = File(filesDir, name)
            // The flag is cleared inside the loop, so with arrayOf("a.db", "b.db") on first launch
            // only a.db is deleted and copied fresh.
            if (AppPrefs.isFirstEnter(currentActivity)) {
                db.delete()
                AppPrefs.setFirstEnter(currentActivity, false)
            }
            // A zero-length file, such as one left by an interrupted copy, is copied again.
            if (!db.exists() || db.length() == 0L) {
                try {
                    val `is` = assetManager.open(name)
                    val os = FileOutputStream(db)
                    val bufferSize = 1024
                    val buffer = ByteArray(bufferSize)
                    var lenght: Int
                    // read returns up to 1024 bytes per call and -1 at end of stream.
                    while (`is`.read(buffer).also { lenght = it } != -1) {
                        os.write(buffer, 0, lenght)
                    }
                    `is`.close()
                    os.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A partial file is deleted so the copy is retried on the next launch.
                    db.delete()
                }
            }
        }
    }

    private fun startFadeAnimation() {
        CrashHandler.getInstance().init(applicationContext)
        val fadeIn = AlphaAnimation(0.1f, 1.0f)
        fadeIn.duration = 1000
        // fillAfter keeps the image fully opaque after the fade ends.
        fadeIn.fillAfter = true
        binding!!.imgWelcome.startAnimation(fadeIn)
        fadeIn.setAnimationListener(this)
    }

    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        // Login starts only after the one-second fade, and finish takes the splash screen off the
        // back stack.
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun onAnimationRepeat(animation: Animation) {}

}
