/*
 * Contract for a speech platform implementation: attaching and detaching a listener.
 */
package com.xs.easysdk.core.v1.modules.speech;

import com.xs.easysdk.core.v1.modules.Easy3rdProtocol;

public interface Speech3rdProtocol extends Easy3rdProtocol {
    void registerListener(Speech3rdListener listener);

    void deregisterListener();
}
