// Stand-in for the C/C++ tooling's console options panel: whether the run's output console emulates a terminal.
package com.jetbrains.cidr.ui;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ConsoleOptionsPanel extends JPanel {
  /** A run configuration that keeps the console options. */
  public interface ConsoleOptions {
    boolean isEmulateTerminal();

    void setEmulateTerminal(boolean value);
  }

  private final JCheckBox myEmulateTerminal = new JCheckBox("Emulate terminal in the output console");

  public ConsoleOptionsPanel() {
    super(new BorderLayout());
    add(myEmulateTerminal, BorderLayout.WEST);
  }

  public void reset(ConsoleOptions configuration) { myEmulateTerminal.setSelected(configuration.isEmulateTerminal()); }

  public void applyTo(ConsoleOptions configuration) { configuration.setEmulateTerminal(myEmulateTerminal.isSelected()); }
}
