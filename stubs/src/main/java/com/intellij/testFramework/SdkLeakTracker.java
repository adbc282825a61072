// Stand-in for the platform's SdkLeakTracker: the host keeps no SDK table, so there is nothing to leak.
package com.intellij.testFramework;

public final class SdkLeakTracker {
  public void checkForJdkTableLeaks() { }
}
