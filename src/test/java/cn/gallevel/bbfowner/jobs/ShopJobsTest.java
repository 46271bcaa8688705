/*
 * Drives the shop screens end to end under Robolectric. Each test opens a screen, taps views by
 * their shown text or id, and follows the intents a screen starts into the next screen. It then
 * asserts on the text, toasts, dialogs and intents that result. setUp starts AppDriver's server
 * and logs in before every test, and tearDown stops the server and restores Constants.GO_WHERE.
 * The helpers at the bottom search the view tree with collect and texts and wrap each check in
 * AppDriver.waitFor, so a test goes on only once the screen shows what it needs.
 */
package cn.gallevel.bbfowner.jobs;

import static cn.gallevel.bbfowner.jobs.AppDriver.open;
import static cn.gallevel.bbfowner.jobs.AppDriver.text;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitFor;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.MoreActivity;
import cn.gallevel.bbfowner.activity.easypay.ChooseBankCardActivity;
import cn.gallevel.bbfowner.activity.easypay.PayVerifyActivity;
import cn.gallevel.bbfowner.activity.homelife.MallOrderDetailActivity;
import cn.gallevel.bbfowner.activity.homelife.MallOrderListActivity;
import cn.gallevel.bbfowner.activity.homelife.MallShoppingCarActivity;
import cn.gallevel.bbfowner.activity.homelife.MallOrderVerifyActivity;
import cn.gallevel.bbfowner.activity.other.CommonLocationActvity;
import cn.gallevel.bbfowner.activity.other.MoreBtnActivity;
import cn.gallevel.bbfowner.activity.product.ProductCommentActivity;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.activity.product.ProductListActivity;
import cn.gallevel.bbfowner.activity.product.ProductListForShopCategoryActivity;
import cn.gallevel.bbfowner.activity.product.ProductSearchActivity;
import cn.gallevel.bbfowner.activity.shop.ShopDetailActivity;
import cn.gallevel.bbfowner.activity.shop.ShopListActivity;
import cn.gallevel.bbfowner.activity.shop.ShopSearchActivity;
import cn.gallevel.bbfowner.activity.userinfo.DeliveryAddressListActivity;
import cn.gallevel.bbfowner.application.Constants;

/** A11 native shop: shops, products, cart and orders, opened as the server-configured entries open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class ShopJobsTest {

    /**
     * Value of the static Constants.GO_WHERE before the test. checkOutCartThenGoShopping expects
     * the empty cart's button to set it to 1, so tearDown writes this back and the change does not
     * reach the next test.
     */
    private int goWhere;
    /**
     * Screen returned by the login; the tests that go through 更多 start from it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Read before anything else runs, so tearDown restores the state from before this test.
        goWhere = Constants.GO_WHERE;
        // Started per test and stopped in tearDown, so no server run spans two tests.
        AppDriver.startServer(18105);
        main = AppDriver.login(AppDriver.OWNER_PHONE, AppDriver.PASSWORD);
    }

    @After
    public void tearDown() {
        Constants.GO_WHERE = goWhere;
        AppDriver.stopServer();
    }

    /** 更多 → 鲜花绿植 (rule 2) lists that category's shops; the category, sort and distance pop-ups then apply. */
    @Test
    public void browseShopsByCategoryAndDistance() {
        // follow waits for the start of MoreBtnActivity and opens it from that intent, because
        // Robolectric records started activities instead of launching them.
        tap(root(main), "更多");
        Activity more = follow(main, MoreBtnActivity.class);
        tap(root(more), "鲜花绿植");
        Activity list = follow(more, ShopListActivity.class);
        // At first the list holds 花语鲜花坊 without 阳光便利店; that absence shows the category filter
        // applies.
        waitForText(list, "花语鲜花坊");
        assertFalse(text(list).contains("阳光便利店"));
        // Opening the category pop-up and closing it untouched must not change the filter; the
        // checks after the sort reload confirm the list is still the flower category.
        list.findViewById(R.id.allLayout).performClick();
        popup();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // closed with no choice
        list.findViewById(R.id.sortLayout).performClick();
        tap(popup(), "默认");
        popup(); // the reload has started
        waitForText(list, "花语鲜花坊");
        assertFalse(text(list).contains("阳光便利店"));
        list.findViewById(R.id.allLayout).performClick();
        tap(popup(), "全部");
        waitFor(() -> order(list, "阳光便利店", "花语鲜花坊", "安心家政服务中心")); // 推荐指数 first
        list.findViewById(R.id.sortLayout).performClick();
        tap(popup(), "距离");
        // Sorted by 距离, the same three shops come in another order.
        waitFor(() -> order(list, "安心家政服务中心", "阳光便利店", "花语鲜花坊"));
        list.findViewById(R.id.nearLayout).performClick();
        // With 500米 the shop that came last by distance drops out, and the other two keep their
        // distance order.
        tap(popup(), "500米");
        waitFor(() -> !text(list).contains("花语鲜花坊") && order(list, "安心家政服务中心", "阳光便利店"));
    }

    /** The list's search icon opens the shop search; a hot word, then a typed name, lists the shops found. */
    @Test
    public void searchShopsByHotWordAndName() {
        // Opened straight from an intent carrying the category name, so no home screen step is
        // needed.
        Activity list = open(ShopListActivity.class, new Intent().putExtra("ShopCategoryName", "便利超市"));
        list.findViewById(R.id.titleRightImage).performClick();
        Activity search = follow(list, ShopSearchActivity.class);
        // 保洁 appears once the hot words have loaded; tapping 鲜花 among them starts a new shop list.
        waitForText(search, "保洁");
        tap(root(search), "鲜花");
        Activity found = follow(search, ShopListActivity.class);
        waitForText(found, "花语鲜花坊");
        assertFalse(text(found).contains("阳光便利店"));
        ((EditText) search.findViewById(R.id.content)).setText("安心");
        // The search screen is still there after the hot-word list was started, so the typed
        // search runs on the same screen and its new list is followed again.
        search.findViewById(R.id.search).performClick();
        found = follow(search, ShopListActivity.class);
        waitForText(found, "安心家政服务中心");
        assertTrue(text(found).contains("搜索结果"));
    }

    /**
     * 更多 → 鲜花绿植 → 全部 lists every shop; the 阳光便利店 row opens it: products, delivery ways; the 商家 tab
     * shows the owner's rows, which call and show the map; 图文详情 has no cart bar; the 商品 tab searches in the shop.
     */
    @Test
    public void viewShop() {
        tap(root(main), "更多");
        Activity more = follow(main, MoreBtnActivity.class);
        tap(root(more), "鲜花绿植");
        Activity list = follow(more, ShopListActivity.class);
        list.findViewById(R.id.allLayout).performClick();
        tap(popup(), "全部");
        // The 全部 list now holds every shop; if 阳光便利店 is scrolled out of sight, tap builds the rows
        // through the adapter to find it.
        tap(root(list), "阳光便利店");
        Activity shop = follow(list, ShopDetailActivity.class);
        // The 商品 tab shows first, with products and delivery ways but not the address that belongs
        // to the 商家 tab.
        waitForText(shop, "乐事薯片 原味");
        assertTrue(text(shop).contains("物业配送"));
        assertFalse(text(shop).contains("阳光花园南门"));
        tap(root(shop), "商家");
        assertTrue(text(shop).contains("阳光花园南门"));
        assertFalse(text(shop).contains("乐事薯片 原味"));
        // Tapping the phone number asks in a dialog; only after 确定 is an ACTION_CALL intent
        // started, with a tel: URI of the same number.
        tap(root(shop), "0571-86000001");
        tap(dialog("确定"), "确定");
        assertEquals("tel:0571-86000001", started(shop, Intent.ACTION_CALL).getDataString());
        // The address row opens CommonLocationActvity, whose 在地图中查看 starts ACTION_VIEW with a geo:
        // URI that holds the coordinates both as the point and in the query, with the
        // percent-encoded label.
        tap(root(shop), "阳光花园南门");
        Activity place = follow(shop, CommonLocationActvity.class);
        tap(root(place), "在地图中查看");
        assertEquals("geo:30.2085,120.2101?q=30.2085,120.2101(%E9%98%B3%E5%85%89%E4%BE%BF%E5%88%A9%E5%BA%97)",
                started(place, Intent.ACTION_VIEW).getDataString());
        // 图文详情 opens ProductDetailMainActivity with the shop's rich text, loaded into a web view
        // through loadDataWithBaseURL, which is what webData reads.
        tap(root(shop), "图文详情");
        Activity rich = follow(shop, ProductDetailMainActivity.class);
        waitFor(() -> webData(rich).contains("小区门口的便利店"));
        assertFalse(rich.findViewById(R.id.addShopCart).isShown()); // its tap had no product page to add from
        tap(root(shop), "商品");
        // 搜索 is only checked as an intent and its screen is not opened. getIntExtra defaults to 0,
        // so a missing shopid fails the check.
        tap(root(shop), "搜索");
        Intent search = started(shop, ProductSearchActivity.class.getName());
        assertEquals(1, search.getIntExtra("shopid", 0));
    }

    /** 到家服务 (MoreActivity) lists a category's subcategories; one opens its products. */
    @Test
    public void browseProductsBySystemCategory() {
        // The intent carries only position 0; the screen lists subcategories such as 零食 once they
        // load.
        Activity more = open(MoreActivity.class, new Intent().putExtra("position", 0));
        waitForText(more, "零食");
        tap(root(more), "零食");
        Activity list = follow(more, ProductListActivity.class);
        waitForText(list, "乐事薯片 原味");
        // The product list holds only the chosen subcategory's products, so the water product is
        // absent.
        assertFalse(text(list).contains("农夫山泉 550ml"));
    }

    /** A shop's 查看更多 lists its products; its category pop-up narrows them to one shop category. */
    @Test
    public void browseProductsByShopCategory() {
        Activity shop = open(ShopDetailActivity.class, new Intent().putExtra("shopid", 1));
        waitForText(shop, "乐事薯片 原味");
        // 查看更多 opens the shop's product list across all its categories at first, as 可口可乐 330ml
        // shows.
        shop.findViewById(R.id.productLayout_more_btn).performClick();
        Activity list = follow(shop, ProductListForShopCategoryActivity.class);
        waitForText(list, "可口可乐 330ml");
        list.findViewById(R.id.allLayout).performClick();
        tap(popup(), "零食");
        // Both conditions sit in one check because the list reloads after 零食 is chosen; the chips
        // must show while the cola is gone.
        waitFor(() -> text(list).contains("乐事薯片 原味") && !text(list).contains("可口可乐 330ml"));
    }

    /** Search in a shop by a typed word; the shop's products that match are listed. */
    @Test
    public void searchProductsInShop() {
        // The hot word 矿泉水 appearing marks the screen as loaded before the typed word is searched.
        Activity search = open(ProductSearchActivity.class, new Intent().putExtra("shopid", 1).putExtra("isshow", false));
        waitForText(search, "矿泉水");
        ((EditText) search.findViewById(R.id.content)).setText("可乐");
        search.findViewById(R.id.search).performClick();
        // A typed search in a shop opens ProductListForShopCategoryActivity, not the general
        // product list.
        Activity found = follow(search, ProductListForShopCategoryActivity.class);
        waitForText(found, "可口可乐 330ml");
        assertFalse(text(found).contains("农夫山泉 550ml"));
    }

    /** A product (home rule 6): detail with price and comments, then its rich text and comment pages. */
    @Test
    public void viewProduct() {
        // The page shows the price ¥2.0, the comment count and a comment text before the other
        // tabs are tried.
        Activity product = open(ProductDetailMainActivity.class, new Intent().putExtra("Product_ID", 1001).putExtra("Product_Name", "农夫山泉 550ml"));
        waitForText(product, "送货很快");
        assertTrue(text(product).contains("¥2.0"));
        assertTrue(text(product).contains("2人评价"));
        // txvDetail switches to the rich text, read from the web view; txvComment then switches to
        // the comment page with its total.
        product.findViewById(R.id.txvDetail).performClick();
        waitFor(() -> webData(product).contains("天然饮用水"));
        product.findViewById(R.id.txvComment).performClick();
        waitForText(product, "共2个评论");
    }

    /** 加入购物车 on a product, then + in the cart; the cart read again keeps the new count. */
    @Test
    public void addToCartAndChangeCount() {
        Activity product = open(ProductDetailMainActivity.class, new Intent().putExtra("Product_ID", 1001).putExtra("Product_Name", "农夫山泉 550ml"));
        waitForText(product, "立即购买");
        // The toast 加入成功 is the only sign the add went through, so the test waits on it before
        // opening the cart.
        product.findViewById(R.id.addShopCart).performClick();
        waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cart is a fresh activity, so it reads the cart again instead of reusing the product
        // page's state.
        Activity cart = open(MallShoppingCarActivity.class, new Intent());
        waitForText(cart, "农夫山泉 550ml");
        assertEquals("1", count(cart, "农夫山泉 550ml"));
        // + on the row raises the count from 1 to 2; reopening the cart below shows the change was
        // kept and not only drawn.
        row(cart, "农夫山泉 550ml").findViewById(R.id.shopping_car_item_right_oper_add).performClick();
        waitFor(() -> "2".equals(count(cart, "农夫山泉 550ml")));
        Activity again = open(MallShoppingCarActivity.class, new Intent());
        waitForText(again, "农夫山泉 550ml");
        assertEquals("2", count(again, "农夫山泉 550ml"));
    }

    /**
     * 立即购买 with one more in the dialog confirms an order of two; submitted, it opens unpaid.
     * 立即兑换 on a points product confirms it for its points; submitted, the points pay it.
     */
    @Test
    public void buyNow() {
        Activity product = open(ProductDetailMainActivity.class, new Intent().putExtra("Product_ID", 1001).putExtra("Product_Name", "农夫山泉 550ml"));
        waitForText(product, "立即购买");
        product.findViewById(R.id.buynow).performClick();
        // 立即购买 shows a dialog with its own count view; dialog waits for the newest showing dialog
        // that holds that id.
        View buy = dialog(R.id.shopping_car_item_right_oper_num);
        TextView number = buy.findViewById(R.id.shopping_car_item_right_oper_num);
        // The count starts at 1 and one tap on + makes it 2, so the verify page shows x2 and the
        // order shows 4.0元, two at ¥2.0.
        waitFor(() -> "1".contentEquals(number.getText()));
        buy.findViewById(R.id.shopping_car_item_right_oper_add).performClick();
        buy.findViewById(R.id.queding).performClick();
        Activity verify = follow(product, MallOrderVerifyActivity.class);
        waitForText(verify, "张三  13800000001");
        assertTrue(text(verify).contains("x2"));
        verify.findViewById(R.id.btn_verify_submit).performClick();
        Activity order = follow(verify, MallOrderDetailActivity.class);
        waitForText(order, "待付款");
        assertTrue(text(order).contains("4.0元"));

        // Product 3002 reads 立即兑换 and opens the verify page straight away, with no count dialog.
        Activity points = open(ProductDetailMainActivity.class, new Intent().putExtra("Product_ID", 3002).putExtra("Product_Name", "空调清洗"));
        waitForText(points, "立即兑换");
        points.findViewById(R.id.buynow).performClick();
        Activity exchange = follow(points, MallOrderVerifyActivity.class);
        waitForText(exchange, "张三  13800000001");
        // The total is in points, and once submitted the order goes to 待发货 instead of 待付款.
        assertTrue(text(exchange).contains("合计：100积分"));
        exchange.findViewById(R.id.btn_verify_submit).performClick();
        waitForText(follow(exchange, MallOrderDetailActivity.class), "待发货");
    }

    /** In the cart one line goes to 0, the other shop checks out; the emptied cart's 去逛逛 goes home. */
    @Test
    public void checkOutCartThenGoShopping() {
        Activity cart = open(MallShoppingCarActivity.class, new Intent());
        waitForText(cart, "绿萝盆栽");
        // − on the row takes 绿萝盆栽 to 0; the check waits until the row shows 0.
        row(cart, "绿萝盆栽").findViewById(R.id.shopping_car_item_right_oper_less).performClick();
        waitFor(() -> "0".equals(count(cart, "绿萝盆栽")));
        tap(root(cart), "结算(1)");
        // Checking out asks for confirmation with 确定离开 before the verify page starts.
        tap(dialog("确定离开"), "确定离开");
        Activity verify = follow(cart, MallOrderVerifyActivity.class);
        waitForText(verify, "张三  13800000001");
        // Only the remaining shop's goods are charged: ¥6.0.
        assertTrue(text(verify).contains("合计：¥6.0"));
        verify.findViewById(R.id.btn_verify_submit).performClick();
        Activity order = follow(verify, MallOrderDetailActivity.class);
        waitForText(order, "可口可乐 330ml");
        assertTrue(text(order).contains("待付款"));
        // Reopened after the order, the cart is empty and shows shopping_car_empty_btn.
        Activity empty = open(MallShoppingCarActivity.class, new Intent());
        waitFor(() -> empty.findViewById(R.id.shopping_car_empty_btn).isShown());
        empty.findViewById(R.id.shopping_car_empty_btn).performClick();
        // The button starts MainActivity and sets Constants.GO_WHERE to 1, the value tearDown
        // later restores.
        started(empty, MainActivity.class.getName());
        assertEquals(1, Constants.GO_WHERE);
    }

    /** My orders: delete an unpaid one, cancel a cash-on-delivery one, ask a refund for a paid one. */
    @Test
    public void deleteCancelAndRefundOrders() {
        Activity list = open(MallOrderListActivity.class, new Intent());
        // 删除订单 asks in a pop-up window, not a dialog, so popup reads the latest PopupWindow.
        tap(root(list), "删除订单");
        tap(popup(), "确定");
        waitFor(() -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(root(list), "取消订单");
        // Cancel and refund each need a reason typed into the pop-up's first input before 确定.
        answer(popup(), "不需要了");
        waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(root(list), "申请退款");
        answer(popup(), "买错了");
        // Tab counts afterwards: one refund, one cancelled, and five orders left in 全部.
        waitForText(list, "退款中(1)");
        assertTrue(text(list).contains("已取消(1)"));
        assertTrue(text(list).contains("全部(5)"));
    }

    /** My orders: 付款 on an order whose pay way has no online payment says so, and the loading dialog goes. */
    @Test
    public void payAnOrderWithNoOnlinePayment() {
        Activity list = open(MallOrderListActivity.class, new Intent());
        // 付款 shows a loading dialog; after the toast, the latest dialog must already be closed.
        tap(root(list), "付款");
        waitFor(() -> "暂不支持在线支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Delivered orders: confirm one, refuse the other; the 已完成 tab then lists the completed ones. */
    @Test
    public void confirmAndRefuseDeliveredOrders() {
        Activity list = open(MallOrderListActivity.class, new Intent());
        waitForText(list, "玫瑰花束 11枝"); // paid from the balance: the total, not twice it
        assertTrue(text(list).contains("¥99.0"));
        assertFalse(text(list).contains("¥198.0"));
        // 确认收货 asks in a pop-up; after 确定收货 the completed tab counts 2.
        tap(root(list), "确认收货");
        tap(popup(), "确定收货");
        waitForText(list, "已完成(2)");
        // 拒绝收货 needs a reason and moves the other delivered order to 退款中.
        tap(root(list), "拒绝收货");
        answer(popup(), "花已枯萎");
        waitForText(list, "退款中(1)");
        // The tab is tapped by its full title, count included, because texts matches whole texts
        // only.
        tap(root(list), "已完成(2)");
        waitFor(() -> text(list).contains("乐事薯片 原味") && !text(list).contains("花语鲜花坊"));
    }

    /** A reservation opens from my orders; a new address is picked; the balance pays it with the password. */
    @Test
    public void reserveThenPayByBalance() {
        // Product 3001 reads 立即预约, and its confirm dialog leads to the order list, not the verify
        // page.
        Activity product = open(ProductDetailMainActivity.class, new Intent().putExtra("Product_ID", 3001).putExtra("Product_Name", "日常保洁 2小时"));
        waitForText(product, "立即预约");
        product.findViewById(R.id.buynow).performClick();
        dialog(R.id.queding).findViewById(R.id.queding).performClick();
        Activity orders = follow(product, MallOrderListActivity.class);
        waitForText(orders, "日常保洁 2小时");
        // The row's order_list_item_lay opens the order detail.
        row(orders, "日常保洁 2小时").findViewById(R.id.order_list_item_lay).performClick();
        Activity detail = follow(orders, MallOrderDetailActivity.class);
        waitForText(detail, "待付款");
        // The address row starts DeliveryAddressListActivity; that same intent is then opened as
        // its own screen.
        detail.findViewById(R.id.delivery_address_lay).performClick();
        Intent pick = started(detail, DeliveryAddressListActivity.class.getName());
        Activity addresses = open(DeliveryAddressListActivity.class, pick);
        waitForText(addresses, "浙江省杭州市滨江区翠苑小区A座1单元101室");
        tap(root(addresses), "浙江省杭州市滨江区翠苑小区A座1单元101室");
        // Robolectric does not pass results between these activities, so the address screen's
        // result code and intent are handed to the detail by hand, with the same request intent.
        shadowOf(detail).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        waitForText(detail, "翠苑小区A座1单元101室");
        waitFor(() -> detail.findViewById(R.id.config_toggle_btn).isShown());
        // Turning on the balance toggle shows the password input, and comfirm pays with the login
        // password.
        detail.findViewById(R.id.config_toggle_btn).performClick();
        ((EditText) detail.findViewById(R.id.edit)).setText(AppDriver.PASSWORD);
        detail.findViewById(R.id.comfirm).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity after = open(MallOrderListActivity.class, new Intent());
        // 待发货(3) counts the newly paid order; ¥160.0, twice the ¥80.0 paid, must not show.
        waitForText(after, "待发货(3)");
        waitForText(after, "日常保洁 2小时");
        assertFalse(text(after).contains("¥160.0"));
        row(after, "日常保洁 2小时").findViewById(R.id.order_list_item_lay).performClick();
        Activity paid = follow(after, MallOrderDetailActivity.class);
        // The detail records the ¥80.0 as paid from the balance and not by 支付宝.
        waitForText(paid, "余额支付  ¥80.0");
        assertFalse(text(paid).contains("支付宝  ¥80.0"));
    }

    /** 易支付 goes on to the bank cards; a saved card's 支付确认 asks before it is sent, and the order stays unpaid. */
    @Test
    public void payOnlineStaysUnpaid() {
        // OrderID 1 opens an order with no pay way chosen yet.
        Activity detail = open(MallOrderDetailActivity.class, new Intent().putExtra("OrderID", 1));
        // The label ends in a space; texts compares whole texts, so it must match the view
        // exactly.
        waitForText(detail, "请选择支付方式 ");
        detail.findViewById(R.id.order_bottom_pay_btn).performClick();
        // The first tap on the pay button only chooses 易支付 from a pop-up; the second tap goes on
        // to the bank cards.
        tap(popup(), "易支付");
        waitForText(detail, "易支付");
        detail.findViewById(R.id.order_bottom_pay_btn).performClick();
        Activity cards = follow(detail, ChooseBankCardActivity.class);
        tap(root(cards), "6222020000000001");
        Activity verify = follow(cards, PayVerifyActivity.class);
        // The verify screen shows the order's first product with the order number, and 16.0 as the
        // sum.
        waitForText(verify, "农夫山泉 550ml等-MO2024060001");
        assertTrue(text(verify).contains("16.0"));
        verify.findViewById(R.id.verify_pay).performClick();
        View ask = dialog(R.id.queding);
        assertTrue(texts(ask, "支付成功").isEmpty()); // nothing is verified yet, so nothing is paid
        ask.findViewById(R.id.queding).performClick();
        // Opened again, the order still reads 待付款.
        Activity again = open(MallOrderDetailActivity.class, new Intent().putExtra("OrderID", 1));
        waitForText(again, "待付款");
    }

    /** A completed order's 评价 opens the comment form; the comment then shows on the product. */
    @Test
    public void commentOnBoughtProduct() {
        Activity list = open(MallOrderListActivity.class, new Intent());
        waitForText(list, "已完成(1)");
        tap(root(list), "已完成(1)");
        waitFor(() -> text(list).contains("乐事薯片 原味") && !text(list).contains("花语鲜花坊"));
        // 评价 on the completed order's row opens ProductCommentActivity.
        row(list, "乐事薯片 原味").findViewById(R.id.list_item_btn_comment).performClick();
        Activity form = follow(list, ProductCommentActivity.class);
        // star04 sets the rating and titleRegister submits; the form finishing is the sign the
        // comment went through, and product 1003 then shows the text and one rating.
        form.findViewById(R.id.star04).performClick();
        ((EditText) form.findViewById(R.id.shopCommentContent)).setText("很好吃");
        form.findViewById(R.id.titleRegister).performClick();
        waitFor(form::isFinishing);
        Activity product = open(ProductDetailMainActivity.class, new Intent().putExtra("Product_ID", 1003).putExtra("Product_Name", "乐事薯片 原味"));
        waitForText(product, "很好吃");
        assertTrue(text(product).contains("1人评价"));
    }

    // ---- what the user sees and touches ----

    /** The next start of this screen class (or action); the home, still loading behind, may start its own first. */
    private static Intent started(Activity from, String screenOrAction) {
        // One-slot array so the lambda can hand back the matching intent.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each pass takes intents off the queue; non-matching ones, such as the home screen's
            // own starts, are dropped and cannot be read again.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Matches the action, as for ACTION_CALL, or the component's class name, as for
                // screens; an intent with no component matches only by action.
                if (screenOrAction.equals(i.getAction())
                        || i.getComponent() != null && screenOrAction.equals(i.getComponent().getClassName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /**
     * Waits for from to start screen, then opens screen with that exact intent so its extras reach
     * it.
     */
    private static <A extends Activity> A follow(Activity from, Class<A> screen) {
        return open(screen, started(from, screen.getName()));
    }

    /** Types the reason into the pop-up's input and confirms. */
    private static void answer(View popup, String reason) {
        // Only the first EditText in preorder gets the reason; a pop-up with none fails at get(0).
        List<EditText> inputs = new ArrayList<>();
        collect(popup, EditText.class, inputs);
        inputs.get(0).setText(reason);
        tap(popup, "确定");
    }

    /** The list row showing this text, once it shows. */
    private static View row(Activity screen, String label) {
        View[] row = new View[1];
        // Takes the first shown TextView with exactly this text, retrying until one exists, then
        // climbs to the view whose parent is an AdapterView: the row itself.
        waitFor(() -> texts(root(screen), label).stream().filter(View::isShown).findFirst().map(t -> row[0] = t).isPresent());
        // The text must sit inside an AdapterView row, since the climb has no other stop.
        while (!(row[0].getParent() instanceof AdapterView)) {
            row[0] = (View) row[0].getParent();
        }
        return row[0];
    }

    /** The count a cart row shows. */
    private static String count(Activity cart, String product) {
        // Reads the number view inside that row, so two products' counts cannot be confused.
        return ((TextView) row(cart, product).findViewById(R.id.shopping_car_item_right_oper_num)).getText().toString();
    }

    /** The screen shows these texts in this order. */
    private static boolean order(Activity screen, String... labels) {
        // Every label must be shown and come before the next; indexOf uses the first occurrence.
        // Example: labels A, B with B missing gives indexOf(B) = -1, below indexOf(A), so the
        // result is false.
        List<String> shown = AppDriver.visibleText(screen);
        for (int i = 1; i < labels.length; i++) {
            if (!shown.contains(labels[i - 1]) || shown.indexOf(labels[i - 1]) > shown.indexOf(labels[i])) {
                return false;
            }
        }
        // Zero or one label gives true.
        return true;
    }

    /**
     * The activity's decor view; dialogs and pop-up windows have their own windows and are read
     * through dialog and popup.
     */
    private static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** The latest dialog still showing that holds this view id or text. */
    private static View dialog(Object idOrText) {
        View[] found = new View[1];
        waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Walks from newest to oldest and stops at the first match. An Integer is read as a
            // view id and anything else as exact text; isShowing skips dialogs already closed.
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                View decor = shown.get(i).getWindow().getDecorView();
                if (shown.get(i).isShowing() && (idOrText instanceof Integer ? decor.findViewById((Integer) idOrText) != null
                        : !texts(decor, (String) idOrText).isEmpty())) {
                    found[0] = decor;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Runs pending main-looper tasks first, so a pop-up posted by the last click is shown. Returns
     * the latest pop-up window's content, which is an older one if no new one opened.
     */
    private static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The HTML last loaded into any web view of the screen. */
    private static String webData(Activity screen) {
        // Only HTML set through loadDataWithBaseURL is seen; pages loaded by URL add nothing.
        List<WebView> webs = new ArrayList<>();
        collect(root(screen), WebView.class, webs);
        StringBuilder out = new StringBuilder();
        for (WebView w : webs) {
            if (shadowOf(w).getLastLoadDataWithBaseURL() != null) {
                out.append(shadowOf(w).getLastLoadDataWithBaseURL().data);
            }
        }
        return out.toString();
    }

    /** Waits until a view shows this text, then clicks it, or the nearest clickable parent, or its list row. */
    private static void tap(View root, String label) {
        waitFor(() -> tryTap(root, label));
    }

    /**
     * Shown TextViews with the exact text come first; the adapter scan runs only when none is
     * shown.
     */
    private static boolean tryTap(View root, String label) {
        for (TextView t : texts(root, label)) {
            if (t.isShown()) {
                click(t);
                return true;
            }
        }
        List<AdapterView> lists = new ArrayList<>();
        collect(root, AdapterView.class, lists);
        for (AdapterView<?> list : lists) { // a row scrolled out of sight: the list builds it as it scrolls
            for (int i = 0; i < list.getCount(); i++) {
                // getView with a null convert view builds a fresh row that is not attached to the
                // list, so the click must name the list and position itself.
                View row = list.getAdapter().getView(i, null, list);
                if (!texts(row, label).isEmpty()) {
                    // The row and index i are passed so an item click reports the right position.
                    click(texts(row, label).get(0), row, list, i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Climbs to the child of the nearest AdapterView; with no AdapterView above, row ends at the
     * topmost View and list is null.
     */
    private static void click(View v) {
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = row.getParent() instanceof AdapterView ? (AdapterView<?>) row.getParent() : null;
        // getPositionForView gives the row's adapter position within the list.
        click(v, row, list, list == null ? 0 : list.getPositionForView(row));
    }

    private static void click(View v, View row, AdapterView<?> list, int at) {
        // The first clickable view from v up to, but not including, the row gets the click, so a
        // button inside a row does its own action.
        for (; v != row; v = (View) v.getParent()) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        // Otherwise a clickable row, or one outside any list, is clicked directly; a plain list
        // row goes through performItemClick so the list's item listener runs with position and id.
        if (row.isClickable() || list == null) {
            row.performClick();
        } else {
            list.performItemClick(row, at, list.getItemIdAtPosition(at));
        }
    }

    /**
     * Whole-text match by contentEquals: a search for 结算 would not find 结算(1).
     */
    private static List<TextView> texts(View root, String label) {
        List<TextView> all = new ArrayList<>();
        collect(root, TextView.class, all);
        all.removeIf(t -> !label.contentEquals(t.getText()));
        return all;
    }

    /**
     * Preorder with the root included, so results follow the tree from top to bottom.
     */
    private static <V extends View> void collect(View v, Class<V> type, List<V> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }
}
