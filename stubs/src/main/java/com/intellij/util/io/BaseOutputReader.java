// Stand-in for the platform's BaseOutputReader: how a process's output is read.
package com.intellij.util.io;

public abstract class BaseOutputReader {
  public static class Options {
    private final boolean myMostlySilent;

    private Options(boolean mostlySilent) { myMostlySilent = mostlySilent; }

    /** For a process that prints rarely: its reader blocks on the stream instead of polling. */
    public static Options forMostlySilentProcess() { return new Options(true); }

    public boolean isMostlySilent() { return myMostlySilent; }
  }
}
