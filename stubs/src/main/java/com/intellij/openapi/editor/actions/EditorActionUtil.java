// Stand-in for the platform's editor action helpers: the command groups that undo merges deletions and edits by.
package com.intellij.openapi.editor.actions;

public final class EditorActionUtil {
  public static final Object DELETE_COMMAND_GROUP = "DeleteCommandGroup";
  public static final Object EDIT_COMMAND_GROUP = "EditCommandGroup";

  private EditorActionUtil() { }
}
