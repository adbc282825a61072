// Stand-in for the data-flow engine's factory of IR projects (the engine is absent): a project of the declarations it is
// given; the engine's flags for building it are taken and not read.
package com.intellij.rml.dfa.ir;

import java.util.List;

public class IrProjectFactory {
  private static final IrProjectFactory INSTANCE = new IrProjectFactory();

  public static IrProjectFactory getInstance() { return INSTANCE; }

  public IrProject getProject(List<IrLocationOwner> declarations, boolean... flags) { return new IrProject(declarations); }
}
