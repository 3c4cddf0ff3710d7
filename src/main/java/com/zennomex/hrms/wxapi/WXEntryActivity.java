/*
 * Reuses the parent entry activity unchanged under this app's package, adding nothing.
 */
package com.zennomex.hrms.wxapi;

public class WXEntryActivity extends cn.pelrito.ytcore.wxapi.WXEntryActivity {
}
