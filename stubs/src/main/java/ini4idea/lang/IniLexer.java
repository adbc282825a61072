// Stand-in for the INI plugin's lexer: per line a "[section]" header, a comment (# or ;), or "key = value"; the spaces
// around keys and values and the line ends are whitespace.
package ini4idea.lang;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lexes the whole range at start into a token list, line by line, then hands tokens out by index;
 * each line gives a header, a comment, or a key with an optional '=' and value, and whitespace
 * tokens fill the gaps.
 */
public final class IniLexer extends LexerBase {
  private record Token(IElementType type, int start, int end) { }

  private CharSequence myBuffer = "";
  private int myEnd;
  private final List<Token> myTokens = new ArrayList<>();
  private int myIndex;

  @Override public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokens.clear();
    myIndex = 0;
    int line = startOffset;
    while (line < endOffset) {
      int eol = line;
      while (eol < endOffset && buffer.charAt(eol) != '\n') eol++;
      lexLine(line, eol);
      if (eol < endOffset) myTokens.add(new Token(TokenType.WHITE_SPACE, eol, eol + 1));
      line = eol + 1;
    }
  }

  private void lexLine(int from, int to) {
    int i = skipSpaces(from, to);
    if (i == to) return;
    char c = myBuffer.charAt(i);
    if (c == '[') {
      int close = i;
      while (close < to && myBuffer.charAt(close) != ']') close++;
      myTokens.add(new Token(IniElementTypes.INI_HEADER, i, Math.min(close + 1, to)));
      space(Math.min(close + 1, to), to);
      return;
    }
    if (c == '#' || c == ';') {
      myTokens.add(new Token(IniElementTypes.INI_COMMENT, i, to));
      return;
    }
    int eq = i;
    while (eq < to && myBuffer.charAt(eq) != '=') eq++;
    int keyEnd = trimEnd(i, eq);
    myTokens.add(new Token(IniElementTypes.INI_KEY_CHARACTERS, i, keyEnd));
    space(keyEnd, eq);
    if (eq == to) return;
    myTokens.add(new Token(IniElementTypes.INI_EQ, eq, eq + 1));
    int value = skipSpaces(eq + 1, to);
    space(eq + 1, value);
    int valueEnd = trimEnd(value, to);
    if (valueEnd > value) myTokens.add(new Token(IniElementTypes.INI_VALUE_CHARACTERS, value, valueEnd));
    space(valueEnd, to);
  }

  private void space(int from, int to) {
    if (to > from) myTokens.add(new Token(TokenType.WHITE_SPACE, from, to));
  }

  private int skipSpaces(int from, int to) {
    while (from < to && Character.isWhitespace(myBuffer.charAt(from))) from++;
    return from;
  }

  private int trimEnd(int from, int to) {
    while (to > from && Character.isWhitespace(myBuffer.charAt(to - 1))) to--;
    return to;
  }

  @Override public int getState() { return 0; }
  @Override public IElementType getTokenType() { return myIndex < myTokens.size() ? myTokens.get(myIndex).type() : null; }
  @Override public int getTokenStart() { return myIndex < myTokens.size() ? myTokens.get(myIndex).start() : myEnd; }
  @Override public int getTokenEnd() { return myIndex < myTokens.size() ? myTokens.get(myIndex).end() : myEnd; }
  @Override public void advance() { myIndex++; }
  @Override public CharSequence getBufferSequence() { return myBuffer; }
  @Override public int getBufferEnd() { return myEnd; }
}
