/*
 * Runs the new notebook's two-pane tag picker through a presenter. loadData asks for the types,
 * and updateNoteBookTypeLeftData shows them and at once asks for the first type's tags. Tapping a
 * type asks for that type's tags, and each answer lands in updateNoteBookTagsRightData. Picks are
 * stored as isSelect flags on the tag items themselves, and the confirm button gathers the flagged
 * items across every group currently in mTags.
 */
package com.renvazo.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.community.R;
import com.renvazo.community.adapter.NoteBookAddTagsAdapter;
import com.renvazo.community.adapter.NoteBookAddTypeAdapter;
import com.renvazo.community.data.protocol.NoteBookTagsRightData;
import com.renvazo.community.data.protocol.NoteBookTypeLeftData;
import com.renvazo.community.data.protocol.SerializableMap;
import com.renvazo.community.presenter.NoteBookTagsPresenter;
import com.renvazo.community.presenter.contact.NoteBookAddExtraInfoContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The new notebook's tag picker (app/notebook/add/selecttag, from 新建日记本): the types on the left,
 * the tag groups of the chosen type on the right. 下一步 opens the new notebook with the picked tags
 * ("note_labels") and the chosen type's artisan filter ("artisan_quary_params").
 */
public class NoteBookSelectTagActivity extends SuperBaseActivity<NoteBookAddExtraInfoContact.Presenter>
        implements NoteBookAddExtraInfoContact.View {
    /**
     * This list is replaced wholesale by updateNoteBookTypeLeftData, which is why the adapter is
     * handed the new list through setData rather than relying on the empty list given to its
     * constructor.
     */
    private List<NoteBookTypeLeftData> mTypes = new ArrayList<>();
    /**
     * This list is replaced wholesale by updateNoteBookTagsRightData, and it is the only list the
     * confirm button scans.
     */
    private List<NoteBookTagsRightData> mTags = new ArrayList<>();
    private NoteBookAddTypeAdapter mTypeAdapter;
    private NoteBookAddTagsAdapter mTagsAdapter;

    @Override
    public int setContentViewId() {
        return R.layout.activity_note_book_select_tag;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
    }

    @Override
    protected NoteBookAddExtraInfoContact.Presenter initInject() {
        return new NoteBookTagsPresenter(this);
    }

    @Override
    protected void initViewData() {
        ((TextView) findViewById(R.id.title)).setText("选择标签");
        RecyclerView types = findViewById(R.id.type_recycler_view);
        types.setLayoutManager(new LinearLayoutManager(this));
        mTypeAdapter = new NoteBookAddTypeAdapter(this, types, mTypes);
        types.setAdapter(mTypeAdapter);
        RecyclerView tags = findViewById(R.id.tags_recycler_view);
        tags.setLayoutManager(new LinearLayoutManager(this));
        mTagsAdapter = new NoteBookAddTagsAdapter(this, tags, mTags);
        tags.setAdapter(mTagsAdapter);
    }

    @Override
    protected void setViewListener() {
        // Tags for the tapped type load asynchronously and arrive in updateNoteBookTagsRightData.
        mTypeAdapter.setOnItemClickListener((NoteBookAddTypeAdapter.OnItemClickListener) (view, position) ->
                mPresenter.loadNoteBookTagsRight(mTypes.get(position).type));
        // Only the item's flag is flipped here; the confirm button reads these flags, not any
        // adapter state.
        mTagsAdapter.setOnItemClickListener((NoteBookAddTagsAdapter.OnItemClickListener) (view, item) ->
                item.isSelect = !item.isSelect);
        findViewById(R.id.right_ensure).setOnClickListener(v -> {
            ArrayList<NoteBookTagsRightData.NoteBookTagsRightItem> labels = new ArrayList<>();
            for (NoteBookTagsRightData group : mTags) {
                for (NoteBookTagsRightData.NoteBookTagsRightItem item : group.tags) {
                    if (item.isSelect) {
                        labels.add(item);
                    }
                }
            }
            // the new notebook refuses without a tag, and has no picker of its own
            if (labels.isEmpty()) {
                showError("请先选择标签");
                return;
            }
            // the first type counts as chosen while none is tapped, as the type list shows it
            SerializableMap artisanParams = new SerializableMap();
            // A selectIndex below 0 means no type was tapped and maps to 0, so -1 becomes 0 while
            // 2 stays 2.
            artisanParams.setMap(mTypes.get(Math.max(mTypeAdapter.selectIndex(), 0)).artisan);
            Intent intent = new Intent(this, NoteBookAddActivity.class);
            intent.putExtra("note_labels", labels);
            intent.putExtra("artisan_quary_params", artisanParams);
            startActivity(intent);
            // finish takes the picker off the back stack, so going back from the new notebook does
            // not return here.
            finish();
        });
    }

    @Override
    protected void loadData() {
        mPresenter.loadNoteBookTypeLeft();
    }

    @Override
    public void updateNoteBookTypeLeftData(List<NoteBookTypeLeftData> dataList) {
        // A null answer becomes an empty list, so the size check and get calls below work.
        mTypes = dataList == null ? new ArrayList<>() : dataList;
        mTypeAdapter.setData(mTypes);
        mTypeAdapter.notifyDataSetChanged();
        if (!mTypes.isEmpty()) {
            // The first type's tags load right away, matching the type the confirm button falls
            // back to while none is tapped.
            mPresenter.loadNoteBookTagsRight(mTypes.get(0).type);
        }
    }

    @Override
    public void updateNoteBookTagsRightData(List<NoteBookTagsRightData> dataList) {
        // Replacing the list drops any picks made under the previous type, because those isSelect
        // flags sit on the old items.
        mTags = dataList == null ? new ArrayList<>() : dataList;
        mTagsAdapter.setData(mTags);
    }
}
