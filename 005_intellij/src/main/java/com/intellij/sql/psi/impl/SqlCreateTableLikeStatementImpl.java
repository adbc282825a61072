/*
 * Implements CREATE TABLE statements whose LIKE clauses copy the columns of other tables.
 * getAncestors collects the referenced tables from the stub or, without one, from LIKE clauses in
 * the table element list and directly under the statement. getAdditionalColumnsImpl resolves each
 * reference and gathers its columns through the overridable mergeInheritedColumns hook.
 * calcColumns then combines the declared, inherited and query columns into the final column list.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.PsiObject;
import com.intellij.database.symbols.PsiColumnWithSymbol;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlInheritedTableDefinition;
import com.intellij.sql.psi.SqlLikeTableClause;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.stubs.SqlTableStub;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public class SqlCreateTableLikeStatementImpl extends SqlCreateTableStatementImpl implements SqlInheritedTableDefinition {
  /**
   * A key's index in this array selects the ancestor list stored in the stub, so the order of
   * entries must match what the stub holds.
   */
  private static final IElementType[] INHERITANCE_METHODS = new IElementType[]{
    SqlCompositeElementTypes.SQL_LIKE_TABLE_CLAUSE
  };

  public SqlCreateTableLikeStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateTableLikeStatementImpl(SqlTableStub stub) {
    super(stub);
  }

  @NotNull
  public List<PsiColumnWithSymbol> getAdditionalColumnsImpl(@NotNull IElementType elementType) {
    boolean caseSensitive = isColumnsCaseSensitive();
    List<SqlReferenceExpression> refs = getAncestors(elementType);
    List<PsiColumnWithSymbol> res = new ArrayList<>();
    // With no LIKE references the fresh empty list is returned without computing anything else.
    if (refs.isEmpty()) return res;
    for (SqlReferenceExpression ref : refs) {
      PsiElement element = ref.resolve();
      // References that do not resolve, or that resolve to something other than a model object,
      // add no columns and are skipped silently.
      if (!(element instanceof PsiObject)) {
        continue;
      }
      List<PsiColumnWithSymbol> tableColumns = extractColumns((PsiObject)element);
      mergeInheritedColumns(elementType, res, tableColumns, caseSensitive);
    }
    return res;
  }

  @NotNull
  @Override
  protected List<PsiColumnWithSymbol> getAdditionalColumns() {
    return getAdditionalColumnsImpl(SqlCompositeElementTypes.SQL_LIKE_TABLE_CLAUSE);
  }

  protected void mergeInheritedColumns(@NotNull IElementType elementType, List<PsiColumnWithSymbol> res, List<PsiColumnWithSymbol> tableColumns,
                                       boolean caseSensitive) {
    // The base behaviour appends every inherited column, including duplicates; overrides can use
    // elementType and caseSensitive to filter or merge by name.
    res.addAll(tableColumns);
  }

  @NotNull
  @Override
  public List<SqlReferenceExpression> getAncestors(@NotNull Object methodKey) {
    SqlTableStub stub = getStub();
    if (stub != null) {
      // ArrayUtil.indexOf maps the key to its position among the inheritance methods. With the
      // single entry here, SQL_LIKE_TABLE_CLAUSE gives index 0 and an unknown key gives -1.
      return stub.getAncestorRefs(ArrayUtil.indexOf(getInheritanceMethods(), methodKey));
    }
    List<SqlReferenceExpression> refs = new ArrayList<>();
    // References from clauses in the element list come before those placed directly on the
    // statement, which fixes the order of the result.
    addRefs(methodKey, refs, findChildByType(SqlCompositeElementTypes.SQL_TABLE_ELEMENT_LIST));
    addRefs(methodKey, refs, this);
    return refs;
  }

  protected void addRefs(@NotNull Object methodKey, List<SqlReferenceExpression> refs, PsiElement clause) {
    if (clause == null) return;

    for (PsiElement c = clause.getFirstChild(); c != null; c = c.getNextSibling()) {
      // Only direct children are scanned, and the clause's element type must equal the key
      // exactly.
      if (c instanceof SqlLikeTableClause && c.getNode().getElementType() == methodKey) {
        refs.addAll(((SqlLikeTableClause)c).getTableReferences());
      }
    }
  }

  @NotNull
  @Override
  protected @Unmodifiable List<PsiColumnWithSymbol> calcColumns() {
    boolean caseSensitive = isColumnsCaseSensitive();
    List<PsiColumnWithSymbol> fromQuery = getQueryColumns();
    // Declared columns come first, followed by inherited ones.
    List<PsiColumnWithSymbol> columns = ContainerUtil.concat(getDeclaredColumns(), getAdditionalColumns());
    // Each list is filtered by processColumnList against the other, with the last flag differing
    // between the two calls, before the lists are concatenated with the query columns last.
    fromQuery = SqlImplUtil.processColumnList(fromQuery, columns, caseSensitive, null, false);
    columns = SqlImplUtil.processColumnList(columns, fromQuery, caseSensitive, null, true);
    return ContainerUtil.concat(columns, fromQuery);
  }

  @Override
  public Object @NotNull [] getInheritanceMethods() {
    return INHERITANCE_METHODS;
  }
}
