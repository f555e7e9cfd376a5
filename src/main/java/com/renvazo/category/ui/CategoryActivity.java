/*
 * Shows the category screen: a search bar whose hint comes from the stored suggest word, and a
 * ClassifyFragment placed into fg_category on first creation. Tapping the search area logs an
 * event and routes to the search input page.
 */
package com.renvazo.category.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvazo.category.R;
import cn.cyrilin.base.utils.SpTempUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.BaseActivity;
import com.renvazo.category.fragment.ClassifyFragment;

public class CategoryActivity extends BaseActivity {
    @BindView(R.id.suggestword)
    TextView suggestword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);

        // The stored suggest word is used only when it exists and its word is non-empty; otherwise
        // the default_query string is shown.
        if (SpTempUtils.getSuggestWord() != null && StringUtil.isNotEmpty(SpTempUtils.getSuggestWord().getWord())) {
            suggestword.setText(SpTempUtils.getSuggestWord().getWord());
        } else {
            suggestword.setText(R.string.default_query);
        }

        // The hint is set before this return, so it is refreshed on every creation, recreation
        // included.
        if (savedInstanceState != null) {
            return;
        }
        // The fragment's arguments carry the values from getPreBiBundle plus showEmpty set to
        // false.
        Bundle bundle = new Bundle();
        bundle.putAll(getPreBiBundle());
        bundle.putBoolean("showEmpty", false);
        Fragment categoryFragment = Fragment.instantiate(this, ClassifyFragment.class.getName(), bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Adds only on a fresh start; a recreated activity keeps the fragment restored by the
        // fragment manager.
        ft.add(R.id.fg_category, categoryFragment);
        ft.show(categoryFragment);
        ft.commit();
    }

    @OnClick(R.id.ll_search)
    void onSearchHotWord() {
        // The click event is reported before the route opens.
        AppClickAgent.onEvent(this, "200065");
        HRouter.open(this, Utils.open("app/search/input"));
    }
}
