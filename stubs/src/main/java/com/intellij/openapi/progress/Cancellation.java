// Stand-in for the platform's Cancellation: work here is cancelled only by interrupting coroutines, so a
// non-cancelable section needs no bookkeeping.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.AccessToken;

public final class Cancellation {
  private Cancellation() { }

  public static AccessToken withNonCancelableSection() { return AccessToken.EMPTY_ACCESS_TOKEN; }
}
