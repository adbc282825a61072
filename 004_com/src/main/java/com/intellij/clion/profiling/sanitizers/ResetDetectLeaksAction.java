/*
 * Action that edits the stored sanitizer options of one sanitizer kind and then opens
 * SanitizersConfigurable for the project. update decides visibility from the kind alone.
 * actionPerformed reads the settings flags map, rewrites only this kind's string through
 * SanitizersUtil.modifyOptions, and stores the map back before showing the dialog.
 */
package com.intellij.clion.profiling.sanitizers;

import com.intellij.clion.profiling.CLionProfilingBundle;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Action that resets detect_leaks of this sanitizer to 0 (disabled) and opens the sanitizers settings.
 */
public class ResetDetectLeaksAction extends DumbAwareAction {
  @NotNull
  private final SanitizersKind mySanitizersKind;
  @NotNull
  private final Project myProject;

  public ResetDetectLeaksAction(@NotNull SanitizersKind sanitizersKind, @NotNull Project project) {
    super(StringUtil.escapeMnemonics(CLionProfilingBundle.message("sanitizers.set.detect.leaks.to.zero")));
    mySanitizersKind = sanitizersKind;
    myProject = project;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    // The action is hidden and disabled for LEAK_SANITIZER and shown for every other kind.
    e.getPresentation().setEnabledAndVisible(mySanitizersKind != SanitizersKind.LEAK_SANITIZER);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    SanitizersSettings settings = SanitizersSettings.getInstance();
    Map<SanitizersKind, String> flags = settings.getSanitizersFlags();
    String oldOptions = flags.get(mySanitizersKind);
    // With no options string stored for this kind, nothing is changed and the settings dialog is
    // not opened.
    if (oldOptions == null) return;

    String modifiedOptions = SanitizersUtil.modifyOptions(oldOptions, "detect_leaks", "0");
    flags.put(mySanitizersKind, modifiedOptions);
    // The whole map, with only this kind's entry changed, is handed back to the settings through
    // the setter.
    settings.setSanitizersFlags(flags);

    ShowSettingsUtil.getInstance().showSettingsDialog(myProject, SanitizersConfigurable.class);
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }
}
