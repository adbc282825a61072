// Stand-in for the platform's Application: the one application-level component manager.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Computable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface Application extends ComponentManager {
  void invokeLater(Runnable runnable);

  default void invokeLater(Runnable runnable, ModalityState state) { invokeLater(runnable); }

  /** Runs later unless expired is true by then. */
  default void invokeLater(Runnable runnable, com.intellij.openapi.util.Condition<?> expired) {
    invokeLater(() -> { if (!expired.value(null)) runnable.run(); });
  }

  void invokeAndWait(Runnable runnable);

  /** Saves every document changed since it was read or saved, and the settings. */
  default void saveAll() {
    com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().saveAllDocuments();
    com.intellij.idea.ComponentStore.saveAll();
  }

  void runReadAction(Runnable action);

  <T> T runReadAction(Computable<T> computation);

  void runWriteAction(Runnable action);

  <T> T runWriteAction(Computable<T> computation);

  /** Runs the computation holding the write-intent lock, under which it may read. */
  default <T, E extends Throwable> T runWriteIntentReadAction(com.intellij.openapi.util.ThrowableComputable<T, E> computation) throws E {
    return computation.compute();
  }

  boolean isDispatchThread();

  boolean isReadAccessAllowed();

  boolean isWriteAccessAllowed();

  void assertIsDispatchThread();

  /** Fails on the event dispatch thread: the caller may block. */
  default void assertIsNonDispatchThread() {
    if (java.awt.EventQueue.isDispatchThread()) throw new IllegalStateException("Must not be called on the event dispatch thread");
  }

  void assertReadAccessAllowed();

  boolean isUnitTestMode();

  default com.intellij.openapi.extensions.ExtensionsArea getExtensionArea() { return com.intellij.openapi.extensions.ExtensionsArea.application(); }

  boolean isHeadlessEnvironment();

  boolean isCommandLine();

  boolean isInternal();

  Future<?> executeOnPooledThread(Runnable action);

  <T> Future<T> executeOnPooledThread(Callable<T> action);

  void restart();

  void exit();

  /** Adds a listener of the application's exit until [parent] is disposed. */
  void addApplicationListener(ApplicationListener listener, com.intellij.openapi.Disposable parent);
}
