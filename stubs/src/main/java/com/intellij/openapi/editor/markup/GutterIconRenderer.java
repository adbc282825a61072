// Stand-in for the platform's GutterIconRenderer: a gutter icon, with what a click on it does and its context menu.
package com.intellij.openapi.editor.markup;

import com.intellij.codeInsight.daemon.GutterMark;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;

public abstract class GutterIconRenderer implements GutterMark {
  public enum Alignment { LEFT, RIGHT, CENTER }

  public AnAction getClickAction() { return null; }

  public boolean isNavigateAction() { return false; }

  public ActionGroup getPopupMenuActions() { return null; }

  public Alignment getAlignment() { return Alignment.CENTER; }

  @Override public String getTooltipText() { return null; }
}
