// Stand-in for the platform's PsiElementPattern: a pattern over PSI elements, by their file and the type of their node.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ProcessingContext;

/**
 * Chains conditions testing an element's containing file, or the element type PsiUtilCore gives
 * it, against other patterns.
 */
public abstract class PsiElementPattern<T extends PsiElement, Self extends PsiElementPattern<T, Self>> extends ObjectPattern<T, Self> {
  protected PsiElementPattern(Class<T> aClass) {
    super(aClass);
  }

  protected PsiElementPattern(InitialPatternCondition<T> condition) {
    super(condition);
  }

  public Self inFile(ElementPattern<? extends PsiFile> filePattern) {
    return with(new PatternCondition<PsiElement>("inFile") {
      @Override
      public boolean accepts(PsiElement t, ProcessingContext context) { return filePattern.accepts(t.getContainingFile(), context); }
    });
  }

  public Self withElementType(ElementPattern<IElementType> pattern) {
    return with(new PatternCondition<PsiElement>("withElementType") {
      @Override
      public boolean accepts(PsiElement t, ProcessingContext context) { return pattern.accepts(PsiUtilCore.getElementType(t), context); }
    });
  }

  public static class Capture<T extends PsiElement> extends PsiElementPattern<T, Capture<T>> {
    public Capture(Class<T> aClass) { super(aClass); }
  }
}
