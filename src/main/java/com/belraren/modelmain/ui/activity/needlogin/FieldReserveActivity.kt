/*
 * Lets a logged-in user book half-hour slots of one field on one day. A day strip for one month
 * sits above two fixed lists of nine morning and nine afternoon slots, and a contiguous run of
 * slots forms the booking. Slots share one global index, morning 0–8 and afternoon 9–17, held in
 * selectedStartPositon and selectedEndPositon, while each FieldReserveItem's state (0 free, 1
 * chosen, 2 taken) is what the lists draw. Changing day or month rebuilds free slots and asks the
 * presenter for that day's data, which loadSuccess uses to mark taken slots. Each slot tap
 * recomputes the range from item states and resizes it, and setTimeAndMoney turns it into footer
 * text, a price and the start/end strings the order button sends.
 */
package com.belraren.modelmain.ui.activity.needlogin

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearSnapHelper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.belraren.modelmain.R
import com.belraren.modelmain.arouter.ARouterCenter
import com.belraren.modelmain.presenter.FieldReservePresenter
import com.belraren.modelmain.ui.adapter.FieldDayAdapter
import com.belraren.modelmain.ui.adapter.FieldReserveItemAdapter
import com.belraren.modelmain.ui.widget.AnimatorPath
import com.belraren.modelmain.ui.widget.BezierEvaluator
import com.belraren.modelmain.ui.widget.PathPoint
import com.belraren.modelmain.util.DateUtils
import com.belraren.modelmain.view.FieldReserveView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.DateEntity
import com.syrira.shenhai.mvpbase.model.bean.FieldAckData
import com.syrira.shenhai.mvpbase.model.bean.FieldReserveItem
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil

import kotlinx.android.synthetic.main.activity_field_reserve.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * ARouter opens this screen at this path; the field id arrives as the int extra fieldId and falls
 * back to 0 when absent.
 */
@Route(path = "/needLogin/fieldReserve")
class FieldReserveActivity : BaseActivity<FieldReservePresenter>(), FieldReserveView {
    private lateinit var mDateAdapter: FieldDayAdapter
    /**
     * Days of the month shown in tv_month; lastSelected indexes into this list, and initData takes
     * today's day of month minus one as that index.
     */
    private val mDateList = ArrayList<DateEntity>()
    private var lastSelected = 0//标记最后一次选中时间
    private var fieldId = 0//场地id
    //早晨的预约列表
    private lateinit var mMorAdapter: FieldReserveItemAdapter
    /**
     * Morning slots from 09:00 to 13:30, whose list positions equal their global indices 0–8.
     */
    private val nMorList = ArrayList<FieldReserveItem>()
    //下午的预约列表
    private lateinit var mAfterAdapter: FieldReserveItemAdapter
    /**
     * Afternoon slots from 13:30 to 18:00; list position p has global index p + 9, so every
     * afternoon access adds or subtracts 9.
     */
    private val mAfterList = ArrayList<FieldReserveItem>()
    //是否是首次获取数据
    private var isFirstGetDatas = true
    //选中范围
    private var selectedStartPositon = -1
    /**
     * Stays -1 while at most one slot is chosen; once set, start..end is the chosen range.
     */
    private var selectedEndPositon = -1
    /**
     * Order strings of the form date + slot time + ":00", written only by setTimeAndMoney when a
     * start exists; as lateinit they throw if read before that.
     */
    private lateinit var startTime: String
    private lateinit var endTime: String
    /**
     * Price of one slot, taken from the first response; a range costs this times its slot count.
     */
    private var unitFieldFee = 0f

    /**
     * Copied from the first response; 2 sends the order to the confirmation screen instead of
     * booking directly.
     */
    private var appointmentType = 0
    /**
     * Refreshed from every response; 2 refuses slot taps on days whose weekNum is 1 or 7.
     */
    private var fieldIsSelected = 1
    /**
     * Created once and reused by showSuccessTipDialog; onDestroy dismisses it if still showing.
     */
    private var dialog: Dialog? = null

    override fun initPresenter() {
        // The presenter reports back through loadSuccess and addSuccess of FieldReserveView.
        mPresenter = FieldReservePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_field_reserve
    }

    /**
     * Order matters here: the slot lists are filled before their adapters are built, and the
     * adapters exist before loadData, so loadSuccess can mark and redraw them.
     */
    override fun initData() {
        fieldId = intent.getIntExtra("fieldId", 0)
        tv_title.text = "确认预约"
        iv_back.setOnClickListener {
            finish()
        }
        // Makes the day strip settle on an item after a fling.
        LinearSnapHelper().attachToRecyclerView(rv_day)
        tv_month.text = DateUtils.getFieldOperateTime()
        mDateList.addAll(DateUtils.getMonth(DateUtils.getOperateTime()))
        mDateAdapter = FieldDayAdapter(mDateList)
        rv_day.adapter = mDateAdapter

        // The code treats index day - 1 as today and scrolls about three entries earlier. Example:
        // the 10th gives lastSelected 9 and scroll target 6; the 2nd gives -2, clamped to 0.
        val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        lastSelected = (currentDay - 1)

        var dayAjust = currentDay - 4
        dayAjust = if (dayAjust < 0) 0 else dayAjust
        rv_day.scrollToPosition(dayAjust)
        //左切换月
        iv_month_left.setOnClickListener {
            // Going back is allowed only while the shown month is later than the current one.
            if (!isCanChangeMonth(true)) {
                ToastUtil.shortShow("预约时间最早为当天，最晚为2周后")
                return@setOnClickListener
            }
            // The new month's first entry supplies the selection: its curDay minus one becomes
            // lastSelected and the strip scrolls three entries past it, clamped to the last index;
            // if that throws, index 0 is used.
            val month = DateUtils.getSomeMonth(tv_month.text.toString(), -1)
            tv_month.text = month
            mDateList.clear()
            mDateList.addAll(DateUtils.getMonth(month))
            mDateAdapter.setNewData(mDateList)
            try {
                var curDay = mDateList[0].curDay.toInt() - 1
                this.lastSelected = curDay
                curDay += 3
                rv_day.scrollToPosition(if (curDay > mDateList.size - 1) mDateList.size - 1 else curDay)
            } catch (e: Exception) {
                e.printStackTrace()
                this.lastSelected = 0
                rv_day.scrollToPosition(0)
            }
            //切换月时更新选中预订场地
            updateReserveItemView()
            // updateReserveItemView has just rebuilt the slots as free, so the old range is
            // dropped and setTimeAndMoney clears the footer to an empty time and 0 元.
            selectedStartPositon = -1
            selectedEndPositon = -1
            setTimeAndMoney()
        }
        //右切换月
        iv_month_right.setOnClickListener {
            // Going forward is allowed only while the day 14 days from today falls in a later
            // month than the one shown.
            if (!isCanChangeMonth(false)) {
                ToastUtil.shortShow("预约时间最早为当天，最晚为2周后")
                return@setOnClickListener
            }
            var month = DateUtils.getSomeMonth(tv_month.text.toString(), 1)
            tv_month.text = month
            mDateList.clear()
            mDateList.addAll(DateUtils.getMonth(month))
            mDateAdapter.setNewData(mDateList)
            try {
                // Mirrors the left button but scrolls three entries before the selected index,
                // clamped to 0.
                var curDay = mDateList[0].curDay.toInt() - 1
                this.lastSelected = curDay
                curDay -= 3
                rv_day.scrollToPosition(if (curDay < 0) 0 else curDay)
            } catch (e: Exception) {
                e.printStackTrace()
                this.lastSelected = 0
                rv_day.scrollToPosition(0)
            }
            //切换月时更新选中预订场地
            updateReserveItemView()
            selectedStartPositon = -1
            selectedEndPositon = -1
            setTimeAndMoney()
        }

        //添加item点击事件
        mDateAdapter.setOnItemClickListener { _, view, position ->
            if (!isDayValid(mDateList[position].date)) {
                ToastUtil.shortShow("预约时间最早为当天，最晚为2周后")
                return@setOnItemClickListener
            }
            // Taps on indices 2 through size - 3 are centred with moveToCenter; the last two
            // entries scroll the strip to its end and the first two to its start.
            if (position > 1 && position < mDateList.size - 2) {
                moveToCenter(view)
            } else if (position < 0 || position > 1) {
                rv_day.smoothScrollToPosition(mDateList.size - 1)
            } else {
                rv_day.smoothScrollToPosition(0)
            }
            //取消上一个选中
            mDateList[lastSelected].isSelected = false
            mDateList[position].isSelected = true
            lastSelected = position
            mDateAdapter.notifyDataSetChanged()

            // Each day change rebuilds the slots as free and fetches that day's bookings, so a
            // range chosen on the previous day is discarded.
            updateReserveItemView()

            selectedStartPositon = -1
            selectedEndPositon = -1
            setTimeAndMoney()
        }


        //添加预约item
        initReserveItems()
        mMorAdapter = FieldReserveItemAdapter(nMorList)
        rv_morning.adapter = mMorAdapter
        mAfterAdapter = FieldReserveItemAdapter(mAfterList)
        rv_afternoon.adapter = mAfterAdapter

        // First fetch, for today's index at midnight; isFirstGetDatas is still true, so this
        // response also fills the field details and fee.
        mPresenter.loadData(fieldId, "${mDateList[lastSelected].date} 00:00:00")

        // Starts after the fetch is issued; loadSuccess cancels it.
        rotateAnim(iv_loading)
        //添加点击事件
        //上午
        mMorAdapter.setOnItemClickListener { _, _, position ->
            //已经被预订了，或者此刻的暂时被预订
            if (nMorList[position].state == 2) {
                // Taken slots ignore taps without a message.
                return@setOnItemClickListener
            }
            //场地指定工作日可预约
            if (fieldIsSelected == 2 && (mDateList[lastSelected].weekNum == 1 || mDateList[lastSelected].weekNum == 7)) {
                ToastUtil.shortShow("仅限工作日可预约")
                return@setOnItemClickListener
            }
            //最早能预约在30分钟后
            if (!isTimeValid(nMorList[position].startTime)) {
                ToastUtil.shortShow("最早只能预约半小时后时间")
                return@setOnItemClickListener
            }
            //还没有选中任何一项
            getSelectedPosition()
            // The range fields are first rebuilt from item states, so a range left widened by a
            // rejected extension further down does not carry over to this tap.
            if (selectedStartPositon == -1 && selectedEndPositon == -1) {
                // No range yet: this slot alone becomes the start, and control falls through to
                // the setTimeAndMoney call after the else block.
                selectedStartPositon = position
                nMorList[position].state = 1
                mMorAdapter.notifyDataSetChanged()
            } else {
                //已经选中了某一项
                if (nMorList[position].state == 1) {
                    //进行过取消,之前已选中
                    if (position == selectedStartPositon) {
                        //取消的是首选时间
                        if (selectedEndPositon != -1) {
                            // Tapping the start of a multi-slot range shrinks it from the left
                            // (2..5 becomes 3..5), and tapping a lone start clears the selection;
                            // tapping the end shrinks from the right, so 2..3 tapped at 3 leaves
                            // start and end both 2.
                            selectedStartPositon++
                        } else {
                            selectedStartPositon = -1
                        }
                        nMorList[position].state = 0
                        mMorAdapter.notifyDataSetChanged()
                        setTimeAndMoney()
                        return@setOnItemClickListener
                    } else if (position == selectedEndPositon) {
                        //取消的是最晚时间
                        selectedEndPositon--
                        nMorList[position].state = 0
                        mMorAdapter.notifyDataSetChanged()
                        setTimeAndMoney()
                        return@setOnItemClickListener
                    }
                    // A chosen slot strictly inside the range cannot be removed alone, which keeps
                    // the range contiguous.
                    ToastUtil.shortShow("请取消最迟时间或最早时间")
                    return@setOnItemClickListener
                }
                //改变选择时间
                if (selectedEndPositon == -1) {
                    // With one slot chosen, the tap becomes the other end, and a tap left of it
                    // swaps roles. Example: start 4, tap 1 gives 1..4.
                    if (position < selectedStartPositon) {
                        selectedEndPositon = selectedStartPositon
                        selectedStartPositon = position
                    } else if (position > selectedStartPositon) {
                        selectedEndPositon = position
                    }
                } else {
                    // With a range, only a tap outside it moves the nearer end outward.
                    if (position < selectedStartPositon) {
                        selectedStartPositon = position
                    } else if (position > selectedEndPositon) {
                        selectedEndPositon = position
                    }
                }
                // The resized range is accepted only if none of its slots is taken; otherwise the
                // toast shows and item states stay as they were.
                if (isValidSelected()) {
                    setSelected()
                    mMorAdapter.notifyDataSetChanged()
                    // A range ending past index 8 also painted afternoon items, so that list is
                    // redrawn too.
                    if (selectedEndPositon > 8) {
                        mAfterAdapter.notifyDataSetChanged()
                    }
                    setTimeAndMoney()
                } else {
                    ToastUtil.shortShow("之前有已被预订的时间，请重新选择")
                }
                return@setOnItemClickListener
            }
            // Reached only from the first-slot branch above.
            setTimeAndMoney()
        }

        //下午
        mAfterAdapter.setOnItemClickListener { _, _, position ->
            //已经被预订了，或者此刻的暂时被预订
            if (mAfterList[position].state == 2) {
                return@setOnItemClickListener
            }
            //场地指定工作日可预约
            if (fieldIsSelected == 2 && (mDateList[lastSelected].weekNum == 1 || mDateList[lastSelected].weekNum == 7)) {
                ToastUtil.shortShow("仅限工作日可预约")
                return@setOnItemClickListener
            }
            //最早能预约在30分钟后
            if (!isTimeValid(mAfterList[position].startTime)) {
                ToastUtil.shortShow("最早只能预约半小时后时间")
                return@setOnItemClickListener
            }
            //还没有选中任何一项
            getSelectedPosition()
            if (selectedStartPositon == -1 && selectedEndPositon == -1) {
                // Same steps as the morning handler with positions shifted into the global index.
                // Example: morning start 2, tap afternoon position 1 gives end 10, so morning 2–8
                // and afternoon 0–1 are checked and marked, nine slots.
                selectedStartPositon = position + 9
                mAfterList[position].state = 1
                mAfterAdapter.notifyDataSetChanged()
            } else {
                //已经选中了某一项
                if (mAfterList[position].state == 1) {
                    //进行过取消,之前已选中
                    if (position == selectedStartPositon - 9) {
                        //取消的是首选时间
                        if (selectedEndPositon != -1) {
                            selectedStartPositon++
                        } else {
                            selectedStartPositon = -1
                        }
                        mAfterList[position].state = 0
                        mAfterAdapter.notifyDataSetChanged()
                        setTimeAndMoney()
                        return@setOnItemClickListener
                    } else if (position == selectedEndPositon - 9) {
                        //取消的是最晚时间
                        selectedEndPositon--
                        mAfterList[position].state = 0
                        mAfterAdapter.notifyDataSetChanged()
                        setTimeAndMoney()
                        return@setOnItemClickListener
                    }
                    ToastUtil.shortShow("请取消最迟时间或最早时间")
                    return@setOnItemClickListener
                }
                //改变选择时间
                if (selectedEndPositon == -1) {
                    if (position + 9 < selectedStartPositon) {
                        selectedEndPositon = selectedStartPositon
                        selectedStartPositon = position + 9
                    } else if (position + 9 > selectedStartPositon) {
                        selectedEndPositon = position + 9
                    }
                } else {
                    if (position + 9 < selectedStartPositon) {
                        selectedStartPositon = position + 9
                    } else if (position + 9 > selectedEndPositon) {
                        selectedEndPositon = position + 9
                    }
                }
                if (isValidSelected()) {
                    setSelected()
                    // A range starting in the morning also changed morning items.
                    if (selectedStartPositon <= 8) {
                        mMorAdapter.notifyDataSetChanged()
                    }
                    mAfterAdapter.notifyDataSetChanged()
                    setTimeAndMoney()
                } else {
                    ToastUtil.shortShow("之前有已被预订的时间，请重新选择")
                }
                return@setOnItemClickListener
            }
            setTimeAndMoney()
        }

        tv_order.setOnClickListener {
            // An order needs at least a start slot.
            if (selectedStartPositon == -1) {
                ToastUtil.shortShow("请选择预约时间")
                return@setOnClickListener
            }
            // Type 2 hands the time strings to the confirmation screen; any other type books at
            // once, and success arrives through addSuccess.
            if (appointmentType == 2) {
                ARouterCenter.goFieldReserveAckActivity(fieldId, startTime, endTime)
            } else {
                mPresenter.addAppointment(fieldId, startTime, endTime)
            }
        }

    }

    /**
     * 判断有没有比现在大半个小时
     */
    private fun isTimeValid(startTime: String): Boolean {
        // Passes DateUtils.isRight the current time plus 30 minutes as yyyy-MM-dd HH:mm and the
        // selected day joined to the slot start; slot times begin with a space, so the joined text
        // reads date, space, time. The result is returned unchanged.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MINUTE, 30)
        val formate = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val isRight = DateUtils.isRight(formate.format(calendar.time), mDateList[lastSelected].date + startTime)
        return isRight
    }

    /**
     * Months are compared as year * 12 + zero-based month; Date.getYear counts from 1900 and
     * Date.getMonth is zero-based like Calendar.MONTH, so both sides line up across a year end.
     * Example: on the 20th of a 30-day month today + 14 lands in the next month, so right works
     * once; on the 10th it does not.
     */
    private fun isCanChangeMonth(isLeft: Boolean): Boolean {
        val calendar = Calendar.getInstance()
        val formate = SimpleDateFormat("yyyy-MM")
        val parse = formate.parse(tv_month.text.toString())
        //按年和月一起比较，跨年时也能切换
        val shownMonth = (parse.year + 1900) * 12 + parse.month
        if (isLeft) {
            if (shownMonth > calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)) {
                return true
            }
        }
        calendar.add(Calendar.DAY_OF_YEAR, 14)
        if (!isLeft) {
            if (calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH) > shownMonth) {
                return true
            }
        }
        return false
    }

    /**
     * Rejects a day when DateUtils.isDayRight(date, today) holds, and otherwise when
     * isDayRight(today + 14 days, date) holds; the rejection toast states the window as today
     * through two weeks ahead.
     */
    private fun isDayValid(date: String): Boolean {
        val format = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        val isLeft = DateUtils.isDayRight(date, format.format(calendar.time))
        if (isLeft) {
            return false
        }
        calendar.add(Calendar.DAY_OF_YEAR, 14)
        val new14Day = format.format(calendar.time)
        return !DateUtils.isDayRight(new14Day, date)
    }

    /**
     * Builds footer text from startTime1/endTime1 and order strings from startTime/endTime plus
     * ":00", using the morning list for indices up to 8 and the afternoon list at index - 9.
     * Example: start 7, end 10 shows 12:30pm-2:30pm, sends date 12:30:00 to date 14:30:00 and
     * charges four fees.
     */
    private fun setTimeAndMoney() {
        // Nothing chosen; startTime and endTime keep their last values.
        if (selectedStartPositon == -1) {
            tv_time.text = ""
            tv_pay.text = "0 元"
            return
        }
        if (selectedEndPositon == -1) {
            if (selectedStartPositon <= 8) {
                tv_time.text = "${mDateList[lastSelected].date} ${nMorList[selectedStartPositon].startTime1}-${nMorList[selectedStartPositon].endTime1}"
                tv_pay.text = "$unitFieldFee 元"
                startTime = "${mDateList[lastSelected].date}${nMorList[selectedStartPositon].startTime}:00"
                endTime = "${mDateList[lastSelected].date}${nMorList[selectedStartPositon].endTime}:00"
            } else {
                tv_time.text = "${mDateList[lastSelected].date} ${mAfterList[selectedStartPositon-9].startTime1}-${mAfterList[selectedStartPositon-9].endTime1}"
                tv_pay.text = "$unitFieldFee 元"
                startTime = "${mDateList[lastSelected].date}${mAfterList[selectedStartPositon-9].startTime}:00"
                endTime = "${mDateList[lastSelected].date}${mAfterList[selectedStartPositon-9].endTime}:00"
            }
        } else {
            if (selectedStartPositon <= 8) {
                if (selectedEndPositon <= 8) {
                    tv_time.text = "${mDateList[lastSelected].date} ${nMorList[selectedStartPositon].startTime1}-${nMorList[selectedEndPositon].endTime1}"
                    startTime = "${mDateList[lastSelected].date}${nMorList[selectedStartPositon].startTime}:00"
                    endTime = "${mDateList[lastSelected].date}${nMorList[selectedEndPositon].endTime}:00"
                } else {
                    tv_time.text = "${mDateList[lastSelected].date} ${nMorList[selectedStartPositon].startTime1}-${mAfterList[selectedEndPositon-9].endTime1}"
                    startTime = "${mDateList[lastSelected].date}${nMorList[selectedStartPositon].startTime}:00"
                    endTime = "${mDateList[lastSelected].date}${mAfterList[selectedEndPositon-9].endTime}:00"
                }
            } else {
                tv_time.text = "${mDateList[lastSelected].date} ${mAfterList[selectedStartPositon-9].startTime1}-${mAfterList[selectedEndPositon-9].endTime1}"
                startTime = "${mDateList[lastSelected].date}${mAfterList[selectedStartPositon-9].startTime}:00"
                endTime = "${mDateList[lastSelected].date}${mAfterList[selectedEndPositon-9].endTime}:00"
            }
            // Counts slots inclusively, so start equal to end after shrinking still charges one
            // fee.
            tv_pay.text = "${unitFieldFee*(selectedEndPositon-selectedStartPositon+1)} 元"
        }
    }

    /**
     * Marks start..end as chosen in whichever list holds each part; a range crossing index 8 is
     * split into morning start..8 and afternoon 0..end - 9. With end at -1 the first branch runs
     * over an empty range and marks nothing.
     */
    private fun setSelected() {
        if (selectedEndPositon <= 8) {
            for (i in selectedStartPositon..selectedEndPositon) {
                nMorList[i].state = 1
            }
        } else if (selectedStartPositon > 8) {
            for (i in selectedStartPositon - 9..selectedEndPositon - 9) {
                mAfterList[i].state = 1
            }
        } else {
            for (i in selectedStartPositon..8) {
                nMorList[i].state = 1
            }
            for (i in 0..selectedEndPositon - 9) {
                mAfterList[i].state = 1
            }
        }
    }

    /**
     * Walks the same three cases as setSelected and fails on the first taken slot.
     */
    private fun isValidSelected(): Boolean {
        if (selectedEndPositon <= 8) {
            for (i in selectedStartPositon..selectedEndPositon) {
                if (nMorList[i].state == 2) {
                    return false
                }
            }
        } else if (selectedStartPositon > 8) {
            for (i in selectedStartPositon - 9..selectedEndPositon - 9) {
                if (mAfterList[i].state == 2) {
                    return false
                }
            }
        } else {
            for (i in selectedStartPositon..8) {
                if (nMorList[i].state == 2) {
                    return false
                }
            }
            for (i in 0..selectedEndPositon - 9) {
                if (mAfterList[i].state == 2) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * The first chosen item in morning-then-afternoon order becomes the start and each later one
     * overwrites the end, so end is the last chosen index and stays -1 when only one is chosen;
     * items between them are not examined.
     */
    private fun getSelectedPosition() {
        selectedStartPositon = -1
        selectedEndPositon = -1
        var index = 0
        for (u in nMorList) {
            if (u.state == 1) {
                if (selectedStartPositon == -1) {
                    selectedStartPositon = index
                } else {
                    selectedEndPositon = index
                }
            }
            index++
        }
        var other = 0
        for (i in mAfterList) {
            if (i.state == 1) {
                if (selectedStartPositon == -1) {
                    selectedStartPositon = other + 9
                } else {
                    selectedEndPositon = other + 9
                }
            }
            other++
        }
    }


    /**
     * Clears isFirstGetDatas so later responses leave details and fee alone, refills the same list
     * instances the adapters were given with free slots, and fetches the selected day's bookings
     * behind the loading overlay.
     */
    private fun updateReserveItemView() {
        isFirstGetDatas = false
        initReserveItems()
        mPresenter.loadData(fieldId, "${mDateList[lastSelected].date} 00:00:00")
        cl_loading.visibility = View.VISIBLE
        rotateAnim(iv_loading)
    }

    /**
     * Handles data for the day at lastSelected: hides the overlay, stops the animation, marks
     * taken slots and redraws both lists.
     */
    override fun loadSuccess(data: FieldAckData) {
        this.fieldIsSelected = data.fieldIsSelected
        //加载完成
        cl_loading.visibility = View.GONE
        animation.cancel()
        // Details, fee and appointment type come from the first response only, unlike
        // fieldIsSelected above.
        if (isFirstGetDatas) {
            appointmentType = data.appointmentType
            unitFieldFee = data.fieldFee
            tv_type.text = data.fieldTypeName
            tv_name.text = data.fieldName
            tv_address.text = "场地位置：${data.fieldAddress}"
            tv_capacity.text = "场地容量：可容纳${data.fieldCapacity}人"
            if (data.fieldImageList.isNotEmpty()) {
                GlideImageLoader.loadImage(mContext, data.fieldImageList[0], iv_img)
            }
        }
        // Each appointment is matched by exact start and end times against the slot strings. It is
        // marked booked only when its end matches a slot. When the end matches an afternoon slot
        // but the start does not, the appointment is treated as starting in the morning at
        // starPosition and running through the morning to that afternoon slot. One whose start
        // matches no slot at all is not marked.
        val list = data.appointmentTimeList
        //用于向下午推
        for (fAckData in list) {
            // Match indices restart for each appointment; compareDate returning 0 counts as equal,
            // against slot strings that carry no seconds.
            var index = 0
            var starPosition = -1
            var endPosition = -1
            for (mor in nMorList) {
                if (DateUtils.compareDate(fAckData.appStartTime, "${mDateList[lastSelected].date}${mor.startTime}") == 0) {
                    starPosition = index
                }
                if (DateUtils.compareDate(fAckData.appEndTime, "${mDateList[lastSelected].date}${mor.endTime}") == 0) {
                    endPosition = index
                }
                index++
            }
            // Both ends matched in the morning, so the run between them is taken.
            if (starPosition != -1 && endPosition != -1) {
                for (i in starPosition..endPosition) {
                    nMorList[i].state = 2
                }
            } else {
                var afterIndex = 0
                var afterStarPosition = -1
                var afterEndPosition = -1
                for (after in mAfterList) {
                    if (DateUtils.compareDate(fAckData.appStartTime, "${mDateList[lastSelected].date}${after.startTime}") == 0) {
                        afterStarPosition = afterIndex
                    }
                    if (DateUtils.compareDate(fAckData.appEndTime, "${mDateList[lastSelected].date}${after.endTime}") == 0) {
                        afterEndPosition = afterIndex
                    }
                    afterIndex++
                }
                // Example: an appointment from 12:30 to 14:30 matches morning start 7 and
                // afternoon end 1 but no afternoon start, so morning 7–8 and afternoon 0–1 become
                // taken.
                if (afterEndPosition != -1 && (afterStarPosition != -1 || starPosition != -1)) {
                    if (afterStarPosition == -1) {
                        //从上午开始延续到下午的预约
                        for (i in starPosition until nMorList.size) {
                            nMorList[i].state = 2
                        }
                        for (i in 0..afterEndPosition) {
                            mAfterList[i].state = 2
                        }
                    } else {
                        for (i in afterStarPosition..afterEndPosition) {
                            mAfterList[i].state = 2
                        }
                    }
                }
            }
        }
        // Both lists are redrawn once, after every appointment has been applied.
        mMorAdapter.notifyDataSetChanged()
        mAfterAdapter.notifyDataSetChanged()


    }

    /**
     * Reached after the presenter books directly, the path for appointment types other than 2.
     */
    override fun addSuccess() {
        showSuccessTipDialog()
    }

    private fun showSuccessTipDialog() {
        // The Dialog object is kept, but its content view and listeners are inflated fresh on each
        // call.
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_field_reserve, null)
        val back = view.findViewById<TextView>(R.id.tv_back)
        val record = view.findViewById<TextView>(R.id.tv_rocord)
        // Both buttons close the dialog and the screen; the record button also opens the record
        // screen with true.
        back.setOnClickListener {
            dialog!!.dismiss()
            finish()
        }
        record.setOnClickListener {
            dialog!!.dismiss()
            finish()
            ARouterCenter.goFieldRecordActivity(true)
        }
        dialog!!.setContentView(view)
        // The back key can close it, a touch outside cannot.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    override fun onDestroy() {
        // A dialog still showing is dismissed so it does not outlive the activity's window.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        // The isInitialized check avoids the exception a lateinit read throws before rotateAnim
        // has run.
        if (::animation.isInitialized) animation.cancel()
        super.onDestroy()
    }

    /**
     * Rebuilds all 18 slots in state 0; each item holds times with a leading space and their am/pm
     * forms.
     */
    private fun initReserveItems() {
        nMorList.clear()
        mAfterList.clear()
        // Morning ends at 13:30 where afternoon begins, so global indices 0–17 run in half hours
        // from 09:00 to 18:00.
        for (i in 0..8) {
            val item = when (i) {
                0 -> FieldReserveItem(" 09:00", " 09:30", "9:00am", "9:30am", 0)
                1 -> FieldReserveItem(" 09:30", " 10:00", "9:30am", "10:00am", 0)
                2 -> FieldReserveItem(" 10:00", " 10:30", "10:00am", "10:30am", 0)
                3 -> FieldReserveItem(" 10:30", " 11:00", "10:30am", "11:00am", 0)
                4 -> FieldReserveItem(" 11:00", " 11:30", "11:00am", "11:30am", 0)
                5 -> FieldReserveItem(" 11:30", " 12:00", "11:30am", "12:00pm", 0)
                6 -> FieldReserveItem(" 12:00", " 12:30", "12:00pm", "12:30pm", 0)
                7 -> FieldReserveItem(" 12:30", " 13:00", "12:30pm", "1:00pm", 0)
                8 -> FieldReserveItem(" 13:00", " 13:30", "1:00pm", "1:30pm", 0)
                else -> FieldReserveItem()
            }
            nMorList.add(item)
        }
        for (i in 0..8) {
            val item = when (i) {
                0 -> FieldReserveItem(" 13:30", " 14:00", "1:30pm", "2:00pm", 0)
                1 -> FieldReserveItem(" 14:00", " 14:30", "2:00pm", "2:30pm", 0)
                2 -> FieldReserveItem(" 14:30", " 15:00", "2:30pm", "3:00pm", 0)
                3 -> FieldReserveItem(" 15:00", " 15:30", "3:00pm", "3:30pm", 0)
                4 -> FieldReserveItem(" 15:30", " 16:00", "3:30pm", "4:00pm", 0)
                5 -> FieldReserveItem(" 16:00", " 16:30", "4:00pm", "4:30pm", 0)
                6 -> FieldReserveItem(" 16:30", " 17:00", "4:30pm", "5:00pm", 0)
                7 -> FieldReserveItem(" 17:00", " 17:30", "5:00pm", "5:30pm", 0)
                8 -> FieldReserveItem(" 17:30", " 18:00", "5:30pm", "6:00pm", 0)
                else -> FieldReserveItem()
            }
            mAfterList.add(item)
        }
    }


    /**
     * Scrolls by the gap between the item's centre and the screen's centre. Example: a screen 1080
     * px wide with an item at x 700 and 120 px wide gives 700 - 540 + 60 = 220, a 220 px scroll.
     */
    private fun moveToCenter(itemView: View) {
        //item的中心横坐标
        val itemLocation = IntArray(2)
        itemView.getLocationOnScreen(itemLocation)
        val itemWidth = itemView.width
        val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(metrics)
        val width = itemLocation[0] - (metrics.widthPixels / 2) + itemWidth / 2
        rv_day.smoothScrollBy(width, 0)
    }

    /**
     * Cancels any earlier animator so only one drives iv_loading, then animates the first three
     * path points through BezierEvaluator. ObjectAnimator resolves the property name "fab" to the
     * public setFab(PathPoint) setter by reflection, so the two must change together. One pass
     * takes 1500 ms and repeatCount 10 adds ten more, about 16.5 s unless loadSuccess or onDestroy
     * cancels it.
     */
    private fun rotateAnim(view: View) {
        if (::animation.isInitialized) animation.cancel()
        path = AnimatorPath()
        path.moveTo(0f, 0f)
        path.secondBesselCurveTo(50f, -50f, 100f, 0f)
        path.secondBesselCurveTo(50f, 50f, 0f, 0f)

        //This object animator is responsible for moving the ImageView in a parabola
        val mObjectAnimatorParabola = ObjectAnimator.ofObject(this@FieldReserveActivity,
                "fab",
                BezierEvaluator(),
                path.points[0], path.points[1], path.points[2])
        animation=mObjectAnimatorParabola
        animation.interpolator = LinearInterpolator()
        animation.duration = 1500
        animation.repeatCount=10
        animation.start()
    }
    //承接动画的值
    private lateinit var animation:ValueAnimator

    /**
     * Rebuilt on every rotateAnim call.
     */
    private lateinit var path: AnimatorPath
    //接收动画
    fun setFab(newLoc: PathPoint) {
        // Animator callback: applies each evaluated point as iv_loading's translation offset.
        iv_loading.translationX=newLoc.mX
        iv_loading.translationY=newLoc.mY
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
