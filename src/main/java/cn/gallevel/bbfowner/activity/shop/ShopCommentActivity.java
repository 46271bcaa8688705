/*
 * Collects a star rating and a text review for a shop and posts them to the server. Five toggle
 * buttons act as one rating control: clicking star N checks stars 1 to N and clears the rest, and
 * getRecommend later reads the highest checked star as the score. The title bar's submit action
 * first checks that the trimmed text is not empty. It then sends the shop ID from the launching
 * intent, the score and the text in a B_Comment request through HttpTask. Success closes the page;
 * failure shows the error and leaves the form for another try.
 */
package cn.gallevel.bbfowner.activity.shop;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.B_Comment;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

/**
 * 店铺评论界面
 */
public class ShopCommentActivity extends BaseActivity {
    private final String TAG = "ShopCommentActivity";
    private TitleBar titleBar;
    private RatingBar recommend;
    private EditText content;

    /**
     * After any click, star1 to star5 hold a checked run starting from star1, so the highest
     * checked star equals the number of checked stars.
     */
    private ToggleButton star1;
    private ToggleButton star2;
    private ToggleButton star3;
    private ToggleButton star4;
    private ToggleButton star5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_comment);
        initStar();
        titleBar = (TitleBar) findViewById(R.id.userCommentBar);
        content  = (EditText) findViewById(R.id.shopCommentContent);
        recommend = (RatingBar) findViewById(R.id.recommend);
        titleBar.setTitleMessage("店铺评论");
        titleBar.setActionMessage("提交");
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        titleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {
            @Override
            public void onAction() {
                commint();
            }

            private void commint() {
                String commentContent = content.getText().toString().trim();
                // Whitespace-only text trims to empty and is rejected before any loading dialog or
                // request.
                if (commentContent.length() == 0) {
                    toastShow("评论不能为空", Toast.LENGTH_LONG);
                    return;
                }
                showLoadingDialog("提交中");
                HttpTaskReq taskReq = new HttpTaskReq();
                B_Comment commentBean = new B_Comment();
                taskReq.t = commentBean;

                Bundle bundle = getIntent().getExtras();
                // A missing "shopid" extra reads as 0.
                int key = bundle.getInt("shopid") ;
                // The score is read at submit time, so it reflects the last star clicked; if no
                // star was clicked it is 0.
                int amount = getRecommend();

                taskReq.Data = commentBean.getShopCommentReqData(key,amount,commentContent);
                HttpTask<B_Comment> httpTask = new HttpTask<>(new IHttpResponseHandler<B_Comment>() {

                    @Override
                    public void onSuccess(HttpTaskRes<B_Comment> result) {
                        dismissLoadingDialog();
                        // Success is the only path that ends the page after submission, and no
                        // result is returned to the caller.
                        finish();
                    }

                    @Override
                    public void onFailure(Error error) {
                        // The page stays open with the entered text and stars, so the user can
                        // submit again.
                        toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                        dismissLoadingDialog();
                        Log.d(TAG,"go into commint onFailture error==="+error);
                    }

                });
                httpTask.execute(taskReq);
            }
        });
    }

    private void initStar() {
        star1 = (ToggleButton) findViewById(R.id.star01);
        star2 = (ToggleButton) findViewById(R.id.star02);
        star3 = (ToggleButton) findViewById(R.id.star03);
        star4 = (ToggleButton) findViewById(R.id.star04);
        star5 = (ToggleButton) findViewById(R.id.star05);
        // A ToggleButton flips its own state before this listener runs, and setting every star
        // explicitly overrides that flip. Re-clicking a checked star therefore keeps it checked:
        // clicking star3 twice still leaves stars 1 to 3 on.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star1.setChecked(true);
                star2.setChecked(false);
                star3.setChecked(false);
                star4.setChecked(false);
                star5.setChecked(false);
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star1.setChecked(true);
                star2.setChecked(true);
                star3.setChecked(false);
                star4.setChecked(false);
                star5.setChecked(false);
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star1.setChecked(true);
                star2.setChecked(true);
                star3.setChecked(true);
                star4.setChecked(false);
                star5.setChecked(false);
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star1.setChecked(true);
                star2.setChecked(true);
                star3.setChecked(true);
                star4.setChecked(true);
                star5.setChecked(false);
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star1.setChecked(true);
                star2.setChecked(true);
                star3.setChecked(true);
                star4.setChecked(true);
                star5.setChecked(true);
            }
        });

    }

    /**
     * Checks from star5 downward and returns the first checked position. With stars 1 to 4 checked
     * it returns 4; with none checked it falls through to 0.
     */
    private int getRecommend() {
        int count = 0;
        if (star5.isChecked()) {
            return count = 5;
        } else if (star4.isChecked()) {
            return count = 4;
        } else if (star3.isChecked()) {
            return count = 3;
        } else if (star2.isChecked()) {
            return count = 2;
        } else if (star1.isChecked()) {
            return count = 1;
        } else {
            return count;
        }
    }
}
