package com.intellij.sql.psi;



/**
 * An element whose statements get a flow graph of their own: a routine, a block, an exception handler.
 */
public interface SqlControlFlowHolder extends SqlElement {
}
