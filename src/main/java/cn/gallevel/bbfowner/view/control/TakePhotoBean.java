/*
 * Wraps a Bitmap so it can be delivered as the sticky event ComfirePhotoView consumes.
 */
package cn.gallevel.bbfowner.view.control;

import android.graphics.Bitmap;

import java.io.Serializable;

public class TakePhotoBean implements Serializable {
    public TakePhotoBean(Bitmap bt) {
        this.Bitmap = bt;
    }

    public Bitmap Bitmap;
}
