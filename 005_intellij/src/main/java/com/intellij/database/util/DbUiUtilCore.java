/*
 * Marks a Swing component as erroneous or clears it: a non-null message sets the error outline and
 * tooltip, null removes both, then it repaints.
 */
package com.intellij.database.util;

import com.intellij.openapi.util.NlsContexts;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DbUiUtilCore {
  public static void setError(@NotNull JComponent comp, @Nullable @NlsContexts.Tooltip String error) {
    comp.putClientProperty("JComponent.outline", error == null ? null : "error");
    comp.setToolTipText(error);
    comp.repaint();
  }
}
