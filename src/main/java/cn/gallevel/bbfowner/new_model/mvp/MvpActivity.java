/*
 * Base activity that, in onCreate, applies the subclass layout, creates a proxy and binds itself
 * to it as the view. It then runs the subclass hooks butterKnifeBind, initView and initData in
 * that order. The proxy is kept in a field so that onDestroy can unbind it after the activity's
 * own teardown.
 */
package cn.gallevel.bbfowner.new_model.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.gallevel.bbfowner.new_model.mvp.proxy.MvpActivityProxyImpl;

/**
 * 所有外部Activity需要继承此类
 */
public abstract class MvpActivity extends AppCompatActivity implements IMvpView {
    protected Context mContext;

    private MvpActivityProxyImpl mMvpProxy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks run, so initView can look up views in it.
        setContentView(getLayoutId());
        mMvpProxy = createProxy();
        //绑定View与Presenter
        mMvpProxy.bindPresenter(this);
        mContext = this;
        butterKnifeBind();
        initView();
        initData();
    }

    private MvpActivityProxyImpl createProxy() {

        // Reuses an existing proxy, so repeated calls return the same instance.
        if (mMvpProxy == null)
            mMvpProxy = new MvpActivityProxyImpl();
        return mMvpProxy;
    }



    protected void butterKnifeBind() {

    }



    /**
     * 设置当前所在Activity的Layout的id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Activity销毁时执行，若继承此方法一定要首先调用父类或者接口的方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMvpProxy != null)
            //解绑View与Presenter
            mMvpProxy.unbindPresenter();
    }
}
