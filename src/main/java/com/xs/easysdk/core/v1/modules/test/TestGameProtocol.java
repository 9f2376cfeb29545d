/*
 * Game-facing contract for the test module; it declares no calls.
 */
package com.xs.easysdk.core.v1.modules.test;

public interface TestGameProtocol {
}
