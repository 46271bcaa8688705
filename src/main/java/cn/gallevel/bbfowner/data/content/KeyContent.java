/*
 * Collects shared constants used as Intent extra keys, flag values and display strings across
 * screens. Fields of an interface are implicitly public static final. A key's string value often
 * differs from its constant name, so both sides of a hand-off must use the constant rather than
 * the name.
 */
package cn.gallevel.bbfowner.data.content;

public interface KeyContent {
    String LOGIN_FAILED = "登录失败";
    String LOAGIN_TIPS = "登录中";

    //    网页跳转处
    String CommonWebView_Title = "CommonWebView_Title";
    /**
     * These keys are the extras WebViewParam.toWebView puts on the CommonWebView Intent;
     * CommonWebView_More's value is just "More".
     */
    String CommonWebView_Url = "CommonWebView_Url";
    String CommonWebView_IsNeedURLTitle = "CommonWebView_IsNeedURLTitle";
    String CommonWebView_IsNeedNexID = "CommonWebView_IsNeedNexID";
    String CommonWebView_IsShare = "CommonWebView_IsShare";
    String CommonWebView_MessageID = "CommonWebView_messageId";
    String CommonWebView_ShowClose = "CommonWebView_ShowClose";
    String CommonWebView_More = "More";

    String DANYUAN_NUM = "DANYUAN_NUM";
    String DANYUAN_ID = "DANYUAN_ID";

    String HAO_NUM = "HAO_NUM";
    String HAO_ID = "HAO_ID";

    String ZHUANG_ID = "ZHUANG_ID";
    String ZHUANG_NUM = "ZHUANG_NUM";

    String XIAOQU_ID = "XIAOQU_ID";
    String XIAOQU_NAME = "XIAOQU_NAME";
    String XIAOQU_PRICENT = "XIAOQU_PRICENT";

    String Trans_Name = "Trans_Name";
    String Trans_Info = "Trans_Info";
    String Trans_ID = "Trans_ID";

    /**
     * The stored value is lower-case "isshow", distinct from Target_IsShow_bottom's "Is_show", so
     * the two keys do not collide.
     */
    String IS_Show = "isshow";


    String Product_CategoryID = "Product_CategoryID";
    String Product_ID = "Product_ID";
    String Product_Name = "Product_Name";
    String Product_CategoryName = "Product_CategoryName";
    String Product_search_content = "Product_search_content";
    String Product_From = "Product_From";
    String Product_Count = "Product_Count";

    String CITY_INFO = "CITY_INFO";
    String CITY_ID = "cityId";
    String CITY_NAME = "cityName";
    String SHOP_ID = "shopid";


    String SHOP_Name = "Shop_Name";
    String SHOP_search_content = "SHOP_search_content";
    String Shop_CategoryID = "ShopCategoryID";
    String Shop_CategoryName = "ShopCategoryName";
    String Shop_CustomCategoryID = "Shop_CustomCategoryID";

    String CommonLocation_LngLat = "CommonLocation_LngLat";
    String CommonLocation_Address = "CommonLocation_Address";
    String CommonLocation_Title = "CommonLocation_Title";

    /**
     * Search mode codes 1 to 3, one per kind of search target.
     */
    int Search_Shop = 1;
    int Search_System_Product = 2;
    int Search_Shop_Product = 3;


    /**
     * PRODUCT_DETAIL is 0, COMMON_RICH_INFO is 1 and the comment list is 2, which differs from the
     * declaration order.
     */
    int COMMON_RICH_INFO = 1;
    int PRODUCT_DETAIL = 0;
    int PRODUCTION_COMMENT_LIST = 2;

    int VIEW_PAGER_TITLE_ALL = 0;
    int VIEW_PAGER_TITLE_ONLY_COMMON_RICH = 1;

    String Recommend = "recommend";

    String FROM_LOGIN = "fromLogin";
    String FROM_ADDRESS = "fromAddress";
    String VIEW_PAGER_INDEX = "CurrentItem";
    String VIEW_PAGER_TITLE = "TitleVisible";

    String SelectXiaoQu_Flag = "SelectXiaoQu_Flag";

    String Target_name = "Target_name";
    String Target_ID = "TargetID";
    String Target_IsShow_bottom = "Is_show";

    /**
     * Three distinct origin markers for the shopping cart; each stored value equals its constant
     * name.
     */
    String SHOPCART_FROM_DETAIL = "SHOPCART_FROM_DETAIL";
    String SHOPCART_FROM_PERSONAL = "SHOPCART_FROM_PERSONAL";
    String SHOPCART_FROM_LIST = "SHOPCART_FROM_LIST";

    String News_NewsID = "News_NewsID";
    String News_TitleID = "News_TitleID";

    String RICHINFO_TYPE = "RICHINFO_TYPE";
    int RICHINFO_PROPERTY = 1;
    int RICHINFO_XIAOQU = 2;
    int RICHINFO_SHOP = 3;
    int RICHINFO_PRODUCT = 4;
    int RICHINFO_NEWS = 5;
}
