/*
 * Empty IMvpModel implementation with no state or behaviour.
 */
package cn.gallevel.bbfowner.new_model;

import cn.gallevel.bbfowner.new_model.mvp.IMvpModel;

public class CommonModel implements IMvpModel {}
