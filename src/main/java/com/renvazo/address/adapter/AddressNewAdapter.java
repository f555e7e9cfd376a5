/*
 * Shows a list of Address entries in a RecyclerView, one row per entry, with the row layout and
 * controls chosen by the addressMode given at construction. onBindViewHolder passes each
 * position's Address and the mode to the holder's setAddressData, which fills the texts and sets
 * the click handlers. The default toggles and delete go to the OnAddressListener set through
 * setOnAddressListener, edit opens AddAddressActivity, and a tap on the row goes to the base
 * adapter's item listener. The handlers read the listeners when clicked, so a listener set after
 * binding still receives taps.
 */
package com.renvazo.address.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.address.R;
import com.renvazo.address.activity.AddAddressActivity;
import com.renvazo.base.address.model.Address;

import java.util.List;

public class AddressNewAdapter extends BaseRecyAdapter<Address, AddressNewAdapter.AddressViewHolder> {

    /**
     * Read at click time; while null, taps on default and delete do nothing.
     */
    private OnAddressListener mOnAddressListener;
    /**
     * Fixed for the adapter's lifetime and applied to every row. Value 11 gives the compact row
     * and 10 adds the default toggle. Any other value shows the operator row and buyer line but
     * skips the divider and default-toggle setup.
     */
    private int addressMode;

    public AddressNewAdapter(RecyclerView recyclerView, List<Address> data, int addressMode) {
        super(recyclerView, data, R.layout.address_list_item2);
        this.addressMode = addressMode;
    }

    /**
     * Non-static, so each row can use the adapter's mContext, its listeners and editorAddress.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_buyer_info)
        TextView tvBuyerInfo;
        @BindView(R.id.tv_address_label)
        TextView tvAddressLabel;
        @BindView(R.id.iv_default_address)
        ImageView ivDefaultAddress;
        @BindView(R.id.tv_default_address)
        TextView tvDefaultAddress;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_address_edit)
        TextView tvAddressEdit;
        @BindView(R.id.tv_address_delete)
        TextView tvAddressDelete;
        @BindView(R.id.ly_address_operator)
        LinearLayout lyAddressOperator;
        @BindView(R.id.root_view)
        LinearLayout rootView;
        @BindView(R.id.v_space)
        View vSpace;
        @BindView(cn.cyrilin.R.id.rl_content)
        RelativeLayout rlContent;

        public AddressViewHolder(View itemView) {
            super(itemView);


            // Fills the annotated fields from itemView; this must happen before setAddressData
            // touches any of them.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs on every bind, possibly on a reused holder, so it reassigns the texts, visibility
         * and click handlers from the given address.
         */
        public void setAddressData(int addressMode, final Address address) {
            // Mode 11 hides the operator row, buyer line and divider, and sets the content block's
            // height to 54dp.
            if (addressMode == 11) {  //固定地址选择
                lyAddressOperator.setVisibility(View.GONE);
                tvBuyerInfo.setVisibility(View.GONE);
                vSpace.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = rlContent.getLayoutParams();
                layoutParams.height = Utils.dip2px(mContext, 54);
            } else {
                // Mode 10 shows the divider and marks whether this address is the default, through
                // both the icon and the text.
                if (addressMode == 10) {   //可以编辑地址
                    vSpace.setVisibility(View.VISIBLE);
                    if (address.is_default) {
                        ivDefaultAddress.setImageResource(R.drawable.icon_pinglun_selected);
                        tvDefaultAddress.setText("默认地址");
                    } else {
                        ivDefaultAddress.setImageResource(R.drawable.icon_pinglun_unselect);
                        tvDefaultAddress.setText("设为默认");
                    }

                }
                lyAddressOperator.setVisibility(View.VISIBLE);
                tvBuyerInfo.setVisibility(View.VISIBLE);
            }

            // Each handler captures this bind's address, so a tap reports the address shown at
            // that moment; binding again replaces the handlers.
            ivDefaultAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddressListener != null) {
                        mOnAddressListener.onSetDefault(address);
                    }
                }
            });

            tvDefaultAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddressListener != null) {
                        mOnAddressListener.onSetDefault(address);
                    }
                }
            });

            tvAddressDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddressListener != null) {
                        mOnAddressListener.onDelete(address);
                    }
                }
            });

            tvAddressEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing is handled in the adapter, not through OnAddressListener.
                    editorAddress(address);
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getAdapterPosition gives the position at tap time, which can differ from
                        // the position used at bind if the list changed since.
                        mOnItemClickListener.onItemClick(address, getAdapterPosition());
                    }
                }
            });

            // With both fields empty the line is blank. Otherwise, name and mobile are joined by
            // three spaces, with a null field shown as empty text; a name "A" with a null mobile
            // gives "A   ".
            if (StringUtil.isEmpty(address.buyerName) && StringUtil.isEmpty(address.buyerMobile)) {
                tvBuyerInfo.setText("");
            } else {
                tvBuyerInfo.setText((address.buyerName == null ? "" : address.buyerName) + "   "
                        + (address.buyerMobile == null ? "" : address.buyerMobile));
            }
            tvAddressLabel.setVisibility(View.GONE);
            // Only a default address in mode 11 gets the overlaid tag. The label view shows the
            // default text, and the address is padded with leading spaces so its text starts after
            // the tag.
            if (address.is_default && addressMode == 11) {
                // 有默认值，用空格和默认字符占位
                vSpace.setVisibility(View.GONE);  //隐藏分割线

                float codeLengh = tvAddress.getPaint().measureText(" ");
                tvAddressLabel.setVisibility(View.VISIBLE);
                tvAddressLabel.setText("默认");
                int tvWidth = Utils.dip2px(mContext, 32);
                // The number of spaces needed to span 32dp at the current space width, plus 2. For
                // example, if dip2px gives 64 and a space measures 8px, then 64 / 8 + 2 = 10
                // spaces.
                int spaceCount = (int) (tvWidth / codeLengh + 2);
                StringBuffer space = new StringBuffer();
                for (int i = 0; i < spaceCount; i++) {
                    space.append(" ");
                }
                // Location and address are joined by one space; a null field appears as "null"
                // through string concatenation.
                space.append(address.location + " " + address.address);
                tvAddress.setText(space.toString());
            } else {
                tvAddressLabel.setVisibility(View.GONE);
                tvAddress.setText(address.location + " " + address.address);
            }
        }

    }


    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new AddressViewHolder(inflateView(parent));
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {

        // The holder gets the adapter-wide mode together with the item at this position.
        holder.setAddressData(addressMode, mDatas.get(position));

    }


    /**
     * Opens the edit screen with the adapter's mode and the address as extras, started for a
     * result with request code 2. mContext must be an Activity, or the cast throws
     * ClassCastException.
     */
    private void editorAddress(Address address) {
        Intent intent = new Intent(mContext, AddAddressActivity.class);
        intent.putExtra("address_mode", addressMode);
        intent.putExtra("address", address);
        ((Activity) mContext).startActivityForResult(intent, 2);
    }


    public void setOnAddressListener(OnAddressListener listener) {
        mOnAddressListener = listener;
    }
}
