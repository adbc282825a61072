// Stand-in for the platform's AnActionButtonRunnable: what a decorated list's toolbar button does (given the button).
package com.intellij.ui;

import javax.swing.JButton;

@FunctionalInterface
public interface AnActionButtonRunnable {
  void run(JButton button);
}
