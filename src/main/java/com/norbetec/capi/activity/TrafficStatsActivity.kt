/*
 * Shows stored traffic usage figures: loadData first hands the DAO to TrafficRecorder, then reads
 * per-day, per-month and all-time WiFi and mobile records by type key and writes each one into the
 * bound text views as a megabyte string. initConfig must have created mTrafficDao and
 * setContentLayout must have inflated mBinding before loadData runs, or the lateinit fields throw.
 * initView sets the background, pushes the top bar below the status bar and wires the back button,
 * which onClickEvent answers by finishing the activity.
 */
package com.norbetec.capi.activity

import android.view.View
import android.widget.RelativeLayout
import com.norbetec.capi.R
import com.norbetec.capi.bean.Traffic
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityTrafficStatsBinding
import app.dao.TrafficDao
import image.ImageLoader
import app.util.DateTimeUtils
import app.util.StatusBarTint
import app.util.TrafficRecorder
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * 流量统计页。
 */
class TrafficStatsActivity : BaseActivity() {
    /**
     * Created in initConfig; loadData reads it without a check, so it throws if used before then.
     */
    private lateinit var mTrafficDao: TrafficDao
    private lateinit var mBinding: ActivityTrafficStatsBinding

    override fun loadData() {
        // Runs before any lookup, so whatever it writes through the same DAO is visible to the
        // reads below.
        TrafficRecorder.record(this, mTrafficDao)

        // Gives at least one integer digit and exactly two decimals: 0 bytes prints "0.00", and
        // 1572864 bytes is 1572864 / 1048576 = 1.5, which prints "1.50".
        val df: NumberFormat = DecimalFormat("######0.00")

        val cDate: String = DateTimeUtils.currentDate() //当前日期
        val currentYearMonth: String = DateTimeUtils.currentYearMonth() //当前月

        // Records are keyed by a date or year-month string plus "_WIFI" or "_MOBILE"; a missing
        // key yields null and that figure stays 0.
        val todayWifi: Traffic? = mTrafficDao.findTrafficByType(cDate + "_WIFI")
        val MonthWifi: Traffic? =
            mTrafficDao.findTrafficByType(currentYearMonth + "_WIFI")

        val today3g: Traffic? = mTrafficDao.findTrafficByType(cDate + "_MOBILE")
        val month3g: Traffic? =
            mTrafficDao.findTrafficByType(currentYearMonth + "_MOBILE")

        // All-time totals use fixed keys rather than a date prefix.
        val total3g: Traffic? = mTrafficDao.findTrafficByType("traffic_mobile")
        val totalWifi: Traffic? = mTrafficDao.findTrafficByType("traffic_wifi")

        var todayMobileLong = 0L
        var todayWifiLong = 0L // 今日wifi
        var thisMonthMobileLong = 0L
        var thisMonthWifiLong = 0L // 这月wifi

        // A null record, a null count or a negative count leaves the value at 0, so none of these
        // six figures is ever shown as negative.
        if (today3g?.trafficCount != null && today3g.trafficCount >= 0) todayMobileLong =
            today3g.trafficCount

        if (todayWifi?.trafficCount != null && todayWifi.trafficCount >= 0) todayWifiLong =
            todayWifi.trafficCount

        if (month3g?.trafficCount != null && month3g.trafficCount >= 0) thisMonthMobileLong =
            month3g.trafficCount

        if (MonthWifi?.trafficCount != null && MonthWifi.trafficCount >= 0) thisMonthWifiLong =
            MonthWifi.trafficCount

        var totalWifiLong = 0L
        var total3gLong = 0L
        if (totalWifi?.trafficCount != null && totalWifi.trafficCount >= 0) totalWifiLong =
            totalWifi.trafficCount
        if (total3g?.trafficCount != null && total3g.trafficCount >= 0) total3gLong =
            total3g.trafficCount

        // Unlike the others, this count is not checked for being negative, and when the record is
        // missing tvTotal keeps whatever text the layout gave it.
        val traffic = mTrafficDao.findTrafficByType("traffic") //当前已使用的流量情况

        if (traffic != null) {
            // Dividing bytes by 1024*1024 gives megabytes; multiplying by 1.0 first makes the
            // division floating point, so fractions survive.
            mBinding.tvTotal.setText(
                resources.getString(R.string.all_flow) + df.format(
                    traffic.trafficCount * 1.0 / (1024 * 1024)
                ) + "MB"
            )
        }

        mBinding.totalWifi.setText(
            (resources.getString(R.string.all_wifi_flow)
                    + df.format(
                totalWifiLong * 1.0 / (1024 * 1024)
            )) + "MB"
        )
        mBinding.total3g.setText(
            (resources.getString(R.string.all_3G_flow)
                    + df.format(
                total3gLong * 1.0 / (1024 * 1024)
            )) + "MB"
        )

        mBinding.today3g.setText(
            (resources.getString(R.string.the_same_day_3G_flow)
                    + df.format(
                todayMobileLong * 1.0 / (1024 * 1024)
            )) + "MB"
        )
        mBinding.todayWifi.setText(
            (resources.getString(R.string.the_same_day_wifi_flow)
                    + df.format(
                todayWifiLong * 1.0 / (1024 * 1024)
            )) + "MB"
        )
        // Today's total is derived as mobile plus WiFi rather than read from a stored record, e.g.
        // 1048576 + 524288 bytes prints "1.50MB".
        mBinding.todayTotal.setText(
            (resources.getString(R.string.the_same_day_all_flow)
                    + df.format(
                (todayMobileLong + todayWifiLong) * 1.0 / (1024 * 1024)
            )) + "MB"
        )

        //这月
        mBinding.thisMonthTotal.setText(
            (resources.getString(R.string.the_same_month_all_flow)
                    + df.format(
                (thisMonthMobileLong + thisMonthWifiLong) * 1.0 / (1024 * 1024)
            )) + "MB"
        )
        mBinding.thisMonthWifi.setText(
            (resources.getString(R.string.the_same_month_wife_flow)
                    + df.format(
                thisMonthWifiLong * 1.0 / (1024 * 1024)
            )) + "MB"
        )
        mBinding.thisMonth3g.setText(
            (resources.getString(R.string.the_same_month_3G_flow)
                    + df.format(
                thisMonthMobileLong * 1.0 / (1024 * 1024)
            )) + "MB"
        )
    }


    override fun initView() {
        val bg = ImageLoader.with(this).load(R.drawable.background1)
        bg.into(mBinding.backgroundView)

        // Copies the current params so width, height and rules carry over, then replaces all
        // margins with a single top margin equal to the status bar height, keeping the top bar
        // below the status bar.
        val rl1 = mBinding.viewTop.getLayoutParams() as RelativeLayout.LayoutParams
        val rl2 = RelativeLayout.LayoutParams(rl1)
        rl2.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0)
        mBinding.viewTop.setLayoutParams(rl2)

        mBinding.titleInclude.title.setText(getString(R.string.traffic_statistics))
        mBinding.titleInclude.title.setVisibility(View.VISIBLE)
        mBinding.titleInclude.llBack.setVisibility(View.VISIBLE) //返回按钮
        // The activity itself is the listener; clicks arrive in onClickEvent.
        mBinding.titleInclude.llBack.setOnClickListener(this)
    }

    override fun initConfig() {
        // Must run before loadData, which reads this field.
        mTrafficDao = TrafficDao(this) //流量统计功能持久化层对象
    }

    override fun setContentLayout() {
        mBinding = ActivityTrafficStatsBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        StatusBarTint.of(this).apply()
    }

    override fun onClickEvent(view: View) {
        if (view.id == R.id.ll_back) {
            finish()
        }
    }
}
