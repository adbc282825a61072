package com.jetbrains.cidr.cpp.cmake.workspace;

import com.intellij.execution.ExecutionTargetManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.execution.CMakeBuildProfileExecutionTarget;
import com.jetbrains.cidr.cpp.cmake.model.CMakeData;
import com.jetbrains.cidr.cpp.cmake.model.CMakeMessage;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** The CMake tool window console of a profile. */
public final class CMakeOutputConsole {
  private final @NotNull CMakeWorkspace myWorkspace;

  CMakeOutputConsole(@NotNull CMakeWorkspace workspace) {
    myWorkspace = workspace;
  }

  /** The messages of the last load in each profile's tab. */
  public @NotNull CMakeData<List<CMakeMessage>> getMessages() {
    return myWorkspace.getProfileMessages();
  }

  /** The profile of the CMake console shown: the active execution target's profile, else the first loaded; null before a load. */
  public static @Nullable CMakeProfileInfo findCurrentConsoleProfile(@NotNull Project project, @NotNull AnActionEvent e) {
    CMakeWorkspace workspace = CMakeWorkspace.getInstance(project);
    if (ExecutionTargetManager.getActiveTarget(project) instanceof CMakeBuildProfileExecutionTarget target) {
      return workspace.getConsole(target.getProfileName()).getProfileInfo();
    }
    List<CMakeProfileInfo> infos = workspace.getProfileInfos();
    return infos.isEmpty() ? null : infos.get(0);
  }

  /** A link shown after a message that runs a fix. */
  public static final class Fix {
    private final @Nls @NotNull String myText;
    private final @NotNull Runnable myAction;

    public Fix(@Nls @NotNull String text, @NotNull Runnable action) {
      myText = text;
      myAction = action;
    }

    public @NotNull String getText() { return myText; }

    public void run() { myAction.run(); }
  }
}
