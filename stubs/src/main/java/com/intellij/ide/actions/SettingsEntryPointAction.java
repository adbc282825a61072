// Stand-in for the platform's SettingsEntryPointAction: the gear menu of the main toolbar; NoDots marks an action
// shown there without an ellipsis.
package com.intellij.ide.actions;

public final class SettingsEntryPointAction {
  private SettingsEntryPointAction() { }

  public interface NoDots { }
}
