// Stand-in for the GDB back end's GDBDriver: the driver of a GDB process; the Bridge is its command channel
// as the thread/frame delegates see it. Started by its configuration, it runs the configuration's GDB in its machine
// interface mode, sends it commands and tells the handler the stops and ends GDB reports.
package com.jetbrains.cidr.execution.debugger.backend.gdb;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.BaseProcessHandler;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.util.Key;
import com.jetbrains.cidr.ArchitectureType;
import com.jetbrains.cidr.execution.Installer;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration;
import com.jetbrains.cidr.execution.debugger.backend.LLBreakpoint;
import com.jetbrains.cidr.execution.debugger.backend.LLFrame;
import com.jetbrains.cidr.execution.debugger.backend.LLThread;
import com.jetbrains.cidr.execution.debugger.backend.LLValue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GDBDriver extends DebuggerDriver {
  private static final Pattern RECORD = Pattern.compile("(\\d*)([\\^*=~@&])([\\w-]*),?(.*)");
  private static final long COMMAND_TIMEOUT_SECONDS = 60;

  private final Handler myHandler;
  private final DebuggerDriverConfiguration myConfiguration;
  private final ArchitectureType myArchitecture;
  private final ExecutorService myHandlerQueue = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "GDB driver events");
    t.setDaemon(true);
    return t;
  });
  private final Map<Integer, CompletableFuture<GDBTuple>> myPending = new ConcurrentHashMap<>();
  private final AtomicInteger myToken = new AtomicInteger();
  private final StringBuilder myPartialLine = new StringBuilder();
  private OSProcessHandler myProcessHandler;
  private volatile Long myInferiorPid;
  private volatile String myError;

  public GDBDriver(Handler handler, DebuggerDriverConfiguration configuration, ArchitectureType architecture) {
    myHandler = handler;
    myConfiguration = configuration;
    myArchitecture = architecture;
  }

  @Override
  public BaseProcessHandler<?> getProcessHandler() { return myProcessHandler; }

  /** Starts GDB; its output is read once the process handler's start is notified. */
  @Override
  public void startDebuggerProcess() throws ExecutionException {
    GeneralCommandLine commandLine = myConfiguration.createDriverCommandLine(this, myArchitecture);
    myProcessHandler = new OSProcessHandler(commandLine);
    myProcessHandler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) readOutput(event.getText());
        else tell(h -> h.handleDebuggerOutput(event.getText(), outputType));
      }

      @Override
      public void processTerminated(ProcessEvent event) {
        myPending.values().forEach(f -> f.completeExceptionally(new ExecutionException("GDB exited with code " + event.getExitCode())));
        tell(h -> h.handleExited(event.getExitCode()));
      }
    });
  }

  @Override
  public void waitHandlerProcessed() {
    try {
      myHandlerQueue.submit(() -> { }).get(COMMAND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
    catch (Exception ignored) {
    }
  }

  /** Throws the first error GDB reported since the last check, if any. */
  @Override
  public void checkErrors() throws ExecutionException {
    String error = myError;
    myError = null;
    if (error != null) throw new ExecutionException(error);
  }

  @Override
  public Inferior loadForLaunch(Installer installer, String architectureId) throws ExecutionException {
    GeneralCommandLine commandLine = installer.install();
    send("-file-exec-and-symbols " + stringify(commandLine.getExePath()));
    if (commandLine.getWorkingDirectory() != null) send("-environment-cd " + stringify(commandLine.getWorkingDirectory().toString()));
    StringBuilder arguments = new StringBuilder();
    for (String each : commandLine.getParametersList().getList()) arguments.append(' ').append(stringify(each));
    send("-exec-arguments" + arguments);
    for (Map.Entry<String, String> each : commandLine.getEnvironment().entrySet()) {
      send("-gdb-set environment " + each.getKey() + "=" + each.getValue());
    }
    return new Inferior(this);
  }

  @Override
  public Inferior loadForAttach(int pid) throws ExecutionException {
    send("-target-attach " + pid);
    myInferiorPid = (long)pid;
    tell(h -> h.handleAttached(pid));
    return new Inferior(this);
  }

  @Override
  protected Long startInferior() throws ExecutionException {
    if (myInferiorPid != null) send("-exec-continue");
    else send("-exec-run");
    return myInferiorPid;
  }

  /** Sets a breakpoint at the line (counted from 0) of the file. */
  @Override
  public LLBreakpoint addBreakpoint(String path, int line) throws ExecutionException {
    GDBTuple breakpoint = send("-break-insert " + stringify(path + ":" + (line + 1))).getTuple("bkpt");
    String file = breakpoint.getString("fullname");
    return new LLBreakpoint(Integer.parseInt(breakpoint.getString("number")), file == null ? path : file,
                            Integer.parseInt(breakpoint.getString("line")) - 1, breakpoint.getString("cond"));
  }

  @Override
  public void interrupt() throws ExecutionException { send("-exec-interrupt"); }

  @Override
  public void resume() throws ExecutionException { send("-exec-continue"); }

  @Override
  public List<LLThread> getThreads() throws ExecutionException {
    List<LLThread> threads = new ArrayList<>();
    for (Object each : send("-thread-info").getList("threads")) {
      GDBTuple thread = (GDBTuple)each;
      threads.add(new LLThread(Long.parseLong(thread.getString("id")), thread.getString("target-id"), thread.getString("name")));
    }
    return threads;
  }

  @Override
  public ResultList<LLFrame> getFrames(LLThread thread, int from, int count, boolean untilFirstLineWithCode) throws ExecutionException {
    int depth = Integer.parseInt(send("-stack-info-depth --thread " + thread.getId()).getString("depth"));
    List<LLFrame> frames = new ArrayList<>();
    if (from < depth) {
      for (Object each : send("-stack-list-frames --thread " + thread.getId() + " " + from + " " + (Math.min(depth, from + count) - 1))
        .getList("stack")) {
        frames.add(readFrame((GDBTuple)each));
      }
    }
    return new ResultList<>(frames, from + count < depth);
  }

  /** Runs a command in GDB's own command language and returns its console output. */
  @Override
  public String executeInterpreterCommand(long threadId, int frameIndex, String command) throws ExecutionException {
    StringBuilder output = new StringBuilder();
    Handler collector = new Handler() {
      @Override public void handleDebuggerOutput(String text, Key type) { output.append(text); }
    };
    myConsoleCollector = collector;
    try {
      // In this stub, threadId and frameIndex are not used, so the command runs in whichever
      // thread and frame GDB has selected; the real driver runs it in the given thread and frame.
      send("-interpreter-exec console " + stringify(command));
      waitHandlerProcessed();
    }
    finally {
      myConsoleCollector = null;
    }
    return output.toString();
  }

  private volatile Handler myConsoleCollector;

  /** Sends a machine interface command and waits for its result record. */
  private GDBTuple send(String command) throws ExecutionException {
    if (myProcessHandler == null || myProcessHandler.isProcessTerminated()) throw new ExecutionException("GDB is not running");
    int token = myToken.incrementAndGet();
    CompletableFuture<GDBTuple> result = new CompletableFuture<>();
    myPending.put(token, result);
    try {
      var input = myProcessHandler.getProcessInput();
      input.write((token + command + "\n").getBytes(StandardCharsets.UTF_8));
      input.flush();
      return result.get(COMMAND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
    catch (java.util.concurrent.ExecutionException e) {
      throw e.getCause() instanceof ExecutionException ee ? ee : new ExecutionException(e.getCause());
    }
    catch (IOException | InterruptedException | java.util.concurrent.TimeoutException e) {
      throw new ExecutionException("GDB did not answer " + command, e);
    }
    finally {
      myPending.remove(token);
    }
  }

  private synchronized void readOutput(String text) {
    myPartialLine.append(text);
    int end;
    while ((end = myPartialLine.indexOf("\n")) >= 0) {
      String line = myPartialLine.substring(0, end).replace("\r", "");
      myPartialLine.delete(0, end + 1);
      readRecord(line);
    }
  }

  private void readRecord(String line) {
    Matcher m = RECORD.matcher(line);
    if (line.equals("(gdb) ") || line.equals("(gdb)")) return;
    if (!m.matches()) {
      // the program's own output, on the terminal it shares with GDB
      tell(h -> h.handleDebuggerOutput(line + "\n", ProcessOutputTypes.STDOUT));
      return;
    }
    String kind = m.group(2);
    String name = m.group(3);
    switch (kind) {
      case "^" -> {
        CompletableFuture<GDBTuple> result = m.group(1).isEmpty() ? null : myPending.get(Integer.parseInt(m.group(1)));
        GDBTuple tuple = GDBTuple.parse(m.group(4));
        if (name.equals("error")) {
          ExecutionException error = new ExecutionException(tuple.getString("msg"));
          if (result != null) result.completeExceptionally(error);
          else myError = tuple.getString("msg");
        }
        else if (result != null) result.complete(tuple);
      }
      case "*" -> {
        if (name.equals("running")) tell(Handler::handleRunning);
        else if (name.equals("stopped")) readStop(GDBTuple.parse(m.group(4)));
      }
      case "=" -> {
        if (name.equals("thread-group-started")) {
          String pid = GDBTuple.parse(m.group(4)).getString("pid");
          if (pid != null) myInferiorPid = Long.parseLong(pid);
        }
      }
      case "~", "@" -> {
        String text = GDBTuple.parse("t=" + line.substring(1)).getString("t");
        Handler collector = myConsoleCollector;
        if (collector != null && kind.equals("~")) collector.handleDebuggerOutput(text, ProcessOutputTypes.STDOUT);
        else tell(h -> h.handleDebuggerOutput(text, ProcessOutputTypes.STDOUT));
      }
      default -> { }
    }
  }

  private void readStop(GDBTuple stop) {
    String reason = stop.getString("reason");
    if (reason == null) reason = "";
    switch (reason) {
      case "exited-normally" -> tell(h -> h.handleTargetTerminated(new ExitStatus(0, null)));
      case "exited" -> {
        int code = Integer.parseInt(stop.getString("exit-code"), 8);
        tell(h -> h.handleTargetTerminated(new ExitStatus(code, null)));
      }
      case "exited-signalled" -> tell(h -> h.handleTargetTerminated(new ExitStatus(-1, stop.getString("signal-meaning"))));
      case "breakpoint-hit" -> {
        int number = Integer.parseInt(stop.getString("bkptno"));
        StopPlace place = readStopPlace(stop);
        tell(h -> h.handleBreakpoint(place, number));
      }
      case "watchpoint-trigger", "read-watchpoint-trigger", "access-watchpoint-trigger" -> {
        GDBTuple watchpoint = stop.getTuple("wpt") != null ? stop.getTuple("wpt") : stop.getTuple("hw-awpt");
        int number = watchpoint == null ? -1 : Integer.parseInt(watchpoint.getString("number"));
        StopPlace place = readStopPlace(stop);
        tell(h -> h.handleWatchpoint(place, number));
      }
      case "signal-received" -> {
        StopPlace place = readStopPlace(stop);
        String signal = stop.getString("signal-name");
        if ("SIGINT".equals(signal)) tell(h -> h.handleInterrupted(place));
        else tell(h -> h.handleSignal(place, signal, stop.getString("signal-meaning")));
      }
      default -> {
        StopPlace place = readStopPlace(stop);
        tell(h -> h.handleInterrupted(place));
      }
    }
  }

  private static StopPlace readStopPlace(GDBTuple stop) {
    String threadId = stop.getString("thread-id");
    LLThread thread = threadId == null ? null : new LLThread(Long.parseLong(threadId), threadId, null);
    GDBTuple frame = stop.getTuple("frame");
    return new StopPlace(thread, frame == null ? null : readFrame(frame), null);
  }

  private static LLFrame readFrame(GDBTuple frame) {
    String level = frame.getString("level");
    String address = frame.getString("addr");
    String file = frame.getString("fullname") != null ? frame.getString("fullname") : frame.getString("file");
    String line = frame.getString("line");
    return new LLFrame(level == null ? 0 : Integer.parseInt(level),
                       address == null || !address.startsWith("0x") ? 0 : Long.parseUnsignedLong(address.substring(2), 16),
                       frame.getString("func"), file, line == null ? -1 : Integer.parseInt(line) - 1);
  }

  /** Tells the handler, in the order GDB reported, on the driver's event thread. */
  private void tell(Consumer<Handler> event) {
    myHandlerQueue.submit(() -> event.accept(myHandler));
  }

  /** Interrupts the program and runs a console command in GDB. */
  public String interruptAndExecuteConsole(String command) throws ExecutionException {
    // This stub does not interrupt the program. It only runs the console command, and
    // executeInterpreterCommand ignores the thread -1 and frame 0 passed here. The real driver
    // interrupts a running program before it runs the command.
    return executeInterpreterCommand(-1, 0, command);
  }

  @FunctionalInterface
  public interface SuspendedCommand<T> {
    T run() throws ExecutionException;
  }

  @FunctionalInterface
  public interface AsyncCommand<T> {
    T run() throws Exception;
  }

  public interface Bridge {
    <T> CompletableFuture<T> executeAsyncCommand(AsyncCommand<T> command);

    <T> T executeCommand(SuspendedCommand<T> command) throws ExecutionException;

    String sendSilentRequestAndGetOutput(String request) throws ExecutionException;

    LLFrame doReadFrame(int index, GDBTuple frameTuple) throws ExecutionException;

    LLValue doEvaluateAndLoad(long frame, int thread, String expression, Object options) throws ExecutionException;

    LLValue doReadReturnValue(GDBTuple stopTuple, long threadId, int frameIndex) throws ExecutionException;

    List<LLThread> doGetThreads() throws ExecutionException;
  }

  /** Reads threads and stop places for a target whose threads GDB does not know by itself (an RTOS, say). */
  public interface ThreadFrameInfoDriverDelegate {
    default CompletableFuture<StopPlace> doReadStopPlaceAsync(Bridge bridge, GDBDriver driver, GDBTuple stopTuple) {
      return bridge.executeAsyncCommand(() -> {
        GDBTuple frameTuple = stopTuple.getRequiredTupleOrThrow("frame", () -> new ExecutionException(
          GDBBundle.message("error.cannot.read.stop.place", stopTuple)));
        return new StopPlace(null, bridge.doReadFrame(0, frameTuple), null);
      });
    }

    default List<LLThread> getThreads(Bridge bridge, GDBDriver driver) throws ExecutionException {
      return bridge.doGetThreads();
    }
  }
}
