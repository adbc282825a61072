/*
 * Works out the SQL type, visibility scope and name resolution for an aliased expression such as
 * `expr AS name` or `expr AS name(c1, c2)`. getDasType caches computeDasType, which derives the
 * type from the wrapped expression and then renames its columns by the alias list.
 * getDefinitionScope decides how far the alias is visible, and getUseScope turns that into a
 * search scope. processDeclarations exposes either the aliased reference's qualifier or the
 * columns of the computed type to name lookup.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.icons.AllIcons;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlInsertDmlInstruction;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSetOperatorExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.symbols.DasSymbolUtil;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAsExpressionImpl extends SqlDefinitionImpl implements SqlAsExpression, SqlLocalDefinition {
  public SqlAsExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @NotNull
  @Override
  public DasType getDasType() {
    // The computed type is cached through SqlImplUtil, so computeDasType should not be expected to
    // run on every call.
    return SqlImplUtil.getCacheableDasType(this, this::computeDasType);
  }

  @NotNull
  protected DasType computeDasType() {
    SqlExpression expression = getExpression();
    // With no wrapped expression, for example while the text is still being typed, there is
    // nothing to derive a type from.
    if (expression == null) return DasTypeSystemBase.UNKNOWN;

    List<SqlDefinition> aliases = getColumnAliasList();
    PsiElement parent = getParent();

    DasType type;
    // `INSERT ... VALUES (...) AS v` with no column aliases takes its row type from the INSERT
    // column list, not from the VALUES expression; without a column list the type stays unknown.
    if (aliases.isEmpty() && expression instanceof SqlValuesExpression && parent instanceof SqlInsertDmlInstruction) {
      SqlTableColumnsList columnsList = ((SqlInsertDmlInstruction)parent).getColumnsList();
      if (columnsList == null) return DasTypeSystemBase.UNKNOWN;
      type = columnsList.getDasType();
    }
    else {
      type = expression.getDasType();
    }

    if (aliases.isEmpty()) {
      // A parenthesized expression forced to act as a table keeps its type exactly as computed,
      // with no unwrapping or renaming.
      if (expression instanceof SqlParenthesizedExpression && ((SqlParenthesizedExpression)expression).isForcedTable()) {
        return type;
      }

      if (type instanceof SqlTableType) {
        if (parent instanceof SqlSelectClause) {
          SqlTableType tableType = (SqlTableType)type;
          // For `SELECT (SELECT a FROM t) AS x`, the subquery's table type has one column, so the
          // alias gets that column's scalar type; a table type with two or more columns is
          // returned unchanged.
          return tableType.getColumnCount() == 1 ? tableType.getColumnDasType(0) : type;
        }
        else {
          // Outside a select list, a table-typed expression is still re-labelled under this alias
          // name, passing the empty alias list.
          return ((SqlTableType)type).aliasByDefs(getName(), this, aliases);
        }
      }

      return type;
    }

    // With explicit column aliases the type must be a table, so a scalar type is wrapped into one
    // before its columns are renamed.
    SqlTableType tableType = SqlTableTypeBase.ensureTableType(type, expression, this);
    if (SqlImplUtil.getSqlDialectSafe(this).getDbms().isPostgres()) {
      // Only on PostgreSQL is the alias list expanded to the table's column count before renaming.
      aliases = SqlTableTypeBase.expand(aliases, tableType.getColumnCount());
    }
    return tableType.aliasByDefs(getName(), this, aliases);
  }

  @Nullable
  @Override
  public PsiElement getDefinitionScope() {
    // Declared variables, PostgreSQL trigger REFERENCING aliases, and select-list aliases inside
    // CREATE TABLE or SELECT INTO stay visible in the outermost enclosing block; any other alias
    // is limited to its nearest enclosing statement.
    PsiElement context = getContext();
    if (context instanceof SqlDeclareStatement) return getTopmostBlockStatement();
    if (SqlCompositeElementTypes.SQL_REFERENCING_CLAUSE == PsiUtilCore.getElementType(context) &&
        SqlImplUtil.getSqlDialectSafe(this).getDbms().isPostgres()) return getTopmostBlockStatement();
    if (context instanceof SqlSelectClause && areAnyContextEnlargersUpwards(context)) return getTopmostBlockStatement();
    return PsiTreeUtil.getContextOfType(this, SqlStatement.class, true);
  }

  /**
   * Walks up the context chain, passing through select clauses, set operators and joins. It
   * returns true when it reaches a CREATE TABLE or a query whose select clause is followed by an
   * INTO-new-table clause. It stops with false at any other statement, function call or binary
   * expression.
   */
  private static boolean areAnyContextEnlargersUpwards(@NotNull PsiElement element) {
    PsiElement tmp = element;
    while (tmp != null) {
      if (tmp instanceof SqlSelectClause ||
          tmp instanceof SqlSetOperatorExpression ||
          tmp instanceof SqlJoinExpression) {
        tmp = tmp.getContext();
        continue;
      }

      if (tmp instanceof SqlQueryExpression) {
        if (PsiTreeUtil
              .getNextSiblingOfType(((SqlQueryExpression)tmp).getSelectClause(), SqlSelectIntoNewTableClauseImpl.class) !=
            null) {
          return true;
        }
      }

      if (tmp instanceof SqlCreateTableStatement) return true;
      if (tmp instanceof SqlStatement || tmp instanceof SqlFunctionCallExpression || tmp instanceof SqlBinaryExpression) {
        return false;
      }
      tmp = tmp.getContext();
    }
    return false;
  }

  @NotNull
  public SearchScope getUseScope() {
    PsiElement scope = getDefinitionScope();
    // A null definition scope, such as no enclosing statement or block, widens the search to the
    // whole file.
    return new LocalSearchScope(scope != null ? scope : getContainingFile());
  }

  protected SqlBlockStatementImpl getTopmostBlockStatement() {
    // Keeps replacing the answer with the next enclosing block, so nested blocks resolve to the
    // outermost one; null when there is no block.
    SqlBlockStatementImpl answer = PsiTreeUtil.getContextOfType(this, SqlBlockStatementImpl.class);
    for (SqlBlockStatementImpl next = answer;
         next != null;
         next = PsiTreeUtil.getContextOfType(next, SqlBlockStatementImpl.class)) {
      answer = next;
    }

    return answer;
  }

  @NotNull
  @Override
  public List<SqlDefinition> getColumnAliasList() {
    // An alias without a parenthesized column list yields an empty list, which computeDasType and
    // processDeclarations treat as no renaming.
    SqlColumnAliasListImpl wrapper = findChildByClass(SqlColumnAliasListImpl.class);
    return wrapper != null ? wrapper.getColumnAliasList() : Collections.emptyList();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlAsExpression(this);
  }

  @Nullable
  @Override
  public SqlIdentifier getNameElement() {
    return findChildByClass(SqlIdentifier.class);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return SqlDbElementType.LOCAL_ALIAS;
  }

  @Nullable
  @Override
  public PsiReference getReference() {
    return SqlImplUtil.getReference(this, getNameElement());
  }

  @Nullable
  @Override
  public SqlExpression getExpression() {
    return PsiTreeUtil.getChildOfType(this, SqlExpression.class);
  }

  @Override
  public Icon getIcon() {
    return AllIcons.Nodes.Variable;
  }

  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // isChild is true only when the lookup place lies strictly inside this alias element.
    boolean isChild = PsiTreeUtil.isContextAncestor(this, place, true);
    if (isChild) {
      // A name in the reference list that ends this element resolves only to its own symbol and
      // stops the lookup there; a null symbol lets the search continue.
      if (place.getParent() instanceof SqlReferenceList && getLastChild() == place.getParent()) {
        DasSymbol symbol = DasSymbolUtil.getSymbolByPsi(place);
        return symbol == null || processor.execute(symbol, state);
      }
      if (getNode().getElementType() == SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION) {
        // A named query definition offers itself to lookups made from inside it, so the query's
        // name is visible there; stops early if the processor is satisfied.
        if (!processor.execute(this, state)) return false;
      }
    }

    SqlReferenceExpression asExpression = ObjectUtils.tryCast(getExpression(), SqlReferenceExpression.class);
    // When the aliased expression is a bare reference without column aliases, lookups from outside
    // that reference go through the reference's qualifier.
    if (asExpression != null && getColumnAliasList().isEmpty() && !PsiTreeUtil.isContextAncestor(asExpression, place, false)) {
      // The qualifier is skipped when the lookup arrived from the reference itself.
      if (asExpression != lastParent && !SqlImplUtil.processQualifier(asExpression, processor, state, place)) return false;
    }
    else if (!isChild) {
      // Lookups from outside see the columns of this alias's computed type, for example `x.col`
      // after `(...) AS x`.
      if (!SqlImplUtil.processDeclarationsInType(this, processor, state, place)) return false;
    }
    return true;
  }

  @Override
  public short getPosition() {
    // The cached position is recomputed whenever the SQL parent element changes.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(
      SqlImplUtil.calcPosition(this), SqlImplUtil.sqlParent(this)
    ));
  }
}
