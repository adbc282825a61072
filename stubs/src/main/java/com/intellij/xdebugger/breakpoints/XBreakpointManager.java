// Stand-in for the platform's XBreakpointManager: a project's breakpoints, kept in memory; each registered type's
// default breakpoint is made on first use.
package com.intellij.xdebugger.breakpoints;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class XBreakpointManager {
  private final List<XBreakpoint<?>> myBreakpoints = new CopyOnWriteArrayList<>();
  private final Map<XBreakpointType<?, ?>, Set<XBreakpoint<?>>> myDefaults = new ConcurrentHashMap<>();

  /**
   * Breakpoints made by getDefaultBreakpoints are left out of this array, though the platform's
   * list of all breakpoints includes the defaults.
   */
  public XBreakpoint<?>[] getAllBreakpoints() { return myBreakpoints.toArray(new XBreakpoint<?>[0]); }

  @SuppressWarnings("unchecked")
  public <B extends XBreakpoint<P>, P extends XBreakpointProperties> Set<B> getDefaultBreakpoints(XBreakpointType<B, P> type) {
    return (Set<B>)(Set<?>)myDefaults.computeIfAbsent(type, t -> {
      Set<XBreakpoint<?>> set = new LinkedHashSet<>();
      B created = type.createDefaultBreakpoint(properties -> new Breakpoint<>(type, properties, null, -1));
      if (created != null) set.add(created);
      return set;
    });
  }

  /** The project's breakpoints of the type: the added ones, then the default ones. */
  @SuppressWarnings("unchecked")
  public <B extends XBreakpoint<P>, P extends XBreakpointProperties> List<B> getBreakpoints(XBreakpointType<B, P> type) {
    List<B> result = new ArrayList<>();
    for (XBreakpoint<?> b : myBreakpoints) if (b.getType() == type) result.add((B)b);
    result.addAll(getDefaultBreakpoints(type));
    return result;
  }

  public <P extends XBreakpointProperties> XLineBreakpoint<P> addLineBreakpoint(XLineBreakpointType<P> type, VirtualFile file, int line, P properties) {
    Breakpoint<P> breakpoint = new Breakpoint<>(type, properties, file, line);
    // No listener or running session hears of the added breakpoint here, unlike the platform,
    // which tells its listeners so that sessions can register it with their handlers.
    myBreakpoints.add(breakpoint);
    return breakpoint;
  }

  public void removeBreakpoint(XBreakpoint<?> breakpoint) { myBreakpoints.remove(breakpoint); }

  private static final class Breakpoint<P extends XBreakpointProperties> implements XLineBreakpoint<P> {
    private final XBreakpointType<?, P> myType;
    private final P myProperties;
    private final VirtualFile myFile;
    private final int myLine;
    private volatile boolean myEnabled = true;

    Breakpoint(XBreakpointType<?, P> type, P properties, VirtualFile file, int line) {
      myType = type;
      myProperties = properties;
      myFile = file;
      myLine = line;
    }

    @Override public boolean isEnabled() { return myEnabled; }
    @Override public void setEnabled(boolean enabled) { myEnabled = enabled; }
    @Override public XBreakpointType<?, P> getType() { return myType; }
    @Override public P getProperties() { return myProperties; }
    @Override public XSourcePosition getSourcePosition() { return XDebuggerUtil.getInstance().createPosition(myFile, myLine); }
    @Override public int getLine() { return myLine; }
    @Override public String getFileUrl() { return myFile == null ? null : myFile.getUrl(); }
    @Override public String toString() { return myType.getId() + (myFile == null ? "" : " at " + myFile.getName() + ":" + (myLine + 1)); }
  }
}
