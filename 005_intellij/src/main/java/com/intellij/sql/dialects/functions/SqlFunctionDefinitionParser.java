/*
 * Turns an XML list of built-in SQL function signatures for one dialect into BuiltinFunction
 * objects. A NanoXml builder collects names, dialect attributes and prototype text for each
 * function or macro element. When an element closes, its text is tokenized by FunctionLexer and
 * parsed by recursive descent into an optional head block, a parameter list and a return type.
 * Macros are stored in myCustomMap and expanded inline wherever a bare identifier with the macro's
 * name appears later, so a macro must come before the prototypes that use it. Errors are logged
 * with a context snippet, and parsing continues with fallback values.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.BuiltinFunction.ExternalParameter;
import com.intellij.sql.dialects.BuiltinFunction.Keyword;
import com.intellij.sql.dialects.BuiltinFunction.Parameter;
import com.intellij.sql.dialects.BuiltinFunction.ParameterBlock;
import com.intellij.sql.dialects.BuiltinFunction.ReferenceParameter;
import com.intellij.sql.dialects.BuiltinFunction.SimpleParameter;
import com.intellij.sql.dialects.BuiltinFunction.SyntaxParameter;
import com.intellij.sql.dialects.BuiltinFunction.Type;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartFMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.NanoXmlUtil;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFunctionDefinitionParser {
  private static final Logger LOG = Logger.getInstance(SqlFunctionDefinitionParser.class.getName());
  /**
   * Path of the text of a <name> child of <function>; such text adds an alias for the function.
   */
  private static final String NAME_LOCATION = NanoXmlUtil.createLocation("functions", "function", "name");
  private static final String NAME_ATTR_LOCATION1 = NanoXmlUtil.createLocation("functions", "function");
  /**
   * Same path as PROTOTYPE_MACRO_LOCATION: attributes at this path name a macro, and text at it is
   * the macro body.
   */
  private static final String NAME_ATTR_LOCATION2 = NanoXmlUtil.createLocation("functions", "macro");
  private static final String PROTOTYPE_LOCATION = NanoXmlUtil.createLocation("functions", "function", "prototype");
  private static final String PROTOTYPE_MACRO_LOCATION = NanoXmlUtil.createLocation("functions", "macro");
  /**
   * Shared by every prototype: it is restarted on each prototype's text, and all the token helpers
   * below read its current position.
   */
  private final FunctionLexer myLexer;
  private final SqlLanguageDialectEx myDialect;
  /**
   * Macro name to its parameters; each expansion copies them under the id of the prototype that
   * uses it.
   */
  private final Map<String, Parameter[]> myCustomMap = new HashMap<>();
  /**
   * Cache of derived types, keyed by table specification or by "name[]", so repeated array and
   * table types reuse one Type instance across calls.
   */
  private final Map<String, Type> myExtraTypes = new HashMap<>();

  public SqlFunctionDefinitionParser(@NotNull SqlLanguageDialectEx dialect) {
    myDialect = dialect;
    myLexer = new FunctionLexer();
  }

  /**
   * Returns one BuiltinFunction per alias of each <function>; macros add nothing to the list and
   * only fill myCustomMap.
   */
  public List<BuiltinFunction> parse(String text) {
    return parseXmlFormat(text);
  }

  private List<BuiltinFunction> parseXmlFormat(String text) {
    final List<BuiltinFunction> list = new ArrayList<>();
    NanoXmlUtil.parse(new StringReader(text), new NanoXmlUtil.BaseXmlBuilder() {
      // Per-element state, reset when each function or macro starts.
      final List<BuiltinFunction.Prototype> myPrototypes = new ArrayList<>();
      final List<String> myNames = new ArrayList<>();
      final HashMap<String, String> myDialectAttrs = new HashMap<>();
      final HashMap<String, String> myPrototypeAttrs = new HashMap<>();

      // Id given to the next prototype; it is post-incremented after use and can be overridden by
      // a prototype's id attribute.
      int myPrototypeId = 0;
      String myCurPCDataLocation;
      StringBuilder myCurPCData = new StringBuilder();

      public void startElement(String name, String nsPrefix, String nsURI, String systemID, int lineNr) throws Exception {
        super.startElement(name, nsPrefix, nsURI, systemID, lineNr);
        if ("function".equals(name) || "macro".equals(name)) {
          myPrototypes.clear();
          myNames.clear();
          myDialectAttrs.clear();
          myPrototypeId = 0;
        }
        else if ("prototype".equals(name)) {
          myPrototypeAttrs.clear();
        }
      }

      // Runs for every closing tag; the text gathered since the last closing tag is read according
      // to the location it was gathered at, then cleared.
      public void endElement(String name, String nsPrefix, String nsURI) throws Exception {
        boolean macro = false;
        // Taken before this tag's own name is added, so it is used only to label error messages.
        String functionName = ContainerUtil.getFirstItem(myNames);
        if (NAME_LOCATION.equals(myCurPCDataLocation)) {
          myNames.add(myCurPCData.toString());
        }
        else if (PROTOTYPE_LOCATION.equals(myCurPCDataLocation) ||
                 (macro = PROTOTYPE_MACRO_LOCATION.equals(myCurPCDataLocation))) {
          // The lexer now scans only this prototype's accumulated text.
          myLexer.start(myCurPCData, 0, myCurPCData.length(), 2);
          ParameterBlock headBlock = null;
          // Function prototypes may start with a head block before the parenthesis, such as "[a]
          // (x: T): T" or "{a} (...)"; a bracket gives OPTIONAL_SEQUENCE and a brace gives
          // SEQUENCE. Macro bodies have no head, no parentheses and no return type.
          if (!macro) {
            IElementType type = getTokenType();
            final boolean opt = type == FunToken.LEFT_BRACKET;
            final BuiltinFunction.ParameterBlockType headType = opt
                                                                ? BuiltinFunction.ParameterBlockType.OPTIONAL_SEQUENCE
                                                                : type == FunToken.LEFT_BRACE
                                                                  ? BuiltinFunction.ParameterBlockType.SEQUENCE
                                                                  : null;
            if (headType != null) {
              advanceLexer();
              // parseParameterList stops at the closing bracket without consuming it, so the
              // bracket is checked here.
              Parameter[] head = parseParameterList(myPrototypeId, functionName, headType);
              if (head != null && head.length > 0) {
                headBlock = new ParameterBlock(myPrototypeId, headType, head, false);
              }
              if (!consumeToken(true, opt ? FunToken.RIGHT_BRACKET : FunToken.RIGHT_BRACE)) {
                error(functionName, (opt ? "]" : "}") + " expected");
              }
            }
          }

          if (!macro && !consumeToken(true, FunToken.LEFT_PAREN)) {
            error(functionName, "( expected");
          }

          Parameter[] params = parseParameterList(myPrototypeId, functionName, BuiltinFunction.ParameterBlockType.SEQUENCE);
          if (params == null) error(functionName, "params not parsed");

          if (!macro && !consumeToken(true, FunToken.RIGHT_PAREN)) {
            error(functionName, ") expected");
          }

          Type returnType;
          ParameterBlock tailBlock = null;
          // A missing ":type" is reported for functions but is normal for macros; both fall back
          // to ANY.
          if (macro || !consumeToken(true, FunToken.COLON)) {
            if (!macro) error(functionName, ":<type> expected");
            returnType = SqlFunctionsUtil.ANY;
          }
          else {
            returnType = ObjectUtils.chooseNotNull(parseType(functionName), SqlFunctionsUtil.ANY);

            // Nothing may follow the return type; any parameters found there are parsed only so
            // they can be reported.
            Parameter[] tail = parseParameterList(myPrototypeId, functionName, BuiltinFunction.ParameterBlockType.SEQUENCE);
            if (tail != null && tail.length > 0) {
              tailBlock = new ParameterBlock(myPrototypeId, BuiltinFunction.ParameterBlockType.SEQUENCE, tail, false);
              error(functionName, "unexpected tail block");
            }
          }

          // A prototype is kept only if its parameter list parsed; its attributes are a snapshot
          // of the prototype element's attributes.
          if (params != null) {
            final SmartFMap<String, String> attributes = SmartFMap.<String, String>emptyMap().plusAll(myPrototypeAttrs);
            myPrototypes.add(new BuiltinFunction.Prototype(null, returnType, myPrototypeId++, headBlock, params, attributes));
          }
        }
        // Cleared after every closing tag so text from one element never joins the next element's
        // text.
        myCurPCData.setLength(0);
        myCurPCDataLocation = null;

        if (name.equals("function") || (macro = name.equals("macro"))) {
          // The first collected name is the primary one; name attributes arrive before any <name>
          // child text.
          final String primaryName = DbUtil.intern2(ContainerUtil.getFirstItem(myNames));

          if (macro) {
            if (primaryName == null) {
              error(functionName, "macro name not found");
            }
            else if (myPrototypes.isEmpty()) {
              final IElementType nodeType = myDialect.getFunctionParserExtension(StringUtil.toUpperCase(primaryName));
              if (nodeType == null) {
                error(functionName, "external macro " + primaryName + " not found");
              }
              else {
                myCustomMap.put(primaryName, new Parameter[]{
                  new ExternalParameter(myPrototypeId++, nodeType, myNames.size() < 2 ? primaryName : myNames.get(1))});
              }
            }
            else {
              // A macro with a body keeps only its first prototype's parameters.
              myCustomMap.put(primaryName, myPrototypes.get(0).getParams());
            }
          }
          else {
            // The attributes are copied so that clearing them at the next function does not change
            // this one; an empty set shares the empty map.
            final Map<String, String> dialectAttrs = myDialectAttrs.isEmpty()
                                                     ? Collections.emptyMap()
                                                     : new LinkedHashMap<>(myDialectAttrs);
            // Each alias becomes its own entry with the same primary name and prototypes; names
            // "A" and "B" give two entries.
            for (String alias: myNames) {
              list.add(new BuiltinFunction(DbUtil.intern(alias), primaryName, dialectAttrs, myPrototypes, myDialect.getDbms()));
            }
          }
        }

        super.endElement(name, nsPrefix, nsURI);
      }

      @Override
      public void addAttribute(String key, String nsPrefix, String nsURI, String value, String type) {
        // Routes each attribute by the element it belongs to: prototype id, names, function-level
        // dialect attributes, or prototype attributes.
        String location = getLocation();
        if (PROTOTYPE_LOCATION.equals(location) && "id".equals(key)) {
          // Integer.parseInt throws NumberFormatException on a non-numeric id.
          myPrototypeId = Integer.parseInt(value);
        }
        else if ("name".equals(key) && (NAME_ATTR_LOCATION1.equals(location) || NAME_ATTR_LOCATION2.equals(location)) ||
                 "display-name".equals(key) && NAME_ATTR_LOCATION2.equals(location)) {
          myNames.add(DbUtil.intern(value));
        }
        else if (NAME_ATTR_LOCATION1.equals(location)) {
          myDialectAttrs.put(DbUtil.intern(key), DbUtil.intern(value));
        }
        else if (PROTOTYPE_LOCATION.equals(location)) {
          myPrototypeAttrs.put(DbUtil.intern(key), DbUtil.intern(value));
        }
      }

      @Override
      public void addPCData(Reader reader, String systemID, int lineNr) throws Exception {
        // Text chunks at the same location are joined; text at a new location replaces the buffer.
        String location = getLocation();
        final String text = readText(reader);
        if (!location.equals(myCurPCDataLocation)) {
          myCurPCData.setLength(0);
          myCurPCData.append(text);
          myCurPCDataLocation = location;
        }
        else {
          myCurPCData.append(text);
        }
      }
    });
    return list;
  }

  @Nullable
  private <T> T error(String functionName, @NonNls String message) {
    CharSequence seq;
    // Before the first prototype there is no lexer buffer, and the context is then empty.
    try {
      seq = myLexer.getBufferSequence();
    }
    catch (RuntimeException ignore) /*catch buffer not set*/ {
      seq = "";
    }
    // The context spans 20 characters on each side of the current token. For a token at 50, offset
    // is 30, and the caret line has 20 underscores after a 15-character prefix, which matches the
    // 15 characters of "    context = '" and so puts the caret under the token start.
    final int SPACE = 20;
    final int pos = myLexer.getTokenStart();
    final int offset = Math.max(0, pos - SPACE);
    final @NonNls String
      context = seq.subSequence(offset, Math.min(myLexer.getTokenEnd() + SPACE, myLexer.getBufferEnd())).toString();
    LOG.error(functionName + " [" + pos + "]: " +
                         message + "\n" +
                         "    curToken = " + getTokenType() + "\n" +
                         "    curTokenText = '" + getTokenText() + "'\n" +
                         "    context = '" + context + "'\n" +
                         "    ___________" + StringUtil.repeat("_", pos - offset) + "^");
    return null;
  }

  /**
   * Recursive descent over one block. It stops without consuming at any closing bracket or
   * unhandled token, so the caller checks the closer. Blocks of type CHOICE are separated by "|",
   * all others by ","; commas are kept as BuiltinFunction.COMMA parameters.
   */
  private Parameter @Nullable [] parseParameterList(final int prototypeId,
                                                    String functionName,
                                                    final BuiltinFunction.ParameterBlockType currentBlockType) {
    List<Parameter> result = new ArrayList<>();
    final FunToken separator = currentBlockType == BuiltinFunction.ParameterBlockType.CHOICE ? FunToken.BAR : FunToken.COMMA;
    while (true) {
      IElementType curType = getTokenType();
      if (curType == FunToken.RIGHT_PAREN || curType == FunToken.RIGHT_BRACKET || curType == FunToken.RIGHT_BRACE) break;

      // Each alternative is parsed as a SEQUENCE that ends at the next "|". A one-element
      // alternative is unwrapped, so "{A | B C}" gives Keyword A and a SEQUENCE block of B and C.
      // An empty alternative aborts with null.
      if (currentBlockType == BuiltinFunction.ParameterBlockType.CHOICE) {
        Parameter[] parameters = parseParameterList(prototypeId, functionName, BuiltinFunction.ParameterBlockType.SEQUENCE);
        if (parameters == null || parameters.length == 0) return error(functionName, "no parameters");

        if (parameters.length == 1) result.add(parameters[0]);
        else result.add(new ParameterBlock(prototypeId, BuiltinFunction.ParameterBlockType.SEQUENCE, parameters, false));
      }
      else if (curType == FunToken.LEFT_PAREN || curType == FunToken.LEFT_BRACKET || curType == FunToken.LEFT_BRACE) {
        // "(" opens a SEQUENCE, "[" an OPTIONAL_SEQUENCE and "{" a CHOICE, each closed by its
        // matching bracket.
        advanceLexer();
        BuiltinFunction.ParameterBlockType parameterBlockType =
          curType == FunToken.LEFT_PAREN ? BuiltinFunction.ParameterBlockType.SEQUENCE :
          curType == FunToken.LEFT_BRACKET ? BuiltinFunction.ParameterBlockType.OPTIONAL_SEQUENCE :
                        BuiltinFunction.ParameterBlockType.CHOICE;
        Parameter[] parameters = parseParameterList(prototypeId, functionName, parameterBlockType);
        if (parameters == null) return error(functionName, "no parameters");
        FunToken
          closingType = curType == FunToken.LEFT_PAREN ? FunToken.RIGHT_PAREN :
                        curType == FunToken.LEFT_BRACKET ? FunToken.RIGHT_BRACKET : FunToken.RIGHT_BRACE;
        if (!consumeToken(true, closingType)) return error(functionName, closingType + " expected");

        BuiltinFunction.ParameterBlockQuantifier quantifier = null;
        // A block may be followed by one repetition marker: "...", the non-greedy ellipsis or "*".
        if (consumeToken(true, FunToken.ELLIPSIS)) {
          quantifier = BuiltinFunction.ParameterBlockQuantifier.ELLIPSIS;
        }
        else if (consumeToken(true, FunToken.NON_GREEDY_ELLIPSIS)) {
          quantifier = BuiltinFunction.ParameterBlockQuantifier.NON_GREEDY_ELLIPSIS;
        }
        else if (consumeToken(true, FunToken.STAR)) {
          quantifier = BuiltinFunction.ParameterBlockQuantifier.STAR;
        }
        result.add(new ParameterBlock(prototypeId, parameterBlockType, parameters, quantifier));
      }
      else if (curType == FunToken.COMMA) {
        advanceLexer();
        result.add(BuiltinFunction.COMMA);
      }
      else if (curType == FunToken.SYNTAX) {
        String tokenText = getTokenText();
        assert tokenText != null;
        // A leading backslash is stripped from the syntax text.
        result.add(new SyntaxParameter(prototypeId, tokenText.startsWith("\\") ? tokenText.substring(1) : tokenText));
        advanceLexer();
      }
      else if (curType == FunToken.IDENT) {
        // "name: Type" gives a typed parameter. A bare identifier, or one whose type failed to
        // parse, expands a known macro or else becomes a literal keyword.
        final String name = consumeTokenText(true, FunToken.IDENT);
        boolean colon = consumeToken(true, FunToken.COLON);
        Type type = colon ? parseType(functionName) : null;
        if (type == null) {
          final Parameter[] parameters = myCustomMap.get(name);
          if (parameters != null) {
            for (Parameter parameter : parameters) {
              result.add(parameter.copyWithPrototype(prototypeId));
            }
          }
          else {
            result.add(new Keyword(prototypeId, name));
          }
        }
        else {
          // A REF-typed parameter needs a "/Kind" suffix naming the referenced kind. An ellipsis
          // after the type marks the parameter as repeatable.
          String typeName = type == SqlFunctionsUtil.REF && consumeToken(true, FunToken.SLASH) ? consumeTokenText(false, FunToken.IDENT) : null;
          boolean many = consumeToken(true, FunToken.ELLIPSIS);
          if (type == SqlFunctionsUtil.REF && typeName == null) error(functionName, "/refType required");
          result.add(typeName == null
                     ? new SimpleParameter(prototypeId, name, type, many)
                     : new ReferenceParameter(prototypeId, name, type, typeName, many));
        }
      }
      else {
        break;
      }

      // Separators are consumed here; commas are also recorded, bars are not.
      if (consumeToken(true, separator)) {
        if (separator == FunToken.COMMA) result.add(BuiltinFunction.COMMA);
      }
    }

    return result.isEmpty() ? BuiltinFunction.Parameter.EMPTY_ARRAY : result.toArray(BuiltinFunction.Parameter.EMPTY_ARRAY);
  }

  /**
   * Builds a column list from "name: type" pairs up to ")", such as "a: X, b: Y" becoming "\"a\"
   * <spec of X>, \"b\" <spec of Y>". Non-optional consumes throw AssertionError on a mismatch.
   */
  private @NotNull String parseTypeArgs(@NotNull String functionName) {
    if (getTokenType() == FunToken.RIGHT_PAREN) return "";

    StringBuilder res = new StringBuilder();
    while (true) {
      if (!res.isEmpty()) res.append(", ");
      String name = consumeTokenText(false, FunToken.IDENT);
      consumeToken(false, FunToken.COLON);
      BuiltinFunction.Type arg = parseType(functionName);
      DasType dasType = arg != null ? arg.getDasType() : null;
      if (dasType == null) {
        error(functionName, "Table type arguments, type expected");
        break;
      }
      res.append("\"").append(name).append("\" ").append(dasType.getSpecification());
      if (getTokenType() == FunToken.RIGHT_PAREN) break;
      consumeToken(false, FunToken.COMMA);
    }
    return res.toString();
  }

  private @NotNull Type createTableType(@NotNull String args) {
    // The dialect's type system turns the column list into a table specification, which also
    // serves as the cache key.
    String spec = myDialect.getTypeSystem().getTableTypeSpecification(args);
    Type res = myExtraTypes.get(spec);
    if (res == null) myExtraTypes.put(spec, res = SqlFunctionsUtil.newType(spec, DataTypeFactory.of(spec)));
    return res;
  }

  private @NotNull Type createArrayType(@NotNull Type base) {
    String key = base.getName() + "[]";
    Type res = myExtraTypes.get(key);
    if (res == null) {
      // A base with no DasType uses UNKNOWN, so an array type can still be built.
      DasType baseDasType = ObjectUtils.notNull(base.getDasType(), DasTypeSystemBase.UNKNOWN);
      DasType arrayType = myDialect.getTypeSystem().getArrayType(baseDasType);
      myExtraTypes.put(key, res = new Type(key, arrayType));
    }
    return res;
  }

  /**
   * Reads a type name and then an optional suffix: "[]" for an array, TABLE(...) for a table or
   * UNNEST type, SETOF(x) or TUPLE(x).
   */
  private @Nullable Type parseType(final String functionName) {
    String typeName = consumeTypeName();
    if (typeName == null) {
      return error(functionName, "Type expected");
    }
    Type type = findType(typeName);
    if (type == null) {
      LOG.info("Available types: " + myDialect.getBuiltInTypes().keySet());
      return error(functionName, typeName + " type not found");
    }

    // This reads the raw lexer, which skips no whitespace, and then checks that "[]" is two
    // adjacent characters. "T []" or "T [x]" is therefore not an array, and the bracket is left
    // for the caller. The Math.min keeps the substring inside the buffer.
    if (myLexer.getTokenType() == FunToken.LEFT_BRACKET) {
      int s = myLexer.getTokenStart();
      int e = Math.min(myLexer.getBufferEnd(), s + 2);
      if ("[]".contentEquals(myLexer.getBufferSequence().subSequence(s, e))) {
        consumeToken(false, FunToken.LEFT_BRACKET);
        consumeToken(false, FunToken.RIGHT_BRACKET);
        return createArrayType(type);
      }
    }
    else if (type == SqlFunctionsUtil.TABLE && myLexer.getTokenType() == FunToken.LEFT_PAREN) {
      consumeToken(false, FunToken.LEFT_PAREN);
      // TABLE(...), optionally with an identifier after the ellipsis, means the UNNEST type; the identifier is skipped.
      if (consumeToken(true, FunToken.ELLIPSIS)) {
        consumeToken(true, FunToken.IDENT);
        consumeToken(false, FunToken.RIGHT_PAREN);
        return SqlFunctionsUtil.UNNEST;
      }
      String args = parseTypeArgs(functionName);
      consumeToken(false, FunToken.RIGHT_PAREN);
      return createTableType(args);
    }
    else if (type == SqlFunctionsUtil.SETOF && myLexer.getTokenType() == FunToken.LEFT_PAREN) {
      consumeToken(false, FunToken.LEFT_PAREN);
      Type item = ObjectUtils.chooseNotNull(parseType(functionName), SqlFunctionsUtil.ANY);
      consumeToken(false, FunToken.RIGHT_PAREN);
      DasType dasType = ObjectUtils.notNull(item.getDasType(), DasTypeSystemBase.UNKNOWN);
      // The set type becomes a table type whose specification is built from the function name plus
      // the item's specification.
      return createTableType(functionName + " " + dasType.getSpecification());
    }
    else if (type == SqlFunctionsUtil.TUPLE && myLexer.getTokenType() == FunToken.LEFT_PAREN) {
      // The item type is consumed, but the result stays the plain TUPLE type.
      consumeToken(false, FunToken.LEFT_PAREN);
      Type item = ObjectUtils.chooseNotNull(parseType(functionName), SqlFunctionsUtil.ANY);
      consumeToken(false, FunToken.RIGHT_PAREN);
    }
    return type;
  }

  private String consumeTypeName() {
    return consumeTokenText(true, FunToken.IDENT);
  }

  /**
   * Dialect built-ins come first. Otherwise "P<n>" is a positional type, so "P1" gives
   * ParamType(1), while "Px" or any other unknown name gives null.
   */
  private @Nullable Type findType(@Nullable String type) {
    if (type == null) return null;
    final Type builtInType = myDialect.getBuiltInTypes().get(type);
    if (builtInType == null) {
      if (type.startsWith("P")) {
        final String s = type.substring("P".length());
        try {
          return new BuiltinFunction.ParamType(Integer.parseInt(s));
        }
        catch (NumberFormatException ignore) {
        }
      }
      return null;
    }
    return builtInType;
  }

  private void advanceLexer() {
    myLexer.advance();
  }

  private void skipCommentsAndWhiteSpaces() {
    IElementType type = myLexer.getTokenType();
    while (type == FunToken.COMMENT || type == FunToken.WHITE_SPACE) {
      myLexer.advance();
      type = myLexer.getTokenType();
    }
  }

  /**
   * Skips comments and whitespace first, so callers see only significant tokens.
   */
  private @Nullable IElementType getTokenType() {
    skipCommentsAndWhiteSpaces();
    return myLexer.getTokenType();
  }

  /**
   * Unlike getTokenType, this skips no whitespace; callers check the type first so that the lexer
   * already sits on the token.
   */
  private @Nullable String getTokenText() {
    if (myLexer.getTokenType() == null) return null;
    final String s = myLexer.getBufferSequence().subSequence(myLexer.getTokenStart(), myLexer.getTokenEnd()).toString();
    return DbUtil.intern(s);
  }

  /**
   * An optional miss returns false and leaves the lexer in place; a required miss throws
   * AssertionError instead of logging.
   */
  private boolean consumeToken(boolean optional, IElementType type) {
    if (getTokenType() == type) {
      advanceLexer();
      return true;
    }
    if (optional) return false;
    throw new AssertionError(type.toString() + " expected");
  }

  /**
   * Same contract as consumeToken, but returns the interned token text, or null on an optional
   * miss.
   */
  private @Nullable String consumeTokenText(boolean optional, final IElementType type) {
    if (getTokenType() == type) {
      String result = getTokenText();
      advanceLexer();
      return result;
    }
    if (optional) return null;
    throw new AssertionError(type + " expected, found " + getTokenType());
  }
}
