/*
 * Each test starts StubServer on a fixed local port and points LocalStoreSingleton.ServerUrl at
 * it; afterwards it stops the server and restores the URL. send() pushes one request bean through
 * the app's HttpTask on the calling thread. It then idles the main looper so the result callback
 * has run before send() returns. login() and list() wrap send() for the two requests most tests
 * need, and ok() turns a failure into a test failure that shows the Error.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gallevel.bbfowner.data.bean.BAccountLogin;
import cn.gallevel.bbfowner.data.bean.B_WY_Info;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;

/** The replacement server answers the app's own HttpTask: login, a filtered list, an insert. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    private static final int PORT = 18089;
    /**
     * Read when the test instance is created, before startServer replaces it, so stopServer can
     * put the configured value back.
     */
    private final String configuredUrl = LocalStoreSingleton.ServerUrl;

    @Before
    public void startServer() throws Exception {
        StubServer.start(PORT);
        LocalStoreSingleton.ServerUrl = "http://127.0.0.1:" + PORT + StubServer.PATH;
    }

    @After
    public void stopServer() {
        StubServer.stop();
        LocalStoreSingleton.ServerUrl = configuredUrl; // statics outlive the test in the sandbox
    }

    /** One request through HttpTask; returns the HttpTaskRes on success or the Error on failure. */
    private static <T> Object send(T bean, HashMap<String, String> data) {
        HttpTaskReq<T> req = new HttpTaskReq<>();
        req.t = bean;
        req.Data = data;
        // A one-slot array lets the anonymous handler pass its result back out.
        Object[] out = new Object[1];
        new HttpTask<T>(new IHttpResponseHandler<T>() {
            @Override
            public void onSuccess(HttpTaskRes<T> res) {
                out[0] = res;
            }

            @Override
            public void onFailure(Error error) {
                out[0] = error;
            }
        }).executeOnExecutor(Runnable::run, req);
        shadowOf(Looper.getMainLooper()).idle();
        return out[0];
    }

    @SuppressWarnings("unchecked")
    private static <T> HttpTaskRes<T> ok(Object result) {
        assertTrue("expected success, got " + result, result instanceof HttpTaskRes);
        return (HttpTaskRes<T>) result;
    }

    private static HttpTaskRes<B_WY_Info> list(boolean repair, String status) {
        B_WY_Info bean = new B_WY_Info();
        // Always asks for page 1.
        return ok(send(bean, bean.getListReqData(repair, status, 1)));
    }

    private static HttpTaskRes<BAccountLogin> login(String password) {
        BAccountLogin bean = new BAccountLogin();
        Object r = send(bean, bean.getReqData("13800000001", password));
        // Returns null on failure, so callers that only want the session can ignore a rejected
        // login.
        return r instanceof Error ? null : ok(r);
    }

    @Test
    public void loginChecksThePasswordAndHandsOutASessionToken() {
        BAccountLogin bean = new BAccountLogin();
        Object wrong = send(bean, bean.getReqData("13800000001", "wrong-pw"));
        // A wrong password arrives as an Error carrying the server's message, not as a response.
        assertEquals("账号或密码错误", ((Error) wrong).getMessage());

        HttpTaskRes<BAccountLogin> res = login("123456");
        assertEquals(1, res.record.OwnerID);
        assertEquals("张业主", res.record.NickName);
        assertEquals("阳光花园", res.record.PrecinctName);
        assertNotEquals("2011", LocalStoreSingleton.getInstance().getExtID());
    }

    @Test
    public void ticketListIsFilteredByStyleCatalogAndStatus() {
        // Each ticket test logs in first, so the server has handed out its session token before
        // any listing.
        login("123456");
        HttpTaskRes<B_WY_Info> repairs = list(true, "");
        // repair=true keeps only catalog "w". An empty status applies no status filter, while "0"
        // keeps only tickets with status 0.
        assertEquals(3, (int) repairs.recordCount);
        for (B_WY_Info t : repairs.records) assertEquals("w", t.StyleCatalog);

        HttpTaskRes<B_WY_Info> others = list(false, "");
        assertEquals(2, others.records.size());
        // Tickets that are not repairs have catalog "8" or "j".
        for (B_WY_Info t : others.records) assertTrue("8j".contains(t.StyleCatalog));

        HttpTaskRes<B_WY_Info> open = list(true, "0");
        assertEquals(1, open.records.size());
        assertEquals("卫生间灯不亮", open.record.Content);
    }

    @Test
    public void anInsertedTicketShowsUpInTheList() {
        login("123456");
        B_WY_Info add = new B_WY_Info();
        // Adds an open repair ticket for house code "1101". The list below then holds it first,
        // next to the one open ticket that was already there.
        ok(send(add, add.getAddRepairReqData(false, "阳台漏水", "1101", 1, "1", "", null, null)));

        HttpTaskRes<B_WY_Info> open = list(true, "0");
        assertEquals(2, open.records.size());
        B_WY_Info mine = open.record;
        assertEquals("阳台漏水", mine.Content);
        // The server fills in the house name from the code that was sent.
        assertEquals("1栋1单元101室", mine.HouseName);
        assertEquals("0", mine.Status);
        // The ServiceID comes from the server, not from the request.
        assertTrue(mine.ServiceID > 0);
    }
}
