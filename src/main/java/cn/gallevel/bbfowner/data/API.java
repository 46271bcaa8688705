/*
 * Exercises the app's network calls one at a time, and every method that does so follows the same
 * steps. It makes a bean of the expected response type, stores it in an HttpTaskReq as t, and
 * fills req.Data from one of that bean's request builders. It then hands the request to a new
 * HttpTask, built with an IHttpResponseHandler, by calling execute. Results come back only through
 * the handler: onSuccess gets an HttpTaskRes whose record field is typed as the same bean, and
 * onFailure gets an Error. Some methods write to LocalStoreSingleton before building a request or
 * after a success, and two chain a FileUploadHelper upload inside onSuccess, so that upload starts
 * only after the first call succeeds.
 */
package cn.gallevel.bbfowner.data;

import cn.gallevel.bbfowner.data.bean.BAccountAddress;
import cn.gallevel.bbfowner.data.bean.BAccountAddressChoose;
import cn.gallevel.bbfowner.data.bean.BAccountChangePwd;
import cn.gallevel.bbfowner.data.bean.BAccountDeliveryAddress;
import cn.gallevel.bbfowner.data.bean.BAccountDeliveryAddressChoose;
import cn.gallevel.bbfowner.data.bean.BAccountInfo;
import cn.gallevel.bbfowner.data.bean.BAccountInfoUploadHeadPic;
import cn.gallevel.bbfowner.data.bean.BAccountLogin;
import cn.gallevel.bbfowner.data.bean.BAccountRegister;
import cn.gallevel.bbfowner.data.bean.BAccountReset;
import cn.gallevel.bbfowner.data.bean.BAccountSMS;
import cn.gallevel.bbfowner.data.bean.BHomeAd;
import cn.gallevel.bbfowner.data.bean.BHomeNews;
import cn.gallevel.bbfowner.data.bean.BHomeOperBtns;
import cn.gallevel.bbfowner.data.bean.BPrecinctSwitch;
import cn.gallevel.bbfowner.data.bean.BPrecinctValidInfo;
import cn.gallevel.bbfowner.data.bean.BWebLink;
import cn.gallevel.bbfowner.data.bean.B_APP_Luanch;
import cn.gallevel.bbfowner.data.bean.B_APP_Report;
import cn.gallevel.bbfowner.data.bean.B_CityRes;
import cn.gallevel.bbfowner.data.bean.B_Comment;
import cn.gallevel.bbfowner.data.bean.B_ContactPhone;
import cn.gallevel.bbfowner.data.bean.B_Hot_Product;
import cn.gallevel.bbfowner.data.bean.B_Hot_Shop;
import cn.gallevel.bbfowner.data.bean.B_Hot_ShopCustomCategory;
import cn.gallevel.bbfowner.data.bean.B_Order;
import cn.gallevel.bbfowner.data.bean.B_Order_DistributionWay;
import cn.gallevel.bbfowner.data.bean.B_PrecinctRes;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.bean.B_Product_CustomCategory;
import cn.gallevel.bbfowner.data.bean.B_RichInfo;
import cn.gallevel.bbfowner.data.bean.B_Shop;
import cn.gallevel.bbfowner.data.bean.B_Shop_Cagtegory;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.data.bean.B_WY_Info;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.FileUploadHelper;
import cn.gallevel.bbfowner.helper.FileUploadReq;
import cn.gallevel.bbfowner.helper.FileUploadRes;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.helper.IUploadResponseHandler;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * API调用，用于测试所有的网络调用接口
 */
public class API {
    /**
     * Public entry point that currently starts just the distribution-way request; to try another
     * call from outside, its method has to be called from here, since the private methods below
     * can only be reached within this class.
     */
    public static void test() {
        test_B_Order_DistributionWay();
    }

    /**
     * Requests distribution ways with the single argument 1, using the same request, bean and
     * handler pattern the rest of the class copies.
     */
    private static void test_B_Order_DistributionWay()
    {
        // The type argument ties the request, the task and the handler together, so res.record in
        // onSuccess is typed as the same bean class built here.
        HttpTaskReq<B_Order_DistributionWay> req = new HttpTaskReq<B_Order_DistributionWay>();
        B_Order_DistributionWay t = new B_Order_DistributionWay();
        // HttpTask receives only req, so both t and Data must be set on it before execute runs; t
        // holds the bean whose builder produced Data.
        req.t = t;
        req.Data = t.getReqData(1);
        // A new HttpTask is built per call and execute is chained onto the constructor, so each
        // task instance in this class serves exactly one request.
        new HttpTask<B_Order_DistributionWay>(new IHttpResponseHandler<B_Order_DistributionWay>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Order_DistributionWay> res) {

            }


            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }
    /**
     * Builds an order-creation payload from ten positional arguments, including a comma-joined
     * string and a BigDecimal amount, and sends it.
     */
    private static void test_8060_B_CreateOrder() {
        HttpTaskReq<B_Order> req = new HttpTaskReq<B_Order>();
        B_Order t = new B_Order();
        req.t = t;
        // The BigDecimal is made from the string "11.2", which gives exactly 11.2 with scale 1;
        // new BigDecimal(11.2) from a double would carry the binary approximation
        // 11.199999999999999289457264239899814128875732421875 instead.
        req.Data = t.getCreateReqData(1, "1,2", 100, 1, 1, 1, 1, "备注", 0, new BigDecimal("11.2"));
        new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Order> res) {
            }
            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }

    /**
     * Sends a shopping-cart product-count request for argument 1 and ignores both outcomes.
     */
    private static void test_8057_B_ProductShoppingCart() {
        HttpTaskReq<B_ShoppingCart> req = new HttpTaskReq<B_ShoppingCart>();
        B_ShoppingCart t = new B_ShoppingCart();
        req.t = t;
        req.Data = t.getProductCountReqData(1);
        new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
            @Override
            public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }
    /**
     * Requests the cart's shop list through getShopListReqData with argument 1.
     */
    private static void test_8055_B_ShoppingCartShopDetail()    {
        HttpTaskReq<B_ShoppingCart> req = new HttpTaskReq<B_ShoppingCart>();
        B_ShoppingCart t = new B_ShoppingCart();
        req.t = t;
        req.Data = t.getShopListReqData(1);
        new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
            @Override
            public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }
    /**
     * Sends a cart count change with the two arguments 1 and 1 through getChangeCountReqData.
     */
    private static void test_8054_B_ChangeShoppingCartCount()    {
        HttpTaskReq<B_ShoppingCart> req = new HttpTaskReq<B_ShoppingCart>();
        B_ShoppingCart t = new B_ShoppingCart();
        req.t = t;
        req.Data = t.getChangeCountReqData(1,1);
        new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
            @Override
            public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }
    /**
     * Requests the cart list; getListReqData takes no arguments here, so the request carries only
     * what the bean itself puts into the payload.
     */
    private static void test_8053_B_ShoppingCartList()    {
        HttpTaskReq<B_ShoppingCart> req = new HttpTaskReq<B_ShoppingCart>();
        B_ShoppingCart t = new B_ShoppingCart();
        req.t = t;
        req.Data = t.getListReqData();
        new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
            @Override
            public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }
    /**
     * Sends a cart update through getUpdateCountReqData with three arguments, each 1; unlike the
     * change-count call above, this builder takes three values rather than two.
     */
    private static void test_8049_B_Add2ShoppingCart()    {
        HttpTaskReq<B_ShoppingCart> req = new HttpTaskReq<B_ShoppingCart>();
        B_ShoppingCart t = new B_ShoppingCart();
        req.t = t;
        req.Data = t.getUpdateCountReqData(1,1,1);
        new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
            @Override
            public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }
    /**
     * Requests rich info with the two arguments 1 and 5 and leaves both callbacks empty.
     */
    private static void test_8048_B_RichInfo()    {
        HttpTaskReq<B_RichInfo> req = new HttpTaskReq<B_RichInfo>();
        B_RichInfo t = new B_RichInfo();
        req.t = t;
        req.Data = t.getReqData(1,5);
        new HttpTask<B_RichInfo>(new IHttpResponseHandler<B_RichInfo>() {
            @Override
            public void onSuccess(HttpTaskRes<B_RichInfo> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }
    /**
     * Requests product detail for the value 5 through getDetailReqData.
     */
    private static void test_8047_B_Product_Detail()    {
        HttpTaskReq<B_Product> req = new HttpTaskReq<B_Product>();
        B_Product t = new B_Product();
        req.t = t;
        req.Data = t.getDetailReqData(5);
        new HttpTask<B_Product>(new IHttpResponseHandler<B_Product>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Product> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }
    /**
     * Requests the system product list with 0, 0, an empty string and 1; the empty string is
     * passed as given, not null, so the builder receives a real String object.
     */
    private static void test_8046_B_Product_SystemList()    {
        HttpTaskReq<B_Product> req = new HttpTaskReq<B_Product>();
        B_Product t = new B_Product();
        req.t = t;
        req.Data = t.getSystemListReqData(0,0,"",1);
        new HttpTask<B_Product>(new IHttpResponseHandler<B_Product>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Product> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }
    /**
     * Requests a product list with five positional arguments, including an empty string in the
     * fourth place.
     */
    private static void test_8045_B_Product_List()    {
        HttpTaskReq<B_Product> req = new HttpTaskReq<B_Product>();
        B_Product t = new B_Product();
        req.t = t;
        req.Data = t.getListReqData(1,5,0,"",1);
        new HttpTask<B_Product>(new IHttpResponseHandler<B_Product>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Product> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }
    /**
     * Requests product custom categories for argument 1.
     */
    private static void test_8044_B_Product_CustomCategory()    {
        HttpTaskReq<B_Product_CustomCategory> req = new HttpTaskReq<B_Product_CustomCategory>();
        B_Product_CustomCategory t = new B_Product_CustomCategory();
        req.t = t;
        req.Data = t.getReqData(1);
        new HttpTask<B_Product_CustomCategory>(new IHttpResponseHandler<B_Product_CustomCategory>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Product_CustomCategory> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }
    /**
     * Builds its payload with B_Comment.getShopListReqData(1, 0) and sends it; both callbacks are
     * empty, so a result is visible only through whatever HttpTask itself reports.
     */
    private static void test_8043_B_CommentDo()    {
        HttpTaskReq<B_Comment> req = new HttpTaskReq<B_Comment>();
        B_Comment t = new B_Comment();
        req.t = t;
        req.Data = t.getShopListReqData(1,0);
        new HttpTask<B_Comment>(new IHttpResponseHandler<B_Comment>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Comment> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }
    /**
     * Builds its payload with B_Comment.getShopCommentReqData, passing 1, 1 and a comment text,
     * and sends it.
     */
    private static void test_8042_B_CommentList()    {
        HttpTaskReq<B_Comment> req = new HttpTaskReq<B_Comment>();
        B_Comment t = new B_Comment();
        req.t = t;
        req.Data = t.getShopCommentReqData(1,1,"这家店铺杠杠的");
        new HttpTask<B_Comment>(new IHttpResponseHandler<B_Comment>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Comment> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }
    /**
     * Requests shop categories; getReqData takes no arguments, so nothing about the category list
     * is chosen by this method.
     */
    private static void test_8058_B_Shop_Cagtegory() {
        HttpTaskReq<B_Shop_Cagtegory> req = new HttpTaskReq<B_Shop_Cagtegory>();
        B_Shop_Cagtegory t = new B_Shop_Cagtegory();
        req.t = t;
        req.Data = t.getReqData();

        new HttpTask<B_Shop_Cagtegory>(new IHttpResponseHandler<B_Shop_Cagtegory>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Shop_Cagtegory> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);


    }
    /**
     * Requests shop detail for the value 2.
     */
    private static void test_8041_B_ShopDetail() {
       HttpTaskReq<B_Shop> req = new HttpTaskReq<B_Shop>();
        B_Shop t = new B_Shop();
        req.t = t;
        req.Data = t.getDetailReqData(2);

        new HttpTask<B_Shop>(new IHttpResponseHandler<B_Shop>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Shop> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);

    }
    /**
     * Requests a shop list with five arguments of mixed types: two ints, an empty string, an int
     * and a String holding "1", in that order.
     */
    private static void test_8040_B_Shop() {
       HttpTaskReq<B_Shop> req = new HttpTaskReq<B_Shop>();
        B_Shop t = new B_Shop();
        req.t = t;
        req.Data = t.getListReqData(2, 0,"",500,"1");

        new HttpTask<B_Shop>(new IHttpResponseHandler<B_Shop>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Shop> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);

    }
    /**
     * Requests a news list through getListReqData with the arguments 2 and 0.
     */
    private static void test_8021_BHomeNews() {
        HttpTaskReq<BHomeNews> req = new HttpTaskReq<BHomeNews>();
        BHomeNews t = new BHomeNews();
        req.t = t;
        req.Data = t.getListReqData(2, 0);

        new HttpTask<BHomeNews>(new IHttpResponseHandler<BHomeNews>() {
            @Override
            public void onSuccess(HttpTaskRes<BHomeNews> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    } private static void test_8021_BHomeNewsCount() {
        HttpTaskReq<BHomeNews> req = new HttpTaskReq<BHomeNews>();
        BHomeNews t = new BHomeNews();
        req.t = t;
        req.Data = t.getUnReadReqData();

        new HttpTask<BHomeNews>(new IHttpResponseHandler<BHomeNews>() {
            @Override
            public void onSuccess(HttpTaskRes<BHomeNews> res) {
                // Dereferences res.record directly, so a success result whose record is null would
                // throw a NullPointerException inside the callback.
                int count = res.record.Count;
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }

    /**
     * Sends the app launch request built by getReqData with no arguments.
     */
    private static void test_8039_B_APP_Luanch() {
        HttpTaskReq<B_APP_Luanch> req = new HttpTaskReq<B_APP_Luanch>();
        B_APP_Luanch t = new B_APP_Luanch();
        req.t = t;
        req.Data = t.getReqData();

        new HttpTask<B_APP_Luanch>(new IHttpResponseHandler<B_APP_Luanch>() {
            @Override
            public void onSuccess(HttpTaskRes<B_APP_Luanch> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }


    /**
     * Sends a simple report whose only argument is a fixed feedback text.
     */
    private static void test_8038_B_APP_Report() {
        HttpTaskReq<B_APP_Report> req = new HttpTaskReq<B_APP_Report>();
        B_APP_Report t = new B_APP_Report();
        req.t = t;
        // getSimpleReqData takes just the text; any other report fields are left to the bean's own
        // defaults.
        req.Data = t.getSimpleReqData("这个App有待完善哦");

        new HttpTask<B_APP_Report>(new IHttpResponseHandler<B_APP_Report>() {
            @Override
            public void onSuccess(HttpTaskRes<B_APP_Report> res) {
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }

    /**
     * Requests contact phones and, unlike most methods here, prints the outcome in both callbacks.
     */
    private static void test_8037_Phones() {
        HttpTaskReq<B_ContactPhone> req = new HttpTaskReq<B_ContactPhone>();
        B_ContactPhone t = new B_ContactPhone();
        req.t = t;
        req.Data = t.getReqData();

        new HttpTask<B_ContactPhone>(new IHttpResponseHandler<B_ContactPhone>() {
            @Override
            public void onSuccess(HttpTaskRes<B_ContactPhone> res) {
               // print writes res through its toString, so the output is only as readable as
               // HttpTaskRes makes that method.
               System.out.print(res);
            }

            @Override
            public void onFailure(Error e) {
                System.out.print(e);
            }
        }).execute(req);
    }

    /**
     * Requests hot products with a no-argument builder and prints the result or the error.
     */
    private static void test_8050_HotProduct() {
        HttpTaskReq<B_Hot_Product> req = new HttpTaskReq<B_Hot_Product>();
        B_Hot_Product t = new B_Hot_Product();
        req.t = t;
        req.Data = t.getReqData();

        new HttpTask<B_Hot_Product>(new IHttpResponseHandler<B_Hot_Product>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Hot_Product> res) {
                System.out.print(res);
            }

            @Override
            public void onFailure(Error e) {
                System.out.print(e);
            }
        }).execute(req);
    }
    /**
     * Requests hot shops; same shape as the hot-product call, printing res or e through
     * System.out.
     */
    private static void test_8051_HotShop() {
        HttpTaskReq<B_Hot_Shop> req = new HttpTaskReq<B_Hot_Shop>();
        B_Hot_Shop t = new B_Hot_Shop();
        req.t = t;
        req.Data = t.getReqData();

        new HttpTask<B_Hot_Shop>(new IHttpResponseHandler<B_Hot_Shop>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Hot_Shop> res) {
                System.out.print(res);
            }

            @Override
            public void onFailure(Error e) {
                System.out.print(e);
            }
        }).execute(req);
    }
    /**
     * Requests hot-shop custom categories and prints whichever outcome arrives.
     */
    private static void test_8052_HotShopCustomCategory() {
        HttpTaskReq<B_Hot_ShopCustomCategory> req = new HttpTaskReq<B_Hot_ShopCustomCategory>();
        B_Hot_ShopCustomCategory t = new B_Hot_ShopCustomCategory();
        req.t = t;
        req.Data = t.getReqData();

        new HttpTask<B_Hot_ShopCustomCategory>(new IHttpResponseHandler<B_Hot_ShopCustomCategory>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Hot_ShopCustomCategory> res) {
                System.out.print(res);
            }

            @Override
            public void onFailure(Error e) {
                System.out.print(e);
            }
        }).execute(req);
    }
    /**
     * Sends a score for a property-service item through getScoreReqData with 6, 3, a text and null
     * in the last place, then prints the success result.
     */
    private static void test_8032_OkRepair() {
        HttpTaskReq<B_WY_Info> req = new HttpTaskReq<B_WY_Info>();
        B_WY_Info t = new B_WY_Info();
        req.t = t;
        // The fourth argument is passed as null, so the builder must accept null in that position
        // for this payload to be built.
        req.Data = t.getScoreReqData(6,3,"VeryGood",null);

        new HttpTask<B_WY_Info>(new IHttpResponseHandler<B_WY_Info>() {
            @Override
            public void onSuccess(HttpTaskRes<B_WY_Info> res) {
                System.out.print(res);
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }
    /**
     * Sends a delete request for the property-service item 2 and prints the result on success.
     */
    private static void test_8031_DeleteRepair() {
        HttpTaskReq<B_WY_Info> req = new HttpTaskReq<B_WY_Info>();
        B_WY_Info t = new B_WY_Info();
        req.t = t;
        req.Data = t.getDeleteReqData(2);

        new HttpTask<B_WY_Info>(new IHttpResponseHandler<B_WY_Info>() {
            @Override
            public void onSuccess(HttpTaskRes<B_WY_Info> res) {
                System.out.print(res);
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }
    /**
     * Requests detail for the property-service item 6 and prints the result on success.
     */
    private static void test_8029_DetailRepair() {
        HttpTaskReq<B_WY_Info> req = new HttpTaskReq<B_WY_Info>();
        B_WY_Info t = new B_WY_Info();
        req.t = t;
        req.Data = t.getDetailReqData(6);

        new HttpTask<B_WY_Info>(new IHttpResponseHandler<B_WY_Info>() {
            @Override
            public void onSuccess(HttpTaskRes<B_WY_Info> res) {
                System.out.print(res);
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }
    /**
     * Stores a precinct ID, then requests the property-service list with true, the string "-1" and
     * 0.
     */
    private static void test_8030_ListRepair() {
        // The precinct ID is stored before the request data is built; getListReqData is given no
        // precinct argument, so the value stored here is the only precinct setting this method
        // supplies.
        LocalStoreSingleton.getInstance().updatePrecinctID(1);
        HttpTaskReq<B_WY_Info> req = new HttpTaskReq<B_WY_Info>();
        B_WY_Info t = new B_WY_Info();
        req.t = t;
        req.Data = t.getListReqData(true, "-1",0);

        new HttpTask<B_WY_Info>(new IHttpResponseHandler<B_WY_Info>() {
            @Override
            public void onSuccess(HttpTaskRes<B_WY_Info> res) {
                System.out.print(res);
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }
    /**
     * Submits a new property-service entry and, once the server answers with success, uploads one
     * local image file in a second request.
     */
    private static void test_8028_AddRepair() {
        LocalStoreSingleton.getInstance().updatePrecinctID(1);
        HttpTaskReq<B_WY_Info> req = new HttpTaskReq<B_WY_Info>();
        B_WY_Info t = new B_WY_Info();
        req.t = t;
        // 123577 + "" concatenates to the String "123577", because the builder takes that argument
        // as text; the last five arguments are passed as null.
        req.Data = t.getAddPraiseReqData("j", "服务", 123577+"",null,null,null,null,null);

        new HttpTask<B_WY_Info>(new IHttpResponseHandler<B_WY_Info>() {
            @Override
            public void onSuccess(HttpTaskRes<B_WY_Info> res) {
                //保修单的ID和照片的ID均在此返回
                String wyid = res.record.PhotoAnnexID;
                // Both IDs are read from the success record, but in the code shown they are only
                // printed; the upload request below is given nothing but its file list.
                String wypid = res.record.WyPhotoAnnexID;
                System.out.print(wyid);
                System.out.print(wypid);

                // The File object is only a path; nothing here checks that the file exists before
                // it is added to the upload.
                File f = new File("/storage/sdcard1/DCIM/Camera/IMG_20140810_213002.jpg");

                ArrayList<File> files = new ArrayList<File>();
                files.add(f);

                // This local req shadows the outer HttpTaskReq named req inside the callback, so
                // every use of req below refers to the FileUploadReq.
                FileUploadReq req = new FileUploadReq();
                req.files = files;
                // The upload handler's failure method is named onFailture, not onFailure, and an
                // override must keep that exact spelling to compile.
                FileUploadHelper helper = new FileUploadHelper(new IUploadResponseHandler() {
                    @Override
                    public void onSuccess(FileUploadRes res) {

                    }

                    @Override
                    public void onFailture(Error e) {

                    }
                });
                // The upload starts from within onSuccess, so it never runs when the first call
                // fails; both upload callbacks are empty.
                helper.execute(req);


            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }
    /**
     * Sends the precinct-switch request built without arguments and ignores the outcome.
     */
    private static void test_8034_SwitchPrecinct() {
        HttpTaskReq<BPrecinctSwitch> req = new HttpTaskReq<BPrecinctSwitch>();
        BPrecinctSwitch t = new BPrecinctSwitch();
        req.t = t;
        req.Data = t.getReqData();

        new HttpTask<BPrecinctSwitch>(new IHttpResponseHandler<BPrecinctSwitch>() {
            @Override
            public void onSuccess(HttpTaskRes<BPrecinctSwitch> res) {
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }
    /**
     * Requests the web link data with a no-argument builder; both callbacks are empty.
     */
    private static void test_8023_WebLink() {
        HttpTaskReq<BWebLink> req = new HttpTaskReq<BWebLink>();
        BWebLink t = new BWebLink();
        req.t = t;
        req.Data = t.getReqData();

        new HttpTask<BWebLink>(new IHttpResponseHandler<BWebLink>() {
            @Override
            public void onSuccess(HttpTaskRes<BWebLink> res) {
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }

    /**
     * Stores precinct ID 1, then requests the home operation buttons.
     */
    private static void test_8019_HomeOpers() {
        // The store update comes before getReqData, which takes no arguments, so the stored
        // precinct is the only precinct value this method supplies.
        LocalStoreSingleton.getInstance().updatePrecinctID(1);
        HttpTaskReq<BHomeOperBtns> req = new HttpTaskReq<BHomeOperBtns>();
        BHomeOperBtns t = new BHomeOperBtns();
        req.t = t;
        req.Data = t.getReqData();

        new HttpTask<BHomeOperBtns>(new IHttpResponseHandler<BHomeOperBtns>() {
            @Override
            public void onSuccess(HttpTaskRes<BHomeOperBtns> res) {
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }

    /**
     * Stores precinct ID 1 first, then requests home advertisements the same way the button
     * request above does.
     */
    private static void test_8018_HomeAD() {
        LocalStoreSingleton.getInstance().updatePrecinctID(1);
        HttpTaskReq<BHomeAd> req = new HttpTaskReq<BHomeAd>();
        BHomeAd t = new BHomeAd();
        req.t = t;
        req.Data = t.getReqData();

        new HttpTask<BHomeAd>(new IHttpResponseHandler<BHomeAd>() {
            @Override
            public void onSuccess(HttpTaskRes<BHomeAd> res) {
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }

    /**
     * Sends the head-picture request and, on success, uploads one image file through
     * FileUploadHelper.
     */
    private static void test_8027_uploadHead() {
        HttpTaskReq<BAccountInfoUploadHeadPic> req = new HttpTaskReq<BAccountInfoUploadHeadPic>();
        BAccountInfoUploadHeadPic t = new BAccountInfoUploadHeadPic();
        req.t = t;
        req.Data = t.getReqData();

        new HttpTask<BAccountInfoUploadHeadPic>(new IHttpResponseHandler<BAccountInfoUploadHeadPic>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountInfoUploadHeadPic> res) {

                // The upload runs only after the first request succeeds; it uses a fixed device
                // path, and the success record is not read before uploading.
                File f = new File("/storage/sdcard1/DCIM/Camera/IMG_20140810_213002.jpg");

                ArrayList<File> files = new ArrayList<File>();
                files.add(f);

                // As in the repair upload, this req shadows the outer HttpTaskReq inside the
                // callback and only gets its files list set.
                FileUploadReq req = new FileUploadReq();
                req.files = files;
                FileUploadHelper helper = new FileUploadHelper(new IUploadResponseHandler() {
                    @Override
                    public void onSuccess(FileUploadRes res) {

                    }

                    @Override
                    public void onFailture(Error e) {

                    }
                });
                helper.execute(req);
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }

    /**
     * Stores precinct ID 1, then builds a validity request from the store's PrecinctID field.
     */
    private static void test_8033_PrecinctVallidInfo() {
        LocalStoreSingleton.getInstance().updatePrecinctID(1);
        HttpTaskReq<BPrecinctValidInfo> req = new HttpTaskReq<BPrecinctValidInfo>();
        BPrecinctValidInfo t = new BPrecinctValidInfo();
        req.t = t;
        // Reads PrecinctID from the store after updatePrecinctID has run, so the argument is
        // whatever that field holds at this point rather than a literal.
        req.Data = t.getReqData(LocalStoreSingleton.getInstance().PrecinctID);

        new HttpTask<BPrecinctValidInfo>(new IHttpResponseHandler<BPrecinctValidInfo>() {
            @Override
            public void onSuccess(HttpTaskRes<BPrecinctValidInfo> res) {
                // Calls isValid on the record and discards the result, so the call has an effect
                // only if isValid itself changes state; a null record would throw here.
                res.record.isValid();
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }

    /**
     * Builds a phone-number change request whose first argument is the account currently held in
     * the local store, followed by the new number and a code.
     */
    private static void test_8025_changeMobile() {
        // getUserAccount is read at call time, so the request carries whatever account the store
        // holds then, possibly null if none was stored.
        String current = LocalStoreSingleton.getInstance().getUserAccount();
        HttpTaskReq<BAccountInfo> req = new HttpTaskReq<BAccountInfo>();
        BAccountInfo t = new BAccountInfo();
        req.t = t;
        req.Data = t.getChangeMobliePhoneReqData(current, "13900000000", "888888");

        new HttpTask<BAccountInfo>(new IHttpResponseHandler<BAccountInfo>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountInfo> res) {
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }

    /**
     * Requests the current user's info; getReqData takes no arguments, so the user is not named by
     * this method.
     */
    private static void test_8016_getuserInfo() {
        HttpTaskReq<BAccountInfo> req = new HttpTaskReq<BAccountInfo>();
        BAccountInfo t = new BAccountInfo();
        req.t = t;
        req.Data = t.getReqData();

        new HttpTask<BAccountInfo>(new IHttpResponseHandler<BAccountInfo>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountInfo> res) {
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }

    /**
     * Sends a user-info update through getUpdateReqData with a single string argument.
     */
    private static void test_8017_changeuserInfo() {
        HttpTaskReq<BAccountInfo> req = new HttpTaskReq<BAccountInfo>();
        BAccountInfo t = new BAccountInfo();
        req.t = t;
        req.Data = t.getUpdateReqData("zhangsan");

        new HttpTask<BAccountInfo>(new IHttpResponseHandler<BAccountInfo>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountInfo> res) {
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }


    /**
     * Updates delivery address 2 through getUpdateReqData with ten positional arguments: an ID,
     * two strings, three ints, a street string, a boolean and two strings, the last one empty.
     */
    public static  void test_8013_update() {

        HttpTaskReq<BAccountDeliveryAddress> req = new HttpTaskReq<BAccountDeliveryAddress>();
        BAccountDeliveryAddress t = new BAccountDeliveryAddress();
        req.t = t;
        req.Data = t.getUpdateReqData(2,"张三2","13900000001",1021,1022,1028,"示例路1号1",true,"310000","");

        new HttpTask<BAccountDeliveryAddress>(new IHttpResponseHandler<BAccountDeliveryAddress>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountDeliveryAddress> res) {
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);

    }

    /**
     * Sends a delete request for delivery address 2.
     */
    public static  void test_8014_delete() {

        HttpTaskReq<BAccountDeliveryAddress> req = new HttpTaskReq<BAccountDeliveryAddress>();
        BAccountDeliveryAddress t = new BAccountDeliveryAddress();
        req.t = t;
        req.Data = t.getDeleteReqData(2);

        new HttpTask<BAccountDeliveryAddress>(new IHttpResponseHandler<BAccountDeliveryAddress>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountDeliveryAddress> res) {
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);

    }

    /**
     * Requests the delivery-address list with argument 0.
     */
    public static  void test_8015_list() {

        HttpTaskReq<BAccountDeliveryAddress> req = new HttpTaskReq<BAccountDeliveryAddress>();
        BAccountDeliveryAddress t = new BAccountDeliveryAddress();
        req.t = t;
        req.Data = t.getListReqData(0);

        new HttpTask<BAccountDeliveryAddress>(new IHttpResponseHandler<BAccountDeliveryAddress>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountDeliveryAddress> res) {
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);

    }

    /**
     * Adds a delivery address; the arguments match the update call except that no leading ID is
     * passed, so getAddReqData takes nine values.
     */
    public static  void test_8012_add() {

        HttpTaskReq<BAccountDeliveryAddress> req = new HttpTaskReq<BAccountDeliveryAddress>();
        BAccountDeliveryAddress t = new BAccountDeliveryAddress();
        req.t = t;
        req.Data = t.getAddReqData("张三","13900000000",1021,1022,1028,"示例路1号",true,"310000","");

        new HttpTask<BAccountDeliveryAddress>(new IHttpResponseHandler<BAccountDeliveryAddress>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountDeliveryAddress> res) {
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);

    }


    /**
     * Requests delivery-address choices for the code string "3301" through the Choose bean.
     */
    public static  void test_8012_add_ProvinceID() {

        HttpTaskReq<BAccountDeliveryAddressChoose> req = new HttpTaskReq<BAccountDeliveryAddressChoose>();
        BAccountDeliveryAddressChoose t = new BAccountDeliveryAddressChoose();
        req.t = t;
        req.Data = t.getReqData("3301");

        new HttpTask<BAccountDeliveryAddressChoose>(new IHttpResponseHandler<BAccountDeliveryAddressChoose>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountDeliveryAddressChoose> res) {
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);
    }


    /**
     * Requests address choices through getReqData with the arguments 1 and 0.
     */
    public static  void test_8009_houseID() {

        HttpTaskReq<BAccountAddressChoose> req = new HttpTaskReq<BAccountAddressChoose>();
        BAccountAddressChoose t = new BAccountAddressChoose();
        req.t = t;
        req.Data = t.getReqData(1,0);

        new HttpTask<BAccountAddressChoose>(new IHttpResponseHandler<BAccountAddressChoose>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountAddressChoose> res) {
            }

            @Override
            public void onFailure(Error e) {
            }
        }).execute(req);

    }

    /**
     * Requests the account address list with argument 0.
     */
    public static void test_8008() {

        HttpTaskReq<BAccountAddress> req = new HttpTaskReq<BAccountAddress>();
        BAccountAddress t = new BAccountAddress();
        req.t = t;
        req.Data = t.getListReqData(0);

        new HttpTask<BAccountAddress>(new IHttpResponseHandler<BAccountAddress>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountAddress> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);

    }

    /**
     * Sends a password change through getReqData with two strings; the bean variable is named reg
     * here even though it is a BAccountChangePwd.
     */
    public static void test_8007() {
        HttpTaskReq<BAccountChangePwd> req = new HttpTaskReq<BAccountChangePwd>();
        BAccountChangePwd reg = new BAccountChangePwd();
        req.t = reg;
        req.Data = reg.getReqData("1234567", "123456");

        new HttpTask<BAccountChangePwd>(new IHttpResponseHandler<BAccountChangePwd>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountChangePwd> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }

    /**
     * Sends a reset request built from a phone number, a code and a new password string, in that
     * order.
     */
    public static void test_8006() {
        HttpTaskReq<BAccountReset> req = new HttpTaskReq<BAccountReset>();
        BAccountReset reg = new BAccountReset();
        req.t = reg;
        req.Data = reg.getReqData("13800000000", "888888", "123456");

        new HttpTask<BAccountReset>(new IHttpResponseHandler<BAccountReset>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountReset> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }


    /**
     * Sends a registration request with three strings, the int 0 and two nulls in the last two
     * places.
     */
    public static void test_8005() {
        HttpTaskReq<BAccountRegister> req = new HttpTaskReq<BAccountRegister>();

        BAccountRegister reg = new BAccountRegister();
        req.t = reg;
        req.Data = reg.getReqData("13900000000", "888888", "123456", 0, null,null);

        new HttpTask<BAccountRegister>(new IHttpResponseHandler<BAccountRegister>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountRegister> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }

    /**
     * Requests an SMS for a phone number; the second argument is the boolean true.
     */
    public static void test_8004() {
        HttpTaskReq<BAccountSMS> req = new HttpTaskReq<BAccountSMS>();

        BAccountSMS sms = new BAccountSMS();
        req.t = sms;
        req.Data = sms.getReqData("13900000000", true);

        new HttpTask<BAccountSMS>(new IHttpResponseHandler<BAccountSMS>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountSMS> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }

    /**
     * Requests city data with null as the first argument, 3 and an empty string.
     */
    public static void test_8001() {
        HttpTaskReq<B_CityRes> req = new HttpTaskReq<B_CityRes>();
        B_CityRes city = new B_CityRes();
        req.t = city;
        req.Data = city.getReqData(null, 3, "");

        new HttpTask<B_CityRes>(new IHttpResponseHandler<B_CityRes>() {
            @Override
            public void onSuccess(HttpTaskRes<B_CityRes> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }

    /**
     * Requests precinct data for the code 1022, passed as a String.
     */
    public static void test_8002() {
        HttpTaskReq<B_PrecinctRes> req = new HttpTaskReq<B_PrecinctRes>();
        B_PrecinctRes precinct = new B_PrecinctRes();
        req.t = precinct;

        // 1022 + "" concatenates to "1022", since the first parameter is a String; the other two
        // arguments are an empty string and 0.
        req.Data = precinct.getReqData(1022 + "", "", 0);

        new HttpTask<B_PrecinctRes>(new IHttpResponseHandler<B_PrecinctRes>() {
            @Override
            public void onSuccess(HttpTaskRes<B_PrecinctRes> res) {
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }

    /**
     * Logs in and, on success, writes the owner ID from the response and the same credentials used
     * in the request into the local store.
     */
    public static void test_8003() {
        HttpTaskReq<BAccountLogin> req = new HttpTaskReq<BAccountLogin>();
        BAccountLogin login = new BAccountLogin();
        req.t = login;
        req.Data = login.getReqData("13800000000", "123456");

        new HttpTask<BAccountLogin>(new IHttpResponseHandler<BAccountLogin>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountLogin> res) {

                // res.record is used without a null check, so reading b.OwnerID throws if a
                // success arrives with no record.
                BAccountLogin b = res.record;

                // The owner ID is stored before the credentials, so if updateUserInfo throws,
                // nothing from storeLoginUserInfo is saved.
                LocalStoreSingleton.getInstance().updateUserInfo(b.OwnerID);

                // remember the login credentials locally
                LocalStoreSingleton.getInstance().storeLoginUserInfo("13800000000", "123456");
            }

            @Override
            public void onFailure(Error e) {

            }
        }).execute(req);
    }


    private static void test_8061_B_OrderList(){}
    private static void test_8062_B_OrderDetail(){}
    private static void test_8063_B_OrderDelete(){}
    private static void test_8064_B_OrderHistoryDelete(){}
    private static void test_8065_B_PayInfo(){}
    private static void test_8066_B_HideOrder(){}
}
