/*
 * Shows a non-cancellable-by-outside-touch consent dialog whose text has two coloured, tappable
 * phrases: one opens PrivacyPolicyDetailActivity and the other opens a confirmation dialog that
 * places a phone call. The constructor builds the styled text using the two ClickableSpan fields,
 * which are already initialised when its body runs. Agree and disagree taps are forwarded to an
 * optional OnAgressListener.
 */
package cn.cyrilin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;

public class UserPrivacyPolicyDialog extends Dialog {
    /**
     * ButterKnife.bind must follow setContentView so that contentText exists before the text is
     * set on it.
     */
    public UserPrivacyPolicyDialog(@NonNull Context context) {
        super(context, R.style.UserPrivacyPolicyStyle);
        setContentView(R.layout.dialog_user_privacy_policy);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        SpannableString spanableContent = new SpannableString("亲爱的用户，根据《网络安全法》等相关法规，由于您在使用我们提供的产品或服务时，我们需收集和使用您必要的个人信息（包括个人敏感信息），请您务必仔细阅读并透彻理解以下隐私权政策（特别是粗体字或下划线标注的内容），在充分理解并明示同意我们收集并使用您的个人信息后再开始使用。\n\n未经您同意，我们不会从第三方处获取、共享或向其提供您的信息。\n\n您在向我们提供个人信息后，可以查询、更正、删除您的个人信息，我们会提供您帐户注销的渠道。\n\n如对本隐私权政策有任何疑问、意见或建议，您可通过以下联系方式与我们联系。");
        String content = "亲爱的用户，根据《网络安全法》等相关法规，由于您在使用我们提供的产品或服务时，我们需收集和使用您必要的个人信息（包括个人敏感信息），请您务必仔细阅读并透彻理解以下隐私权政策（特别是粗体字或下划线标注的内容），在充分理解并明示同意我们收集并使用您的个人信息后再开始使用。\n\n未经您同意，我们不会从第三方处获取、共享或向其提供您的信息。\n\n您在向我们提供个人信息后，可以查询、更正、删除您的个人信息，我们会提供您帐户注销的渠道。\n\n如对本隐私权政策有任何疑问、意见或建议，您可通过以下联系方式与我们联系。";
        String privateContent = "隐私权政策";
        // indexOf finds only the first occurrence, and the end is start plus length. If a phrase
        // were absent, the start would be -1 and setSpan would throw.
        int privateStart = content.indexOf(privateContent);
        int privateEnd = privateStart + privateContent.length();
        String contactContent = "联系方式";
        int contactStart = content.indexOf(contactContent);
        int contactEnd = contactStart + contactContent.length();
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the spans do not grow when text is inserted
        // at their edges.
        spanableContent.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.cl_be865d)), privateStart, privateEnd, 33);
        spanableContent.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.cl_be865d)), contactStart, contactEnd, 33);

        // Field initialisers run before the constructor body, so both span fields are non-null
        // here.
        spanableContent.setSpan(mPrivateClickSpan, privateStart, privateEnd, 33);
        spanableContent.setSpan(mContactClickSpan, contactStart, contactEnd, 33);
        contentText.setText(spanableContent);
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a coloured box from flashing over a tapped phrase.
        contentText.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));
    }

    private ClickableSpan mPrivateClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(getContext(), PrivacyPolicyDetailActivity.class);
            getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link colour and underline, which the next lines override:
            // a fixed colour, no underline and no shadow.
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(getContext(), R.color.cl_be865d));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    };

    private ClickableSpan mContactClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            callService();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(getContext(), R.color.cl_be865d));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    };

    @BindView(R.id.content_text)
    TextView contentText;

    @OnClick(R.id.argee_action)
    void agressAction() {
        dismiss();
        if (mListener != null) {
            mListener.onAgree();
        }
    }

    @OnClick(R.id.disagree_action)
    void disagressAction() {
        if (mListener != null) {
            mListener.onDisagree();
        }
    }

    /**
     * The field stays null until setListener is called, and both handlers check for that.
     */
    private OnAgressListener mListener;

    public void setListener(OnAgressListener listener) {
        this.mListener = listener;
    }

    public interface OnAgressListener {
        void onAgree();

        void onDisagree();
    }

    /**
     * The formatted number is only displayed, while the digits-only form is passed to
     * Utils.makeCall, and only when the positive button is pressed.
     */
    private void callService() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.confirm_contact_service)
                .positiveText(android.R.string.ok)
                .content("400-000-0000")
                .positiveColor(ContextCompat.getColor(getContext(), R.color.dialog_color))
                .negativeText(android.R.string.cancel)
                .negativeColor(ContextCompat.getColor(getContext(), R.color.dialog_color))
                .onPositive((dialog, which) -> Utils.makeCall(this.getContext(), "4000000000"))
                .show();
    }
}
