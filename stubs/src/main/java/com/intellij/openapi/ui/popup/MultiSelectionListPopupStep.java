// Stand-in for the platform's MultiSelectionListPopupStep: a titled list of values of which the user picks several.
package com.intellij.openapi.ui.popup;

import java.util.List;

public abstract class MultiSelectionListPopupStep<T> implements PopupStep<T> {
  private final String myTitle;
  private final List<T> myValues;

  protected MultiSelectionListPopupStep(String title, List<? extends T> values) {
    myTitle = title;
    myValues = List.copyOf(values);
  }

  @Override public String getTitle() { return myTitle; }

  public List<T> getValues() { return myValues; }

  public String getTextFor(T value) { return String.valueOf(value); }

  public PopupStep<?> onChosen(List<T> selectedValues, boolean finalChoice) { return FINAL_CHOICE; }
}
