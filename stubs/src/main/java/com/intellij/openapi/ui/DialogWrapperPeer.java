// Stand-in for the platform's dialog peer: what holds the window a DialogWrapper shows in.
package com.intellij.openapi.ui;

import java.awt.Window;
import java.util.function.Supplier;

public final class DialogWrapperPeer {
  private final Supplier<? extends Window> myWindow;

  DialogWrapperPeer(Supplier<? extends Window> window) { myWindow = window; }

  /** The dialog's window, or null without a display. */
  public Window getWindow() { return myWindow.get(); }
}
