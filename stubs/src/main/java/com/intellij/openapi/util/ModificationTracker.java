// Stand-in for the platform's ModificationTracker: a count that goes up with every change of something.
package com.intellij.openapi.util;

public interface ModificationTracker {
  long getModificationCount();
}
