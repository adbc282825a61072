// Stand-in for the platform's WriteCommandAction: runs an edit as a named command (printed) at once.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;
import com.intellij.util.ThrowableRunnable;

public final class WriteCommandAction {
  public static Builder writeCommandAction(Project project) { return new Builder(project); }

  public static void runWriteCommandAction(Project project, Runnable runnable) {
    writeCommandAction(project).run(runnable::run);
  }

  /** Runs the edit as a command of this name (the group id changes nothing here). */
  public static void runWriteCommandAction(Project project, String commandName, String groupID, Runnable runnable,
                                           com.intellij.psi.PsiFile... files) {
    writeCommandAction(project).withName(commandName).run(runnable::run);
  }

  public static final class Builder {
    private final Project myProject;
    private String myName;
    private Object myGroupId;

    private Builder(Project project) { myProject = project; }

    public Builder withName(String name) { myName = name; return this; }

    /**
     * Unlike the platform, this stub drops the policy.
     */
    public Builder withUndoConfirmationPolicy(UndoConfirmationPolicy policy) { return this; }

    /** Commands of one group id are undone together. */
    public Builder withGroupId(String groupId) { myGroupId = groupId; return this; }

    public <E extends Throwable> void run(ThrowableRunnable<E> action) throws E {
      Throwable[] error = {null};
      // Unlike the platform, which runs the edit under a write action inside the command, this
      // stub takes no write action.
      CommandProcessor.getInstance().executeCommand(myProject, () -> {
        try { action.run(); } catch (Throwable t) { error[0] = t; }
      }, myName, myGroupId);
      if (error[0] != null) throw sneaky(error[0]);
    }

    public <R, E extends Throwable> R compute(com.intellij.openapi.util.ThrowableComputable<R, E> action) throws E {
      Object[] result = {null};
      run(() -> result[0] = action.compute());
      @SuppressWarnings("unchecked") R r = (R)result[0];
      return r;
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneaky(Throwable t) throws E { throw (E)t; }
  }
}
