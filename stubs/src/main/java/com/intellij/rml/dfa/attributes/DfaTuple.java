// Stand-in for the data-flow engine's result tuple (the engine is absent): its attributes, found in a function.
package com.intellij.rml.dfa.attributes;

import java.util.List;

public record DfaTuple(List<Attribute> attributes, Attribute function) {
  public List<Attribute> getAttributes() { return attributes; }

  public Attribute getFunction() { return function; }
}
