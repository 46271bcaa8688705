/*
 * Groups string constants for a base address, a city-list endpoint and per-module path prefixes,
 * all implicitly public static final.
 */
package cn.gallevel.bbfowner.data.content;

/**
 * description:主页的url常量类
 *
 */

public interface UrlConstants {
    //    基准地址
    String BASE_URL = "";

    //    获取城市列表
    String BASIC_CITY_LIST = "";

    String COMMON_ = "";
    String HOME_ = "";
    String WUY_ = "";
    String USER_ = "";
    String SHOP_ = "";
    String ORDER_ = "";
    String SHOPPINGCART_ = "";
}
