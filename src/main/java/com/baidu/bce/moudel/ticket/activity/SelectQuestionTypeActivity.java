/*
 * Lets the user pick a ticket question type from a two-column grid grouped into sections. The
 * QuestionType list under QUESTION_TYPES is flattened by prepareData into header and child
 * entries, which QuestionTypesSectionAdapter draws. Tapping a child returns it under selected_type
 * with RESULT_OK and finishes; taps on headers are ignored. Without the extra, the grid has no
 * adapter and the screen stays empty.
 */
package com.baidu.bce.moudel.ticket.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.common.decoration.CommonGridDecoration;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.ticket.adapter.QuestionTypesSectionAdapter;
import com.baidu.bce.moudel.ticket.entity.QuestionType;
import com.baidu.bce.moudel.ticket.entity.QuestionTypeSectionEntity;
import com.baidu.bce.utils.common.ScreenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectQuestionTypeActivity extends BaseActivity {

    /**
     * Intent key of the serialized List of QuestionType to display.
     */
    public static final String QUESTION_TYPES = "QuestionTypes";
    private RecyclerView recyclerView;
    /**
     * The flattened entries, kept so the click handler can look up an item by adapter position.
     * Positions match because the adapter gets this same list.
     */
    private List<QuestionTypeSectionEntity> questionTypeEntities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_question_type);
        TitleView titleView = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.rv);
        titleView.setTitle("选择工单类型");
        titleView.setLeftIconClickListener(v -> {
            finish();
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The decoration gets 0 and 5 dp converted to pixels with ScreenUtil.dp2px.
        recyclerView.addItemDecoration(new CommonGridDecoration(0, ScreenUtil.dp2px(5.0f)));
        if(getIntent().getSerializableExtra(QUESTION_TYPES) == null) {
            return;
        }
        questionTypeEntities = prepareData((List<QuestionType>)getIntent().getSerializableExtra(QUESTION_TYPES));
        BaseQuickAdapter adapter = new QuestionTypesSectionAdapter(R.layout.item_question_type, R.layout.question_type_head,questionTypeEntities);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            QuestionTypeSectionEntity questionTypeSectionEntity = (QuestionTypeSectionEntity)
                    questionTypeEntities.get(position);
            // Header rows carry only a title string, so only child rows can be returned.
            if(questionTypeSectionEntity != null && !questionTypeSectionEntity.isHeader) {
                QuestionType.Children  children = (QuestionType.Children) questionTypeSectionEntity.t;
                // As in the feature screen, the launching intent is reused for the result, so its
                // original extras travel back with the selection.
                Intent intent = getIntent();
                intent.putExtra("selected_type", children);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Flattens each non-null type into a header row holding its value, followed by one row per
     * non-null child. For example, types X(a, b) and Y(c) give [X, a, b, Y, c]. Null types and
     * null children add no rows.
     */
    private List<QuestionTypeSectionEntity> prepareData(List<QuestionType> questionTypes) {
        List<QuestionTypeSectionEntity> entities = new ArrayList<>();
        for (QuestionType questionType : questionTypes) {
            if(questionType != null) {
                entities.add(new QuestionTypeSectionEntity(true, questionType.getValue()));
                for (QuestionType.Children children : questionType.getChildren()) {
                    if(children != null) {
                        entities.add(new QuestionTypeSectionEntity(children));
                    }
                }
            }
        }
        return entities;
    }
}
