/*
 * Gives Postgres CREATE OPERATOR statements their result type, argument types and notation. Each
 * getter first checks whether the element has a green stub whose model element is a PgBaseOperator
 * and, if so, answers from that model object without walking the tree. Otherwise it scans the
 * statement's direct children for clauses, keyed by the element type of each clause's first child.
 * The procedure clause gives the result type, and the left and right argument clauses give the
 * argument types. getOperatorNotation builds on getArgumentTypes, deciding the notation from which
 * sides have a known type.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.database.dialects.postgresbase.model.PgBaseOperator;
import com.intellij.database.model.DasOperator;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.postgres.PgTypes;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlCreateOperatorStatementImpl;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.util.ObjectUtils;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PgCreateOperatorStatementImpl extends SqlCreateOperatorStatementImpl {

  public PgCreateOperatorStatementImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public PgCreateOperatorStatementImpl(final SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @NotNull
  @Override
  public DasType getResultType() {
    SqlDefinitionStub<?> definitionStub = ObjectUtils.tryCast(getGreenStub(), SqlDefinitionStub.class);
    PgBaseOperator pgBaseOperator = definitionStub == null ? null : ObjectUtils.tryCast(definitionStub.getElement(), PgBaseOperator.class);
    if (pgBaseOperator != null) {
      return pgBaseOperator.getResultType();
    }
    else {
      // Only direct children are scanned; the first procedure clause that holds a reference yields
      // the return type of the function it names.
      for (PsiElement e = getFirstChild(); e != null; e = e.getNextSibling()) {
        if (e instanceof SqlClause) {
          IElementType type = PsiUtilCore.getElementType(e.getFirstChild());
          if (type == PgTypes.PG_PROCEDURE) {
            SqlReferenceExpression ref = PsiTreeUtil.getChildOfType(e, SqlReferenceExpression.class);
            if (ref != null) {
              return SqlFunctionCallExpressionImpl.createFunctionReturnType(ref, ref);
            }
          }
        }
      }
    }

    // Reached when no procedure clause holds a reference.
    return DasTypeSystemBase.UNKNOWN;
  }

  @NotNull
  @Override
  public DasOperator.OperatorNotation getOperatorNotation() {
    SqlDefinitionStub<?> definitionStub = ObjectUtils.tryCast(getGreenStub(), SqlDefinitionStub.class);
    PgBaseOperator pgBaseOperator = definitionStub == null ? null : ObjectUtils.tryCast(definitionStub.getElement(), PgBaseOperator.class);
    if (pgBaseOperator != null) {
      return pgBaseOperator.getOperatorNotation();
    }

    List<DasType> types = getArgumentTypes();
    // Notation follows which operand types are known: both known gives INFIX, only the right gives
    // PREFIX, and an unknown right gives POSTFIX even if the left is unknown too. For example,
    // [UNKNOWN, int] yields PREFIX and [int, UNKNOWN] yields POSTFIX.
    if (types.size() >= 2 && types.get(1) != DasTypeSystemBase.UNKNOWN) {
      return types.get(0) == DasTypeSystemBase.UNKNOWN ? DasOperator.OperatorNotation.PREFIX : DasOperator.OperatorNotation.INFIX;
    }
    return DasOperator.OperatorNotation.POSTFIX;
  }

  @Override
  @NotNull
  public List<DasType> getArgumentTypes() {
    SqlDefinitionStub<?> definitionStub = ObjectUtils.tryCast(getGreenStub(), SqlDefinitionStub.class);
    PgBaseOperator pgBaseOperator = definitionStub == null ? null : ObjectUtils.tryCast(definitionStub.getElement(), PgBaseOperator.class);
    if (pgBaseOperator != null) {
      return Arrays.asList(pgBaseOperator.getLeftType(), pgBaseOperator.getRightType());
    }

    // A later clause of the same kind overwrites an earlier one, so the last LEFTARG or RIGHTARG
    // clause wins.
    DasType l = null, r = null;
    for (PsiElement e = getFirstChild(); e != null; e = e.getNextSibling()) {
      if (e instanceof SqlClause) {
        IElementType type = PsiUtilCore.getElementType(e.getFirstChild());
        if (type == PgTypes.PG_LEFTARG) l = findDasType(e);
        else if (type == PgTypes.PG_RIGHTARG) r = findDasType(e);
      }
    }

    // This path always returns exactly two entries, left then right, with UNKNOWN for a side that
    // has no clause or no type element.
    return Arrays.asList(ObjectUtils.notNull(l, DasTypeSystemBase.UNKNOWN), ObjectUtils.notNull(r, DasTypeSystemBase.UNKNOWN));
  }

  /**
   * Returns null when the clause has no direct type-element child, which getArgumentTypes turns
   * into UNKNOWN.
   */
  private static DasType findDasType(PsiElement e) {
    SqlTypeElement type = PsiTreeUtil.getChildOfType(e, SqlTypeElement.class);
    return type == null ? null : type.getDasType();
  }
}
