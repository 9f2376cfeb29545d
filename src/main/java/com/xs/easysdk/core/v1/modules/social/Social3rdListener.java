/*
 * Listener type for social platform implementations; it adds nothing to Easy3rdListener.
 */
package com.xs.easysdk.core.v1.modules.social;

import com.xs.easysdk.core.v1.modules.Easy3rdListener;

public interface Social3rdListener extends Easy3rdListener {
}
