// Stand-in for the platform's BaseProcessHandler: runs a java.lang.Process, reads its two streams on threads and
// reports its exit.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public class BaseProcessHandler<T extends Process> extends ProcessHandler {
  protected final T myProcess;
  private final String commandLine;
  private final Charset charset;

  public BaseProcessHandler(T process, String commandLine, Charset charset) {
    myProcess = process;
    this.commandLine = commandLine;
    this.charset = charset == null ? Charset.defaultCharset() : charset;
  }

  public T getProcess() { return myProcess; }

  public String getCommandLine() { return commandLine; }

  public String getCommandLineForLog() { return commandLine; }

  @Override protected void startProcess() {
    Thread out = read(myProcess.getInputStream(), ProcessOutputTypes.STDOUT);
    Thread err = read(myProcess.getErrorStream(), ProcessOutputTypes.STDERR);
    Thread waiter = new Thread(() -> {
      try {
        int code = myProcess.waitFor();
        out.join();
        err.join();
        notifyProcessTerminated(code);
      }
      catch (InterruptedException e) {
        notifyProcessTerminated(-1);
      }
    }, "process waiter: " + commandLine);
    waiter.setDaemon(true);
    waiter.start();
  }

  private Thread read(InputStream stream, Key<?> type) {
    Thread t = new Thread(() -> {
      char[] buf = new char[4096];
      try (Reader r = new InputStreamReader(stream, charset)) {
        int n;
        while ((n = r.read(buf)) > 0) notifyTextAvailable(new String(buf, 0, n), type);
      }
      catch (IOException ignored) {
      }
    }, "process reader: " + commandLine);
    t.setDaemon(true);
    t.start();
    return t;
  }

  /** Kills the process tree, as the platform does on Unix (cmake does not end on a signal while a child of it runs). */
  @Override public void destroyProcess() {
    myProcess.descendants().forEach(ProcessHandle::destroyForcibly);
    myProcess.destroyForcibly();
  }
}
