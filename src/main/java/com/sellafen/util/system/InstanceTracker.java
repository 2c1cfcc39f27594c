package com.sellafen.util.system;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Utility class used for debugging memory leaks caused by object reference
 * cycles of subclasses with finalizers. The intent is to find cycles by knowing
 * which instances of which classes have not yet been garbage collected.
 */
public class InstanceTracker {

    // ////////////////////////////////////////
    // member variables
    // ////////////////////////////////////////

    private static HashMap _mSRToLabel = new HashMap();

    private InstanceTracker() {
    }

    public static void track(Object instance, String label) {
        // A null label fails the check; the fallback below is never reached because check throws
        // first.
        ProgrammingError.check(label != null);
        if (label == null) {
            label = "???";
        }
        // Weak references are cleared once the object is no longer strongly reachable, so the
        // live count reflects only reachable objects after GC.
        _mSRToLabel.put(new WeakReference(instance), label);
    }

    public static void track(Object instance) {
        track(instance, instance.getClass().getName());
    }

    private static void _clean() {
        Iterator it = _mSRToLabel.keySet().iterator();
        while (it.hasNext()) {
            WeakReference ref = (WeakReference)it.next();
            if (ref.get() == null) {
                String label = (String)_mSRToLabel.get(ref);
                // "???" entries are dropped without being reported.
                if (!label.equals("???")) {
                    System.out.println("   >>> finalize: " + label);
                }
                it.remove();
            }
        }
    }

    public static void printStatistics() {
        // Several GC passes give finalizers and cleared references a better chance to settle; this
        // is still not guaranteed.
        for (int i = 0; i < 5; i++) {
            System.gc();
            System.runFinalization();
        }
        _clean();
        HashMap instances = new HashMap();
        Iterator it = (_mSRToLabel.keySet()).iterator();
        while (it.hasNext()) {
            WeakReference ref = (WeakReference)it.next();
            String label = (String)_mSRToLabel.get(ref);
            if (ref.get() != null) {
                Counter cnt = (Counter)instances.get(label);
                if (cnt == null) {
                    cnt = new Counter();
                    instances.put(label, cnt);
                }
                ++cnt.cnt;
            }
        }

        ArrayList labels = new ArrayList(instances.keySet());
        Collections.sort(labels);
        System.out.println("--------------------------------------");
        System.out.println("Instance Tracker Statistics");
        System.out.println("--------------------------------------");
        Iterator i = labels.iterator();
        while (i.hasNext()) {
            String label = (String)i.next();
            Counter cnt = (Counter)instances.get(label);
            System.out.println(_pad(label, 80) + " - " + cnt.cnt);
        }
        System.out.println();
    }

    private static String _pad(String str, int length) {
        StringBuffer buffer = new StringBuffer(str);
        while (buffer.length() < length) {
            buffer.append(' ');
        }
        return buffer.toString();
    }

    // ////////////////////////////////////////
    // inner classes
    // ////////////////////////////////////////

    private static class Counter {

        public int cnt = 0;
    }
}
