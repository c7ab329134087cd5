/*
 * Shows either the terms or the privacy text, chosen by the "TYPE" extra, under a toolbar titled
 * from the "TITLE" extra. bindViews first puts the title into the content view as well, and
 * onCreate then overwrites it with the chosen text.
 */
package com.lorlanor.enewz.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorlanor.enewz.app.BaseActivity;
import com.lorlanor.enewz.customview.NeoSansProTextView;

import faqarat.upbeat.digital.R;

public class StaticPagesActivity extends BaseActivity {

    Toolbar toolbar;
    TextView contentView;
    NeoSansProTextView title;
    String type = "";

    private void bindViews() {
        title = findViewById(R.id.toolbar_title);
        contentView = findViewById(R.id.staticText);
        toolbar = findViewById(R.id.toolbar);

        setupToolbar(toolbar, title, getIntent().getStringExtra("TITLE"));
        contentView.setText(getIntent().getStringExtra("TITLE"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_pages);
        bindViews();
        type = getIntent().getStringExtra("TYPE");

        // The match ignores case; any TYPE other than "terms" shows the privacy text.
        if (type.equalsIgnoreCase("terms")) {
            contentView.setText(getString(R.string.terms_text));
        } else {
            contentView.setText(getString(R.string.privacy_text));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button acts as back, and the call still falls through to the superclass for
            // the return value.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
