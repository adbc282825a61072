// Stand-in for the platform's PopupStep: one step of a popup; FINAL_CHOICE closes it.
package com.intellij.openapi.ui.popup;

public interface PopupStep<T> {
  PopupStep<?> FINAL_CHOICE = null;

  String getTitle();
}
