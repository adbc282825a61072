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
}
