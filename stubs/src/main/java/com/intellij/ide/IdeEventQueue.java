// Stand-in for the platform's IDE event queue: on the event thread, flushQueue dispatches the events waiting in the
// AWT event queue.
package com.intellij.ide;

import java.awt.ActiveEvent;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;

public final class IdeEventQueue {
  private static final IdeEventQueue INSTANCE = new IdeEventQueue();

  public static IdeEventQueue getInstance() { return INSTANCE; }

  public void flushQueue() {
    if (!EventQueue.isDispatchThread()) return;
    EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
    try {
      while (queue.peekEvent() != null) {
        AWTEvent event = queue.getNextEvent();
        if (event instanceof ActiveEvent active) active.dispatch();
        else if (event.getSource() instanceof Component component) component.dispatchEvent(event);
      }
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
