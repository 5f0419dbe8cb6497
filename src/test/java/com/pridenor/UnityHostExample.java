/*
 * Replays a text file of static calls against a Robolectric activity, standing in for Unity's C#
 * side. run reads the file named by the calls system property and skips blank lines and lines
 * starting with #. It echoes each call, then CallStatic finds the method by reflection and invokes
 * it. The main looper is drained before the next line, so anything a call posted to the UI thread,
 * and the UnitySendMessage lines it prints, shows up under that call.
 */
package com.pridenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part and no more: builds the game's activity and replays each line of a calls file
 * as Unity's AndroidJavaClass(cls).CallStatic(method, args). Not a test (surefire's default names
 * leave it out); run it as
 * mvn -q test -Dtest=UnityHostExample -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so methods handed it see a
        // live activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sends android.util.Log output to standard output so it interleaves with the > and <
        // lines.
        ShadowLog.stream = System.out;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Splitting on runs of whitespace means no argument can contain a space;
            // "com.pridenor.ads.ADManager LoadInterstitial applovin i1" gives four words.
            CallStatic(activity, line.split("\\s+"));
            // Runs work queued on the main looper before the next line is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** words: class, method, then one word per parameter; the activity goes to a leading Activity or Context. */
    private static void CallStatic(Activity activity, String[] words) throws Exception {
        // getMethods lists public methods, inherited ones too; the first static one whose name and
        // word count match is used.
        for (Method method : Class.forName(words[0]).getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // The leading Activity or Context parameter is filled from the activity and takes no
            // word from the line.
            int first = types.length > 0 && (types[0] == Activity.class || types[0] == Context.class) ? 1 : 0;
            if (!method.getName().equals(words[1]) || !Modifier.isStatic(method.getModifiers())
                    || types.length - first != words.length - 2) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (i < first) {
                    args[i] = activity;
                } else if (types[i] == boolean.class) {
                    // Boolean.parseBoolean gives true only for "true", in any case; every other
                    // word gives false. All other parameters get the word as a String, so only
                    // String and boolean parameters can be filled.
                    args[i] = Boolean.parseBoolean(words[2 + i - first]);
                } else {
                    args[i] = words[2 + i - first];
                }
            }
            // The receiver is null because only static methods pass the filter. An exception
            // thrown inside arrives wrapped in InvocationTargetException and ends the run.
            Object result = method.invoke(null, args);
            if (method.getReturnType() != void.class) {
                System.out.println("< " + words[1] + " returned " + result);
            }
            return;
        }
        // Reached when no public static method has this name and parameter count.
        throw new NoSuchMethodException(words[0] + "." + words[1]);
    }
}
