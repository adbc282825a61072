// Stand-in for the platform's IntentionAction: a fix or intention offered on an element, by its text.
package com.intellij.codeInsight.intention;

public interface IntentionAction {
  IntentionAction[] EMPTY_ARRAY = new IntentionAction[0];

  String getText();

  default String getFamilyName() { return getText(); }
}
