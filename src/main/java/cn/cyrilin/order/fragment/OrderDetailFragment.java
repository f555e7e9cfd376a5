/*
 * Shows one order's detail as raw JSON text. onCreateView binds the views, reads the order
 * sequence from the fragment arguments and sends a request to the order-detail endpoint at
 * Config.ROOT_V3_URL. Its success callback writes the Gson serialization of the whole response
 * into tvOrderDetail. Success and failure both close the progress dialog through
 * Utils.dismissProgress, and onDestroyView unbinds the views.
 */
package cn.cyrilin.order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.fragments.BaseFragment;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.model.OrderDetailNewResponse;
import cn.cyrilin.order.net.OrderRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.google.gson.Gson;

import common.retrofit.RTHttpClient;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 新订单详情
 */
public class OrderDetailFragment extends BaseFragment {

    @Bind(R.id.tv_order_detail)
    TextView tvOrderDetail ;

    /**
     * Order sequence read from the "_order_seq" argument and sent as the orderSeq request
     * parameter.
     */
    private String mOrderSeq;

    @Override
    public void onPageStart() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_detail, container, false);
        ButterKnife.bind(this, v);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        mOrderSeq = getArguments().getString("_order_seq");
        if(StringUtil.isEmpty(mOrderSeq)) {
            // finish() does not return from this method, so the listener setup and the request
            // below still run.
            getActivity().finish();
        }
        initViewListener();
        loadNewOrderDetail();
        return v;
    }

    private void loadNewOrderDetail() {

        Map<String, String> params = NetUtils.getNewCommonMap();
        params.put("orderSeq", mOrderSeq);
        OrderRequest mRequest = RTHttpClient.create(OrderRequest.class, Config.ROOT_V3_URL);
        // The callback can arrive after onDestroyView has unbound tvOrderDetail, so ok checks it
        // for null.
        mRequest.orderDetail(params, new AbstractCallback<OrderDetailNewResponse>() {
            @Override
            public void ok(OrderDetailNewResponse result, Response response) {

                Utils.dismissProgress();
                if (tvOrderDetail != null) {
                    // The whole response object is serialized, so the text shows every field Gson
                    // finds on it.
                    tvOrderDetail.setText(new Gson().toJson(result));
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Runs the base callback's failure handling before closing the progress dialog.
                super.failure(error);
                Utils.dismissProgress();
            }
        });
    }

    private void initViewListener() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls the binder's unbind, which sets tvOrderDetail to null.
        ButterKnife.unbind(this);

    }
}
