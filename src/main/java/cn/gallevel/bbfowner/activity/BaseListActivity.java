/*
 * Adds nothing to BaseActivity; list screens inherit its helpers unchanged.
 */
package cn.gallevel.bbfowner.activity;

public class BaseListActivity extends BaseActivity {
}
