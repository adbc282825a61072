// Stand-in for the platform's ProcessHandler: listeners, start notification, text and termination events.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class ProcessHandler extends UserDataHolderBase {
  private final List<ProcessListener> listeners = new CopyOnWriteArrayList<>();
  private final CountDownLatch terminated = new CountDownLatch(1);
  private volatile boolean started;
  private volatile Integer exitCode;

  public void addProcessListener(ProcessListener listener) { listeners.add(listener); }

  /** The listener goes away with the parent disposable. */
  public void addProcessListener(ProcessListener listener, com.intellij.openapi.Disposable parentDisposable) {
    listeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }

  public void removeProcessListener(ProcessListener listener) { listeners.remove(listener); }

  public void startNotify() {
    if (started) return;
    started = true;
    for (ProcessListener l : listeners) l.startNotified(new ProcessEvent(this, (String)null));
    startProcess();
  }

  /** Starts delivering the process's text and termination. */
  protected abstract void startProcess();

  /**
   * Nothing here fires processWillTerminate to listeners, while the platform's destroyProcess
   * announces it before ending the process.
   */
  public abstract void destroyProcess();

  public boolean isStartNotified() { return started; }

  public boolean isProcessTerminated() { return exitCode != null; }

  public Integer getExitCode() { return exitCode; }

  public void notifyTextAvailable(String text, Key outputType) {
    for (ProcessListener l : listeners) l.onTextAvailable(new ProcessEvent(this, text), outputType);
  }

  /**
   * Nothing stops a second call here: each one fires the listeners again and replaces the exit
   * code.
   */
  protected void notifyProcessTerminated(int code) {
    exitCode = code;
    for (ProcessListener l : listeners) l.processTerminated(new ProcessEvent(this, code));
    terminated.countDown();
  }

  public boolean waitFor() {
    try { terminated.await(); return true; } catch (InterruptedException e) { return false; }
  }

  public boolean waitFor(long timeoutInMilliseconds) {
    try { return terminated.await(timeoutInMilliseconds, TimeUnit.MILLISECONDS); } catch (InterruptedException e) { return false; }
  }

  /** The process's standard input, or null when it takes none. */
  public java.io.OutputStream getProcessInput() { return null; }
}
