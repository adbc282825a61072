// Stand-in for the platform's SuppressIntentionAction: an action that suppresses a warning.
package com.intellij.codeInspection;

public abstract class SuppressIntentionAction implements com.intellij.codeInsight.intention.IntentionAction {
  public abstract String getText();
}
