// Stand-in for the platform's ColorPicker: a modal colour chooser (Swing's), nothing chosen when headless.
package com.intellij.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.List;
import javax.swing.JColorChooser;

public final class ColorPicker {
  private ColorPicker() { }

  /** The colour the user picks, or null when the dialog is cancelled. */
  public static Color showDialog(Component parent, String caption, Color preselectedColor, boolean enableOpacity,
                                 List<? extends ColorPickerListener> listeners, boolean opacityInPercent) {
    System.out.println("[host] choose color: " + caption);
    if (GraphicsEnvironment.isHeadless()) return null;
    return JColorChooser.showDialog(parent, caption, preselectedColor, enableOpacity);
  }
}
