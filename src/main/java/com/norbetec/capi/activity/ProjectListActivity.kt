/*
 * Shows three project lists as tabbed pages, with a search bar that appears only on the third
 * page. The pager adapter creates one fragment per tab. It records the third page's fragment as
 * the SearchListener, whether that fragment is newly built in getItem or restored in
 * instantiateItem. The search field's editor action and the search button both pass the typed
 * keyword to that listener, and closing the search view calls its close. The back button either
 * goes back or, when the intent's IsLogin extra is set or there is no intent, clears a stored
 * login value and restarts at the login screen.
 */
package com.norbetec.capi.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.norbetec.capi.R
import com.norbetec.capi.client.activity.BaseActivity
import com.norbetec.capi.databinding.ActivityProjectListBinding
import com.norbetec.capi.fragment.MyCreateProjectFragment
import com.norbetec.capi.fragment.OpenProjectFragment
import com.norbetec.capi.fragment.PartakeProjectFragment
import app.util.StatusBarTint
import app.device.DeviceUtils
import image.ImageLoader
import prefs.AppPrefs

class ProjectListActivity : BaseActivity() {
    companion object {
        /**
         * Assigned in initData, so it refers to the most recently created instance; being
         * lateinit, reading it before any instance has run initData throws.
         */
        lateinit var instance: ProjectListActivity
    }

    /**
     * Refers to the third page's fragment once the adapter has created or restored it; while it is
     * null, the search field's action and the search button do nothing.
     */
    private var searchListener: SearchListener? = null
    /**
     * The SearchView's inner text field, found by its platform id in initListener; it stays null
     * if that lookup finds nothing.
     */
    private var searchEditText: EditText? = null
    private lateinit var mContext: Context
    private lateinit var mBinding: ActivityProjectListBinding

    override fun initParams() {

    }

    override fun initView() {
        ImageLoader.with(this).load(R.drawable.appbg).into(mBinding.ivBackground)
        var layoutParams = mBinding.titleBar.layoutParams
        // Copies the current params into a new RelativeLayout.LayoutParams so the margin can be
        // set; the cast requires that the title bar sits in a RelativeLayout.
        layoutParams = RelativeLayout.LayoutParams(layoutParams as RelativeLayout.LayoutParams)
        // Top margin equals the status bar height, which pushes the title bar down below it.
        layoutParams.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0)
        mBinding.titleBar.layoutParams = layoutParams

        mContext = this
        mBinding.tvTitle.visibility = View.VISIBLE
        mBinding.tvTitle.text = resources.getString(R.string.list_project)
    }

    override fun initListener() {
        mBinding.tabs.setIndicatorColor(Color.parseColor("#FFC74B46"))
        // 4 dp converted to pixels for the screen density, e.g. 12 px at density 3.0.
        val pageMar = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
        mBinding.viewPager.pageMargin = pageMar
        val pagerAdapter = MyPagerAdapter(supportFragmentManager)
        mBinding.viewPager.adapter = pagerAdapter
        mBinding.tabs.setViewPager(mBinding.viewPager)
        mBinding.tabs.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // The search bar is only shown on the public projects page
                if (position == 2) {
                    mBinding.linSearch.visibility = View.VISIBLE
                } else {
                    mBinding.linSearch.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Hidden at start because the pager opens on page 0, and onPageSelected is not called for
        // that initial page.
        mBinding.linSearch.visibility = View.GONE
        mBinding.searchView.setOnCloseListener { onSearchClosed() }
        mBinding.searchView.setOnSearchClickListener { v -> onSearchOpened(v) }
        val ssb =
            SpannableString(resources.getString(R.string.search_message))
        // Size 18 with dip set to true, so the hint scales with density.
        val ss = AbsoluteSizeSpan(18, true)
        // Both spans cover the whole hint, from index 0 to its length.
        ssb.setSpan(ss, 0, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(Color.WHITE), 0, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        mBinding.searchView.queryHint = ssb

        // Looks up the platform id of the SearchView's inner EditText by name; getIdentifier
        // returns 0 when no such id exists, and then no view is found.
        val searchEditId = mBinding.searchView.context.resources.getIdentifier("android:id/search_src_text", null, null)
        searchEditText = mBinding.searchView.findViewById(searchEditId)
        if (searchEditText != null) {
            searchEditText!!.setTextSize(18f)
            searchEditText!!.setTextColor(Color.WHITE)
            // Keywords are capped at 15 characters, for both the editor action and the search
            // button, since both read this field.
            searchEditText!!.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(15)))
            // Use the app's own cursor drawable in the search field
            try {
                // Reflection on a private TextView field; any failure, such as the field not
                // existing, is swallowed and the default cursor stays.
                val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                field.isAccessible = true
                field.set(searchEditText, R.drawable.edit_cursor)
            } catch (localException: Exception) {
            }
            searchEditText!!.setOnEditorActionListener { v, actionId, event -> onSearchEditorAction(v, actionId, event) }
        }
        mBinding.tvSearch.setOnClickListener(this)
        mBinding.linBack.setOnClickListener(this)
    }

    private fun onSearchOpened(v: View) {
        mBinding.tvSearch.visibility = View.VISIBLE
        mBinding.tvTitle.visibility = View.GONE
    }

    /**
     * Returning false lets the SearchView carry out its default close handling after the
     * listener's close has run.
     */
    private fun onSearchClosed(): Boolean {
        if (!(searchListener == null)) {
            searchListener!!.close()
        }

        mBinding.tvSearch.visibility = View.GONE
        mBinding.tvTitle.visibility = View.VISIBLE
        return false
    }

    /**
     * Consumes only the search IME action, returning true even when no listener is set yet; an
     * empty keyword shows the hint as a long toast and leaves the keyboard open.
     */
    private fun onSearchEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (this.searchListener != null) {
                val keyword = v.text.toString()
                if (!TextUtils.isEmpty(keyword)) {
                    DeviceUtils.hideKeyboardForView(mContext, v)
                    searchListener!!.onSearch(keyword)
                } else {
                    showLongToast(resources.getString(R.string.search_message))
                }
            }
            return true
        }

        return false
    }

    override fun initData() {
        mBinding = ActivityProjectListBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        StatusBarTint.of(this).apply()
        instance = this
    }

    override fun onClickEvent(v: View) {
        when (v.id) {
            // Without the IsLogin flag the screen just goes back; with it, or with no intent at
            // all, the login-set day is cleared and LoginActivity starts in a new task that clears
            // the old one, so back cannot return here.
            R.id.lin_back -> if (intent != null && !intent.getBooleanExtra("IsLogin", false)) {
                onBackPressed()
            } else {
                AppPrefs.setLoginSetDay(this, "")
                val intent = Intent(this, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            R.id.tv_search -> {
                // Ignored until the public page has been created or restored and the inner
                // EditText was found.
                if (this.searchEditText == null || this.searchListener == null) {
                    return
                }
                // Unlike the editor action, this path does not hide the keyboard before searching.
                val keyword = this.searchEditText!!.text.toString()
                if (!TextUtils.isEmpty(keyword)) {
                    this.searchListener!!.onSearch(keyword)
                } else {
                    showLongToast(resources.getString(R.string.search_message))
                }
            }
        }
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page; the other created pages
     * stay started but not resumed.
     */
    inner class MyPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        init {
            titles
        }

        /**
         * A getter rather than a stored array, so each call builds a new three-element array from
         * resources; getCount is therefore 3.
         */
        private val titles: Array<String>
            get() = arrayOf(resources.getString(R.string.my_involvement), resources.getString(R.string.my_creation),
                    resources.getString(R.string.public_project))

        override fun getCount(): Int {
            return titles.size
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
         * position; any position other than 0 to 2 also gets a PartakeProjectFragment.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> return PartakeProjectFragment.newInstance()
                1 -> return MyCreateProjectFragment.newInstance()
                // searchListener is also assigned in instantiateItem when page 2 is restored.
                2 -> return OpenProjectFragment.newInstance().also { searchListener = it }
                else -> return PartakeProjectFragment.newInstance()
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        /**
         * Runs for both new and restored pages; the is-check also casts the item so that it can be
         * stored as the listener.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            if (position == 2 && item is SearchListener) {
                searchListener = item
            }
            return item
        }
    }

    /**
     * Implemented by the public-projects fragment: onSearch receives a non-empty keyword of at
     * most 15 characters, and close is called when the search view closes.
     */
    interface SearchListener {
        fun onSearch(content: String)

        fun close()
    }
}
