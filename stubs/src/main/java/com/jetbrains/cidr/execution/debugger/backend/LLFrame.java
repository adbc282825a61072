// Stand-in for the debugger back end's LLFrame: one stack frame (its index and program counter).
package com.jetbrains.cidr.execution.debugger.backend;

public class LLFrame {
  private final int myIndex;
  private final long myProgramCounter;

  public LLFrame(int index, long programCounter) {
    myIndex = index;
    myProgramCounter = programCounter;
  }

  public int getIndex() { return myIndex; }

  public long getProgramCounter() { return myProgramCounter; }
}
