/*
 * Share plugin contract: one call that receives the share parameters as a JSONObject.
 */
package com.xs.easysdk.core.v1.modules.share;

import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;

import org.json.JSONObject;

public interface Share3rdProtocol extends Easy3rdProtocol {
    public void share(JSONObject jsonParam);
}
