// Stand-in for the platform's Expression: the value a template variable starts with.
package com.intellij.codeInsight.template;

public abstract class Expression {
  public abstract String getText();
}
