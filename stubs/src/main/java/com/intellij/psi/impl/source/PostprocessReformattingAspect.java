// Stand-in for the platform's PostprocessReformattingAspect: this host postpones no reformatting, so document changes
// are always allowed.
package com.intellij.psi.impl.source;

import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;

public final class PostprocessReformattingAspect {
  private static final PostprocessReformattingAspect INSTANCE = new PostprocessReformattingAspect();

  public static PostprocessReformattingAspect getInstance(Project project) { return INSTANCE; }

  /** Whether reformatting after PSI changes is off: this host never turns it off. */
  public boolean isDisabled() { return false; }

  public void assertDocumentChangeIsAllowed(FileViewProvider viewProvider) { }

  public <T> T disablePostprocessFormattingInside(com.intellij.openapi.util.Computable<T> computable) { return computable.compute(); }

  public void disablePostprocessFormattingInside(Runnable runnable) { runnable.run(); }
}
