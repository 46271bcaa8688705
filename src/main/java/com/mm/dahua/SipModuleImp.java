/*
 * Acts as a single process-wide front for SIP call signalling. On first use it finds another
 * module's SipModuleInterface implementation by class name through reflection, takes that class's
 * singleton, and then hands each interface call to it unchanged. The lookup runs only in the
 * private constructor, which getInstance reaches, so a failed lookup is not retried. When loading
 * fails, every method returns a default instead of throwing: int and long methods give -1,
 * getBusExtendData gives null, and void methods do nothing.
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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class SipModuleImp implements SipModuleInterface {
    /**
     * Created on the first getInstance call and reused by later calls, so the reflective lookup
     * runs once for that instance.
     */
    private static SipModuleImp instance;

    /**
     * Receives every forwarded call; it stays null when the lookup failed, which is why each
     * method checks it first.
     */
    private SipModuleInterface sipModuleInterface;

    public static SipModuleImp getInstance() {
        if (instance == null) {
            instance = new SipModuleImp();
        }
        return instance;
    }

    private SipModuleImp() {
        reflectSipImpl();
    }

    /**
     * Loads the named class, takes its declared no-argument getInstance method and calls it with a
     * null receiver, which works only because that method is static; the returned object is cast
     * to this interface.
     */
    private void reflectSipImpl() {
        try {
            Class<?> clazz = Class.forName("com.mm.dahua.sipoverseamodule.SipOverseaModuleImp");
            Method method = clazz.getDeclaredMethod("getInstance");
            sipModuleInterface = (SipModuleInterface) method.invoke(null);
        } catch (ClassNotFoundException e) {
            // Each caught failure only prints its stack trace and leaves sipModuleInterface null,
            // so the forwarding methods fall back to their defaults.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBusExtendData(Map<String, Object> busExtendData) {
        if (sipModuleInterface != null) {
            sipModuleInterface.setBusExtendData(busExtendData);
        }
    }

    @Override
    public Map<String, Object> getBusExtendData() {
        if (sipModuleInterface != null) {
            return sipModuleInterface.getBusExtendData();
        }
        // Also returned when no delegate was loaded, so a null result does not show whether the
        // delegate is missing.
        return null;
    }

    @Override
    public int init(SipServerInfo sipServerInfo) {
        if (sipModuleInterface == null) {
            // -1 tells the caller that no implementation is loaded; otherwise the delegate's own
            // result is passed through.
            return -1;
        }
        return sipModuleInterface.init(sipServerInfo);
    }

    @Override
    public int init(List<SipServerInfo> sipServerInfos) {
        if (sipModuleInterface == null) {
            return -1;
        }
        return sipModuleInterface.init(sipServerInfos);
    }

    @Override
    public void uninit() {
        if (sipModuleInterface == null) {
            // Without a delegate, teardown silently does nothing.
            return;
        }
        sipModuleInterface.uninit();
    }

    @Override
    public void registerSipSignalListener(ISipSignalListener sipSignalListener) {
        if (sipModuleInterface == null) {
            // Without a delegate the listener is dropped silently and will never be called.
            return;
        }
        sipModuleInterface.registerSipSignalListener(sipSignalListener);
    }

    @Override
    public void unRegisterSipSignalListener(ISipSignalListener sipSignalListener) {
        if (sipModuleInterface == null) {
            return;
        }
        sipModuleInterface.unRegisterSipSignalListener(sipSignalListener);
    }

    @Override
    public void registerScsStatusListener(IScsStatusListener onScsStatusListener) {
        if (sipModuleInterface == null) {
            return;
        }
        sipModuleInterface.registerScsStatusListener(onScsStatusListener);
    }

    @Override
    public void unRegisterScsStatusListener(IScsStatusListener onScsStatusListener) {
        if (sipModuleInterface == null) {
            return;
        }
        sipModuleInterface.unRegisterScsStatusListener(onScsStatusListener);
    }

    @Override
    public long inviteVtCall(InviteVtCallReq inviteVtCallReq) {
        if (sipModuleInterface == null) {
            // The call methods return -1 as a long when no delegate is loaded, and the ones below
            // follow the same pattern.
            return -1;
        }
        return sipModuleInterface.inviteVtCall(inviteVtCallReq);
    }

    @Override
    public long rejectVtCall(RejectVtCallReq rejectVtCallReq) {
        if (sipModuleInterface == null) {
            return -1;
        }
        return sipModuleInterface.rejectVtCall(rejectVtCallReq);
    }

    @Override
    public long hangUpVtCall(CancelVtCallReq cancelVtCallReq) {
        if (sipModuleInterface == null) {
            return -1;
        }
        return sipModuleInterface.hangUpVtCall(cancelVtCallReq);
    }

    @Override
    public long byeVtCall(ByeVtCallReq byeVtCallReq) {
        if (sipModuleInterface == null) {
            return -1;
        }
        return sipModuleInterface.byeVtCall(byeVtCallReq);
    }

    @Override
    public long startVtCall(StartVtCallReq startVtCallReq) {
        if (sipModuleInterface == null) {
            return -1;
        }
        return sipModuleInterface.startVtCall(startVtCallReq);
    }

    @Override
    public long stopVtCall(StopVtCallReq stopVtCallReq) {
        if (sipModuleInterface == null) {
            return -1;
        }
        return sipModuleInterface.stopVtCall(stopVtCallReq);
    }
}
