/*
 * Holds the one process-wide server list; the reference is final but the list is mutable, and
 * Constants.ALL_DEBUG_SERVER_ROOT refers to the same list.
 */
package cn.gallevel.bbfowner.application;

import cn.gallevel.bbfowner.data.entity.common.ServerE;

import java.util.ArrayList;
import java.util.List;

/**
 * Server configuration. The list is filled from the app settings file by
 * ConfigUtil.LoadProperties; entry 0 is the server the app uses by default.
 */
public class Config {
    public static final List<ServerE> ALL_DEBUG_SERVER_ROOT = new ArrayList<ServerE>();
}
