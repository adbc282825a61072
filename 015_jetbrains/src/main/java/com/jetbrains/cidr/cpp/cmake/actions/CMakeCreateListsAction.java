/*
 * Adds an action that opens a wizard to create CMake lists in the current project's guessed root
 * directory. The same isEnabled check decides visibility in update and whether actionPerformed
 * proceeds.
 */
package com.jetbrains.cidr.cpp.cmake.actions;

import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.jetbrains.cidr.cpp.cmake.projectWizard.CMakeCreateListsWizard;

import org.jetbrains.annotations.NotNull;

public class CMakeCreateListsAction extends AnAction implements DumbAware {
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(isEnabled(e));
  }

  public void actionPerformed(@NotNull AnActionEvent e) {
    // Checked again because the action can be invoked without a fresh update.
    if (!isEnabled(e)) return;

    final Project project = e.getProject();
    if (project == null) return;

    // With no guessable project directory the action silently does nothing.
    final var virtualFile = ProjectUtil.guessProjectDir(project);
    if (virtualFile == null) return;
    
    new CMakeCreateListsWizard(virtualFile, project).runWizard();
  }

  public @NotNull ActionUpdateThread getActionUpdateThread() {
    // BGT runs update on a background thread, so isEnabled must not need the UI thread.
    return ActionUpdateThread.BGT;
  }

  private static boolean isEnabled(@NotNull AnActionEvent e) {
    // Offered only from an unknown place, the main menu, action search, or the matching popups
    final String place = e.getPlace();
    if (place.equals(ActionPlaces.UNKNOWN) || ActionPlaces.isMainMenuOrActionSearch(place) 
        || ActionPlaces.getPopupPlace(ActionPlaces.UNKNOWN).equals(place) 
        || ActionPlaces.getPopupPlace("ProjectFixes").equals(place)) {

      final Project project = e.getProject();
      if (project == null) return false;

      // Even in an allowed place, the project itself must permit creating new CMake lists.
      return CMakeActionsUtilKt.canCreateNewCMakeLists(project);
    }
    return false;
  }
}
