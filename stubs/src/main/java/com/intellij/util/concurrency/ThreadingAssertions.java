// Stands in for the platform's thread checks: the event thread is Swing's.
package com.intellij.util.concurrency;

import javax.swing.SwingUtilities;

/**
 * Each check throws IllegalStateException; assertNoReadAccess passes on the event thread even
 * while read access is allowed.
 */
public final class ThreadingAssertions {
  public static void assertEventDispatchThread() {
    if (!SwingUtilities.isEventDispatchThread()) throw new IllegalStateException("Must be called on the event thread");
  }

  public static void assertBackgroundThread() {
    if (SwingUtilities.isEventDispatchThread()) throw new IllegalStateException("Must not be called on the event thread");
  }

  public static void assertNoReadAccess() {
    if (com.intellij.openapi.application.ApplicationManager.getApplication().isReadAccessAllowed() && !javax.swing.SwingUtilities.isEventDispatchThread()) {
      throw new IllegalStateException("Must not be called inside read-action");
    }
  }

  public static void assertReadAccess() {
    if (!com.intellij.openapi.application.ApplicationManager.getApplication().isReadAccessAllowed()) {
      throw new IllegalStateException("Read access is allowed from inside read-action only");
    }
  }
}
