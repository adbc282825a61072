// Stand-in for the debugger back end's LLThread: a thread of the debugged target.
package com.jetbrains.cidr.execution.debugger.backend;

public class LLThread {
  private final long myId;
  private final String myTid;
  private final String myName;

  public LLThread(long id, String tid, String name) {
    myId = id;
    myTid = tid;
    myName = name;
  }

  public long getId() { return myId; }

  public String getTid() { return myTid; }

  public String getName() { return myName; }
}
