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

  private CodeStyleSettingsModifier modifier;

  public TransientCodeStyleSettings(PsiFile file) { psiFile = file; }

  /** A copy of [base]'s settings for [file], for a modifier to change. */
  public TransientCodeStyleSettings(PsiFile file, CodeStyleSettings base) {
    this(file);
    org.jdom.Element scheme = new org.jdom.Element("code_scheme");
    base.writeExternal(scheme);
    readExternal(scheme);
  }

  /** The modifier that made these settings, once one has. */
  public CodeStyleSettingsModifier getModifier() { return modifier; }

  public void setModifier(CodeStyleSettingsModifier modifier) { this.modifier = modifier; }

  public PsiFile getPsiFile() { return psiFile; }

  public void addDependency(ModificationTracker tracker) { dependencies.add(tracker); }

  public List<ModificationTracker> getDependencies() { return dependencies; }
}
