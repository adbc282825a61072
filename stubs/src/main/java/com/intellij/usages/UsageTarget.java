// Stand-in for the platform's UsageTarget: what usages were searched for.
package com.intellij.usages;

public interface UsageTarget {
}
