/*
 * Builds one RecommendPagerFragment per recommend tag, giving it the tag as the serializable
 * "params" argument and the shared spm string as "spm". Page titles come from the tag's name, and
 * getItemData, getDataPosition and equals are UpdatePagerAdapter overrides that find tags by
 * position, by list index and by key.
 */
package com.renvazo.magic.widget.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.magic.recommend.RecommendPagerFragment;
import com.renvazo.widget.model.RecommendScrollTagItem;

import java.util.List;

/**
 * Pager adapter showing one RecommendPagerFragment per recommend tag.
 */
public class RecommendScrollPagerAdapter extends UpdatePagerAdapter<RecommendScrollTagItem> {
    private List<RecommendScrollTagItem> data;
    private String spm;

    public RecommendScrollPagerAdapter(FragmentManager fm, List<RecommendScrollTagItem> data, String spm) {
        super(fm);
        this.data = data ;
        this.spm = spm;
    }

    @Override
    public Fragment getItem(int position) {
        RecommendPagerFragment fragment = new RecommendPagerFragment() ;
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", data.get(position));
        bundle.putString("spm", spm);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {

        RecommendScrollTagItem tag = data.get(position);
        // An empty name gives an empty title instead of null.
        return StringUtil.isNotEmpty(tag.name)?tag.name:"";
    }

    @Override
    public RecommendScrollTagItem getItemData(int position) {
        // Unlike getItem and getPageTitle, a position at or past the end returns null instead of
        // throwing.
        return data.size()>position? data.get(position) : null;
    }

    @Override
    public int getDataPosition(RecommendScrollTagItem recommendScrollTagItem) {
        // Returns -1 for a tag not in the list; indexOf uses the tag's own equals, not the key
        // comparison below.
        return data.indexOf(recommendScrollTagItem);
    }

    @Override
    public boolean equals(RecommendScrollTagItem oldItemData, RecommendScrollTagItem newItemData) {
        // Tags count as the same when their keys are equal; a null key on the old tag throws.
        return oldItemData.key.equals(newItemData.key);
    }
}
