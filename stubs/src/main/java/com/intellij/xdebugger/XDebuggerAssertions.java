// Stand-in for the platform's debugger test assertions: a session's position, children and frame text, breakpoints.
package com.intellij.xdebugger;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueContainer;

import javax.swing.SwingUtilities;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Static test helpers that read a session synchronously; children and frame text are gathered by
 * handing callback objects to the container or frame.
 */
public final class XDebuggerAssertions {
  private XDebuggerAssertions() { }

  /** Waits until the events queued on the event thread so far have run. */
  public static void waitForSwing() throws InterruptedException {
    try {
      SwingUtilities.invokeAndWait(() -> { });
    }
    catch (InvocationTargetException e) {
      throw new RuntimeException(e.getCause());
    }
  }

  /** The session stands at the line (counted from 0) of the file. */
  public static void assertCurrentPosition(XDebugSession session, VirtualFile file, int line) {
    XSourcePosition position = session.getCurrentPosition();
    if (position == null) throw new AssertionError("the session has no current position");
    if (!file.getPath().equals(position.getFile().getPath()) || line != position.getLine()) {
      throw new AssertionError("expected " + file.getPath() + ":" + line + " but the session is at " + position.getFile().getPath() + ":" +
                               position.getLine());
    }
  }

  public static void disposeDebugSession(XDebugSession session) { session.stop(); }

  public static void removeAllBreakpoints(Project project) {
    XBreakpointManager manager = XDebuggerManager.getInstance(project).getBreakpointManager();
    for (XBreakpoint<?> each : manager.getAllBreakpoints()) manager.removeBreakpoint(each);
  }

  /** The container's children and the error it reported, if any. */
  public static Pair<List<XValue>, String> collectChildrenWithError(XValueContainer container) {
    List<XValue> children = new ArrayList<>();
    CompletableFuture<String> done = new CompletableFuture<>();
    container.computeChildren(new XCompositeNode() {
      @Override public void addChildren(XValueChildrenList list, boolean last) {
        for (int i = 0; i < list.size(); i++) children.add(list.getValue(i));
        if (last) done.complete(null);
      }

      @Override public void setErrorMessage(String errorMessage) { done.complete(errorMessage); }
    });
    // join throws a CompletionException wrapping a TimeoutException if neither the last batch nor
    // an error arrives within 30 seconds.
    return Pair.create(children, done.orTimeout(30, TimeUnit.SECONDS).join());
  }

  /** The text the frame shows in the frames list. */
  public static String getFramePresentation(XStackFrame frame) {
    StringBuilder text = new StringBuilder();
    frame.customizePresentation(new ColoredTextContainer() {
      @Override public void append(String fragment, SimpleTextAttributes attributes) { text.append(fragment); }
    });
    return text.toString();
  }
}
