// Stand-in for the platform interface that ACRA 4.9.2 loads and Android SDK 35 no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
