// Stand-in for the platform's focus manager: a focus request goes to the component's window.
package com.intellij.openapi.wm;

import com.intellij.openapi.util.ActionCallback;

import java.awt.Component;

public class IdeFocusManager {
  private static final IdeFocusManager ourGlobal = new IdeFocusManager();

  public static IdeFocusManager getGlobalInstance() { return ourGlobal; }

  /** Asks for the focus in the component's window; done at once. */
  public ActionCallback requestFocus(Component c, boolean forced) {
    c.requestFocusInWindow();
    return ActionCallback.done();
  }
}
