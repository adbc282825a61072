/*
 * Defines a named query with an optional CYCLE clause for name resolution and typing.
 * processDeclarations decides whether a reference inside the query's own body may see the query
 * itself, which is how recursive definitions resolve, and defers to the inherited lookup for
 * places outside the body. computeDasType takes the inherited type and, when that type is a table
 * type, adds one column for each column definition found in a CYCLE clause child.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.SqlWithCycleClause;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public class SqlNamedQueryDefinitionImpl extends SqlAsExpressionImpl {
  public SqlNamedQueryDefinitionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // This is true when place lies strictly inside this definition, meaning the reference sits
    // within the query's own body; the element itself does not count.
    boolean isRecursiveent = PsiTreeUtil.isContextAncestor(this, place, true);
    if (isRecursiveent) {
      // Only reference expressions can point back at the query, so any other place gets nothing
      // from here and the walk goes on.
      if (!(place instanceof SqlReferenceExpression)) return true;
      SqlReferenceElementType refType = ((SqlReferenceExpression)place).getReferenceElementType();
      Dbms dbms = SqlImplUtil.getSqlDialectSafe(this).getDbms();
      // SQLite, Microsoft, Oracle and DB2 LUW dialects offer a self-reference without further
      // conditions. Other dialects need both a table reference and a parent WITH clause marked
      // recursive.
      final boolean autoRecursive = dbms.isSqlite() || dbms.isMicrosoft() || dbms.isOracle() || dbms == Dbms.DB2_LUW;
      if (refType == SqlCompositeElementTypes.SQL_TABLE_REFERENCE || autoRecursive) {
        SqlWithClause parent = ObjectUtils.tryCast(getParent(), SqlWithClause.class);
        // When the processor returns false it has accepted this definition and the search stops.
        // Returning true lets outer scopes keep looking.
        if ((parent != null && parent.isRecursive() || autoRecursive) && !processor.execute(this, state)) {
          return false;
        }
      }

      return true;
    }
    else {
      return super.processDeclarations(processor, state, lastParent, place);
    }
  }

  @Override
  public @NotNull DasType computeDasType() {
    DasType dasType = super.computeDasType();

    if (dasType instanceof SqlTableType) {
      SqlTableType tableType = (SqlTableType)dasType;
      SqlWithCycleClause cycleClause = findChildByClass(SqlWithCycleClause.class);
      if (cycleClause != null) {
        // Each column definition inside the CYCLE clause becomes an extra column, built with its
        // own type, name and quoting. For example, a query typed (id, parent) whose cycle clause
        // defines c gains a column c.
        Iterable<SqlColumnDefinition> columnDefinitions = SqlImplUtil.sqlChildren(cycleClause).filter(SqlColumnDefinition.class);
        for (SqlColumnDefinition sqlColumnDefinition : columnDefinitions) {
          SqlTableType sqlTableType = SqlTableTypeBase.createType(sqlColumnDefinition,
                                                                  sqlColumnDefinition.getDasType(),
                                                                  sqlColumnDefinition.getName(),
                                                                  sqlColumnDefinition.isQuoted(),
                                                                  true,
                                                                  this,
                                                                  null);
          // The result of add replaces tableType, so columns pile up across iterations.
          tableType = tableType.add(sqlTableType);
        }
      }
      if (tableType != null) {
        return tableType;
      }
      else {
        throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlNamedQueryDefinitionImpl.computeDasType must not return null");
      }
    }
    else if (dasType != null) {
      return dasType;
    }
    else {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlNamedQueryDefinitionImpl.computeDasType must not return null");
    }
  }
}
