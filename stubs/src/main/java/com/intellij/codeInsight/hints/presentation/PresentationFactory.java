// Stand-in for the platform's PresentationFactory: builds inlay presentations (text, and what a click does).
package com.intellij.codeInsight.hints.presentation;

import com.intellij.codeInsight.hints.InlayPresentationFactory;
import com.intellij.openapi.editor.Editor;

import java.awt.Point;
import java.awt.event.MouseEvent;

public class PresentationFactory implements InlayPresentationFactory {
  public PresentationFactory(Editor editor) { }

  public InlayPresentation smallText(String text) { return () -> text; }

  public InlayPresentation roundWithBackground(InlayPresentation base) { return base; }

  /** The presentation; a click on it calls the listener. */
  public InlayPresentation referenceOnHover(InlayPresentation base, ClickListener clickListener) {
    return new InlayPresentation() {
      @Override public String getText() { return base.getText(); }

      @Override public void mouseClicked(MouseEvent event, Point translated) { clickListener.onClick(event, translated); }
    };
  }
}
