// Stand-in for the platform's ProgressIndicator: text, fraction and cancellation of a running task.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  void setText(String text);
  String getText();
  default void setText2(String text) {}
  /** The modality the task runs in (none here). */
  default com.intellij.openapi.application.ModalityState getModalityState() { return com.intellij.openapi.application.ModalityState.nonModal(); }
  default String getText2() { return null; }
  default void setFraction(double fraction) {}
  default double getFraction() { return 0; }
  default void setIndeterminate(boolean indeterminate) {}
  default boolean isIndeterminate() { return false; }
  void cancel();
  boolean isCanceled();
  default void checkCanceled() { if (isCanceled()) throw new ProcessCanceledException(); }
  default boolean isRunning() { return !isCanceled(); }
  default void start() {}
  default void stop() {}
  default void pushState() {}
  default void popState() {}
  /** No indicator of this host blocks the UI. */
  default boolean isModal() { return false; }
  default void setModalityProgress(ProgressIndicator modalityProgress) {}
  default boolean isPopupWasShown() { return false; }
  default boolean isShowing() { return false; }
}
