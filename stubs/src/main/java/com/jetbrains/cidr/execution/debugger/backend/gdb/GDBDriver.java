// Stand-in for the GDB back end's GDBDriver: the driver of a GDB process; the Bridge is its command channel
// as the thread/frame delegates see it.
package com.jetbrains.cidr.execution.debugger.backend.gdb;

import com.intellij.execution.ExecutionException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.LLFrame;
import com.jetbrains.cidr.execution.debugger.backend.LLThread;
import com.jetbrains.cidr.execution.debugger.backend.LLValue;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public abstract class GDBDriver extends DebuggerDriver {
  /** Throws the first error GDB reported since the last check, if any. */
  public void checkErrors() throws ExecutionException { }

  /** Interrupts the program and runs a console command in GDB. */
  public String interruptAndExecuteConsole(String command) throws ExecutionException {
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
