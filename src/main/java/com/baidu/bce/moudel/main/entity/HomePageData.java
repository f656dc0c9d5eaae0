/*
 * Home page content model: a showCampaigns flag plus four lists of banners, hot products,
 * campaigns and new features. Each list element is a nested static class of plain String fields
 * with getters and setters. The nested classes are static, so their instances exist without an
 * outer HomePageData. toString prints every top-level field and relies on each list's own
 * toString. The nested classes do not override toString, so their elements print as class name and
 * hash.
 */
package com.baidu.bce.moudel.main.entity;

import java.util.List;

public class HomePageData {
    /**
     * Independent of the campaigns list: a non-empty list can sit alongside false, and nothing
     * here keeps them consistent.
     */
    private boolean showCampaigns;
    private List<Banner> banner;
    private List<HotProduct> hotProducts;
    private List<Campaign> campaigns;
    private List<NewFeature> newFeature;

    public List<Banner> getBanner() {
        return banner;
    }

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    public List<HotProduct> getHotProducts() {
        return hotProducts;
    }

    public List<NewFeature> getNewFeature() {
        return newFeature;
    }

    public boolean isShowCampaigns() {
        return showCampaigns;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public void setCampaigns(List<Campaign> campaigns) {
        this.campaigns = campaigns;
    }

    public void setHotProducts(List<HotProduct> hotProducts) {
        this.hotProducts = hotProducts;
    }

    public void setNewFeature(List<NewFeature> newFeature) {
        this.newFeature = newFeature;
    }

    public void setShowCampaigns(boolean showCampaigns) {
        this.showCampaigns = showCampaigns;
    }

    /**
     * Example with nothing set: HomePageData{showCampaigns=false, banner=null, hotProducts=null,
     * campaigns=null, newFeature=null}.
     */
    @Override
    public String toString() {
        return "HomePageData{" +
                "showCampaigns=" + showCampaigns +
                ", banner=" + banner +
                ", hotProducts=" + hotProducts +
                ", campaigns=" + campaigns +
                ", newFeature=" + newFeature +
                "}";
    }

    /**
     * Banner entry holding cover, desc and url as unvalidated Strings, each null until set.
     */
    public static class Banner {
        private String cover;
        private String desc;
        private String url;

        public String getCover() {
            return cover;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Hot product entry with two separate links, detailUrl and manageUrl. Its serviceType and
     * serviceDisplayName fields share names with BCEProduct's, but no conversion between the two
     * types exists here.
     */
    public static class HotProduct {
        private String serviceType;
        private String icon;
        private String desc;
        private String serviceDisplayName;
        private String detailUrl;
        private String manageUrl;

        public String getDesc() {
            return desc;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getIcon() {
            return icon;
        }

        public String getManageUrl() {
            return manageUrl;
        }

        public String getServiceDisplayName() {
            return serviceDisplayName;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setManageUrl(String manageUrl) {
            this.manageUrl = manageUrl;
        }

        public void setServiceDisplayName(String serviceDisplayName) {
            this.serviceDisplayName = serviceDisplayName;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }
    }

    /**
     * Has the same three fields as Banner, declared in another order. The two are distinct types,
     * so a Banner list cannot hold Campaign elements or the reverse.
     */
    public static class Campaign {
        private String desc;
        private String url;
        private String cover;

        public String getCover() {
            return cover;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Unlike Banner and Campaign, this entry carries a name and has no cover field.
     */
    public static class NewFeature {
        private String name;
        private String desc;
        private String url;

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
