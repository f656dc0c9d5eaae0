/*
 * Three-level tree of ticket categories: each QuestionType holds its Children, and each Children
 * holds its Features. Every level is read only through getters.
 */
package com.baidu.bce.moudel.ticket.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A question category, its sub-types (Children) and each sub-type's features. Passed between
 * screens as an extra, so every level is Serializable.
 */
public class QuestionType implements Serializable {
    private String value;
    /**
     * Any field added at any level must itself be serializable, or writing the extra fails with
     * NotSerializableException.
     */
    private List<Children> children;

    public String getValue() {
        return value;
    }

    public List<Children> getChildren() {
        return children;
    }

    public static class Children implements Serializable {
        private int id;
        private String value;
        private List<Feature> feature;

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public List<Feature> getFeature() {
            return feature;
        }

        /**
         * A feature of a sub-type: a numeric id and a label.
         */
        public static class Feature implements Serializable {
            private int id;
            private String value;

            public int getId() {
                return id;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
