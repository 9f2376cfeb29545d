/*
 * Listener type for the test module; it adds nothing to Easy3rdListener.
 */
package com.xs.easysdk.core.v1.modules.test;

import com.xs.easysdk.core.v1.modules.Easy3rdListener;

public interface Test3rdListener extends Easy3rdListener {
}
