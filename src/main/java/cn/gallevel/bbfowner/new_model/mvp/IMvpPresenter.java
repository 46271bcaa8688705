package cn.gallevel.bbfowner.new_model.mvp;

/**
 *  MVP架构中的Presenter层的基类
 */
public interface IMvpPresenter<V extends IMvpView, M extends IMvpModel> {
    /**
     * View层注册与Presenter层
     */
    void attach(V view);
    /**
     * View层与Presenter层解绑
     */
    void detach();
}
