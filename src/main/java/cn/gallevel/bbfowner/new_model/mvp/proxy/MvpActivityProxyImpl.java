package cn.gallevel.bbfowner.new_model.mvp.proxy;

import cn.gallevel.bbfowner.new_model.mvp.IMvpView;

/**
 * Activity使用的代理类实现
 */
public class MvpActivityProxyImpl<V extends IMvpView> extends MvpProxyImpl<V> {


}
