// Stand-in for the platform's ActionUiKind: the kind of UI an action event comes from.
package com.intellij.openapi.actionSystem;

public interface ActionUiKind {
  ActionUiKind NONE = new ActionUiKind() { @Override public String toString() { return "NONE"; } };
  ActionUiKind TOOLBAR = new ActionUiKind() { @Override public String toString() { return "TOOLBAR"; } };
  ActionUiKind MAIN_MENU = new ActionUiKind() { @Override public String toString() { return "MAIN_MENU"; } };
  ActionUiKind POPUP = new ActionUiKind() { @Override public String toString() { return "POPUP"; } };
}
