// Stand-in for Meizu push's RegisterStatus (com.meizu.cloud.pushsdk.platform.message): the
// result of a registration, its status code ("200" on success) and push id.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {

    public String code;
    private String pushId;

    /**
     * Always null here, since nothing sets pushId; Meizu push fills it on registration.
     */
    public String getPushId() {
        return pushId;
    }
}
