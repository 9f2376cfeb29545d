package com.xs.easysdk_impl_t1.v1.share;

import com.xs.easysdk.core.v1.modules.share.Share3rdProtocol;

import org.json.JSONObject;

/** A share platform that a test supplies: it keeps what it was asked to share. */
public class Share3rdImpl extends com.xs.easysdk_impl_t1.v1.test.Test3rdImpl implements Share3rdProtocol {
    public JSONObject shared;

    @Override
    public void share(JSONObject jsonParam) {
        shared = jsonParam;
    }
}
