// Stand-in for the debugger back end's DebuggerDriver: the process talking to a native debugger.
package com.jetbrains.cidr.execution.debugger.backend;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.openapi.util.Key;
import com.jetbrains.cidr.execution.Installer;
import com.jetbrains.cidr.execution.debugger.memory.Address;
import com.jetbrains.cidr.execution.debugger.memory.AddressRange;

import java.io.File;
import java.util.List;

public abstract class DebuggerDriver {
  /** The program being debugged, as the driver sees it. */
  public static class Inferior {
    private final DebuggerDriver myDriver;

    public Inferior(DebuggerDriver driver) { myDriver = driver; }

    public DebuggerDriver getDriver() { return myDriver; }

    /** Lets the loaded program run; gives its process id, null where the debugger does not tell it. */
    public Long start() throws ExecutionException { return myDriver.startInferior(); }
  }

  /** What the driver tells about the debugger and its target. */
  public interface Handler extends java.util.EventListener {
    default void handleRunning() { }
    default void handleTargetTerminated(ExitStatus exitStatus) { }
    default void handleBreakpoint(StopPlace stopPlace, int breakpointNumber) { }
    default void handleWatchpoint(StopPlace stopPlace, int watchpointNumber) { }
    default void handleSignal(StopPlace stopPlace, String signal, String meaning) { }
    default void handleException(StopPlace stopPlace, Address exceptionAddress, String exceptionFile,
                                 DebuggerSourceFileHash exceptionHash, int exceptionLine, String description) { }
    default void handleInterrupted(StopPlace stopPlace) { }
    default void handleExited(int code) { }
    default void handleAttached(int pid) { }
    default void handleConnected(String connection) { }
    default void handleDetached() { }
    default void handleDisconnected() { }
    default void handleBreakpointUpdated(LLBreakpoint breakpoint) { }
    default void handleDebuggerOutput(String text, Key type) { }
  }

  /** How the target ended: its exit code, and a description of it. */
  public static class ExitStatus {
    public final int exitCode;
    public final String description;

    public ExitStatus(int exitCode, String description) {
      this.exitCode = exitCode;
      this.description = description;
    }

    @Override public String toString() { return description == null ? "exit code " + exitCode : description; }
  }

  /** A part of a longer list, and whether more follows. */
  public static class ResultList<T> {
    public final List<T> list;
    public final boolean hasMore;

    public ResultList(List<T> list, boolean hasMore) {
      this.list = list;
      this.hasMore = hasMore;
    }
  }

  /** A folder on the remote target and where it is on this machine. */
  public static class PathMapping {
    public final String from;
    public final String to;

    public PathMapping(String from, String to) {
      this.from = from;
      this.to = to;
    }
  }

  /** The debugger's process; null before it is started. */
  public BaseProcessHandler<?> getProcessHandler() { return null; }

  /** Starts the debugger's process. */
  public void startDebuggerProcess() throws ExecutionException {
    throw new ExecutionException("This driver runs no debugger process");
  }

  /** Waits until the handler has been told all that the debugger reported so far. */
  public void waitHandlerProcessed() { }

  /** Whether the target's output goes to files; the stand-in keeps it in the debugger's process output. */
  public void setRedirectOutputToFiles(boolean redirect) { }

  /** Throws the first error the debugger reported since the last check, if any. */
  public void checkErrors() throws ExecutionException { }

  public Inferior loadForLaunch(Installer installer, String architectureId) throws ExecutionException {
    throw new ExecutionException("No debugger is attached to load " + installer);
  }

  public Inferior loadForAttach(int pid) throws ExecutionException {
    throw new ExecutionException("No debugger is attached to attach to " + pid);
  }

  public Inferior loadForRemote(String connectionString, File symbolFile, File sysroot, List<PathMapping> pathMappings)
    throws ExecutionException {
    throw new ExecutionException("No debugger is attached to connect to " + connectionString);
  }

  protected Long startInferior() throws ExecutionException {
    throw new ExecutionException("No debugger is attached to start a program");
  }

  public LLBreakpoint addBreakpoint(String path, int line) throws ExecutionException {
    throw new ExecutionException("No debugger is attached to set a breakpoint at " + path + ":" + line);
  }

  /** Lets the stopped program run on. */
  public void resume() throws ExecutionException {
    throw new ExecutionException("No debugger is attached to resume a program");
  }

  public void interrupt() throws ExecutionException {
    throw new ExecutionException("No debugger is attached to interrupt");
  }

  public List<LLThread> getThreads() throws ExecutionException {
    throw new ExecutionException("No debugger is attached to list threads");
  }

  public ResultList<LLFrame> getFrames(LLThread thread, int from, int count, boolean untilFirstLineWithCode) throws ExecutionException {
    throw new ExecutionException("No debugger is attached to read frames");
  }

  public LLValueData getData(LLValue value) throws ExecutionException {
    throw new ExecutionException("No debugger is attached to read " + value);
  }

  public Integer getChildrenCount(LLValue value) throws ExecutionException {
    throw new ExecutionException("No debugger is attached to read " + value);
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

    @Override public String toString() { return "thread " + (thread == null ? "?" : thread.getId()) + " " + frame; }
  }
}
