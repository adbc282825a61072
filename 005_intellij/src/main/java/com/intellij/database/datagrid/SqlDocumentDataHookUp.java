/*
 * Turns a document's text into an editable grid by parsing it as SQL in the configured dialect and
 * collecting its INSERT statements as nested blocks: plain statements, Oracle INSERT ALL
 * statements with their INTO clauses, and parenthesized VALUES tuples, each with its text range
 * and following separator. The first statement that yields an InsertTarget fixes it, and later
 * statements are kept only if their table and column text match it. SqlInsertsMarkup derives grid
 * columns and rows from those ranges. It turns each grid edit into deletions, insertions or
 * replacements on an UpdateSession, walking the blocks in document order with
 * RecursiveBlockVisitor subclasses that keep their own row and tuple counters.
 */
package com.intellij.database.datagrid;

import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.RowMutation;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.util.Functions;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.annotations.VisibleForTesting;

@ApiStatus.Internal
public final class SqlDocumentDataHookUp extends DocumentDataHookUp {
  /**
   * Separator between VALUES tuples and between values; it also builds the ", " joiner for
   * generated text.
   */
  private static final String COMMA = ",";
  /**
   * Statement terminator, looked for after each INSERT statement and added when a new statement is
   * appended after one that lacks it.
   */
  private static final String SEMICOLON = ";";

  /**
   * Dialect used to parse the document text; it also decides whether Oracle INSERT ALL handling
   * applies.
   */
  private final SqlLanguageDialect myDialect;

  public SqlDocumentDataHookUp(@NotNull Project project,
                               @NotNull SqlLanguageDialect dialect,
                               @NotNull Document document,
                               @Nullable TextRange initialRange) {
    super(project, document, initialRange);
    myDialect = dialect;
  }

  @Override
  protected @Nullable SqlInsertsMarkup buildMarkup(@NotNull CharSequence text, @Nullable GridRequestSource source) {
    // The request source is ignored; the markup depends only on the text, the project and the
    // dialect.
    return buildMarkup(getProject(), text, myDialect);
  }

  @VisibleForTesting
  public static @Nullable SqlInsertsMarkup buildMarkup(@NotNull Project project,
                                                       @NotNull CharSequence text,
                                                       @NotNull SqlLanguageDialect dialect) {
    // The read-only PSI file is built from the given text, so every range stored in the blocks is
    // an offset into that same text.
    PsiElement file = SqlPsiFacade.getInstance(project).createROFile(dialect, text);
    // Dummy-block wrapper nodes are looked through, and batch blocks are descended into without
    // being yielded, so INSERT statements nested in batches are still found; only
    // SqlInsertStatement nodes are kept.
    JBIterable<SqlInsertStatement> inserts = SyntaxTraverser.psiTraverser()
      .withRoot(file)
      .forceDisregardTypes(Conditions.is(GeneratedParserUtilBase.DUMMY_BLOCK))
      .expandAndSkip(Conditions.instanceOf(SqlBatchBlock.class))
      .filter(SqlInsertStatement.class);
    // Shared across all statements: it stays empty until one statement is accepted, and from then
    // on each later statement must match the target that statement set.
    Ref<InsertTarget> insertTargetRef = Ref.create();
    // Statements are parsed in document order, and this order matters because the first accepted
    // one fixes the target; statements that yield no block are dropped.
    List<Block> blocks = ContainerUtil.mapNotNull(
      inserts,
      insertStatement -> parseBlock(insertStatement, dialect, insertTargetRef)
    );
    // A non-empty block list means some statement set the target, so the markup is never built
    // with an empty target.
    return ContainerUtil.isEmpty(blocks) ? null : new SqlInsertsMarkup(text, blocks, insertTargetRef.get());
  }

  private static @Nullable Block parseBlock(@NotNull SqlInsertStatement insertStatement,
                                            @NotNull SqlLanguageDialect dialect,
                                            @NotNull Ref<InsertTarget> insertTargetRef) {
    // Oracle INSERT ALL holds several INTO clauses and becomes one MultiTableInsertBlock; every
    // other statement is parsed as a single InsertBlock.
    return isOracleInsertAllStatement(insertStatement, dialect)
           ? parseMultiTableInsertBlock(insertStatement, insertTargetRef)
           : parseInsertBlock(insertStatement, insertTargetRef);
  }

  private static boolean isOracleInsertAllStatement(@NotNull SqlInsertStatement statement,
                                                    @NotNull SqlLanguageDialect dialect) {
    if (!dialect.getDbms().isOracle()) return false;
    SqlDmlInstruction instruction = PsiTreeUtil.getChildOfType(statement, SqlDmlInstruction.class);
    // ALL must be a direct child of the statement's DML instruction node, which is what marks the
    // multi-table form.
    return instruction != null && instruction.getNode().findChildByType(SqlCommonKeywords.SQL_ALL) != null;
  }

  private static @Nullable Block parseMultiTableInsertBlock(@NotNull SqlInsertStatement insertStatement,
                                                            @NotNull Ref<InsertTarget> insertTargetRef) {
    SqlDmlInstruction parentInstruction = PsiTreeUtil.getChildOfType(insertStatement, SqlDmlInstruction.class);
    if (parentInstruction == null) return null;
    // Each INTO clause is a nested DML instruction; they are parsed with no statement range and no
    // separator, so each block's range is just its own clause.
    List<SqlDmlInstruction> instructions = PsiTreeUtil.getChildrenOfTypeAsList(parentInstruction, SqlDmlInstruction.class);
    List<InsertBlock> insertBlocks = ContainerUtil.mapNotNull(
      instructions,
      instruction -> parseInsertBlock(instruction, insertTargetRef, null, null)
    );
    TextRange separatorRange = getFollowingSeparatorRange(insertStatement, SEMICOLON);
    // The total count includes INTO clauses that were rejected, so deleteRows can tell whether the
    // block holds every clause before it removes the whole statement.
    return insertBlocks.isEmpty() ? null : new MultiTableInsertBlock(insertStatement.getTextRange(),
                                                                     insertBlocks, separatorRange,
                                                                     instructions.size());
  }

  private static @Nullable InsertBlock parseInsertBlock(@NotNull SqlInsertStatement insertStatement,
                                                        @NotNull Ref<InsertTarget> insertTargetRef) {
    // The block range covers the whole statement, and the separator is the semicolon that follows
    // it, if there is one.
    SqlDmlInstruction dmlInstruction = PsiTreeUtil.getChildOfType(insertStatement, SqlDmlInstruction.class);
    TextRange separatorRange = getFollowingSeparatorRange(insertStatement, SEMICOLON);
    return dmlInstruction == null
           ? null
           : parseInsertBlock(dmlInstruction, insertTargetRef, insertStatement.getTextRange(), separatorRange);
  }

  private static @Nullable InsertBlock parseInsertBlock(@NotNull SqlDmlInstruction instruction,
                                                        @NotNull Ref<InsertTarget> insertTargetRef,
                                                        @Nullable TextRange insertStatementRange,
                                                        @Nullable TextRange separatorRange) {
    SqlTableColumnsList columnsList = PsiTreeUtil.getChildOfType(instruction, SqlTableColumnsList.class);
    // A statement with no table-and-columns part is skipped. Once a target is set, the table text
    // and the column texts must be identical to it, so "t" and "T" count as different targets.
    if (columnsList == null ||
        !insertTargetRef.isNull() && !insertTargetRef.get().matches(columnsList)) {
      return null;
    }

    // This is null when the statement has no explicit column list.
    List<TextRange> columns = parseColumns(columnsList);
    // While no target is set, the target passed here is null and every parenthesized tuple is
    // accepted; later statements keep only tuples whose width equals the target's column count.
    List<ValuesBlock> valuesBlocks = parseValuesBlocks(instruction, insertTargetRef.get());
    // Statements without parenthesized VALUES tuples, such as INSERT ... SELECT, produce no block.
    if (valuesBlocks.isEmpty()) {
      return null;
    }

    if (insertTargetRef.isNull()) {
      // The width comes from the column list, or else from the first tuple. For INSERT INTO t
      // VALUES (1, 2), (3) the count is 2, and the filter below drops the (3) tuple.
      int columnCount = columns != null ? columns.size() : valuesBlocks.get(0).values.size();
      insertTargetRef.set(InsertTarget.create(columnsList, columnCount));
      // When the target cannot be built, for example because there is no table reference, the
      // statement is rejected and a later statement may set the target instead.
      if (insertTargetRef.isNull()) {
        return null;
      }
      // The filter is needed only for the statement that sets the target; later statements were
      // already filtered by width in parseValuesBlock.
      valuesBlocks = ContainerUtil.filter(valuesBlocks, block -> block.values.size() == columnCount);
    }

    // INTO clauses of INSERT ALL have no statement range, so they use their own instruction's
    // range.
    TextRange range = insertStatementRange != null ? insertStatementRange : instruction.getTextRange();
    return new InsertBlock(range, valuesBlocks, columns, separatorRange);
  }

  private static @Nullable List<TextRange> parseColumns(@Nullable SqlTableColumnsList columnsList) {
    SqlReferenceList referenceList = columnsList != null ? columnsList.getColumnsReferenceList() : null;
    // Each entry is the range of one column reference in the column list, in source order.
    return referenceList == null ? null : ContainerUtil.map(referenceList.getReferenceList(), e -> e.getTextRange());
  }

  private static @NotNull
  @Unmodifiable List<ValuesBlock> parseValuesBlocks(@NotNull SqlDmlInstruction instruction,
                                                    @Nullable InsertTarget insertTarget) {
    SqlValuesExpression valuesExpression = PsiTreeUtil.getChildOfType(instruction, SqlValuesExpression.class);
    if (valuesExpression == null) return ContainerUtil.emptyList();
    List<ValuesBlock> valuesBlocks = new SmartList<>();
    // Non-parenthesized expressions and tuples of the wrong width come back as null and are
    // skipped, so the result holds only matching tuples.
    for (SqlExpression expression : valuesExpression.getExpressions()) {
      ContainerUtil.addIfNotNull(valuesBlocks, parseValuesBlock(expression, insertTarget));
    }
    return valuesBlocks;
  }

  private static @Nullable ValuesBlock parseValuesBlock(@NotNull SqlExpression expression,
                                                        @Nullable InsertTarget insertTarget) {
    // Only a parenthesized tuple can become a row; any other VALUES expression is ignored.
    SqlParenthesizedExpression tuple = ObjectUtils.tryCast(expression, SqlParenthesizedExpression.class);
    if (tuple == null || insertTarget != null && !insertTarget.matches(tuple)) {
      return null;
    }
    TextRange range = expression.getTextRange();
    List<TextRange> valueRanges = ContainerUtil.map(tuple.getExpressionList(), e -> e.getTextRange());
    // The following comma is recorded so that deleting the tuple also removes its separator; the
    // last tuple in a list usually has none.
    return new ValuesBlock(range, valueRanges, getFollowingSeparatorRange(expression, COMMA));
  }

  private static @Nullable TextRange getFollowingSeparatorRange(@NotNull PsiElement element, @NotNull String separatorText) {
    PsiElement separator = getFollowingSeparator(element, separatorText);
    return separator != null ? separator.getTextRange() : null;
  }

  private static @Nullable PsiElement getFollowingSeparator(@NotNull PsiElement element, @NotNull String separatorText) {
    // The next element after skipping whitespace and comments counts as the separator only if its
    // text is exactly the expected string.
    PsiElement separator = PsiTreeUtil.skipWhitespacesAndCommentsForward(element);
    return separator != null && separatorText.equals(separator.getText()) ? separator : null;
  }

  /**
   * Identifies the target of the collected inserts by the raw source text of the table reference
   * and the column references, plus the expected tuple width; the width is also used when
   * generating new statements.
   */
  @ApiStatus.Internal
  public static final class InsertTarget {
    private final String myTableIdentity;
    /**
     * This is null when the statement that set the target has no column list, and matching then
     * requires later statements to lack one too.
     */
    private final List<String> myColumnIdentities;
    private final int myColumnCount;

    private InsertTarget(@NotNull String tableIdentity, @Nullable List<String> columnIdentities, int count) {
      myTableIdentity = tableIdentity;
      myColumnIdentities = columnIdentities;
      myColumnCount = count;
    }

    public boolean matches(@Nullable SqlTableColumnsList tableColumnsList) {
      // Comparing.equal treats two null column lists as equal, so statements without column lists
      // match each other when their table text is the same.
      return tableColumnsList != null &&
             myTableIdentity.equals(getTableIdentity(tableColumnsList)) &&
             Comparing.equal(myColumnIdentities, getColumnIdentities(tableColumnsList));
    }

    public boolean matches(@Nullable SqlParenthesizedExpression valuesTuple) {
      // Only the tuple width is checked, not the content of the values.
      return valuesTuple != null && valuesTuple.getExpressionList().size() == myColumnCount;
    }

    public @NotNull String getTableRefText() {
      return myTableIdentity;
    }

    public boolean isColumnListPresent() {
      return myColumnIdentities != null;
    }

    public static @Nullable InsertTarget create(@Nullable SqlTableColumnsList tableColumnsList, int columnCount) {
      if (tableColumnsList == null) return null;
      String tableIdentity = getTableIdentity(tableColumnsList);
      if (tableIdentity == null) {
        return null;
      }
      List<String> columnIdentities = getColumnIdentities(tableColumnsList);
      // The target is rejected when an explicit column list has a different length from the
      // requested count.
      return columnIdentities != null && columnIdentities.size() != columnCount
             ? null
             : new InsertTarget(tableIdentity, columnIdentities, columnCount);
    }

    private static @Nullable List<String> getColumnIdentities(@NotNull SqlTableColumnsList tableColumnsList) {
      SqlReferenceList columnRefs = tableColumnsList.getColumnsReferenceList();
      return columnRefs == null ? null : ContainerUtil.map(columnRefs.getReferenceList(), r -> r.getText());
    }

    private static @Nullable String getTableIdentity(@NotNull SqlTableColumnsList tableColumnsList) {
      SqlReferenceExpression tableReference = tableColumnsList.getTableReference();
      return tableReference != null ? tableReference.getText() : null;
    }
  }

  @ApiStatus.Internal
  public static class Block {
    public final TextRange range;
    public final TextRange separatorRange;

    Block(@NotNull TextRange range, @Nullable TextRange separatorRange) {
      this.range = range;
      this.separatorRange = separatorRange;
    }

    /**
     * Double dispatch: each subclass routes to its own visitor method, so the visitor decides
     * whether to descend into children.
     */
    public boolean accept(@NotNull RecursiveBlockVisitor visitor) {
      return visitor.visitBlock(this);
    }
  }

  @ApiStatus.Internal
  public static final class ValuesBlock extends Block {
    /**
     * Ranges of each value expression inside the tuple, in order; index i is grid column i.
     */
    public final List<TextRange> values;

    ValuesBlock(@NotNull TextRange range, @NotNull List<TextRange> values, @Nullable TextRange separatorRange) {
      super(range, separatorRange);
      this.values = values;
    }

    @Override
    public boolean accept(@NotNull RecursiveBlockVisitor visitor) {
      return visitor.visitValuesBlock(this);
    }
  }

  @ApiStatus.Internal
  public static final class InsertBlock extends Block {
    public final List<ValuesBlock> valuesBlocks;
    /**
     * Ranges of the explicit column names, or null when the statement lists no columns.
     */
    public final List<TextRange> columns;

    InsertBlock(@NotNull TextRange range,
                @NotNull List<ValuesBlock> blocks,
                @Nullable List<TextRange> columns,
                @Nullable TextRange separatorRange) {
      super(range, separatorRange);
      this.columns = columns;
      valuesBlocks = blocks;
    }

    @Override
    public boolean accept(@NotNull RecursiveBlockVisitor visitor) {
      return visitor.visitInsertBlock(this);
    }
  }

  @ApiStatus.Internal
  public static final class MultiTableInsertBlock extends Block {
    public final List<InsertBlock> insertBlocks;
    /**
     * Number of INTO clauses in the source, including rejected ones; it can be larger than the
     * size of the insertBlocks list.
     */
    public final int totalInsertBlocksCount;

    MultiTableInsertBlock(@NotNull TextRange range,
                          @NotNull List<InsertBlock> insertBlocks,
                          @Nullable TextRange separatorRange,
                          int totalInsertBlocksCount) {
      super(range, separatorRange);
      this.insertBlocks = insertBlocks;
      this.totalInsertBlocksCount = totalInsertBlocksCount;
    }

    @Override
    public boolean accept(@NotNull RecursiveBlockVisitor visitor) {
      return visitor.visitInsertAllBlock(this);
    }
  }

  @ApiStatus.Internal
  public static final class SqlInsertsMarkup extends DataMarkup {

    public final InsertTarget insertTarget;
    public final List<Block> blocks;

    SqlInsertsMarkup(@NotNull CharSequence original, @NotNull List<Block> blocks, @NotNull InsertTarget insertTarget) {
      // Columns and rows are computed from the same original text the block ranges point into.
      super(columnsFromBlocks(original, blocks), rowsFromBlocks(original, blocks));
      this.blocks = blocks;
      this.insertTarget = insertTarget;
    }

    protected boolean deleteRows(@NotNull UpdateSession session, @NotNull List<GridRow> sortedRows) {
      // Rows are expected in ascending row-number order, and getRowNum() is treated as one-based
      // while tuple indexes are zero-based. Contiguous runs are deleted as whole statements or
      // tails where possible, so no dangling commas remain.
      new RecursiveBlockVisitor() {
        // Index into sortedRows of the next row still to delete; the tuple counter below is the
        // global zero-based index of the current tuple across all blocks.
        private int myRowIndex;
        private int myValuesTupleIdx;

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          myValuesTupleIdx++;
          return true;
        }

        @Override
        protected boolean visitInsertBlock(@NotNull InsertBlock block) {
          List<ValuesBlock> tuples = block.valuesBlocks;

          // When this block's tuples are exactly the next rows to delete, the whole statement
          // goes. For example, with 3 tuples, a tuple index of 2 and rows 3, 4 and 5, the
          // statement and its semicolon are removed.
          if (shouldDeleteNextValuesTuples(tuples.size())) {
            return deleteBlockAndAdvance(block, tuples.size());
          }

          int leftToDeleteInThisBlock = 0;
          // Counts the remaining selected rows that fall inside this block; the rows are sorted,
          // so the first one past the block's last tuple ends the count.
          for (int rowIdx = myRowIndex; rowIdx < sortedRows.size(); rowIdx++) {
            GridRow row = sortedRows.get(rowIdx);
            int blockIdx = row.getRowNum() - 1;
            if (blockIdx >= myValuesTupleIdx + tuples.size()) break;
            leftToDeleteInThisBlock++;
          }

          int firstTupleIdx = myValuesTupleIdx;
          for (int tupleIdx = 0; tupleIdx < tuples.size() && leftToDeleteInThisBlock > 0; tupleIdx++) {
            ValuesBlock currentTuple = tuples.get(tupleIdx);
            // The global tuple index of the next row to delete, minus the global index of this
            // block's first tuple, gives its position within this block. With firstTupleIdx = 3
            // and a row numbered 5, this is 5 - 1 - 3 = 1.
            int nextTupleIdxToDelete = sortedRows.get(myRowIndex).getRowNum() - 1 - firstTupleIdx;
            if (tupleIdx == nextTupleIdxToDelete) {
              //isolated deletion
              deleteBlockAndAdvance(currentTuple, 1);
              leftToDeleteInThisBlock--;
            }
            else {
              //delete all remaining tuples
              boolean deleteAllSubsequentTuples = leftToDeleteInThisBlock == tuples.size() - tupleIdx - 1 &&
                                                  tupleIdx + 1 == nextTupleIdxToDelete;
              if (deleteAllSubsequentTuples) {
                ValuesBlock lastTuple = tuples.get(tuples.size() - 1);
                // If the kept tuple has no comma, the deletion starts at the next tuple instead.
                int startOffset = currentTuple.separatorRange != null
                                  ? currentTuple.separatorRange.getStartOffset()
                                  : tuples.get(nextTupleIdxToDelete).range.getStartOffset();
                // A comma after the last tuple is included in the deletion.
                int endOffset = lastTuple.separatorRange != null ? lastTuple.separatorRange.getEndOffset() : lastTuple.range.getEndOffset();
                session.delete(includeWhitespaceUpToNextLine(session, TextRange.create(startOffset, endOffset)));
                // Only the row index moves forward here; the tuple index is reset after the loop.
                myRowIndex += leftToDeleteInThisBlock;
                break;
              }
            }
          }

          // This block's tuples are counted here rather than visited, and the visit ends once
          // every sorted row is consumed.
          myValuesTupleIdx = firstTupleIdx + tuples.size();
          return myRowIndex < sortedRows.size();
        }

        @Override
        protected boolean visitInsertAllBlock(@NotNull MultiTableInsertBlock block) {
          //handle only one case: delete all entries
          int intoBlocksCount = block.insertBlocks.size();
          // Only full deletion is handled: every INTO clause must have been parsed and all of them
          // selected as the next consecutive rows. Otherwise each clause is handled as an ordinary
          // insert block.
          return block.totalInsertBlocksCount == intoBlocksCount && shouldDeleteNextValuesTuples(intoBlocksCount)
                 ? deleteBlockAndAdvance(block, intoBlocksCount)
                 : super.visitInsertAllBlock(block);
        }

        private boolean shouldDeleteNextValuesTuples(int count) {
          // Returns false unless the next selected row is the current tuple, then checks that the
          // following rows are consecutive. For example, with a tuple index of 4 and rows 5, 6 and
          // 7, a count of 3 gives true; rows 5, 6 and 8 give false.
          int nextValuesBlockIndex = sortedRows.get(myRowIndex).getRowNum() - 1;
          if (nextValuesBlockIndex != myValuesTupleIdx) return false;

          int consecutiveRowsToDelete = 1;
          // The loop stops once count rows are confirmed; running out of selected rows first
          // leaves the tally below count, so the result is false.
          for (int rowIdx = myRowIndex + 1; rowIdx < sortedRows.size() && count != consecutiveRowsToDelete; rowIdx++, consecutiveRowsToDelete++) {
            int previousRowNum = sortedRows.get(rowIdx - 1).getRowNum();
            int currentRowNum = sortedRows.get(rowIdx).getRowNum();
            if (previousRowNum != currentRowNum - 1) break;
          }

          return count == consecutiveRowsToDelete;
        }

        private boolean deleteBlockAndAdvance(@NotNull Block block, int rows) {
          // The block's separator is removed with it, so the neighbouring tuples or statements
          // stay well formed.
          TextRange range = block.separatorRange != null ? block.range.union(block.separatorRange) : block.range;
          session.delete(includeWhitespaceUpToNextLine(session, range));
          myRowIndex += rows;
          myValuesTupleIdx += rows;
          // Returning false once all selected rows are consumed stops the visit before sortedRows
          // is read past its end.
          return myRowIndex < sortedRows.size();
        }
      }.visitBlocks(blocks);
      // The text edits are queued on the session, and the method reports false.
      return false;
    }

    protected boolean insertRow(@NotNull UpdateSession session) {
      // A new row gets the literal NULL for every grid column.
      insertRow(session, JBIterable.of("NULL").repeat(columns.size()).toList());
      return true;
    }

    protected boolean cloneRow(@NotNull UpdateSession session, @NotNull GridRow row) {
      // Each cell is written as its toString() text, with no quoting, so the copied row repeats
      // the source text of the values.
      insertRow(session, ContainerUtil.map(row, Functions.TO_STRING()));
      return true;
    }

    protected boolean deleteColumns(@NotNull UpdateSession session, @NotNull List<GridColumn> sortedColumns) {
      // Deleting every column removes every collected statement along with its separator.
      if (sortedColumns.size() == columns.size()) {
        for (Block block : blocks) {
          TextRange range = block.separatorRange != null ? block.range.union(block.separatorRange) : block.range;
          session.delete(includeWhitespaceUpToNextLine(session, range));
        }
        return true;
      }

      new RecursiveBlockVisitor() {
        // Index of the last kept column when the selection ends with a contiguous run of trailing
        // columns. With 5 columns and columns 1, 3 and 4 selected, the tail is 2 columns and this
        // is 2; with no tail selected it is 4.
        private final int myLastColumnToLeaveIdx;

        {
          int columnCount = columns.size();
          int tailColumnsToDelete = 0;
          for (int i = 0; i < sortedColumns.size(); i++) {
            // Walks the selection from its highest column number and compares it with the last
            // column numbers, stopping at the first gap.
            if (sortedColumns.get(sortedColumns.size() - i - 1).getColumnNumber() != columnCount - i - 1) break;
            tailColumnsToDelete++;
          }
          myLastColumnToLeaveIdx = columnCount - tailColumnsToDelete - 1;
        }

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          // Each VALUES tuple loses the same positions as the column list.
          deleteColumns(block.values);
          return true;
        }

        @Override
        protected boolean visitInsertBlock(@NotNull InsertBlock block) {
          // The column list is edited only when the statement has one; the tuples are then edited
          // through the default descent.
          if (block.columns != null) {
            deleteColumns(block.columns);
          }
          return super.visitInsertBlock(block);
        }

        // Removes the selected positions from one list of ranges. An inner column is removed from
        // its start to the start of the next value, taking its trailing comma; the trailing run is
        // removed in a single range.
        private void deleteColumns(@NotNull List<TextRange> values) {
          JBIterator<GridColumn> columnToDeleteIt = JBIterator.from(sortedColumns.iterator());
          if (!columnToDeleteIt.advance()) return;

          for (int valueIdx = 0; valueIdx < values.size(); valueIdx++) {
            TextRange valueRange = values.get(valueIdx);
            // At the last kept column, everything from its end to the end of the last value is
            // deleted, including the comma before the tail, and the scan stops there.
            if (valueIdx == myLastColumnToLeaveIdx) {
              //these are the last columns
              int startOffset = valueRange.getEndOffset();
              int endOffset = values.get(values.size() - 1).getEndOffset();
              session.delete(includeWhitespaceUpToNextLine(session, TextRange.create(startOffset, endOffset)));
              break;
            }
            if (valueIdx == columnToDeleteIt.current().getColumnNumber()) {
              int startOffset = valueRange.getStartOffset();
              // For the last value there is no next value, so the deletion ends at the value's own
              // end.
              int endOffset = valueIdx + 1 < values.size() ? values.get(valueIdx + 1).getStartOffset() : valueRange.getEndOffset();
              session.delete(includeWhitespaceUpToNextLine(session, TextRange.create(startOffset, endOffset)));

              // Once no selected column is left, the rest of the values are untouched.
              if (!columnToDeleteIt.advance()) {
                return;
              }
            }
          }
        }
      }.visitBlocks(blocks);
      return true;
    }

    protected boolean insertColumn(@NotNull UpdateSession session, @Nullable String name) {
      // With no name given, insertColumn makes one from the column count.
      insertColumn(session, null, name);
      return true;
    }

    protected boolean cloneColumn(@NotNull UpdateSession session, @NotNull GridColumn column) {
      // A clone copies each row's value of the given column and leaves the name to the same
      // default.
      insertColumn(session, column, null);
      return true;
    }

    protected boolean update(@NotNull UpdateSession session, @NotNull List<RowMutation> infos) {
      // Expects the mutations in ascending row order: tuples are counted one-based in visit order
      // and compared with each mutation's row number. New values replace the value text verbatim,
      // with NULL for null.
      new RecursiveBlockVisitor() {
        private int myRowToUpdateIdx = 0;
        private int myCurrentRowNum = 0;

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          myCurrentRowNum++;
          RowMutation rowInfo = infos.get(myRowToUpdateIdx);
          GridRow rowToUpdate = rowInfo.getRow();
          if (rowToUpdate.getRowNum() == myCurrentRowNum) {
            List<TextRange> valueRanges = block.values;
            for (ColumnQueryData info : rowInfo.getData()) {
              GridColumn column = info.getColumn();
              Object newValue = info.getObject();
              String valueText = newValue == null ? "NULL" : String.valueOf(newValue);
              session.replace(valueRanges.get(column.getColumnNumber()), valueText);
            }
            myRowToUpdateIdx++;
          }
          // The visit stops as soon as every mutation has been applied.
          return myRowToUpdateIdx < infos.size();
        }
      }.visitBlocks(blocks);
      return true;
    }

    protected boolean renameColumn(@NotNull UpdateSession session, @NotNull ModelIndex<GridColumn> column, @NotNull String name) {
      // Renaming is not supported here and reports false.
      return false;
    }

    private void insertRow(@NotNull UpdateSession session, @NotNull List<String> values) {
      // New rows are added only after the last collected block, so they appear as the last grid
      // row.
      Objects.requireNonNull(ContainerUtil.getLastItem(blocks))
        .accept(new RecursiveBlockVisitor() {

          @Override
          protected boolean visitInsertAllBlock(@NotNull MultiTableInsertBlock block) {
            List<InsertBlock> insertBlocks = block.insertBlocks;
            InsertBlock lastInsertBlock = Objects.requireNonNull(ContainerUtil.getLastItem(insertBlocks));
            int offset = lastInsertBlock.range.getEndOffset();
            // Another INTO clause is appended on a new line after the last parsed clause, inside
            // the existing INSERT ALL statement.
            String intoText = appendIntoDmlInstruction(new StringBuilder().append("\n"), values).toString();
            session.insert(intoText, offset);
            return false;
          }

          @Override
          protected boolean visitInsertBlock(@NotNull InsertBlock block) {
            List<ValuesBlock> valuesBlocks = block.valuesBlocks;
            // A statement with a single tuple gets a whole new INSERT statement after it; a
            // statement with several tuples gets one more tuple.
            if (valuesBlocks.size() == 1) {
              insertInsertStatement(block);
            }
            else {
              insertValuesTuple(Objects.requireNonNull(ContainerUtil.getLastItem(valuesBlocks)));
            }
            return false;
          }

          private void insertValuesTuple(@NotNull ValuesBlock nextTo) {
            TextRange separatorRange = nextTo.separatorRange;
            String valuesTuple = appendValuesTuple(new StringBuilder()
                                                     .append(separatorRange == null ? COMMA : "").append(" "), values).toString();
            int offset = separatorRange != null ? separatorRange.getEndOffset() : nextTo.range.getEndOffset();
            session.insert(valuesTuple, offset);
          }

          private void insertInsertStatement(@NotNull InsertBlock nextTo) {
            TextRange separatorRange = nextTo.separatorRange;
            String insertStatement = appendIntoDmlInstruction(new StringBuilder()
                                                                .append(separatorRange == null ? SEMICOLON : "").append("\n")
                                                                .append("INSERT "), values).toString();
            int offset = separatorRange != null ? separatorRange.getEndOffset() : nextTo.range.getEndOffset();
            session.insert(insertStatement, offset);
          }
        });
    }

    private void insertColumn(@NotNull UpdateSession session, @Nullable GridColumn columnToClone, @Nullable String name) {
      // The default name is "column" plus the column count plus one, so a grid with 3 columns gets
      // "column4".
      doInsertColumn(session, columnToClone, ObjectUtils.notNull(name, "column" + (columns.size() + 1)));
    }

    private void doInsertColumn(@NotNull UpdateSession session, @Nullable GridColumn columnToClone, @NotNull String name) {
      new RecursiveBlockVisitor() {
        private int myRowIndex = 0;

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          int offset = Objects.requireNonNull(ContainerUtil.getLastItem(block.values)).getEndOffset();
          // The row index follows visit order, which matches the order rowsFromBlocks created the
          // rows in, so each tuple gets its own row's value.
          String value = columnToClone != null ? String.valueOf(columnToClone.getValue(rows.get(myRowIndex))) : "NULL";
          // The new value is appended after the tuple's last value, so it becomes the last grid
          // column.
          session.insert(", " + value, offset);
          myRowIndex++;
          return true;
        }

        @Override
        protected boolean visitInsertBlock(@NotNull InsertBlock block) {
          TextRange lastColumn = ContainerUtil.getLastItem(block.columns);
          // Statements without a column list get values only.
          if (lastColumn != null) {
            int offset = lastColumn.getEndOffset();
            session.insert(", " + name, offset);
          }
          return super.visitInsertBlock(block);
        }
      }.visitBlocks(blocks);
    }

    private @NotNull StringBuilder appendIntoDmlInstruction(@NotNull StringBuilder sb, @NotNull List<String> values) {
      // Builds "INTO <table>(c1, c2) VALUES (v1, v2)" from the target's table text and the grid
      // column names, and omits the column list when the target has none.
      String comma = COMMA + " ";
      sb.append("INTO ").append(insertTarget.getTableRefText());
      if (insertTarget.isColumnListPresent()) {
        sb.append("(");
        for (GridColumn column : columns) {
          sb.append(column.getName()).append(comma);
        }
        // Drops the ", " left after the last column name.
        sb.setLength(sb.length() - comma.length());
        sb.append(")");
      }
      sb.append(" VALUES ");
      return appendValuesTuple(sb, values);
    }

    private static @NotNull StringBuilder appendValuesTuple(@NotNull StringBuilder sb, @NotNull List<String> values) {
      sb.append("(");
      String comma = COMMA + " ";
      for (String v : values) {
        sb.append(v).append(comma);
      }
      // Drops the ", " left after the last value before closing the tuple.
      sb.setLength(sb.length() - comma.length());
      sb.append(")");
      return sb;
    }

    private static @NotNull List<GridColumn> columnsFromBlocks(@NotNull CharSequence sequence, @NotNull List<Block> blocks) {
      // The first explicit column list names the columns; if the first statement has none, the
      // text of its first tuple's values is used instead, so INSERT INTO t VALUES (1, 'a') gives
      // columns named 1 and 'a'. The visit stops at the first list found.
      Ref<List<TextRange>> columnRanges = Ref.create();
      new RecursiveBlockVisitor() {
        @Override
        protected boolean visitInsertBlock(@NotNull InsertBlock block) {
          if (block.columns != null) {
            columnRanges.set(block.columns);
            return false;
          }
          return super.visitInsertBlock(block);
        }

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          columnRanges.set(block.values);
          return false;
        }
      }.visitBlocks(blocks);
      List<TextRange> ranges = Objects.requireNonNull(columnRanges.get());
      List<GridColumn> columns = new ArrayList<>(ranges.size());
      for (int i = 0; i < ranges.size(); i++) {
        String columnName = ranges.get(i).subSequence(sequence).toString();
        // Every column is typed as VARCHAR holding String values, because cells hold raw source
        // text.
        columns.add(new DataConsumer.Column(i, columnName, Types.VARCHAR, String.class.getSimpleName(), String.class.getName()));
      }
      return columns;
    }

    private static @NotNull List<GridRow> rowsFromBlocks(@NotNull CharSequence sequence, @NotNull List<Block> blocks) {
      // Each matching tuple becomes one row in document order, and its cells are the exact source
      // text of its values; the row's index is the number of rows created before it.
      List<GridRow> rows = new ArrayList<>();
      new RecursiveBlockVisitor() {
        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          List<TextRange> valueRanges = block.values;
          Object[] values = new Object[valueRanges.size()];
          for (int i = 0; i < values.length; i++) {
            values[i] = valueRanges.get(i).subSequence(sequence).toString();
          }
          rows.add(DataConsumer.Row.create(rows.size(), values));
          return true;
        }
      }.visitBlocks(blocks);
      return rows;
    }

    /**
     * Widens a deletion over the whitespace that follows it, up to and including one line break,
     * so no blank remains. The scan stops right after the first '\n', so the newline itself is
     * removed too.
     */
    private static @NotNull TextRange includeWhitespaceUpToNextLine(@NotNull UpdateSession session,
                                                                    @NotNull TextRange range) {
      int endOffset = range.getEndOffset();

      // The validity check stops the scan at the end of the text, and only whitespace characters
      // are absorbed.
      while (session.isValidOffset(endOffset) && Character.isWhitespace(session.charAt(endOffset))) {
        endOffset++;
        if (session.charAt(endOffset - 1) == '\n') {
          break;
        }
      }
      // The original range object is returned when nothing follows to absorb.
      return range.getEndOffset() == endOffset ? range : TextRange.create(range.getStartOffset(), endOffset);
    }
  }

  @ApiStatus.Internal
  public static class RecursiveBlockVisitor {
    protected boolean visitBlock(@NotNull Block block) {
      return true;
    }

    protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
      return true;
    }

    protected boolean visitInsertBlock(@NotNull InsertBlock block) {
      return visitBlocks(block.valuesBlocks);
    }

    protected boolean visitInsertAllBlock(@NotNull MultiTableInsertBlock block) {
      return visitBlocks(block.insertBlocks);
    }

    public boolean visitBlocks(@NotNull Iterable<? extends Block> blocks) {
      // Stops at the first block whose visit returns false and reports false to the caller, so
      // overrides can end the walk early once their work is done.
      for (Block block : blocks) {
        if (!block.accept(this)) return false;
      }
      return true;
    }
  }
}
