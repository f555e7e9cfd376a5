/*
 * Declares the View and Presenter pair for writing a post. The Presenter acts on a RichTextEditor
 * to pick images and videos, keeps labels and extra orders through setters and getters, and saves
 * using a ScrollView, a title EditText and the editor. The View receives the save result, the
 * labels and the list of extra orders.
 */
package com.renvazo.community.presenter.contact;

import android.widget.EditText;
import android.widget.ScrollView;

import com.renvazo.base.media.AlbumVideoEntity;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.community.data.protocol.CodeDataEntity;
import com.renvazo.community.data.protocol.OrderListItemEntity;
import com.renvazo.community.data.protocol.PostTagForSelectEntity;
import com.renvazo.community.widget.editor.RichTextEditor;

import java.util.ArrayList;
import java.util.List;

public interface PostAddContract {
    interface View extends BaseView {

        /**
         * 更新保存帖子状态数据
         *
         * @param state
         */
        void updateSavePostViewData(CodeDataEntity state);

        /**
         * @param labels 标签
         */
        void updateLabelsViewData(ArrayList<PostTagForSelectEntity> labels);

        /**
         * Orders arrive as a List<OrderListItemEntity>, the same type getExtraOrderDatas returns.
         */
        void updatePostExtraOrderViewData(List<OrderListItemEntity> extraOrders);



    }


    interface Presenter extends BasePresenter<View> {

        /**
         * Both pickers take the editor and an int requestType.
         */
        void pickImage(RichTextEditor editor, int requestType);

        void pickVideo(RichTextEditor editor, int requestType);

        /**
         * onBack takes the title field as well as the editor.
         */
        void onBack(EditText title, RichTextEditor editor);


        ArrayList<PostTagForSelectEntity> getLabels();

        void setLabels(ArrayList<PostTagForSelectEntity> labels);

        /**
         * setPostExtraOrder takes one order, while getExtraOrderDatas returns a list.
         */
        void setPostExtraOrder(OrderListItemEntity extraOrder);

        List<OrderListItemEntity> getExtraOrderDatas();

        /**
         * 播放视频
         *
         * @param videoData
         */
        void playVideo(AlbumVideoEntity videoData);


        /**
         * 保存帖子
         *
         * @param scrollview
         * @param title
         * @param editor
         */
        void savePost(ScrollView scrollview, EditText title, RichTextEditor editor);
    }
}
