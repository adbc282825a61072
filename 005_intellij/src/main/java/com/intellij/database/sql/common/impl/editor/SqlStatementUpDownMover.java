/*
 * Moves whole SQL statements up or down in the editor. checkAvailable gets the first and last
 * statements under the selection or caret from getStatements, then asks getNextStatement for the
 * neighbouring statement in the move direction. When there is no neighbour on the same level, or
 * the neighbour holds a block, getNextStatement instead reports a target line inside that block or
 * just outside the enclosing statement. extendTillSeparator stretches each range over a trailing
 * statement separator, so the separator moves with its statement.
 */
package com.intellij.database.sql.common.impl.editor;

import com.intellij.codeInsight.editorActions.moveUpDown.LineRange;
import com.intellij.codeInsight.editorActions.moveUpDown.StatementUpDownMover;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlBlockStatement;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.TreeTraversal;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlStatementUpDownMover extends StatementUpDownMover {
  @Override
  public boolean checkAvailable(@NotNull Editor editor,
                                @NotNull PsiFile file,
                                @NotNull MoveInfo info,
                                boolean down) {
    // Past this check the method returns true even when the move is prohibited, so the action is
    // claimed for the SQL file.
    if (!(file instanceof SqlFile)) {
      return false;
    }
    Couple<SqlStatement> statements = getStatements(editor, file);
    if (statements == null) {
      return false;
    }

    Ref<Integer> insertion = Ref.create();
    // Down searches from the last selected statement and up from the first, so the neighbour
    // always lies outside the whole selection.
    SqlStatement next = getNextStatement(editor.getDocument(), file, down ? statements.second : statements.first, down, insertion);
    // Having neither a neighbour nor a target line means the statement already sits at the edge of
    // its file or block.
    if (next == null && insertion.isNull()) {
      info.prohibitMove();
      return true;
    }

    PsiElement end = extendTillSeparator(statements.second);
    info.toMove = new LineRange(statements.first, end);
    if (next != null) {
      PsiElement toEnd = extendTillSeparator(next);
      info.toMove2 = new LineRange(next, toEnd);
    }
    else {
      int line = insertion.get();
      // With no neighbour, the second range spans the lines between the moved statements and the
      // target line, with its bounds ordered by direction.
      info.toMove2 = down ? new LineRange(info.toMove.endLine, line) : new LineRange(line, info.toMove.startLine);
    }
    return true;
  }

  /**
   * Returns the adjacent statement on the same nesting level, or null. When it returns null it may
   * set insertion to a zero-based document line where the statement should go instead. It leaves
   * insertion unset when there is nowhere to go.
   */
  @Nullable
  private static SqlStatement getNextStatement(@NotNull Document document,
                                               @NotNull PsiFile file,
                                               @NotNull SqlStatement stmt,
                                               boolean down,
                                               Ref<Integer> insertion) {
    // find the container
    SqlStatement contStmt = PsiTreeUtil.getParentOfType(stmt, SqlStatement.class, true);
    // Nested statements are treated as leaves. For down, the traversal runs in reverse, so
    // takeWhile stops at stmt and last() yields the statement just after it. For up, the forward
    // walk yields the statement just before it.
    PsiElement container = ObjectUtils.notNull(contStmt, file);
    // find next statement on the same level
    SqlStatement next = (down ? SqlImplUtil.sqlRevTraverser(container) : SqlImplUtil.sqlTraverser(container))
      .expand(element -> element == container || !(element instanceof SqlStatement))
      .traverse(TreeTraversal.LEAVES_DFS)
      .filter(SqlStatement.class)
      .takeWhile(candidate -> candidate != stmt)
      .last();
    // Leaving the container: climb to the outermost statement still below a block statement. The
    // target is just past its separator when moving down, or its first line when moving up. If no
    // such statement is found, insertion stays unset.
    if (next == null) {
      // find last/first statement on the parent level
      SqlStatement childOfFileOrBlock = SqlImplUtil.sqlParents(contStmt)
        .filter(SqlStatement.class)
        .takeWhile(candidate -> candidate == contStmt || !(candidate instanceof SqlBlockStatement))
        .last();
      // insert before/after
      if (childOfFileOrBlock != null) {
        if (down) {
          insertion.set(document.getLineNumber(extendTillSeparator(childOfFileOrBlock).getTextRange().getEndOffset()) + 1);
        }
        else {
          insertion.set(document.getLineNumber(childOfFileOrBlock.getTextRange().getStartOffset()));
        }
      }
      return null;
    }
    // find target container, stop at block boundaries ignoring statements under block like those in IF
    SqlBlockStatement block = (down ? SqlImplUtil.sqlTraverser(next) : SqlImplUtil.sqlRevTraverser(next))
      .expand(element -> !(element instanceof SqlBlockStatement))
      .preOrderDfsTraversal()
      .filter(SqlBlockStatement.class)
      .first();
    // Expansion stops at block statements, so only a block at the neighbour's own depth is
    // entered, never a block nested inside it.
    if (block == null) {
      // not a block, return original statement
      return next;
    }
    // inject the first/last statement into block
    JBIterable<SqlStatement> statements = block.getBlockElements().filter(SqlStatement.class);
    // Moving down enters at the block's first statement line. Moving up enters on the line after
    // the last statement and its separator.
    SqlStatement border = down ? statements.first() : statements.last();
    if (border != null) {
      if (down) {
        insertion.set(document.getLineNumber(border.getTextRange().getStartOffset()));
      }
      else {
        insertion.set(document.getLineNumber(extendTillSeparator(border).getTextRange().getEndOffset()) + 1);
      }
      return null;
    }
    // for empty blocks move to the line of the END keyword
    PsiElement end = SqlImplUtil.getChildOfType(block, SqlCommonKeywords.SQL_END);
    if (end == null) {
      // if no END, return original statement
      return next;
    }
    // Pointing at the END line places the statement inside the empty block, just before END.
    insertion.set(document.getLineNumber(end.getTextRange().getStartOffset()));
    return null;
  }

  /**
   * Takes the innermost statement containing the selection (the caret counts as an empty
   * selection). It then collects, in document order and without entering nested statements, those
   * below it that strictly overlap the selection. If none overlap, both halves are that innermost
   * statement.
   */
  @Nullable
  private static Couple<SqlStatement> getStatements(@NotNull Editor editor, @NotNull PsiFile file) {
    TextRange sel = editor.getSelectionModel().hasSelection() ?
                    TextRange.create(editor.getSelectionModel().getSelectionStart(),
                                       editor.getSelectionModel().getSelectionEnd()) :
                    TextRange.from(editor.getCaretModel().getOffset(), 0);
    SqlStatement topMostStatement = (SqlStatement)
      SqlImplUtil.sqlTraverser(file).expandAndFilter(element -> element.getTextRange().contains(sel))
      .filter(Conditions.instanceOf(SqlStatement.class))
      .postOrderDfsTraversal().first();
    PsiElement topMost = ObjectUtils.notNull(topMostStatement, file);
    JBIterable<SqlStatement> statements =
      SqlImplUtil.sqlTraverser(topMost)
        .expand(element -> (element == topMost || !(element instanceof SqlStatement)) && element.getTextRange().intersectsStrict(sel))
        .filter(element -> element.getTextRange().intersectsStrict(sel))
        .traverse()
        .filter(SqlStatement.class);
    Iterator<SqlStatement> it = statements.iterator();
    if (!it.hasNext()) {
      return topMostStatement == null ? null : Couple.of(topMostStatement, topMostStatement);
    }
    SqlStatement first = it.next();
    SqlStatement last = first;
    while (it.hasNext()) {
      last = it.next();
    }
    return Couple.of(first, last);
  }

  /**
   * Skips whitespace and comments after stmt. If the next sibling is one of the dialect's
   * separators it returns that sibling, otherwise stmt. For example, "SELECT 1 ;" yields the ";"
   * token.
   */
  private static @NotNull PsiElement extendTillSeparator(@NotNull SqlStatement stmt) {
    TokenSet sep = SqlImplUtil.getSqlDialectSafe(stmt).getStatementSeparators();
    for (PsiElement tmp = stmt.getNextSibling(); tmp != null; tmp = tmp.getNextSibling()) {
      if (tmp instanceof PsiWhiteSpace || tmp instanceof PsiComment) {
        continue; // look further
      }
      return sep.contains(PsiUtilCore.getElementType(tmp)) ? tmp : stmt;
    }
    return stmt;
  }
}
