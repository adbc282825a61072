// Stand-in for the platform's GeneratedParserUtilBase: the runtime of generated recursive-descent parsers. Sections
// (enter_section_/exit_section_) set markers in frames, expected tokens are gathered as variants where a match fails,
// failed sections are rolled back, pinned ones report "X expected, got 'y'" errors and recover.
package com.intellij.lang.parser;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderAdapter;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Imitates the platform's parser runtime, so it proves little about the real class; most of it
 * behaves alike, and the notes below mark where it does less.
 */
public class GeneratedParserUtilBase {
  public static final int MAX_RECURSION_LEVEL = 1000;

  public static final int _NONE_ = 0x0;
  public static final int _COLLAPSE_ = 0x1;
  public static final int _LEFT_ = 0x2;
  public static final int _LEFT_INNER_ = 0x4;
  public static final int _AND_ = 0x8;
  public static final int _NOT_ = 0x10;
  public static final int _UPPER_ = 0x20;

  public static final Key<CompletionState> COMPLETION_STATE_KEY = Key.create("COMPLETION_STATE_KEY");

  /** The type of a block of tokens that a parser skipped as a whole. */
  public static final IElementType DUMMY_BLOCK = new IElementType("DUMMY_BLOCK");

  public interface Parser {
    boolean parse(PsiBuilder builder, int level);
  }

  /** Run on a section's marker when the section closes; returns the marker that stands after it. */
  public interface Hook<T> {
    PsiBuilder.Marker run(PsiBuilder builder, PsiBuilder.Marker marker, T param);
  }

  public static final Parser TOKEN_ADVANCER = (builder, level) -> {
    if (builder.eof()) return false;
    builder.advanceLexer();
    return true;
  };

  public static final Parser TRUE_CONDITION = (builder, level) -> true;

  public static boolean eof(PsiBuilder builder, int level) { return builder.eof(); }

  public static int current_position_(PsiBuilder builder) { return builder.rawTokenIndex(); }

  public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
    if (level > MAX_RECURSION_LEVEL) {
      builder.mark().error("Maximum recursion level (" + MAX_RECURSION_LEVEL + ") reached in '" + funcName + "'");
      return false;
    }
    return true;
  }

  public static boolean empty_element_parsed_guard_(PsiBuilder builder, String funcName, int position) {
    if (position == current_position_(builder)) {
      builder.error("Empty element parsed in '" + funcName + "' at offset " + builder.getCurrentOffset());
      return false;
    }
    return true;
  }

  public static TokenSet create_token_set_(IElementType... tokenTypes) { return TokenSet.create(tokenTypes); }

  public static boolean isWhitespaceOrComment(PsiBuilder builder, IElementType type) {
    PsiBuilder b = builder;
    while (b instanceof PsiBuilderAdapter) b = ((PsiBuilderAdapter)b).getDelegate();
    return b instanceof PsiBuilderImpl && ((PsiBuilderImpl)b).isWhitespaceOrComment(type);
  }

  // tokens

  public static boolean consumeToken(PsiBuilder builder, IElementType token) {
    addVariant(builder, token);
    return consumeTokenFast(builder, token);
  }

  public static boolean consumeToken(PsiBuilder builder, String text) {
    addVariant(builder, text);
    return consumeTokenFast(builder, text);
  }

  /** Consumes the current token when its text is [text] (in any case unless [caseSensitive]). */
  public static boolean consumeToken(PsiBuilder builder, String text, boolean caseSensitive) {
    addVariant(builder, text);
    if (!nextTokenIsFast(builder, text, caseSensitive)) return false;
    builder.advanceLexer();
    return true;
  }

  public static boolean consumeToken(PsiBuilder builder, TokenSet tokens) {
    for (IElementType t : tokens.getTypes()) addVariant(builder, t);
    return consumeTokenFast(builder, tokens);
  }

  /**
   * These smart forms simply call consumeToken, so they record the token as an expected variant
   * for error messages. The platform's smart variants, as far as known, record it only for
   * completion.
   */
  public static boolean consumeTokenSmart(PsiBuilder builder, IElementType token) { return consumeToken(builder, token); }

  public static boolean consumeTokenSmart(PsiBuilder builder, String text) { return consumeToken(builder, text); }

  public static boolean consumeTokenFast(PsiBuilder builder, IElementType token) {
    if (builder.getTokenType() != token) return false;
    builder.advanceLexer();
    return true;
  }

  public static boolean consumeTokenFast(PsiBuilder builder, TokenSet tokens) {
    if (!tokens.contains(builder.getTokenType())) return false;
    builder.advanceLexer();
    return true;
  }

  public static boolean consumeTokenFast(PsiBuilder builder, String text) {
    String tokenText = builder.getTokenText();
    if (tokenText == null || !tokenText.equalsIgnoreCase(text)) return false;
    builder.advanceLexer();
    return true;
  }

  public static boolean consumeTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    return consumeTokens(builder, false, pin, tokens);
  }

  public static boolean consumeTokensSmart(PsiBuilder builder, int pin, IElementType... tokens) {
    return consumeTokens(builder, true, pin, tokens);
  }

  private static boolean consumeTokens(PsiBuilder builder, boolean smart, int pin, IElementType... tokens) {
    ErrorState state = ErrorState.get(builder);
    boolean result = true;
    boolean pinned = false;
    for (int i = 0; i < tokens.length; i++) {
      if (pin > 0 && i == pin) pinned = result;
      // The smart flag is ignored here, and every token goes through consumeToken. The platform
      // picks the smart or the plain consume by this flag.
      if ((result || pinned) && !consumeToken(builder, tokens[i])) {
        result = false;
        if (pin < 0 || pinned) report_error_(builder, state, false);
      }
    }
    return pinned || result;
  }

  public static boolean parseTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    return parseTokens(builder, false, pin, tokens);
  }

  public static boolean parseTokensSmart(PsiBuilder builder, int pin, IElementType... tokens) {
    return parseTokens(builder, true, pin, tokens);
  }

  public static boolean parseTokens(PsiBuilder builder, boolean smart, int pin, IElementType... tokens) {
    PsiBuilder.Marker marker = builder.mark();
    boolean result = consumeTokens(builder, smart, pin, tokens);
    if (!result) marker.rollbackTo();
    else marker.drop();
    return result;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType token) { return builder.getTokenType() == token; }

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType... tokens) {
    IElementType type = builder.getTokenType();
    for (IElementType t : tokens) if (t == type) return true;
    return false;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, TokenSet tokens) { return tokens.contains(builder.getTokenType()); }

  /** Whether the current token's text is [text], in any case (as {@link #consumeTokenFast(PsiBuilder, String)} reads it). */
  public static boolean nextTokenIsFast(PsiBuilder builder, String text) {
    return nextTokenIsFast(builder, text, false);
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, String text, boolean caseSensitive) {
    String tokenText = builder.getTokenText();
    return tokenText != null && (caseSensitive ? tokenText.equals(text) : tokenText.equalsIgnoreCase(text));
  }

  public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType token) { return nextTokenIs(builder, token); }

  public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType... tokens) { return nextTokenIs(builder, null, tokens); }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType token) {
    addVariant(builder, token);
    return nextTokenIsFast(builder, token);
  }

  public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... tokens) {
    ErrorState state = ErrorState.get(builder);
    if (frameName != null) addVariant(builder, state, frameName);
    else for (IElementType t : tokens) addVariant(builder, state, t);
    return nextTokenIsFast(builder, tokens);
  }

  public static boolean nextTokenIs(PsiBuilder builder, String tokenText) {
    addVariant(builder, tokenText);
    return nextTokenIsFast(builder, tokenText, false);
  }

  // variants

  public static void addVariant(PsiBuilder builder, String text) { addVariant(builder, ErrorState.get(builder), text); }

  public static void addVariant(PsiBuilder builder, Object o) { addVariant(builder, ErrorState.get(builder), o); }

  private static void addVariant(PsiBuilder builder, ErrorState state, Object o) {
    if (state == null || state.predicateCount > 0 || state.suppressErrors) return;
    int offset = builder.getCurrentOffset();
    if (state.completionState != null) addCompletionVariant(builder, state.completionState, o);
    if (offset > state.variantsOffset) {
      state.variants.clear();
      state.variantsOffset = offset;
    }
    if (offset == state.variantsOffset) state.variants.add(o instanceof IElementType ? ((IElementType)o).toString() : String.valueOf(o));
    if (state.currentFrame != null) state.currentFrame.lastVariantAt = builder.rawTokenIndex();
  }

  /** A completion's item for the expected [o]: its text, when it has one (a description such as `<reference>` is none) and matches what is typed before the completion's offset. */
  private static void addCompletionVariant(PsiBuilder builder, CompletionState completionState, Object o) {
    String text = completionState.convertItem(o);
    if (text == null || text.isEmpty() || text.matches("<\\w[^>]*>") || completionState.items.contains(text)) return;
    if (completionState.prefixMatches(builder, text)) completionState.addItem(builder, text);
  }

  // sections

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder) {
    return builder.mark();
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers) {
    return enter_section_(builder, level, modifiers, null, null);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, String frameName) {
    return enter_section_(builder, level, modifiers, null, frameName);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, IElementType elementType, String frameName) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = new Frame();
    frame.parentFrame = state.currentFrame;
    frame.level = level;
    frame.modifiers = modifiers;
    frame.elementType = elementType;
    frame.name = frameName;
    frame.position = builder.rawTokenIndex();
    frame.offset = builder.getCurrentOffset();
    frame.errorReportedAt = frame.parentFrame != null ? frame.parentFrame.errorReportedAt : -1;
    state.currentFrame = frame;
    if ((modifiers & (_AND_ | _NOT_)) != 0) state.predicateCount++;
    if ((modifiers & _LEFT_) != 0) {
      // The node will open at the element completed just before the section.
      LighterASTNode latest = builder.getLatestDoneMarker();
      frame.leftMarker = latest instanceof PsiBuilder.Marker ? (PsiBuilder.Marker)latest : null;
      return null;
    }
    return builder.mark();
  }

  public static void exit_section_(PsiBuilder builder, PsiBuilder.Marker marker, IElementType elementType, boolean result) {
    close_marker_impl_(marker, elementType, result);
  }

  public static boolean exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, boolean result, boolean pinned, Parser eatMore) {
    return exit_section_(builder, level, marker, null, result, pinned, eatMore);
  }

  public static boolean exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, IElementType elementType,
                                      boolean result, boolean pinned, Parser eatMore) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.currentFrame;
    state.currentFrame = frame == null ? null : frame.parentFrame;
    if (frame != null && frame.elementType != null) elementType = frame.elementType;
    int modifiers = frame == null ? _NONE_ : frame.modifiers;

    if ((modifiers & (_AND_ | _NOT_)) != 0) {
      marker.rollbackTo();
      state.predicateCount--;
      return (modifiers & _NOT_) != 0 ? !result : result;
    }

    if ((modifiers & _LEFT_) != 0) {
      marker = (result || pinned) && frame != null && frame.leftMarker != null ? frame.leftMarker.precede() : null;
      if (marker == null) return result || pinned;
    }

    if (!result && !pinned) {
      marker.rollbackTo();
      if (frame != null && state.currentFrame != null) state.currentFrame.errorReportedAt = Math.max(state.currentFrame.errorReportedAt, frame.errorReportedAt);
      return false;
    }
    if (!result && frame != null && frame.errorReportedAt < builder.rawTokenIndex() && state.predicateCount == 0) {
      reportError(builder, state, frame, false);
    }
    if (eatMore != null && state.predicateCount == 0) {
      PsiBuilder.Marker skipped = null;
      while (!builder.eof() && eatMore.parse(builder, level + 1)) {
        if (skipped == null) skipped = builder.mark();
        builder.advanceLexer();
      }
      if (skipped != null) skipped.error(expectedMessage(builder, state, frame));
    }
    if (frame != null && frame.hooks != null) {
      close_marker_impl_(marker, elementType, true);
      PsiBuilder.Marker m = marker;
      for (int i = 0; i < frame.hooks.size(); i += 2) {
        @SuppressWarnings("unchecked") Hook<Object> hook = (Hook<Object>)frame.hooks.get(i);
        m = hook.run(builder, m, frame.hooks.get(i + 1));
      }
    }
    else if ((modifiers & _COLLAPSE_) != 0 && elementType != null && collapsible(builder, state, frame, elementType)) {
      marker.drop();
    }
    else {
      close_marker_impl_(marker, elementType, true);
    }
    if (state.currentFrame != null && frame != null) state.currentFrame.errorReportedAt = Math.max(state.currentFrame.errorReportedAt, frame.errorReportedAt);
    return true;
  }

  /** A collapsing section adds no node when it holds just one node of a type that extends its own. */
  private static boolean collapsible(PsiBuilder builder, ErrorState state, Frame frame, IElementType elementType) {
    LighterASTNode latest = builder.getLatestDoneMarker();
    return latest != null && frame != null && latest.getStartOffset() == frame.offset
           && latest.getEndOffset() >= builder.rawTokenTypeStart(0) - trailingSkipped(builder)
           && latest.getTokenType() != null && state.typeExtends(latest.getTokenType(), elementType);
  }

  private static int trailingSkipped(PsiBuilder builder) {
    int length = 0;
    for (int i = -1; builder.rawLookup(i) != null && isWhitespaceOrComment(builder, builder.rawLookup(i)); i--) {
      length += builder.rawTokenTypeStart(i + 1) - builder.rawTokenTypeStart(i);
    }
    return length;
  }

  private static void close_marker_impl_(PsiBuilder.Marker marker, IElementType elementType, boolean result) {
    if (marker == null) return;
    if (!result) marker.rollbackTo();
    else if (elementType != null) marker.done(elementType);
    else marker.drop();
  }

  public static <T> boolean register_hook_(PsiBuilder builder, Hook<T> hook, T param) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.currentFrame;
    if (frame == null) return true;
    if (frame.hooks == null) frame.hooks = new ArrayList<>();
    frame.hooks.add(hook);
    frame.hooks.add(param);
    return true;
  }

  /**
   * Runs [parser] over and over while [eatMoreCondition] holds and input is left, and stops where it consumes nothing.
   * With [checkBraces], what stands between a "(" and its ")" becomes a node of [chunkType], nested as the parentheses
   * are (a ")" with no "(" open ends the run). Whether anything was consumed.
   */
  public static boolean parseAsTree(ErrorState state, PsiBuilder builder, int level, IElementType chunkType,
                                    boolean checkBraces, Parser parser, Parser eatMoreCondition) {
    int start = builder.rawTokenIndex();
    java.util.Deque<PsiBuilder.Marker> open = new java.util.ArrayDeque<>();
    while (!builder.eof() && eatMoreCondition.parse(builder, level)) {
      String text = builder.getTokenText();
      // Only the texts "(" and ")" count as braces here. The platform takes the brace pairs of the
      // language from the error state's braces.
      if (checkBraces && "(".equals(text)) {
        open.push(builder.mark());
        builder.advanceLexer();
        continue;
      }
      if (checkBraces && ")".equals(text)) {
        if (open.isEmpty()) break;
        builder.advanceLexer();
        open.pop().done(chunkType);
        continue;
      }
      int before = builder.rawTokenIndex();
      parser.parse(builder, level + 1);
      if (builder.rawTokenIndex() == before) break;
    }
    while (!open.isEmpty()) open.pop().done(chunkType);
    return builder.rawTokenIndex() > start;
  }

  // errors

  /** After a pin: reports an error where [result] failed, once at a position, and goes on. */
  public static boolean report_error_(PsiBuilder builder, boolean result) {
    if (!result) report_error_(builder, ErrorState.get(builder), false);
    return true;
  }

  public static void report_error_(PsiBuilder builder, ErrorState state, boolean advance) {
    Frame frame = state.currentFrame;
    if (frame == null || state.predicateCount > 0) return;
    if (frame.errorReportedAt >= builder.rawTokenIndex()) return;
    reportError(builder, state, frame, advance);
  }

  private static void reportError(PsiBuilder builder, ErrorState state, Frame frame, boolean advance) {
    String message = expectedMessage(builder, state, frame);
    if (advance && !builder.eof()) {
      PsiBuilder.Marker m = builder.mark();
      builder.advanceLexer();
      m.error(message);
    }
    else {
      builder.error(message);
    }
    frame.errorReportedAt = builder.rawTokenIndex();
  }

  private static String expectedMessage(PsiBuilder builder, ErrorState state, Frame frame) {
    String expected = state.variantsOffset == builder.getCurrentOffset() && !state.variants.isEmpty() ? state.expected()
                      : frame != null && frame.name != null ? frame.name : null;
    String got = builder.eof() ? null : builder.getTokenText();
    if (expected == null) return got == null ? "unexpected end of file" : "unexpected '" + got + "'";
    return expected + " expected" + (got == null ? "" : ", got '" + got + "'");
  }

  // the builder

  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser) {
    return adapt_builder_(root, builder, parser, null);
  }

  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
    ErrorState state = new ErrorState();
    ErrorState.initState(state, builder, root, extendsSets);
    return new Builder(builder, state, parser);
  }

  public static class Builder extends PsiBuilderAdapter {
    public final ErrorState state;
    public final PsiParser parser;

    public Builder(PsiBuilder builder, ErrorState state, PsiParser parser) {
      super(builder);
      this.state = state;
      this.parser = parser;
    }

    /**
     * Always null in this stub. The platform's Builder returns the lexer of the builder it wraps.
     */
    public Lexer getLexer() { return null; }

    /** Placeholder type for the base lexer, never used here. */
    public interface Lexer {}
  }

  public static class Frame {
    public Frame parentFrame;
    public IElementType elementType;
    public int offset;
    public int position;
    public int level;
    public int modifiers;
    public String name;
    public int lastVariantAt = -1;
    public int errorReportedAt = -1;
    PsiBuilder.Marker leftMarker;
    List<Object> hooks;

    @Override public String toString() { return (name != null ? name : String.valueOf(elementType)) + " at " + offset; }
  }

  public static class ErrorState {
    public Frame currentFrame;
    public CompletionState completionState;
    public TokenSet[] extendsSets;
    public boolean suppressErrors;
    public boolean altMode;
    public Object braces;
    public Parser tokenAdvancer = TOKEN_ADVANCER;
    public int predicateCount;
    final Set<String> variants = new LinkedHashSet<>();
    int variantsOffset = -1;

    public static ErrorState get(PsiBuilder builder) {
      return builder instanceof Builder ? ((Builder)builder).state : null;
    }

    public static void initState(ErrorState state, PsiBuilder builder, IElementType root, TokenSet[] extendsSets) {
      state.extendsSets = extendsSets;
      // a completion's state is kept by the file it reparses
      com.intellij.psi.PsiFile file = builder.getUserData(com.intellij.psi.impl.source.resolve.FileContextUtil.CONTAINING_FILE_KEY);
      // Only the extends sets and completion state are set here, so braces stays null. The
      // platform also fills braces from the language's brace matcher.
      state.completionState = file != null ? file.getUserData(COMPLETION_STATE_KEY) : builder.getUserData(COMPLETION_STATE_KEY);
    }

    /** Whether [child] is [parent] or extends it, as the parser's extends sets say. */
    public boolean typeExtends(IElementType child, IElementType parent) {
      if (child == parent) return true;
      if (extendsSets != null) {
        for (TokenSet set : extendsSets) {
          if (set.contains(child) && set.contains(parent)) return true;
        }
      }
      return false;
    }

    /** Forgets the variants gathered within the frame. */
    public void clearVariants(Frame frame) {
      if (frame == null || variantsOffset >= frame.offset) variants.clear();
    }

    String expected() {
      List<String> names = new ArrayList<>(variants);
      if (names.size() == 1) return names.get(0);
      return String.join(", ", names.subList(0, names.size() - 1)) + " or " + names.get(names.size() - 1);
    }
  }

  /** The state of a keyword completion: the offset completed at and the texts expected there. */
  public static class CompletionState {
    public final int offset;
    public final Collection<String> items = new LinkedHashSet<>();

    public CompletionState(int offset) { this.offset = offset; }

    /** The text of an expected item: a token's name, a text, or a sequence of them (a multi-word keyword). */
    public String convertItem(Object o) {
      return o instanceof Object[] a ? java.util.Arrays.stream(a).map(String::valueOf).collect(java.util.stream.Collectors.joining(" ")) : String.valueOf(o);
    }

    public void addItem(PsiBuilder builder, String text) { items.add(text); }

    /** Whether [text] is expected where the completion is: the text typed from the builder's offset to the completion's starts it. */
    public boolean prefixMatches(PsiBuilder builder, String text) {
      int start = builder.getCurrentOffset();
      CharSequence original = builder.getOriginalText();
      return start <= offset && prefixMatches(original.subSequence(start, Math.min(offset, original.length())).toString(), text);
    }

    /** Whether the variant starts with the typed prefix, case aside. */
    public boolean prefixMatches(String prefix, String variant) {
      return variant.regionMatches(true, 0, prefix, 0, prefix.length());
    }
  }
}
