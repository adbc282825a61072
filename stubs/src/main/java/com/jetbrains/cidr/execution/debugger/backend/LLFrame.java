// Stand-in for the debugger back end's LLFrame: one stack frame (its index, program counter, function and source line).
package com.jetbrains.cidr.execution.debugger.backend;

public class LLFrame {
  private final int myIndex;
  private final long myProgramCounter;
  private final String myFunction;
  private final String myFile;
  private final int myLine;

  public LLFrame(int index, long programCounter) {
    this(index, programCounter, null, null, -1);
  }

  public LLFrame(int index, long programCounter, String function, String file, int line) {
    myIndex = index;
    myProgramCounter = programCounter;
    myFunction = function;
    myFile = file;
    myLine = line;
  }

  public String getFunction() { return myFunction; }

  /** The source file's path; null where the frame has no source. */
  public String getFile() { return myFile; }

  /** The source line, counted from 0; -1 where the frame has no source. */
  public int getLine() { return myLine; }

  @Override public String toString() { return "#" + myIndex + " " + myFunction + " at " + myFile + ":" + myLine; }

  public int getIndex() { return myIndex; }

  public long getProgramCounter() { return myProgramCounter; }
}
