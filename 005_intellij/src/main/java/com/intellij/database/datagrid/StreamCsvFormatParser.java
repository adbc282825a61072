package com.intellij.database.datagrid;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.remote.dbimport.OffsetRecord;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads a delimiter-separated text under its format a batch of records at a time: values apart by the format's value
 * separator, records by its row separator; a value that starts with the format's quote runs to the next lone quote (a
 * doubled quote stands for one) and may hold separators. With the format's header row, the text's first record names
 * the columns and is no record of a batch.
 */
public class StreamCsvFormatParser {
  private final CsvFormat myFormat;
  private final int myMaxCharsReadPerBatch;
  private final CsvReader myReader;
  private long myOffset;
  private long myLine;
  private Token[] myHeader;

  public StreamCsvFormatParser(@NotNull CsvFormat format, int maxCharsReadPerBatch, @NotNull CsvReader reader) {
    myFormat = format;
    myMaxCharsReadPerBatch = maxCharsReadPerBatch;
    myReader = reader;
  }

  /**
   * The next batch: whole records until at least the batch's characters were read; null at the end of the text. A record
   * whose quoted value is followed by other text is no record: an error of the batch.
   */
  public @Nullable CsvParserResult parse() throws IOException {
    long start = myOffset;
    List<Token[]> records = new ArrayList<>();
    List<ErrorRecord> errors = new ArrayList<>();
    while (myOffset - start < myMaxCharsReadPerBatch) {
      Token[] record = readRecord(errors);
      if (record == null) break;
      if (record.length == 0) continue;
      if (myFormat.headerRow && myHeader == null) myHeader = record;
      else records.add(record);
    }
    return myOffset == start ? null : new CsvParserResult(myHeader, records, errors, myOffset - start);
  }

  private Token @Nullable [] readRecord(@NotNull List<ErrorRecord> errors) throws IOException {
    if (!myReader.isReady()) return null;
    List<Token> values = new ArrayList<>();
    while (true) {
      values.add(readValue());
      if (skip(myFormat.valueSeparator)) continue;
      if (skip(myFormat.rowSeparator) || !myReader.isReady()) return values.toArray(new Token[0]);
      long offset = myOffset;
      long line = myLine;
      while (myReader.isReady() && !skip(myFormat.rowSeparator)) next();
      errors.add(new OffsetRecord(new ParseException("a separator expected after the quoted value", (int)offset), line, offset));
      return new Token[0];
    }
  }

  private @NotNull Token readValue() throws IOException {
    long offset = myOffset;
    long line = myLine;
    String quote = myFormat.quote == null ? "" : myFormat.quote;
    boolean quoted = skip(quote);
    StringBuilder value = new StringBuilder();
    if (quoted) {
      while (myReader.isReady()) {
        if (skip(quote)) {
          if (!skip(quote)) break;
          value.append(quote);
        }
        else value.append((char)next());
      }
    }
    else {
      while (myReader.isReady() && !myReader.startsWith(myFormat.valueSeparator) && !myReader.startsWith(myFormat.rowSeparator)) {
        value.append((char)next());
      }
    }
    return new Token(value.toString(), quoted, CsvLexer.TokenType.VALUE, (int)offset, (int)(myOffset - offset), line);
  }

  private boolean skip(@Nullable String text) throws IOException {
    if (text == null || !myReader.startsWith(text)) return false;
    for (int i = 0; i < text.length(); i++) next();
    return true;
  }

  private int next() throws IOException {
    int c = myReader.read();
    if (c == -1) return c;
    myOffset++;
    if (c == '\n') myLine++;
    return c;
  }

  /** A value of a record: its text (without quotes), where it starts in the text and in which line, and its length there. */
  public static class Token {
    private final String myValue;
    private final boolean myQuoted;
    private final CsvLexer.TokenType myType;
    private final int myOffset;
    private final int myLength;
    private final long myLine;

    public Token(@NotNull String value, boolean quoted, @NotNull CsvLexer.TokenType type, int offset, int length) {
      this(value, quoted, type, offset, length, 0);
    }

    public Token(@NotNull String value, boolean quoted, @NotNull CsvLexer.TokenType type, int offset, int length, long line) {
      myValue = value;
      myQuoted = quoted;
      myType = type;
      myOffset = offset;
      myLength = length;
      myLine = line;
    }

    public @NotNull String getValue() {
      return myValue;
    }

    public int getOffset() {
      return myOffset;
    }

    public long getLine() {
      return myLine;
    }
  }

  /** A batch: the text's header (its first record, with the format's header row), the records, errors and characters read. */
  public static class CsvParserResult {
    private final Token[] myHeader;
    private final List<Token[]> myRecords;
    private final List<ErrorRecord> myErrors;
    private final long myCharacters;

    public CsvParserResult(Token @Nullable [] header, @NotNull List<Token[]> records, @NotNull List<ErrorRecord> errors, long characters) {
      myHeader = header;
      myRecords = records;
      myErrors = errors;
      myCharacters = characters;
    }

    public @NotNull List<Token[]> getRecords() {
      return myRecords;
    }

    public @NotNull List<ErrorRecord> getErrors() {
      return myErrors;
    }

    public long getCharacters() {
      return myCharacters;
    }
  }

  /** The text was longer than could be read as one value: the text that was read, as far as it is shown. */
  public static class MaxCharactersReachedException extends Exception {
    public MaxCharactersReachedException(@NotNull String text) {
      super("the text is longer than could be read; it starts: " + text);
    }
  }
}
