/*
 * Gathers the title, URL and display flags for a web page and opens CommonWebView with them as
 * Intent extras. Values come from one of the constructors or from the chained setters, each of
 * which returns this; toWebView must be called last and needs the context set. The nested
 * UrlParamBuilder composes page URLs by appending query parameters read from LocalStoreSingleton.
 */
package cn.gallevel.bbfowner.data.entity.common;

import android.content.Context;
import android.content.Intent;

import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.content.KeyContent;

public class WebViewParam {
     private Context context;
     private String title;
     private String url;
     /**
      * The flags are boxed so that null means "not set", in which case toWebView leaves that extra
      * off the Intent.
      */
     private Boolean isNeedURLTitle;
     private Boolean isShare;
     private Boolean isMore;
    // 单独提供public的方法来设置必填参数
    public WebViewParam setContext(Context context) {
         this.context = context;
         return this;
     }
     public WebViewParam setTitle(String title) {
         this.title = title;
         return this;
     }

     public WebViewParam setUrl(String url) {
         this.url = url;
         return this;
     }

     public WebViewParam setNeedURLTitle(boolean NeedURLTitle) {
         this.isNeedURLTitle = NeedURLTitle;
         return this;
     }

     public WebViewParam setShare(boolean Share) {
         this.isShare = Share;
         return this;
     }


    public WebViewParam setMore(boolean isMore) {
        this.isMore = isMore;
        return this;
    }
    // 单独提供public的构造方法来设置必填参数
    public WebViewParam(Context context) {
         this.context = context;
     }

     public WebViewParam(Context context, String title, String url, boolean isNeedURLTitle, boolean isShare) {
            this.context = context;
            this.title = title;
            this.url = url;
            this.isNeedURLTitle = isNeedURLTitle;
            this.isShare = isShare;
     }

    public WebViewParam(Context context, String title, String url, boolean isNeedURLTitle, boolean isShare,boolean isMore) {
        this.context = context;
        this.title = title;
        this.url = url;
        this.isNeedURLTitle = isNeedURLTitle;
        this.isShare = isShare;
        this.isMore = isMore;
    }

     /**
      * 普通跳转
      *
      * @param context context
      * @param title   title
      * @param url     url
      */
     public WebViewParam(Context context,String title, String url) {
            // Unlike the other constructors, this one fixes isNeedURLTitle to true and isShare to
            // false, leaving isMore null.
            this.context = context;
            this.title = title;
            this.url = url;
            this.isNeedURLTitle = true;
            this.isShare = false;
     }

     /**
      * 跳转到网页
      */
     public void toWebView() {
         // Title and URL are always put, even when null; the three flags are put only when set.
         Intent intent = new Intent(context, CommonWebView.class);
         intent.putExtra(KeyContent.CommonWebView_Title, title);
         intent.putExtra(KeyContent.CommonWebView_Url, url);
         if (isNeedURLTitle != null) {
                intent.putExtra(KeyContent.CommonWebView_IsNeedURLTitle, isNeedURLTitle);
         }
         if (isShare != null) {
                intent.putExtra(KeyContent.CommonWebView_IsShare, isShare);
         }

         if (isMore != null) {
                intent.putExtra(KeyContent.CommonWebView_More, isMore);
         }
         context.startActivity(intent);
     }

     /**
      * Brief:
      * 设置 Url 参数
      * Url 的替换 App域名
      **/
     public static class UrlParamBuilder {
         private final StringBuilder urlParam;

         /**
          * Starts the URL with the given path plus "?NWExID=" and the stored ext ID, so later
          * appends can all begin with "&".
          */
         public UrlParamBuilder(String url) {
             this.urlParam = new StringBuilder();
             urlParam.append(url).append("?NWExID=").append(LocalStoreSingleton.getInstance().getExtID());
         }

         public UrlParamBuilder(String url, boolean needBaseUrl) {
             this.urlParam = new StringBuilder();


             final String baseUrl = LocalStoreSingleton.ServerUrl.split("property-service")[0];

             if (needBaseUrl) {
                 urlParam.append(baseUrl);
             }
             urlParam.append(url).append("?NWExID=").append(LocalStoreSingleton.getInstance().getExtID());
         }

         public UrlParamBuilder appendHouseId(String houseId) {
             // Values are appended as given, with no URL encoding.
             urlParam.append("&houseId=").append(houseId);
             return this;
         }

         /**
          * Sends the same owner ID under three spellings of the key.
          */
         public UrlParamBuilder appendOwnerId() {
             urlParam
                     .append("&OwnerID=").append(LocalStoreSingleton.getInstance().getOwnerID())
                     .append("&owner_id=").append(LocalStoreSingleton.getInstance().getOwnerID())
                     .append("&ownerId=").append(LocalStoreSingleton.getInstance().getOwnerID());
             return this;
         }

         public UrlParamBuilder appendUserId() {
             // The userId parameter carries the owner ID, not a separate user ID.
             urlParam
                     .append("&userId=").append(LocalStoreSingleton.getInstance().getOwnerID());
             return this;
         }

         public UrlParamBuilder appendPrecinctId() {
             urlParam
                     .append("&precinctID=").append(LocalStoreSingleton.getInstance().PrecinctID)
                     .append("&PrecinctID=").append(LocalStoreSingleton.getInstance().PrecinctID);
             return this;
         }

         public UrlParamBuilder appendIsShare() {
             urlParam
                     .append("&isShared=").append(1);
             return this;
         }

         /**
          * The builder is not reset here, so later appends keep adding to the same buffer.
          */
         public String build() {
             return this.urlParam.toString();
         }

         /**
          * Appends the house, owner, precinct, user and share parameters in that order; for
          * example, path "p" and house "7" give
          * "p?NWExID=..&houseId=7&OwnerID=..&owner_id=..&ownerId=..&precinctID=..&PrecinctID=..&userId=..&isShared=1".
          * Calling it twice repeats every parameter.
          */
         public String commonUrl(String houseId) {
             return this.appendHouseId(houseId).appendOwnerId().appendPrecinctId().appendUserId().appendIsShare().build();
         }
    }
}
