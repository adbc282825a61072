/*
 * Fans out each callback: first to the delegate, then to every bound listener in bind order. A
 * listener bound after a callback does not receive that callback later.
 */
package com.jetbrains.cidr.cpp.cmake.model;

import com.intellij.execution.process.ProcessHandler;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeOutputConsole;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes what one cmake run reports to its own profile's listener and to the profiles that share its directory. */
final class InterceptingListener implements CMakeListener {
  private final @NotNull CMakeListener myDelegate;
  /**
   * Copy-on-write lets bind run while a callback is iterating; that loop sees the list as it was
   * when the iteration began.
   */
  private final List<CMakeListener> myBound = new CopyOnWriteArrayList<>();

  InterceptingListener(@NotNull CMakeListener delegate) {
    myDelegate = delegate;
  }

  void bind(@NotNull CMakeListener listener) {
    myBound.add(listener);
  }

  @Override
  public void attachTo(@NotNull ProcessHandler handler) {
    // The delegate goes first; if it throws, no bound listener receives the call. The same holds
    // for both message methods.
    myDelegate.attachTo(handler);
    for (CMakeListener each : myBound) each.attachTo(handler);
  }

  @Override
  public void message(@NotNull CMakeMessage message) {
    myDelegate.message(message);
    for (CMakeListener each : myBound) each.message(message);
  }

  @Override
  public void messageWithFix(@NotNull CMakeMessage message, @NotNull CMakeOutputConsole.Fix fix) {
    myDelegate.messageWithFix(message, fix);
    for (CMakeListener each : myBound) each.messageWithFix(message, fix);
  }
}
