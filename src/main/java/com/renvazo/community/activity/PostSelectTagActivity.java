/*
 * Sends the form's picked tags through this screen and back. initBundleData takes the list passed
 * in, each server tag becomes a chip whose selected state mirrors membership in that list, and the
 * confirm button returns that same list with RESULT_OK. Membership is matched by tagId rather than
 * by object identity, so tags passed in by the form show as picked even though the server sends
 * separate objects.
 */
package com.renvazo.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.PostTagForSelectEntity;
import com.renvazo.community.presenter.PostAddExtraInfoPresenter;
import com.renvazo.community.presenter.contact.PostAddExtraInfoContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag picker of the post and diary forms (app/post/add/selecttag): the server's tags as chips,
 * tapping one picks or drops it; 完成 hands the picked tags back under "post_labels", the extra the
 * form opened it with.
 */
public class PostSelectTagActivity extends SuperBaseActivity<PostAddExtraInfoContact.Presenter>
        implements PostAddExtraInfoContact.View {
    private ArrayList<PostTagForSelectEntity> mSelected;

    @Override
    public int setContentViewId() {
        return R.layout.activity_post_select_tag;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        // A missing extra starts with nothing picked. The unchecked cast relies on the caller
        // putting an ArrayList of these entities under this key.
        mSelected = (ArrayList<PostTagForSelectEntity>) getIntent().getSerializableExtra("post_labels");
        if (mSelected == null) {
            mSelected = new ArrayList<>();
        }
    }

    @Override
    protected PostAddExtraInfoContact.Presenter initInject() {
        return new PostAddExtraInfoPresenter(this);
    }

    @Override
    protected void initViewData() {
        ((TextView) findViewById(R.id.title)).setText("选择标签");
    }

    @Override
    protected void setViewListener() {
        findViewById(R.id.right_ensure).setOnClickListener(v -> {
            // The same list object that came in, changed by the taps, is sent back, including
            // picks whose tags the server no longer lists.
            setResult(RESULT_OK, new Intent().putExtra("post_labels", mSelected));
            finish();
        });
    }

    @Override
    protected void loadData() {
        mPresenter.requestNewPostTags();
    }

    @Override
    public void requestNewTagsSuccess(List<PostTagForSelectEntity> tags) {
        ViewGroup tagsView = findViewById(R.id.tag_area_selected_view);
        // Clearing first makes a repeated load rebuild the chips instead of adding a second set.
        tagsView.removeAllViews();
        for (PostTagForSelectEntity tag : tags) {
            View chip = LayoutInflater.from(this).inflate(R.layout.item_tag_post_select, tagsView, false);
            TextView name = chip.findViewById(R.id.tag_text);
            name.setText(tag.name);
            name.setSelected(indexOf(tag) >= 0);
            // The chip's delete area is hidden because on this screen the whole chip toggles.
            chip.findViewById(R.id.select_tag_delete_hotarea).setVisibility(View.GONE);
            chip.setOnClickListener(v -> {
                // Membership is checked again at tap time because earlier taps changed mSelected.
                // For example, index 2 removes that entry and unselects the chip, while -1 adds
                // the tag and selects it.
                int index = indexOf(tag);
                if (index >= 0) {
                    mSelected.remove(index);
                } else {
                    mSelected.add(tag);
                }
                // The chip's state follows the index from before the tap, so a tag that was picked
                // (index 0 or more) now shows as unselected.
                name.setSelected(index < 0);
            });
            tagsView.addView(chip);
        }
    }

    private int indexOf(PostTagForSelectEntity tag) {
        for (int i = 0; i < mSelected.size(); i++) {
            // Compares by the text of tagId, so a passed-in tag and the server's own object for it
            // still match.
            if (String.valueOf(tag.tagId).equals(mSelected.get(i).tagId)) {
                return i;
            }
        }
        return -1;
    }
}
