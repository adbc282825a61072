// Stand-in for the platform's ElementBase: a PSI element with an icon (its base icon, and that with its layers).
package com.intellij.psi.impl;

import javax.swing.Icon;

public abstract class ElementBase implements com.intellij.psi.PsiElement {
  /** The element's own icon; none unless the element says. */
  protected Icon getBaseIcon() { return null; }

  /** The icon shown for the element: its base icon here, as no layer providers are registered. */
  protected Icon getElementIcon(int flags) { return getBaseIcon(); }
}
