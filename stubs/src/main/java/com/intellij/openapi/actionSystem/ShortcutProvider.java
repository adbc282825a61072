// Stand-in for the platform's ShortcutProvider: an object that tells its shortcut.
package com.intellij.openapi.actionSystem;

public interface ShortcutProvider {
  ShortcutSet getShortcut();
}
