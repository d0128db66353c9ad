/*
 * A plain holder for one bill, with getters and setters. Amount and date are kept as text, so any
 * parsing or summing happens in the code that reads them. categoryId and category are separate
 * fields, each set on its own.
 */
package ledger.app.common.bean;

/** One bill; type is 收入 (income) or 支出 (expenditure). */
public class BillItemBean {
    /**
     * id is a primitive long, so a new bean has 0.
     */
    private long id;
    private String type;
    private String amount;
    private String date;
    private String categoryId;
    private String category;
    private String note;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
}
