// Stand-in for the debugger back end's DebuggerDriver: the process talking to a native debugger.
package com.jetbrains.cidr.execution.debugger.backend;

import com.intellij.execution.ExecutionException;
import com.jetbrains.cidr.execution.debugger.memory.AddressRange;

import java.util.List;

public abstract class DebuggerDriver {
  /** The program being debugged, as the driver sees it. */
  public static class Inferior {
    private final DebuggerDriver myDriver;

    public Inferior(DebuggerDriver driver) { myDriver = driver; }

    public DebuggerDriver getDriver() { return myDriver; }
  }

  /** Runs a command in the debugger's own command language and returns its console output. */
  public String executeInterpreterCommand(long threadId, int frameIndex, String command) throws ExecutionException {
    throw new ExecutionException("No debugger is attached to run: " + command);
  }

  public List<LLMemoryHunk> dumpMemory(AddressRange range) throws ExecutionException {
    throw new ExecutionException("No debugger is attached to read memory at " + range);
  }

  /** Undoes C escapes (\" \\ \n \t \r) of a string printed by the debugger. */
  public static String unescapeString(String s) {
    StringBuilder result = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\' && i + 1 < s.length()) {
        char n = s.charAt(++i);
        switch (n) {
          case 'n' -> result.append('\n');
          case 't' -> result.append('\t');
          case 'r' -> result.append('\r');
          default -> result.append(n);
        }
      }
      else {
        result.append(c);
      }
    }
    return result.toString();
  }

  /** Quotes a string for the debugger's command language, escaping quotes and backslashes. */
  public static String stringify(String s) {
    return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  /** Where the target stopped: the thread, its top frame and the value a finished function returned. */
  public static class StopPlace {
    public final LLThread thread;
    public final LLFrame frame;
    public final LLValue returnValue;

    public StopPlace(LLThread thread, LLFrame frame, LLValue returnValue) {
      this.thread = thread;
      this.frame = frame;
      this.returnValue = returnValue;
    }
  }
}
