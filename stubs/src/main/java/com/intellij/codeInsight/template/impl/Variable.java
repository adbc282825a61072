// Stand-in for the platform's template Variable: a name in a template's text and its values.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;

public class Variable {
  private final String name;
  private final Expression expression;
  private final Expression defaultValueExpression;
  private final boolean alwaysStopAt;
  private final boolean skipOnStart;

  public Variable(String name, Expression expression, Expression defaultValueExpression, boolean alwaysStopAt, boolean skipOnStart) {
    this.name = name;
    this.expression = expression;
    this.defaultValueExpression = defaultValueExpression;
    this.alwaysStopAt = alwaysStopAt;
    this.skipOnStart = skipOnStart;
  }

  public String getName() { return name; }
  public Expression getExpression() { return expression; }
  public Expression getDefaultValueExpression() { return defaultValueExpression; }
  public boolean isAlwaysStopAt() { return alwaysStopAt; }
  public boolean skipOnStart() { return skipOnStart; }
}
