// Stand-in for the platform's InlayPresentationFactory: what clicking an inlay does.
package com.intellij.codeInsight.hints;

import java.awt.Point;
import java.awt.event.MouseEvent;

public interface InlayPresentationFactory {
  @FunctionalInterface
  interface ClickListener {
    void onClick(MouseEvent event, Point translated);
  }
}
