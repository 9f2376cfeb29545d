package com.xs.easysdk_impl_t2.v1.test;

/** A second test module platform. */
public class Test3rdImpl extends com.xs.easysdk_impl_t1.v1.test.Test3rdImpl {
}
