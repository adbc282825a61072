// Stand-in for the data-flow engine's environment of a result (the engine is absent): where each attribute's value is
// found in the sources, per function.
package com.intellij.rml.dfa.ir;

import com.intellij.rml.dfa.attributes.Attribute;

import java.util.HashMap;
import java.util.Map;

public class IrEnvironment {
  private final Map<Attribute, Map<Attribute, IrLocation>> locations = new HashMap<>();

  public void addLocation(Attribute attribute, Attribute function, IrLocation location) {
    locations.computeIfAbsent(function, f -> new HashMap<>()).put(attribute, location);
  }

  public IrLocation findLocation(Attribute attribute, Attribute function) {
    Map<Attribute, IrLocation> inFunction = locations.get(function);
    return inFunction == null ? null : inFunction.get(attribute);
  }
}
