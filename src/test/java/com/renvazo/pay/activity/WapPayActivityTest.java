/*
 * Resolves the app/pay/cmb route through HRouter to an activity class, builds an intent carrying a
 * PayCmbBean under the _cmb_pay_data extra, and runs WapPayActivity with it under Robolectric.
 */
package com.renvazo.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.renvazo.pay.R;
import cn.cyrilin.base.utils.Utils;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.pay.data.protocol.PayCmbBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bank card route that PayTool opens with the bank's form: the wap pay screen takes it and stays open. */
@RunWith(RobolectricTestRunner.class)
public class WapPayActivityTest {

    @Test
    public void cmbRouteOpensTheWapPayScreenWithTheForm() {
        PayCmbBean bean = new PayCmbBean();
        bean.billNo = "O20261201001";
        bean.paySubmitUrl = "http://127.0.0.1:18080/cmb/submit";
        // The extra key must be the one WapPayActivity reads, or the screen starts without its
        // form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("app/pay/cmb"))).putExtra("_cmb_pay_data", bean);
        // Fails before any activity starts if the route maps to another class.
        assertEquals(WapPayActivity.class.getName(), intent.getComponent().getClassName());

        // setup() runs create, start and resume, so a screen that finishes on bad input is already
        // finishing here.
        WapPayActivity a = Robolectric.buildActivity(WapPayActivity.class, intent).setup().get();
        assertFalse(a.isFinishing());
        // The expected title comes from the same string resource the screen uses, so this holds in
        // any locale.
        assertEquals(a.getString(R.string.title_pay_cmb), ((TextView) a.findViewById(R.id.title)).getText().toString());
    }
}
