/*
 * Contract a social platform implementation fulfils: opening and closing a community view, and
 * taking a listener.
 */
package com.xs.easysdk.core.v1.modules.social;

import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;

public interface Social3rdProtocol extends Easy3rdProtocol {
    void showCommunity(String gameAccountId, String nickName, int gender);

    void exitCommunity();

    void setSocial3rdListener(Social3rdListener listener);
}
