/*
 * Shows the user's saved addresses in a RecyclerView, one row per Address. Each bind goes through
 * AddressViewHolder.setAddressData, which fills the texts and attaches click handlers. Set-default
 * and delete go to the OnAddressListener given to setOnAddressListener. Edit starts
 * AddEditAddressActivity for a result with request code 2. A tap on the whole row goes to the base
 * adapter's item click listener. The addressMode from the constructor is passed on to the edit
 * screen.
 */
package com.renvazo.address.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.address.R;
import com.renvazo.address.R2;
import com.renvazo.address.activity.AddEditAddressActivity;
import com.renvazo.base.address.model.Address;

import java.util.List;

/**
 * @描述 地址列表的适配器
 */

public class AddressManagerAdapter extends BaseRecyAdapter<Address, AddressManagerAdapter.AddressViewHolder> {
    /**
     * Fixed at construction and sent to AddEditAddressActivity as the "address_mode" extra.
     */
    private int addressMode;
    /**
     * Null until setOnAddressListener is called; the click handlers check it at click time, so it
     * can be set after rows are bound.
     */
    private OnAddressListener mOnAddressListener;

    public AddressManagerAdapter(RecyclerView recyclerView, List<Address> datas, int addressMode) {
        super(recyclerView, datas, R.layout.item_address_list);
        this.addressMode = addressMode;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateView(parent);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        // Runs again for every recycled holder, so each bind replaces the listeners and view
        // states left by the previous address.
        holder.setAddressData(addressMode, mDatas.get(position));
    }

    /**
     * mContext must be an Activity or the cast fails; the edited address comes back through that
     * activity's onActivityResult with request code 2.
     */
    private void editorAddress(Address address) {
        Intent intent = new Intent(mContext, AddEditAddressActivity.class);
        intent.putExtra("address_mode", addressMode);
        intent.putExtra("address", address);
        ((Activity) mContext).startActivityForResult(intent, 2);
    }

    /**
     * Declared as an inner class so its click handlers can reach the enclosing adapter's listeners
     * and editorAddress.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_buyer_info)
        TextView tvBuyerInfo;
        @BindView(R2.id.aoi_address_tv)
        TextView mAoiNameTv;
        @BindView(R2.id.iv_default_address)
        ImageView ivDefaultAddress;
        @BindView(R2.id.tv_default_address)
        TextView tvDefaultAddress;
        @BindView(R2.id.tv_address)
        TextView tvAddress;
        @BindView(R2.id.tv_address_edit)
        TextView tvAddressEdit;
        @BindView(R2.id.tv_address_delete)
        TextView tvAddressDelete;
        @BindView(R2.id.ly_address_operator)
        LinearLayout lyAddressOperator;
        @BindView(R2.id.root_view)
        LinearLayout rootView;
        @BindView(R2.id.v_space)
        View vSpace;
        @BindView(R2.id.tv_error_location_tips)
        TextView errorTips;
        @BindView(R2.id.rl_content)
        RelativeLayout rlContent;

        public AddressViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every view's state is set on both branches, because a recycled row would otherwise keep
         * the previous address's icon, text or visibility.
         */
        public void setAddressData(int addressMode, final Address address) {
            vSpace.setVisibility(View.VISIBLE);
            // A default address shows the selected icon with "默认地址"; any other address shows the
            // unselected icon with the "设为默认" prompt.
            if (address.is_default) {
                ivDefaultAddress.setImageResource(R.drawable.icon_pinglun_selected);
                tvDefaultAddress.setText("默认地址");
            } else {
                ivDefaultAddress.setImageResource(R.drawable.icon_pinglun_unselect);
                tvDefaultAddress.setText("设为默认");
            }
            lyAddressOperator.setVisibility(View.VISIBLE);
            tvBuyerInfo.setVisibility(View.VISIBLE);
            // The icon and the text next to it both trigger onSetDefault with the same address, so
            // either one works as the tap target.
            ivDefaultAddress.setOnClickListener(v -> {
                if (outerAdapter().mOnAddressListener != null) {
                    outerAdapter().mOnAddressListener.onSetDefault(address);
                }
            });
            tvDefaultAddress.setOnClickListener(v -> {
                if (outerAdapter().mOnAddressListener != null) {
                    outerAdapter().mOnAddressListener.onSetDefault(address);
                }
            });
            tvAddressDelete.setOnClickListener(v -> {
                if (outerAdapter().mOnAddressListener != null) {
                    outerAdapter().mOnAddressListener.onDelete(address);
                }
            });
            // The error tip is shown only when notLegalDes has text, and is hidden otherwise.
            errorTips.setVisibility(StringUtil.isEmpty(address.notLegalDes) ? View.GONE : View.VISIBLE);
            errorTips.setText(address.notLegalDes);
            tvAddressEdit.setOnClickListener(v -> editorAddress(address));
            rootView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    // The position is read when the click happens, so it follows any later moves
                    // in the list.
                    mOnItemClickListener.onItemClick(address, getAdapterPosition());
                }
            });

            // With both fields empty the row shows nothing; otherwise a null part becomes "", e.g.
            // name "A" with a null mobile gives "A" followed by three spaces.
            if (StringUtil.isEmpty(address.buyerName) && StringUtil.isEmpty(address.buyerMobile)) {
                tvBuyerInfo.setText("");
            } else {
                tvBuyerInfo.setText((address.buyerName == null ? "" : address.buyerName) + "   "
                        + (address.buyerMobile == null ? "" : address.buyerMobile));
            }

            // An empty addressAoi hides the view instead of clearing its text.
            if (StringUtil.isNotEmpty(address.addressAoi)) {
                mAoiNameTv.setText(address.addressAoi);
                mAoiNameTv.setVisibility(View.VISIBLE);
            } else {
                mAoiNameTv.setVisibility(View.GONE);
            }

            tvAddress.setText(address.getDisplayAddress());
        }

        private AddressManagerAdapter outerAdapter() {
            // Returns the enclosing adapter instance, through which the row reads its current
            // listener.
            return AddressManagerAdapter.this;
        }
    }

    public void setOnAddressListener(OnAddressListener onAddressListener) {
        // Replaces any earlier listener; passing null turns off set-default and delete callbacks.
        mOnAddressListener = onAddressListener;
    }
}
