// Stand-in for the platform's BadgeIconSupplier: an icon and its variants with a status badge (the same icon here,
// as there is no icon painting; the chosen variant is still what the window gets).
package com.intellij.ui;

import javax.swing.Icon;

public class BadgeIconSupplier {
  private final Icon myIcon;

  public BadgeIconSupplier(Icon icon) { myIcon = icon; }

  public Icon getOriginalIcon() { return myIcon; }

  public Icon getLiveIndicatorIcon() { return myIcon; }

  public Icon getWarningIcon() { return myIcon; }

  public Icon getErrorIcon() { return myIcon; }
}
