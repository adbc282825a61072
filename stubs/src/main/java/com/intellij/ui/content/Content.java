// Stand-in for the platform's Content: one tab of a tool window, showing a component under a name.
package com.intellij.ui.content;

import com.intellij.openapi.util.UserDataHolder;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.util.function.Supplier;

public interface Content extends UserDataHolder, com.intellij.openapi.Disposable {
  @Override default void dispose() { }

  JComponent getComponent();

  String getDisplayName();

  void setDisplayName(String displayName);

  Icon getIcon();

  void setIcon(Icon icon);

  void setPreferredFocusedComponent(Supplier<? extends JComponent> computable);

  void setHelpId(String helpId);

  boolean isCloseable();

  void setCloseable(boolean closeable);

  /** Whether the user pinned the tab (kept when the tool window's tabs are replaced); no tab is pinned here. */
  default boolean isPinned() { return false; }
}
