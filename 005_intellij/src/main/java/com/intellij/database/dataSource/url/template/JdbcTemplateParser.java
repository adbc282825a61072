/*
 * Parses a JDBC URL template by recursive descent over the tokens from JdbcTemplateLexer and
 * reports what it finds as calls on an EventProcessor, without building a tree. parseSequence
 * loops over parseSingle, which picks a handler by token type. The group, list, negation,
 * parameter, optionality and character handlers each consume their own tokens, and some recurse
 * back into parseSequence. Literal characters collect in a shared buffer that is flushed as
 * processString events at word boundaries and before structure. The first error calls
 * processError, and a false result then runs up the call chain, so parsing stops; with a null
 * processor the same walk is only a syntax check.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;

import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see JdbcTemplateParser#parse(String, EventProcessor)
 */
public final class JdbcTemplateParser {

  /**
   * Tokens that end a sequence without parseSequence consuming them; the enclosing group, list or
   * parameter handler consumes them, and at top level a leftover one makes parse report an
   * expected EOF.
   */
  private static final Set<IElementType> SEQUENCE_END = Set.of(TemplateToken.GROUP_END,
                                                               TemplateToken.OPT_GROUP_END,
                                                               TemplateToken.LIST_END,
                                                               TemplateToken.SEPARATOR);

  /**
   * Events arrive in text order: group start and finish nest like brackets, and the optionality,
   * negation and list branch calls refer to the events just emitted before them.
   */
  public interface EventProcessor {
    void processString(@NotNull String s);

    void processGroupStart();

    void processGroupFinish();

    /**
     * Mark preceding parameter as optional.
     */
    void processOptionality();

    /**
     * Mark preceding parameter as <i>negated</i>.
     */
    void processNegation();

    /**
     * Name or type should be specified to deduce parameter's class.
     *
     * @param name          parameter name
     * @param typeName      parameter type
     * @param defaultValue  parameter default value
     * @param configuration parameter configuration string
     * @param options       parameter options
     */
    @Contract("null, null, _, _, _ -> fail")
    void processParameter(@Nullable String name, @Nullable String typeName, @Nullable String defaultValue,
                          @Nullable String configuration, @Nullable String options);

    /**
     * Reports a parsing error; parsing stops afterwards.
     */
    void processError(@NotNull String string);

    /**
     * Called after each list branch body, with true when the branch began with the "!!" marker.
     */
    void processListBranch(boolean b);

    /**
     * Called once per list with the separator text, before any branch.
     */
    void processListStart(@NotNull String s);

    void processListFinish();
  }

  private final EventProcessor myProcessor;
  private final JdbcTemplateLexer myLexer;
  /**
   * Pending literal characters not yet emitted; the character, optionality and list separator
   * handlers all share it, and each flush empties it.
   */
  private final StringBuffer myBuffer;

  /**
   * Returns true only when the whole text parsed and no token is left over.
   */
  public static boolean parse(@NotNull String text, EventProcessor processor) {
    return new JdbcTemplateParser(text, processor).parse();
  }

  private JdbcTemplateParser(@NotNull String text, @Nullable EventProcessor processor) {
    myLexer = new JdbcTemplateLexer();
    myLexer.start(text);
    myProcessor = processor;
    myBuffer = new StringBuffer();
  }

  private boolean parse() {
    if (!parseSequence()) {
      return false;
    }
    // parseSequence stops at a closing or separator token, so a stray ")" or "," at top level ends
    // up here.
    if (myLexer.getTokenType() != null) {
      return unexpectedToken("EOF");
    }
    return true;
  }

  private static IElementType group(boolean begin, boolean opt) {
    if (opt) return begin ? TemplateToken.OPT_GROUP_BEGIN : TemplateToken.OPT_GROUP_END;
    else return begin ? TemplateToken.GROUP_BEGIN : TemplateToken.GROUP_END;
  }

  /**
   * An empty "()" or "[]" is consumed with no events at all, so it adds neither a group nor
   * optionality.
   */
  private boolean parseGroup(boolean opt) {
    if (!consumeToken(group(true, opt), opt ? "[" : "(")) return false;
    if (myLexer.getTokenType() == group(false, opt)) {
      myLexer.advance();
      return true;
    }
    if (myProcessor != null) myProcessor.processGroupStart();
    if (!parseSequence()) return false;
    if (!consumeToken(group(false, opt), opt ? "]" : ")")) return false;
    if (myProcessor != null) {
      myProcessor.processGroupFinish();
      // An optional group is reported as an ordinary group, followed by an optionality mark that
      // applies to the whole group.
      if (opt) myProcessor.processOptionality();
    }
    return true;
  }

  private boolean parseSequence() {
    // Stops at EOF or at a SEQUENCE_END token, which is left for the caller to consume.
    for (IElementType elementType = myLexer.getTokenType(); elementType != null && !SEQUENCE_END.contains(elementType); elementType = myLexer.getTokenType()) {
      if (!parseSingle(true)) return false;
    }
    return true;
  }

  // single => parameter | charSequence | group | list | optional | negated
  private boolean parseSingle(boolean glueChars) {
    // glueChars is true inside a sequence, so a run of characters is merged; after "!" it is
    // false, so a negation covers exactly one character.
    IElementType elementType = myLexer.getTokenType();
    if (elementType == TemplateToken.CHAR && glueChars) {
      if (!parseCharSequence()) return false;
    }
    else if (elementType == TemplateToken.CHAR) {
      if (!parseSingleChar()) return false;
    }
    else if (elementType == TemplateToken.NEGATION) {
      if (!parseNegation()) return false;
    }
    else if (elementType == TemplateToken.LIST_BEGIN) {
      if (!parseList()) return false;
    }
    else if (elementType == TemplateToken.GROUP_BEGIN) {
      if (!parseGroup(false)) return false;
    }
    else if (elementType == TemplateToken.OPT_GROUP_BEGIN) {
      if (!parseGroup(true)) return false;
    }
    else if (elementType == TemplateToken.PARAM_BEGIN) {
      if (!parseParameter()) return false;
    }
    else if (elementType == TemplateToken.OPTIONALITY) {
      if (!parseOptionality()) return false;
    }
    else {
      return unexpectedToken(null);
    }
    return true;
  }

  private boolean parseSingleChar() {
    if (!appendCharacter(false)) return false;
    processString();
    return true;
  }

  /**
   * The run of characters is wrapped in a group; if "?" follows, its last character is split off
   * and emitted after the group finishes, so the optionality covers only that character. For "ab?"
   * the events are groupStart, "a", groupFinish, "b", and then, from parseOptionality,
   * optionality.
   */
  private boolean parseCharSequence() {
    if (myProcessor != null) myProcessor.processGroupStart();
    while (myLexer.getTokenType() == TemplateToken.CHAR) {
      if (!appendCharacter(true)) return false;
    }
    char last = myLexer.getTokenType() == TemplateToken.OPTIONALITY ? popLastChar() : 0;
    processString();
    if (myProcessor != null) myProcessor.processGroupFinish();
    // popLastChar returns 0 when the buffer is empty, and nothing is then emitted after the group;
    // a literal NUL character would be read the same way.
    if (last != 0) {
      myBuffer.append(last);
      processString();
    }
    return true;
  }

  /**
   * Removes the final buffered character and returns it, or returns 0 when the buffer is empty.
   */
  private char popLastChar() {
    char last;
    // A single character is popped as well, leaving the buffer empty.
    if (myBuffer.length() > 0) {
      int lastIdx = myBuffer.length() - 1;
      last = myBuffer.charAt(lastIdx);
      myBuffer.setLength(lastIdx);
    }
    else {
      last = 0;
    }
    return last;
  }

  /**
   * Negation covers the single element that follows, and processNegation is called after that
   * element's events.
   */
  private boolean parseNegation() {
    if (!consumeToken(TemplateToken.NEGATION, "!")) return false;
    if (!parseSingle(false)) return false;
    if (myProcessor != null) myProcessor.processNegation();
    return true;
  }

  /**
   * Syntax is "<", then the separator characters, then zero or more branches each opened by ",",
   * then ">"; processListFinish fires before ">" is consumed.
   */
  private boolean parseList() {
    if (!consumeToken(TemplateToken.LIST_BEGIN, "<")) return false;
    if (!parseListSeparator()) return false;
    if (!parseListBodies()) return false;
    if (myProcessor != null) myProcessor.processListFinish();
    if (!consumeToken(TemplateToken.LIST_END, ">")) return false;
    return true;
  }

  private boolean parseListBodies() {
    // At EOF inside a list the token is null, so consumeToken fails with an expected "," and the
    // loop cannot run forever.
    while (myLexer.getTokenType() != TemplateToken.LIST_END) {
      if (!consumeToken(TemplateToken.SEPARATOR, ",")) return false;
      boolean mandatory = parseMandatoryMark();
      if (!parseSequence()) return false;
      if (myProcessor != null) myProcessor.processListBranch(mandatory);
    }
    return true;
  }

  private boolean parseMandatoryMark() {
    // Looks at the raw text at the current token for "!!" and then advances twice to step past the
    // marker.
    boolean mandatory = StringUtil.startsWith(myLexer.getBufferSequence(), myLexer.getTokenStart(), "!!");
    if (mandatory) {
      myLexer.advance();
      myLexer.advance();
    }
    return mandatory;
  }

  private boolean parseListSeparator() {
    // appendCharacter(false) never subdivides, so the whole run of characters becomes one
    // separator string; for example "<;,a>" gives ";".
    while (myLexer.getTokenType() == TemplateToken.CHAR) {
      if (!appendCharacter(false)) return false;
    }
    if (myBuffer.isEmpty()) return parsingError("Expected list separator as first item");
    if (myProcessor != null) myProcessor.processListStart(myBuffer.toString());
    myBuffer.setLength(0);
    return true;
  }

  private boolean parseOptionality() {
    if (!consumeToken(TemplateToken.OPTIONALITY, "?")) return false;
    if (myProcessor != null) {
      // Pending text is split so that its last character is emitted on its own and the optionality
      // targets it; for example "abc" is emitted as "ab" and then "c".
      if (!myBuffer.isEmpty()) {
        if (myBuffer.length() != 1) {
          myProcessor.processString(myBuffer.substring(0, myBuffer.length() - 1));
        }
        myProcessor.processString(myBuffer.substring(myBuffer.length() - 1, myBuffer.length()));
        myBuffer.setLength(0);
      }
      myProcessor.processOptionality();
    }
    return true;
  }

  /**
   * Syntax is "{" name [":" type [":" default [":" configuration [":" options]]]] "}". A missing
   * name needs the ":" type form, so "{:int}" gives a null name and type "int", while "{:}" is an
   * error. A present but empty default slot becomes "", whereas any other missing field stays
   * null.
   */
  private boolean parseParameter() {
    if (!consumeToken(TemplateToken.PARAM_BEGIN, "{")) return false;

    String name = parseIdentifier(); // identifier ":"
    String type = null;
    if (consumeOptToken(TemplateToken.SEPARATOR)) {
      type = parseIdentifier();
      if (name == null && type == null) return parsingError("Name or type should be specified");
    }
    else if (name == null) {
      unexpectedToken("identifier or :");
      return false;
    }

    String defValue = null;
    if (consumeOptToken(TemplateToken.SEPARATOR)) {
      defValue = StringUtil.notNullize(parseIdentifier());
    }

    String configuration = null;
    if (consumeOptToken(TemplateToken.SEPARATOR)) {
      configuration = parseIdentifier();
    }

    String quote = null;
    if (consumeOptToken(TemplateToken.SEPARATOR)) {
      quote = parseIdentifier();
    }

    if (!consumeToken(TemplateToken.PARAM_END, "}")) return false;

    if (myProcessor != null) {
      myProcessor.processParameter(name, type, defValue, configuration, quote);
    }
    return true;
  }

  private String parseIdentifier() {
    if (myLexer.getTokenType() != TemplateToken.IDENTIFIER) {
      return null;
    }
    else {
      // Identifier text is unescaped with Java-style rules, so a backslash-t sequence becomes a
      // tab.
      String res = unescape(myLexer.getTokenText());
      myLexer.advance();
      return res;
    }
  }

  private static @NotNull String unescape(@NotNull String text) {
    return StringUtil.unescapeStringCharacters(text);
  }

  /**
   * Accepts a one-character token or a backslash plus one character; an escaped space becomes a
   * non-breaking space, distinct from a plain space. With allowSubdivide, the buffer is flushed
   * before appending whenever the new or the previous character is not a letter or digit, so
   * "ab.c" yields "ab", "." and then "c" once the caller flushes.
   */
  private boolean appendCharacter(boolean allowSubdivide) {
    String text = myLexer.getTokenText();
    char c;
    if (text.length() == 1) {
      c = text.charAt(0);
    }
    else if (text.length() == 2 && text.charAt(0) == '\\') {
      c = text.charAt(1);
      if (c == ' ') c = (char)160; /* \u00A0 non-breaking space */
    }
    else {
      return parsingError("Invalid character token `" + text + "`");
    }
    if (!myBuffer.isEmpty() && allowSubdivide) {
      boolean subdivide = !isAlphaNum(c) || !isAlphaNum(myBuffer.charAt(myBuffer.length() - 1));
      if (subdivide) processString();
    }
    myBuffer.append(c);
    myLexer.advance();
    return true;
  }

  private static boolean isAlphaNum(char c) {
    return Character.isAlphabetic(c) || Character.isDigit(c);
  }

  /**
   * An empty buffer emits nothing, so extra flushes are harmless.
   */
  private void processString() {
    if (myBuffer.isEmpty()) {
      return;
    }
    if (myProcessor != null) myProcessor.processString(myBuffer.toString());
    myBuffer.setLength(0);
  }

  private boolean consumeToken(@NotNull IElementType elementType, @NotNull String replacement) {
    if (!consumeOptToken(elementType)) return unexpectedToken(replacement);
    return true;
  }

  private boolean consumeOptToken(@NotNull IElementType elementType) {
    IElementType current = myLexer.getTokenType();
    if (current != elementType) return false;
    myLexer.advance();
    return true;
  }

  /**
   * The message names the current token's text and adds the expected text only when one is given.
   */
  private boolean unexpectedToken(@Nullable String expected) {
    return parsingError("Unexpected token `" + myLexer.getTokenText() + (expected == null ? "`" : "` expected `" + expected + "`"));
  }

  /**
   * Always returns false, so callers can return its result directly.
   */
  private boolean parsingError(@NotNull String error) {
    if (myProcessor != null) myProcessor.processError(error);
    return false;
  }
}
