/*
 * Declares the View and Presenter pair for adding a notebook entry. The Presenter exposes setters
 * and getters for a date, note labels, an artisan and an order picked as extras, and saveNotebook
 * takes three PhotoSelectView items. Loading and saving an image report back to the View with a
 * String file path.
 */
package com.renvazo.community.presenter.contact;

import android.graphics.Bitmap;

import com.renvazo.base.search.model.SearchArtisanEntity;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.community.data.protocol.CodeDataEntity;
import com.renvazo.community.data.protocol.NoteBookTagsRightData;
import com.renvazo.community.data.protocol.OrderListItemEntity;
import com.renvazo.community.data.protocol.SerializableMap;
import com.renvazo.community.widget.PhotoSelectView;

import java.util.ArrayList;
import java.util.Date;

public interface NoteBookAddContract {
    interface View extends BaseView {
        /**
         * Besides the save result, the view receives the chosen date and time in milliseconds.
         */
        void updateSaveNotebookViewData(CodeDataEntity codeData, long dateTime);

        void updateNoteLabelsViewData(ArrayList<NoteBookTagsRightData.NoteBookTagsRightItem> noteLabels);

        void updateLoadBitmapFromFileViewData(String filePath);

        void updateSaveBitmapViewData(String filePath);
    }


    interface Presenter extends BasePresenter<View> {
        /**
         * setDateTime and getDateTime work on a Date, while the View's save callback receives the
         * time as a long of milliseconds.
         */
        void setDateTime(Date dateTime);

        Date getDateTime();

        /**
         * The labels set here are the same nested NoteBookTagsRightItem type that
         * updateNoteLabelsViewData hands to the View.
         */
        void setNoteLabels(ArrayList<NoteBookTagsRightData.NoteBookTagsRightItem> noteLabels);


        void imageDeleteAlert(PhotoSelectView photoSelectView);

        void setNoteExtraArtisanData(SearchArtisanEntity searchArtisanEntity);

        SearchArtisanEntity getExtraArtisanData();

        void setNoteExtraOrderData(OrderListItemEntity order);

        /**
         * This returns the nested OrderListItemEntity.OrderListProduct type, not the
         * OrderListItemEntity passed to setNoteExtraOrderData.
         */
        OrderListItemEntity.OrderListProduct getExtraOrderData();

        /**
         * The three photo slots arrive as separate PhotoSelectView arguments rather than as a
         * list.
         */
        void saveNotebook(PhotoSelectView item1, PhotoSelectView item2, PhotoSelectView item3);

        /**
         * Both pickers take a requestCode, and only the artisan picker also takes a
         * SerializableMap.
         */
        void pickArtisan(int requestCode, SerializableMap serializableMap);

        void pickOrder(int requestCode);

        /**
         * loadImage takes a path and saveImage takes a Bitmap, and each View callback for these
         * gets a String filePath.
         */
        void loadImage(String path);

        void saveImage(Bitmap bitmap);
    }
}
