/*
 * Drives the bill editor screen under Robolectric and checks what it saves in BillCache under
 * billInfoList: months, each holding daily groups of bill items with running income and
 * expenditure totals. Each test opens the editor with editor(), may change fields on the screen,
 * taps finish with finishTap() and reads the cache back with months(). The editing tests seed the
 * cache first with storedBill(), whose ids 3 and 7 are the dailyId and itemId extras they pass.
 */
package com.bc.scan.shuwan

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.draritia.nksks.BillEditActivity
import ledger.app.common.bean.BillItemBean
import ledger.app.common.bean.DailyBean
import ledger.app.common.bean.ExtendedCallback
import ledger.app.common.bean.FlagCallback
import ledger.app.common.bean.ItemCallback
import ledger.app.common.cache.BillCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LedgerTest : AppTest() {

    /**
     * The default date and amount go in first, so a date extra replaces 2026-12-16. Int and Long
     * extras keep their type, as billType and the Long ids need; any other value is passed as its
     * string.
     */
    private fun editor(amount: String, vararg extras: Pair<String, Any>): BillEditActivity {
        val intent = Intent(app, BillEditActivity::class.java).putExtra("date", "2026-12-16").putExtra("amount", amount)
        extras.forEach { (key, value) -> if (value is Int) intent.putExtra(key, value) else if (value is Long) intent.putExtra(key, value) else intent.putExtra(key, value.toString()) }
        return Robolectric.buildActivity(BillEditActivity::class.java, intent).setup().get()
    }

    private fun BillEditActivity.finishTap() = findViewById<TextView>(R.id.tv_finish).performClick()

    /**
     * Null means nothing has been saved yet.
     */
    private fun months() = BillCache.getCache().get("billInfoList")

    @Test
    fun equalsSignOnlyClearsTheInput() {
        val activity = editor("1+2")
        // While the button reads =, a tap is expected to reset the amount to 0 and restore the
        // label, without saving or closing.
        activity.findViewById<TextView>(R.id.tv_finish).text = "="
        activity.finishTap()
        assertEquals("完成", activity.findViewById<TextView>(R.id.tv_finish).text.toString())
        assertEquals("0", activity.findViewById<TextView>(R.id.tv_amount).text.toString())
        assertNull(months())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun zeroAndNegativeAmountsAreRefused() {
        // Every form of zero is refused, even 0. with a trailing point.
        for (amount in listOf("0", "0.0", "0.00", "0.", "-5")) {
            editor(amount).finishTap()
            assertEquals("输入金额必须大于0~", toast())
        }
        assertNull(months())
    }

    @Test
    fun anAddedBillLandsInItsDayAndRaisesBothTotals() {
        val first = editor("0")
        // The typed text replaces the 0 from the intent, so the editor must read the field at tap
        // time.
        first.findViewById<EditText>(R.id.tv_amount).setText("12.5")
        first.finishTap()
        assertTrue(first.isFinishing)
        // The first bill had no type extra, yet it counts toward expenditure along with this one.
        editor("7.5", "type" to "支出").finishTap()
        editor("100", "type" to "收入", "date" to "2026-11-02").finishTap()
        val months = months()!!
        assertEquals(listOf("2026-12", "2026-11"), months.map { it.month })
        val december = months[0].daily!!
        val day = december.list.single()
        assertEquals("2026-12-16", day.date)
        assertEquals(listOf("12.5", "7.5"), day.items.map { it.amount })
        // Totals are compared as strings: 12.5 + 7.5 is expected as 20.0, while a lone 100 of
        // income stays 100.
        assertEquals("20.0", day.expenditure)
        assertEquals("20.0", december.expenditure)
        assertEquals("100", months[1].daily!!.income)
    }

    /**
     * The day and month income of 100 is larger than the item's 30, so the expected totals show
     * whether an edit moves them by a difference or recomputes them from the items. The cached
     * list is returned so that a test can extend it.
     */
    private fun storedBill(): List<FlagCallback> {
        val item = BillItemBean().apply { id = 7; type = "收入"; amount = "30"; date = "2026-12-16" }
        val day = DailyBean().apply { id = 3; date = "2026-12-16"; income = "100"; items.add(item) }
        val month = FlagCallback().apply { month = "2026-12"; daily = ExtendedCallback().apply { income = "100"; list.add(day) } }
        BillCache.getCache().put("billInfoList", listOf(month))
        return listOf(month)
    }

    @Test
    fun editingOnTheSameDateChangesTheItemAndTotalsByTheDifference() {
        storedBill()
        val activity = editor("50", "billType" to 2, "searchKey" to "2026-12", "dailyId" to 3L, "itemId" to 7L, "category" to "工资")
        activity.findViewById<TextView>(R.id.et_remarks).text = "奖金"
        activity.finishTap()
        val day = months()!!.single().daily!!.list.single()
        val item = day.items.single()
        assertEquals(listOf("50", "工资", "奖金"), listOf(item.amount, item.category, item.note))
        // 100 + (50 - 30) = 120, on both the day and the month.
        assertEquals("120", day.income)
        assertEquals("120", months()!!.single().daily!!.income)
        assertEquals(100, shadowOf(activity).resultCode)
        val sent = shadowOf(activity).resultIntent.getSerializableExtra("singleBillBean") as ItemCallback
        assertEquals(7L, sent.id)
        assertEquals("50", sent.amount.toString())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun editingTheDateMovesTheBillAndDropsTheEmptyMonth() {
        storedBill()
        val activity = editor("30", "billType" to 2, "searchKey" to "2026-12", "dailyId" to 3L, "itemId" to 7L, "type" to "收入")
        activity.date = "2027-01-05"
        activity.finishTap()
        val months = months()!!
        // December is gone although 100 - 30 would leave 70 of income, so a month is dropped once
        // its items are gone, not by its total.
        assertEquals(listOf("2027-01"), months.map { it.month })
        assertEquals("30", months.single().daily!!.income)
        assertEquals(7L, months.single().daily!!.list.single().items.single().id)
    }

    @Test
    fun aDatePickedOnTheScreenMovesTheBillAndLowersTheOldDay() {
        val stored = storedBill()
        // A second item keeps the old day alive after the move.
        stored[0].daily!!.list[0].items.add(BillItemBean().apply { id = 8; type = "收入"; amount = "70"; date = "2026-12-16" })
        BillCache.getCache().put("billInfoList", stored)
        val activity = editor("30", "billType" to 2, "searchKey" to "2026-12", "dailyId" to 3L, "itemId" to 7L, "type" to "收入")
        activity.findViewById<TextView>(R.id.tv_date).performClick()
        val picker = dialog() as DatePickerDialog
        // DatePicker months count from 0, so 0 is January.
        picker.updateDate(2027, 0, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("2027-01-05", activity.findViewById<TextView>(R.id.tv_date).text.toString())
        activity.finishTap()
        val months = months()!!
        assertEquals(listOf("2027-01", "2026-12"), months.map { it.month })
        assertEquals("2027-01-05", months[0].daily!!.list.single().date)
        assertEquals("30", months[0].daily!!.income)
        // 100 - 30 leaves 70 on both.
        assertEquals(listOf("70", "70"), listOf(months[1].daily!!.income, months[1].daily!!.list.single().income))
    }
}
