// Stand-in for the C/C++ language engine's data-flow input: the raw tuples its clangd built for the files.
package com.jetbrains.cidr.lang.dfa;

import com.jetbrains.cidr.lang.daemon.clang.clangd.annotator.DFARawTuple;

import java.util.List;

public record OCDFAInput(List<DFARawTuple> tuples, boolean tooComplex) {
  public boolean isEmpty() { return tuples.isEmpty(); }

  public boolean isTooComplex() { return tooComplex; }

  public List<DFARawTuple> getAllTuples() { return tuples; }
}
