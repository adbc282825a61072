// Stand-in for the platform's XErrorValuePresentation: a value that is an error message.
package com.intellij.xdebugger.frame.presentation;

public class XErrorValuePresentation extends XValuePresentation {
  private final String myError;

  public XErrorValuePresentation(String error) { myError = error; }

  @Override public void renderValue(XValueTextRenderer renderer) { renderer.renderError(myError); }
}
