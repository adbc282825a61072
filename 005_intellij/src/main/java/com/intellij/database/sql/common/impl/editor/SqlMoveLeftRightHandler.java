/*
 * Lists the items the move-element-left/right action may swap inside SQL list-like containers.
 * getMovableSubElements receives a candidate container and returns its items. These are the
 * expressions of an expression list, select clause or VALUES expression, the parameters of a
 * parameter list, the references of a reference list, the definitions of a table element list, or
 * column alias definitions. Any other element yields an empty array, so nothing is movable there.
 */
package com.intellij.database.sql.common.impl.editor;

import com.intellij.codeInsight.editorActions.moveLeftRight.MoveElementLeftRightHandler;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlParameterList;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public final class SqlMoveLeftRightHandler extends MoveElementLeftRightHandler {
  @Override
  public PsiElement @NotNull [] getMovableSubElements(@NotNull PsiElement element) {
    if (element instanceof SqlExpressionList) {
      return PsiUtilCore.toPsiElementArray(((SqlExpressionList)element).getExpressionList());
    }
    if (element instanceof SqlSelectClause) {
      return PsiUtilCore.toPsiElementArray(((SqlSelectClause)element).getExpressions());
    }
    if (element instanceof SqlParameterList) {
      return PsiUtilCore.toPsiElementArray(((SqlParameterList)element).getParameters());
    }
    if (element instanceof SqlValuesExpression) {
      return PsiUtilCore.toPsiElementArray(((SqlValuesExpression)element).getExpressions().toList());
    }
    if (element instanceof SqlReferenceList) {
      return PsiUtilCore.toPsiElementArray(((SqlReferenceList)element).getReferenceList());
    }

    // These last two containers have no dedicated PSI interface here, so they are recognized by
    // their composite element type.
    IElementType elementType = SqlImplUtil.getElementType(element);
    if (elementType == SqlCompositeElementTypes.SQL_TABLE_ELEMENT_LIST) {
      // Only SqlDefinition children are kept, so non-definition children of the table element
      // list, such as separators, are never offered for moving.
      return PsiUtilCore.toPsiElementArray(SqlImplUtil.sqlChildren(element).filter(SqlDefinition.class).toList()
      );
    }

    if (elementType == SqlCompositeElementTypes.SQL_COLUMN_ALIAS_LIST) {
      // getChildrenOfType returns null when no alias definitions exist, so chooseNotNull
      // substitutes the empty array to honour the NotNull result.
      return ObjectUtils.chooseNotNull(PsiTreeUtil.getChildrenOfType(element, SqlColumnAliasDefinition.class), PsiElement.EMPTY_ARRAY);
    }

    return PsiElement.EMPTY_ARRAY;
  }
}
