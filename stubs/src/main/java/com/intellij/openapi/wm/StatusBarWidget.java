// Stand-in for the platform's StatusBarWidget: a widget of the status bar, known by its id.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;

public interface StatusBarWidget extends Disposable {
  String ID();

  default void install(StatusBar statusBar) { }

  @Override default void dispose() { }

  /** What the widget shows: null, or one of the presentations below. */
  default WidgetPresentation getPresentation() { return null; }

  interface WidgetPresentation {
    default String getTooltipText() { return null; }
  }

  /** A widget that shows a text. */
  interface TextPresentation extends WidgetPresentation {
    String getText();

    float getAlignment();
  }
}
