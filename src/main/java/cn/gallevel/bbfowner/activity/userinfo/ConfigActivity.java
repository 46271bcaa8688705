/*
 * Builds the settings screen that links to the about, help and feedback pages, the support phone
 * number, the version and update check, and the push toggle. init must run before onClick, because
 * every listener uses the views that init looks up. The push toggle and the update check send an
 * HttpTask request and then act on its success or failure callback. A hidden menu on the title bar
 * action switches the debug server. It writes the chosen address to LocalStoreSingleton and
 * storage, logs out, and restarts at LoginActivity.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.application.Config;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.BWebLink;
import cn.gallevel.bbfowner.data.bean.B_CheckUpdate;
import cn.gallevel.bbfowner.data.bean.B_PushSwitch;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.entity.common.ServerE;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.view.popup.PopupMenuWindow;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.brirador.sgwy.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Also acts as the PopupMenuWindow listener, so taps on the debug server menu come back to
 * sendClickListenerByBtnText.
 */
public class ConfigActivity extends BaseActivity implements PopupMenuWindow.PopupMenuWindowListener {
    private final String TAG="ConfigActivity";
    private RelativeLayout config_about_us;
    private RelativeLayout config_feedback;
    private RelativeLayout config_tel;
    private RelativeLayout config_version;
    private RelativeLayout config_help;
    private TextView tel, version;
    private ToggleButton config_push_btn;
    private TitleBar titleBar;
    private PopupMenuWindow popMenuWindow;

    // Taps on the title bar action needed before the debug server menu opens
    private int goDebugServerSwitch=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_config);
        init();
        onClick();
    }

    private void onClick() {
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            public void onBack() {
                finish();
            }
        });
        titleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {
            public void onAction() {
            	// The counter goes 0→1 on the first tap and 1→2 on the second, and each of those
            	// taps returns early. Only the third tap resets it to 0 and opens the menu.
            	if(goDebugServerSwitch<2){
            		goDebugServerSwitch++;
            		return;
            	}
            	goDebugServerSwitch=0;
            	// The rows are added in the same order as Config.ALL_DEBUG_SERVER_ROOT, so a row's
            	// position matches the list index that sendClickListenerByBtnText reads back as
            	// arg1. The request code 10 passed here is the value that callback checks for.
            	popMenuWindow.setPopList(new ArrayList<String[]>() {
					private static final long serialVersionUID = 1L;

					{
            			ServerE sej = null;
            			for(int i=0;i<Config.ALL_DEBUG_SERVER_ROOT.size();i++){
            				sej=Config.ALL_DEBUG_SERVER_ROOT.get(i);
            				// The server whose address matches the current
            				// LocalStoreSingleton.ServerUrl is labelled with a "(当前)" suffix, so
            				// the active server can be spotted.
            				if(ServerE.isEquals(LocalStoreSingleton.ServerUrl, sej.ServerAddress))add(new String[]{sej.ServerName+"(当前)"});
                			else add(new String[]{sej.ServerName});
            			}
    					// A final "取消" row is added after all server rows.
    					add(new String[]{"取消"});
    				}}, 10);
                popMenuWindow.showAtLocation(titleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        config_about_us.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfigActivity.this, CommonWebView.class);
                intent.putExtra("CommonWebView_Url", BWebLink.getUrl(2));
                intent.putExtra("CommonWebView_Title", "关于");
                startActivity(intent);
            }
        });

        config_feedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfigActivity.this, FeedBackActivity.class);
                startActivity(intent);
            }
        });

        config_tel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the stored company number was empty, the tap does nothing, and no confirm
                // dialog or dial intent is created.
                if (tel.getText().length() <= 0) {
                    return;
                }

                setOnDialogListener("您将要拨打:" + tel.getText(), new OnDialogListener() {

                    @Override
                    public void confirm() {
                        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in.
                        // It does not place the call directly.
                        Intent intent = new Intent(
                                "android.intent.action.VIEW", Uri.parse("tel:" + tel.getText()));
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        });

        config_version.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoUpdateCheck();
            }
        });
        // Returning false leaves the long press unconsumed, so it adds no behaviour of its own.
        config_version.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                return false;
            }
        });
        config_help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfigActivity.this, CommonWebView.class);
                intent.putExtra("CommonWebView_Url", BWebLink.getUrl(3));
                intent.putExtra("CommonWebView_Title", "使用帮助");
                startActivity(intent);
            }
        });
        config_push_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HttpTaskReq req = new HttpTaskReq();
                B_PushSwitch bps = new B_PushSwitch();
                req.t = bps;
                // By the time onClick runs, the ToggleButton has already flipped itself, so
                // isChecked() is the state being requested, not the old one.
                req.Data = bps.getSwitchReqData(config_push_btn.isChecked());
                showLoadingDialog("切换推送状态");
                new HttpTask<B_PushSwitch>(new IHttpResponseHandler<B_PushSwitch>() {
                    public void onSuccess(HttpTaskRes<B_PushSwitch> httpTaskRes) {
                        ConfigActivity.this.dismissLoadingDialog();
                        toastShow("切换成功");
                        // The stored push flag is updated from the server's reply
                        // (record.IsReceivePush) rather than from the toggle. The toggle is then
                        // re-synced to whatever was stored.
                        LocalStoreSingleton.getInstance().storeIsReceivePush(httpTaskRes
                                .record.IsReceivePush);
                        config_push_btn.setChecked(LocalStoreSingleton.getInstance()
                                .getIsReceivePush());
                    }

                    public void onFailure(Error error) {
                        toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                        ConfigActivity.this.dismissLoadingDialog();
                        Log.d(TAG, "go into getData  onFailture error===" + error);
                        // The store was not changed on failure, so re-reading it puts the toggle
                        // back to its previous state and undoes the flip from the click.
                        config_push_btn.setChecked(LocalStoreSingleton.getInstance()
                                .getIsReceivePush());
                    }
                }).execute(new HttpTaskReq[] {
                        req
                });

            }
        });

    }

    private void init() {
        config_about_us = (RelativeLayout)findViewById(R.id.config_about_us);
        config_feedback = (RelativeLayout)findViewById(R.id.config_feedback);
        config_tel = (RelativeLayout)findViewById(R.id.config_tel);
        config_version = (RelativeLayout)findViewById(R.id.config_version);
        config_help = (RelativeLayout)findViewById(R.id.config_help);
        tel = (TextView)findViewById(R.id.tel);
        version = (TextView)findViewById(R.id.version);

        config_push_btn = (ToggleButton)findViewById(R.id.config_push_btn);
        // The toggle starts from the locally stored flag, not from a server request.
        boolean isReceivePush = LocalStoreSingleton.getInstance().getIsReceivePush();
        config_push_btn.setChecked(isReceivePush);

        titleBar = (TitleBar)findViewById(R.id.userConfigBar);
        titleBar.setTitleMessage("设置");
        // Only whitespace is set as the action text, so the title bar action that opens the server
        // menu shows no readable label.
        titleBar.setActionMessage("         ");
        // 获取版本号
        version.setText(""+ Utils.getVersion(this));
        // The support number comes from the stored config key "8034_CompanyCall". When it is
        // empty, the config_tel row's tap handler returns without acting.
        tel.setText(LocalStoreSingleton.getInstance().getConfiInfo("8034_CompanyCall"));
        popMenuWindow= new PopupMenuWindow(this, new ArrayList<String[]>(),this);
    }
    
    @Override
    public void sendClickListenerByBtnText(String btntext,int requestCode,int arg1,int arg2) {
    	// Only results from the debug server menu, which uses request code 10, are handled here.
    	// Any other request code is ignored.
    	if(requestCode==10){
    		Log.d(TAG, "sendClickListenerByBtnText "+btntext+arg1);
        	// arg1 is used directly as an index into ALL_DEBUG_SERVER_ROOT, relying on the row
        	// order built in onAction.
        	ServerE sej=Config.ALL_DEBUG_SERVER_ROOT.get(arg1).getFormat();
        	LocalStoreSingleton.ServerUrl="http://"+sej.ServerAddress;
        	LocalStoreSingleton.Server_ROOT="http://"+sej.ServerAddress;
        	// The server name and both URLs are written with Utils.setData under the keys
        	// "Server_ROOT_KEY", "Server_ROOT" and "ServerUrl".
        	Utils.setData(getApplicationContext(), "Server_ROOT_KEY",sej.ServerName);
        	Utils.setData(getApplicationContext(), "Server_ROOT",LocalStoreSingleton.Server_ROOT);
        	Utils.setData(getApplicationContext(), "ServerUrl",LocalStoreSingleton.ServerUrl);
	        	// The user is logged out before the screens are closed, so the next session starts
	        	// fresh at LoginActivity against the new server.
	        	LocalStoreSingleton.getInstance().logout();
				Intent i = new Intent(this, LoginActivity.class);
				// The MainActivity instance held in the static field is finished and the field is
				// cleared. This closes the main screen as well as this one before login starts.
				MainActivity.activity.finish();
				MainActivity.activity=null;
	        	startActivity(i);
	        	finish();
		}
    }
    
    private void AutoUpdateCheck() {
        showLoadingDialog();
        HttpTaskReq req = new HttpTaskReq();
        B_CheckUpdate cu = new B_CheckUpdate();
        req.t = cu;
        req.Data = cu.getReqData();
        new HttpTask<B_CheckUpdate>(new IHttpResponseHandler<B_CheckUpdate>() {
            public void onSuccess(HttpTaskRes<B_CheckUpdate> httpTaskRes) {
                dismissLoadingDialog();
                // A null record is treated the same as HasNewVersion being false, and both cases
                // only show the "already latest" toast.
                if (httpTaskRes.record != null && httpTaskRes.record.HasNewVersion) {
                    // 有新版本的话
                    DoAutoUpdateCheck(httpTaskRes.record);
                } else {
                    toastShow("当前已是最新版本", Toast.LENGTH_SHORT);
                }
            }

            public void onFailure(Error error) {
                dismissLoadingDialog();
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                Log.d(TAG, "go into AutoUpdateCheck onFailture error===" + error);
            }
        }).execute(new HttpTaskReq[] {
                req
        });
    }
    private void DoAutoUpdateCheck(final B_CheckUpdate item) {
        String cancelStr = null;
        // Only an optional update passes a cancel label. For a mandatory update (IsMustUpdate),
        // cancelStr stays null when handed to the dialog.
        if (!item.IsMustUpdate) {
        	cancelStr = "取消";
        }
        setOnDialogListener("发现新版本",item.UpdateInfo, "立即下载安装", cancelStr,
                true, new OnDialogListener() {
                    @Override
                    public void confirm() {
                        HttpUtils httpUtils = new HttpUtils();
                        String url = item.PublishUrl.replace("\\", "/");
                        // The save path is fixed, so every download writes to the same file under
                        // Constants.APK_SAVE.
                        final String pathNew = Constants.APK_SAVE + "/brirador020.apk";
                        httpUtils.download(url, pathNew,
                                new RequestCallBack<File>() {
                                    @Override
                                    public void onStart() {
                                        Log.d(TAG, "DoAutoUpdateCheck onStart");
                                        // This dialog is the one whose message onLoading keeps
                                        // replacing with the progress text.
                                        showCommitDialog("下载进度", "开始下载", null, null, true);
                                    }

                                    @Override
                                    public void onLoading(long total,
                                            long current, boolean isUploading) {
                                        // The percentage is current/total shown with one decimal
                                        // place. For example, current=512000 and total=1024000
                                        // give 0.5, which is shown as "下载进度:50.0%".
                                        float poss = (float) (current * 1.0 / total);
                                        DecimalFormat df = new DecimalFormat("0.0");
                                        String msg = "下载进度:" + df.format(poss * 100) + "%";
                                        alertDialog.setMessage(msg);
                                    }

                                    @Override
                                    public void onFailure(HttpException arg0, String err) {
                                        Log.d(TAG, "DoAutoUpdateCheck onFailure" + err);
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<File> file) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // FLAG_ACTIVITY_NEW_TASK lets the installer be started
                                        // from this download callback as its own task.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction(android.content.Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.parse("file://" + pathNew), "application/vnd.android.package-archive");
                                        startActivity(intent);
                                    }
                                });

                    }

                    @Override
                    public void cancel() {
                    }
                });

    }

}
