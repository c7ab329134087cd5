/*
 * Loads its font from the app's assets in the constructor, once for each view. Only the XML
 * inflation constructor exists, and a missing font asset makes creation throw.
 */
package com.lorlanor.enewz.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the Neo Sans Pro font, kept in assets/fonts.
 */
public class NeoSansProTextView extends AppCompatTextView {

    public NeoSansProTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/NeoSansPro-Regular.ttf"));
    }
}
