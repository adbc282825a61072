// Stand-in for the C/C++ language engine's highlighting lexer: splits C/C++ text into comments, string literals (with
// raw string prefixes), preprocessor lines, white space, identifiers and other characters. Text between "#if 0" and
// its "#endif" is one conditionally non-compiled comment.
package com.intellij.cidr.cpp.lexer;

import com.intellij.psi.tree.IElementType;
import com.jetbrains.cidr.lang.lexer.OCLexerSettings;
import com.jetbrains.cidr.lang.lexer.OCTokenTypeProvider;
import com.jetbrains.cidr.lang.parser.OCTokenTypes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OCHighlightingLexer {
  private static final Pattern IF0 = Pattern.compile("#\\s*if\\s+0\\b");
  private static final Pattern ENDIF = Pattern.compile("#\\s*endif\\b");

  private CharSequence text = "";
  private int start;
  private int end;
  private IElementType type;
  private boolean afterRawPrefix;

  /**
   * Both constructors ignore their settings, so the language kind and standard change nothing in
   * this stub, unlike the platform's highlighting lexer, which lexes by them.
   */
  public OCHighlightingLexer(OCLexerSettings settings) { }
  public OCHighlightingLexer(CidrLexerSettings settings) { }

  public void start(CharSequence text) {
    this.text = text;
    end = 0;
    afterRawPrefix = false;
    advance();
  }

  public IElementType getTokenType() { return type; }
  public int getTokenStart() { return start; }
  public int getTokenEnd() { return end; }

  public void advance() {
    start = end;
    if (start >= text.length()) {
      type = null;
      return;
    }
    boolean raw = afterRawPrefix;
    afterRawPrefix = false;
    char c = text.charAt(start);
    int i = start;
    if (raw && c == '"') {
      int open = indexOf("(", i);
      String delimiter = open < 0 ? "" : text.subSequence(i + 1, open).toString();
      int close = open < 0 ? -1 : indexOf(")" + delimiter + "\"", open);
      end = close < 0 ? text.length() : close + delimiter.length() + 2;
      type = OCTokenTypes.STRING_LITERAL;
    }
    else if (Character.isWhitespace(c)) {
      while (i < text.length() && Character.isWhitespace(text.charAt(i))) i++;
      end = i;
      type = OCTokenTypes.WHITE_SPACE;
    }
    else if (startsWith("///", i) || startsWith("//!", i)) {
      end = lineEnd(i);
      type = OCTokenTypes.DOC_COMMENT;
    }
    else if (startsWith("//", i)) {
      end = lineEnd(i);
      type = OCTokenTypes.EOL_COMMENT;
    }
    else if (startsWith("/*", i)) {
      int close = indexOf("*/", i + 2);
      end = close < 0 ? text.length() : close + 2;
      type = (startsWith("/**", i) && !startsWith("/**/", i)) || startsWith("/*!", i) ? OCTokenTypes.DOC_COMMENT : OCTokenTypes.BLOCK_COMMENT;
    }
    else if (c == '#') {
      Matcher m = IF0.matcher(text).region(i, text.length());
      if (m.lookingAt()) {
        Matcher e = ENDIF.matcher(text).region(i, text.length());
        end = e.find() ? lineEnd(e.start()) : text.length();
        type = OCTokenTypes.CONDITIONALLY_NON_COMPILED_COMMENT;
      }
      else {
        end = lineEnd(i);
        type = OCTokenTypes.DIRECTIVE;
      }
    }
    else if (c == '"') {
      i++;
      while (i < text.length() && text.charAt(i) != '"' && text.charAt(i) != '\n') i += text.charAt(i) == '\\' ? 2 : 1;
      end = Math.min(text.length(), i + 1);
      type = OCTokenTypes.STRING_LITERAL;
    }
    else if (Character.isJavaIdentifierStart(c)) {
      while (i < text.length() && Character.isJavaIdentifierPart(text.charAt(i))) i++;
      end = i;
      String word = text.subSequence(start, end).toString();
      if (end < text.length() && text.charAt(end) == '"' && (word.equals("R") || word.equals("u8R") || word.equals("uR") || word.equals("UR") || word.equals("LR"))) {
        type = OCTokenTypeProvider.RAW_STRING_PREFIX_TYPE;
        afterRawPrefix = true;
      }
      else if (end < text.length() && text.charAt(end) == '"' && (word.equals("u8") || word.equals("u") || word.equals("U") || word.equals("L"))) {
        i = end + 1;
        while (i < text.length() && text.charAt(i) != '"' && text.charAt(i) != '\n') i += text.charAt(i) == '\\' ? 2 : 1;
        end = Math.min(text.length(), i + 1);
        type = OCTokenTypes.STRING_LITERAL;
      }
      else {
        // Every word, keywords included, is an IDENTIFIER in this stub, unlike the platform's
        // lexer, which gives keywords their own types.
        type = OCTokenTypes.IDENTIFIER;
      }
    }
    else {
      // Each remaining character, digits and operator characters included, is a one-character
      // OTHER token here, where the platform's lexer gives numbers and operators their own types.
      end = start + 1;
      type = OCTokenTypes.OTHER;
    }
  }

  private boolean startsWith(String s, int at) {
    return at + s.length() <= text.length() && text.subSequence(at, at + s.length()).toString().equals(s);
  }

  private int indexOf(String s, int from) { return text.toString().indexOf(s, from); }

  private int lineEnd(int from) {
    int i = from;
    while (i < text.length() && text.charAt(i) != '\n') i += text.charAt(i) == '\\' && i + 1 < text.length() ? 2 : 1;
    return Math.min(i, text.length());
  }
}
