// Stand-in for the platform's ContentImpl: a tool window tab that keeps what is set on it.
package com.intellij.ui.content.impl;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.ui.content.Content;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.util.function.Supplier;

public class ContentImpl extends UserDataHolderBase implements Content {
  private final JComponent myComponent;
  private String myDisplayName;
  private Icon myIcon;
  private String myHelpId;
  private boolean myCloseable = true;

  public ContentImpl(JComponent component, String displayName, boolean isPinnable) {
    myComponent = component;
    myDisplayName = displayName;
  }

  @Override public JComponent getComponent() { return myComponent; }
  @Override public String getDisplayName() { return myDisplayName; }
  @Override public void setDisplayName(String displayName) { myDisplayName = displayName; }
  @Override public Icon getIcon() { return myIcon; }
  @Override public void setIcon(Icon icon) { myIcon = icon; }
  /**
   * The supplier is ignored in this stub, while the platform's ContentImpl keeps it to choose the
   * component focused with the tab.
   */
  @Override public void setPreferredFocusedComponent(Supplier<? extends JComponent> computable) { }
  @Override public void setHelpId(String helpId) { myHelpId = helpId; }
  public String getHelpId() { return myHelpId; }
  @Override public boolean isCloseable() { return myCloseable; }
  @Override public void setCloseable(boolean closeable) { myCloseable = closeable; }

  @Override public String toString() { return "Content(" + myDisplayName + ")"; }
}
