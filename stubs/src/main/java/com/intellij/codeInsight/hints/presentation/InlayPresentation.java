// Stand-in for the platform's InlayPresentation: the text of an inlay and what a click on it does.
package com.intellij.codeInsight.hints.presentation;

import java.awt.Point;
import java.awt.event.MouseEvent;

public interface InlayPresentation {
  String getText();

  default void mouseClicked(MouseEvent event, Point translated) { }
}
