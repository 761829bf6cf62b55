/*
 * Models one node of a category tree: each node holds its own id, its parent's id and a list of
 * child nodes of the same type, so a whole hierarchy nests through children. All values, including
 * level and permission, are kept as strings exactly as set, with no parsing or checks.
 */
package com.galvobex.android.tudelib.network.entity;

import java.util.List;

public class ClassifyInfoNew {

    private String id;// 分类ID
    private String parentId;// 父级分类ID
    private String typeName;// 分类名称
    private String icon;// 分类图标
    private String levelVal;// 层级
    private String type;// 类别
    private String haveRight;// 是否有权限
    /**
     * Null until set; a leaf may hold either null or an empty list, so code that walks the tree
     * must handle both.
     */
    private List<ClassifyInfoNew> children;// 子分类列表

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLevelVal() {
        return levelVal;
    }

    public void setLevelVal(String levelVal) {
        this.levelVal = levelVal;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHaveRight() {
        return haveRight;
    }

    public void setHaveRight(String haveRight) {
        this.haveRight = haveRight;
    }

    public List<ClassifyInfoNew> getChildren() {
        return children;
    }

    public void setChildren(List<ClassifyInfoNew> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        // Appending children calls the list's toString, which calls each child's toString in turn,
        // so one call prints the whole subtree and ends only if no node is its own descendant.
        return "ClassifyInfoNew{" +
                "id='" + id + '\'' +
                ", parentId='" + parentId + '\'' +
                ", typeName='" + typeName + '\'' +
                ", icon='" + icon + '\'' +
                ", levelVal='" + levelVal + '\'' +
                ", type='" + type + '\'' +
                ", haveRight='" + haveRight + '\'' +
                ", children=" + children +
                '}';
    }
}
