/*
 * Adjusts a query's row type when the select carries an apply-style modifier that names a builtin
 * function. The clause resolves its function reference and picks a single return type from that
 * function's prototypes. It then wraps the incoming table type so that every column reports that
 * return type. SqlSelectClauseImpl.computeDasType calls adjustQueryType with the type built so
 * far, and a reference that does not resolve to a builtin function leaves the type unchanged.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.BuiltinFunction.Prototype;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectModifierClause;
import com.intellij.sql.psi.SqlTableType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSelectApplyClause extends SqlClauseImpl implements SqlSelectModifierClause {
  public SqlSelectApplyClause(@NotNull IElementType elementType) {
    super(elementType);
  }

  /**
   * Returns the first prototype only when every prototype has the same return type display name:
   * INT and INT give the first prototype, INT and TEXT give null, and an empty array gives null.
   */
  @Nullable
  private static Prototype choosePrototype(@NotNull BuiltinFunction fun) {
    Prototype[] prototypes = fun.getPrototypes();
    if (prototypes.length == 0) return null;

    Prototype first = prototypes[0];
    BuiltinFunction.Type firstType = first.getReturnType();
    for (int i = 1; i < prototypes.length; i++) {
      BuiltinFunction.Type curType = prototypes[i].getReturnType();
      if (!curType.getDisplayName().equals(firstType.getDisplayName())) return null;
    }
    return first;
  }

  @Override
  public @NotNull SqlTableType adjustQueryType(@NotNull SqlTableType type) {
    SqlReferenceExpression funRef = findChildByClass(SqlReferenceExpression.class);

    DasSymbol symbol = funRef == null ? null : funRef.resolveSymbol();
    DasObject dasObject = symbol == null ? null : symbol.getDasObject();
    if (dasObject instanceof BuiltinFunction) {
      Prototype prototype = choosePrototype((BuiltinFunction)dasObject);
      // When the prototypes are empty or disagree on their return type, the result is the unknown
      // type rather than one of the candidates.
      DasType resultType = prototype == null
                           ? DasTypeSystemBase.UNKNOWN
                           : SqlFunctionCallExpressionImpl.createBuiltinFunctionReturnType(prototype, funRef, null, funRef);

      // Column count and names come from the delegate, and only getColumnDasType is overridden
      // here, so every index answers the same resultType.
      return new SqlDelegatingTableType(type) {
        @Override
        public DasType getColumnDasType(int index) {
          return resultType;
        }
      };
    }
    return type;
  }
}
