/*
 * Shows the details of the word passed as the PARAM_1 extra, and finishes at once when that extra
 * is empty. The details are fetched asynchronously through DataInterface, and only a successful
 * result is rendered: a title row with one cell per character and its syllable below, the
 * description, and synonym and antonym grids built from '#'-separated strings. Tapping a word in
 * either grid starts another instance of this same activity for that word, so each tap adds a
 * screen to the back stack.
 */
package cn.quavotia.activity.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavotia.R;
import cn.quavotia.activity.base.BaseADActivity;
import cn.quavotia.adapter.MasterWordZuciAdapter;
import cn.quavotia.api.QuavotiaCallback;
import cn.quavotia.api.DataInterface;
import cn.quavotia.data.Constant;
import cn.quavotia.model.MasterCiyu;
import cn.quavotia.model.MasterCiyuBasic;
import cn.quavotia.utils.QuavotiaUtils;
import cn.quavotia.utils.RetrofitUtils;
import cn.quavotia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowCiyuDetailActivity extends BaseADActivity {
    private MasterCiyu ciyu ;
    private MasterWordZuciAdapter tongAdapter ;
    private MasterWordZuciAdapter fanAdapter  ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("词语详情");
        loadCiyu() ;
        // Ads are set up right after the request is queued; the word details arrive later in
        // onSuccess.
        super.initAd() ;
    }

    @Override
    protected void initTheme() {
        QuavotiaUtils.setStatusBarTransparent(this, true) ;
    }

    private void loadCiyu() {
        String zici  = getIntent().getStringExtra(Constant.Params.PARAM_1);
        // Finishes before any request is made when no word was passed.
        if(StringUtils.isEmpty(zici)) { finish();return;}
        // Only success is handled here. Failures are left to QuavotiaCallback.
        RetrofitUtils.buildDataServer().create(DataInterface.class).fetchCiyuDetail(zici).enqueue(new QuavotiaCallback<MasterCiyu>() {
            @Override
            public void onSuccess(MasterCiyu result) {
                // Stored in the field first, because showCiyuDetail and the grid builders read
                // ciyu rather than taking a parameter.
                ciyu = result ;
                showCiyuDetail() ;
            }
        });
    }
    private void showCiyuDetail() {
        if(ciyu == null ) return ;
        showCiyuTitle(ciyu.getCiyu(), ciyu.getSpell());
        ((TextView)findViewById(R.id.tv_ciyu_description)).setText(ciyu.getDescription());
        // Each section is made visible only when its string is non-empty; otherwise it stays as
        // the layout defines it.
        if(! StringUtils.isEmpty(ciyu.getTongyici())) {showTongyici();}
        if(! StringUtils.isEmpty(ciyu.getFanyici())) {showFanyici();}
    }
    private void showTongyici() {
        findViewById(R.id.ll_tonyici).setVisibility(View.VISIBLE);
        final List<MasterCiyuBasic> ciyuList = new ArrayList<>();
        // For example, "a#b##c" splits into a, b, an empty string and c, and the empty entry is
        // skipped, leaving three words.
        String[] split = ciyu.getTongyici().split("#");
        for (String z : split) {
            if(!StringUtils.isEmpty(z)) {
                MasterCiyuBasic mb = new MasterCiyuBasic();
                mb.setCiyu(z);
                ciyuList.add(mb);
            }
        }
        tongAdapter = new MasterWordZuciAdapter(getApplicationContext(), ciyuList);
        GridView gv = findViewById(R.id.wcgv_tonyici);
        gv.setAdapter(tongAdapter);
        // The click position indexes ciyuList directly, which relies on the adapter keeping the
        // list's order.
        gv.setOnItemClickListener((parent, view, position, id) -> {
            onCiyuClick(ciyuList.get(position).getCiyu()) ;
        });
    }

    private void showFanyici() {
        findViewById(R.id.ll_fanyici).setVisibility(View.VISIBLE);
        final List<MasterCiyuBasic> ciyuList = new ArrayList<>();
        // Split and filtered the same way as the synonyms.
        String[] split = ciyu.getFanyici().split("#");
        for (String z : split) {
            if(!StringUtils.isEmpty(z)) {
                MasterCiyuBasic mb = new MasterCiyuBasic();
                mb.setCiyu(z);
                ciyuList.add(mb);
            }
        }
        fanAdapter = new MasterWordZuciAdapter(getApplicationContext(), ciyuList) ;
        GridView gv = findViewById(R.id.wcgv_fanyici);
        gv.setAdapter(fanAdapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            onCiyuClick(ciyuList.get(position).getCiyu()) ;
        });
    }
    private void onCiyuClick(String ciyu) {
        // Always opens a new instance on top of the current one instead of reusing this screen.
        Intent intent = new Intent(this, ShowCiyuDetailActivity.class) ;
        intent.putExtra(Constant.Params.PARAM_1, ciyu) ;
        startActivity(intent);
    }

    private void showCiyuTitle(String title, String spell) {
        LinearLayout ll_lesson_title = findViewById(R.id.ll_ciyu_title);
        // Returns silently if the layout has no title container.
        if (ll_lesson_title == null) return;
        ll_lesson_title.removeAllViews();
        // These single-element arrays are the fallback when spell or title is null.
        String[] sp = new String[]{spell} ;
        String[] buff = new String[]{title} ;
        // Syllables are matched to characters by position. For example, title 高兴 with spell "gāo
        // xìng" gives two cells, each with its own syllable.
        if(spell != null ) sp = spell.split(" ") ;
        // Makes one slot for each char of the title.
        if(title != null ) buff = new String[title.length()] ;
        for (int i = 0; i < buff.length; i++) {
            buff[i] = title.substring(i, i + 1);
            LinearLayout cellView = (LinearLayout) View.inflate(this, R.layout.item_word_ciyu_description, null);
            TextView tvName = cellView.findViewById(R.id.show_lesson_name);
            tvName.setTypeface(Constant.TF_KAITI);
            tvName.setText(buff[i]);
            TextView tvDesc = cellView.findViewById(R.id.show_lesson_desc);
            // If there are fewer syllables than characters, or a syllable is empty, that cell's
            // syllable view is hidden. For example, three characters with two syllables leave the
            // third cell without one.
            if(i < sp.length && !StringUtils.isEmpty(sp[i])) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(sp[i]);
            } else {
                tvDesc.setVisibility(View.GONE);
                tvDesc.setText(null);
            }
            ll_lesson_title.addView(cellView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_ciyu_detail ;
    }

    @Override
    protected boolean destoryPlayer() {return false;}

    public void showWrite(View view) {

    }

}
