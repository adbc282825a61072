// Stand-in for the platform's debugger test utilities: frames, threads, values and console text of a session, read
// through the session's suspend context and frames.
package com.intellij.xdebugger;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.util.Pair;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.frame.XValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public final class XDebuggerTestUtil {
  private XDebuggerTestUtil() { }

  public static String getConsoleText(ConsoleViewImpl console) { return console.getText(); }

  public static List<XStackFrame> collectFrames(XDebugSession session) {
    XSuspendContext context = session.getSuspendContext();
    return collectFrames(context == null ? null : context.getActiveExecutionStack(), session);
  }

  /** All frames of the stack, as it hands them on; none for no stack. */
  public static List<XStackFrame> collectFrames(XExecutionStack stack, XDebugSession session) {
    List<XStackFrame> frames = new ArrayList<>();
    if (stack == null) return frames;
    CompletableFuture<String> done = new CompletableFuture<>();
    stack.computeStackFrames(0, new XExecutionStack.XStackFrameContainer() {
      @Override public void addStackFrames(List<? extends XStackFrame> stackFrames, boolean last) {
        frames.addAll(stackFrames);
        if (last) done.complete(null);
      }

      @Override public void errorOccurred(String errorMessage) { done.complete(errorMessage); }
    });
    String error = done.orTimeout(30, TimeUnit.SECONDS).join();
    if (error != null) throw new AssertionError(error);
    return frames;
  }

  /** The stacks of the suspended target: the stand-in suspend context shows its active one. */
  public static List<XExecutionStack> collectThreads(XDebugSession session) {
    XSuspendContext context = session.getSuspendContext();
    XExecutionStack stack = context == null ? null : context.getActiveExecutionStack();
    return stack == null ? List.of() : List.of(stack);
  }

  /** Evaluates the expression in the current frame: the value, or null and the error. */
  public static Pair<XValue, String> evaluate(XDebugSession session, String expression, long timeout) {
    XStackFrame frame = session.getCurrentStackFrame();
    XDebuggerEvaluator evaluator = frame == null ? null : frame.getEvaluator();
    if (evaluator == null) return Pair.create(null, "no evaluator in the current frame");
    CompletableFuture<Pair<XValue, String>> result = new CompletableFuture<>();
    evaluator.evaluate(expression, new XDebuggerEvaluator.XEvaluationCallback() {
      @Override public void evaluated(XValue value) { result.complete(Pair.create(value, null)); }

      @Override public void errorOccurred(String errorMessage) { result.complete(Pair.create(null, errorMessage)); }
    }, null);
    return result.orTimeout(timeout, TimeUnit.MILLISECONDS).join();
  }

  public static XValue findVar(Collection<XValue> vars, String name) {
    for (XValue each : vars) {
      if (each instanceof XNamedValue named && name.equals(named.getName())) return each;
    }
    throw new AssertionError("variable " + name + " not found among " + vars);
  }
}
