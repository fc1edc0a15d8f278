package com.yd.mediatom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.config.utils.LogcatUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a loaded splash ad full screen over the activity: the ad fills a container, and under it
 * the logo when a logo URI (a file or content URI) is given.
 */
class SplashDailog extends Dialog {

    private final String logoUrl;
    private final SpreadLoadListener.SpreadAd spreadAd;

    SplashDailog(Activity activity, String logoUrl, SpreadLoadListener.SpreadAd spreadAd) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.logoUrl = logoUrl;
        this.spreadAd = spreadAd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(getContext());
        layout.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageView logo = new ImageView(getContext());
            try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(logoUrl))) {
                logo.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                // A logo that can't be read leaves its place empty; the ad still shows.
                LogcatUtil.e("SplashDailog", "logo " + logoUrl + ": " + e);
            }
            layout.addView(logo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
        spreadAd.show(container);
    }
}
