// Stand-in for the platform data-flow engine's DfaAnchor: the place in a language's code a value is pushed for.
package com.intellij.codeInspection.dataFlow.lang;

public interface DfaAnchor {
}
