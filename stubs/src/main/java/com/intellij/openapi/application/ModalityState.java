// Stand-in for the platform's ModalityState: when a runnable given to the event thread may run (the stand-in runs
// every one in event order).
package com.intellij.openapi.application;

public final class ModalityState {
  private static final ModalityState NON_MODAL = new ModalityState("NON_MODAL");
  private final String myName;

  private ModalityState(String name) { myName = name; }

  public static ModalityState nonModal() { return NON_MODAL; }

  /** The stand-in shows no modal dialogs that would hold runnables back: always non-modal. */
  public static ModalityState current() { return NON_MODAL; }

  public static ModalityState defaultModalityState() { return NON_MODAL; }

  private static final ModalityState ANY = new ModalityState("ANY");

  public static ModalityState any() { return ANY; }

  @Override public String toString() { return myName; }
}
