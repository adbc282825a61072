// Stand-in for the data-flow engine's result of a run (the engine is absent): the tuples of each output relation and
// the environment that locates their attributes.
package com.intellij.rml.dfa;

import com.intellij.rml.dfa.attributes.DfaTuple;
import com.intellij.rml.dfa.ir.IrEnvironment;
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation;

import java.util.List;
import java.util.Map;

public record DfaAnalysisRmlResult(Map<RmlRelation, List<DfaTuple>> tuples, IrEnvironment environment) {
  public List<DfaTuple> get(RmlRelation relation) { return tuples.getOrDefault(relation, List.of()); }

  public IrEnvironment getEnvironment() { return environment; }
}
