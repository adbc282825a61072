// Stand-in for the platform's MacrosDialog: adds a macro-insertion extension to a text field (no extension icons here).
package com.intellij.ide.macro;

import com.intellij.ui.components.fields.ExtendableTextField;

import java.util.function.Predicate;

public final class MacrosDialog {
  private MacrosDialog() { }

  public static void addTextFieldExtension(ExtendableTextField textField, Predicate<? super Macro> macroFilter, java.util.Map<String, String> userMacros) { }
}
