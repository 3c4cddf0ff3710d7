package com.zennomex.hrms.contact.activity;

import android.content.Intent;

import com.zennomex.hrms.base.BaseFragmentActivity;
import com.zennomex.hrms.base.BaseOpenNativeActivity;
import com.zennomex.hrms.base.BaseOpenNetViewActivity;
import com.zennomex.hrms.bean.ApplicationBean;

import org.json.JSONObject;

/**
 * A screen that hands contacts to the contact app's pages.
 */
public class BaseContactAppActivity extends BaseFragmentActivity {
    private static final int ACTION_ADD = 1;

    /**
     * Opens the contact app's add page with the contact; the page's getBaseInfo gives the contact
     * back to it as contactAdd. A local app's page lies under its www/menuId folder.
     */
    protected void addContact(ApplicationBean application, JSONObject contact) {
        boolean local = "LOCAL".equals(application.getMenuType());
        Intent intent = new Intent(this, local ? BaseOpenNativeActivity.class : BaseOpenNetViewActivity.class);
        intent.putExtra("target_url", local ? "www/" + application.getMenuId() + "/" + application.getContactAddPath()
                : application.getContactAddPath());
        intent.putExtra("title", application.getMenuName());
        intent.putExtra("skipUrl", application.getContactAddPath());
        intent.putExtra("menuId", application.getMenuId());
        intent.putExtra("contact_action_type", ACTION_ADD);
        intent.putExtra("contact_extra", contact.toString());
        startActivity(intent);
    }
}
