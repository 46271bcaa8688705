package com.mm.dahua.sipbaseadaptermodule.listener;

/**
 * SCS状态监听接口
 */
public interface IScsStatusListener {

    /**
     * SCS上线
     */
    public void onScsOnLine();

    /**
     * SCS下线
     */
    public void onScsOffLine();
}
