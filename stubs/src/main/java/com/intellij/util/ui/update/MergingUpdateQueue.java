// Stand-in for the platform's MergingUpdateQueue: updates queued within its merging time span run together once it has
// passed (a later update of the same identity replaces an earlier one), in queue order, on the event thread or, when the
// queue is told not to use it, on a pooled thread; in pass-through mode each runs at once; flush runs what waits now.
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MergingUpdateQueue implements Disposable {
  public static final JComponent ANY_COMPONENT = new JPanel();
  private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "MergingUpdateQueue");
    thread.setDaemon(true);
    return thread;
  });

  private final String name;
  private final int mergingTimeSpan;
  private final boolean executeInDispatchThread;
  private final Map<Object, Update> waiting = new LinkedHashMap<>();
  private boolean passThrough;
  private boolean disposed;
  private ScheduledFuture<?> scheduled;

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent,
                            Disposable parent, JComponent activationComponent, boolean executeInDispatchThread) {
    this.name = name;
    this.mergingTimeSpan = mergingTimeSpan;
    this.executeInDispatchThread = executeInDispatchThread;
    if (parent != null) Disposer.register(parent, this);
  }

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent) {
    this(name, mergingTimeSpan, isActive, modalityStateComponent, null, null, true);
  }

  public void setPassThrough(boolean passThrough) { this.passThrough = passThrough; }

  public boolean isPassThrough() { return passThrough; }

  /** Whether a queued update restarts the merging time span: here the span runs from the first update waiting. */
  public MergingUpdateQueue setRestartTimerOnAdd(boolean restart) { return this; }

  public void queue(Update update) {
    synchronized (waiting) {
      if (disposed) return;
      waiting.remove(update.getIdentity());
      waiting.put(update.getIdentity(), update);
      if (!passThrough) {
        if (scheduled == null) scheduled = TIMER.schedule(() -> run(true), mergingTimeSpan, TimeUnit.MILLISECONDS);
        return;
      }
    }
    flush();
  }

  public boolean isEmpty() {
    synchronized (waiting) { return waiting.isEmpty(); }
  }

  public void cancelAllUpdates() {
    synchronized (waiting) {
      waiting.clear();
      if (scheduled != null) scheduled.cancel(false);
      scheduled = null;
    }
  }

  /** Runs the waiting updates now, here. */
  public void flush() { run(false); }

  private void run(boolean onItsThread) {
    List<Update> updates;
    synchronized (waiting) {
      updates = new ArrayList<>(waiting.values());
      waiting.clear();
      if (scheduled != null) scheduled.cancel(false);
      scheduled = null;
    }
    if (updates.isEmpty()) return;
    Runnable all = () -> updates.forEach(Update::run);
    if (!onItsThread) all.run();
    else if (executeInDispatchThread) EventQueue.invokeLater(all);
    else all.run();
  }

  @Override
  public void dispose() {
    synchronized (waiting) { disposed = true; }
    cancelAllUpdates();
  }

  @Override
  public String toString() { return "MergingUpdateQueue " + name; }
}
