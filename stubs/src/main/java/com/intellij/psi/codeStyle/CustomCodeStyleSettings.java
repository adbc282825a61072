// Stand-in for the platform's CustomCodeStyleSettings: a plug-in's own part of a code style, kept in its settings.
package com.intellij.psi.codeStyle;

public abstract class CustomCodeStyleSettings {
  private final String tagName;
  private final CodeStyleSettings container;

  protected CustomCodeStyleSettings(String tagName, CodeStyleSettings container) {
    this.tagName = tagName;
    this.container = container;
  }

  public String getTagName() { return tagName; }

  public CodeStyleSettings getContainer() { return container; }
}
