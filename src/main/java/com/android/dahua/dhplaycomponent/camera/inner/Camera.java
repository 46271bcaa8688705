/*
 * Root of every camera type: each subclass sets className in its constructor, and some add one
 * field of the same name for their parameters.
 */
package com.android.dahua.dhplaycomponent.camera.inner;

import java.io.Serializable;

/**
 * A camera to be played, as handed to the player in JSON. className names the kind of camera
 * (the subclass) so the player can read the rest of the object.
 */
public abstract class Camera implements Serializable {
    protected String className;
}
