/*
 * Holds one saved record as plain fields with getters and setters, and is Serializable so it can
 * be passed whole. Ten fields match the table's columns, while bucketName and sortKey exist only
 * in memory. selected and disabled are transient, so Java serialisation leaves them false on the
 * copy it reads back.
 */
package app.db.bean;

import java.io.Serializable;

/**
 * A saved file: one row of the photo table. images holds a JSON list of page paths; children a JSON
 * list of nested records (the contents of a folder). selected and disabled are list state only.
 */
public class PhotoDaoBean implements Serializable {
    /**
     * Stays 0 until the repository copies in the row id on insert. updates and deletes then match
     * rows on this value.
     */
    private int id;
    private String name;
    /**
     * The repository lists records by this value, largest first.
     */
    private long time;
    private int type;
    private int count;
    /**
     * Saved in the table as the integer 1 or 0.
     */
    private boolean flag;
    private String text;
    private String images;
    private String children;
    private String path;
    private String bucketName;
    private String sortKey;
    private transient boolean selected;
    private transient boolean disabled;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public boolean getFlag() { return flag; }
    public void setFlag(boolean flag) { this.flag = flag; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getImages() { return images; }
    public void setImages(String images) { this.images = images; }
    public String getChildren() { return children; }
    public void setChildren(String children) { this.children = children; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getBucketName() { return bucketName; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    public String getSortKey() { return sortKey; }
    public void setSortKey(String sortKey) { this.sortKey = sortKey; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isDisabled() { return disabled; }
    public void setDisabled(boolean disabled) { this.disabled = disabled; }

    /** Replaces the nested records. */
    public void updateJson(String children) { this.children = children; }
}
