/*
 * Extends the Robolectric runner at two points: the class-loader configuration built for each test
 * method, and the step just before each test runs.
 */
package com.dj.game;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import com.dj.game.server.StandInServer;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Runs each test in a sandbox of its own, so each starts the app with fresh static state, as a
 * new process would: the app keeps its SDK singletons in static fields. The stand-in server is
 * shared by all of them, as a real server would be. The game's native library binds to the first
 * sandbox that loads it, so only one test of a class may start the game activity.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The excluded class name is unique to each method, so every method gets a distinct
        // configuration and therefore its own sandbox; the server package is left to the parent
        // loader, so all sandboxes share one server.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName())
                .doNotAcquirePackage("com.dj.game.server")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Starts the shared server if needed and resets it before Robolectric's own setup, so one
        // test's server state does not reach the next.
        StandInServer.start().reset();
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
