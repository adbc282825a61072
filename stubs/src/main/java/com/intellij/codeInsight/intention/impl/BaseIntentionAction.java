// Stand-in for the platform's BaseIntentionAction: an intention whose text is set on it.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.intention.IntentionAction;

public abstract class BaseIntentionAction implements IntentionAction {
  private String myText = "";

  @Override
  public String getText() { return myText; }

  protected void setText(String text) { myText = text; }
}
