package com.belraren.modelmain.util

import com.syrira.shenhai.mvpbase.model.bean.DateEntity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时间格式化与比较
 *
 * Times from the server are epoch milliseconds. Strings sent back to the server use
 * "yyyy-MM-dd HH:mm:ss", and day values "yyyy-MM-dd" (callers append " 00:00:00" / " 23:59:59").
 * The field booking screen works with months as "yyyy-MM" and slot times as
 * "yyyy-MM-dd HH:mm" (date + " HH:mm").
 */
object DateUtils {

    private const val DETAIL = "yyyy-MM-dd HH:mm:ss"
    private const val DAY = "yyyy-MM-dd"
    private const val DAY_MINUTE = "yyyy-MM-dd HH:mm"
    private const val MONTH = "yyyy-MM"

    private val WEEK_NAMES = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    // SimpleDateFormat is not thread-safe, so every call builds its own.
    private fun format(pattern: String, time: Long): String {
        return SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))
    }

    private fun parse(pattern: String, text: String): Date? {
        return try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim())
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * 详细时间，如 2020-05-01 09:30:00
     */
    fun getDetailDay(time: Long): String = format(DETAIL, time)

    /**
     * 年月日，如 2020-05-01
     */
    fun getDetailDay1(time: Long): String = format(DAY, time)

    /**
     * 月日，如 05-01
     */
    fun getMonthDay(time: Long): String = format("MM-dd", time)

    /**
     * 月日，如 05月01日
     */
    fun getMonthDay2(time: Long): String = format("MM月dd日", time)

    /**
     * 年月日，如 2020-05-01
     */
    fun getYearMonthDay(time: Long): String = format(DAY, time)

    /**
     * 年月日时分，如 2020-05-01 09:30
     */
    fun getYearMonthDayHourMinute(time: Long): String = format(DAY_MINUTE, time)

    /**
     * 月日时分秒，如 05-01 09:30:00
     */
    fun getMonthDayHourMinuteSecond(time: Long): String = format("MM-dd HH:mm:ss", time)

    /**
     * The assessment time arrives as text ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or epoch
     * milliseconds); the day part is shown. Text in any other form is shown unchanged.
     */
    fun getAssessYearMonthDay(time: String?): String {
        if (time.isNullOrBlank()) {
            return ""
        }
        val millis = time.trim().toLongOrNull()
        if (millis != null) {
            return format(DAY, millis)
        }
        val date = parse(DETAIL, time) ?: parse(DAY, time) ?: return time
        return format(DAY, date.time)
    }

    /**
     * 预约日期，如 2020-05-01
     */
    fun getFieldYearMonthDay(time: Long): String = format(DAY, time)

    /**
     * 时分，如 09:30
     */
    fun getHourMinute(time: Long): String = format("HH:mm", time)

    /**
     * The booking start as sent to the server ("yyyy-MM-dd HH:mm:00") shown as "yyyy-MM-dd HH:mm".
     */
    fun getFieldYearMonthDayHourMinute(time: String): String {
        val date = parse(DETAIL, time) ?: parse(DAY_MINUTE, time) ?: return time
        return format(DAY_MINUTE, date.time)
    }

    /**
     * The booking end as sent to the server ("yyyy-MM-dd HH:mm:00") shown as "HH:mm".
     */
    fun getFieldHourMinute(time: String): String {
        val date = parse(DETAIL, time) ?: parse(DAY_MINUTE, time) ?: return time
        return format("HH:mm", date.time)
    }

    /**
     * 当前月份，如 2020-05 (the month title of the booking screen, read back by getSomeMonth)
     */
    fun getFieldOperateTime(): String = format(MONTH, System.currentTimeMillis())

    /**
     * 当前月份文字，如 2020年05月
     */
    fun getFieldOperateTime1(): String = getYearMonth1(System.currentTimeMillis())

    /**
     * 月份文字，如 2020年05月
     */
    fun getYearMonth1(time: Long): String = format("yyyy年MM月", time)

    /**
     * 当前月份，如 2020-05 (the argument of getMonth)
     */
    fun getOperateTime(): String = format(MONTH, System.currentTimeMillis())

    /**
     * Every day of the month given as "yyyy-MM", in order, so index = day of month - 1. curDay
     * holds today's day of month when today lies in that month (that day is also selected), and ""
     * otherwise. weekNum is Calendar.DAY_OF_WEEK (1 = Sunday, 7 = Saturday).
     */
    fun getMonth(month: String): ArrayList<DateEntity> {
        val list = ArrayList<DateEntity>()
        val first = parse(MONTH, month) ?: return list
        val today = Calendar.getInstance()
        val calendar = Calendar.getInstance()
        calendar.time = first
        val isCurrentMonth = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
        val todayOfMonth = today.get(Calendar.DAY_OF_MONTH)
        val curDay = if (isCurrentMonth) todayOfMonth.toString() else ""
        val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (day in 1..days) {
            calendar.set(Calendar.DAY_OF_MONTH, day)
            val weekNum = calendar.get(Calendar.DAY_OF_WEEK)
            list.add(
                DateEntity(
                    calendar.timeInMillis,
                    WEEK_NAMES[weekNum - 1],
                    weekNum,
                    format(DAY, calendar.timeInMillis),
                    day.toString(),
                    isCurrentMonth && day == todayOfMonth,
                    curDay
                )
            )
        }
        return list
    }

    /**
     * The month "yyyy-MM" moved by offset months, in the same form. Unparsable text is returned
     * unchanged.
     */
    fun getSomeMonth(month: String, offset: Int): String {
        val date = parse(MONTH, month) ?: return month
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MONTH, offset)
        return format(MONTH, calendar.timeInMillis)
    }

    /**
     * Compares time (to the minute) with dateTime "yyyy-MM-dd HH:mm" (seconds, if present, are
     * ignored): -1 earlier, 0 same minute, 1 later. Unparsable text compares as -2.
     */
    fun compareDate(time: Long, dateTime: String): Int {
        val other = parse(DAY_MINUTE, dateTime) ?: return -2
        val self = parse(DAY_MINUTE, format(DAY_MINUTE, time)) ?: return -2
        return self.compareTo(other)
    }

    /**
     * True when day b ("yyyy-MM-dd") is after day a. Equal days give false.
     */
    fun isDayRight(a: String, b: String): Boolean {
        val first = parse(DAY, a) ?: return false
        val second = parse(DAY, b) ?: return false
        return second.after(first)
    }

    /**
     * True when time b ("yyyy-MM-dd HH:mm") is after time a. Equal times give false.
     */
    fun isRight(a: String, b: String): Boolean {
        val first = parse(DAY_MINUTE, a) ?: return false
        val second = parse(DAY_MINUTE, b) ?: return false
        return second.after(first)
    }

    /**
     * True when day b ("yyyy-MM-dd") is the same day as a or after it.
     */
    fun isDayEqualsOrRight(a: String, b: String): Boolean {
        val first = parse(DAY, a) ?: return false
        val second = parse(DAY, b) ?: return false
        return !second.before(first)
    }

    /**
     * The same day one month earlier, as "yyyy-MM-dd" (like getYearMonthDay).
     */
    fun dateReduce(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        calendar.add(Calendar.MONTH, -1)
        return format(DAY, calendar.timeInMillis)
    }
}
