// Stand-in for the platform's HighlightInfo: one highlighting of a text range (its kind, message and quick fixes),
// made through its builder.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public final class HighlightInfo {
  private final HighlightInfoType myType;
  private final TextRange myRange;
  private final String myDescription;
  private final List<IntentionAction> myFixes;

  private HighlightInfo(HighlightInfoType type, TextRange range, String description, List<IntentionAction> fixes) {
    myType = type;
    myRange = range;
    myDescription = description;
    myFixes = fixes;
  }

  public HighlightInfoType getType() { return myType; }

  /** The severity of the result's kind. */
  public com.intellij.lang.annotation.HighlightSeverity getSeverity() {
    return switch (myType.getSeverity()) {
      case "ERROR" -> com.intellij.lang.annotation.HighlightSeverity.ERROR;
      case "WARNING" -> com.intellij.lang.annotation.HighlightSeverity.WARNING;
      case "WEAK_WARNING" -> com.intellij.lang.annotation.HighlightSeverity.WEAK_WARNING;
      default -> com.intellij.lang.annotation.HighlightSeverity.INFORMATION;
    };
  }

  public int getStartOffset() { return myRange.getStartOffset(); }

  public int getEndOffset() { return myRange.getEndOffset(); }

  public String getDescription() { return myDescription; }

  public List<IntentionAction> getFixes() { return myFixes; }

  public static Builder newHighlightInfo(HighlightInfoType type) { return new Builder(type); }

  @Override
  public String toString() { return myType + " " + myRange + ": " + myDescription; }

  public static final class Builder {
    private final HighlightInfoType myType;
    private TextRange myRange;
    private String myDescription;
    private final List<IntentionAction> myFixes = new ArrayList<>();

    private Builder(HighlightInfoType type) { myType = type; }

    public Builder range(PsiElement element) { return range(element.getTextRange()); }

    public Builder range(TextRange range) {
      myRange = range;
      return this;
    }

    public Builder descriptionAndTooltip(String description) {
      myDescription = description;
      return this;
    }

    /**
     * This stub keeps only the action and drops the options, display name, fix range and key,
     * unlike the platform, which keeps them with the fix and offers it only within its fix range.
     */
    public Builder registerFix(IntentionAction action, List<? extends IntentionAction> options, String displayName, TextRange fixRange, Object key) {
      myFixes.add(action);
      return this;
    }

    /** The highlighting; null when no range was given. */
    public HighlightInfo create() {
      return myRange == null ? null : new HighlightInfo(myType, myRange, myDescription, List.copyOf(myFixes));
    }
  }
}
