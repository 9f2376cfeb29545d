/*
 * Push platform callbacks; it adds nothing to the shared init ones.
 */
package com.xs.easysdk.core.v1.modules.push;

import com.xs.easysdk.core.v1.modules.Easy3rdListener;

public interface Push3rdListener extends Easy3rdListener {
}
