// Stand-in for the C/C++ language engine's compile command message sent to clangd.
package com.jetbrains.cidr.lang.daemon.clang.clangd.lsp.params;

import java.util.List;

public final class ClionCompileCommandParams {
  private final String uri;
  private final String entryUri;
  private final String workingDirectory;
  private final List<String> compilationCommand;
  private final String output;
  private final boolean usePredefines;

  public ClionCompileCommandParams(String uri, String entryUri, String workingDirectory, List<String> compilationCommand, String output,
                                   boolean usePredefines) {
    this.uri = uri;
    this.entryUri = entryUri;
    this.workingDirectory = workingDirectory;
    this.compilationCommand = compilationCommand;
    this.output = output;
    this.usePredefines = usePredefines;
  }

  public String getUri() { return uri; }
  public String getEntryUri() { return entryUri; }
  public String getWorkingDirectory() { return workingDirectory; }
  public List<String> getCompilationCommand() { return compilationCommand; }
  public String getOutput() { return output; }
  public boolean isUsePredefines() { return usePredefines; }
}
