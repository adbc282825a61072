/*
 * Reads CSV text from a stream supplier in batches for the import task, turning each parsed row
 * into an array of string values. On the first read it opens a buffered CsvReader in the given
 * charset. It then lets ParserChooser try to parse a preview: format-aware streaming parsing is
 * used if that works, otherwise the whole text is taken as one value. Each read returns a batch
 * together with its parse errors and the elapsed milliseconds. The batch's byte size is estimated
 * from the character count. Batches remember the line and start offset of each row so that
 * conversion failures can be reported at the failing cell. close releases the reader only if a
 * read ever opened it.
 */
package com.intellij.database.dbimport.csv;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.datagrid.CsvFormatParser;
import com.intellij.database.datagrid.CsvLexer;
import com.intellij.database.datagrid.CsvParserResult;
import com.intellij.database.datagrid.CsvReader;
import com.intellij.database.datagrid.StreamCsvFormatParser;
import com.intellij.database.dbimport.ImportIndicatorUpdater;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ReaderTask;
import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.remote.dbimport.OffsetBatchRecords;
import com.intellij.database.remote.dbimport.OffsetRecord;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import it.unimi.dsi.fastutil.ints.Int2LongMap;
import it.unimi.dsi.fastutil.ints.Int2LongOpenHashMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.DoubleAdder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CsvSource implements ReaderTask.Source {
  private final ThrowableComputable<InputStream, IOException> myStream;
  private final Charset myCharset;
  private final long mySizeInBytes;
  private final double myBytesPerChar;
  private final ParserChooser myChooser;

  /**
   * The reader and parser are created lazily on the first read and kept across calls, so later
   * reads continue where the previous batch stopped.
   */
  private CsvReader myReader;
  private CsvInputParser myParser;

  public static int getPreviewCharacterCount() {
    return Registry.intValue("database.csv.preview.char.count", 10_000);
  }

  public CsvSource(@NotNull ThrowableComputable<InputStream, IOException> stream,
                   @NotNull Charset charset,
                   @NotNull ImportInfo info,
                   int maxCharsReadPerBatch,
                   long sizeInBytes) {
    myStream = stream;
    // The encoder's average bytes per character turns parsed character counts into byte estimates
    // for progress without re-encoding the text.
    myBytesPerChar = charset.newEncoder().averageBytesPerChar();
    myCharset = charset;
    myChooser = new ParserChooser(Objects.requireNonNull(info.getFormat()), maxCharsReadPerBatch);
    mySizeInBytes = sizeInBytes;
  }

  @Override
  public ReaderTask.@Nullable Result read() throws InterruptedException, IOException {
    if (myReader == null) {
      myReader = new CsvReader(new BufferedReader(new InputStreamReader(myStream.compute(), myCharset)));
    }
    if (myParser == null) {
      myParser = myChooser.create(myReader);
    }
    // Checked after setup and before parsing, so an interrupted task stops between batches rather
    // than in the middle of one.
    if (Thread.currentThread().isInterrupted()) {
      throw new InterruptedException();
    }
    // Despite the variable name, this is wall-clock milliseconds, and the result reports the
    // elapsed milliseconds.
    long nanoTime = System.currentTimeMillis();
    StreamCsvFormatParser.CsvParserResult result = myParser.parse();
    // A null parse result ends the import, and read passes the null on to the caller.
    if (result == null) {
      return null;
    }
    List<StreamCsvFormatParser.Token[]> tokens = result.getRecords();
    // Byte size is characters times the average, e.g. 1000 characters at an average of 2.0 bytes
    // per character count as 2000 bytes.
    return new ReaderTask.ResultImpl(createBatch(tokens, result.getCharacters() * myBytesPerChar),
                                     result.getErrors(),
                                     System.currentTimeMillis() - nanoTime);
  }

  @Override
  public @NotNull ImportIndicatorUpdater getIndicatorUpdater(@NotNull ProgressIndicator indicator,
                                                             @NotNull DoubleAdder adder,
                                                             @NotNull ImportInfo info) {
    return new ImportIndicatorUpdater(indicator, adder, info) {
      @Override
      public @Nullable String calculateSpeed(long timeSpent) {
        long size = Math.round(myCurrentSize / timeSpent);
        // A speed that rounds to zero yields null instead of a "0 B/s" string.
        return size == 0 ? null : String.format("%s/s", StringUtil.formatFileSize(size));
      }
    };
  }

  public @NotNull CsvFormat getFormat() {
    return myChooser.myFormat;
  }

  public long getSizeInBytes() {
    return mySizeInBytes;
  }

  @Override
  public void calculateSize(@NotNull Consumer<Double> callback) {
    // This reports the size given at construction rather than a measured one.
    callback.consume((double)mySizeInBytes);
  }

  @Override
  public void close() {
    // A source closed before any read has no reader to release, and failures while closing are
    // ignored.
    if (myReader == null) return;
    try {
      myReader.close();
    }
    catch (IOException ignored) {
    }
  }

  private static @NotNull BatchRecords createBatch(@NotNull List<StreamCsvFormatParser.Token[]> tokens, double size) {
    List<Object[]> objects = new ArrayList<>();
    Int2LongMap lines = new Int2LongOpenHashMap();
    Int2LongMap offsets = new Int2LongOpenHashMap();
    for (StreamCsvFormatParser.Token[] line : tokens) {
      StreamCsvFormatParser.Token first = ArrayUtil.getFirstElement(line);
      // Each row must have at least one token, otherwise requireNonNull throws here.
      long lineNumber = Objects.requireNonNull(first).getLine();
      long charNumber = Objects.requireNonNull(first).getOffset();
      lines.put(objects.size(), lineNumber);
      offsets.put(objects.size(), charNumber);

      objects.add(ContainerUtil.map(line, token -> token.getValue(), ArrayUtilRt.EMPTY_STRING_ARRAY));
    }
    return new MyRecords(objects, lines, offsets, tokens, size);
  }

  /**
   * Keeps the raw token rows next to the converted values so errors can point to the character
   * offset of a single cell.
   */
  private static class MyRecords extends OffsetBatchRecords {
    private final List<StreamCsvFormatParser.Token[]> myTokens;

    MyRecords(@NotNull List<Object[]> records,
              @NotNull Int2LongMap lines,
              @NotNull Int2LongMap startOffsets,
              @NotNull List<StreamCsvFormatParser.Token[]> tokens,
              double size) {
      super(records, lines, startOffsets, size);
      myTokens = tokens;
    }

    @Override
    public @NotNull ErrorRecord getErrorRecord(@NotNull Exception e, int idx) {
      if (!(e instanceof ImportInfo.ConversionException)) return super.getErrorRecord(e, idx);
      // The exception index selects a token within the row; if it is in range, the token's offset
      // is used. If it is out of range, as with index 5 in a 3-token row, the index itself is
      // reported as the offset.
      int tokenIndex = ((ImportInfo.ConversionException)e).getIndex();
      StreamCsvFormatParser.Token[] tokens = myTokens.get(idx);
      StreamCsvFormatParser.Token token = tokenIndex < tokens.length ? tokens[tokenIndex] : null;
      return new OffsetRecord(e, getLineNumber(idx), token != null ? token.getOffset() : tokenIndex);
    }
  }

  private interface CsvInputParser {
    @Nullable StreamCsvFormatParser.CsvParserResult parse() throws IOException;
  }

  private static final class ParserChooser {
    private final CsvFormat myFormat;
    private final int myMaxCharsReadPerBatch;

    private ParserChooser(@NotNull CsvFormat format, int maxCharsReadPerBatch) {
      myFormat = format;
      myMaxCharsReadPerBatch = maxCharsReadPerBatch;
    }

    @NotNull
    CsvInputParser create(@NotNull CsvReader reader) throws IOException {
      // Parsing a preview of up to getPreviewCharacterCount characters (10,000 unless the registry
      // overrides it) decides the parser. An empty stream or a preview the format parser rejects
      // with null falls back to the single-value parser.
      String line = reader.readAhead(getPreviewCharacterCount());
      CsvFormatParser parser = new CsvFormatParser(myFormat);
      CsvParserResult markup = line == null ? null : parser.parse(line);
      return markup == null ? new MyOneLineParser(reader) : new MyFormatParser(myFormat, myMaxCharsReadPerBatch, reader);
    }
  }

  /**
   * Produces at most one batch, which holds one row with one token spanning all text read, capped
   * at 5 MiB of characters.
   */
  private static class MyOneLineParser implements CsvInputParser {
    private final CsvReader myReader;
    private boolean myEnd;

    private MyOneLineParser(@NotNull CsvReader reader) {
      myReader = reader;
    }

    @Override
    public @Nullable StreamCsvFormatParser.CsvParserResult parse() throws IOException {
      if (myEnd) return null;
      // The flag is set before reading, so every later call returns null even if this read yields
      // nothing.
      myEnd = true;

      String string = myReader.readString(1024 * 1024 * 5);
      if (string == null) return null;

      int length = string.length();
      StreamCsvFormatParser.Token token = new StreamCsvFormatParser.Token(string, false, CsvLexer.TokenType.VALUE, 0, length);
      StreamCsvFormatParser.Token[] tokens = {token};
      List<StreamCsvFormatParser.Token[]> list = Collections.singletonList(tokens);
      // The character count reported is the length of the text read, and any error text is cut to
      // the preview length.
      return new StreamCsvFormatParser.CsvParserResult(tokens, list, getError(myReader, string.substring(0,
                                                                                  Math.min(string.length(), getPreviewCharacterCount()))), length);
    }

    private static @NotNull List<ErrorRecord> getError(@NotNull CsvReader r, @NotNull String text) throws IOException {
      if (!r.isReady()) return new ArrayList<>();
      StreamCsvFormatParser.MaxCharactersReachedException exception = new StreamCsvFormatParser.MaxCharactersReachedException(text);
      OffsetRecord record = new OffsetRecord(exception, 0, 0);
      return List.of(record);
    }
  }

  private static final class MyFormatParser implements CsvInputParser {
    private final StreamCsvFormatParser myParser;

    private MyFormatParser(@NotNull CsvFormat format, int maxCharsReadPerBatch, @NotNull CsvReader reader) {
      myParser = new StreamCsvFormatParser(format, maxCharsReadPerBatch, reader);
    }

    @Override
    public @Nullable StreamCsvFormatParser.CsvParserResult parse() throws IOException {
      // All batching, batch limits and error collection are delegated to StreamCsvFormatParser.
      return myParser.parse();
    }
  }
}
