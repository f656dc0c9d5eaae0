/*
 * Lets the user pick which cloud products to keep from a list passed in by the caller, shown as a
 * two-column grid of icon, name and a selected or unselected mark. The caller supplies the full
 * product list under ALL_PRODUCTS and the current choice as a string under SELECT_PRODUCTS.
 * initView marks each product from that string, and each item tap flips the mark in place. The 完成
 * title button joins the marked service types into a string returned as the activity result, while
 * the back icon finishes without setting a result.
 */
package com.baidu.bce.moudel.main.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.bce.R;
import com.baidu.bce.base.BaseActivity;
import com.baidu.bce.common.decoration.CommonGridDecoration;
import com.baidu.bce.customview.TitleView;
import com.baidu.bce.moudel.main.entity.BCEProduct;
import com.baidu.bce.utils.common.ImageLoader;
import com.baidu.bce.utils.common.ScreenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProductManageActivity extends BaseActivity {

    /**
     * Intent extra keys a caller must use: ALL_PRODUCTS holds a Serializable List of BCEProduct,
     * SELECT_PRODUCTS a string of service types.
     */
    public static final String ALL_PRODUCTS = "ALL_PRODUCTS";
    public static final String SELECT_PRODUCTS ="SELECT_PRODUCTS";

    private RecyclerView rv;
    private TitleView titleView;

    /**
     * Read by both the tap handler and the 完成 handler. It is null when the caller passed no list,
     * which leaves the grid empty and makes 完成 return an empty string.
     */
    private List<BCEProduct> allProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_manage_activity);
        initView();
    }

    private void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        rv = (RecyclerView) findViewById(R.id.rv);

        titleView.setBackgroundColor(getResources().getColor(R.color.white));
        titleView.setTitle("管理我的云产品");
        titleView.setLeftIconClickListener(v -> finish());

        titleView.setRightText("完成", R.color.title_right_text);
        titleView.setRightClickListener(v -> {
            // Each selected service type is followed by a comma, so selecting types A and B in
            // list order yields "A,B," with a trailing comma; null entries are skipped.
            StringBuilder editProductInfo = new StringBuilder();
            if (allProducts != null) {
                for (BCEProduct bceProduct: allProducts) {
                    if (bceProduct != null && bceProduct.isSelected()) {
                        editProductInfo.append(bceProduct.getServiceType());
                        editProductInfo.append(",");
                    }
                }
            }
            Intent intent = new Intent();
            intent.putExtra("editProductString", editProductInfo.toString());
            setResult(RESULT_OK, intent);
            finish();
        });

        // A GridLayoutManager with span count 2, held through its LinearLayoutManager parent type.
        LinearLayoutManager manager = new GridLayoutManager(this, 2);
        rv.setLayoutManager(manager);
        manager.setSmoothScrollbarEnabled(true);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);

        // 设置分割线 (单位为：px)
        CommonGridDecoration outRect = new CommonGridDecoration(ScreenUtil.dp2px(5.0F), ScreenUtil.dp2px(5.0F));
        rv.addItemDecoration(outRect);

        allProducts = (List<BCEProduct>) getIntent().getSerializableExtra(ALL_PRODUCTS);
        String selectedProductString = getIntent().getStringExtra(SELECT_PRODUCTS);
        if (allProducts != null) {
            if (!TextUtils.isEmpty(selectedProductString)) {
                for (BCEProduct bceProduct: allProducts) {
                    if (bceProduct != null) {
                        // This is a substring test, not an exact token match: with the string
                        // "A,B," a product whose type is A or B is marked and every other product
                        // is cleared.
                        if (selectedProductString.contains(bceProduct.getServiceType())) {
                            bceProduct.setSelected(true);
                        } else {
                            bceProduct.setSelected(false);
                        }
                    }
                }
            } else {
                // With no selection string, every product starts unselected.
                for (BCEProduct bceProduct: allProducts) {
                    if (bceProduct != null) {
                        bceProduct.setSelected(false);
                    }
                }
            }
        }

        BaseQuickAdapter adapter = new BaseQuickAdapter<BCEProduct, BaseViewHolder>(R.layout.edit_product_item) {
            @Override
            protected void convert(BaseViewHolder helper, BCEProduct item) {
                ImageView ivIcon = helper.getView(R.id.iv_icon);
                ImageLoader.loadImage(ProductManageActivity.this, item.getIcon(), ivIcon);
                helper.setText(R.id.tv_name, item.getServiceDisplayName());
                if (item.isSelected()) {
                    helper.setImageResource(R.id.iv_select, R.drawable.product_selected);
                } else {
                    helper.setImageResource(R.id.iv_select, R.drawable.product_unselected);
                }
            }
        };
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (allProducts != null) {
                // Indexes allProducts by the adapter position, relying on the adapter showing that
                // list in the same order. The flag is changed on the product object itself, so 完成
                // later reads it, and only the tapped row is redrawn.
                BCEProduct bceProduct = allProducts.get(position);
                if (bceProduct != null) {
                    bceProduct.setSelected(!bceProduct.isSelected());
                    adapter1.notifyItemChanged(position);
                }
            }
        });
        rv.setAdapter(adapter);

        if (allProducts != null) {
            adapter.setNewData(allProducts);
        }
    }
}
