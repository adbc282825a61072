// Stand-in for the platform's Template: a live template, its text with $variables$.
package com.intellij.codeInsight.template;

public abstract class Template {
  public abstract String getString();
}
