/*
 * Push plugin contract: takes permission results forwarded by the manager and the listener it
 * reports to.
 */
package com.xs.easysdk.core.v1.modules.push;

import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;

public interface Push3rdProtocol extends Easy3rdProtocol {
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public void setPush3rdListener(Push3rdListener listener);
}
