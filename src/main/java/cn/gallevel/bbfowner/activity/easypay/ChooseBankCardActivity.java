/*
 * Shows the user's saved bank cards fetched from the server and lets the user pay with one, add
 * one or delete one. GetUserBankCardInfoRunable loads the cards into mListBankInfo, which the
 * adapter reads directly; it runs at creation, on each resume and after a delete succeeds. Tapping
 * a row opens PayVerifyActivity with that card's details and the order ID, and the title bar's add
 * icon opens AddBankCardActivity. A long press opens a context menu; choosing from it stores the
 * row position and queues DeleteUserBankCardInfoRunable, which reads that position when it runs.
 */
package cn.gallevel.bbfowner.activity.easypay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.B_Easypay;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseBankCardActivity extends BaseActivity implements TitleBar.RightImageActionListener,AdapterView.OnItemClickListener {
    private final static String TAG = "ChooseBankCardActivity";

    //ContantAccess
    public final static String ORDER_ID = ".ORDER_ID";

    //View
    private TitleBar mTitleBar;
    private TextView emptyView;
    private ListView mLvBankCard;
    private BankCardBankAdapter adapter;
    /**
     * Queues the fetch and delete runnables on the main thread. Each post is preceded by
     * removeCallbacks, so neither runnable is queued twice.
     */
    private final Handler mHandler = new Handler();
    /**
     * Row chosen in the context menu. It is set in onContextItemSelected and read by the delete
     * runnable; onItemClick's parameter of the same name hides it.
     */
    private int position;
    private boolean mAddCardShown;

    //Data
    private List<B_Easypay> mListBankInfo = new ArrayList<>();
    private int orderID;
    /**
     * ID of the card last sent for deletion.
     */
    private int OwnerBankCardID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_choose_bank_card);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitleMessage("易支付");
        mTitleBar.setBackMessage("   ");
        mTitleBar.setRightImageBackground(R.drawable.add2);
        mTitleBar.setRightImageVisible();
        mTitleBar.setOnRightImageActionListener(this);
        emptyView = (TextView) findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        mLvBankCard = (ListView)findViewById(R.id.list);
        // The adapter holds the same list object as mListBankInfo. The fetch updates that list in
        // place with clear and addAll and then notifies the adapter; assigning a new list to the
        // field would leave the adapter showing the old one.
        adapter = new BankCardBankAdapter(this, mListBankInfo);
        mLvBankCard.setAdapter(adapter);
        mLvBankCard.setOnItemClickListener(this);
        // A long press on a row opens the menu built in onCreateContextMenu.
        this.registerForContextMenu(mLvBankCard);
        
    }

    private void initData() {
        orderID = getIntent().getIntExtra(ORDER_ID, 0);
        // The first fetch is queued here. onResume queues it again, and its removeCallbacks
        // replaces this one if it hasn't run yet, so the two don't stack.
        if (mHandler != null) {
            mHandler.removeCallbacks(GetUserBankCardInfoRunable);
            mHandler.postDelayed(GetUserBankCardInfoRunable, 0);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.easypay_delete, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The menu item's id isn't checked, so any choice from this menu starts a delete of the
        // pressed row.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        position = info.position;
        if (mHandler != null) {
            mHandler.removeCallbacks(DeleteUserBankCardInfoRunable);
            mHandler.postDelayed(DeleteUserBankCardInfoRunable, 0);
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so a card added in AddBankCardActivity shows once the user
        // comes back.
        if (mHandler != null) {
            mHandler.removeCallbacks(GetUserBankCardInfoRunable);
            mHandler.postDelayed(GetUserBankCardInfoRunable, 0);
        }
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                if (mHandler != null) {
                    mHandler.removeCallbacks(GetUserBankCardInfoRunable);
                }
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (mHandler != null) {
            mHandler.removeCallbacks(GetUserBankCardInfoRunable);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAction() {
        toastShow("add");
        Intent intent = new Intent(ChooseBankCardActivity.this, AddBankCardActivity.class);
        // Uses the add screen's own key constant for the order ID, which is the same string as
        // this screen's ORDER_ID.
        intent.putExtra(AddBankCardActivity.ORDER_ID, orderID);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row index matches mListBankInfo because the adapter shows that list in order.
        B_Easypay bankCard = mListBankInfo.get(position);
        Intent intent = new Intent(ChooseBankCardActivity.this, PayVerifyActivity.class);

        intent.putExtra("BANK_CARD_NO", bankCard.BankCardNo);
        intent.putExtra("PERSON_NAME", bankCard.PersonName);
        intent.putExtra("PHONE_NO", bankCard.PhoneNo);
        intent.putExtra("ID_CARD_NO", bankCard.IDCardNo);
        // A saved card sends an empty code, while the add screen sends whatever the user typed.
        intent.putExtra("CERT_CODE", "");
        intent.putExtra("ORDER_ID", orderID);
        // Server ID of the saved card, the same extra the add screen fills after a successful
        // verify.
        intent.putExtra("BANK_CARD_ID", bankCard.ID);

        startActivity(intent);
    }

    /**
     * Adapter over the shared card list. Each row shows the holder name and card number as
     * received, and item ids are simply row positions.
     */
    private class BankCardBankAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<B_Easypay> data;

        public BankCardBankAdapter(Context context, List<B_Easypay> data) {
            this.context = context;
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            B_Easypay banks = data.get(position);
            BankCardBankAdapter.ViewHolder holder;
            // A row is inflated only when there is no recycled view; the ViewHolder kept in the
            // tag avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_choose_bank_card, parent, false);
                holder = new BankCardBankAdapter.ViewHolder();
                holder.mTextName = (TextView) convertView.findViewById(R.id.text2);
                holder.mTextCardNum = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(holder);
            } else {
                holder = (BankCardBankAdapter.ViewHolder) convertView.getTag();
            }
            holder.mTextName.setText(banks.PersonName);
            holder.mTextCardNum.setText(banks.BankCardNo);
            return convertView;
        }

        class ViewHolder {
            TextView mTextName;
            TextView mTextCardNum;
        }
    }

    private Runnable GetUserBankCardInfoRunable = new Runnable(){
        @Override
        public void run() {
            showLoadingDialog();
            HttpTaskReq<B_Easypay> req;
            req = new HttpTaskReq<>();
            final B_Easypay easypay = new B_Easypay();
            req.t = easypay;
            // The list request is built without any input from this screen.
            req.Data = easypay.getBankInitData();

            new HttpTask<B_Easypay>(new IHttpResponseHandler<B_Easypay>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Easypay> aRes) {
                    dismissLoadingDialog();
                    List<B_Easypay> data = aRes.records;
                    // An empty result opens the add screen right away, but only the first time
                    // the user has no cards, and the old rows stay in the list.
                    if (data == null || data.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                        mLvBankCard.setVisibility(View.GONE);
                        if (!mAddCardShown) {
                            mAddCardShown = true;
                            Intent intent = new Intent(ChooseBankCardActivity.this, AddBankCardActivity.class);
                            intent.putExtra(ORDER_ID, orderID);
                            startActivity(intent);
                        }
                        return;
                    }
                    // The list is replaced, not merged, so a deleted card disappears after the
                    // refetch.
                    mListBankInfo.clear();
                    emptyView.setVisibility(View.GONE);
                    mLvBankCard.setVisibility(View.VISIBLE);
                    mListBankInfo.addAll(data);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(),0);
                    Log.d(TAG,"go into mTaskGetHomeOpersData onFailture error==="+error);
                }
            }).execute(req);
        }
    };

    private Runnable DeleteUserBankCardInfoRunable = new Runnable(){
        @Override
        public void run() {
            showLoadingDialog();
            HttpTaskReq<B_Easypay> req;
            req = new HttpTaskReq<>();
            // The card ID is taken when the runnable runs, from the position stored by
            // onContextItemSelected.
            OwnerBankCardID = mListBankInfo.get(position).ID;
            final B_Easypay easypay = new B_Easypay();
            req.t = easypay;
            req.Data = easypay.getDeleteBankData(OwnerBankCardID);

            new HttpTask<B_Easypay>(new IHttpResponseHandler<B_Easypay>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Easypay> aRes) {
                    dismissLoadingDialog();
                    // A successful delete triggers a fresh fetch instead of removing the row
                    // locally, so the list shows what the server now returns.
                    if (mHandler != null) {
                        mHandler.removeCallbacks(GetUserBankCardInfoRunable);
                        mHandler.postDelayed(GetUserBankCardInfoRunable, 0);
                    }
                }

                @Override
                public void onFailure(Error error) {
                    // On failure the list is left as it was and only the error message is shown.
                    dismissLoadingDialog();
                    toastShow(error.getMessage(),0);
                    Log.d(TAG,"go into mTaskGetHomeOpersData onFailture error==="+error);
                }
            }).execute(req);
        }
    };
}
