// Stand-in for the platform's TemplateImpl: a live template's key, text, group and variables.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;

import java.util.ArrayList;
import java.util.List;

public class TemplateImpl extends Template {
  private final String key;
  private final String string;
  private final String group;
  private String description;
  private boolean toReformat;
  private final List<Variable> variables = new ArrayList<>();

  public TemplateImpl(String key, String string, String group) {
    this.key = key;
    this.string = string;
    this.group = group;
  }

  public String getKey() { return key; }
  @Override public String getString() { return string; }
  public String getGroupName() { return group; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  public boolean isToReformat() { return toReformat; }
  public void setToReformat(boolean toReformat) { this.toReformat = toReformat; }
  public List<Variable> getVariables() { return variables; }

  public void addVariable(String name, Expression defaultValue, boolean isAlwaysStopAt) {
    variables.add(new Variable(name, defaultValue, defaultValue, isAlwaysStopAt, false));
  }

  /** The text with each variable's value in place of its $name$. */
  public String getTextWithValues() {
    // Where the platform stops at each variable for the user to edit, this stub puts in every
    // default value's text (empty when none) and drops $END$, so "$VAR0$.x$END$" with VAR0 "a"
    // gives "a.x".
    String text = string;
    for (Variable v : variables) {
      Expression value = v.getDefaultValueExpression();
      text = text.replace("$" + v.getName() + "$", value == null ? "" : value.getText());
    }
    return text.replace("$END$", "");
  }
}
