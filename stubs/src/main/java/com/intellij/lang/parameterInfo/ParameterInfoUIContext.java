// Stand-in for the platform's context of drawing one parameter info item: its text with the current parameter marked.
package com.intellij.lang.parameterInfo;

import java.awt.Color;

public interface ParameterInfoUIContext {
  String setupUIComponentPresentation(String text, int highlightStartOffset, int highlightEndOffset, boolean isDisabled,
                                      boolean strikeout, boolean isDisabledBeforeHighlight, Color background);

  Color getDefaultParameterColor();
}
