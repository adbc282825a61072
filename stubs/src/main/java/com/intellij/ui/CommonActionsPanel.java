// Stand-in for the platform's CommonActionsPanel: the standard buttons of a decorated list.
package com.intellij.ui;

public final class CommonActionsPanel {
  private CommonActionsPanel() { }

  public enum Buttons {
    ADD("Add"), REMOVE("Remove"), EDIT("Edit"), UP("Up"), DOWN("Down");

    private final String text;

    Buttons(String text) { this.text = text; }

    public String getText() { return text; }
  }
}
