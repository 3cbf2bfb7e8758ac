/*
 * A click listener that does one of several actions chosen by an integer code, casting its untyped
 * target to the type that code needs. Codes 0 and 2 send a forgot-password or product-detail
 * screen back, code 1 reveals a review list's overlay and bottom sheet with animations, and any
 * other code shares the URL shown in a fragment's web view.
 */
package activity.callbacks;

import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.CommonForgotPasswordActivity;
import com.belrito.base.activity.CommonReviewListActivity;
import com.belrito.base.activity.CustomizeProductDetailActivity;
import com.belrito.base.fragment.CommonUrlFragment;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public final class ClickAction implements View.OnClickListener{
    public final int action;
    public final Object target;

    public ClickAction(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        CommonForgotPasswordActivity forgotActivity;

        switch(action) {
            case 0:
                forgotActivity = (CommonForgotPasswordActivity)this.target;
                forgotActivity.onBackPressed();
                break;
            case 1:
                CommonReviewListActivity reviewActivity = (CommonReviewListActivity)this.target;
                // Each view is made visible before its animation plays, and both animations use
                // the same duration, so the fade and the slide run side by side.
                reviewActivity.overlayView.setVisibility(View.VISIBLE);
                YoYo.AnimationComposer fadeIn = YoYo.with(Techniques.FadeIn);
                fadeIn.duration(reviewActivity.animationDuration);
                fadeIn.playOn(reviewActivity.overlayView);
                reviewActivity.sheetView.setVisibility(View.VISIBLE);
                YoYo.AnimationComposer slideIn = YoYo.with(Techniques.SlideInUp);
                slideIn.duration(reviewActivity.animationDuration);
                slideIn.playOn(reviewActivity.sheetView);
                break;
            case 2:
                CustomizeProductDetailActivity detailActivity = (CustomizeProductDetailActivity)this.target;
                detailActivity.onBackPressed();
                break;
            default:
                CommonUrlFragment urlFragment = (CommonUrlFragment)this.target;
                // A plain-text send intent carries the web view's current URL as its text, and the
                // chooser titled "Sharing Options" lets the user pick the app.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, urlFragment.webView.getUrl());
                urlFragment.startActivity(Intent.createChooser(intent, "Sharing Options"));
        }

    }

}
