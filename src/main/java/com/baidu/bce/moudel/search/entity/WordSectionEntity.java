/*
 * A row for a sectioned list adapter whose payload is a String, extended with a hasDel flag that
 * the adapter's rows can read.
 */
package com.baidu.bce.moudel.search.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class WordSectionEntity extends SectionEntity<String> {
    private boolean hasDel;

    public WordSectionEntity(boolean isHeader, String header, boolean hasDel) {
        super(isHeader, header);
        this.hasDel = hasDel;
    }

    /**
     * This one-argument call reaches SectionEntity's item constructor, so the string becomes the
     * row's data rather than a header, and hasDel stays false.
     */
    public WordSectionEntity(String header) {
        super(header);
    }

    public boolean isHasDel() {
        return hasDel;
    }

    public void setHasDel(boolean hasDel) {
        this.hasDel = hasDel;
    }
}
