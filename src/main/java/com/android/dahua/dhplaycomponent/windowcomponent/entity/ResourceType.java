/*
 * An annotation type used only to hold int constants, implicitly public static final, numbering
 * resource slots 1 to 18 for images, progress view, backgrounds, border color and delete view.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.entity;

public @interface ResourceType {
    int Reflash_Image = 1;
    int Open_Image = 2;
    int Replay_Image = 3;
    int Progress_View = 4;
    int Focus_SurfaceBG = 5;
    int Normal_SurfaceBG = 6;
    int Cloud_InImage = 7;
    int Cloud_OutImage = 8;
    int Cloud_LeftImage = 9;
    int Cloud_LeftUpImage = 10;
    int Cloud_LeftDownImage = 11;
    int Cloud_RightImage = 12;
    int Cloud_RightUpImage = 13;
    int Cloud_RightDownImage = 14;
    int Cloud_UpImage = 15;
    int Cloud_DownImage = 16;
    int CellBorderColor = 17;
    int DELETE_VIEW = 18;
}
