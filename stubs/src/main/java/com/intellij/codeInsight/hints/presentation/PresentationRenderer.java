// Stand-in for the platform's PresentationRenderer: renders an inlay presentation.
package com.intellij.codeInsight.hints.presentation;

import com.intellij.openapi.editor.EditorCustomElementRenderer;

public class PresentationRenderer implements EditorCustomElementRenderer {
  private final InlayPresentation myPresentation;

  public PresentationRenderer(InlayPresentation presentation) { myPresentation = presentation; }

  public InlayPresentation getPresentation() { return myPresentation; }

  /**
   * Nothing is painted, unlike the platform's renderer, which draws the presentation; the inlay
   * shows only as this bracketed text.
   */
  @Override public String toString() { return "[" + myPresentation.getText() + "]"; }
}
