/*
 * A Test-module platform supplied for tests, also the base of the t1 Share, Social, Speech and
 * Account platforms and of t2's: it supports only "ping", answers "pong " plus the argument, and
 * exposes its listener so a test can report init itself.
 */
package com.xs.easysdk_impl_t1.v1.test;

import android.app.Activity;
import android.os.Bundle;

import com.xs.easysdk.core.v1.modules.Easy3rdImplBase;
import com.xs.easysdk.core.v1.modules.test.Test3rdListener;
import com.xs.easysdk.core.v1.modules.test.Test3rdProtocol;

/** A test module platform that a test supplies: it answers "ping" and reports init when told. */
public class Test3rdImpl extends Easy3rdImplBase implements Test3rdProtocol {
    /**
     * Public so a test can call onInitSuccess or onInitFailed as this platform.
     */
    public Test3rdListener listener;

    @Override
    public void setTest3rdListener(Test3rdListener listener) {
        this.listener = listener;
    }

    @Override
    public void initInGame() {
    }

    @Override
    public void onMainActivityCreate(Activity mainActivity, Bundle savedInstanceState) {
    }

    @Override
    public boolean isSupportFunction(String name) {
        return "ping".equals(name);
    }

    @Override
    public String getInfo() {
        // Only classes whose name contains "_t1" report an id, so the t1 platforms give
        // {"id":"t1"} and the t2 subclass gives "".
        return getClass().getName().contains("_t1") ? "{\"id\":\"t1\"}" : "";
    }

    @Override
    public String callFunction(String name, String ext) {
        return "pong " + ext;
    }
}
