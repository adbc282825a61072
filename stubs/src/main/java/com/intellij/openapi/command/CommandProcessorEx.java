// Stand-in for the platform's extended command processor: a command started and finished in two calls, not run as one
// runnable.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public interface CommandProcessorEx {
  /** Starts a command; null when one runs already (the new one is then part of it). */
  CommandToken startCommand(Project project, String name, Object groupId, UndoConfirmationPolicy undoConfirmationPolicy);

  void finishCommand(CommandToken command, Throwable throwable);

  Runnable getCurrentCommand();

  String getCurrentCommandName();

  /** Renames the command running on this thread. */
  void setCurrentCommandName(String name);

  /** Sets the group (what undo merges by) of the command running on this thread. */
  void setCurrentCommandGroupId(Object groupId);

  /** Lets the commands that follow merge with global ones, until the token is finished (no undo history here to merge). */
  com.intellij.openapi.application.AccessToken allowMergeGlobalCommands();

  /** An undo-transparent section, until the token is finished. */
  com.intellij.openapi.application.AccessToken withUndoTransparentAction();
}
