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

  /** Reads the options from the child of [parentElement] named by the tag, if there is one. */
  public void readExternal(org.jdom.Element parentElement) throws com.intellij.openapi.util.InvalidDataException {
    org.jdom.Element child = parentElement.getChild(tagName);
    if (child != null) com.intellij.util.xmlb.XmlSerializer.deserializeInto(this, child);
  }

  /** Writes the options that differ from [parentSettings]' as the tag's child of [parentElement] (none when all are equal). */
  public void writeExternal(org.jdom.Element parentElement, CustomCodeStyleSettings parentSettings) {
    org.jdom.Element element = new org.jdom.Element(tagName);
    com.intellij.util.xmlb.XmlSerializer.serializeInto(this, element);
    org.jdom.Element defaults = new org.jdom.Element(tagName);
    com.intellij.util.xmlb.XmlSerializer.serializeInto(parentSettings, defaults);
    element.getChildren().removeAll(defaults.getChildren());
    if (!element.getChildren().isEmpty()) parentElement.addContent(element);
  }
}
