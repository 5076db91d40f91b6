package com.brilerex.thewalktampa;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Brings the stand-in servers of stubs/ up before the tests run and down after.
 */
public class StubsListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        Class.forName("StubServer").getMethod("start").invoke(null);
    }

    @Override
    public void testRunFinished(Result result) throws Exception {
        Class.forName("StubServer").getMethod("stop").invoke(null);
    }
}
