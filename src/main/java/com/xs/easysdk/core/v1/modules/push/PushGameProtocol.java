/*
 * Push operations offered to the game; it declares no methods.
 */
package com.xs.easysdk.core.v1.modules.push;

public interface PushGameProtocol {
}
