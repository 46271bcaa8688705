/*
 * Front door of the SIP module: it holds the app's config, business data provider and operation
 * record listener, and forwards call and listener operations to the SipModuleImp singleton.
 * setConfig must be called first, on the main thread, with a non-empty server list and an
 * Application context. It stores the config, initialises the module with all servers and hands the
 * config to the internal listener. Until a config is stored, the forwarding methods return -1 or
 * do nothing. init and uninit also register or unregister the internal listener when either
 * built-in UI is enabled, which lets the incoming-call screen open on invites.
 */
package com.mm.dahua.sipcomponent;

import android.app.Application;
import android.os.Looper;

import com.mm.dahua.SipModuleImp;
import com.mm.dahua.SipModuleInterface;
import com.mm.dahua.sipbaseadaptermodule.bean.ByeVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.CancelVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.InviteVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.RejectVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.StartVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.StopVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.info.SipServerInfo;
import com.mm.dahua.sipbaseadaptermodule.listener.IBusDataProvider;
import com.mm.dahua.sipbaseadaptermodule.listener.IOperationRecordListener;
import com.mm.dahua.sipbaseadaptermodule.listener.IScsStatusListener;
import com.mm.dahua.sipbaseadaptermodule.listener.ISipSignalListener;

import java.util.List;
import java.util.Map;

/**
 * SIP模块接口类
 */
public class SipManager implements SipModuleInterface {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SipManager mInstance = null;
    /**
     * One internal listener per manager, so the instance that init registers is the same one that
     * uninit unregisters.
     */
    private InnerSipListener innerSipListener = new InnerSipListener();
    private SipManagerConfig sipManagerConfig;

    public static SipManager getInstance(){
        if(mInstance == null){
            mInstance = new SipManager();
        }
        return mInstance;
    }


    /**
     * Rejects a null config, a null or empty server list, or a non-Application context with
     * IllegalArgumentException before any state changes. The thread check comes second, so a bad
     * config passed off the main thread reports the parameter error.
     */
    public void setConfig(SipManagerConfig sipManagerConfig){
        if (sipManagerConfig == null
                || sipManagerConfig.getSipServerInfos() == null
                || sipManagerConfig.getSipServerInfos().size() == 0
                || !(sipManagerConfig.getApplicationContext() instanceof Application)) {
            throw new IllegalArgumentException("SipManager setConfig param illegal");
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("SipManager must setConfig in main thread.");
        }

        // The config must be stored before init runs, because init returns -1 while
        // sipManagerConfig is null. The result code of init is not kept here.
        this.sipManagerConfig = sipManagerConfig;
        init(sipManagerConfig.getSipServerInfos());
        innerSipListener.setConfig(this.sipManagerConfig);
    }

    public SipManagerConfig getConfig() {
        return sipManagerConfig;
    }

    /**
     * 设置业务实现的数据提供接口
     */
    private IBusDataProvider mBusDataProvider;

    public void setBusDataProvider(IBusDataProvider busDataListener) {
        mBusDataProvider = busDataListener;
    }

    /**
     * Returns the provider given to setBusDataProvider, or null if none was set; InnerSipListener
     * uses it to reset isCallBusy.
     */
    public IBusDataProvider getEntranceListener() {
        return mBusDataProvider;
    }

    private IOperationRecordListener mOperRecordListener;

    public void setOperRecordListener(IOperationRecordListener operRecordListener) {
        this.mOperRecordListener = operRecordListener;
    }

    public IOperationRecordListener getOperRecordListener() {
        return mOperRecordListener;
    }

    /**
     * Extension data lives in SipModuleImp, and unlike the other forwarding methods, this pair
     * works even without a config.
     */
    @Override
    public void setBusExtendData(Map<String, Object> m){
        SipModuleImp.getInstance().setBusExtendData(m);
    }

    @Override
    public Map<String, Object> getBusExtendData(){
        return SipModuleImp.getInstance().getBusExtendData();
    }

    @Override
    public int init(SipServerInfo sipServerInfo) {

        // Returns -1 without touching the module when setConfig has not stored a config.
        if (sipManagerConfig == null){
            return -1;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("SipManager must init in main thread.");
        }
        // The internal listener is registered before module init, and only when the dial UI or the
        // receive UI is enabled.
        if (sipManagerConfig.isUseDialUI() || sipManagerConfig.isUseReceiveUI()) {
            SipModuleImp.getInstance().registerSipSignalListener(innerSipListener);
        }
        return SipModuleImp.getInstance().init(sipServerInfo);
    }

    @Override
    public int init(List<SipServerInfo> sipServerInfoList) {

        if (sipManagerConfig == null){
            return -1;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("SipManager must init in main thread.");
        }
        // Same registration rule as the single-server overload; setConfig reaches this overload
        // with the full server list.
        if (sipManagerConfig.isUseDialUI() || sipManagerConfig.isUseReceiveUI()) {
            SipModuleImp.getInstance().registerSipSignalListener(innerSipListener);
        }
        return SipModuleImp.getInstance().init(sipServerInfoList);
    }

    @Override
    public void uninit() {

        if (sipManagerConfig == null){
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("SipManager must uninit in main thread.");
        }
        // Unregisters under the same condition that init used to register. The flags cannot drift
        // between the two calls because the config has no setters.
        if (sipManagerConfig.isUseDialUI() || sipManagerConfig.isUseReceiveUI()) {
            SipModuleImp.getInstance().unRegisterSipSignalListener(innerSipListener);
        }
        SipModuleImp.getInstance().uninit();
    }

    @Override
    public void registerSipSignalListener(ISipSignalListener vtListener) {

        // Registration is skipped silently before setConfig, so listeners added earlier are never
        // registered with the module.
        if (sipManagerConfig == null){
            return;
        }

        SipModuleImp.getInstance().registerSipSignalListener(vtListener);
    }

    @Override
    public void unRegisterSipSignalListener(ISipSignalListener vtListener) {

        if (sipManagerConfig == null){
            return;
        }

        SipModuleImp.getInstance().unRegisterSipSignalListener(vtListener);
    }

    @Override
    public void registerScsStatusListener(IScsStatusListener scsStatusListener) {

        if (sipManagerConfig == null){
            return;
        }

        SipModuleImp.getInstance().registerScsStatusListener(scsStatusListener);
    }

    @Override
    public void unRegisterScsStatusListener(IScsStatusListener scsStatusListener) {

        if (sipManagerConfig == null){
            return;
        }

        SipModuleImp.getInstance().unRegisterScsStatusListener(scsStatusListener);
    }

    @Override
    public long inviteVtCall(InviteVtCallReq inviteVtCallReq) {

        // Call operations return -1 when no config exists; otherwise they return whatever
        // SipModuleImp returns.
        if (sipManagerConfig == null){
            return -1;
        }

        return SipModuleImp.getInstance().inviteVtCall(inviteVtCallReq);
    }

    @Override
    public long rejectVtCall(RejectVtCallReq rejectVtCallReq) {

        if (sipManagerConfig == null){
            return -1;
        }

        return SipModuleImp.getInstance().rejectVtCall(rejectVtCallReq);
    }

    @Override
    public long hangUpVtCall(CancelVtCallReq cancelVtCallReq) {
        if (sipManagerConfig == null){
            return -1;
        }

        return SipModuleImp.getInstance().hangUpVtCall(cancelVtCallReq);
    }

    @Override
    public long byeVtCall(ByeVtCallReq byeVtCallRsp) {

        if (sipManagerConfig == null){
            return -1;
        }

        return SipModuleImp.getInstance().byeVtCall(byeVtCallRsp);
    }

    @Override
    public long startVtCall(StartVtCallReq startVtCallReq) {

        if (sipManagerConfig == null){
            return -1;
        }

        return SipModuleImp.getInstance().startVtCall(startVtCallReq);
    }

    @Override
    public long stopVtCall(StopVtCallReq stopVtCallReq) {

        if (sipManagerConfig == null){
            return -1;
        }

        return SipModuleImp.getInstance().stopVtCall(stopVtCallReq);
    }
}
