/*
 * A month-level group shaped like DailyBean. The totals default to "0", and the day list starts
 * empty and is changed in place through getList.
 */
package ledger.app.common.bean;

import java.util.ArrayList;
import java.util.List;

/** The days of a month with the month's totals. */
public class ExtendedCallback {
    private String income = "0";
    private String expenditure = "0";
    private List<DailyBean> list = new ArrayList<>();

    public String getIncome() { return income; }
    public void setIncome(String income) { this.income = income; }
    public String getExpenditure() { return expenditure; }
    public void setExpenditure(String expenditure) { this.expenditure = expenditure; }
    public List<DailyBean> getList() { return list; }
}
