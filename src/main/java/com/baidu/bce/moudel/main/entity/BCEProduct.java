/*
 * Serializable product entry that can be sorted and shown as a multi-item adapter row. Sorting
 * through compareTo puts the lower order first and breaks ties by serviceDisplayName in
 * alphabetical order. getItemType always returns 0, so every product reports the same item type.
 */
package com.baidu.bce.moudel.main.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class BCEProduct implements Comparable<BCEProduct>,
        MultiItemEntity, Serializable {
    /**
     * Starts true, unlike the other flags, so a product counts as having a policy until
     * setHasPolicy(false) is called.
     */
    private boolean hasPolicy = true;
    /**
     * 是否已激活
     */
    private boolean activated;
    /**
     * 服务类型
     */
    private String serviceType;
    /**
     * 服务产品的图标
     */
    private String icon;
    /**
     * 服务产品的描述
     */
    private String description;
    /**
     * 服务显示名称
     */
    private String serviceDisplayName;
    /**
     * product url
     */
    private String url;

    /**
     * Primary sort key in compareTo; smaller values sort first.
     */
    private int order;

    /**
     * Neither constructor sets this, so it starts false until setSelected is called.
     */
    private boolean selected;

    /**
     * Leaves every field at its default, so serviceDisplayName is null and order is 0 until the
     * setters run. Set the name before sorting such instances against others of equal order.
     */
    public BCEProduct() {
    }

    public BCEProduct(String serviceType, String icon, String description,
                      String serviceDisplayName, String url,
                      boolean activated, int order) {
        this.serviceType = serviceType;
        this.icon = icon;
        this.description = description;
        this.serviceDisplayName = serviceDisplayName;
        this.url = url;
        this.activated = activated;
        this.order = order;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getOrder() {
        return order;
    }

    public String getServiceDisplayName() {
        return serviceDisplayName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isHasPolicy() {
        return hasPolicy;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasPolicy(boolean hasPolicy) {
        this.hasPolicy = hasPolicy;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setServiceDisplayName(String serviceDisplayName) {
        this.serviceDisplayName = serviceDisplayName;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int compareTo(BCEProduct another) {
        // Example: orders 2 and 5 give -1 and 5 and 2 give 1; with equal orders 3 and 3 the result
        // comes from String.compareTo on the names, so "BOS" sorts before "CDN".
        if (another != null) {
            // 先根据 order 升序, 再根据 serviceDisplayName 升序
            if (order > another.order) {
                return 1;
            } else if (order < another.order) {
                return -1;
            } else {
                // On an order tie both display names must be non-null, since String.compareTo
                // dereferences both the receiver and the argument.
                return serviceDisplayName.compareTo(another.serviceDisplayName);
            }
        } else {
            // 为空时排在后面
            return -1;
        }
    }

    /**
     * Constant item type shared by all instances.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
