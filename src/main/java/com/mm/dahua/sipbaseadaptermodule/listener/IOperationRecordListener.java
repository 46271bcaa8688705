package com.mm.dahua.sipbaseadaptermodule.listener;

import com.mm.dahua.sipbaseadaptermodule.bean.CommunicateRecordBean;

/**
 * 记录用户操作的接口，主要是通话操作和开解锁操作
 */
public interface IOperationRecordListener {

    /**创建了一条新的通话记录**/
    public void onNewCommunicateRecord(CommunicateRecordBean communicateRecordVO);

    /**已经解锁**/
    public void onOpenDoorRecord(boolean isConversation);
}
