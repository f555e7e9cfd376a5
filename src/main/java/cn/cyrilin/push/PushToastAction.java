/*
 * A router action that turns a Banner into a top toast. The inherited router_target, compared
 * ignoring case, selects either the push layout or the IM layout. Each branch shows the toast and
 * records an exposure. A tap either opens openUrl or opens an IM chat with userId, and records a
 * click. Other targets or non-Banner data do nothing, and the action always returns null.
 */
package cn.cyrilin.push;

import cn.cyrilin.base.utils.JumpUtil;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.base.model.Banner;
import com.renvazo.im.ImUtils;
import com.renvazo.stat.BiFormatBuilder;

public class PushToastAction extends HAbstractAction {

    @Override
    public Object action(Object disData) {
        if (disData instanceof Banner) {
            Banner uData = (Banner) disData;

            if ("app/push/Toast".equalsIgnoreCase(router_target)) {
                PushToast.getInstance().createToast(uData.pushTitle,
                        uData.pushContent,
                        uData.imageResUri,
                        () -> {
                            JumpUtil.jumpToParseUri(uData.openUrl);
                            BiFormatBuilder.biRecordClick("b-system.push.$", uData.pushTitle);
                        });

                // The exposure is recorded even when createToast returned without showing, for
                // example within 1000 ms of the last toast.
                BiFormatBuilder.biRecordExposure("b-system.push.$", uData.pushTitle);
            } else if ("app/IM/Toast".equalsIgnoreCase(router_target)) {

                PushToast.getInstance().createToast(uData.pushTitle,
                        uData.pushContent,
                        uData.imageResUri,
                        PushToast.MODE_IM_MESSAGE,
                        () -> {
                            ImUtils.openIm(uData.userId);
                            BiFormatBuilder.biRecordClick("b-im.push.$", uData.pushTitle);
                        });

                BiFormatBuilder.biRecordExposure("b-im.push.$", uData.pushTitle);
            }

        }
        return null;
    }
}
