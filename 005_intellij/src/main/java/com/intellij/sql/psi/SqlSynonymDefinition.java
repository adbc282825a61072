package com.intellij.sql.psi;

/**
 * A synonym definition.
 */
public interface SqlSynonymDefinition extends SqlDefinition {
  SqlReferenceExpression getTargetReference();
  boolean isPublic();
}
