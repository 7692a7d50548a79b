/*
 * Looks up a category in CategoryRepository by the index passed in the intent and shows its
 * paintings in a grid through PaintingCategoryGridViewAdapter.
 */
package com.brinotia.paint.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.brinotia.paint.R;
import com.brinotia.paint.adapter.PaintingCategoryGridViewAdapter;
import com.brinotia.paint.data.CategoryRepository;
import com.brinotia.paint.model.PaintingCategory;
import com.brinotia.paint.util.DensityUtil;

/**
 * The paintings of the category whose index comes in the extra category_index.
 */
public class PaintingCategoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting_category);
        // A missing extra gives index 0. The repository must already hold the categories, as
        // CategoryLoader.load stores them, when this runs.
        int index = getIntent().getIntExtra("category_index", 0);
        PaintingCategory category = CategoryRepository.getInstance().getCategories().get(index);
        GridView paintingsGrid = findView(R.id.gv_paintings);
        paintingsGrid.setAdapter(new PaintingCategoryGridViewAdapter(this,
                DensityUtil.getItemSize(this, 4), category));
    }
}
