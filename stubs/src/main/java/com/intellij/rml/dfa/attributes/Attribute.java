// Stand-in for the data-flow engine's attribute (the engine is absent): one value of a result tuple, by its key.
package com.intellij.rml.dfa.attributes;

public record Attribute(String key) {
  public String getKey() { return key; }
}
