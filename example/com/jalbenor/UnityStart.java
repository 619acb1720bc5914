/*
 * Runs as one Robolectric test: the activity is brought up once, then every requested call runs in
 * the given order against that same instance, so each call sees what earlier calls changed. After
 * each call the main looper is drained, so work the call posted there runs before its result is
 * printed and before the next call starts.
 */
package com.jalbenor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Does Unity's part for a run (see README): starts AppActivity through create and resume, then
 * calls its public methods named in -Dcalls="Method arg ...; Method arg ...", converting each
 * string argument to the parameter's type as Unity's AndroidJavaObject.Call does, and prints what
 * each call returns. Every message to Unity and every stand-in's log line goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {
    @Test
    public void run() throws Exception {
        // Set before the activity is built, so log lines from its start-up are printed too.
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().resume().get();
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            // A blank segment, such as the one after a trailing semicolon, splits into one empty
            // word; it is skipped rather than looked up.
            if (words[0].isEmpty()) continue;
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            Method method = find(activity, words[0], args.length);
            Object[] values = new Object[args.length];
            // A number that does not parse throws NumberFormatException and ends the run; for a
            // boolean, "1" gives false, since only "true" in any case parses as true.
            for (int i = 0; i < args.length; i++) values[i] = convert(args[i], method.getParameterTypes()[i]);
            Object result = method.invoke(activity, values);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(call.trim() + " -> " + (method.getReturnType() == void.class ? "(void)" : result));
        }
    }

    /**
     * Among overloads of the same name and argument count, which one is taken depends on the order
     * of getMethods, which Java leaves unspecified.
     */
    private static Method find(Object target, String name, int count) throws NoSuchMethodException {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count
                    && Arrays.stream(method.getParameterTypes()).allMatch(t -> t.isPrimitive() || t == String.class)) {
                return method;
            }
        }
        throw new NoSuchMethodException(name + " with " + count + " argument(s)");
    }

    private static Object convert(String arg, Class<?> type) {
        if (type == int.class) return Integer.parseInt(arg);
        if (type == long.class) return Long.parseLong(arg);
        if (type == float.class) return Float.parseFloat(arg);
        if (type == boolean.class) return Boolean.parseBoolean(arg);
        return arg;
    }
}
