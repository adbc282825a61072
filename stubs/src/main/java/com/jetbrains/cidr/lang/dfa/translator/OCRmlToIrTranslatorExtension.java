// Stand-in for the C/C++ language engine's extension of the data-flow engine's translation to IR.
package com.jetbrains.cidr.lang.dfa.translator;

public class OCRmlToIrTranslatorExtension {
}
