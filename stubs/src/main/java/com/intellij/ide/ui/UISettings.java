// Stand-in for the platform's UI settings: whether tool-window stripes are hidden and the new main toolbar is shown;
// a change is announced to the listeners.
package com.intellij.ide.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UISettings {
  private static final UISettings INSTANCE = new UISettings();
  private final List<Runnable> myListeners = new CopyOnWriteArrayList<>();
  private boolean myHideToolStripes;
  private boolean myShowNewMainToolbar = true;

  public static UISettings getInstance() { return INSTANCE; }

  public boolean getHideToolStripes() { return myHideToolStripes; }

  public void setHideToolStripes(boolean value) { myHideToolStripes = value; }

  public boolean getShowNewMainToolbar() { return myShowNewMainToolbar; }

  public void setShowNewMainToolbar(boolean value) { myShowNewMainToolbar = value; }

  public void fireUISettingsChanged() { myListeners.forEach(Runnable::run); }
}
