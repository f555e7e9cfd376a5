/*
 * Feeds a RecyclerView from a MaterialEntity list held by reference. Each cell is a bare TextView
 * created in code. Binding sets the text and a click listener that reads mListener at tap time, so
 * a listener set after binding still receives taps.
 */
package com.renvazo.product.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvazo.base.product.domain.ProductDetail.MaterialEntity;

import java.util.List;

/** The materials a service uses, one cell each (brand and name); a tap opens its detail. */
public class MaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnMaterialClickListener {
        void onClick(MaterialEntity entity);
    }

    private final Context mContext;
    private final List<MaterialEntity> mMaterials;
    private OnMaterialClickListener mListener;

    public MaterialAdapter(Context context, List<MaterialEntity> materials) {
        mContext = context;
        mMaterials = materials;
    }

    public void setOnMaterialClickListener(OnMaterialClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(mContext)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MaterialEntity entity = mMaterials.get(position);
        ((TextView) holder.itemView).setText(entity.brandName == null ? entity.materialName : entity.brandName + " " + entity.materialName);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mMaterials == null ? 0 : mMaterials.size();
    }
}
