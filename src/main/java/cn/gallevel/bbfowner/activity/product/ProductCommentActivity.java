/*
 * Collects a comment and a star rating for a product order and posts them to the server. Five
 * toggle buttons form the star row: tapping one checks it and every star before it and unchecks
 * the rest. getRecommend then turns that row into a number from 0 to 5. The title bar's action
 * button trims and checks the text, shows a loading dialog and sends a B_Comment request through
 * HttpTask. On success it returns RESULT_OK and closes; on failure it shows the error and stays
 * open.
 */
package cn.gallevel.bbfowner.activity.product;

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

public class ProductCommentActivity extends BaseActivity
{
	private TitleBar titleBar;
	private EditText content;
	private ToggleButton star1;
	private ToggleButton star2;
	private ToggleButton star3;
	private ToggleButton star4;
	private ToggleButton star5;
	private RatingBar recommend;
	private final String TAG = "ProductCommentActivity";
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.shop_comment);  
		// Runs after setContentView because it looks up the star buttons in the inflated layout.
		initStar();
		titleBar = (TitleBar) findViewById(R.id.userCommentBar);
		content = (EditText) findViewById(R.id.shopCommentContent);
		recommend = (RatingBar) findViewById(R.id.recommend);

		titleBar.setTitleMessage("评论");
		titleBar.setActionMessage("提交");
		titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener()
			{

				@Override
				public void onBack()
				{
					finish();
				}
			});
		titleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener()
			{
				@Override
				public void onAction()
				{
					commint();
				}

				private void commint()
				{
					// Trimming means text made only of spaces counts as empty and is rejected
					// before any request is sent.
					String txt = content.getText().toString().trim();
					if(txt.length() == 0)
					{
						toastShow("评论不能为空", Toast.LENGTH_SHORT);
						return;
					}
					// Both the success and failure callbacks dismiss this dialog, so every sent
					// request closes it.
					showLoadingDialog("提交中");
					HttpTaskReq<B_Comment> reqCommnet = new HttpTaskReq<B_Comment>();
					B_Comment bcComment = new B_Comment();
					reqCommnet.t = bcComment;
					// Product and order ids come from the launching intent's extras; Bundle.getInt
					// gives 0 for a missing key.
					reqCommnet.Data = bcComment.getProductCommentReqData(getIntent().getExtras().getInt("Product_ID"),getIntent().getExtras().getInt("OrderID"),getRecommend(),txt);
					new HttpTask <B_Comment>(new IHttpResponseHandler<B_Comment>()
						{
							@Override
							public void onSuccess(HttpTaskRes<B_Comment> response)
							{
								dismissLoadingDialog();
								// RESULT_OK tells a caller that started this screen for a result
								// that the comment was posted.
								setResult(RESULT_OK);
								finish();
							}

							@Override
							public void onFailure(Error error)
							{
								// The screen stays open after a failure, so the typed text is
								// still there to submit again.
								toastShow(error.getMessage(),Toast.LENGTH_SHORT);
								dismissLoadingDialog();
								Log.d(TAG,"go into updatePhone onFailture error==="+error);
							}
						}) .execute(reqCommnet);
				}
			});
	}
    private void initStar() {
        star1 = (ToggleButton) findViewById(R.id.star01);
        star2 = (ToggleButton) findViewById(R.id.star02);
        star3 = (ToggleButton) findViewById(R.id.star03);
        star4 = (ToggleButton) findViewById(R.id.star04);
        star5 = (ToggleButton) findViewById(R.id.star05);
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton flips its own state before the listener runs, so setting it
                // checked again keeps it checked when an already checked star is tapped.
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
                // Tapping the second star leaves exactly stars one and two checked, whatever was
                // checked before.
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
                // The fifth star checks the whole row, which is the highest rating.
                star1.setChecked(true);
                star2.setChecked(true);
                star3.setChecked(true);
                star4.setChecked(true);
                star5.setChecked(true);
            }
        });
    }
    /**
     * Scans from the fifth star down and returns the position of the first checked one. Because
     * clicks keep the checked stars at the front of the row, this equals their count. For example,
     * with stars one to three checked, stars five and four fail, star three matches, and 3 is
     * returned. With none checked it returns 0.
     */
    private int getRecommend() {
        int temp;
        if (star5.isChecked()) {
        	temp = 5;
        }else if (star4.isChecked()) {
        	temp = 4;
        }else if (star3.isChecked()) {
        	temp = 3;
        }else if (star2.isChecked()) {
        	temp = 2;
        }else if (star1.isChecked()) {
        	temp = 1;
        }else {
        	temp = 0;
        }
        return temp;
    }
}
