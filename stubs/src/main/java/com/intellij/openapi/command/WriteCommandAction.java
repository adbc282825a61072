// Stand-in for the platform's WriteCommandAction: runs an edit as a named command (printed) at once.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;
import com.intellij.util.ThrowableRunnable;

public final class WriteCommandAction {
  public static Builder writeCommandAction(Project project) { return new Builder(project); }

  public static final class Builder {
    private final Project myProject;
    private String myName;

    private Builder(Project project) { myProject = project; }

    public Builder withName(String name) { myName = name; return this; }

    public Builder withUndoConfirmationPolicy(UndoConfirmationPolicy policy) { return this; }

    public <E extends Throwable> void run(ThrowableRunnable<E> action) throws E {
      Throwable[] error = {null};
      CommandProcessor.getInstance().executeCommand(myProject, () -> {
        try { action.run(); } catch (Throwable t) { error[0] = t; }
      }, myName, null);
      if (error[0] != null) throw sneaky(error[0]);
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneaky(Throwable t) throws E { throw (E)t; }
  }
}
