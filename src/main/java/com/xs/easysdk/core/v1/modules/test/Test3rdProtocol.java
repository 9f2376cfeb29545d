/*
 * Contract for the test module: the common third-party calls plus a listener setter.
 */
package com.xs.easysdk.core.v1.modules.test;

import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;

public interface Test3rdProtocol extends Easy3rdProtocol {
    void setTest3rdListener(Test3rdListener listener);
}
