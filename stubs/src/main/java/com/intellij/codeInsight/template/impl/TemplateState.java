// Stand-in for the platform's TemplateState: a live template running in an editor, with the range of the variable in edit.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.util.TextRange;

public class TemplateState extends TemplateStateBase {
  private TextRange myCurrentVariableRange;

  public TextRange getCurrentVariableRange() { return myCurrentVariableRange; }
}
