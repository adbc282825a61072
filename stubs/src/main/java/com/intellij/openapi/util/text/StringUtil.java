// Stand-in for the platform's StringUtil: the string helpers the project calls.
package com.intellij.openapi.util.text;

import java.time.Duration;
import java.util.Collection;
import java.util.Locale;
import java.util.function.Function;

public final class StringUtil {
  public static final String EMPTY = "";
  public static final String EMPTY_STRING = "";

  private StringUtil() {}

  /** The last index in s of any of the characters, or -1. */
  public static int lastIndexOfAny(String s, String chars) {
    for (int i = s.length() - 1; i >= 0; i--) if (chars.indexOf(s.charAt(i)) >= 0) return i;
    return -1;
  }
  /** The line and column of offset in text, or null when the offset is outside it. */
  public static LineColumn offsetToLineColumn(CharSequence text, int offset) {
    if (offset < 0 || offset > text.length()) return null;
    int line = 0, lineStart = 0;
    for (int i = 0; i < offset; i++) if (text.charAt(i) == '\n') { line++; lineStart = i + 1; }
    return LineColumn.of(line, offset - lineStart);
  }

  /** At most maxLength characters: the head, "...", and the last suffixLength characters. */
  public static String shortenTextWithEllipsis(String text, int maxLength, int suffixLength) {
    if (text.length() <= maxLength) return text;
    int prefixLength = maxLength - suffixLength - 3;
    return text.substring(0, Math.max(0, prefixLength)) + "..." + text.substring(text.length() - suffixLength);
  }
  /** As above; with useEllipsisSymbol the cut is marked by the one character "\u2026" instead of "...". */
  public static String shortenTextWithEllipsis(String text, int maxLength, int suffixLength, boolean useEllipsisSymbol) {
    if (!useEllipsisSymbol) return shortenTextWithEllipsis(text, maxLength, suffixLength);
    if (text.length() <= maxLength) return text;
    int prefixLength = maxLength - suffixLength - 1;
    return text.substring(0, Math.max(0, prefixLength)) + "\u2026" + text.substring(text.length() - suffixLength);
  }
  /** A path of at most maxLength characters, its middle replaced by "...". */
  public static String shortenPathWithEllipsis(String path, int maxLength) { return shortenTextWithEllipsis(path, maxLength, maxLength / 2); }
  public static String[] splitByLines(String s) { return java.util.Arrays.stream(s.split("\\r\\n|\\n|\\r")).filter(l -> !l.isEmpty()).toArray(String[]::new); }
  public static String substringAfter(String text, String subString) { int i = text.indexOf(subString); return i < 0 ? null : text.substring(i + subString.length()); }
  public static String substringBeforeLast(String text, String subString) { int i = text.lastIndexOf(subString); return i < 0 ? text : text.substring(0, i); }
  public static boolean containsIgnoreCase(String where, String what) { return where.toLowerCase(Locale.ROOT).contains(what.toLowerCase(Locale.ROOT)); }
  public static String[] splitByLinesDontTrim(String s) { return s.split("\\r\\n|\\n|\\r", -1); }
  public static String wrapWithDoubleQuote(String s) { return "\"" + s + "\""; }
  public static String trim(String s) { return s == null ? null : s.trim(); }

  /** [text] cut in the middle to [maxLength] characters, with an ellipsis where it was cut. */
  public static String trimMiddle(String text, int maxLength) {
    if (text.length() <= maxLength) return text;
    int head = (maxLength - 1) / 2;
    return text.substring(0, head) + "\u2026" + text.substring(text.length() - (maxLength - 1 - head));
  }
  public static boolean startsWith(String text, String prefix) { return text != null && text.startsWith(prefix); }
  public static boolean startsWith(CharSequence text, String prefix) { return startsWith(text, 0, prefix); }
  public static boolean startsWith(CharSequence text, int startIndex, String prefix) {
    return startIndex >= 0 && startIndex + prefix.length() <= text.length() && text.subSequence(startIndex, startIndex + prefix.length()).toString().equals(prefix);
  }
  /** The pieces of [s] between the separators, empty pieces dropped. */
  public static java.util.List<String> split(String s, String separator) {
    java.util.List<String> result = new java.util.ArrayList<>();
    for (String piece : s.split(java.util.regex.Pattern.quote(separator), -1)) if (!piece.isEmpty()) result.add(piece);
    return result;
  }
  /** The pieces of [s] between the separators, empty pieces dropped; each keeps its separator unless excludeSeparator. */
  public static java.util.List<String> split(String s, String separator, boolean excludeSeparator) { return split(s, separator, excludeSeparator, true); }
  /** Compares two strings, null first, optionally ignoring case. */
  public static int compare(String s1, String s2, boolean ignoreCase) {
    if (s1 == null || s2 == null) return s1 == s2 ? 0 : s1 == null ? -1 : 1;
    return ignoreCase ? s1.compareToIgnoreCase(s2) : s1.compareTo(s2);
  }
  /** Whether the strings are equal once leading and trailing whitespace is trimmed. */
  public static boolean equalsTrimWhitespaces(String s1, String s2) { return s1.strip().equals(s2.strip()); }
  /** The pieces of [s] between the separators; each piece keeps its separator unless excludeSeparator. */
  public static java.util.List<String> split(String s, String separator, boolean excludeSeparator, boolean excludeEmptyStrings) {
    java.util.List<String> result = new java.util.ArrayList<>();
    int start = 0;
    while (true) {
      int i = s.indexOf(separator, start);
      int end = i < 0 ? s.length() : excludeSeparator ? i : i + separator.length();
      String piece = s.substring(start, end);
      if (!excludeEmptyStrings || !piece.isEmpty()) result.add(piece);
      if (i < 0) return result;
      start = i + separator.length();
    }
  }
  public static String replace(String text, String oldS, String newS) { return text.replace(oldS, newS); }

  /** [text] with each occurrence of from[k], scanned left to right, replaced by to[k]. */
  public static String replace(String text, java.util.List<String> from, java.util.List<String> to) {
    StringBuilder b = new StringBuilder(text.length());
    outer:
    for (int i = 0; i < text.length(); ) {
      for (int k = 0; k < from.size(); k++) {
        if (text.startsWith(from.get(k), i)) { b.append(to.get(k)); i += from.get(k).length(); continue outer; }
      }
      b.append(text.charAt(i++));
    }
    return b.toString();
  }
  public static boolean equals(String a, String b) { return java.util.Objects.equals(a, b); }

  /** Whether the two texts hold the same characters; null equals only null. */
  public static boolean equals(CharSequence a, CharSequence b) { return a == null ? b == null : b != null && a.toString().contentEquals(b); }
  public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
  /** The text, or {@code defaultValue} when it is null or empty. */
  public static String defaultIfEmpty(String value, String defaultValue) { return isEmpty(value) ? defaultValue : value; }
  /** The pieces of the text between any of the separator characters, none of them empty. */
  public static Iterable<String> tokenize(String s, String separators) {
    java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(s, separators);
    java.util.List<String> result = new java.util.ArrayList<>();
    while (tokenizer.hasMoreTokens()) result.add(tokenizer.nextToken());
    return result;
  }
  /** The text with a backslash before each {@code c}. */
  public static String escapeChar(String s, char c) { return s.replace(String.valueOf(c), "\\" + c); }
  /** The text with its line breaks written as {@code \n} and {@code \r}. */
  public static String escapeLineBreak(String s) { return s.replace("\n", "\\n").replace("\r", "\\r"); }
  public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }
  /** The text without its leading white space. */
  public static CharSequence trimLeading(CharSequence s) { int i = 0; while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; return s.subSequence(i, s.length()); }
  /** The text without its trailing white space. */
  public static CharSequence trimTrailing(CharSequence s) { int i = s.length(); while (i > 0 && Character.isWhitespace(s.charAt(i - 1))) i--; return s.subSequence(0, i); }
  public static boolean isEmptyOrSpaces(String s) { return s == null || s.isBlank(); }
  public static boolean isEmptyOrSpaces(CharSequence s) { return s == null || s.toString().isBlank(); }
  public static boolean isNotEmpty(String s) { return !isEmpty(s); }
  /** The text with &, <, >, " and ' as XML entities. */
  public static String escapeXmlEntities(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  public static String decapitalize(String s) { return isEmpty(s) ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1); }

  public static String capitalize(String s) { return isEmpty(s) ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1); }
  public static String repeat(String s, int count) { return s.repeat(count); }

  public static void repeatSymbol(Appendable buffer, char symbol, int times) {
    try { for (int i = 0; i < times; i++) buffer.append(symbol); }
    catch (java.io.IOException e) { throw new RuntimeException(e); }
  }
  public static int parseInt(String s, int defaultValue) {
    if (s == null) return defaultValue;
    try { return Integer.parseInt(s); } catch (NumberFormatException e) { return defaultValue; }
  }
  /** The constant of the enum named by the text, else the default. */
  public static <T extends Enum<T>> T parseEnum(String s, T defaultValue, Class<T> type) {
    if (s == null) return defaultValue;
    try { return Enum.valueOf(type, s); } catch (IllegalArgumentException e) { return defaultValue; }
  }
  public static boolean startsWithChar(CharSequence s, char prefix) { return s != null && s.length() != 0 && s.charAt(0) == prefix; }
  /** Doubles each backslash. */
  public static String escapeBackSlashes(String text) { return text.replace("\\", "\\\\"); }

  public static String escapeMnemonics(String text) { return text.replace("_", "__").replace("&", "&&"); }
  public static String nullize(String s) { return isEmpty(s) ? null : s; }
  /** Null for an empty string and for the value that stands for none. */
  public static String nullize(String s, boolean nullizeSpaces) { return (nullizeSpaces ? isEmptyOrSpaces(s) : isEmpty(s)) ? null : s; }

  public static String nullize(String s, String defaultValue) { return isEmpty(s) || s.equals(defaultValue) ? null : s; }
  /** Reads Java escapes (newline, tab, unicode, octal...); any other escaped character stands for itself. */
  public static boolean containsLineBreak(CharSequence text) {
    for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '\n' || text.charAt(i) == '\r') return true;
    return false;
  }

  /** Each of the characters given, in the text, with a backslash before it. */
  public static String escapeChars(String text, char... chars) {
    StringBuilder b = new StringBuilder(text.length());
    for (char c : text.toCharArray()) {
      for (char e : chars) {
        if (c == e) { b.append('\\'); break; }
      }
      b.append(c);
    }
    return b.toString();
  }

  /** Double quotes with a backslash before them. */
  public static String escapeQuotes(String text) {
    return escapeChars(text, '"');
  }

  /** Whether the text equals one of the values, ignoring case (no text equals none). */
  public static boolean findIgnoreCase(String text, String... values) {
    if (text == null) return false;
    for (String value : values) {
      if (text.equalsIgnoreCase(value)) return true;
    }
    return false;
  }

  /** Line breaks, tabs, quotes and backslashes as their escapes (the reverse of unescapeStringCharacters). */
  public static String escapeStringCharacters(String s) {
    StringBuilder b = new StringBuilder(s.length());
    for (char c : s.toCharArray()) {
      switch (c) {
        case '\n' -> b.append("\\n");
        case '\r' -> b.append("\\r");
        case '\t' -> b.append("\\t");
        case '"' -> b.append("\\\"");
        case '\\' -> b.append("\\\\");
        default -> b.append(c);
      }
    }
    return b.toString();
  }

  public static String unescapeStringCharacters(String s) {
    StringBuilder b = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c != '\\' || i + 1 == s.length()) { b.append(c); continue; }
      char n = s.charAt(++i);
      switch (n) {
        case 'n' -> b.append('\n');
        case 't' -> b.append('\t');
        case 'r' -> b.append('\r');
        case 'b' -> b.append('\b');
        case 'f' -> b.append('\f');
        case 'u' -> {
          if (i + 4 < s.length()) { b.append((char)Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; } else b.append(n);
        }
        default -> {
          if (n >= '0' && n <= '7') {
            int end = i;
            while (end < s.length() && end < i + 3 && s.charAt(end) >= '0' && s.charAt(end) <= '7') end++;
            b.append((char)Integer.parseInt(s.substring(i, end), 8));
            i = end - 1;
          }
          else b.append(n);
        }
      }
    }
    return b.toString();
  }
  public static String notNullize(String s) { return s == null ? "" : s; }
  public static String notNullize(String s, String defaultValue) { return s == null ? defaultValue : s; }
  public static boolean startsWithIgnoreCase(String s, String prefix) { return s.regionMatches(true, 0, prefix, 0, prefix.length()); }
  public static String toUpperCase(String s) { return s == null ? null : s.toUpperCase(Locale.ROOT); }
  public static String toLowerCase(String s) { return s == null ? null : s.toLowerCase(Locale.ROOT); }
  public static String join(Collection<?> items, String separator) {
    java.util.StringJoiner result = new java.util.StringJoiner(separator);
    for (Object item : items) result.add(String.valueOf(item));
    return result.toString();
  }
  /** The lines of the text, each with its line separator (\n, \r\n or \r) kept at its end. */
  public static String[] splitByLinesKeepSeparators(String s) {
    java.util.List<String> lines = new java.util.ArrayList<>();
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("[^\r\n]*(\r\n|\r|\n)|[^\r\n]+$").matcher(s);
    while (m.find()) if (!m.group().isEmpty()) lines.add(m.group());
    return lines.toArray(new String[0]);
  }

  public static String join(Iterable<?> items, String separator) {
    java.util.List<Object> list = new java.util.ArrayList<>();
    for (Object item : items) list.add(item);
    return join(list, separator);
  }
  public static <T> String join(T[] items, Function<? super T, String> f, String separator) { return join(java.util.Arrays.asList(items), f, separator); }
  /** Each word with its first letter in upper case. */
  public static String toTitleCase(String s) {
    StringBuilder b = new StringBuilder(s);
    for (int i = 0; i < b.length(); i++) if (Character.isLetter(b.charAt(i)) && (i == 0 || !Character.isLetterOrDigit(b.charAt(i - 1)))) b.setCharAt(i, Character.toUpperCase(b.charAt(i)));
    return b.toString();
  }
  public static String pluralize(String word) { return pluralize(word, 2); }
  /** The English plural of a noun when the count is not 1: item/items, query/queries, box/boxes. */
  public static String pluralize(String word, int count) {
    if (count == 1 || word.isEmpty()) return word;
    String lower = word.toLowerCase(Locale.ROOT);
    if (lower.endsWith("y") && lower.length() > 1 && "aeiou".indexOf(lower.charAt(lower.length() - 2)) < 0) return word.substring(0, word.length() - 1) + "ies";
    if (lower.endsWith("s") || lower.endsWith("x") || lower.endsWith("z") || lower.endsWith("ch") || lower.endsWith("sh")) return word + "es";
    return word + "s";
  }
  /** The singular of an English plural (queries/query, boxes/box, items/item); null when the word is no plural. */
  public static String unpluralize(String word) {
    String lower = word.toLowerCase(Locale.ROOT);
    if (lower.endsWith("ies") && lower.length() > 3) return word.substring(0, word.length() - 3) + "y";
    if (lower.endsWith("ses") || lower.endsWith("xes") || lower.endsWith("zes") || lower.endsWith("ches") || lower.endsWith("shes")) return word.substring(0, word.length() - 2);
    if (lower.endsWith("s") && !lower.endsWith("ss") && lower.length() > 1) return word.substring(0, word.length() - 1);
    return null;
  }

  /** The hash code of the text's characters, as String's, for any char sequence. */
  public static int stringHashCode(CharSequence s) {
    int h = 0;
    for (int i = 0; i < s.length(); i++) h = 31 * h + s.charAt(i);
    return h;
  }

  /** A hash code equal for strings that differ only in letter case. */
  public static int stringHashCodeInsensitive(CharSequence s) {
    int h = 0;
    for (int i = 0; i < s.length(); i++) h = 31 * h + Character.toLowerCase(s.charAt(i));
    return h;
  }
  /** Each word (split at blanks) with its first letter in upper case; with allWords false only the first word. */
  public static String capitalizeWords(String text, boolean allWords) {
    StringBuilder b = new StringBuilder(text);
    boolean start = true, done = false;
    for (int i = 0; i < b.length() && !done; i++) {
      char c = b.charAt(i);
      if (Character.isWhitespace(c)) { start = true; continue; }
      if (start) { b.setCharAt(i, Character.toUpperCase(c)); start = false; done = !allWords; }
    }
    return b.toString();
  }
  public static boolean equalsIgnoreCase(String a, String b) { return a == null ? b == null : a.equalsIgnoreCase(b); }
  public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
    if (a == null || b == null) return a == b;
    return a.length() == b.length() && a.toString().regionMatches(true, 0, b.toString(), 0, a.length());
  }
  /** The text without the suffix at its end, if it ends so. */
  public static String trimEnd(String s, char suffix) { return trimEnd(s, String.valueOf(suffix)); }
  public static String trimEnd(String s, String suffix) { return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s; }
  /** The text without the prefix at its start, if it starts so. */
  public static String trimStart(String s, String prefix) { return s.startsWith(prefix) ? s.substring(prefix.length()) : s; }
  public static boolean endsWith(CharSequence text, String suffix) {
    int start = text.length() - suffix.length();
    return start >= 0 && text.subSequence(start, text.length()).toString().equals(suffix);
  }
  /** How many line feeds the text holds. */
  public static int countNewLines(CharSequence text) { return countChars(text, '\n', 0, text.length(), false); }
  public static boolean isDecimalDigit(char c) { return c >= '0' && c <= '9'; }

  /** Natural order: runs of digits compare by their value ("a2" before "a10"), other characters ignoring case. */
  public static int naturalCompare(String s1, String s2) {
    if (s1 == null || s2 == null) return s1 == null ? (s2 == null ? 0 : -1) : 1;
    int i = 0, j = 0;
    while (i < s1.length() && j < s2.length()) {
      char c1 = s1.charAt(i), c2 = s2.charAt(j);
      if (isDecimalDigit(c1) && isDecimalDigit(c2)) {
        int e1 = i, e2 = j;
        while (e1 < s1.length() && isDecimalDigit(s1.charAt(e1))) e1++;
        while (e2 < s2.length() && isDecimalDigit(s2.charAt(e2))) e2++;
        int c = new java.math.BigInteger(s1.substring(i, e1)).compareTo(new java.math.BigInteger(s2.substring(j, e2)));
        if (c != 0) return c;
        i = e1;
        j = e2;
      }
      else {
        int c = Character.compare(Character.toLowerCase(c1), Character.toLowerCase(c2));
        if (c != 0) return c;
        i++;
        j++;
      }
    }
    return Integer.compare(s1.length() - i, s2.length() - j);
  }
  public static boolean isHexDigit(char c) { return isDecimalDigit(c) || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F'; }
  /** Whether the text stands between a pair of the same single or double quotes. */
  public static boolean isQuotedString(String s) {
    return s.length() > 1 && (s.charAt(0) == '\'' || s.charAt(0) == '"') && s.charAt(s.length() - 1) == s.charAt(0);
  }
  /** The text without its enclosing quotes, if it is quoted. */
  public static String unquoteString(String s) { return isQuotedString(s) ? s.substring(1, s.length() - 1) : s; }

  /** The text without the quote character at both its ends, when it has it there. */
  public static String unquoteString(String s, char quote) {
    return s.length() > 1 && s.charAt(0) == quote && s.charAt(s.length() - 1) == quote ? s.substring(1, s.length() - 1) : s;
  }

  public static boolean contains(CharSequence where, CharSequence what) { return where.toString().contains(what); }

  /** Whether [c] occurs in [s] between [start] (inclusive) and [end] (exclusive). */
  public static boolean contains(CharSequence s, int start, int end, char c) {
    for (int i = start; i < end; i++) if (s.charAt(i) == c) return true;
    return false;
  }

  public static boolean endsWithChar(CharSequence text, char c) { return text != null && text.length() > 0 && text.charAt(text.length() - 1) == c; }

  public static boolean endsWithIgnoreCase(CharSequence text, String suffix) {
    return text.length() >= suffix.length() && text.toString().regionMatches(true, text.length() - suffix.length(), suffix, 0, suffix.length());
  }

  /** The text with each character that regular expressions read specially escaped by a backslash. */
  public static String escapeToRegexp(String text) {
    StringBuilder b = new StringBuilder();
    for (char c : text.toCharArray()) {
      if ("\\.^$|?*+()[]{}".indexOf(c) >= 0) b.append('\\');
      b.append(c);
    }
    return b.toString();
  }
  /** The part of a dotted name after its last dot. */
  public static String getShortName(String fqName) { return fqName.substring(fqName.lastIndexOf('.') + 1); }
  /** The last index of c in [start, end) of s, or -1. */
  public static int lastIndexOf(CharSequence s, char c, int start, int end) {
    for (int i = Math.min(end, s.length()) - 1; i >= Math.max(start, 0); i--) if (s.charAt(i) == c) return i;
    return -1;
  }
  public static int indexOf(CharSequence s, char c) { return indexOf(s, c, 0, s.length()); }

  public static int indexOf(CharSequence s, String sub) { return indexOf(s, sub, 0, s.length()); }
  /** The first index of c in [start, end) of s, or -1. */
  public static int indexOf(CharSequence s, char c, int start) { return indexOf(s, c, start, s.length()); }

  public static long parseLong(String s, long defaultValue) {
    if (s == null) return defaultValue;
    try { return Long.parseLong(s); } catch (NumberFormatException e) { return defaultValue; }
  }

  public static int indexOf(CharSequence s, char c, int start, int end) {
    for (int i = Math.max(start, 0), e = Math.min(end, s.length()); i < e; i++) if (s.charAt(i) == c) return i;
    return -1;
  }
  /** The first index in [start, end) of s where sub starts and fits before end, or -1. */
  public static int indexOf(CharSequence s, String sub, int start, int end) {
    int i = s.subSequence(0, Math.min(end, s.length())).toString().indexOf(sub, Math.max(start, 0));
    return i;
  }
  /** How many times c stands in [start, end) of s; with stopAtOtherChar, only those before the first other char. */
  public static int countChars(CharSequence s, char c, int start, int end, boolean stopAtOtherChar) {
    int count = 0;
    for (int i = start; i < end; i++) {
      if (s.charAt(i) == c) count++;
      else if (stopAtOtherChar) break;
    }
    return count;
  }
  /** The first index in [start, end) of any of {@code chars} in {@code s}, or -1. */
  public static int indexOfAny(CharSequence s, String chars, int start, int end) {
    for (int i = start; i < end; i++) if (chars.indexOf(s.charAt(i)) >= 0) return i;
    return -1;
  }
  public static <T> String join(Collection<? extends T> items, Function<? super T, String> f, String separator) {
    java.util.StringJoiner b = new java.util.StringJoiner(separator);
    for (T t : items) b.add(f.apply(t));
    return b.toString();
  }

  public static <T> String join(Iterable<? extends T> items, Function<? super T, String> f, String separator) {
    StringBuilder result = new StringBuilder();
    join(items, f, separator, result);
    return result.toString();
  }
  public static String formatDuration(long millis) {
    Duration d = Duration.ofMillis(millis);
    if (millis < 1000) return millis + " ms";
    if (d.toMinutes() == 0) return (millis / 1000) + " s " + (millis % 1000) + " ms";
    return d.toMinutes() + " m " + d.toSecondsPart() + " s";
  }

  /** The index after the last character before [offset] that is no space or tab; 0 when there is none. */
  public static int skipWhitespaceBackward(CharSequence text, int offset) {
    int i = offset;
    while (i > 0 && (text.charAt(i - 1) == ' ' || text.charAt(i - 1) == '\t')) i--;
    return i;
  }

  public static boolean isLineBreak(char c) { return c == '\n' || c == '\r'; }

  /** The index of the first character at or after [offset] that is no space or tab; the length when there is none. */
  public static int skipWhitespaceForward(CharSequence text, int offset) {
    int i = offset;
    while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t')) i++;
    return i;
  }

  /** The text with each CR LF and lone CR made a LF. */
  public static String convertLineSeparators(String text) { return text.replace("\r\n", "\n").replace('\r', '\n'); }

  /** Appends the strings, with the separator between them, to the builder. */
  /** The strings one after another. */
  public static String join(String... strings) { return String.join("", strings); }
  public static String join(String[] strings, String separator) { return String.join(separator, strings); }

  /** Where WHAT first occurs in WHERE at or after FROM, ignoring case; -1 when nowhere. */
  public static int indexOfIgnoreCase(String where, String what, int from) {
    int start = Math.max(from, 0);
    for (int i = start; i + what.length() <= where.length(); i++) {
      if (where.regionMatches(true, i, what, 0, what.length())) return i;
    }
    return -1;
  }
  public static void join(java.util.Collection<? extends String> strings, String separator, StringBuilder result) {
    result.append(String.join(separator, strings));
  }

  /** Appends the items as the function shows them, with the separator between them, to the builder. */
  public static <T> void join(Iterable<? extends T> items, Function<? super T, String> f, String separator, StringBuilder result) {
    boolean first = true;
    for (T item : items) {
      if (!first) result.append(separator);
      result.append(f.apply(item));
      first = false;
    }
  }

  /** A size in bytes as a person reads it: "512 B", "1.5 KB", "2 MB"... */
  public static String formatFileSize(long fileSize) {
    String[] units = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};
    double size = fileSize;
    int unit = 0;
    while (size >= 1024 && unit < units.length - 1) { size /= 1024; unit++; }
    String number = unit == 0 ? String.valueOf(fileSize) : new java.text.DecimalFormat("0.##", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US)).format(size);
    return number + " " + units[unit];
  }

  /** The offset of the 0-based line and column in the text, -1 when the text has no such line. */
  public static int lineColToOffset(CharSequence text, int line, int col) {
    int offset = 0;
    for (int l = 0; l < line; l++) {
      while (offset < text.length() && text.charAt(offset) != '\n') offset++;
      if (offset >= text.length()) return -1;
      offset++;
    }
    return offset + col;
  }
}
