/*
 * Gives the try/catch statement its block-statement view. Its elements are filtered from its SQL
 * children, and the catch clause is found among those children by its element type. It reports no
 * exception clause of the shared kind, and its labels are its direct label children. Visitors see
 * it as a plain block.
 */
package com.intellij.sql.dialects.mssql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.dialects.mssql.MsElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExceptionClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlLabelDefinitionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * BEGIN TRY ... END TRY BEGIN CATCH ... END CATCH: its try block's statements, then its catch clause.
 */
public class MssqlTryCatchStatementImpl extends SqlStatementImpl implements MssqlTryCatchStatement {
  public MssqlTryCatchStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @NotNull JBIterable<PsiElement> getBlockElements() {
    // Definitions and statements are kept, and the catch clause is kept by its element type; every
    // other child, such as a keyword, is left out.
    return SqlImplUtil.sqlChildren(this).filter(e -> e instanceof SqlDefinition || e instanceof SqlStatement ||
                                                      PsiUtilCore.getElementType(e) == MsElementTypes.Misc.MSSQL_CATCH_CLAUSE);
  }

  @Override
  public @Nullable SqlElement getCatchBlock() {
    // The first child of the catch clause's type, or null when none is parsed yet; the cast takes
    // that child to be an SqlElement.
    return (SqlElement)SqlImplUtil.sqlChildren(this).find(e -> PsiUtilCore.getElementType(e) == MsElementTypes.Misc.MSSQL_CATCH_CLAUSE);
  }

  @Override
  public @Nullable SqlExceptionClause getExceptionClause() {
    return null;
  }

  @Override
  public @NotNull List<SqlLabelDefinitionImpl> getLabels() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlLabelDefinitionImpl.class);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Dispatches to the block-statement visit, so visitors handle it like any other block.
    visitor.visitSqlBlockStatement(this);
  }
}
