/*
 * Shows a hint screen that closes when its image is tapped, and fills the remark text from the
 * optional "remark" intent extra.
 */
package com.norbetec.capi.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.norbetec.capi.R

class HintActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hint)
        findViewById<View>(R.id.img_hint).setOnClickListener { finish() }

        if (intent != null) {
            val remark = intent.getStringExtra("remark")
            // A null or empty remark leaves the text that the layout already holds.
            if (!TextUtils.isEmpty(remark)) {
                findViewById<TextView>(R.id.tv_remark).text = remark
            }
        }
    }
}
