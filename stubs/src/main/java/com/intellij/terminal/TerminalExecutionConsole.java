// Stand-in for the platform's terminal console: a console whose widget keeps the text printed to it.
package com.intellij.terminal;

import com.intellij.execution.impl.ConsoleViewImpl;

public class TerminalExecutionConsole {
  private final ConsoleViewImpl myConsole;

  public TerminalExecutionConsole(ConsoleViewImpl console) { myConsole = console; }

  public TerminalWidget getTerminalWidget() { return new TerminalWidget(); }

  /** The terminal's widget: its text is what was printed to the console. */
  public class TerminalWidget {
    public String getText() { return myConsole.getText(); }
  }
}
