/*
 * Fills a sectioned list of QuestionTypeSectionEntity through BaseSectionQuickAdapter. The base
 * class calls convertHead for header entries, which writes the header text to tv_title. It calls
 * convert for the other entries, which writes the wrapped child's value to tv_type.
 */
package com.baidu.bce.moudel.ticket.adapter;

import com.baidu.bce.R;
import com.baidu.bce.moudel.ticket.entity.QuestionTypeSectionEntity;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class QuestionTypesSectionAdapter extends BaseSectionQuickAdapter<QuestionTypeSectionEntity, BaseViewHolder> {

    public QuestionTypesSectionAdapter(int layoutResId, int sectionHeadResId,
            List<QuestionTypeSectionEntity> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, QuestionTypeSectionEntity item) {
        // Runs for entries made with the (isHeader, header) constructor.
        helper.setText(R.id.tv_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionTypeSectionEntity item) {
        // Runs for entries that wrap a QuestionType.Children, which the base class exposes as t.
        helper.setText(R.id.tv_type, item.t.getValue());
    }

}
