/*
 * Turns an SQL script into a sequence of parsed statement trees. A script open in an editor
 * document is parsed in one piece. Otherwise the file is read lazily in chunks, and each chunk is
 * parsed separately, with a trailing statement the chunk boundary may have cut carried over into
 * the next chunk. Each tree is tagged with its part index and the offset its text starts at. The
 * reader is closed by a Disposable registered on the caller's disposable. A statement too big for
 * a chunk doubles the chunk size, up to a sixteenth of the maximum heap.
 */
package com.intellij.sql.script;

import com.intellij.database.script.ScriptModelUtilCore;
import com.intellij.database.script.TooLongStatementException;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.EvaluationHelper;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.text.CharArrayCharSequence;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

public final class SqlReaderImpl {
  /**
   * Per-file override, in characters, of the default chunk size; getChunkSize reads it.
   */
  public static final Key<Integer> CUSTOM_CHUNK_SIZE = Key.create("SQL_READER_CHUNK_SIZE_KEY");
  private static final Logger LOG = Logger.getInstance(SqlReaderImpl.class);
  private static final int READER_BUF_SIZE = 100 * 1024;
  private static final int PARSER_CHUNK = 1000 * 1024;

  @NotNull
  public static <E> JBIterable<SyntaxTraverser<E>> parseFile(@NotNull Project project,
                                                             @NotNull final Language language,
                                                             @NotNull final VirtualFile virtualFile,
                                                             @NotNull final Disposable disposable,
                                                             @NotNull EvaluationHelper evaluationHelper) {
    Document document = ScriptModelUtilCore.getScriptDocument(virtualFile);
    if (document != null) {
      // an open document is parsed as a whole
      @SuppressWarnings("UnnecessaryLocalVariable")
      JBIterable<SyntaxTraverser<E>> documentTraverser =
        JBIterable.of(evaluationHelper.parseStatements(project, language, document.getCharsSequence(), null));
      return documentTraverser;
    }
    else {
      // Each call to iterator() opens a new reader and registers a new disposable under the
      // caller's one, so the result can be iterated more than once.
      return new JBIterable<SyntaxTraverser<E>>() {
        @NotNull
        @Override
        public Iterator<SyntaxTraverser<E>> iterator() {
          try {
            long length = virtualFile.getLength();
            final InputStreamReader reader = new InputStreamReader(virtualFile.getInputStream(), virtualFile.getCharset());
            Disposable inputDisposable = new Disposable() {
              @Override
              public void dispose() {
                try {
                  reader.close();
                }
                catch (Exception e) {
                  LOG.warn(e);
                }
              }
            };
            Disposer.register(disposable, inputDisposable);
            return processSyntaxImpl(project, language, reader, length, getChunkSize(virtualFile), inputDisposable, evaluationHelper);
          }
          catch (IOException ex) {
            // Iterator creation cannot throw checked exceptions, so a failure to open the file is
            // rethrown unchecked.
            throw new RuntimeException(ex);
          }
        }
      };
    }
  }

  private static int getChunkSize(@NotNull VirtualFile file) {
    Integer customChunkSize = CUSTOM_CHUNK_SIZE.get(file);
    return customChunkSize == null ? PARSER_CHUNK : customChunkSize;
  }

  private static <E> Iterator<SyntaxTraverser<E>> processSyntaxImpl(
    @NotNull final Project project, @NotNull final Language dialect, @NotNull final Reader reader,
    final long fileSize, final int chunkSize, @NotNull final Disposable inputDisposable, @NotNull final EvaluationHelper evaluationHelper) {
    return new Iterator<SyntaxTraverser<E>>() {
      final long myMaxMemory = Runtime.getRuntime().maxMemory();
      int myChunkSize = chunkSize;
      StringBuilder text = new StringBuilder(myChunkSize);
      // The read buffer is at most 100K characters and never larger than the starting chunk; seq
      // is a view over this same array, used to append each read to text.
      final char[] buf = new char[Math.min(READER_BUF_SIZE, myChunkSize)];
      final CharArrayCharSequence seq = new CharArrayCharSequence(buf);
      Exception error;
      boolean bufferPrepared;
      int partIndex;
      long partOffset;

      @Override
      public boolean hasNext() {
        // bufferPrepared marks that text holds a chunk not yet consumed by next, so repeated
        // hasNext calls do not read further.
        return bufferPrepared || prepareBuffer();
      }

      @Override
      public SyntaxTraverser<E> next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        while (true) {
          try {
            SyntaxTraverser<E> s = buildStatementTraverser();
            bufferPrepared = false;
            return s;
          }
          catch (TooLongStatementException e) {
            // With a 1 GiB heap the limit is 64 MiB, so the default 1000 KiB chunk can double
            // seven times, to 128000 KiB, before the next failure is rethrown.
            if (myChunkSize > myMaxMemory / 16) throw e;
            LOG.info(e.getMessage());
            LOG.info("increasing parser buffer to: " + StringUtil.formatFileSize(myChunkSize) + " (file size " + StringUtil.formatFileSize(fileSize) + ")");
            myChunkSize *= 2;
            // Text is left untouched when the exception is thrown, so this appends more input to
            // the same text and the loop parses it again.
            prepareBuffer();
          }
        }
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }

      // Reads until text reaches the chunk size or the input ends. It returns false, after
      // disposing the reader, only when the input is exhausted and no text remains.
      boolean prepareBuffer() {
        while (true) {
          int read;
          try {
            read = reader.read(buf);
          }
          catch (IOException e) {
            error = e;
            throw new RuntimeException(e);
          }
          // A read of zero or less means the end of the stream.
          if ((read <= 0 && !text.isEmpty()) || (read > 0 && text.append(seq.subSequence(0, read)).length() >= myChunkSize)) {
            bufferPrepared = true;
            return true;
          }
          if (read <= 0) {
            Disposer.dispose(inputDisposable);
            return false;
          }
        }
      }


      private SyntaxTraverser<E> buildStatementTraverser() {
        // A chunk shorter than the chunk size can only come from the end of the input, so it is
        // parsed whole and nothing is carried over.
        boolean isLast = text.length() < myChunkSize;
        String str = text.toString();
        SyntaxTraverser<E> traverser = parseStatementsImpl(str);
        int firstOffset = 0;
        int lastOffset;
        if (!isLast) {
          // In a full chunk the last statement may be cut off at the boundary, so it is set aside
          // to be parsed again together with the next chunk.
          E lastToSkip = traverser.traverse().last();
          // A lone INSERT filling the chunk from offset 0 is split by its VALUES rows. With rows
          // (1),(2),(3), the text through (2) is parsed now, and the kept text becomes the INSERT
          // prefix up to one character past VALUES, followed by (3).
          if (lastToSkip != null && traverser.api.typeOf(lastToSkip) == SqlCompositeElementTypes.SQL_INSERT_STATEMENT && traverser.api.rangeOf(lastToSkip).getStartOffset() == 0) {
            SyntaxTraverser<E> s = traverser.reset();
            E valuesExpr = s.filterTypes(Conditions.equalTo(SqlCompositeElementTypes.SQL_VALUES_EXPRESSION)).traverse().first();
            E valuesNode = s.filterTypes(Conditions.equalTo(SqlCommonKeywords.SQL_VALUES)).traverse().first();
            Condition<E> isParExpr = Conditions.compose(s.api.TO_TYPE, Conditions.equalTo(SqlCompositeElementTypes.SQL_PARENTHESIZED_EXPRESSION));
            JBIterable<E> parExprs = s.withRoot(valuesExpr).expand(Conditions.equalTo(valuesExpr)).filter(isParExpr).traverse();
            E last = null;
            E prev = null;
            for (E expr : parExprs) {
              prev = last;
              last = expr;
            }

            // Without a VALUES keyword or at least two rows, there is nothing to split off.
            if (valuesNode == null || last == null || prev == null) {
              throw tooLongStatement(traverser, lastToSkip);
            }

            lastToSkip = last;
            firstOffset = traverser.api.rangeOf(valuesNode).getEndOffset() + 1;

            traverser = parseStatementsImpl(str.substring(0, traverser.api.rangeOf(prev).getEndOffset()));
          }
          else if (lastToSkip == null || traverser.api.rangeOf(lastToSkip).getStartOffset() == 0) {
            throw tooLongStatement(traverser, lastToSkip);
          }
          else {
            E forceIgnore = lastToSkip;
            // The trailing statement stays in the tree but is marked to be ignored, since it is
            // parsed again with the next chunk.
            traverser = traverser.forceIgnore(input -> input == forceIgnore);
          }
          lastOffset = traverser.api.rangeOf(lastToSkip).getStartOffset();
          // Removes the consumed text, keeping the carried statement (and for an INSERT, its
          // prefix) as the start of the next chunk.
          text = text.delete(firstOffset, lastOffset);
        }
        else {
          lastOffset = text.length();
          // Emptying text lets the next prepareBuffer call report the end of input.
          text.setLength(0);
        }

        traverser.putUserData(ScriptModelUtilCore.PART_INDEX, partIndex);
        traverser.putUserData(ScriptModelUtilCore.PART_OFFSET, partOffset);
        partIndex++;
        // Advances by the number of characters removed from text.
        partOffset += lastOffset - firstOffset;

        return traverser;
      }

      @NotNull
      private SyntaxTraverser<E> parseStatementsImpl(String s) {
        return evaluationHelper.parseStatements(project, dialect, s, null);
      }

      @NotNull
      private TooLongStatementException tooLongStatement(SyntaxTraverser<E> traverser, E lastToSkip) {
        return new TooLongStatementException(
          (lastToSkip == null ? "<unknown>" : traverser.api.typeOf(lastToSkip)) + " statement is longer than " + StringUtil.formatFileSize(myChunkSize));
      }
    };
  }
}
