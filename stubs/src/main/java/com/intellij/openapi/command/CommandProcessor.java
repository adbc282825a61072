// Stand-in for the platform's CommandProcessor: runs a command (one undoable user edit) at once and prints its name.
package com.intellij.openapi.command;

import com.intellij.idea.Host;
import com.intellij.openapi.project.Project;

public final class CommandProcessor implements CommandProcessorEx {
  private static final CommandProcessor INSTANCE = new CommandProcessor();

  public static CommandProcessor getInstance() { return INSTANCE; }

  private final ThreadLocal<Runnable> current = new ThreadLocal<>();

  /** Runs the command; the command listeners hear of its start and end. */
  public void executeCommand(Project project, Runnable command, String name, Object groupId) {
    // Unlike the platform, this stub prints each command's name and ignores the group id, which
    // the platform uses to merge commands into one undo step.
    Host.out.invoke("[command] " + name);
    CommandEvent event = new CommandEvent(command, project, name);
    com.intellij.openapi.application.Application app = com.intellij.openapi.application.ApplicationManager.getApplication();
    CommandListener listeners = app == null ? new CommandListener() { } : app.getMessageBus().syncPublisher(CommandListener.TOPIC);
    // Unlike the platform, a command run inside another starts a second one here and notifies the
    // listeners again; the platform just runs it as part of the outer command.
    Runnable outer = current.get();
    String outerName = currentName.get();
    current.set(command);
    currentName.set(name);
    listeners.commandStarted(event);
    try {
      command.run();
    }
    finally {
      current.set(outer);
      currentName.set(outerName);
      listeners.commandFinished(event);
    }
  }

  private final ThreadLocal<String> currentName = new ThreadLocal<>();

  /** The command running on this thread, or null. */
  @Override
  public Runnable getCurrentCommand() { return current.get(); }

  @Override
  public String getCurrentCommandName() { return current.get() == null ? null : currentName.get(); }

  private final ThreadLocal<Object> currentGroupId = new ThreadLocal<>();

  @Override
  public void setCurrentCommandName(String name) { if (current.get() != null) currentName.set(name); }

  @Override
  public void setCurrentCommandGroupId(Object groupId) { if (current.get() != null) currentGroupId.set(groupId); }

  @Override
  public com.intellij.openapi.application.AccessToken allowMergeGlobalCommands() { return com.intellij.openapi.application.AccessToken.EMPTY_ACCESS_TOKEN; }

  @Override
  public com.intellij.openapi.application.AccessToken withUndoTransparentAction() {
    Host.out.invoke("[command] undo-transparent section");
    return com.intellij.openapi.application.AccessToken.EMPTY_ACCESS_TOKEN;
  }

  private static final class StartedCommand implements CommandToken, Runnable {
    final CommandEvent event;
    StartedCommand(Project project, String name) { event = new CommandEvent(this, project, name); }
    @Override
    public void run() { }
  }

  private CommandListener listeners() {
    com.intellij.openapi.application.Application app = com.intellij.openapi.application.ApplicationManager.getApplication();
    return app == null ? new CommandListener() { } : app.getMessageBus().syncPublisher(CommandListener.TOPIC);
  }

  @Override
  public CommandToken startCommand(Project project, String name, Object groupId, UndoConfirmationPolicy undoConfirmationPolicy) {
    if (current.get() != null) return null;
    Host.out.invoke("[command] start " + name);
    StartedCommand command = new StartedCommand(project, name);
    current.set(command);
    currentName.set(name);
    listeners().commandStarted(command.event);
    return command;
  }

  @Override
  public void finishCommand(CommandToken command, Throwable throwable) {
    StartedCommand started = (StartedCommand)command;
    String name = currentName.get();
    if (current.get() != started) throw new IllegalStateException("the command " + started.event + " is not the current one");
    current.set(null);
    currentName.set(null);
    Host.out.invoke("[command] finish " + name);
    listeners().commandFinished(started.event);
  }

  /** Runs [action] at once; its changes join no undo step (no undo manager is kept here). */
  public void runUndoTransparentAction(Runnable action) { action.run(); }

  /**
   * Unlike the platform, this stub ignores the undo confirmation policy.
   */
  public void executeCommand(Project project, Runnable command, String name, Object groupId, UndoConfirmationPolicy undoConfirmationPolicy) {
    executeCommand(project, command, name, groupId);
  }

  public void executeCommand(Project project, Runnable command, String name, Object groupId, com.intellij.openapi.editor.Document document) {
    executeCommand(project, command, name, groupId);
  }
}
