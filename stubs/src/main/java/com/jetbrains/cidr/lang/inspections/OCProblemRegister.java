// Stand-in for the C/C++ language engine's problem register: reports a problem on an element, or on a range of elements, to a consumer's holder.
package com.jetbrains.cidr.lang.inspections;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.jetbrains.cidr.lang.util.OCElementsRange;

public final class OCProblemRegister {
  private OCProblemRegister() { }

  /** Takes the problems of one run into a holder; the holders here are the batch run's, not the editor's. */
  public static class ProblemConsumer {
    private final ProblemsHolder holder;

    public ProblemConsumer(ProblemsHolder holder) { this.holder = holder; }

    public boolean isOnTheFly() { return false; }

    public ProblemsHolder getHolder() { return holder; }
  }

  public static void registerProblem(ProblemConsumer consumer, PsiElement element, String message, String toolId,
                                     ProblemHighlightType type, Class<? extends OCInspection> inspection, IntentionAction... fixes) {
    consumer.holder.registerProblem(new ProblemDescriptor(element, new TextRange(0, element.getTextLength()), message, type));
  }

  public static void registerProblem(ProblemConsumer consumer, OCElementsRange range, String message, String toolId,
                                     ProblemHighlightType type, Class<? extends OCInspection> inspection, IntentionAction... fixes) {
    PsiElement first = range.getFirstElement();
    int start = first.getTextRange().getStartOffset();
    int end = range.getLastElement().getTextRange().getEndOffset();
    consumer.holder.registerProblem(new ProblemDescriptor(first, new TextRange(0, end - start), message, type));
  }
}
