/*
 * Collects shared helpers for the app's screens: mapping home-entrance and search records to
 * routes or web page addresses, opening the photo and video picker, inflating placeholder and
 * header views for lists, adjusting tab widths, clearing web view state, validating simple input,
 * converting units and numbers, and registering a push alias. Every member sits on one stateless
 * object, so the functions can be called in any order from any screen. Most need a Context or
 * Activity from the caller, while the web view and alias helpers use the application instance
 * instead.
 */
package com.belraren.modelmain.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.syrira.shenhai.mvpbase.App
import com.syrira.shenhai.mvpbase.model.bean.AppEntrance
import com.syrira.shenhai.mvpbase.model.bean.SearchBean
import com.syrira.shenhai.mvpbase.model.helper.TagAliasOperatorHelper
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebView
import java.text.DecimalFormat
import java.text.NumberFormat

object ParkUtils {

    /**
     * Resolves a home entrance to a navigation target. The result is either an in-app route path
     * (starting with "/main" or "/needLogin") or a web page address built by ApiConfig. Any
     * combination of type and sub-type not listed leaves the result as an empty string, so callers
     * must handle "".
     */
    fun indexTabChoose(mContext: Context, data: AppEntrance): String {
        var addressUrl = ""
        when (data.appEntranChooseType) {
            1 -> {
                addressUrl = "/main/news"
            }

            2 -> {
                when (data.appEntranChooseTypeType) {
                    1 -> {
                        addressUrl = "/main/parkMsg"
                    }
                    2 -> {
                        // Named pages go through getH5Url, while sub-types 6 and 7 below pass the
                        // entrance's own stored address through getFullH5Url.
                        addressUrl = ApiConfig.getH5Url(mContext, "parkMien")
                    }
                    3 -> {
                        addressUrl = "/main/business"
                    }
                    4 -> {
                        addressUrl = ApiConfig.getH5Url(mContext, "enterGuide")
                    }

                    5 -> {
                        addressUrl = "/main/parkShow"
                    }
                    6 -> {
                        addressUrl = ApiConfig.getFullH5Url(mContext, data.appEntranChooseUrl)
                    }
                    7 -> {
                        addressUrl = ApiConfig.getFullH5Url(mContext, data.appEntranChooseUrl)
                    }
                }
            }

            3 -> {
                when (data.appEntranChooseTypeType) {
                    1 -> {
                        addressUrl = "/main/activity"
                    }
                    2 -> {
                        addressUrl = "/needLogin/ticket"
                    }
                }
            }

            4 -> {
                when (data.appEntranChooseTypeType) {
                    1 -> {
                        addressUrl = ApiConfig.getUserInfoUrl(mContext)
                    }
                    2 -> {
                        addressUrl = "/needLogin/servicePhone"
                    }
                    3 -> {
                        addressUrl = "/needLogin/proFeedback"
                    }
                    4 -> {
                        addressUrl = ApiConfig.getH5Url(mContext, "parkPassCode")
                    }
                    5 -> {
                        addressUrl = "/needLogin/fieldOrder"
                    }
                    6 -> {
                        addressUrl = ApiConfig.getH5Url(mContext, "parkingPayment")
                    }
                    7 -> {
                        addressUrl = "/needLogin/propertyServiceCenter"
                    }
                }
            }

            5 -> {
                // For type 5, appEntranceIsUrl equal to 1 returns the stored address exactly as
                // stored. Any other value builds the generic service page and appends the sub-type
                // as the id, so a sub-type of 12 yields the serviceName page address followed by
                // "&id=12".
                addressUrl = when (data.appEntranceIsUrl) {
                    1 -> {
                        data.appEntranChooseUrl
                    }
                    else -> {
                        ApiConfig.getH5Url(mContext, "serviceName") + "&id=" + data.appEntranChooseTypeType
                    }
                }
            }
        }
        return addressUrl
    }

    /**
     * Opens the detail screen for a search hit, choosing screen and web page by record type 0 to
     * 3. Other types do nothing. Each call passes the content id together with a page address that
     * carries that id as a query parameter.
     */
    fun handleSearchRecord(mContext: Context, data: SearchBean) {
        when (data.searchRecordType) {
            0 -> ARouterCenter.goNewsDetailActivity(data.searchRecordContentId.toString(), ApiConfig.getH5Url(mContext, "newsDetail") + "&id=" + data.searchRecordContentId)
            // Policy records reuse the newsDetail page but send the id as policyId instead of id.
            1 -> ARouterCenter.goBusinessDetailActivity(data.searchRecordContentId, ApiConfig.getH5Url(mContext, "newsDetail") + "&policyId=" + data.searchRecordContentId)
            2 -> ARouterCenter.goCompanyDetailActivity(data.searchRecordContentId, ApiConfig.getH5Url(mContext, "enterpriseDetails") + "&id=" + data.searchRecordContentId)
            3 -> ARouterCenter.goActivityDetailActivity(data.searchRecordContentId, ApiConfig.getH5Url(mContext, "activityDetials") + "&id=" + data.searchRecordContentId)
        }
    }

    //---------------------------------------APP公共  ◆【选择照片，视频】◆  start  -------------------------------------
    //多图
    fun addPicture(mActivity: Activity, max: Int, code: Int) {
        // Opens the gallery for images only, allowing up to max picks, with a camera entry in a
        // three-column grid. The picked files come back to the Activity's result callback under
        // request code code, so the caller must check that same code there.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(max)
                .imageSpanCount(3)
                .isCamera(true)
                .imageFormat(".png")
                .sizeMultiplier(0.4f)
                .cropCompressQuality(50)
                .compress(true)//是否压缩
                .minimumCompressSize(100)
                .forResult(code)
    }

    //图片和视频
    fun addPictureAndVideo(mActivity: Activity, max: Int, code: Int) {
        // Same picker settings as addPicture, but it lists images and videos together and limits
        // both selectable and recorded videos to 10 seconds.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(max)// 最大图片选择数量
                .imageSpanCount(3)// 每行显示个数
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀
                .sizeMultiplier(0.4f)
                .cropCompressQuality(50)// 裁剪压缩质量
                .compress(true)//是否压缩
                .minimumCompressSize(100)
                .videoMaxSecond(10)
                .recordVideoSecond(10)
                .forResult(code)
    }
    //---------------------------------------APP公共  ◆【选择照片】◆  end  -------------------------------------

    //---------------------------------------富文本  ◆【设置】◆  start  -------------------------------------
    fun getColor(mContext: Context, type: Int): Int {
        // Types 1 through 10 each map to one color resource. Any other value passes resource id 0
        // on to getResourcesColor.
        val colorId = when (type) {
            1 -> R.color.red
            2 -> R.color.orange
            3 -> R.color.yellow
            4 -> R.color.green
            5 -> R.color.cyan
            6 -> R.color.blue
            7 -> R.color.purple
            8 -> R.color.grey
            9 -> R.color.pink
            10 -> R.color.color_1d
            else -> 0
        }
        return getResourcesColor(mContext, colorId)
    }

    fun getResourcesColor(mContext: Context, colorRes: Int): Int {
        return ContextCompat.getColor(mContext, colorRes)
    }

    // 逗号分隔的字符串转集合 新闻标签
    fun stringToList(str: String): List<String> {
        // Splits on commas and trims each piece, so "a, b ,c" becomes [a, b, c]. An empty string
        // gives a list holding one empty string, not an empty list.
        return str.split(",").map { it.trim() }
    }

    // 针对接口返回的是集合的转字符串 新闻标签
    fun listToString(list: List<String>?): String? {
        // Null input returns an empty string rather than null, and an empty list gives "" as well.
        if (list == null) return ""
        val sb = StringBuilder()
        // The flag adds a separator before every item except the first, so [a, b] joins to "a,b"
        // with no trailing comma.
        var flag = true
        for (n in list) {
            if (flag) {
                flag = false
            } else {
                sb.append(",")
            }
            sb.append(n)
        }
        return sb.toString()
    }
    //---------------------------------------富文本  ◆【设置】◆  end  -------------------------------------

    //---------------------------------------列表  ◆【设置】◆  start  -------------------------------------
    fun getHeadView(context: Context, s: String): View {
        // Inflates without a parent, so the caller attaches the view, for example as a list
        // header, and the layout's root params apply only after attaching.
        val view = LayoutInflater.from(context).inflate(R.layout.search_head, null)
        val emptyText = view.findViewById<View>(R.id.tv_title) as TextView
        emptyText.text = s
        return view
    }

    // 白色底
    fun getWhiteHead(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.footer_white, null)
    }

    // 无数据时显示
    fun getEmptyView(context: Context, s: String): View {
        // Passing -1 keeps the image already set in the layout and only replaces the text.
        return getEmptyView(context, s, -1)
    }

    fun getEmptyView(context: Context, s: String, bg: Int): View {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.animtion_empty, null)
        val text = emptyView.findViewById<View>(R.id.tv_text) as TextView
        text.text = s
        if (bg != -1) {
            (emptyView.findViewById<View>(R.id.iv_img) as ImageView).setImageResource(bg)
        }
        return emptyView
    }

    /**
     * Fixed placeholder for an empty sign-up list. Its button routes to the activity list screen,
     * so it needs no caller callback.
     */
    fun getMySignEmptyView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.empty_circle, null)
        val text = view.findViewById<View>(R.id.tv_text) as TextView
        val btn = view.findViewById<View>(R.id.tv_add) as TextView
        text.text = "暂时还没有报过名的活动哦~"
        btn.text = "去看看"
        btn.setOnClickListener { ARouterCenter.goActivityActivity() }
        return view
    }


    // 只有无数据文案时显示
    fun getEmptyTextView(context: Context, s: String): View {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_text, null)
        val text = emptyView.findViewById<View>(R.id.tv_empty) as TextView
        text.text = s
        return emptyView
    }
    //---------------------------------------列表  ◆【设置】◆  end  -------------------------------------

    //---------------------------------------APP公共  ◆【访客无数据显示】◆  start  -------------------------------------
    // 无数据时显示
    fun getEmptyVisitorView(context: Context, s: String = "当前暂无访客信息，点击下方按钮快速新增", bg: Int = R.drawable.ic_empty_visitor1): View {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_visitor, null)
        val text = emptyView.findViewById<View>(R.id.tv_text) as TextView
        text.text = s
        if (bg != -1) {
            (emptyView.findViewById<View>(R.id.iv_img) as ImageView).setImageResource(bg)
        }
        return emptyView
    }
    //---------------------------------------APP公共  ◆【访客无数据显示】◆  end  -------------------------------------

    //---------------------------------------反射设置TabLayout item大小  start  -------------------------------------
    fun reflex(tabLayout: TabLayout, dip: Float) {
        // Posted to the tab layout so it runs after the view is attached and its tabs have been
        // added.
        tabLayout.post {
            try {
                //拿到tabLayout的mTabStrip属性
                val mTabStrip = tabLayout.getChildAt(0) as LinearLayout
                val p = dip2px(tabLayout.context, dip)
                for (j in 0 until mTabStrip.childCount) {
                    val tabView = mTabStrip.getChildAt(j)
                    //拿到tabView的mTextView属性
                    val mTextViewField = tabView.javaClass.getDeclaredField("mTextView")
                    mTextViewField.isAccessible = true
                    val mTextView = mTextViewField.get(tabView) as TextView
                    tabView.setPadding(0, 0, 0, 0)
                    //测量mTextView的宽度
                    var width = mTextView.width
                    // A zero width means the text has not been laid out yet, so it is measured
                    // with unspecified specs to get its natural width.
                    if (width == 0) {
                        mTextView.measure(0, 0)
                        width = mTextView.measuredWidth
                    }
                    //设置tab左右间距
                    val params = tabView.layoutParams as LinearLayout.LayoutParams
                    // Each tab becomes exactly as wide as its text, with p pixels on both sides.
                    // For example, dip 10 at density 3 gives 30 px margins.
                    params.width = width
                    params.leftMargin = p
                    params.rightMargin = p
                    tabView.layoutParams = params
                    tabView.invalidate()
                }
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }
    //---------------------------------------反射设置TabLayout item大小  end  -------------------------------------

    //---------------------------------------H5  ◆【设置】◆  start  -------------------------------------
    fun synCookies(context: Context) {
        // The sync manager instance is created before the cookie manager is fetched.
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        // 清空跟随 Session 的 Cookies
        cookieManager.removeSessionCookie()
        WebView.mSysWebviewCreated
        // 清空 WebView 缓存
        val webview = WebView(App.getInstance().applicationContext)
        webview.clearCache(true)
        webview.destroy()
    }
    //---------------------------------------H5  ◆【设置】◆  end  -------------------------------------

    //---------------------------------------APP公共  ◆【正则表达式】◆  start  -------------------------------------

    fun isPhone(phone: String): Boolean {
        //只校验长度为11位
        return phone.length == 11
    }

    /**
     * 身份证号码: 15位或18位全是数字，或前17位是数字、最后一位是X或Y(大小写均可)
     */
    fun isIdCard(idCard: String): Boolean {
        if (!TextUtils.isEmpty(idCard)) {
            // Each alternative is anchored at both ends, so the whole string must match. Example:
            // seventeen digits followed by "x" passes, while sixteen digits fail.
            val regex = "(^\\d{15}\$)|" +
                    "(^\\d{18}\$)|" +
                    "(^\\d{17}(\\d|X|x|Y|y)\$)"
            return idCard.matches(regex.toRegex())
        }
        return false
    }
    //---------------------------------------APP公共  ◆【正则表达式】◆  end  -------------------------------------

    //---------------------------------------APP公共  ◆【版本号】◆  start  -------------------------------------
    fun getLocalVersionName(ctx: Context): String {
        var localVersion = ""
        try {
            // Looks up this app's own package, so the not-found branch leaves the empty default in
            // place.
            val packageInfo = ctx.applicationContext.packageManager
                    .getPackageInfo(ctx.packageName, 0)
            localVersion = packageInfo.versionName
            LogUtil.d("本软件的版本号。。" + localVersion)
        } catch (ex: PackageManager.NameNotFoundException) {
            ex.printStackTrace()
        }

        return localVersion
    }
    //---------------------------------------APP公共  ◆【版本号】◆  end  -------------------------------------

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    fun px2sp(context: Context, pxValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        // Divides by the font scale, so user text-size settings change the result. For example, 42
        // px at scaledDensity 3 gives 14.5, which truncates to 14 sp.
        return (pxValue / fontScale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Inverse of dip2px with the same rounding. For example, 28 px at density 2.75 gives about
        // 10.68, which becomes 10 dp.
        return (pxValue / scale + 0.5f).toInt()
    }
    //---------------------------------------APP公共  ◆【数字处理】◆  start  -------------------------------------

    /**
     * 格式化数字 num:原始值 integerDigit:整数精度  fractionDigit:小数精度
     */
    fun numberFormat(num: Double, integerDigit: Int, fractionDigit: Int): String {
        // Builds a DecimalFormat pattern. integerDigit zeros set the minimum integer digits, and
        // "#" allows none. fractionDigit zeros after a point fix the number of decimals.
        val sbf = StringBuilder()
        if (integerDigit <= 0) {
            sbf.append("#")
        } else {
            for (i in 0 until integerDigit) {
                sbf.append("0")
            }
        }
        if (fractionDigit > 0) {
            sbf.append(".")
            for (i in 0 until fractionDigit) {
                sbf.append("0")
            }
        }

        // Integer zeros only pad and never cut, so 3.14159 with (2, 3) uses "00.000" and gives
        // "03.142", while 123.4 with (2, 0) gives "123". With "#.00", the value 0.5 prints as
        // ".50", and rounding is half-even, so 2.5 with (0, 0) gives "2".
        val df = DecimalFormat(sbf.toString())
        return df.format(num)
    }

    //使数字后面的0可以去掉
    fun trim0(isFormat: Boolean, num: Double): String {
        // Uses the device locale, so decimal and grouping symbols follow it. The default keeps at
        // most three decimals and drops trailing zeros, so 1234.5000 prints as "1,234.5" in an
        // English locale.
        val format: NumberFormat = NumberFormat.getInstance()
        if (!isFormat) {
            // 关闭格式化 就不会显示逗号
            format.isGroupingUsed = false
        }
        return format.format(num)
    }
    //---------------------------------------APP公共  ◆【数字处理】◆  end  -------------------------------------

    //---------------------------------------APP公共  ◆【设置TAG】◆  start  -------------------------------------
    /**
     * 极光设置手机号
     */
    fun addAlias(alias: String) {
        // Two calls are made in order: the alias bean under sequence JPUSH_CODE, then the raw
        // alias string under JPUSH_PHONE_CODE. Both use the application context, so the caller's
        // lifetime does not matter.
        val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
        // Marks the request as an alias set, so the helper treats it as an alias change rather
        // than a tag change.
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET
        tagAliasBean.alias = alias
        tagAliasBean.isAliasAction = true

        TagAliasOperatorHelper.getInstance().handleAction(App.getInstance().applicationContext, ApiConfig.JPUSH_CODE, tagAliasBean)
        Log.e("Lody", "极光推送设置手机号：$alias")
        // The second request passes the plain string instead of a bean, under its own sequence
        // code, so its result can be told apart from the first.
        TagAliasOperatorHelper.getInstance().handleAction(App.getInstance().applicationContext, ApiConfig.JPUSH_PHONE_CODE, alias)
    }
    //---------------------------------------APP公共  ◆【设置TAG】◆  end  -------------------------------------

}
