// Stand-in for the platform's hidden interface com.android.internal.util.Predicate, which
// Fresco 0.10.0 uses and SDK 35 (android-all 15) no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
