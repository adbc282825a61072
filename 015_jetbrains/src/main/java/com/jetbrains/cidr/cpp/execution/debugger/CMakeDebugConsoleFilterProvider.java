/*
 * Adds a clickable "debug" inlay to CMake error lines in a CMake console, and clicking it starts a
 * CMake debug session for that console's profile. The provider builds a filter only for CMake
 * consoles whose profile has a supported toolchain, and only while the CMake debugger is enabled.
 * The filter and the inlay carry just the project and the profile name. When the inlay is clicked,
 * it creates a temporary run configuration and looks the profile up again by name in a background
 * task. It then launches the debug executor on the UI thread, targeted at that profile.
 */
package com.jetbrains.cidr.cpp.execution.debugger;

import com.intellij.codeInsight.hints.presentation.PresentationFactory;
import com.intellij.codeInsight.hints.presentation.PresentationRenderer;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.RunManager;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.filters.ConsoleDependentFilterProvider;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.impl.InlayProvider;
import com.intellij.execution.runners.ExecutionUtil;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorCustomElementRenderer;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ObjectUtils;
import com.intellij.xdebugger.impl.XDebuggerManagerImpl;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;
import com.jetbrains.cidr.cpp.cmake.console.CMakeConsoleMessageType;
import com.jetbrains.cidr.cpp.cmake.console.CMakeConsoleViewImpl;
import com.jetbrains.cidr.cpp.cmake.console.CMakeOutputFilter;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.cpp.execution.CMakeBuildProfileExecutionTarget;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CMakeDebugConsoleFilterProvider extends ConsoleDependentFilterProvider {
  @Override
  public Filter @NotNull [] getDefaultFilters(@NotNull ConsoleView consoleView,
                                              @NotNull Project project,
                                              @NotNull GlobalSearchScope scope) {
    // Any other console type, or a disabled debugger, falls through to the empty filter array.
    if (CMakeDebugProcess.isEnabled() && consoleView instanceof CMakeConsoleViewImpl) {
      CMakeConsoleViewImpl cmakeConsole = (CMakeConsoleViewImpl)consoleView;
      CMakeProfileInfo profileInfo = findProfile(project, cmakeConsole);
      CPPEnvironment environment = profileInfo != null ? profileInfo.getEnvironment() : null;

      // A missing profile, a profile without an environment, or an unsupported toolchain also
      // yields no filters.
      if (environment != null && CMakeRunProfileState.isSupportedToolchain(environment.getToolchain())) {
        var profileName = profileInfo.getProfile().getName();
        return new Filter[]{new CMakeDebuggerFilter(project, profileName)};
      }
    }
    return Filter.EMPTY_ARRAY;
  }

  /**
   * Prefers the profile attached to the console and otherwise looks it up by the console's profile
   * name.
   */
  @Nullable
  private static CMakeProfileInfo findProfile(@NotNull Project project, @NotNull CMakeConsoleViewImpl cmakeConsole) {
    CMakeProfileInfo profileInfo = cmakeConsole.getProfileInfo();
    if (profileInfo != null) {
      return profileInfo;
    }

    String profileName = cmakeConsole.getProfileName();
    var cmakeWorkspace = CMakeWorkspace.getInstance(project);
    // Until the workspace is initialized the name lookup is skipped and null is returned, so that
    // console gets no debugger filter.
    if (!cmakeWorkspace.isInitialized()) {
      return null;
    }
    return cmakeWorkspace.getCMakeProfileInfoByName(profileName);
  }

  /**
   * Marks CMake error lines with an inlay, remembering only the profile name so the profile can be
   * resolved again when clicked.
   */
  static class CMakeDebuggerFilter implements Filter, DumbAware {
    private final Project myProject;
    private final String myCMakeProfileName;

    CMakeDebuggerFilter(@NotNull Project project, @NotNull String profileName) {
      myProject = project;
      myCMakeProfileName = profileName;
    }

    @Override
    public @Nullable Result applyFilter(@NotNull String line, int entireLength) {
      // Only lines that CMakeOutputFilter classifies as ERROR get a result; returning null leaves
      // every other line untouched.
      if (!CMakeConsoleMessageType.ERROR.equals(CMakeOutputFilter.getMessageType(line))) {
        return null;
      }

      // The inlay item covers a one-character range that ends one offset before entireLength; for
      // example, entireLength 100 gives the range 98 to 99.
      int lineEnd = entireLength - 1;
      return new Result(Arrays.asList(new CMakeDebugInlayResult(myProject, myCMakeProfileName, lineEnd - 1, lineEnd),
                                      new ResultItem(0, 0, null)));
    }
  }

  /**
   * A result item with no hyperlink that also provides an inlay renderer, so the console shows a
   * clickable label at the item's range.
   */
  private static class CMakeDebugInlayResult extends Filter.ResultItem implements InlayProvider {
    private final Project myProject;
    private final String myCMakeProfileName;

    private CMakeDebugInlayResult(@NotNull Project project,
                                  @NotNull String cmakeProfileName,
                                  int highlightStartOffset,
                                  int highlightEndOffset) {
      super(highlightStartOffset, highlightEndOffset, null);
      myProject = project;
      myCMakeProfileName = cmakeProfileName;
    }

    @Override
    public EditorCustomElementRenderer createInlayRenderer(Editor editor) {
      var factory = new PresentationFactory(editor);
      // The label is small text on a rounded background that reacts to hover like a reference, and
      // the lambda runs on click.
      var presentation = factory.referenceOnHover(factory.roundWithBackground(factory.smallText(
        CLionCMakeBundle.message("cmake.dbg.debug.inlay"))), (event, point) -> {
        // The configuration starts with an empty name, which the background task replaces with the
        // CMake project name.
        var configuration = RunManager.getInstance(myProject).createConfiguration("",CMakeListConfigurationType.getInstance().getFactory());
        // If the factory's configuration is not a CMakeListRunConfiguration, the cast yields null
        // and the else branch reports an error.
        CMakeListRunConfiguration cmakeConfiguration = ObjectUtils.tryCast(configuration.getConfiguration(), CMakeListRunConfiguration.class);
        if (cmakeConfiguration != null) {
          // The task can be cancelled, and it does the workspace lookups off the UI thread.
          new com.intellij.openapi.progress.Task.Backgroundable(myProject,
                                                                     CLionCMakeBundle.message("cmake.dbg.starting.debugger"),
                                                                     true) {
            @Override
            public void run(@NotNull ProgressIndicator indicator) {
              assert myProject != null;
              var cmakeWorkspace = CMakeWorkspace.getInstance(myProject);
              // The profile is resolved by name at click time, so one that no longer exists
              // produces an error notification instead of a launch.
              CMakeProfileInfo profileInfo = cmakeWorkspace.getCMakeProfileInfoByName(myCMakeProfileName);
              if (profileInfo == null) {
                XDebuggerManagerImpl.getNotificationGroup()
                    .createNotification(CLionCMakeBundle.message("cmake.dbg.failed.to.find.cmake.profile"), NotificationType.ERROR)
                    .notify(myProject);
                return;
              }

              var model = cmakeWorkspace.getModel();
              // Falls back to the name "Project" when the workspace has no model.
              var cmakeProjectName = model != null ? model.getProjectName() : "Project";
              cmakeConfiguration.setName(cmakeProjectName);

              // Building and restarting the run profile is handed back to the UI thread after the
              // name has been set.
              ApplicationManager.getApplication().invokeLater(() -> {
                var debugExecutor = DefaultDebugExecutor.getDebugExecutorInstance();
                var environment = ExecutionUtil.createEnvironment(debugExecutor, configuration);
                // If no environment can be created, the click silently does nothing.
                if (environment == null) return;
                // Targeting the profile makes the debug run use the same CMake profile as the
                // console that showed the error.
                environment.target(new CMakeBuildProfileExecutionTarget(myCMakeProfileName));
                ExecutionManager.getInstance(myProject).restartRunProfile(environment.build());
              });
            }
          }.queue();
        } else {
          XDebuggerManagerImpl.getNotificationGroup()
              .createNotification(CLionCMakeBundle.message("cmake.dbg.failed.to.create.cmake.run.configuration"), NotificationType.ERROR)
              .notify(myProject);
        }
      });
      return new PresentationRenderer(presentation);
    }
  }
}
