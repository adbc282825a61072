/*
 * Collects what annotators report on a file as plain Info records, in call order, for subclasses
 * to check. Quick fixes go into a separate list and lose their range. The getters hand out the
 * live mutable lists, so later additions show through a list already obtained.
 */
package com.jetbrains.cidr;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotations a check put on a file (from annotators and inspections), each with its range, severity and message,
 * and the quick fixes offered on their ranges.
 */
public abstract class TestAnnotationInfoList {
  public record Info(@NotNull HighlightSeverity severity, @NotNull TextRange range, String message) {
    /**
     * Prints as "severity range: message", the form that failure messages show for each
     * annotation.
     */
    @Override public String toString() { return severity + " " + range + ": " + message; }
  }

  protected final List<Info> myInfos = new ArrayList<>();
  protected final List<IntentionAction> myQuickFixes = new ArrayList<>();

  public void annotationAdded(@NotNull HighlightSeverity severity, @NotNull TextRange range, String message) {
    myInfos.add(new Info(severity, range, message));
  }

  /**
   * Each Annotation is reduced to its severity, a range built from its start and end offsets, and
   * its message, which may be null.
   */
  public void annotationsAdded(@NotNull List<Annotation> annotations) {
    for (Annotation each : annotations) {
      annotationAdded(each.getSeverity(), new TextRange(each.getStartOffset(), each.getEndOffset()), each.getMessage());
    }
  }

  public void createQuickFix(@NotNull TextRange range, @NotNull IntentionAction fix) {
    // The range is not kept; only the fix is stored, so fixes cannot be matched back to
    // annotations.
    myQuickFixes.add(fix);
  }

  public @NotNull List<Info> getInfos() { return myInfos; }

  public @NotNull List<IntentionAction> getQuickFixes() { return myQuickFixes; }
}
