/*
 * Shows one notice's rich content in a WebView. onCreate reads the notice ID and title from the
 * intent, shows a loading text, wires the back action and then requests the content with a fixed
 * type of 5 and that ID. The response content, a fallback text or the error message is then
 * written into the WebView as HTML.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.B_RichInfo;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

/**通知详情*/
public class UserNewsDetailActivity extends BaseActivity {
	
	private TitleBar titleBar;

    private WebView webView;
    
    private int DetailID;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        
        initData();
        
        onClick();
        
        loadData();
    }

    private void onClick() {
    	 titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
	}

	private void initView(){
        setContentView(R.layout.user_news_detail);
        
        webView = (WebView) findViewById(R.id.user_news_content_webview);
        
        Intent intent = getIntent();  
        
        // News_NewsID defaults to 0 when it is absent. The title falls back to "详细" when it is
        // missing or empty.
        DetailID = intent.getIntExtra("News_NewsID", 0);  
        String title = intent.getStringExtra("News_TitleID");  
        title = TextUtils.isEmpty(title) ? "详细"
        		: title;
        
        titleBar =  (TitleBar) findViewById(R.id.user_newsDetailbar);
        titleBar.setTitleMessage(title); 
        titleBar.setActionMessage("   "); 
    }

    private void initData(){
        // The placeholder stays until the response from loadData replaces it.
        fillWebViewData("加载数据...");
    }

    private void fillWebViewData(final String infoContent) {
        webView.getSettings().setDefaultTextEncodingName("UTF -8");
        // The content is loaded as plain UTF-8 HTML, so characters such as '#' and '%' are kept as is.
        webView.loadDataWithBaseURL(null, infoContent, "text/html", "UTF-8", null);
    }
    
    private void loadData() {
    	final int newsType = 5;
    	HttpTaskReq<B_RichInfo> b_RichInfoReq = new HttpTaskReq<B_RichInfo>();
    	B_RichInfo b = new B_RichInfo();
    	b_RichInfoReq.t = b;
    	b_RichInfoReq.Data =b.getReqData(newsType,DetailID);
		new HttpTask<B_RichInfo>(new IHttpResponseHandler<B_RichInfo>() {
			@Override
			public void onSuccess(
					HttpTaskRes<B_RichInfo> response) {
				
				// A null record or a null Content both lead to the no-details text.
				if(response.record!=null && response.record.Content!= null){
					fillWebViewData(response.record.Content);
				}else{
					fillWebViewData("无详细信息");
				}

			}

			@Override
			public void onFailure(Error error) {

				// On failure, the error's own message is shown as the page content.
				fillWebViewData(error.getLocalizedMessage());
			}
		}).execute(b_RichInfoReq);
	}
}
