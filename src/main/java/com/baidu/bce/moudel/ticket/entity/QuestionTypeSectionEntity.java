/*
 * Entry type for QuestionTypesSectionAdapter. The two-argument constructor builds a header row
 * with a title, and the one-argument constructor wraps a QuestionType.Children as an item row.
 */
package com.baidu.bce.moudel.ticket.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class QuestionTypeSectionEntity extends SectionEntity<QuestionType.Children> {

    public QuestionTypeSectionEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public QuestionTypeSectionEntity(QuestionType.Children children) {
        super(children);
    }
}
