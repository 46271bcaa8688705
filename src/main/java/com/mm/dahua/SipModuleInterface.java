/*
 * Declares the SIP operations that SipModuleImp forwards to a reflectively loaded implementation.
 * They cover storing a map of extended data, starting the module with one or several SipServerInfo
 * entries, adding and removing two listener kinds, and VtCall operations that each take their own
 * request bean and return a long.
 */
package com.mm.dahua;

import com.mm.dahua.sipbaseadaptermodule.bean.ByeVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.CancelVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.InviteVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.RejectVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.StartVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.StopVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.info.SipServerInfo;
import com.mm.dahua.sipbaseadaptermodule.listener.IScsStatusListener;
import com.mm.dahua.sipbaseadaptermodule.listener.ISipSignalListener;

import java.util.List;
import java.util.Map;

public interface SipModuleInterface {
    void setBusExtendData(Map<String, Object> busExtendData);
    Map<String, Object> getBusExtendData();
    /**
     * SipModuleImp returns -1 from either init overload when no implementation is loaded.
     */
    int init(SipServerInfo sipServerInfo);
    int init(List<SipServerInfo> sipServerInfos);
    void uninit();
    void registerSipSignalListener(ISipSignalListener sipSignalListener);
    void unRegisterSipSignalListener(ISipSignalListener sipSignalListener);
    void registerScsStatusListener(IScsStatusListener onScsStatusListener);
    void unRegisterScsStatusListener(IScsStatusListener onScsStatusListener);
    long inviteVtCall(InviteVtCallReq inviteVtCallReq);
    long rejectVtCall(RejectVtCallReq rejectVtCallReq);
    /**
     * hangUpVtCall takes a CancelVtCallReq; the shown request beans all extend BaseVtCallReq and
     * so carry a sipKey.
     */
    long hangUpVtCall(CancelVtCallReq cancelVtCallReq);
    long byeVtCall(ByeVtCallReq byeVtCallReq);
    long startVtCall(StartVtCallReq startVtCallReq);
    long stopVtCall(StopVtCallReq stopVtCallReq);
}
