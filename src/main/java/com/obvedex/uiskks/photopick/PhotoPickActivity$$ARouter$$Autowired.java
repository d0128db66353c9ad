/*
 * Copies two intent extras into PhotoPickActivity's fields. Each field keeps its value when its
 * key is missing, and with no extras nothing changes.
 */
package com.obvedex.uiskks.photopick;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Fills PhotoPickActivity's @Autowired fields from its intent, as ARouter's annotation processor
 * generates it: photoMode into pickMode, q into searchText.
 */
public class PhotoPickActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        PhotoPickActivity substitute = (PhotoPickActivity) target;
        Bundle extras = substitute.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // ContentListActivity sends photoMode equal to its content type, so pickMode ends up as
        // that type.
        substitute.pickMode = extras.getInt("photoMode", substitute.pickMode);
        substitute.searchText = extras.getString("q", substitute.searchText);
    }
}
