// Stand-in for the C/C++ language engine's raw data-flow tuple that its clangd sends: a relation, the function it is found in, and its attributes.
package com.jetbrains.cidr.lang.daemon.clang.clangd.annotator;

import java.util.List;

public record DFARawTuple(String relation, String function, List<String> attributes) {
}
