/*
 * Lets the user edit one server entry (a name, a main address and a second address), fill it from
 * a scanned QR code or a list screen, and save it. Fields are prefilled from stored preferences,
 * and the button listeners are attached in onResume. Saving compares the formatted entry with the
 * addresses in LocalStoreSingleton. If they differ, the user must confirm, and then the singleton
 * values, the preferences and the database row are all rewritten. The title bar action encodes the
 * same three fields as comma-joined text in a QR code, which is the format the scan parser expects
 * back.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.common.ReturnCodeE;
import cn.gallevel.bbfowner.data.bean.db.B_SystemServer_Sql;
import cn.gallevel.bbfowner.data.entity.common.ServerE;
import cn.gallevel.bbfowner.util.BitmapUtils;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.view.popup.PopupMenuWindow;

import com.brirador.sgwy.R;
import com.xkw.saoma.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

public class ServerSettingActivity extends BaseActivity implements PopupMenuWindow.PopupMenuWindowListener {
    private Button btnSave,btnScan,btnSelect;
    private TitleBar mTitleBar;
    private EditText txtName,txtServer,txtWyglServer;
    private B_SystemServer_Sql bllSystemServer;
    /**
     * Holds the result of the last database save or update; its Code decides success and its
     * Summary is shown on failure.
     */
    private ReturnCodeE rc = new ReturnCodeE();
    private PopupMenuWindow popMenuWindow;
    private LinearLayout lnlServerSetting;
    private AlphaAnimation animOut;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_server_setting);
        // The database helper is obtained before anything else because saveServer and getServerAll
        // both depend on it.
        bllSystemServer = B_SystemServer_Sql.getInstance(this);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.user_server_title);
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                ServerSettingActivity.this.finish();
            }
        });
        mTitleBar.setTitleMessage("服务器设置");
        mTitleBar.setActionMessage("二维码");
        mTitleBar.action.setTextColor(getResources().getColor(R.color.text_title));
        mTitleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {
            @Override
            public void onAction() {
                // The fields are formatted through getFormat before being joined. A comma inside
                // any field would produce more than three parts, and the scan handler would then
                // reject the code.
                ServerE info = new ServerE(txtName.getText().toString(),
                        txtServer.getText().toString(), txtWyglServer.getText().toString()).getFormat();
                String data = info.ServerName + "," + info.ServerAddress + "," + info.WyglAddress;
                showServerQrDialog(data);
            }
        });
        txtName = findViewById(R.id.txtName);
        txtServer = findViewById(R.id.txtServer);
        txtWyglServer = findViewById(R.id.txtWyglServer);
        btnScan = findViewById(R.id.btnScan);
        btnSelect = findViewById(R.id.btnSelect);
        btnSave = findViewById(R.id.btnSave);

        // Created with an empty item list; this activity is the listener, so picks arrive in
        // sendClickListenerByBtnText.
        popMenuWindow = new PopupMenuWindow(this,new ArrayList<String[]>(),this);

        lnlServerSetting = findViewById(R.id.lnlServerSetting);
        // Fades from fully opaque to transparent over 500 ms.
        animOut = new AlphaAnimation(1.0f, 0.0f);
        animOut.setDuration(500);

    }

    private void initData() {
        // Each field reads the same preference key that saveServer later writes: the name under
        // "Server_ROOT_KEY", the main address under "ServerUrl" and the second address under
        // "Server_ROOT".
        txtName.setText(Utils.getData(getApplicationContext(),"Server_ROOT_KEY"));
        txtServer.setText(Utils.getData(getApplicationContext(),"ServerUrl"));
        txtWyglServer.setText(Utils.getData(getApplicationContext(),"Server_ROOT"));
    }

    protected void onResume() {
        super.onResume();
        // These listeners are set again on every resume; each setOnClickListener call replaces the
        // previous listener rather than adding one.
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ServerSettingActivity.this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            }
        });
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ServerSettingActivity.this, ServerListActivity.class);
                startActivityForResult(intent, SELECT_SERVER);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a field holding only spaces counts as empty and blocks the save.
                if (txtName.getText().toString().trim().isEmpty()
                        || txtServer.getText().toString().trim().isEmpty()
                        || txtWyglServer.getText().toString().trim().isEmpty()) {
                    toastShow("请填写完整服务器信息", Toast.LENGTH_SHORT);
                    return;
                }
                saveServer();
            }
        });
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Filled by getServerAll and searched by sendClickListenerByBtnText; it stays null until
     * getServerAll has run.
     */
    private List<ServerE> lstServer;

    /**
     * Builds popup rows in an instance initializer, one single-element array per server, plus a
     * final cancel row. For example, servers A and B where B matches the current ServerUrl give
     * ["A"], ["B(当前)"], ["取消"].
     */
    private ArrayList<String[]> getServerAll() {
        return new ArrayList<String[]>() {
            private static final long serialVersionUID = 1L;
            {
                ReturnCodeE rc = new ReturnCodeE();
                // The lowercased package name is the lookup key. This rc is a local that shadows
                // the field, so the field is left untouched.
                lstServer = bllSystemServer.getAllByPackageName(getPackageName().toLowerCase(), rc);
                for (int i = 0; i < lstServer.size(); i++) {
                    ServerE server = lstServer.get(i);
                    if (ServerE.isEquals(LocalStoreSingleton.ServerUrl, server.ServerAddress)) {
                        add(new String[]{server.ServerName + "(当前)"});
                    } else {
                        add(new String[]{server.ServerName});
                    }
                }
                add(new String[]{"取消"});
            }
        };
    }

    private void saveServer() {
        final ServerE serverE = new ServerE(txtName.getText().toString(), txtServer.getText().toString(), txtWyglServer.getText().toString()).getFormat();
        // A confirmation is needed only when either formatted address differs from the one in use.
        // A changed name alone takes the else branch.
        if (!ServerE.isEquals(serverE.ServerAddress, LocalStoreSingleton.ServerUrl)
                || !ServerE.isEquals(serverE.WyglAddress, LocalStoreSingleton.Server_ROOT)) {
            setOnDialogListener("警告", "更换服务器将清空手机缓存数据，确认操作？", "确认", "取消", new OnDialogListener() {
                @Override
                public void confirm() {
                    if (serverE.ServerAddress.startsWith("http") || serverE.ServerAddress.startsWith("https")) {
                        LocalStoreSingleton.ServerUrl = serverE.ServerAddress + "/";
                    } else {
                        LocalStoreSingleton.ServerUrl = "http://" + serverE.ServerAddress + "/";
                    }
                    // The second address only gets a trailing slash; no scheme is added.
                    LocalStoreSingleton.Server_ROOT = serverE.WyglAddress + "/";
                    Utils.setData(getApplicationContext(),"Server_ROOT_KEY",serverE.ServerName.toString());
                    Utils.setData(getApplicationContext(),"Server_ROOT",LocalStoreSingleton.Server_ROOT);
                    Utils.setData(getApplicationContext(),"ServerUrl",LocalStoreSingleton.ServerUrl);

                    // An existing matching row is updated; otherwise a new row is inserted.
                    if(bllSystemServer.getCount(serverE)>0){
                        rc = bllSystemServer.update(serverE);
                    }
                    else{
                        rc = bllSystemServer.save(serverE);
                    }
                    // Only a positive Code counts as success here. The caller then receives
                    // RESULT_OK.
                    if(rc.Code>0){
                        toastShow("保存成功", Toast.LENGTH_SHORT);
                        setResult(RESULT_OK);
                        finish();
                    }
                    else{
                        toastShow("保存失败。原因："+rc.Summary, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void cancel() {
                }
            });
        }else{
            // The addresses are unchanged. If a matching row already exists, nothing is written
            // and the caller receives RESULT_CANCELED.
            if(bllSystemServer.getCount(serverE)>0){
                setResult(RESULT_CANCELED);
                finish();
            }
            else{
                rc = bllSystemServer.save(serverE);
                // In this branch only a negative Code is a failure, so a Code of 0 is treated as
                // success. That differs from the confirm branch, which needs a positive Code.
                if(rc.Code<0){
                    toastShow("保存失败。原因："+rc.Summary, Toast.LENGTH_SHORT);
                }
                else{
                    // Only the name preference is rewritten, since the address preferences already
                    // match. The result stays RESULT_CANCELED even after a successful insert.
                    Utils.setData(getApplicationContext(),"Server_ROOT_KEY",serverE.ServerName);
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    }

    /**
     * The picked text is always toasted first. Fields are filled only when itemCount is 10, and
     * then only from servers whose name equals the text exactly. Each matching server overwrites
     * the fields and shows its own toast.
     */
    @Override
    public void sendClickListenerByBtnText(String arg, int itemCount, int position, int index) {
        toastShow(arg, Toast.LENGTH_SHORT);
        if(itemCount==10){
            for (int i = 0; i < lstServer.size(); i++) {
                ServerE server = lstServer.get(i);
                if (arg.equals(server.ServerName)) {
                    txtName.setText(server.ServerName);
                    txtServer.setText(server.ServerAddress);
                    txtWyglServer.setText(server.WyglAddress);
                    toastShow("选择成功，请点击保存", Toast.LENGTH_SHORT);
                }
            }
        }
    }



    /**
     * Walks the tree recursively and passes only leaf views to doView; the ViewGroup containers
     * themselves are never enabled or disabled.
     */
    private void traversalView(ViewGroup v, boolean clickable) {
        int ctl = v.getChildCount();
        View vv;
        for (int i = 0; i < ctl; i++) {
            vv = v.getChildAt(i);
            if (vv instanceof ViewGroup) {
                traversalView((ViewGroup) vv, clickable);
            } else {
                doView(vv, clickable);
            }
        }
    }

    /**
     * The scan button is skipped and keeps whatever enabled state it already has.
     */
    private void doView(View v, boolean clickable) {
        if(v.getId()==R.id.btnScan)
            return;
        v.setEnabled(clickable);
    }

    /**
     * Request codes that let onActivityResult tell a scan result apart from a list selection.
     */
    private final static int SCANNIN_GREQUEST_CODE = 10;
    private final static int SELECT_SERVER = 15;

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Results are handled only when resultCode is RESULT_OK; cancelled scans and selections are
     * ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    // The scan text must split into exactly three parts: name, main address and
                    // second address. For example, "A,h:1,h:2" is accepted. "A,h:1," is rejected
                    // because split drops the trailing empty string, leaving two parts.
                    String[] arrResult = result.split(",");
                    if (arrResult.length != 3) {
                        toastShow("二维码信息不正确", Toast.LENGTH_SHORT);
                    } else {
                        txtName.setText(arrResult[0]);
                        txtServer.setText(arrResult[1]);
                        txtWyglServer.setText(arrResult[2]);
                        toastShow("扫描成功，请点击保存", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case SELECT_SERVER:
                // A confirmed pick on the list screen counts as already saved, so OK is passed
                // straight up to this activity's caller.
                if (resultCode == RESULT_OK) {
                    toastShow("保存成功", Toast.LENGTH_SHORT);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void showServerQrDialog(String data) {
        // The same 200 dp pixel size is used for both the QR bitmap and its ImageView, so FIT_XY
        // does not distort the code.
        int widthHeight = Utils.dp2px(this,200);//dip to px.
        Bitmap bitmap = BitmapUtils.getBitmapFromQrCodeStr(data, widthHeight);
        // If no bitmap could be generated, no dialog is shown.
        if (bitmap != null) {
            LinearLayout layout = new LinearLayout(this);
            layout.setBackgroundResource(R.drawable.corner_bg);
            int p = Utils.dp2px(this,20);
            layout.setPadding(p,p,p,p);

            ImageView img = new ImageView(this);
            img.setScaleType(ImageView.ScaleType.FIT_XY);//设置填充方式
            img.setImageBitmap(bitmap);
            layout.addView(img, widthHeight,widthHeight);

            AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialogDefault).create();
            // setContentView is called after show so that the custom layout replaces the content
            // AlertDialog installs when it is first shown.
            dialog.show();
            dialog.setContentView(layout);
        }
    }


}
