package com.renvazo.community.presenter.contact;

import android.widget.ScrollView;

import com.renvazo.base.media.AlbumVideoEntity;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.community.data.protocol.CodeDataEntity;
import com.renvazo.community.data.protocol.DiaryTimeEntity;
import com.renvazo.community.data.protocol.PostTagForSelectEntity;
import com.renvazo.community.widget.editor.RichTextEditor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Contract for writing a diary; the presenter keeps labels, dates and code between calls.
 */
public interface DiaryAddContract {
    interface View extends BaseView {

        /**
         * 更新保存日记状态数据
         *
         * @param state
         */
        void updateSaveDiaryViewData(CodeDataEntity state);


        /**
         * @param labels 标签
         */
        void updateLabelsViewData(ArrayList<PostTagForSelectEntity> labels);
    }


    interface Presenter extends BasePresenter<View> {

        /**
         * The requestType given here lets the result of the picker be matched to the request that
         * started it.
         */
        void pickImage(RichTextEditor editor, int requestType);

        void pickVideo(RichTextEditor editor, int requestType);

        void onBack(RichTextEditor editor);


        /**
         * Labels set here are what the presenter holds; updateLabelsViewData pushes a list back to
         * the view.
         */
        ArrayList<PostTagForSelectEntity> getLabels();

        void setLabels(ArrayList<PostTagForSelectEntity> labels);

        /**
         * 播放视频
         *
         * @param videoData
         */
        void playVideo(AlbumVideoEntity videoData);

        List<DiaryTimeEntity> getOrderDateTime();

        /**
         * Takes the project start time as a String of milliseconds, the first day that
         * getOrderDateTime lists; the day picked from that list is set as a Date.
         */
        void setOrderDateTime(String milliseconds);

        void setStartDateTime(Date dateTime);

        void setCode(String code);

        /**
         * 保存日记
         *
         * @param scrollview
         * @param editor
         */
        void saveDiary(ScrollView scrollview, RichTextEditor editor);
    }
}
