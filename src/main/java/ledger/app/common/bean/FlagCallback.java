/*
 * Pairs a month key with its day groups, and daily stays null until set. BillCache stores lists of
 * these as JSON.
 */
package ledger.app.common.bean;

/** The bills of one month: its key (yyyy-MM) and its days. */
public class FlagCallback {
    private String month;
    private ExtendedCallback daily;

    public String getMonth() { return month; }
    public void setMonth(String month) { this.month = month; }
    public ExtendedCallback getDaily() { return daily; }
    public void setDaily(ExtendedCallback daily) { this.daily = daily; }
}
