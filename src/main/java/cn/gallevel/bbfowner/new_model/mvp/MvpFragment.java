/*
 * Gives each screen fragment a fixed startup order: inflate from getLayoutId, bind presenters
 * through the proxy, then run butterKnifeBind, initView and initData. onDestroyView unbinds again.
 * A fragment kept on the back stack can lose and recreate its view, so this bind and unbind pair
 * can run several times on one fragment.
 */
package cn.gallevel.bbfowner.new_model.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.gallevel.bbfowner.new_model.mvp.proxy.MvpFragmentProxyImpl;

/**
 * 所有外部Fragment需要继承此类（与MvpActivity对应）：用getLayoutId()创建布局，
 * 布局创建后绑定Presenter，再依次调用butterKnifeBind、initView、initData；布局销毁时解绑Presenter。
 */
public abstract class MvpFragment extends Fragment implements IMvpView {
    /**
     * mContext is set in onAttach and mRootView in onCreateView; neither is cleared when the view
     * is destroyed.
     */
    protected Context mContext;
    protected View mRootView;

    private MvpFragmentProxyImpl mMvpProxy;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // createProxy returns the existing proxy when the view is recreated, so one proxy serves
        // every view of this fragment.
        mMvpProxy = createProxy();
        //绑定View与Presenter
        mMvpProxy.bindPresenter(this);
        // The hooks run after binding, so initView and initData can already use the presenters.
        butterKnifeBind();
        initView();
        initData();
    }

    private MvpFragmentProxyImpl createProxy() {
        if (mMvpProxy == null)
            mMvpProxy = new MvpFragmentProxyImpl();
        return mMvpProxy;
    }

    protected void butterKnifeBind() {

    }

    /**
     * 设置当前Fragment的Layout的id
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
     * 布局销毁时执行，若继承此方法一定要首先调用父类的方法
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check covers a view destroyed before onViewCreated set up the proxy.
        if (mMvpProxy != null)
            //解绑View与Presenter
            mMvpProxy.unbindPresenter();
    }
}
