// Stand-in for the C/C++ language engine's hidden non-virtual function annotator (the stand-in engine has no class
// hierarchy, so it puts no annotation).
package com.jetbrains.cidr.lang.daemon;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;

public class OCHiddenNonVirtualFunctionAnnotator implements Annotator {
  @Override public void annotate(PsiElement element, AnnotationHolder holder) { }
}
