/*
 * Models one node of a tree of material columns, with an id, a name, an int type, a list of
 * MaterialsCutContent items and child columns of this same class. The plain setters and getters do
 * no checks, so any field stays null or zero until it is set. Equality, hashing and the text form
 * use the id, name, type and contents but leave children out, so columns with different subtrees
 * still compare equal.
 */
package com.huawei.hms.audioeditor.sdk.materials.bean;

import java.util.List;
import java.util.Objects;

/**
 * MaterialsCutColumn Class
 *
 */
public class MaterialsCutColumn {
    private String columnId;

    private String columnName;

    private List<MaterialsCutContent> contents;

    /**
     * Nested columns, each of which may hold its own contents and children; null until setChildren
     * is called.
     */
    private List<MaterialsCutColumn> children;

    private int type;

    /**
     * <p>getChildren</p>
     *
     * @return the children information.
     */
    public List<MaterialsCutColumn> getChildren() {
        return children;
    }

    /**
     * <p>getColumnId</p>
     *
     * @return the columnId information.
     */
    public String getColumnId() {
        return columnId;
    }

    /**
     * <p>getColumnName</p>
     *
     * @return the columnName information.
     */
    public String getColumnName() {
        return columnName;
    }

    /**
     * <p>getContents</p>
     *
     * @return the contents information.
     */
    public List<MaterialsCutContent> getContents() {
        return contents;
    }

    /**
     * <p>getType</p>
     *
     * @return the type information.
     */
    public int getType() {
        return type;
    }

    /**
     * <p>setChildren</p>
     *
     * @param children the children information.
     */
    public void setChildren(List<MaterialsCutColumn> children) {
        this.children = children;
    }

    /**
     * <p>setColumnId</p>
     *
     * @param columnId the columnId information.
     */
    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    /**
     * <p>setColumnName</p>
     *
     * @param columnName the columnName information.
     */
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * <p>setContents</p>
     *
     * @param contents the contents information.
     */
    public void setContents(List<MaterialsCutContent> contents) {
        this.contents = contents;
    }

    /**
     * <p>setType</p>
     *
     * @param type the type information.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The children label is always followed by an empty string, so nested columns never
        // appear, while contents prints through each item's own toString.
        return "MaterialsCutColumn{"
            + "columnId='"
            + columnId
            + '\''
            + ", columnName='"
            + columnName
            + '\''
            + ", contents="
            + contents
            + ", children="
            + ""
            + ", type="
            + type
            + '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes instead of using instanceof means a subclass instance never
        // equals a plain column.
        if (obj == null || MaterialsCutColumn.class != obj.getClass()) {
            return false;
        }
        MaterialsCutColumn cutColumn = (MaterialsCutColumn) obj;
        // contents uses List equality, so order matters and items are matched with
        // MaterialsCutContent.equals; a null list equals only null.
        return Objects.equals(this.type, cutColumn.type)
            && Objects.equals(this.columnId, cutColumn.columnId)
            && Objects.equals(this.columnName, cutColumn.columnName)
            && Objects.equals(this.contents, cutColumn.contents);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals checks, so equal columns get equal hashes.
        return Objects.hash(this.columnId, this.columnName, this.contents, this.type);
    }
}
