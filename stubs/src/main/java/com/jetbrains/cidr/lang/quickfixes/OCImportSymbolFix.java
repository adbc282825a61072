// Stand-in for the C/C++ language engine's auto-import fix: its choices, each an include to add.
package com.jetbrains.cidr.lang.quickfixes;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiFile;

import java.util.List;

public abstract class OCImportSymbolFix implements IntentionAction {
  public abstract List<AutoImportItem> getAutoImportItems();

  /** The fix's popup title, and whether choosing leads on to more. */
  public abstract Pair<String, Boolean> getText(boolean popup);

  public interface AutoImportItem {
    void invoke(Project project, PsiFile file);

    /** The choice's title and where the include comes from. */
    Pair<String, String> getTitleAndLocation();
  }
}
