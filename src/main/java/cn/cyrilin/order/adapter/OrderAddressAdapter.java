/*
 * Feeds a RecyclerView one of two kinds of data: a list of user Address entries, or two lists of
 * ServiceAddress stores. It also tracks which entry is checked. One setData overload fills
 * mAddress and the other fills the store lists, and each clears the other mode, so getItemCount
 * and getItem read whichever was set last. onBindViewHolder picks setUserAddress,
 * setArtisanAddress or the title layout by the runtime type of the item. A click on a selectable
 * row stores its id in the static mSelectedAddressId, redraws all rows and passes an Address to
 * the listener.
 */
package cn.cyrilin.order.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.model.ServiceAddress;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class OrderAddressAdapter extends RecyclerView.Adapter<OrderAddressAdapter.ArtisanStoreViewHolder> {


    public List<Address> mAddress;
    /**
     * Static, so the checked id is shared by every instance of this adapter; each row compares it
     * case-insensitively with its own address_id.
     */
    private static String mSelectedAddressId;
    private List<ServiceAddress> mStudioList, mUnStudioList;
    private OnStoreAddressClickListener mOnStoreAddressClickListener;
    private int storeNameMaxLength;
    /**
     * Pixel value of 15dp, set in onCreateViewHolder, which runs before any holder this adapter
     * creates is bound.
     */
    private int px15;


    @Override
    public ArtisanStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        px15 = Utils.dip2px(parent.getContext(), 15);
        return new ArtisanStoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_artisan_store_address, parent, false));
    }

    @Override
    public void onBindViewHolder(final ArtisanStoreViewHolder holder, final int position) {
        final Object obj = getItem(position);

        // Setting the label first makes the measurement use its text, whatever the recycled holder
        // last showed.
        holder.tvAddressOut.setText(R.string.label_address_out_area);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.tvAddressOut.measure(spec, spec);
        int mw = holder.tvAddressOut.getMeasuredWidth();


        // Leave room for the "out of area" label and the paddings beside the name
        storeNameMaxLength = DeviceUtil.getScreenWidth() - mw - px15 * 3 - px15 * 2 / 3;

        // Example: a 1080 px screen, a 150 px label and px15 of 45 give 1080 - 150 - 135 - 30 =
        // 765 px. px15 * 2 / 3 multiplies before dividing, so 45 gives exactly 30.
        holder.tvStoreName.setMaxWidth(storeNameMaxLength);
        holder.tvStoreDesc.setMaxWidth(storeNameMaxLength);
        // Holders are recycled between title rows and item rows, so the title and spacer are
        // hidden here. Each branch below sets again the visibility of every view the title branch
        // hides.
        holder.tvUnavaliableTitle.setVisibility(View.GONE);
        holder.vEmpty.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivBottomLine.getLayoutParams();
        layoutParams.setMargins(px15, 0, 0, 0);
        if (obj instanceof Address) {


            final Address address = (Address) obj;

            holder.ivMendian.setVisibility(View.GONE);
            setUserAddress(holder, address, position);
            holder.ivBottomLine.setLayoutParams(layoutParams);

        } else if (obj instanceof ServiceAddress) {
            final ServiceAddress serviceAddress = (ServiceAddress) obj;

            holder.tvAddressOut.setVisibility(View.GONE);
            setArtisanAddress(holder, serviceAddress, position);
            holder.ivBottomLine.setLayoutParams(layoutParams);
        } else if (obj instanceof Integer) {
            holder.vEmpty.setVisibility(View.GONE);
            holder.tvUnavaliableTitle.setText((Integer) obj);
            holder.tvUnavaliableTitle.setVisibility(View.VISIBLE);
            holder.tvStoreName.setVisibility(View.GONE);
            holder.tvStoreDesc.setVisibility(View.GONE);
            holder.tvAddressOut.setVisibility(View.GONE);
            holder.ivMendian.setVisibility(View.GONE);
            holder.ivCheckBox.setVisibility(View.GONE);
            holder.rlContent.setVisibility(View.GONE);
            holder.ivBottomLine.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        }


    }

    /**
     * Fills a store row. Positions below mStudioList.size() are selectable, with a dark name.
     * Later positions get a grey name and an invisible check box. The bottom line is hidden on the
     * last row and on the last available store, where the title row would follow.
     */
    private void setArtisanAddress(ArtisanStoreViewHolder holder, final ServiceAddress serviceAddress, final int position) {

        if (position == getItemCount() - 1) {
            holder.ivBottomLine.setVisibility(View.GONE);
        } else {
            holder.ivBottomLine.setVisibility(View.VISIBLE);
        }
        holder.tvStoreName.setVisibility(View.VISIBLE);
        holder.rlContent.setVisibility(View.VISIBLE);
        holder.ivMendian.setVisibility(View.GONE);


        if (serviceAddress.isStudio()) {
            holder.ivMendian.setVisibility(View.VISIBLE);
            holder.ivMendian.setImageResource(R.drawable.icon_xiaojudian);
        } else if (serviceAddress.isStoreSelf()) {
            holder.ivMendian.setVisibility(View.VISIBLE);
            holder.ivMendian.setImageResource(R.drawable.icon_mendian);
        }

        if (!StringUtil.isEmpty(serviceAddress.location)) {
            holder.tvStoreDesc.setVisibility(View.VISIBLE);
            holder.tvStoreDesc.setText(serviceAddress.location);
            holder.tvStoreDesc.setTextColor(Color.parseColor("#FF999999"));

        } else {
            holder.tvStoreDesc.setVisibility(View.GONE);
        }

        // Example: with 2 available and 3 unavailable stores, positions 0 and 1 pass here,
        // position 2 is the title, and positions 3 to 5 take the else branch.
        if (position < mStudioList.size()) {
            holder.ivCheckBox.setVisibility(View.VISIBLE);
            // A null mSelectedAddressId makes equalsIgnoreCase return false, so no row shows as
            // checked until a click or setDefaultAddress.
            if (serviceAddress.address_id.equalsIgnoreCase(mSelectedAddressId)) {
                holder.ivCheckBox.setBackgroundResource(R.drawable.icon_account_camera_selected);
            } else {
                holder.ivCheckBox.setBackgroundResource(R.drawable.icon_account_camera_select);

            }
            holder.tvStoreName.setTextColor(Color.parseColor("#FF1A1A1A"));

            if (position == mStudioList.size() - 1) {
                holder.ivBottomLine.setVisibility(View.GONE);
            }
        } else {
            holder.tvStoreName.setTextColor(Color.parseColor("#FF999999"));
            // INVISIBLE keeps the check box's space, so unavailable names stay aligned with the
            // selectable ones.
            holder.ivCheckBox.setVisibility(View.INVISIBLE);
        }

        holder.rlHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Only available stores react, and nothing happens when no listener is set.
                // notifyDataSetChanged rebinds every row, so the previously checked row loses its
                // mark before the listener hears of the new choice.
                if (mOnStoreAddressClickListener != null && position < mStudioList.size()) {
                    mSelectedAddressId = serviceAddress.address_id;
                    notifyDataSetChanged();
                    mOnStoreAddressClickListener.onClick(serviceAddress.getAddress());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // This runs after the location styling above. With no address text, the name is hidden and
        // the darkened location stands in its place.
        if (StringUtil.isEmpty(serviceAddress.address)) {
            holder.tvStoreName.setVisibility(View.GONE);
            holder.tvStoreDesc.setTextColor(Color.parseColor("#FF1A1A1A"));
        } else {
            holder.tvStoreName.setVisibility(View.VISIBLE);
            holder.tvStoreName.setText(serviceAddress.address);
        }

    }


    /**
     * Fills a user-address row. The location becomes the name, with a highlighted prefix when the
     * address is the default, and the address text becomes the description. Unavailable addresses
     * are greyed, show the out-of-area label and cannot be checked.
     */
    private void setUserAddress(final ArtisanStoreViewHolder holder, final Address address, final int position) {
        if (position == getItemCount() - 1) {
            holder.ivBottomLine.setVisibility(View.GONE);
        } else {
            holder.ivBottomLine.setVisibility(View.VISIBLE);
        }
        holder.tvStoreName.setVisibility(View.VISIBLE);
        holder.rlContent.setVisibility(View.VISIBLE);
        if (!StringUtil.isEmpty(address.address)) {
            holder.tvStoreDesc.setText(address.address);
            holder.tvStoreDesc.setVisibility(View.VISIBLE);
        } else {
            holder.tvStoreDesc.setVisibility(View.GONE);
        }

        String defaultAddress = "[默认] " + address.location;

        if (address.is_default) {
            holder.tvStoreName.setText(defaultAddress);
        } else {
            holder.tvStoreName.setText(address.location);
        }
        // Reset to the unchecked drawable first, so a recycled holder keeps no check mark. Only a
        // matching available address overrides it below.
        holder.ivCheckBox.setBackgroundResource(R.drawable.icon_account_camera_select);

        if (address.available) {
            holder.ivCheckBox.setVisibility(View.VISIBLE);
            if (address.address_id.equalsIgnoreCase(mSelectedAddressId)) {
                holder.ivCheckBox.setBackgroundResource(R.drawable.icon_account_camera_selected);
            }
            holder.tvStoreName.setTextColor(Color.parseColor("#FF1A1A1A"));
            holder.tvStoreDesc.setTextColor(Color.parseColor("#FF1A1A1A"));
            holder.tvAddressOut.setVisibility(View.INVISIBLE);

            if (address.is_default) {
                // The prefix leads the string, so these calls find its brackets even when the
                // location holds some too. The span covers indices 0 to 3, from the opening
                // bracket through the closing one.
                int start = defaultAddress.indexOf('[');
                int end = defaultAddress.indexOf(']') + 1;
                SpannableString spStr = new SpannableString(defaultAddress);
                spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#bd9d62")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tvStoreName.setText(spStr);
            }
        } else {
            holder.tvStoreName.setTextColor(Color.parseColor("#FF999999"));
            holder.tvStoreDesc.setTextColor(Color.parseColor("#FF999999"));

            holder.tvAddressOut.setText(R.string.label_address_out_area);
            holder.tvAddressOut.setVisibility(View.VISIBLE);
            holder.ivCheckBox.setVisibility(View.INVISIBLE);

        }

        holder.rlHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mOnStoreAddressClickListener != null) {
                    // Unavailable addresses ignore clicks. The trace exit is called before
                    // returning so that it stays paired with the enter call.
                    if (!address.available) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    mSelectedAddressId = address.address_id;
                    notifyDataSetChanged();
                    mOnStoreAddressClickListener.onClick(address);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    /**
     * Maps a position to its item. In user mode it returns an Address. In store mode it returns an
     * available store, the title's string resource id as an Integer, or an unavailable store.
     * Example: with 2 available stores, position 3 reads unavailable index 0. It returns null in
     * store mode past the last row and when no list is set.
     */
    private Object getItem(int position) {
        Object obj = null;
        if (mAddress != null) {
            obj = mAddress.get(position);
        } else {
            // Passes when either list is set; store setData replaces a null list with an empty one.
            if (mStudioList != null || mUnStudioList != null) {
                if (position < mStudioList.size()) {
                    return mStudioList.get(position);
                } else if (position == mStudioList.size()) {
                    // Title row separating the unavailable stores
                    return R.string.shop_unavailable_title;
                } else if (position < 1 + mStudioList.size() + mUnStudioList.size()) {
                    return mUnStudioList.get(position - mStudioList.size() - 1);
                }
            }
        }

        return obj;
    }

    @Override
    public int getItemCount() {
        return getItemCounts();
    }

    /**
     * Returns zero when every list is null or empty. In store mode the title row counts only when
     * there are unavailable stores: 2 available and 3 unavailable give 2 + 3 + 1 = 6, and 2
     * available with none unavailable give 2.
     */
    private int getItemCounts() {
        if (!((mAddress != null && !mAddress.isEmpty()) || (mStudioList != null && !mStudioList.isEmpty()) || (mUnStudioList != null && !mUnStudioList.isEmpty()))) {
            return 0;
        } else {
            if (mAddress != null) {
                return mAddress.size();
            } else {
                int studioSize = 0, unStudioSize = 0;
                if (mStudioList != null && mStudioList.size() != 0) {
                    studioSize = mStudioList.size();
                }
                if (mUnStudioList != null && mUnStudioList.size() != 0) {
                    unStudioSize = mUnStudioList.size() + 1;
                }
                return studioSize + unStudioSize;
            }
        }
    }

    /**
     * Ignores null or an empty id, so an earlier selection stays. Because the id is static, the
     * choice also applies to other instances.
     */
    public void setDefaultAddress(Address address) {
        if (address != null && !StringUtil.isEmpty(address.address_id)) {
            mSelectedAddressId = address.address_id;
            notifyDataSetChanged();
        }
    }

    /**
     * Resets both modes, then builds a new list with available addresses first. Each group keeps
     * its input order, and the caller's list is left unchanged. A null or empty list leaves all
     * three lists null, so the count is 0.
     */
    public void setData(List<Address> address) {
        mAddress = null;
        mStudioList = null;
        mUnStudioList = null;
        if (address != null && address.size() > 0) {
            List<Address> aAddress = new ArrayList<>();
            List<Address> unAddress = new ArrayList<>();
            for (Address ads : address) {
                if (ads.available) {
                    aAddress.add(ads);
                } else {
                    unAddress.add(ads);
                }
            }

            if (unAddress.size() > 0) {
                aAddress.addAll(unAddress);
            }
            mAddress = aAddress;
        }
        notifyDataSetChanged();
    }

    /**
     * Nulls become empty lists so that getItem and setArtisanAddress can call size() on both. The
     * given lists are kept rather than copied, and clearing mAddress switches getItem into store
     * mode.
     */
    public void setData(List<ServiceAddress> studiList, List<ServiceAddress> unstudiList) {
        mStudioList = studiList != null ? studiList : new ArrayList<ServiceAddress>();
        mUnStudioList = unstudiList != null ? unstudiList : new ArrayList<ServiceAddress>();
        mAddress = null;
        notifyDataSetChanged();
    }

    public void setOnStoreAddressClickListener(OnStoreAddressClickListener listener) {
        mOnStoreAddressClickListener = listener;
    }

    public interface OnStoreAddressClickListener {
        public void onClick(Address address);
    }


    /**
     * The fields are filled by ButterKnife.bind in the constructor. They are package-private so
     * the binder class in this package can assign them.
     */
    public static class ArtisanStoreViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.v_empty)
        View vEmpty;
        @Bind(R.id.iv_check_box)
        ImageView ivCheckBox;
        @Bind(R.id.tv_store_name)
        TextView tvStoreName;
        @Bind(R.id.iv_mendian)
        ImageView ivMendian;
        @Bind(R.id.tv_address_out)
        TextView tvAddressOut;
        @Bind(R.id.ry_store_name)
        RelativeLayout ryStoreName;
        @Bind(R.id.tv_store_desc)
        TextView tvStoreDesc;
        @Bind(R.id.rl_content)
        LinearLayout rlContent;
        @Bind(R.id.tv_unavaliable_title)
        TextView tvUnavaliableTitle;
        @Bind(R.id.iv_bottom_line)
        View ivBottomLine;
        @Bind(R.id.rl_home)
        LinearLayout rlHome;

        public ArtisanStoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
