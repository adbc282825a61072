// Stand-in for the platform's Alarm: runs requests after a delay on a pooled thread; pending ones can be cancelled.
package com.intellij.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Alarm {
  private static final ScheduledExecutorService ourExecutor = Executors.newScheduledThreadPool(1, r -> {
    Thread t = new Thread(r, "Alarm");
    t.setDaemon(true);
    return t;
  });

  private final List<ScheduledFuture<?>> myRequests = new CopyOnWriteArrayList<>();
  private final boolean mySwingThread;

  public Alarm() { mySwingThread = false; }

  /** An alarm whose requests run on the event thread (SWING_THREAD) or on its pooled thread. */
  public Alarm(ThreadToUse threadToUse) { mySwingThread = threadToUse == ThreadToUse.SWING_THREAD; }

  /** Where requests run; here always on the alarm's pooled thread. */
  public enum ThreadToUse { SWING_THREAD, POOLED_THREAD }

  /** An alarm whose pending requests are cancelled when parent is disposed. */
  public Alarm(ThreadToUse threadToUse, com.intellij.openapi.Disposable parentDisposable) {
    mySwingThread = false;
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> { myDisposed = true; cancelAllRequests(); });
  }

  private volatile boolean myDisposed;

  /** Whether the alarm or its parent has been disposed. */
  public boolean isDisposed() { return myDisposed; }

  /** Cancels the pending requests; the alarm is then disposed. */
  public void dispose() { myDisposed = true; cancelAllRequests(); }

  /** An alarm for a component's requests, cancelled when parent is disposed. */
  public Alarm(javax.swing.JComponent component, com.intellij.openapi.Disposable parentDisposable) {
    this(ThreadToUse.SWING_THREAD, parentDisposable);
  }

  /** A request on the event thread, run after the delay; the requests pending before it are dropped. */
  public void addComponentRequest(Runnable request, int delayMillis) {
    cancelAllRequests();
    addRequest(() -> javax.swing.SwingUtilities.invokeLater(request), (long)delayMillis);
  }

  public void addRequest(Runnable request, long delayMillis) {
    myRequests.removeIf(ScheduledFuture::isDone);
    myRequests.add(ourExecutor.schedule(request, delayMillis, TimeUnit.MILLISECONDS));
  }

  public void addRequest(Runnable request, int delayMillis) { addRequest(request, (long)delayMillis); }

  /** A request run after the delay, on the event thread for an alarm of the Swing thread (in any modality here). */
  public void addRequest(Runnable request, int delayMillis, com.intellij.openapi.application.ModalityState modalityState) {
    addRequest(mySwingThread ? () -> javax.swing.SwingUtilities.invokeLater(request) : request, (long)delayMillis);
  }

  public int cancelAllRequests() {
    int count = 0;
    for (ScheduledFuture<?> f : myRequests) if (f.cancel(false)) count++;
    myRequests.clear();
    return count;
  }

  public int getActiveRequestCount() {
    myRequests.removeIf(ScheduledFuture::isDone);
    return myRequests.size();
  }
}
