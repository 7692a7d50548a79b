/*
 * Home screen with a grid of painting categories from CategoryRepository, a settings button and
 * back-key handling. Tapping a category plays a click effect and opens PaintingCategoryActivity
 * with the grid position as "category_index". The settings button swaps its image while pressed
 * and opens SettingActivity. Back must be pressed twice within two seconds to end the process, and
 * key presses closer than 50 ms to the last accepted one are swallowed.
 */
package com.brinotia.paint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinotia.paint.R;
import com.brinotia.paint.adapter.PaintingCategoriesGridViewAdapter;
import com.brinotia.paint.data.CategoryRepository;
import com.brinotia.paint.model.PaintingCategories;
import com.brinotia.paint.util.ActivityUtil;
import com.brinotia.paint.util.AppInit;
import com.brinotia.paint.util.DensityUtil;
import com.brinotia.paint.util.Logger;
import com.brinotia.paint.util.ToastUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = MainActivity.class.getSimpleName();

    private GridView categoriesGrid;
    private PaintingCategories categories;
    private RelativeLayout qrShowLayout;
    private ImageView qrShowImage;
    private RelativeLayout settingLayout;
    private ImageView settingImage;
    private Handler exitHandler = new Handler();
    private boolean exitPending = false;


    private long lastKeyTime = 0;

    private void initView() {
        Logger.debug(TAG, TAG + " initView***********");
        categoriesGrid = findView(R.id.gv_categories);
        qrShowLayout = findView(R.id.rl_qr_show);
        qrShowImage = findView(R.id.tv_qr_show);
        settingLayout = findView(R.id.rl_setting);
        settingImage = findView(R.id.tv_setting);
        initListeners();
    }

    private void initGrid() {
        int itemSize = DensityUtil.getItemSize(this, 4);
        categories = CategoryRepository.getInstance().getCategories();
        categoriesGrid.setAdapter(new PaintingCategoriesGridViewAdapter(this,
                itemSize, categories));

        categoriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ActivityUtil.playClickEffect(activity);
                Intent categoryIntent = new Intent(appContext,
                        PaintingCategoryActivity.class);
                // Only the position is passed, so the opened screen has to map it back to a
                // category itself.
                categoryIntent.putExtra("category_index", position);
                startActivity(categoryIntent);
            }

        });
    }

    private void initListeners() {
        qrShowLayout.setVisibility(View.INVISIBLE);
        settingLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SettingActivity.class));
            }
        });
        settingLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any action other than ACTION_UP, including moves, shows the pressed image.
                // Returning false lets the click listener still receive the tap.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    settingImage.setImageResource(R.drawable.btn_setting_normal);
                } else {
                    settingImage.setImageResource(R.drawable.btn_setting_pressed);
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();
        initGrid();

        // AppInit.init runs again here, with the application context, after LoadingActivity
        // already called it with itself.
        AppInit.init(appContext);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Debounce: a key within 50 ms of the last accepted one is consumed without action. For
        // example, keys at 1000 and 1030 ms keep only the first, while one at 1060 ms is accepted
        // because lastKeyTime is still 1000.
        if (System.currentTimeMillis() - lastKeyTime > 50) {
            lastKeyTime = System.currentTimeMillis();
        } else {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            Runnable r = new Runnable() {
                public void run() {
                    exitPending = false;
                }
            };

            // The first Back shows a toast and arms exitPending, which the runnable clears after
            // 2000 ms; a second Back before then ends the process with System.exit(0).
            if (exitPending) {
                System.exit(0);
            } else {
                exitPending = true;
                ToastUtil.show(this, "连续点击两次退出", Toast.LENGTH_SHORT);
                exitHandler.postDelayed(r, 2000);
            }

            // Back returns false here too, and this method never calls super.onKeyDown.
            return false;
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
