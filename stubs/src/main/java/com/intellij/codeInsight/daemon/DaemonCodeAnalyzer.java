// Stand-in for the platform's DaemonCodeAnalyzer: the public face of a project's highlighting daemon, whose work
// DaemonCodeAnalyzerEx does.
package com.intellij.codeInsight.daemon;

import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public abstract class DaemonCodeAnalyzer {
  public static DaemonCodeAnalyzer getInstance(Project project) { return DaemonCodeAnalyzerEx.getInstance(project); }

  /** Highlights the file again (when it is open in an editor). */
  public abstract void restart(PsiFile file);
}
