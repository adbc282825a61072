// Stand-in for the platform's JBPopup: a popup window showing a component.
package com.intellij.openapi.ui.popup;

import java.awt.Component;
import java.awt.Dimension;

public interface JBPopup {
  void cancel();

  boolean isVisible();

  void setSize(Dimension size);

  void showUnderneathOf(Component component);

  default void show(com.intellij.ui.awt.RelativePoint point) { showUnderneathOf(point.getComponent()); }
}
