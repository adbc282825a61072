package com.intellij.cidr.profiling.memory.error;

import org.jetbrains.annotations.Nullable;

/**
 * One frame of a stack reported by a memory tool: instruction pointer, function, binary and source location.
 */
public final class MemoryProfileFrame {
  private @Nullable String myInstructionPointer;
  private @Nullable String myFunction;
  private @Nullable String myBinary;
  private @Nullable String myDirectory;
  private @Nullable String myResolvedLocalDirectory;
  private @Nullable String myFile;
  private @Nullable String myLine;

  public @Nullable String getInstructionPointer() { return myInstructionPointer; }
  public void setInstructionPointer(@Nullable String instructionPointer) { myInstructionPointer = instructionPointer; }

  public @Nullable String getFunction() { return myFunction; }
  public void setFunction(@Nullable String function) { myFunction = function; }

  public @Nullable String getBinary() { return myBinary; }
  public void setBinary(@Nullable String binary) { myBinary = binary; }

  public @Nullable String getDirectory() { return myDirectory; }
  public void setDirectory(@Nullable String directory) { myDirectory = directory; }

  public @Nullable String getResolvedLocalDirectory() { return myResolvedLocalDirectory; }
  public void setResolvedLocalDirectory(@Nullable String directory) { myResolvedLocalDirectory = directory; }

  public @Nullable String getFile() { return myFile; }
  public void setFile(@Nullable String file) { myFile = file; }

  public @Nullable String getLine() { return myLine; }
  public void setLine(@Nullable String line) { myLine = line; }

  /** Where the frame is: its file and line, else its binary. */
  public @Nullable String getPlace() {
    return myFile == null ? myBinary : new java.io.File(myFile).getName() + (myLine == null ? "" : ":" + myLine);
  }

  /** How the problems tree shows the frame: its function (else its address), then its place. */
  @Override
  public String toString() {
    String place = getPlace();
    return (myFunction == null ? myInstructionPointer : myFunction) + (place == null ? "" : " (" + place + ")");
  }
}
