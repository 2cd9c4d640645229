/*
 * play launches the game, then reads the script line by line and hands each to GameDriver. After
 * every line it prints the new Unity messages and what is in front, and it stops early once the
 * app has ended its process.
 */
package com.dj.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: launches the game the way Android and Unity would, then plays the game's part from
 * a file of lines (-Dscript=FILE, default src/test/resources/sample-script.txt):
 * "call METHOD [ARG ...]" calls an AppActivity method (the last argument takes the rest of the
 * line), "click ID" clicks the view with that id name in the front dialog or screen, and
 * "wait SECONDS" lets the game run. It prints every message the Unity stand-in receives and
 * what is in front. Run it with: mvn -q test -Dtest=GameLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void play() throws Exception {
        // A relative path resolves against the working directory.
        String script = System.getProperty("script", "src/test/resources/sample-script.txt");
        GameDriver driver = GameDriver.launchGame();
        report(driver, "launched");
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The limit of 2 keeps the rest of the line whole: "click a b" gives "click" and "a
            // b".
            String[] parts = line.split(" ", 2);
            String rest = parts.length > 1 ? parts[1] : "";
            switch (parts[0]) {
                case "call": {
                    String name = rest.split(" ", 2)[0];
                    Method method = null;
                    // Overloads are not told apart: the last public method with the name wins,
                    // inherited ones included, and getMethods gives no fixed order.
                    for (Method m : AppActivity.class.getMethods()) {
                        if (m.getName().equals(name)) {
                            method = m;
                        }
                    }
                    if (method == null) {
                        throw new IllegalArgumentException("no AppActivity method " + name);
                    }
                    // The split limit equals the parameter count, so the last argument takes the
                    // rest of the line: "call m a b c" with two parameters gives "a" and "b c".
                    String[] args = method.getParameterCount() == 0 ? new String[0]
                            : rest.substring(name.length()).trim().split(" ", method.getParameterCount());
                    Object result = driver.call(name, args);
                    // Results of non-void methods are printed, null included when the call ended
                    // in an exit.
                    if (method.getReturnType() != void.class) {
                        System.out.println("[game] " + name + " returned " + result);
                    }
                    break;
                }
                case "click":
                    driver.click(rest.trim());
                    break;
                case "wait":
                    // Seconds may be fractional: "0.5" pumps 500 ms.
                    driver.pump((long) (Double.parseDouble(rest.trim()) * 1000));
                    break;
                default:
                    throw new IllegalArgumentException("unknown line: " + line);
            }
            report(driver, line);
            // Once the app has exited nothing more can be driven, so the script stops here.
            if (GameDriver.exitStatus != null) {
                System.out.println("[game] the app ended its process with status " + GameDriver.exitStatus);
                return;
            }
        }
    }

    private static void report(GameDriver driver, String step) {
        for (String message : driver.newMessages()) {
            System.out.println("[unity] " + message);
        }
        System.out.println("[front] after '" + step + "': " + driver.describeFront());
    }
}
