// Stand-in for the grammar checker's TextProblem: a rule's finding in a text.
package com.intellij.grazie.text;

public class TextProblem {
  private final TextContent text;
  private final String ruleId;

  public TextProblem(TextContent text, String ruleId) {
    this.text = text;
    this.ruleId = ruleId;
  }

  public TextContent getText() { return text; }

  public String getRuleId() { return ruleId; }
}
