// Stand-in for the platform's console Filter: turns parts of console lines into links (no console here).
package com.intellij.execution.filters;

public interface Filter {
}
