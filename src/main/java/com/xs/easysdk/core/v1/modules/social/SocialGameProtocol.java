/*
 * Calls the game makes into the social module: show or close the community.
 */
package com.xs.easysdk.core.v1.modules.social;

public interface SocialGameProtocol {
    void showCommunity(String paramsJson);

    void exitCommunity();
}
