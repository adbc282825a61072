// Stand-in for the data-flow engine's test utilities (the engine is absent): the translation of input tuples to the
// engine's IR is the engine's, so it is refused.
package com.intellij.rml.dfa.test;

import com.intellij.rml.dfa.attributes.Attribute;
import com.intellij.rml.dfa.ir.IrLocationOwner;
import com.intellij.rml.dfa.ir.IrProject;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class DfaTestUtils {
  public Pair<IrProject, Map<IrLocationOwner, Attribute>> translateToIR(List<?> tuples, List<?> extensions) {
    throw new UnsupportedOperationException("the data-flow engine's IR translator is not in this build");
  }
}
