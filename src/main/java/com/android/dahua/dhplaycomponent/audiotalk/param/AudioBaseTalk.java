/*
 * Base class for talk requests that turn themselves into JSON through the shared Gson instance.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import com.android.dahua.dhplaycomponent.common.GsonSingle;

/**
 * A talk request as handed to the talk engine in JSON; className names the kind of talk (the
 * subclass) so the engine can read the rest of the object.
 */
public abstract class AudioBaseTalk {
    protected String className;

    public String toJsonString() {
        // Gson reflects on the runtime class, so the subclass's own fields are written along with
        // className.
        return GsonSingle.getGsonInstance().toJson(this);
    }
}
