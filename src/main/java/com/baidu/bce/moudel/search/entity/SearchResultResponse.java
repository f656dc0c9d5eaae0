/*
 * Maps the search reply. searchInfo carries the total hit count and the count for each result
 * type, and dataList holds the hits of the requested page. Only getters are defined, so instances
 * are filled from the reply and then read.
 */
package com.baidu.bce.moudel.search.entity;

import java.util.List;

/**
 * Answer of portalsearch: counts per type and one page of hits.
 */
public class SearchResultResponse {
    private SearchInfo searchInfo;
    private List<Data> dataList;

    public SearchInfo getSearchInfo() {
        return searchInfo;
    }

    public List<Data> getDataList() {
        return dataList;
    }

    /**
     * Totals for the whole query, with one Type entry per result type.
     */
    public static class SearchInfo {
        private int totalNum;
        private List<Type> type;

        public int getTotalNum() {
            return totalNum;
        }

        public List<Type> getType() {
            return type;
        }
    }

    /**
     * A result type's value and how many hits it has.
     */
    public static class Type {
        private String value;
        private int count;

        public String getValue() {
            return value;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * One hit: its title, text, type and the url it links to. setTop holds the pinned product when
     * the hit carries one.
     */
    public static class Data {
        private SetTop setTop;
        private String title;
        private String content;
        private String type;
        private String url;

        public SetTop getSetTop() {
            return setTop;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /** A product pinned to the top of the hits, with up to two action links. */
    public static class SetTop {
        private String productName;
        private String desc;
        private List<Apply> apply;

        public String getProductName() {
            return productName;
        }

        public String getDesc() {
            return desc;
        }

        public List<Apply> getApply() {
            return apply;
        }
    }

    /**
     * A named action link of a pinned product.
     */
    public static class Apply {
        private String name;
        private String link;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}
