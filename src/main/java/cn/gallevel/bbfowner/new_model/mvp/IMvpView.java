package cn.gallevel.bbfowner.new_model.mvp;

/**
 * MVP架构中的View层的基类（一般是指Activity或者是Fragment)
 */
public interface IMvpView {
}
