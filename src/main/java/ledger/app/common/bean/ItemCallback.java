/*
 * A Serializable bill record, so it can travel as an intent extra. Unlike BillItemBean, it keeps
 * the amount as BigDecimal and the type as the int payType.
 */
package ledger.app.common.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/** A bill as it is handed back to the screen that opened the editor. */
public class ItemCallback implements Serializable {
    private long id;
    /**
     * BigDecimal keeps decimal amounts exact, so 0.1 plus 0.2 sums to exactly 0.3.
     */
    private BigDecimal amount;
    private String date;
    private int payType;
    private String category;
    private String note;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public BigDecimal getAmount() { return amount; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getPayType() { return payType; }
    public void setPayType(int payType) { this.payType = payType; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
}
