/*
 * GameDriver keeps its own activity stack of controllers: start pushes and sets up a new one,
 * pausing the live top, and sync drains the activities the app asked for and pops finished ones,
 * resuming the new top. step idles the main looper for 10 ms, syncs, then sleeps 10 ms; pump,
 * waitFor and click are built on it. Exits the security manager blocks are recorded in exitStatus,
 * and the resulting SecurityException is swallowed only once that is set.
 */
package com.dj.game;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dj.game.server.StandInServer;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the part of Android and of the player around the app under Robolectric: starts the
 * manifest's launcher activity, starts every activity the app asks for, runs the main looper
 * while the app's own threads work, and clicks views by their id names.
 */
public class GameDriver {
    /**
     * Bottom to top; the last entry is the front screen.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Recorded as strings, since there is no activity here to start for them.
     */
    private final List<String> startedIntents = new ArrayList<>();
    /**
     * How many Unity messages newMessages has already returned.
     */
    private int messagesSeen;
    /** The status the app passed to System.exit, or null while it runs. */
    public static volatile Integer exitStatus;

    static {
        // The app ends its process with System.exit; here that is recorded instead, so the test
        // JVM goes on.
        System.setSecurityManager(new SecurityManager() {
            // Allows everything else, so installing this manager changes only how exits behave.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Only an exit whose stack holds a frame from the app's own packages or
                // AppActivity is blocked; other exits, such as the test runner's own, go through.
                for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                    if (frame.getClassName().matches("com\\.(velvonex|lanbebex|lormetra|dj\\.game\\.AppActivity).*")) {
                        exitStatus = status;
                        // Throwing aborts the exit and unwinds the app code that called it; step,
                        // click and call swallow it once exitStatus is set.
                        throw new SecurityException("app exited with " + status);
                    }
                }
            }
        });
    }

    /** Starts the stand-in server and the launcher activity, the way the home screen would. */
    public static GameDriver launch() {
        StandInServer.start();
        // Static, so it is cleared here to keep an earlier launch's exit from showing.
        exitStatus = null;
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the app's checks for these permissions succeed without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        GameDriver driver = new GameDriver();
        driver.start(launcher);
        return driver;
    }

    /** Launches, accepts the splash privacy dialog and plays the splash into the game activity. */
    public static GameDriver launchGame() {
        GameDriver driver = launch();
        // Waits for whichever comes first, the accept button or the game activity on top.
        driver.waitFor(() -> driver.find("lanbebex_privacy_message_button_accept") != null
                || driver.front() instanceof AppActivity, 10000);
        if (!(driver.front() instanceof AppActivity)) {
            driver.click("lanbebex_privacy_message_button_accept");
        }
        // If the game does not appear within 15 s the driver is returned anyway, and game() stays
        // null.
        driver.waitFor(() -> driver.game() != null, 15000);
        return driver;
    }

    private void start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Only a live top is paused; a finishing one is left as it is.
            if (!stack.isEmpty() && !front().isFinishing()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            // setup runs create, start, postCreate, resume and visible, so the new activity is on
            // screen at once.
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts what the app asked for and drops finished activities, resuming the one below. */
    private void sync() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Implicit intents, such as a browser or the installer, have no component here, so
            // they are recorded rather than started.
            if (next.getComponent() == null) {
                startedIntents.add(next.toString());
            } else {
                // Setting up may start further activities; the loop keeps draining until the queue
                // is empty.
                start(next);
            }
        }
        boolean removed = false;
        // Scans top to bottom, so removing by index leaves the lower indices valid.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i);
                removed = true;
            }
        }
        // Only the new top is resumed, once, however many screens were removed.
        if (removed && !stack.isEmpty()) {
            stack.get(stack.size() - 1).resume();
        }
    }

    /** Runs the main looper for about the given real time, while the app's threads work. */
    public void pump(long millis) {
        // The do-while runs at least one step, so pump(0) still idles the looper once.
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    private void step() {
        try {
            // Advances the paused main looper's clock 10 ms and runs whatever is due, Handler
            // posts from background threads included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        } catch (SecurityException e) {
            // An exit blocked inside a looper task surfaces here; it is swallowed only when
            // exitStatus shows the app asked to exit.
            if (exitStatus == null) {
                throw e;
            }
        }
        sync();
        try {
            // Real sleep, so the app's background threads get time between looper steps.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Pumps until the condition holds; false when it did not within the time given. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked after each step, so even a condition already true costs one
        // step; on timeout it returns false and throws nothing.
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds, starting no activity the app asks for. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        // Unlike waitFor it never syncs, so activities the app starts stay queued and finished
        // ones stay on the stack; being static it needs no driver.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Waits until the Unity stand-in has received a message holding the given text. */
    public String waitForMessage(String text, long timeoutMillis) {
        // Carries the match out of the lambda; it stays null on timeout, and messages received
        // before this call also count.
        String[] found = new String[1];
        waitFor(() -> {
            for (String message : UnityPlayer.getMessages()) {
                if (message.contains(text)) {
                    found[0] = message;
                    return true;
                }
            }
            return false;
        }, timeoutMillis);
        return found[0];
    }

    /** The messages the Unity stand-in received since the last call. */
    public List<String> newMessages() {
        List<String> all = UnityPlayer.getMessages();
        // Math.min covers a message list that shrank: with messagesSeen 5 and 3 messages it
        // returns nothing and sets messagesSeen to 3.
        List<String> fresh = new ArrayList<>(all.subList(Math.min(messagesSeen, all.size()), all.size()));
        messagesSeen = all.size();
        return fresh;
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public ActivityController<? extends Activity> frontController() {
        // Throws on an empty stack, where front returns null.
        return stack.get(stack.size() - 1);
    }

    public AppActivity game() {
        // Searches from the bottom, so the first AppActivity is returned even when other screens
        // lie above it.
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() instanceof AppActivity) {
                return (AppActivity) controller.get();
            }
        }
        return null;
    }

    /** The dialog in front, or null when none shows. */
    public Dialog frontDialog() {
        // The latest dialog may already be dismissed; isShowing filters that out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Intents without a component (a browser, the installer) that the app started. */
    public List<String> startedIntents() {
        return startedIntents;
    }

    /** The view with this id name in the front dialog, else in the front screen. */
    public View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // getIdentifier gives 0 for an unknown name, and 0 would match no view.
        if (id == 0) {
            return null;
        }
        Dialog dialog = frontDialog();
        // The dialog is searched first since it sits above the screen; when it lacks the view, the
        // screen beneath is searched.
        View view = dialog == null || dialog.getWindow() == null ? null : dialog.getWindow().getDecorView().findViewById(id);
        if (view == null && front() != null) {
            view = front().getWindow().getDecorView().findViewById(id);
        }
        return view;
    }

    public void click(String idName) {
        View view = find(idName);
        if (view == null) {
            throw new AssertionError("no view " + idName + " in front of " + describeFront());
        }
        try {
            // An exit blocked during the click propagates as SecurityException; it is swallowed
            // only once the exit was recorded.
            view.performClick();
        } catch (SecurityException e) {
            if (exitStatus == null) {
                throw e;
            }
        }
        // Lets the click's effects run and any activities it started come up before returning.
        pump(100);
    }

    /** Calls an AppActivity method as the game's scripts do, with string arguments. */
    public Object call(String method, String... arguments) {
        try {
            Class<?>[] types = new Class<?>[arguments.length];
            // Every parameter is looked up as String, so only methods taking strings alone, with
            // exactly this count, can be called.
            java.util.Arrays.fill(types, String.class);
            Object result = AppActivity.class.getMethod(method, types).invoke(game(), (Object[]) arguments);
            pump(100);
            return result;
        } catch (java.lang.reflect.InvocationTargetException e) {
            // A blocked exit inside the method ends the call with null instead of failing the
            // test.
            if (exitStatus != null && e.getCause() instanceof SecurityException) {
                return null;
            }
            throw new IllegalStateException(method, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(method, e);
        }
    }

    public String describeFront() {
        Dialog dialog = frontDialog();
        // Used in failure messages and script reports: the screen's simple class name, then " + "
        // and the dialog's class name when one shows.
        return (front() == null ? "no screen" : front().getClass().getSimpleName())
                + (dialog == null ? "" : " + " + dialog.getClass().getSimpleName());
    }
}
