// Stand-in for the platform's AnActionLink: a link that runs an action when clicked.
package com.intellij.ui.components;

import com.intellij.idea.Host;
import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.JButton;

public class AnActionLink extends JButton {
  public AnActionLink(String text, AnAction action) {
    super(text);
    setBorderPainted(false);
    setContentAreaFilled(false);
    addActionListener(e -> action.actionPerformed(Host.INSTANCE.event(null, null, "AnActionLink")));
  }
}
