// Stand-in for the platform's CommonActionsPanel: the standard buttons of a decorated list.
package com.intellij.ui;

public final class CommonActionsPanel {
  private CommonActionsPanel() { }

  /** The default key stroke of the button. */
  public static com.intellij.openapi.actionSystem.ShortcutSet getCommonShortcut(Buttons button) {
    return new com.intellij.openapi.actionSystem.CustomShortcutSet(javax.swing.KeyStroke.getKeyStroke(switch (button) {
      case ADD -> "alt INSERT";
      case REMOVE -> "DELETE";
      case EDIT -> "ENTER";
      case UP -> "alt UP";
      case DOWN -> "alt DOWN";
    }));
  }

  public enum Buttons {
    ADD("Add"), REMOVE("Remove"), EDIT("Edit"), UP("Up"), DOWN("Down");

    private final String text;

    Buttons(String text) { this.text = text; }

    public String getText() { return text; }
  }
}
