/*
 * Implements the PSI element for SQL DML statements and works out their target table, target
 * columns and the names visible inside them. A DML instruction nested directly in a MERGE
 * statement, or in a clause of one, uses the MERGE's target through getParentInstruction.
 * getTargetType combines the target expression and column references into a table type. During
 * resolution, processImplicitContextDeclarations offers names from the target, from any USING
 * clauses and from the child query, and then defers to the superclass.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.symbols.DasSymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDmlInstructionImpl extends SqlCompositeElementImpl implements SqlDmlInstruction {
  public SqlDmlInstructionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Nullable
  @Override
  public SqlExpression getTargetExpression() {
    // Only a MERGE ancestor is returned here, so an UPDATE or INSERT branch inside a MERGE gets
    // the MERGE's target and ignores any child of its own.
    SqlDmlInstruction parent = getParentInstruction();

    if (parent != null) return parent.getTargetExpression();

    SqlTableColumnsList list = findChildByClass(SqlTableColumnsList.class);

    // With a column list such as "t(a, b)", the table comes from that list. Otherwise the first
    // child expression is taken as the target.
    return list != null ? list.getTableExpression() : findChildByClass(SqlExpression.class);
  }

  @NotNull
  @Override
  public List<SqlReferenceExpression> getTargetColumnReferences() {
    SqlTableColumnsList list = findChildByClass(SqlTableColumnsList.class);
    // The instruction's own column list wins. The MERGE parent's columns are used only when this
    // instruction has no reference list at all.
    SqlReferenceList refs = list == null ? findChildByClass(SqlReferenceList.class) : list.getColumnsReferenceList();

    if (refs != null) {
      List<SqlReferenceExpression> referenceList = SqlImplUtil.getReferenceList(refs);

      return referenceList;
    }

    SqlDmlInstruction parent = getParentInstruction();
    // Gives an empty list, never null, when there is neither a local list nor a MERGE parent.
    List<SqlReferenceExpression> list1 = parent != null ? parent.getTargetColumnReferences() : Collections.emptyList();

    return list1;
  }

  @Nullable
  protected SqlDmlInstruction getParentInstruction() {
    final PsiElement parent = getParent();
    // The parent is checked first, then the grandparent when the parent is a clause. This covers
    // an instruction that sits inside a WHEN clause of a MERGE.
    SqlDmlInstruction instruction = ObjectUtils.tryCast(getParent(), SqlDmlInstruction.class);

    if (instruction == null && parent instanceof SqlClause) {
      instruction = ObjectUtils.tryCast(parent.getParent(), SqlDmlInstruction.class);
    }

    // Any other kind of enclosing instruction yields null, so ordinary nested statements keep
    // their own target.
    if (PsiUtilCore.getElementType(instruction) == SqlCompositeElementTypes.SQL_MERGE_DML_INSTRUCTION) return instruction;

    return null;
  }

  @Nullable
  @Override
  public SqlTableType getTargetType() {
    return SqlImplUtil.getTableTypeOfColumnList(getTargetColumnReferences(), getTargetExpression());
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlDmlInstruction(this);
  }

  /**
   * Returns false as soon as the processor asks to stop, and each caller passes that false
   * straight up.
   */
  private static boolean processTargetExpression(
    SqlExpression targetExpression,
    final SqlScopeProcessor processor,
    ResolveState state, PsiElement place
  ) {
    if (targetExpression instanceof SqlReferenceExpression) {
      SqlReferenceExpression refExpr = (SqlReferenceExpression)targetExpression;

      // Resolved symbols are offered only if the processor is looking for the kind of object that
      // this reference points to.
      if (SqlImplUtil.isProcessingOneOf(processor, refExpr.getReferenceElementType().getTargetKind())) {
        for (ResolveResult result : refExpr.multiResolve(false)) {
          DasSymbol symbol = DasSymbolUtil.getSymbol(result);

          if (symbol != null && !processor.execute(symbol, state)) return false;
        }
      }

      // Names reachable through the reference's qualifier are processed as well, whether or not
      // the symbols above were offered.
      if (!SqlImplUtil.processQualifier(refExpr, processor, state, place)) return false;
    }
    else {
      // A target that is not a reference, such as a definition or an aliased table, is offered
      // itself and then the declarations of its type.
      if (targetExpression instanceof SqlDefinition && !processor.execute((SqlDefinition)targetExpression, state)) {
        return false;
      }

      if (!SqlImplUtil.processDeclarationsInType(targetExpression, processor, state, place)) return false;
    }

    // When nothing has matched, the processor can take constraints, and the target is "expr AS
    // alias", the search is repeated on the inner expression.
    if (processor.isResultEmpty() && processor.mayAccept(SqlDbElementType.CONSTRAINT) && targetExpression instanceof SqlAsExpression) {
      return processTargetExpression(((SqlAsExpression)targetExpression).getExpression(), processor, state, place);
    }

    return true;
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    SqlExpression targetExpression = getTargetExpression();

    if (targetExpression != null) {
      SqlTableColumnsList targetParent = ObjectUtils.tryCast(targetExpression.getParent(), SqlTableColumnsList.class);

      // Resolving from inside the target itself, or from the column list that wraps it,
      // contributes nothing. This stops the target from resolving against its own declarations.
      if (lastParent == ObjectUtils.chooseNotNull(targetParent, targetExpression)) return true;
    }

    // Names coming from the child query or the FROM clause skip the target's declarations and go
    // on to the USING and query steps.
    if (targetExpression != null &&
        !(lastParent instanceof SqlQueryExpression) &&
        !(lastParent instanceof SqlFromClause) &&
        !processTargetExpression(targetExpression, processor, state, place)) {
      return false;
    }

    SqlUsingClause[] usingClauses = PsiTreeUtil.getChildrenOfType(this, SqlUsingClause.class);

    // Each USING clause offers the declarations of its expression's type. This is skipped entirely
    // when the lookup starts inside one of them.
    if (usingClauses != null && !Arrays.asList(usingClauses).contains(lastParent)) {
      for (SqlUsingClause clause : usingClauses) {
        SqlExpression usingExpression = PsiTreeUtil.getChildOfType(clause, SqlExpression.class);
        if (usingExpression != null && !SqlImplUtil.processDeclarationsInType(usingExpression, processor, state, place)) return false;
      }
    }

    SqlQueryExpression query = PsiTreeUtil.getChildOfType(this, SqlQueryExpression.class);

    // The query's declarations are added unless the lookup came from that query, which avoids
    // processing it again from inside.
    if (lastParent != query && query != null && !query.processDeclarations(processor, state, lastParent, place)) {
      return false;
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
