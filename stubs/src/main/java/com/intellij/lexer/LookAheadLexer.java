// Stand-in for the platform's LookAheadLexer: a lexer that reads ahead on a base lexer and queues the tokens that its
// lookAhead() decides (types changed, tokens split or joined) before handing them out.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public class LookAheadLexer extends LexerBase {
  private final Lexer myBaseLexer;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myEnds = new ArrayList<>();
  private int myTokenStart;
  private int myState;

  public LookAheadLexer(Lexer baseLexer) { myBaseLexer = baseLexer; }

  public LookAheadLexer(Lexer baseLexer, int capacity) { this(baseLexer); }

  protected Lexer getBaseLexer() { return myBaseLexer; }

  @Override public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBaseLexer.start(buffer, startOffset, endOffset, initialState);
    myTypes.clear();
    myEnds.clear();
    myTokenStart = startOffset;
    doLookAhead();
  }

  private void doLookAhead() {
    myState = myBaseLexer.getState();
    if (myBaseLexer.getTokenType() != null) lookAhead(myBaseLexer);
  }

  /** Reads the next tokens from the base lexer into the queue; by default one token as it is. */
  protected void lookAhead(Lexer baseLexer) { advanceLexer(baseLexer); }

  protected void advanceLexer(Lexer lexer) { advanceAs(lexer, lexer.getTokenType()); }

  protected void advanceAs(Lexer lexer, IElementType type) {
    addToken(lexer.getTokenEnd(), type);
    lexer.advance();
  }

  /** Queues a token up to the base lexer's current token start. */
  protected void addToken(IElementType type) { addToken(myBaseLexer.getTokenStart(), type); }

  protected void addToken(int endOffset, IElementType type) {
    myTypes.add(type);
    myEnds.add(endOffset);
  }

  protected int getCacheSize() { return myTypes.size(); }

  protected IElementType getCachedType(int index) { return myTypes.get(index); }

  protected int getCachedOffset(int index) { return myEnds.get(index); }

  protected void replaceCachedType(int index, IElementType type) { myTypes.set(index, type); }

  protected void resetCacheSize(int size) {
    while (myTypes.size() > size) {
      myTypes.remove(myTypes.size() - 1);
      myEnds.remove(myEnds.size() - 1);
    }
  }

  @Override public void advance() {
    if (myTypes.isEmpty()) return;
    myTokenStart = myEnds.remove(0);
    myTypes.remove(0);
    if (myTypes.isEmpty()) doLookAhead();
  }

  @Override public int getState() { return myState; }
  @Override public IElementType getTokenType() { return myTypes.isEmpty() ? null : myTypes.get(0); }
  @Override public int getTokenStart() { return myTokenStart; }
  @Override public int getTokenEnd() { return myTypes.isEmpty() ? myTokenStart : myEnds.get(0); }
  @Override public CharSequence getBufferSequence() { return myBaseLexer.getBufferSequence(); }
  @Override public int getBufferEnd() { return myBaseLexer.getBufferEnd(); }
}
