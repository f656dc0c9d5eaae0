/*
 * Lists the features of one question-type child and returns the one the user taps. The child comes
 * in under CHILDREN, and each row shows a feature's value. A tap puts the feature under
 * selected_feature in the launching intent, sets RESULT_OK and finishes. A child without features
 * gets a toast and a finish call.
 */
package com.baidu.bce.moudel.ticket.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.ticket.entity.QuestionType;
import com.baidu.bce.utils.common.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectFeatureActivity extends BaseActivity {

    /**
     * Intent key of the QuestionType.Children whose features are listed.
     */
    public static final String CHILDREN = "children";
    private TitleView titleView;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_feature);
        initView();
        QuestionType.Children children = (QuestionType.Children) getIntent().getSerializableExtra(CHILDREN);
        if(children.getFeature() == null) {
            ToastUtil.show(this,"请重新选择问题类型");
            finish();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows only the feature's value text.
        BaseQuickAdapter adapter = new BaseQuickAdapter<QuestionType.Children.Feature, BaseViewHolder>(R.layout.item_question_feature, children.getFeature()) {
            @Override
            protected void convert(BaseViewHolder helper, QuestionType.Children.Feature feature) {
                helper.setText(R.id.tv_type, feature.getValue());
            }
        };
        recyclerView.setAdapter(adapter);
        
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The position indexes the same feature list the adapter was built with, so each row
            // maps to its own feature.
            QuestionType.Children.Feature feature = ((QuestionType.Children.Feature)children.getFeature().get(position));
            if (feature != null) {
                // The launching intent is reused as the result, so its extras, CHILDREN among
                // them, go back to the caller along with the selected feature.
                Intent intent = getIntent();
                intent.putExtra("selected_feature", feature);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.rv);
        titleView.setTitle("选择问题特征");
        titleView.setLeftIconClickListener(v -> {
            finish();
        });
    }
}
