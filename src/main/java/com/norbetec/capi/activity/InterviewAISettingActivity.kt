/*
 * Lets the user set chat options and a role description for an AI interviewee, and saves each
 * choice as an index through AppPrefs. initData inflates the binding and sets the content view.
 * initView then restores each saved index into its label and routes every selector to
 * onClickEvent. Each selector opens showOptionDialog with its label list, and the callback writes
 * both the label and the chosen index. The role description is saved on back and on start, and
 * start also returns result code 3.
 */
package com.norbetec.capi.activity

import android.app.AlertDialog
import android.view.View
import android.widget.ArrayAdapter
import android.widget.RelativeLayout

import app.util.StatusBarTint

import com.norbetec.capi.R
import com.norbetec.capi.bean.questionnary.SocketReq
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityInterviewSettingBinding

import image.ImageLoader

import prefs.AppPrefs

class InterviewAISettingActivity : BaseActivity() {

    private lateinit var binding: ActivityInterviewSettingBinding
    /**
     * The position of an entry in each list is what gets stored, so reordering or removing entries
     * changes what saved indexes mean.
     */
    private val typeOptions = listOf("按住对话", "点击对话")
    private val speedOptions = listOf("标准", "快", "慢")
    private val sizeOptions = listOf("标准", "大", "小")
    private val historyOptions = listOf("开启", "收起")


    override fun initConfig() {
    }

    override fun initView() {
        binding.titleLayout.title.visibility = View.VISIBLE
        binding.titleLayout.title.text = "智能受访者"
        binding.titleLayout.llBack.visibility = View.VISIBLE
        binding.titleLayout.llBack.setOnClickListener(this)
        binding.speedSelect.setOnClickListener(this)
        binding.roleSelect.setOnClickListener(this)
        binding.chatTypeSelect.setOnClickListener(this)
        binding.chatSizeSelect.setOnClickListener(this)
        binding.chatHistorySelect.setOnClickListener(this)
        binding.startButton.setOnClickListener(this)
        StatusBarTint.of(this).apply()
        ImageLoader.with(this).load(R.drawable.background1)
            .into(binding.backgroundView)

        // The cast requires viewTop to sit in a RelativeLayout. Copying its params keeps its other
        // layout rules, and only the top margin is replaced with the status bar height, which
        // pushes the view below the status bar.
        val layoutParams = binding.viewTop.layoutParams as RelativeLayout.LayoutParams
        val params = RelativeLayout.LayoutParams(layoutParams) // Copy the existing params

        // Set the desired margins and apply to new params
        params.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0)
        binding.viewTop.layoutParams = params

        // Each key's stored int is used directly as a list index, so it must lie within the
        // matching list. For example, a saved speed of 2 shows the third of the three speed
        // labels.
        val typeIndex = AppPrefs.getChatInt(this, "type");
        val sizeIndex = AppPrefs.getChatInt(this, "size");

        val roleIndex = AppPrefs.getChatInt(this, "role");
        val speedIndex = AppPrefs.getChatInt(this, "speed");
        val historyIndex = AppPrefs.getChatInt(this, "history");

        val roleDes = AppPrefs.getRoleDes(this)
        binding.roleDescription.setText(roleDes);

        binding.typeText.text = typeOptions[typeIndex];
        binding.sizeText.text = sizeOptions[sizeIndex];
        binding.roleText.text = SocketReq.roleStr[roleIndex];
        binding.speedText.text = speedOptions[speedIndex];
        binding.historyText.text = historyOptions[historyIndex];
    }

    override fun initListener() {

    }

    /**
     * binding is assigned only here, so initView and every click handler need this to have run
     * first.
     */
    override fun initData() {
        binding = ActivityInterviewSettingBinding.inflate(layoutInflater);
        setContentView(binding.root)
    }

    /**
     * which is the tapped row's position in data and is passed unchanged to onSelected. Dismissing
     * the cancelable dialog calls nothing, so the previous choice stays both shown and stored.
     */
    fun showOptionDialog(
        onSelected: (Int) -> Unit,
        title: String,
        data: List<String>
    ) {

        // Create an ArrayAdapter to populate the dialog list
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, data)

        // Build the dialog
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        builder.setTitle(title)
        builder.setAdapter(adapter) { _, which ->
            // Handle the selection
            onSelected(which)
        }

        // Show the dialog
        builder.show()
    }

    /**
     * Saves whatever the role description field holds before leaving, so edits persist even
     * without pressing start.
     */
    override fun onBackPressed() {
        AppPrefs.setRoleDes(this, binding.roleDescription.text.toString())
        super.onBackPressed()

    }

    override fun onClickEvent(view: View?) {
        when (view!!.id) {
            R.id.ll_back -> {
                onBackPressed()
            }

            R.id.speedSelect -> {
                showOptionDialog({ selected ->
                    binding.speedText.text = speedOptions[selected];
                    AppPrefs.setChatInt(this, "speed", selected);
                }, "", speedOptions)
            }

            R.id.roleSelect -> {
                showOptionDialog({ selected ->
                        if (SocketReq.roleStr.size > selected){
                            binding.roleText.text = SocketReq.roleStr[selected];
                            AppPrefs.setChatInt(this, "role", selected);
                        }
                }
                    , "选择音色",
                    SocketReq.roleStr
                )
            }

            R.id.chatSizeSelect -> {
                showOptionDialog({ selected ->
                    binding.sizeText.text = sizeOptions[selected];
                    AppPrefs.setChatInt(this, "size", selected);

                }, "", sizeOptions
                )
            }

            R.id.chatTypeSelect -> {
                showOptionDialog({ selected ->
                    binding.typeText.text = typeOptions[selected];
                    AppPrefs.setChatInt(this, "type", selected);
                }, "", typeOptions
                )
            }

            R.id.chatHistorySelect -> {
                showOptionDialog({ selected ->
                    binding.historyText.text = historyOptions[selected];
                    AppPrefs.setChatInt(this, "history", selected);
                }, "", historyOptions
                )
            }

            // Saves the description, then returns result code 3 to the caller before closing the
            // screen.
            R.id.btnStart -> {
                AppPrefs.setRoleDes(this, binding.roleDescription.text.toString())
                setResult(3);
                finish();
            }
        }

    }


}
