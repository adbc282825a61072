// Stand-in for the platform's XValuePresentation: how a value is written after its name.
package com.intellij.xdebugger.frame.presentation;

public abstract class XValuePresentation {
  public abstract void renderValue(XValueTextRenderer renderer);

  public String getSeparator() { return " = "; }

  public String getType() { return null; }

  public boolean isShowName() { return true; }

  public interface XValueTextRenderer {
    void renderValue(String value);

    void renderStringValue(String value);

    void renderComment(String comment);

    void renderError(String error);
  }
}
