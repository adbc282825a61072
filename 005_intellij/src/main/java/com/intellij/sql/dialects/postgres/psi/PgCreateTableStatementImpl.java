/*
 * Computes the column list of a Postgres CREATE TABLE statement, which can draw columns from LIKE,
 * INHERITS, PARTITION OF and OF type clauses as well as from its own declarations.
 * getAdditionalColumns merges the clause columns into one list. calcColumns then reconciles the
 * declared columns with the inherited ones and puts any query columns in front. When the statement
 * has no element list of its own, the one nested inside a PARTITION OF clause is used. The
 * temporary flag is read from the green stub when one is available.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.database.symbols.PsiColumnWithSymbol;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.postgres.PgElementTypes;
import com.intellij.sql.dialects.postgres.psi.stubs.PgTableStub;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlCreateTableLikeStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlTableElementListImpl;
import com.intellij.sql.psi.stubs.SqlTableStub;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public class PgCreateTableStatementImpl extends SqlCreateTableLikeStatementImpl {
  /**
   * These four clause types are what getInheritanceMethods reports as column sources for this
   * statement.
   */
  private static final IElementType[] INHERITANCE_METHODS =
    {SqlCompositeElementTypes.SQL_LIKE_TABLE_CLAUSE, PgElementTypes.All.PG_INHERITS_TABLE_CLAUSE,
      PgElementTypes.All.PG_TABLE_PARTITION_OF_CLAUSE, PgElementTypes.Misc.PG_TABLE_OF_TYPE_CLAUSE};

  public PgCreateTableStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreateTableStatementImpl(SqlTableStub stub) {
    super(stub);
  }

  /**
   * inherited holds the INHERITS, PARTITION OF and OF type columns flattened into one list. res
   * starts from the merged additional columns, and the declared columns, processed against
   * inherited, are appended to it. For example, with LIKE t1 and INHERITS t2, the result is any
   * query columns, then t1's columns with t2's merged in, then the processed declared columns.
   */
  @NotNull
  @Override
  protected @Unmodifiable List<PsiColumnWithSymbol> calcColumns() {
    boolean sensitive = isColumnsCaseSensitive();
    final List<PsiColumnWithSymbol> inherited = ContainerUtil.flatten(getAdditionalColumnsLists());
    final List<PsiColumnWithSymbol> res = getAdditionalColumns();
    res.addAll(SqlImplUtil.processColumnList(getDeclaredColumns(), inherited, sensitive, SqlImplUtil::hasSameTypes, true));
    List list = ContainerUtil.concat(getQueryColumns(), res);
    return list;
  }

  /**
   * A PARTITION OF clause carries its own column and constraint list nested inside it. This
   * fallback lets that list serve as the statement's element list; the result is null when neither
   * list exists.
   */
  @Override
  protected SqlTableElementListImpl getElementList() {
    SqlTableElementListImpl elementList = super.getElementList();
    if (elementList == null) {
      PsiElement partitionOf = findChildByType(PgElementTypes.All.PG_TABLE_PARTITION_OF_CLAUSE);
      elementList = partitionOf == null ? null : PsiTreeUtil.getChildOfType(partitionOf, SqlTableElementListImpl.class);
    }
    return elementList;
  }

  /**
   * The LIKE columns are the base, and the INHERITS, PARTITION OF and OF type lists are merged
   * into them in that order, using the table's case sensitivity and a type comparison.
   * getAdditionalColumnsLists runs here and again in calcColumns, so each clause's columns are
   * collected twice per calcColumns call.
   */
  @Override
  public @NotNull List<PsiColumnWithSymbol> getAdditionalColumns() {
    final List<PsiColumnWithSymbol>[] additional = getAdditionalColumnsLists();

    List<PsiColumnWithSymbol> res = getAdditionalColumnsImpl(SqlCompositeElementTypes.SQL_LIKE_TABLE_CLAUSE);

    for (List<PsiColumnWithSymbol> columns : additional) {
      SqlImplUtil.mergeColumnListInto(res, columns, isColumnsCaseSensitive(), SqlImplUtil::hasSameTypes);
    }
    return res;
  }

  @Override
  public Object @NotNull [] getInheritanceMethods() {
    return INHERITANCE_METHODS;
  }

  /**
   * Columns from the clause chosen by getInheritanceElementType (INHERITS by default) are merged
   * with a type comparison; every other clause type is left to the parent class.
   */
  @Override
  protected void mergeInheritedColumns(@NotNull IElementType elementType,
                                       List<PsiColumnWithSymbol> into,
                                       List<PsiColumnWithSymbol> from,
                                       boolean sensitive) {
    if (elementType == getInheritanceElementType()) {
      SqlImplUtil.mergeColumnListInto(into, from, sensitive, SqlImplUtil::hasSameTypes);
      return;
    }

    super.mergeInheritedColumns(elementType, into, from, sensitive);
  }

  @NotNull
  protected SqlCompositeElementType getInheritanceElementType() {
    return PgElementTypes.All.PG_INHERITS_TABLE_CLAUSE;
  }

  /**
   * The three lists are always in this fixed order, INHERITS, PARTITION OF, OF type, and
   * getAdditionalColumns merges them in that sequence.
   */
  protected List<PsiColumnWithSymbol> @NotNull [] getAdditionalColumnsLists() {
    List<PsiColumnWithSymbol>[] res = ContainerUtil.ar(
      getAdditionalColumnsImpl(PgElementTypes.All.PG_INHERITS_TABLE_CLAUSE),
      getAdditionalColumnsImpl(PgElementTypes.All.PG_TABLE_PARTITION_OF_CLAUSE),
      getAdditionalColumnsImpl(PgElementTypes.Misc.PG_TABLE_OF_TYPE_CLAUSE)
    );
    return res;
  }

  /**
   * The green stub answers without loading the AST; when there is none, the tree-based check in
   * the parent class is used.
   */
  @Override
  public boolean isTemporary() {
    PgTableStub stub = (PgTableStub)getGreenStub();
    if (stub != null) return stub.isTemporary();
    return super.isTemporary();
  }
}
