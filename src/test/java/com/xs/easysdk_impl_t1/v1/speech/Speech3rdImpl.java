package com.xs.easysdk_impl_t1.v1.speech;

import com.xs.easysdk.core.v1.modules.speech.Speech3rdListener;
import com.xs.easysdk.core.v1.modules.speech.Speech3rdProtocol;

/** A speech platform that a test supplies: the test drives the registered listener. */
public class Speech3rdImpl extends com.xs.easysdk_impl_t1.v1.test.Test3rdImpl implements Speech3rdProtocol {
    public Speech3rdListener speechListener;

    @Override
    public void registerListener(Speech3rdListener listener) {
        speechListener = listener;
    }

    @Override
    public void deregisterListener() {
        speechListener = null;
    }
}
