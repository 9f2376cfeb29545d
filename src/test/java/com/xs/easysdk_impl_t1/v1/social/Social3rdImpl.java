/*
 * A Social platform supplied for tests that records the last showCommunity call as
 * "id|name|gender" and whether exitCommunity was called, ignoring the listener.
 */
package com.xs.easysdk_impl_t1.v1.social;

import com.xs.easysdk.core.v1.modules.social.Social3rdListener;
import com.xs.easysdk.core.v1.modules.social.Social3rdProtocol;

/** A social platform that a test supplies: it keeps the community calls. */
public class Social3rdImpl extends com.xs.easysdk_impl_t1.v1.test.Test3rdImpl implements Social3rdProtocol {
    public String shown;
    public boolean exited;

    @Override
    public void showCommunity(String gameAccountId, String nickName, int gender) {
        // Gender is already an int here, so a JSON "1" shows up as 1.
        shown = gameAccountId + "|" + nickName + "|" + gender;
    }

    @Override
    public void exitCommunity() {
        exited = true;
    }

    @Override
    public void setSocial3rdListener(Social3rdListener listener) {
    }
}
