package com.dratelin.data

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

const val SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

/**
 * Reads this text as a date in [format]; null when it is null or does not match.
 */
fun String?.toDate(format: String = SERVER_DATE_FORMAT): Date? {
    if (this == null) return null
    return try {
        SimpleDateFormat(format, Locale.ENGLISH).parse(this)
    } catch (e: ParseException) {
        null
    }
}

/**
 * Writes this date in [format]; an empty text for no date.
 */
fun Date?.toString(format: String): String =
    if (this == null) "" else SimpleDateFormat(format, Locale.ENGLISH).format(this)

/**
 * Adds [amount] of the calendar [field] to this "yyyy-MM-dd" date and writes it back in that
 * format; null when this is not such a date.
 */
fun String?.add(field: Int, amount: Int): String? {
    val date = toDate(DAY_FORMAT) ?: return null
    val calendar = Calendar.getInstance().apply {
        time = date
        add(field, amount)
    }
    return calendar.time.toString(DAY_FORMAT)
}

private const val DAY_FORMAT = "yyyy-MM-dd"
