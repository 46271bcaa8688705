/*
 * Talk request tagged "RTPOUDPTalk" that wraps the SIP call parameters.
 */
package com.android.dahua.dhplaycomponent.audiotalk.param;

import com.android.dahua.dhplaycomponent.audiotalk.param.inner.RtpoudpTalkParam;

/**
 * Talk carried as RTP over UDP, as set up by a SIP call.
 */
public class RTPOUDPTalk extends AudioBaseTalk {
    /**
     * Under Gson's default naming the field name is used as the JSON key, so renaming this field
     * changes that key.
     */
    private RtpoudpTalkParam RTPOUDPTalk;

    public RTPOUDPTalk(RtpoudpTalkParam param) {
        this.className = "RTPOUDPTalk";
        this.RTPOUDPTalk = param;
    }
}
