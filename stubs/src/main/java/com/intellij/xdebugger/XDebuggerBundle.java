// Stand-in for the platform's XDebuggerBundle: the debugger's texts the project shows.
package com.intellij.xdebugger;

import java.text.MessageFormat;
import java.util.Map;

public final class XDebuggerBundle {
  private static final Map<String, String> TEXTS = Map.of(
    "invalid.frame", "<invalid frame>",
    "debugger.state.message.disconnected", "Disconnected",
    "debugger.state.message.connecting", "Connecting",
    "debugger.state.message.connected", "Connected");

  private XDebuggerBundle() { }

  public static String message(String key, Object... params) {
    String text = TEXTS.get(key);
    // Keys other than these four return themselves, unformatted; the platform's bundle knows many
    // more.
    return text == null ? key : MessageFormat.format(text, params);
  }
}
