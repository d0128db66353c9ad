/*
 * A screen that reads a bill's details from its extras, lets the user change date, amount and
 * note, and files the bill when a month is assigned. Assigning currentDaily is what files it: the
 * setter calls addBill. addBill finds or creates the day entry in that month, appends a new item
 * and adds the amount to both totals. Only the given month object is changed, and only in memory.
 */
package com.draritia.nksks

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bc.scan.shuwan.R
import com.draritia.nksks.vijsjs.RemarksEditText
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ledger.app.common.bean.BillItemBean
import ledger.app.common.bean.DailyBean
import ledger.app.common.bean.ExtendedCallback

/**
 * Adds (billType 1) or edits a bill. Extras: date (yyyy-MM-dd), billType, type (收入 or 支出), amount,
 * note, category, payType (the category's id) and, for an edit, searchKey (yyyy-MM), dailyId and itemId.
 */
class BillEditActivity : AppCompatActivity() {

    var date: String? = null
    var billType = 1
    var type = "支出"
    var searchKey: String? = null
    var dailyId = 0L
    var itemId = 0L
    /** The date the bill had when the editor opened. */
    var originalDate: String? = null
    var payType = 0
    var category: String? = null

    /** The month the bill is saved in; taking one files the bill under its day there. */
    var currentDaily: ExtendedCallback? = null
        set(value) {
            field = value
            // Assigning null does nothing more. Each non-null assignment adds the bill again, so
            // assigning the same month twice files it twice.
            value?.let { addBill(it) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_edit)
        date = intent.getStringExtra("date") ?: SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        originalDate = date
        billType = intent.getIntExtra("billType", 1)
        type = intent.getStringExtra("type") ?: type
        searchKey = intent.getStringExtra("searchKey")
        dailyId = intent.getLongExtra("dailyId", 0)
        itemId = intent.getLongExtra("itemId", 0)
        payType = intent.getIntExtra("payType", 0)
        category = intent.getStringExtra("category")
        // The amount is shown only when it was given, and addBill later parses whatever tv_amount
        // holds.
        intent.getStringExtra("amount")?.let { findViewById<TextView>(R.id.tv_amount).text = it }
        findViewById<RemarksEditText>(R.id.et_remarks).setText(intent.getStringExtra("note"))
        findViewById<TextView>(R.id.tv_finish).setOnClickListener(BillEditClickListener(this))
        findViewById<TextView>(R.id.tv_date).text = date
        findViewById<TextView>(R.id.tv_date).setOnClickListener { pickDate() }
    }

    /** Android's date picker; the picked day becomes [date]. */
    private fun pickDate() {
        // The picker counts months from 0. So the month is lowered by one going in and raised by
        // one coming back: March is 3 in the string and 2 in the picker.
        val (year, month, day) = date!!.split("-").map { it.toInt() }
        DatePickerDialog(this, { _, y, m, d ->
            date = String.format(Locale.CHINA, "%04d-%02d-%02d", y, m + 1, d)
            findViewById<TextView>(R.id.tv_date).text = date
        }, year, month - 1, day).show()
    }

    fun clearInput() {
        findViewById<TextView>(R.id.tv_amount).text = "0"
    }

    /** True when the month [yearMonth] comes before [month] in the list, which runs newest first. */
    fun isNewerMonth(yearMonth: String, month: String?) = month != null && yearMonth > month

    private fun addBill(month: ExtendedCallback) {
        // Text that is not a plain number, such as an empty field, makes BigDecimal throw.
        val amount = BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())
        // A missing day is created with a millisecond-time id and added. The list is then
        // re-sorted newest first, which works because the dates are zero-padded strings.
        val day = month.list.firstOrNull { it.date == date } ?: DailyBean().also {
            it.id = System.currentTimeMillis()
            it.date = date
            month.list.add(it)
            month.list.sortByDescending { d -> d.date }
        }
        day.items.add(BillItemBean().also {
            it.id = if (billType == 1) System.currentTimeMillis() else itemId
            it.type = type
            it.amount = amount.toString()
            it.date = date
            it.categoryId = payType.toString()
            it.category = category
            it.note = findViewById<RemarksEditText>(R.id.et_remarks).text.toString()
        })
        // Only the exact text 收入 counts as income. Every other type adds to expenditure.
        if (type == "收入") {
            // Totals are kept as decimal strings and BigDecimal adds them exactly: "12.50" plus
            // 3.25 gives "15.75".
            day.income = BigDecimal(day.income).add(amount).toString()
            month.income = BigDecimal(month.income).add(amount).toString()
        } else {
            day.expenditure = BigDecimal(day.expenditure).add(amount).toString()
            month.expenditure = BigDecimal(month.expenditure).add(amount).toString()
        }
    }
}
