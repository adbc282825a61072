// Stand-in for the platform's UI settings: whether tool-window stripes are hidden and the new main toolbar is shown;
// a change is announced (printed).
package com.intellij.ide.ui;

public final class UISettings {
  private static final UISettings INSTANCE = new UISettings();
  private boolean myHideToolStripes;
  private boolean myShowNewMainToolbar = true;

  public static UISettings getInstance() { return INSTANCE; }

  public boolean getHideToolStripes() { return myHideToolStripes; }

  public void setHideToolStripes(boolean value) { myHideToolStripes = value; }

  public boolean getShowNewMainToolbar() { return myShowNewMainToolbar; }

  public void setShowNewMainToolbar(boolean value) { myShowNewMainToolbar = value; }

  public void fireUISettingsChanged() {
    com.intellij.idea.Host.out.invoke("[ui] settings changed: hide tool stripes=" + myHideToolStripes + ", new main toolbar=" + myShowNewMainToolbar);
  }
}
