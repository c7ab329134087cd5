/*
 * Shows a full-screen splash layout and, when AppUtil.isLoggedIn reports true, opens
 * BlogTemplateActivity after 2.5 seconds and finishes itself; otherwise it stays on this screen.
 * setupWindow must run first because scheduleNavigation posts onto the binding's root view. A link
 * URI the activity was opened with is only logged.
 */
package com.lorlanor.enewz.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.lorlanor.enewz.app.BaseActivity;

import faqarat.upbeat.digital.R;

import unnamed.AppUtil;
import unnamed.SplashBinding;

public class SplashActivity extends BaseActivity {
    private SplashBinding binding;

    private void handleDeepLink() {
        Uri deepData = getIntent().getData();

        // Only hierarchical URIs, such as http or custom-scheme links, are logged; opaque ones
        // such as mailto are ignored.
        if (deepData != null && deepData.isHierarchical())
            Log.e("deepData: ", deepData.toString());
    }

    private void scheduleNavigation(){
        if(AppUtil.isLoggedIn(activity)){
            // The delay is posted on the root view, so the switch happens 2500 ms after onCreate.
            binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, BlogTemplateActivity.class));
                    finish();
                }
            }, 2500);
        }

        AppUtil.showConnectionStatus(activity, binding.getRoot());
    }

    private void setupWindow(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_layout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        scheduleNavigation();
        handleDeepLink();
    }
}
