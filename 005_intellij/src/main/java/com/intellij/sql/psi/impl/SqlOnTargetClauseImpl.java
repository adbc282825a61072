/*
 * Handles a clause that names a target table expression, optionally wrapped in a
 * table-with-columns list, and offers declarations from that target to name resolution.
 * getTargetExpression locates the target, getTargetType builds its table type with any listed
 * column aliases applied, and processExtraDeclarations feeds the target's qualifier, or its symbol
 * and type members, to a scope processor before the implicit context declarations.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.symbols.DasSymbolUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlOnTargetClauseImpl extends SqlClauseImpl implements SqlExtraDeclarationsProvider {
  public SqlOnTargetClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  public SqlExpression getTargetExpression() {
    SqlTableColumnsList columnsList = findChildByClass(SqlTableColumnsList.class);
    // When a column list is present, the target comes from its table expression. Otherwise the
    // first expression child is the target.
    return columnsList != null ? columnsList.getTableExpression() : findChildByClass(SqlExpression.class);
  }

  public SqlTableType getTargetType() {
    SqlExpression target = getTargetExpression();
    // With no target, the result is the empty table type rather than null.
    if (target == null) return SqlTableTypeBase.EMPTY_TABLE;

    SqlTableColumnsList list = findChildByClass(SqlTableColumnsList.class);
    List<SqlReferenceExpression> aliases = SqlImplUtil.getReferenceList(list);

    SqlTableType type = SqlTableTypeBase.ensureTableType(target.getDasType(), target, this);
    // With no column list, or an empty one, the target's table type is returned unchanged.
    // Otherwise that type is aliased by the listed references.
    if (aliases.isEmpty()) return type;

    return type.alias(null, this, aliases);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlClause(this);
  }

  @Override
  public boolean processExtraDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlExpression target = getTargetExpression();
    // When the target sits inside a column list, the list is the clause's direct child, so
    // lastParent is compared against it rather than against the target.
    SqlElement start = target != null && target.getParent() instanceof SqlTableColumnsList
                       ? (SqlElement)target.getParent()
                       : target;

    // Target declarations are skipped when the lookup climbs up out of the target itself, or when
    // there is no target.
    if (lastParent != start && target != null) {
      if (target instanceof SqlReferenceExpression) {
        // A reference target contributes its qualifier's declarations.
        if (!SqlImplUtil.processQualifier((SqlReferenceExpression)target, processor, state, place)) return false;
      }
      else {
        // Any other expression contributes its own symbol and then the declarations of its type.
        DasSymbol symbol = DasSymbolUtil.getSymbolByPsi(target);
        if (symbol != null && !processor.execute(symbol, state)) return false;
        if (!SqlImplUtil.processDeclarationsInType(target, processor, state, place)) return false;
      }
    }
    // Implicit context declarations are processed whenever no earlier step has stopped the walk.
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

}
