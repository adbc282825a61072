// Stand-in for the platform's XDebuggerEditorsProviderBase: expressions become code fragments of a PSI file.
package com.intellij.xdebugger.evaluation;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public abstract class XDebuggerEditorsProviderBase extends XDebuggerEditorsProvider {
  protected abstract PsiFile createExpressionCodeFragment(Project project, String text, PsiElement context, boolean isPhysical);
}
