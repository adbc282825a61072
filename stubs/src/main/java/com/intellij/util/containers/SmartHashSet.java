// Stand-in for the platform's SmartHashSet: a hash set (the platform's keeps one element without a table).
package com.intellij.util.containers;

import java.util.HashSet;

public class SmartHashSet<T> extends HashSet<T> {
}
