// Stand-in for the platform's PlatformDataKeys: the data keys of the platform's UI beyond the common ones.
package com.intellij.openapi.actionSystem;

public class PlatformDataKeys extends PlatformCoreDataKeys {
  /** The items selected in the tree or list the action is invoked in. */
  public static final DataKey<Object[]> SELECTED_ITEMS = DataKey.create("selectedItems");
  /** The tool window the action is invoked in. */
  public static final DataKey<com.intellij.openapi.wm.ToolWindow> TOOL_WINDOW = DataKey.create("TOOL_WINDOW");
}
