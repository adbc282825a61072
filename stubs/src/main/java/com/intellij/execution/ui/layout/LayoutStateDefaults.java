// Stand-in for the platform's LayoutStateDefaults: which tab of a session draws attention on an event.
package com.intellij.execution.ui.layout;

public interface LayoutStateDefaults {
  LayoutStateDefaults initContentAttraction(String contentId, String condition);
}
