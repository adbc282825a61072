/*
 * Models a parameter of a routine definition and reports its owning routine, scope, direction and
 * variadic flag. When a green stub exists, direction and variadic are read from the stub's model
 * element without touching the syntax tree. Otherwise they are derived from keyword tokens among
 * the node's children. The definition scope is the nearest enclosing statement found through
 * context links.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlParameterDefinitionImpl extends SqlVariableDefinitionImpl implements SqlParameterDefinition {
  public SqlParameterDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlParameterDefinitionImpl(@NotNull SqlTypedDefinitionStub<SqlVariableDefinition> stub) {
    super(stub);
  }

  @Override
  public DasRoutine getRoutine() {
    PsiElement parent = getParent();
    // Only a direct parent that is a routine counts; otherwise the result is null.
    return parent instanceof DasRoutine ? (DasRoutine)parent : null;
  }

  @Override
  public @Nullable PsiElement getDefinitionScope() {
    // The lookup is strict, so the parameter itself is never returned even if it were a statement.
    return PsiTreeUtil.getContextOfType(this, SqlStatement.class, true);
  }


  @Override
  public @NotNull ArgumentDirection getArgumentDirection() {
    SqlTypedDefinitionStub<?> stub = (SqlTypedDefinitionStub<?>)getGreenStub();
    if (stub != null) {
      // A stub element that is not a DasArgument defaults to IN.
      DasArgument dasArgument = ObjectUtils.tryCast(stub.getElement(), DasArgument.class);
      ArgumentDirection argumentDirection = dasArgument == null ? ArgumentDirection.IN : dasArgument.getArgumentDirection();
      if (argumentDirection != null) {
        return argumentDirection;
      }
      else {
        throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlParameterDefinitionImpl.getArgumentDirection must not return null");
      }
    }
    else {
      ASTNode node = getNode();
      // An OUTPUT keyword counts the same as OUT.
      boolean in = node.findChildByType(SqlCommonKeywords.SQL_IN) != null;
      boolean out = node.findChildByType(SqlCommonKeywords.SQL_OUT) != null ||
                    node.findChildByType(SqlCommonKeywords.SQL_OUTPUT) != null;
      // Separate IN and OUT keywords together, as in a parameter declared IN OUT, give INOUT.
      if (in && out) {
        ArgumentDirection inout = ArgumentDirection.INOUT;
        if (inout != null) {
          return inout;
        }
        else {
          throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlParameterDefinitionImpl.getArgumentDirection must not return null");
        }
      }
      else if (in) {
        ArgumentDirection in1 = ArgumentDirection.IN;
        if (in1 != null) {
          return in1;
        }
        else {
          throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlParameterDefinitionImpl.getArgumentDirection must not return null");
        }
      }
      else if (out) {
        ArgumentDirection out1 = ArgumentDirection.OUT;
        if (out1 != null) {
          return out1;
        }
        else {
          throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlParameterDefinitionImpl.getArgumentDirection must not return null");
        }
      }
      else if (node.findChildByType(SqlCommonKeywords.SQL_INOUT) != null) {
        ArgumentDirection inout = ArgumentDirection.INOUT;
        if (inout != null) {
          return inout;
        }
        else {
          throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlParameterDefinitionImpl.getArgumentDirection must not return null");
        }
      }
      else {
        // With no direction keyword at all, the parameter defaults to IN.
        ArgumentDirection in2 = ArgumentDirection.IN;
        if (in2 != null) {
          return in2;
        }
        else {
          throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlParameterDefinitionImpl.getArgumentDirection must not return null");
        }
      }
    }
  }

  @Override
  public boolean isVariadic() {
    SqlTypedDefinitionStub<?> stub = (SqlTypedDefinitionStub<?>)getGreenStub();
    if (stub != null) {
      DasArgument dasArgument = ObjectUtils.tryCast(stub.getElement(), DasArgument.class);
      // With a stub, the parameter is variadic only when the stub element is a DasArgument flagged
      // as variadic.
      return dasArgument != null && dasArgument.isVariadic();
    }
    else {
      // Without a stub, the VARIADIC keyword counts only in a PostgreSQL dialect. Elsewhere the
      // result is false even if the keyword is present.
      return SqlImplUtil.getSqlDialectSafe(this).getDbms().isPostgres() && findChildByType(SqlCommonKeywords.SQL_VARIADIC) != null;
    }
  }


  @Nullable
  @Override
  public SqlTypeElement getTypeElement() {
    return getTypeElementSimple();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlParameterDefinition(this);
  }
}
