/*
 * Adapts ContactItem to the adapter library's SectionEntity. One constructor makes a header row
 * from a string, and the other wraps a ContactItem as a content row.
 */
package com.baidu.bce.moudel.servicecenter.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SectionItem extends SectionEntity<ContactItem> {

    public SectionItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionItem(ContactItem contactItem) {
        super(contactItem);
    }
}
