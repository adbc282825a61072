/*
 * Gives the Oracle attribute-call node a data type: a call whose callee is an attribute expression
 * with a bulk-rowcount token among its children is typed INTEGER, and every other call is typed
 * unknown.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.database.dialects.oracle.types.OraTypeSystem;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.oracle.OraTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;

import org.jetbrains.annotations.NotNull;

public class OraAttributeCallExpressionImpl extends SqlFunctionCallExpressionImpl {
  public OraAttributeCallExpressionImpl(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @NotNull DasType getDasType() {
    // The callee may be null; the instanceof test then fails and the unknown type is returned.
    SqlExpression e = getCallableExpression();
    if (e instanceof OraAttributeExpressionImpl &&
        ((OraAttributeExpressionImpl)e).findChildByType(OraTypes.ORA_BULK_ROWCOUNT) != null) {
      return OraTypeSystem.INTEGER;
    }

    return DasTypeSystemBase.UNKNOWN;
  }
}
