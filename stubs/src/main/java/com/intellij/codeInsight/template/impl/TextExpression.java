// Stand-in for the platform's TextExpression: a fixed text as a variable's value.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;

public class TextExpression extends Expression {
  private final String text;

  public TextExpression(String text) { this.text = text; }

  @Override public String getText() { return text; }
}
