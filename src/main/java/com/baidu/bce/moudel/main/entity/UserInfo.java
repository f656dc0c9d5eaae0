/*
 * Describes a user: a userid, an activeService string and a list of Service entries. Each Service
 * carries display, category, URL, billing, region and badge settings for one product. Everything
 * is stored and returned as set, and the class never links activeService to a Service entry or to
 * any isActive flag. The helper types ChargeType and ExtraProperties are private, so only
 * UserInfo's code can name them, even though Service's public getters return them.
 */
package com.baidu.bce.moudel.main.entity;

import java.util.List;

public class UserInfo {

    /**
     * Plain string with no lookup against the names or products in services, so it may name a
     * service that is absent from the list.
     */
    private String activeService;
    /**
     * The setter keeps the list object by reference and the getter returns it as-is, so changes
     * made through either reference show in both. It is null until set.
     */
    private List<Service> services;
    /**
     * Stored as a string, with no format or emptiness check.
     */
    private String userid;

    public String getActiveService() {
        return activeService;
    }

    public List<Service> getServices() {
        return services;
    }

    public String getUserid() {
        return userid;
    }

    public void setActiveService(String activeService) {
        this.activeService = activeService;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Billing options of a service: only a list of prepay strings, which stays null when never
     * set.
     */
    private static class ChargeType {
        private List<String> prepay;

        public List<String> getPrepay() {
            return prepay;
        }

        public void setPrepay(List<String> prepay) {
            this.prepay = prepay;
        }
    }

    /**
     * Extra service settings: only an orderDetail string, stored without parsing.
     */
    private static class ExtraProperties {
        private String orderDetail;

        public String getOrderDetail() {
            return orderDetail;
        }

        public void setOrderDetail(String orderDetail) {
            this.orderDetail = orderDetail;
        }
    }

    /**
     * Public entry for one product. Its primitive fields read 0 or false until set, and its
     * reference fields read null.
     */
    public static class Service {
        private String abbr;
        private String category;
        private String categoryDesc;
        /**
         * Plain ints that read 0 until set; nothing in this class orders or groups services by
         * them.
         */
        private int categoryIndex;
        private int categoryInnerIndex;
        /**
         * Typed with the private ChargeType, so code outside UserInfo can hold the result only as
         * a wider type such as Object.
         */
        private ChargeType chargeType;
        private String createUrl;
        private String description;
        private boolean enableBadge;
        /**
         * Kept as a string with no date parsing, and separate from the enableBadge flag; setting
         * one does not change the other.
         */
        private String enableBadgeTime;
        private boolean enableCommonCoupon;
        /**
         * Primitive flag that reads false until set; no whitelist contents are held here.
         */
        private boolean enableWhitelist;
        private ExtraProperties extraProperties;
        private String icon;
        /**
         * The field is named isActive, but its accessors are isActive() and setActive(boolean).
         * The bean property name taken from the accessors is therefore active, while the field's
         * own name is isActive. Tools that match by field name and tools that match by accessor
         * name see different keys.
         */
        private boolean isActive;
        private String listUrl;
        /**
         * Stored as a double, so decimal amounts are binary approximations. No rounding or minimum
         * check happens here.
         */
        private double minPurchaseBalance;
        private String name;
        private String portalIcon;
        private String portalUrl;
        private String product;
        /**
         * List of region strings kept by reference from the setter. It is null until set, and an
         * empty list stays empty.
         */
        private List<String> region;
        private String serviceDisplayName;
        private String serviceType;
        private String showName;
        private String showUrl;
        /**
         * Plain int with no range check; any value passed to setSiteType is kept.
         */
        private int siteType;
        /**
         * StatApiPath, statApiType and statSpecName are three independent strings, and nothing
         * checks that they are set together.
         */
        private String statApiPath;
        private String statApiType;
        private String statSpecName;
        private String sysType;
        private String title;
        private String unit;

        public String getAbbr() {
            return abbr;
        }

        public String getCategory() {
            return category;
        }

        public String getCategoryDesc() {
            return categoryDesc;
        }

        public int getCategoryIndex() {
            return categoryIndex;
        }

        public int getCategoryInnerIndex() {
            return categoryInnerIndex;
        }

        public ChargeType getChargeType() {
            return chargeType;
        }

        public String getCreateUrl() {
            return createUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getEnableBadgeTime() {
            return enableBadgeTime;
        }

        public ExtraProperties getExtraProperties() {
            return extraProperties;
        }

        public String getIcon() {
            return icon;
        }

        public String getListUrl() {
            return listUrl;
        }

        public double getMinPurchaseBalance() {
            return minPurchaseBalance;
        }

        public String getName() {
            return name;
        }

        public String getPortalIcon() {
            return portalIcon;
        }

        public String getPortalUrl() {
            return portalUrl;
        }

        public String getProduct() {
            return product;
        }

        public List<String> getRegion() {
            return region;
        }

        public String getServiceDisplayName() {
            return serviceDisplayName;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getShowName() {
            return showName;
        }

        public String getShowUrl() {
            return showUrl;
        }

        public int getSiteType() {
            return siteType;
        }

        public String getStatApiPath() {
            return statApiPath;
        }

        public String getStatApiType() {
            return statApiType;
        }

        public String getStatSpecName() {
            return statSpecName;
        }

        public String getSysType() {
            return sysType;
        }

        public String getTitle() {
            return title;
        }

        public String getUnit() {
            return unit;
        }

        public boolean isActive() {
            return isActive;
        }

        public boolean isEnableBadge() {
            return enableBadge;
        }

        public boolean isEnableCommonCoupon() {
            return enableCommonCoupon;
        }

        public boolean isEnableWhitelist() {
            return enableWhitelist;
        }

        public void setAbbr(String abbr) {
            this.abbr = abbr;
        }

        /**
         * Assigns to isActive even though the parameter is named active, which keeps the field and
         * the isActive() getter in step.
         */
        public void setActive(boolean active) {
            isActive = active;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCategoryDesc(String categoryDesc) {
            this.categoryDesc = categoryDesc;
        }

        public void setCategoryIndex(int categoryIndex) {
            this.categoryIndex = categoryIndex;
        }

        public void setCategoryInnerIndex(int categoryInnerIndex) {
            this.categoryInnerIndex = categoryInnerIndex;
        }

        public void setChargeType(ChargeType chargeType) {
            this.chargeType = chargeType;
        }

        public void setCreateUrl(String createUrl) {
            this.createUrl = createUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEnableBadge(boolean enableBadge) {
            this.enableBadge = enableBadge;
        }

        public void setEnableBadgeTime(String enableBadgeTime) {
            this.enableBadgeTime = enableBadgeTime;
        }

        public void setEnableCommonCoupon(boolean enableCommonCoupon) {
            this.enableCommonCoupon = enableCommonCoupon;
        }

        public void setEnableWhitelist(boolean enableWhitelist) {
            this.enableWhitelist = enableWhitelist;
        }

        public void setExtraProperties(ExtraProperties extraProperties) {
            this.extraProperties = extraProperties;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setListUrl(String listUrl) {
            this.listUrl = listUrl;
        }

        public void setMinPurchaseBalance(double minPurchaseBalance) {
            this.minPurchaseBalance = minPurchaseBalance;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPortalIcon(String portalIcon) {
            this.portalIcon = portalIcon;
        }

        public void setPortalUrl(String portalUrl) {
            this.portalUrl = portalUrl;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setRegion(List<String> region) {
            this.region = region;
        }

        public void setServiceDisplayName(String serviceDisplayName) {
            this.serviceDisplayName = serviceDisplayName;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public void setShowUrl(String showUrl) {
            this.showUrl = showUrl;
        }

        public void setSiteType(int siteType) {
            this.siteType = siteType;
        }

        public void setStatApiPath(String statApiPath) {
            this.statApiPath = statApiPath;
        }

        public void setStatApiType(String statApiType) {
            this.statApiType = statApiType;
        }

        public void setStatSpecName(String statSpecName) {
            this.statSpecName = statSpecName;
        }

        public void setSysType(String sysType) {
            this.sysType = sysType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
