// Stand-in for the data-flow engine's IR of a project (the engine is absent): its located elements.
package com.intellij.rml.dfa.ir;

import java.util.List;

public record IrProject(List<IrLocationOwner> elements) {
}
