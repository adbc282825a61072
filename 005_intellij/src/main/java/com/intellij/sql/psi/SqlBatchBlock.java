package com.intellij.sql.psi;

/**
 * A batch of statements that the client sends as one (between two batch separators such as GO); its children are the
 * statements.
 */
public interface SqlBatchBlock extends SqlElement {
}
