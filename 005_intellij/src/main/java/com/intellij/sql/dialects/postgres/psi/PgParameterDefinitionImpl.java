package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlParameterDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;
import com.intellij.sql.psi.SqlVariableDefinition;
import org.jetbrains.annotations.NotNull;

/**
 * A parameter of a PostgreSQL routine: [IN | OUT | INOUT | VARIADIC] [name] type [DEFAULT value].
 */
public class PgParameterDefinitionImpl extends SqlParameterDefinitionImpl {
  public PgParameterDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public PgParameterDefinitionImpl(SqlTypedDefinitionStub<SqlVariableDefinition> stub) {
    super(stub);
  }
}
