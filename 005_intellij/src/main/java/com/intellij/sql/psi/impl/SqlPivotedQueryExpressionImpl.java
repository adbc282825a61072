/*
 * Computes the result table type of a pivot expression and offers its source columns during name
 * resolution. The first child expression is the pivoted source, whose type must be a table type.
 * The first child clause holds the aggregated values, the next clause holds the FOR columns, and
 * the last clause holds the IN list. The result is the source's columns minus every column
 * referenced in the value and FOR clauses, with generated pivot columns appended after them. Each
 * generated column is either an explicit definition from the IN list or a synthesized definition
 * built from one IN item and one value expression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.types.DasType;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlPivotedQueryExpressionImpl extends SqlExpressionImpl implements SqlExpression {
  public SqlPivotedQueryExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @NotNull
  @Override
  protected DasType computeDasType() {
    SqlClause columnsClause = getColumnsClause();
    SqlClause forClause = PsiTreeUtil.getNextSiblingOfType(columnsClause, SqlClause.class);
    SqlClause inClause = getInClause();
    // Without both a FOR clause and an IN clause no pivot columns can be derived, so the source's
    // table type is returned unchanged.
    if (forClause == null || inClause == null) return getPivotedExpressionType();
    SqlTableType pivotedType = getPivotedType(columnsClause, forClause, inClause);
    // Aliasing the remaining columns with this expression as the owner makes them belong to the
    // pivot result rather than to the source table; the generated columns are then appended after
    // them.
    SqlTableType restType = getRestType(columnsClause, forClause, inClause).alias(null, this, Collections.emptyList());
    return restType.add(pivotedType);
  }

  @NotNull
  protected SqlTableType getPivotedType(@NotNull SqlClause columnsClause, @NotNull SqlClause forClause, @NotNull SqlClause inClause) {
    List<SqlExpression> values = PsiTreeUtil.getChildrenOfTypeAsList(columnsClause, SqlExpression.class);
    List<SqlExpression> columns = PsiTreeUtil.getChildrenOfTypeAsList(inClause, SqlExpression.class);
    // With no value expressions an IN item yields no generated columns, so an empty table is
    // returned.
    if (values.isEmpty()) return SqlTableTypeBase.EMPTY_TABLE;
    // Each plain IN item can add one column per value, so the product is the most this list can
    // hold when the IN list has only plain items.
    List<DasTypedObject> result = new ArrayList<>(values.size() * columns.size());
    // IN items are walked in source order, so the generated columns keep the order of the IN list.
    // For values s and c and IN items q1 and q2, the order is q1_s, q1_c, q2_s, q2_c.
    for (PsiElement element : SqlImplUtil.sqlChildren(inClause)) {
      if (element instanceof SqlPivotColumnDefinition) {
        result.add((SqlPivotColumnDefinition)element);
      }
      else if (element instanceof SqlExpression) {
        SqlExpression expression = (SqlExpression)element;
        for (SqlExpression value : values) {
          result.add(createFakeColumnDefinition(this, value, expression));
        }
      }
    }
    // An IN clause with no expressions or definitions also yields an empty table.
    if (result.isEmpty()) return SqlTableTypeBase.EMPTY_TABLE;
    return new TableBasedSqlTableTypeImpl<>(result, this);
  }

  @NotNull
  protected SqlTableType getRestType(@NotNull SqlClause columnsClause, @NotNull SqlClause forClause, @NotNull SqlClause inClause) {
    return getRestTypeImpl(columnsClause, forClause);
  }

  @NotNull
  protected SqlTableType getRestTypeImpl(SqlClause... clauses) {
    SqlTableType pivotedType = getPivotedExpressionType();
    // Returning the same empty-table instance lets callers compare it by identity.
    if (pivotedType == SqlTableTypeBase.EMPTY_TABLE) return pivotedType;
    // columns referenced in the given clauses are removed from the pivoted table
    Set<PsiElement> toSubtract = new LinkedHashSet<>();
    // Only column references count; asterisk references and references to other kinds of object
    // are skipped. Every resolve target is collected, and the set drops duplicates while keeping
    // their first-seen order.
    for (SqlReferenceExpression ref : SyntaxTraverser.psiTraverser().withRoots(JBIterable.of(clauses)).filter(SqlReferenceExpression.class)) {
      if (SqlImplUtil.isAsteriskRef(ref)) continue;
      if (ref.getReferenceElementType().getTargetKind() != ObjectKind.COLUMN) continue;
      for (ResolveResult result : ref.multiResolve(false)) {
        ContainerUtil.addIfNotNull(toSubtract, result.getElement());
      }
    }
    // Each resolved column is removed in turn. For a source with columns id, q, s and FOR q with
    // SUM(s), only id remains.
    for (PsiElement element : toSubtract) {
      pivotedType = pivotedType.subtract(element);
    }
    return pivotedType;
  }

  @NotNull
  private SqlTableType getPivotedExpressionType() {
    SqlExpression expression = getPivotedExpression();
    if (expression == null) return SqlTableTypeBase.EMPTY_TABLE;
    DasType type = expression.getDasType();
    return type instanceof SqlTableType ? (SqlTableType)type : SqlTableTypeBase.EMPTY_TABLE;
  }

  @Nullable
  protected SqlClause getColumnsClause() {
    return PsiTreeUtil.getChildOfType(this, SqlClause.class);
  }

  @Nullable
  protected SqlClause getInClause() {
    PsiElement child = getLastChild();
    // Falls back to the nearest preceding clause when the last child is something else, such as a
    // trailing alias.
    return child instanceof SqlClause ? (SqlClause)child : PsiTreeUtil.getPrevSiblingOfType(child, SqlClause.class);
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    SqlExpression expression = getPivotedExpression();
    // Delegates straight to the parent's processing when the request comes from outside this
    // expression or from inside the pivoted source, or when there is no source. Otherwise the
    // source's columns are offered first, and false is returned only if the processor asks to
    // stop.
    if (lastParent != null && (lastParent.getContext() != this || PsiTreeUtil.isContextAncestor(expression, place, false)) ||
        expression == null || SqlImplUtil.processDeclarationsInType(expression, processor, state, place)) {
      return super.processDeclarations(processor, state, lastParent, place);
    }
    return false;
  }

  @Nullable
  private SqlExpression getPivotedExpression() {
    return PsiTreeUtil.getChildOfType(this, SqlExpression.class);
  }

  @Nullable
  protected String getSimpleFakeColumnName(@NotNull SqlExpression column) {
    // The IN item's own name becomes the base of the generated column name; subclasses can derive
    // it differently.
    return column.getName();
  }

  @NotNull
  protected String getFullFakeColumnName(@NotNull String columnName, @Nullable String valueName) {
    // Joins the IN item name and the value name with an underscore, so q1 and s give q1_s, and a
    // missing value name leaves just q1.
    if (valueName != null) return columnName + "_" + valueName;
    return columnName;
  }

  /**
   * A synthesized column of the pivot result that remembers both the value expression and the IN
   * item it came from.
   */
  private static class MyFakeDefinition extends SqlFileImpl.FakeDefinition implements SqlTypedDefinition {
    private final boolean myQuoted;
    private final SqlExpression myValue;
    private final SqlExpression myColumn;

    MyFakeDefinition(@NotNull PsiElement parent,
                     @Nullable String name,
                     boolean quoted,
                     @NotNull SqlExpression value,
                     @NotNull SqlExpression column) {
      // A null name is replaced with a non-null string, because the base definition is built with
      // one.
      super(parent, StringUtil.notNullize(name));
      myQuoted = quoted;
      myValue = value;
      myColumn = column;
    }

    @NotNull
    @Override
    public Dbms getDbms() {
      return super.getDbms();
    }

    @Override
    public boolean isNameQuoted() {
      return myQuoted;
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
      // Navigating to the column jumps to the IN item that produced it.
      return myColumn;
    }

    @Nullable
    @Override
    public SqlTypeElement getTypeElement() {
      return null;
    }

    @NotNull
    @Override
    public DasType getDasType() {
      // The column takes its type from the aggregated value expression, not from the IN item.
      return myValue.getDasType();
    }

    @Override
    public boolean isNotNull() {
      return false;
    }

    @Nullable
    @Override
    public String getDefault() {
      return null;
    }
  }

  private MyFakeDefinition createFakeColumnDefinition(@NotNull PsiElement parent,
                                                      @NotNull SqlExpression value,
                                                      @NotNull SqlExpression column) {
    boolean columnQuoted = DbSqlUtilCore.isQuoted(ObjectUtils.tryCast(column, DasObject.class));
    boolean valueQuoted = DbSqlUtilCore.isQuoted(ObjectUtils.tryCast(value, DasObject.class));
    String cName = getSimpleFakeColumnName(column);
    // Only a value expression that is a DasObject contributes a name; a plain aggregate call
    // leaves vName null.
    String vName = value instanceof DasObject ? value.getName() : null;
    // Casing matters only when exactly one of the two parts is quoted. If the dialect keeps quoted
    // names exactly as written, the unquoted part is folded to the dialect's plain case so that
    // both parts match.
    if (valueQuoted != columnQuoted) {
      SqlLanguageDialectEx language = SqlImplUtil.getSqlDialectSafe(parent);
      Casing casing = language.getCasing(ObjectKind.COLUMN, null);
      if (casing.quoted == Case.EXACT) {
        if (!columnQuoted) cName = casing.plain.apply(cName);
        if (!valueQuoted) vName = casing.plain.apply(vName);
      }
    }
    String name = cName == null ? cName : getFullFakeColumnName(cName, vName);
    // The whole name counts as quoted if either part was quoted.
    boolean quoted = columnQuoted || valueQuoted;
    return new MyFakeDefinition(parent, name, quoted, value, column);
  }
}
