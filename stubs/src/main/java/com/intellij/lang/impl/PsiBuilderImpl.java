// Stand-in for the platform's PsiBuilderImpl: lexes the whole text, lets a parser walk the significant tokens and set
// markers, and builds the syntax tree from the markers (whitespace and comments bound to the edges by the markers'
// binders; errors as error elements; nodes made by the language's ASTFactory and parser definition).
package com.intellij.lang.impl;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ITokenTypeRemapper;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class PsiBuilderImpl extends UserDataHolderBase implements PsiBuilder {
  private final Project myProject;
  private final ParserDefinition myDefinition;
  private final CharSequence myText;
  private final TokenSet myWhitespaces;
  private TokenSet myComments;
  private IElementType[] myTypes;
  private int[] myStarts; // myStarts[i] is token i's start; myStarts[count] is the text's length
  private int myCount;
  private int myCurrent;
  private ITokenTypeRemapper myRemapper;
  private final List<Object> myProduction = new ArrayList<>(); // StartMarker and DoneMarker, in tree order
  private LighterASTNode myLatestDone;

  public PsiBuilderImpl(Project project, ParserDefinition definition, Lexer lexer, CharSequence text) {
    myProject = project;
    myDefinition = definition;
    myText = text;
    myWhitespaces = definition != null ? definition.getWhitespaceTokens() : TokenSet.WHITE_SPACE;
    myComments = definition != null ? definition.getCommentTokens() : TokenSet.EMPTY;
    List<IElementType> types = new ArrayList<>();
    List<Integer> starts = new ArrayList<>();
    lexer.start(text, 0, text.length(), 0);
    for (IElementType t; (t = lexer.getTokenType()) != null; lexer.advance()) {
      if (lexer.getTokenStart() == lexer.getTokenEnd() && !types.isEmpty()) continue;
      types.add(t);
      starts.add(lexer.getTokenStart());
    }
    myCount = types.size();
    myTypes = types.toArray(new IElementType[0]);
    myStarts = new int[myCount + 1];
    for (int i = 0; i < myCount; i++) myStarts[i] = starts.get(i);
    myStarts[myCount] = text.length();
  }

  /** Whether the type is whitespace or a comment, which the parser does not see. */
  public boolean isWhitespaceOrComment(IElementType type) { return isSkipped(type); }

  private boolean isSkipped(IElementType type) { return myWhitespaces.contains(type) || myComments.contains(type); }

  private void skipWhitespace() {
    while (myCurrent < myCount && isSkipped(remap(myCurrent))) myCurrent++;
  }

  private IElementType remap(int index) {
    if (myRemapper != null) {
      IElementType mapped = myRemapper.filter(myTypes[index], myStarts[index], myStarts[index + 1], myText);
      if (mapped != myTypes[index]) myTypes[index] = mapped;
    }
    return myTypes[index];
  }

  @Override public Project getProject() { return myProject; }
  @Override public CharSequence getOriginalText() { return myText; }

  @Override public IElementType getTokenType() {
    skipWhitespace();
    return myCurrent < myCount ? myTypes[myCurrent] : null;
  }

  @Override public String getTokenText() {
    skipWhitespace();
    return myCurrent < myCount ? myText.subSequence(myStarts[myCurrent], myStarts[myCurrent + 1]).toString() : null;
  }

  @Override public int getCurrentOffset() {
    skipWhitespace();
    return myStarts[myCurrent];
  }

  @Override public void advanceLexer() {
    skipWhitespace();
    if (myCurrent < myCount) myCurrent++;
  }

  @Override public boolean eof() { return getTokenType() == null; }

  @Override public IElementType lookAhead(int steps) {
    skipWhitespace();
    int i = myCurrent;
    for (int n = 0; i < myCount; i++) {
      if (isSkipped(myTypes[i])) continue;
      if (n++ == steps) return myTypes[i];
    }
    return null;
  }

  @Override public IElementType rawLookup(int steps) {
    int i = myCurrent + steps;
    return i >= 0 && i < myCount ? myTypes[i] : null;
  }

  @Override public int rawTokenTypeStart(int steps) {
    int i = myCurrent + steps;
    return i < 0 ? 0 : i > myCount ? myText.length() : myStarts[i];
  }

  @Override public int rawTokenIndex() { return myCurrent; }

  @Override public void rawAdvanceLexer(int steps) { myCurrent = Math.max(0, Math.min(myCount, myCurrent + steps)); }

  @Override public void remapCurrentToken(IElementType type) {
    skipWhitespace();
    if (myCurrent < myCount) myTypes[myCurrent] = type;
  }

  @Override public void setTokenTypeRemapper(ITokenTypeRemapper remapper) { myRemapper = remapper; }

  @Override public void enforceCommentTokens(TokenSet tokens) { myComments = tokens; }

  /**
   * The flag is dropped here, unlike the platform's builder, which keeps it and runs extra marker
   * checks while it is on.
   */
  @Override public void setDebugMode(boolean dbgMode) {}

  @Override public Marker mark() {
    skipWhitespace();
    StartMarker marker = new StartMarker(myCurrent);
    myProduction.add(marker);
    return marker;
  }

  @Override public void error(String messageText) {
    StartMarker marker = (StartMarker)mark();
    marker.error(messageText);
  }

  @Override public LighterASTNode getLatestDoneMarker() { return myLatestDone; }

  @Override public List<ProductionMarker> getProductions() {
    List<ProductionMarker> result = new ArrayList<>();
    for (Object item : myProduction) if (item instanceof ProductionMarker) result.add((ProductionMarker)item);
    return result;
  }

  /** A marker of the builder's light tree, as the parsers that retype a done node see it. */
  public abstract static class ProductionMarker implements Production {
    /** The index of the token the marker starts at. */
    public abstract int getStartIndex();

    /** The index of the token after the marker's end (its start while it is open). */
    public abstract int getEndIndex();

    /** Gives the done node another type. */
    public abstract void remapTokenType(IElementType type);
  }

  /** A marker set by the parser: a node once done. */
  private final class StartMarker extends ProductionMarker implements Marker {
    int myLexemeStart;
    int myLexemeEnd = -1;
    IElementType myType;
    String myError;
    boolean myCollapsed;
    DoneMarker myDone;
    WhitespacesAndCommentsBinder myLeft = WhitespacesBinders.DEFAULT_LEFT_BINDER;
    WhitespacesAndCommentsBinder myRight = WhitespacesBinders.DEFAULT_RIGHT_BINDER;

    StartMarker(int lexemeStart) { myLexemeStart = lexemeStart; }

    @Override public Marker precede() {
      StartMarker marker = new StartMarker(myLexemeStart);
      myProduction.add(myProduction.indexOf(this), marker);
      return marker;
    }

    /** Removes the marker (and its end, if done: the node is unwrapped, its children stay). */
    @Override public void drop() {
      myProduction.remove(this);
      if (myDone != null) {
        myProduction.remove(myDone);
        if (myLatestDone == this) myLatestDone = null;
      }
    }

    @Override public void rollbackTo() {
      int index = myProduction.indexOf(this);
      if (index < 0) throw new IllegalStateException("Marker already rolled back or dropped");
      while (myProduction.size() > index) myProduction.remove(myProduction.size() - 1);
      myCurrent = myLexemeStart;
      myLatestDone = null;
      for (int i = myProduction.size() - 1; i >= 0 && myLatestDone == null; i--) {
        if (myProduction.get(i) instanceof DoneMarker) myLatestDone = ((DoneMarker)myProduction.get(i)).myStart;
      }
    }

    /** A marker set inside this one must be done before it. */
    private void checkNothingOpenBetween(int from, int to) {
      for (int i = from + 1; i < to; i++) {
        Object item = myProduction.get(i);
        if (item instanceof StartMarker && ((StartMarker)item).myDone == null) {
          throw new IllegalStateException("Another not done marker added after this one: " + item);
        }
      }
    }

    @Override public void done(IElementType type) {
      doneAt(type, myCurrent, myProduction.size());
    }

    private void doneAt(IElementType type, int lexemeEnd, int productionIndex) {
      int index = myProduction.indexOf(this);
      if (index < 0) throw new IllegalStateException("Marker has been rolled back or dropped");
      // Both checks throw on every call here, unlike the platform's builder, which logs an
      // already-done marker as an error and checks for open markers in between only in debug mode.
      if (myDone != null) throw new IllegalStateException("Marker already done");
      checkNothingOpenBetween(index, productionIndex);
      myType = type;
      myLexemeEnd = lexemeEnd;
      myDone = new DoneMarker(this);
      myProduction.add(productionIndex, myDone);
      myLatestDone = this;
    }

    @Override public void collapse(IElementType type) {
      done(type);
      myCollapsed = true;
    }

    @Override public void doneBefore(IElementType type, Marker before) {
      StartMarker b = (StartMarker)before;
      doneAt(type, b.myLexemeStart, myProduction.indexOf(b));
    }

    @Override public void doneBefore(IElementType type, Marker before, String errorMessage) {
      StartMarker b = (StartMarker)before;
      int at = myProduction.indexOf(b);
      StartMarker error = new StartMarker(b.myLexemeStart);
      myProduction.add(at, error);
      error.myError = errorMessage;
      error.doneAt(TokenType.ERROR_ELEMENT, b.myLexemeStart, at + 1);
      doneAt(type, b.myLexemeStart, myProduction.indexOf(b));
    }

    @Override public void error(String message) {
      myError = message;
      done(TokenType.ERROR_ELEMENT);
    }

    @Override public void errorBefore(String message, Marker before) {
      myError = message;
      doneBefore(TokenType.ERROR_ELEMENT, before);
    }

    @Override public void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right) {
      if (left != null) myLeft = left;
      if (right != null) myRight = right;
    }

    @Override public IElementType getTokenType() { return myType; }
    @Override public int getStartIndex() { return myLexemeStart; }
    @Override public int getEndIndex() { return Math.max(myLexemeStart, myLexemeEnd); }
    @Override public void remapTokenType(IElementType type) { myType = type; }
    @Override public int getStartOffset() { return myStarts[myLexemeStart]; }
    @Override public int getEndOffset() { return myStarts[Math.max(myLexemeStart, myLexemeEnd)]; }

    @Override public String toString() { return myType == null ? "<open marker>" : myType.toString(); }
  }

  private static final class DoneMarker {
    final StartMarker myStart;

    DoneMarker(StartMarker start) { myStart = start; }
  }

  /** Moves a marker's edges over the whitespace and comments next to them, as its binders say. */
  private void bindEdges(StartMarker marker) {
    int start = marker.myLexemeStart;
    int back = start;
    while (back > 0 && isSkipped(myTypes[back - 1])) back--;
    int base = back;
    int pos = marker.myLeft.getEdgePosition(types(back, start), back == 0, i -> text(base + i));
    marker.myLexemeStart = back + Math.max(0, Math.min(pos, start - back));

    int end = marker.myLexemeEnd;
    if (end <= start) {
      marker.myLexemeEnd = marker.myLexemeStart;
      return;
    }
    int from = end;
    while (from > start && isSkipped(myTypes[from - 1])) from--;
    int first = from;
    int p = marker.myRight.getEdgePosition(types(from, end), end == myCount, i -> text(first + i));
    marker.myLexemeEnd = Math.max(marker.myLexemeStart, from + Math.max(0, Math.min(p, end - from)));
  }

  private List<IElementType> types(int from, int to) {
    List<IElementType> result = new ArrayList<>();
    for (int i = from; i < to; i++) result.add(myTypes[i]);
    return result;
  }

  private CharSequence text(int index) { return myText.subSequence(myStarts[index], myStarts[index + 1]); }

  @Override public ASTNode getTreeBuilt() {
    if (myProduction.isEmpty()) throw new IllegalStateException("Parser produced no markers");
    StartMarker root = (StartMarker)myProduction.get(0);
    for (Object item : myProduction) {
      if (item instanceof StartMarker && ((StartMarker)item).myDone == null) {
        throw new IllegalStateException("Unbalanced tree: marker not done: " + item);
      }
      if (item instanceof StartMarker && item != root) bindEdges((StartMarker)item);
    }
    // The root is widened to span every token, however far the parser read, so tokens it left
    // unread become children of the root; the platform's builder instead reports tokens left out
    // of the tree as an error.
    root.myLexemeStart = 0;
    root.myLexemeEnd = myCount;

    Deque<PsiElementBase> stack = new ArrayDeque<>();
    Deque<Integer> startOffsets = new ArrayDeque<>();
    PsiElementBase rootNode = null;
    int current = 0;
    StartMarker collapsed = null;
    for (Object item : myProduction) {
      // the markers inside a collapsed one make no nodes
      if (collapsed != null) {
        if (item instanceof DoneMarker && ((DoneMarker)item).myStart == collapsed) collapsed = null;
        continue;
      }
      if (item instanceof StartMarker) {
        StartMarker m = (StartMarker)item;
        int start = Math.max(m.myLexemeStart, current);
        if (!stack.isEmpty()) addTokens(stack.peek(), current, start);
        current = start;
        if (m.myCollapsed) {
          int end = Math.max(m.myLexemeEnd, current);
          CharSequence text = myText.subSequence(myStarts[current], myStarts[end]);
          PsiElementBase leaf = m.myType instanceof ILazyParseableElementType ? lazy((ILazyParseableElementType)m.myType, text)
                                                                               : ASTFactory.leaf(m.myType, text, myComments);
          leaf.place(myStarts[current], text.toString());
          stack.peek().add(leaf);
          current = end;
          collapsed = m;
          continue;
        }
        PsiElementBase node = createComposite(m);
        if (stack.isEmpty()) rootNode = node;
        else stack.peek().add(node);
        stack.push(node);
        startOffsets.push(myStarts[current]);
      }
      else {
        StartMarker m = ((DoneMarker)item).myStart;
        int end = Math.max(m.myLexemeEnd, current);
        PsiElementBase node = stack.pop();
        addTokens(node, current, end);
        current = end;
        int start = startOffsets.pop();
        node.place(start, myText.subSequence(start, myStarts[end]).toString());
      }
    }
    return rootNode;
  }

  /** The node of a collapsed run of tokens of a lazily parsed type: the type's own, else one its type parses on first use. */
  private static PsiElementBase lazy(ILazyParseableElementType type, CharSequence text) {
    ASTNode node = type instanceof com.intellij.psi.tree.ICompositeElementType
                   ? ((com.intellij.psi.tree.ICompositeElementType)type).createCompositeNode() : type.createNode(text);
    return node != null ? (PsiElementBase)node : new LazyParseablePsiElement(type, text);
  }

  private void addTokens(PsiElementBase parent, int from, int to) {
    for (int i = from; i < to; i++) {
      CharSequence text = text(i);
      PsiElementBase leaf = ASTFactory.leaf(myTypes[i], text, myComments);
      leaf.place(myStarts[i], text.toString());
      parent.add(leaf);
    }
  }

  /**
   * The node of a done marker: an error element, the type's own node, or the one that the parser definition makes (the
   * file's own, for a type of a language the file's language is a dialect of).
   */
  private PsiElementBase createComposite(StartMarker m) {
    if (m.myType == TokenType.ERROR_ELEMENT) return new PsiErrorElementImpl(m.myError);
    boolean own = myDefinition instanceof ASTFactory && isDialectOf(myDefinition.getFileNodeType().getLanguage(), m.myType.getLanguage());
    CompositeElement node = own ? ((ASTFactory)myDefinition).createComposite(m.myType) : null;
    if (node != null) return node;
    // A type that makes its own node (a lazily parsed one) makes it here too.
    node = own && !(m.myType instanceof com.intellij.psi.tree.ICompositeElementType) ? new CompositeElement(m.myType) : ASTFactory.composite(m.myType);
    if (node.getClass() != CompositeElement.class || myDefinition == null) return node;
    com.intellij.lang.ParserDefinition definition = m.myType.getLanguage() != null && !own
      ? com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(m.myType.getLanguage()) : myDefinition;
    if (definition == null || m.myType instanceof com.intellij.psi.tree.IFileElementType) return node;
    PsiElement psi = definition.createElement(node);
    return psi instanceof PsiElementBase ? (PsiElementBase)psi : node;
  }

  /** Whether the language is the base language, or a base of a base..., of the dialect (not the language itself). */
  private static boolean isDialectOf(com.intellij.lang.Language dialect, com.intellij.lang.Language language) {
    if (dialect == null || language == null) return false;
    for (com.intellij.lang.Language l = dialect.getBaseLanguage(); l != null; l = l.getBaseLanguage()) if (l == language) return true;
    return false;
  }
}
