// Stand-in for the debugger back end's LLBreakpoint: a line breakpoint the debugger set (number, file, line, condition).
package com.jetbrains.cidr.execution.debugger.backend;

import java.util.Objects;

public class LLBreakpoint {
  private final int myId;
  private final String myPath;
  private final int myLine;
  private final String myCondition;

  public LLBreakpoint(int id, String path, int line, String condition) {
    myId = id;
    myPath = path;
    myLine = line;
    myCondition = condition;
  }

  public int getId() { return myId; }

  public String getPath() { return myPath; }

  /** The line, counted from 0. */
  public int getLine() { return myLine; }

  public String getCondition() { return myCondition; }

  @Override public boolean equals(Object o) {
    return o instanceof LLBreakpoint b && b.myId == myId && b.myLine == myLine && Objects.equals(b.myPath, myPath) &&
           Objects.equals(b.myCondition, myCondition);
  }

  @Override public int hashCode() { return Objects.hash(myId, myPath, myLine, myCondition); }

  @Override public String toString() { return "#" + myId + " " + myPath + ":" + myLine + (myCondition == null ? "" : " if " + myCondition); }
}
