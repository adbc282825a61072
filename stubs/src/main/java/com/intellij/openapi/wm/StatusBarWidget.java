// Stand-in for the platform's StatusBarWidget: a widget of the status bar, known by its id.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;

public interface StatusBarWidget extends Disposable {
  String ID();

  default void install(StatusBar statusBar) { }

  @Override default void dispose() { }
}
