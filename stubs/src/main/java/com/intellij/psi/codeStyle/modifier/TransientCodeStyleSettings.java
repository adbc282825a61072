// Stand-in for the platform's TransientCodeStyleSettings: a file's code style as modifiers change it, with the
// trackers whose changes make it stale.
package com.intellij.psi.codeStyle.modifier;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.ArrayList;
import java.util.List;

public class TransientCodeStyleSettings extends CodeStyleSettings {
  private final PsiFile psiFile;
  private final List<ModificationTracker> dependencies = new ArrayList<>();

  public TransientCodeStyleSettings(PsiFile file) { psiFile = file; }

  public PsiFile getPsiFile() { return psiFile; }

  public void addDependency(ModificationTracker tracker) { dependencies.add(tracker); }

  public List<ModificationTracker> getDependencies() { return dependencies; }
}
