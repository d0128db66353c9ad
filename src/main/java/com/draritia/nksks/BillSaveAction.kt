/*
 * Saves the bill being entered or edited on the activity held by the listener, reading the amount,
 * date, category and note from its views and updating the month-grouped bill list held in
 * BillCache under "billInfoList". New bills only resolve or create the month group for the chosen
 * date and expose it through the activity's currentDaily before finishing. Edits locate the
 * original item by searchKey, dailyId and itemId, then either adjust it and its day and month
 * totals in place or, when the date changed, remove it and resolve the group for the new month. An
 * edit ends by writing the cache back and returning an ItemCallback to the caller with result code
 * 100.
 */
package com.draritia.nksks

import android.widget.TextView
import com.bc.scan.shuwan.R
import com.draritia.nksks.vijsjs.RemarksEditText
import com.umeng.analytics.MobclickAgent
import java.math.BigDecimal
import ledger.app.common.bean.ExtendedCallback
import ledger.app.common.bean.FlagCallback
import ledger.app.common.bean.ItemCallback
import ledger.app.common.cache.BillCache
import core.widget.common.Toaster

/**
 * Implements a no-argument function type, so an instance can be passed wherever a plain () -> Unit
 * callback is expected; each call runs one save attempt.
 */
class BillSaveAction(
    private val listener: BillEditClickListener,
) : () -> Unit {

    override fun invoke()
    {
        save()
    }


    /**
     * Exits early in three cases: a pending "=" on the finish button, a zero or negative amount,
     * and an edit with no cached list.
     */
    private fun save () {
        val tvFinish = listener.activity.findViewById<TextView>(R.id.tv_finish)
        // While the finish button reads "=", a press only calls clearInput and relabels the button
        // "完成" (done), without saving anything.
        if (tvFinish.text == "=") {
            listener.activity.clearInput()
            val finishText = listener.activity.findViewById<TextView>(R.id.tv_finish)
            finishText.text = "完成"
            return
        }
        MobclickAgent.onEvent(listener.activity, "appendBill")
        val tvAmount = listener.activity.findViewById<TextView>(R.id.tv_amount)
        // Rejects only these literal zero spellings and any text containing a minus sign, showing
        // a toast that the amount must be greater than 0.
        if (tvAmount.text.toString() == "0" ||
            tvAmount.text.toString() == "0.0" ||
            tvAmount.text.toString() == "0.00" ||
            tvAmount.text.toString() == "0." ||
            tvAmount.text.contains("-")) {
            Toaster.show("输入金额必须大于0~")
            return
        }
        var billInfoList = BillCache.getCache().get("billInfoList")
        val date = listener.activity.date
        // Takes the first seven characters of the date as the month key, so a "yyyy-MM-dd" date
        // gives "yyyy-MM"; a null date throws here.
        val yearMonth = date!!.substring(0, 7)
        var monthDaily: ExtendedCallback? = null
        // billType 1 is the add path; any other value falls through to the edit branch below.
        if (listener.activity.billType == 1) {//添加账单进来
            if (billInfoList != null) {
                // The cast lets the following loop treat the cached value as a mutable list of
                // FlagCallback groups.
                billInfoList as MutableList<FlagCallback>
            } else {
                billInfoList = mutableListOf()
            }
            // If several groups share the month, the last match becomes currentDaily.
            for (bill in billInfoList!!) {
                if (bill.month == yearMonth) {
                    monthDaily = bill.daily
                    listener.activity.currentDaily = monthDaily!!
                }
            }
            // No group exists for this month yet. It goes before the first entry that isNewerMonth
            // matches, or is appended, so the list order depends on that check.
            if (monthDaily == null) {
                val newBill = FlagCallback()
                newBill.month = yearMonth
                monthDaily = ExtendedCallback()
                listener.activity.currentDaily = monthDaily
                newBill.daily = monthDaily
                if (billInfoList!!.size > 0) {
                    var index = 0
                    var have = false
                    for (bill in billInfoList!!) {
                        if (listener.activity.isNewerMonth(yearMonth, bill.month)) {
                            have = true
                            break
                        }
                        index++
                    }
                    if (have) {
                        billInfoList!!.add(index, newBill)
                    } else {
                        billInfoList!!.add(newBill)
                    }
                } else {
                    billInfoList!!.add(newBill)
                }
            }
            // Stores the list back even when it was newly created, so the next read of
            // "billInfoList" finds it.
            BillCache.getCache().put("billInfoList", billInfoList)
            listener.activity.finish()
            return
        }
        //编辑
        if (billInfoList != null) {
            var needDel = false
            // Re-reads the same cache key.
            billInfoList = BillCache.getCache().get("billInfoList")
            if (billInfoList != null) {
                var isUpdate = false
                for (bill in billInfoList!!) {
                    // searchKey selects the group of the item's original month; isUpdate stops
                    // further matches once the item has been handled.
                    if (listener.activity.searchKey.equals(bill.month) && !isUpdate
                    ) {
                        monthDaily = bill.daily!!
                        for (daily in monthDaily.getList()) {
                            if (daily.getId() == listener.activity.dailyId &&
                                !isUpdate
                            ) {
                                for (item in daily.getItems()) {
                                    if (item.getId() == listener.activity.itemId && !isUpdate) {
                                        // Same date means the item stays in its day, so only the
                                        // totals and fields are rewritten; a changed date moves it
                                        // out.
                                        if (listener.activity.originalDate.equals(listener.activity.date)
                                        ) {
                                            val amount = listener.activity
                                                .findViewById<TextView>(R.id.tv_amount).text.toString()
                                            // Throws if the amount text is not a valid decimal.
                                            val number = BigDecimal(amount)
                                            val num = number.toString()
                                            if (item.getType() == "收入") {
                                                // Replaces the old amount with the new one in both
                                                // the day and month totals; for example a day income
                                                // of 100 with the item moving from 30 to 45 becomes
                                                // 100 - 30 + 45 = 115.
                                                daily.setIncome(BigDecimal(daily.getIncome()).subtract(BigDecimal(item.getAmount())).add(BigDecimal(num)).toString())
                                                monthDaily.setIncome(BigDecimal(monthDaily.getIncome()).subtract(BigDecimal(item.getAmount())).add(BigDecimal(num)).toString())
                                            } else {
                                                daily.setExpenditure(BigDecimal(daily.getExpenditure()).subtract(BigDecimal(item.getAmount())).add(BigDecimal(num)).toString())
                                                monthDaily.setExpenditure(BigDecimal(monthDaily.getExpenditure()).subtract(BigDecimal(item.getAmount())).add(BigDecimal(num)).toString())
                                            }
                                            //修改后的数据
                                            item.setAmount(BigDecimal(listener.activity
                                                .findViewById<TextView>(R.id.tv_amount).text.toString()).toString())
                                            item.setDate(listener.activity.date as String)
                                            item.setCategoryId(listener.activity.payType.toString())
                                            item.setCategory(listener.activity.category)
                                            item.setNote(listener.activity
                                                .findViewById<RemarksEditText>(R.id.et_remarks).text.toString())
                                        } else {//修改了时间，去掉原来的数据
                                            if (item.getType() == "收入") {
                                                // Takes the item's amount out of the day and month
                                                // totals before the item itself is removed.
                                                daily.setIncome(BigDecimal(daily.getIncome()).subtract(BigDecimal(item.getAmount())).toString())
                                                monthDaily.setIncome(BigDecimal(monthDaily.getIncome()).subtract(BigDecimal(item.getAmount())).toString())
                                            } else {
                                                daily.setExpenditure(BigDecimal(daily.getExpenditure()).subtract(BigDecimal(item.getAmount())).toString())
                                                monthDaily.setExpenditure(BigDecimal(monthDaily.getExpenditure()).subtract(BigDecimal(item.getAmount())).toString())
                                            }
                                            daily.getItems().remove(item)
                                            // A day left without items is dropped from its month's
                                            // list.
                                            if (daily.getItems().size == 0) {
                                                monthDaily.getList().remove(daily)
                                            }
                                            needDel = true
                                        }
                                        isUpdate = true
                                        // Leaves the item loop at once, since the items list may
                                        // just have been changed.
                                        break
                                    }
                                }
                                // the daily list may have been changed, stop iterating it
                                if (needDel) {
                                    isUpdate = true
                                    break
                                }
                            }
                        }
                    }
                }
                // Uses yearMonth from the new date, so the item's destination month group is found
                // or created and published as currentDaily, in the same way as the add path.
                if (needDel) {
                    monthDaily = null
                    for (bill in billInfoList!!) {
                        if (bill.month == yearMonth) {//已经有該条消费时间数据了
                            monthDaily = bill.daily
                            listener.activity.currentDaily = monthDaily!!
                        }
                    }
                    if (monthDaily == null) {
                        val newBill = FlagCallback()
                        newBill.month = yearMonth
                        monthDaily = ExtendedCallback()
                        listener.activity.currentDaily = monthDaily
                        newBill.daily = monthDaily
                        if (billInfoList!!.size > 0) {
                            var index = 0
                            var have = false
                            for (bill in billInfoList!!) {
                                if (listener.activity.isNewerMonth(yearMonth, bill.month)) {
                                    have = true
                                    break
                                }
                                index++
                            }
                            if (have) {
                                billInfoList!!.add(index, newBill)
                            } else {
                                billInfoList!!.add(newBill)
                            }
                        } else {
                            billInfoList!!.add(newBill)
                        }
                    }
                }
                // Removes at most one empty month group per save; the break avoids continuing
                // iteration over a list that was just modified.
                for (bill in billInfoList!!) {
                    if (bill.daily!!.getList() != null) {
                        if (bill.daily!!.getList()!!.size <= 0) {
                            billInfoList!!.remove(bill)
                            break
                        }
                    }
                }
                BillCache.getCache().put("billInfoList", billInfoList)
                // Builds the edited item from the current view values for the caller.
                val singleBillBean = ItemCallback()
                singleBillBean.setAmount(BigDecimal(listener.activity.findViewById<TextView>(R.id.tv_amount).text.toString()))
                singleBillBean.setDate(listener.activity.date)
                singleBillBean.setPayType(listener.activity.payType)
                singleBillBean.setCategory(listener.activity.category)
                singleBillBean.setNote(listener.activity
                    .findViewById<RemarksEditText>(R.id.et_remarks).text
                    .toString())
                singleBillBean.setId(listener.activity.itemId)
                Toaster.show("修改成功")
                listener.activity.intent.putExtra("singleBillBean", singleBillBean)
                // The caller receives the edited item as the "singleBillBean" extra, with result
                // code 100.
                listener.activity.setResult(100, listener.activity.intent)
                listener.activity.finish()
            }
        }

    }
}
