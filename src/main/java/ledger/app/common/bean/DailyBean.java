/*
 * One day's group of bills. The totals start as "0" rather than null, and items has no setter, so
 * callers add to the returned list itself, which starts empty.
 */
package ledger.app.common.bean;

import java.util.ArrayList;
import java.util.List;

/** The bills of one day with the day's totals. */
public class DailyBean {
    private long id;
    private String date;
    private String income = "0";
    private String expenditure = "0";
    private List<BillItemBean> items = new ArrayList<>();

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getIncome() { return income; }
    public void setIncome(String income) { this.income = income; }
    public String getExpenditure() { return expenditure; }
    public void setExpenditure(String expenditure) { this.expenditure = expenditure; }
    /**
     * Returns the live list, not a copy.
     */
    public List<BillItemBean> getItems() { return items; }
}
