/*
 * Builds SQL and DDL text in an Appendable sink. Keywords, types and identifiers are written with
 * the casing and quoting rules set through fluent setters. Callers first configure the builder
 * with a code style, a dialect, a casing provider and flags. They then chain emitting calls such
 * as keyword, identifier, qualifiedRef and type, and each emitting method defined here ends in
 * append. newStatement either writes a semicolon or, when splitting, moves the current
 * StringBuilder text into a result list, and getStatements flushes whatever is still pending. Only
 * one Marker may be open at a time: it captures, rewrites or defers the tail of the output and
 * must be finished before the next is made. Renames, a stack of default schemas and a
 * qualification flag decide how object names and their qualifiers are printed.
 */
package com.intellij.database.util;

import com.google.common.collect.Iterables;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseDialects;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.UnparsedTypeHolder;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DdlBuilder {
  /**
   * Statements collected by newStatement in split mode, or the single joined text that
   * getStatements adds when not splitting.
   */
  private final List<String> myResults = new SmartList<>();
  /**
   * outLength needs this sink to be an Out or a StringBuilder, and outString needs an
   * AppendableWithRead or a StringBuilder; any other type makes them throw AssertionError.
   */
  private final Appendable myOut;

  private boolean mySortElements;
  private boolean mySplitStatements;
  private DatabaseDialectEx myDialect = DatabaseDialects.getGenericDialect();
  /**
   * Sentinel value: withDialect replaces it with the dialect only while it is still this sentinel.
   */
  private CasingProvider myCasing = DasUtil.NO_CASING_PROVIDER;
  private Case myKeywordCase = Case.MIXED;
  private Case myTypeCase = Case.MIXED;
  /**
   * ref asks it for choose(true) for unquoted names and choose(false) for quoted ones.
   */
  private Casing myIdentCase = DasUtil.CASING_MIXED;
  private boolean myQuoteIdentifiers;
  private boolean myQualifyReferences;
  private boolean mySuppressQuoteIdentifiers;
  private boolean mySuppressQuoteConstraints;
  private boolean myJdbcOdbc;
  /**
   * Stack of default namespaces; only the top, read through peek, is used, by inCurrentNamespace.
   * A pushed null acts the same as an empty stack.
   */
  private final Deque<ObjectPath> myDefaultSchemas = new LinkedList<>();
  /**
   * Per-object name overrides, read by getName and so by every object-based identifier and sort.
   */
  private final Map<DasObject, String> myRenames = new HashMap<>();
  private boolean mySkipExternalReferences;
  /**
   * True only inside newName(String, DasObject), so that qualifiedRefLast writes the last name
   * part through newName(String).
   */
  private boolean myNewName;
  /**
   * Set after a semicolon in non-split mode, so the line break is written only once more text
   * arrives and the output never ends with a stray newline.
   */
  private boolean myAddNewLineBeforeNewText = false;
  /**
   * Written after every newline; null means no indent.
   */
  private String myIndent;
  /**
   * The single active marker; while it is set, append writes into the marker's buffer.
   */
  private Marker myMarker = null;

  public DdlBuilder(Out out) {
    myOut = out.toAppendable();
  }

  /**
   * A StringBuilder sink is needed for split mode, for clear to erase text, and for a marker to
   * work in place.
   */
  public DdlBuilder(StringBuilder out) {
    myOut = out;
  }

  public DdlBuilder() {
    this(new StringBuilder());
  }

  public DdlBuilder configureBuilder(@NotNull Project project, @NotNull SqlLanguageDialect dialect) {
    SqlCodeStyleSettings settings = SqlCodeStyles.getSqlSettings(project, dialect);
    configureBuilder(settings);
    return this;
  }

  public DdlBuilder configureBuilder(@NotNull SqlCodeStyleSettings settings) {
    keywordCase(settings.getKeywordCase());
    typeCase(settings.getBuiltInTypeCase());
    identifierCase(Casing.create(settings.getIdentifierCase(), settings.getQuotedIdentifierCase()));
    quoteIdentifiers(settings.QUOTE_IDENTIFIER == 2);
    return this;
  }

  @NotNull
  public DdlBuilder applyCodeStyle(@Nullable Project project, SqlLanguageDialect dialect) {
    // A null project leaves the current case and quoting settings unchanged.
    if (project != null) configureBuilder(project, dialect);
    return this;
  }

  @NotNull
  public DdlBuilder renameObject(@NotNull DasObject obj, @Nullable String name) {
    // A null name drops the override, so getName falls back to the object's own name.
    if (name == null) {
      myRenames.remove(obj);
    }
    else {
      myRenames.put(obj, name);
    }
    return this;
  }

  @NotNull
  public DdlBuilder configureFrom(@NotNull DdlBuilder builder) {
    // Copies only dialect, casing, case and quoting and qualification settings; sort, split,
    // suppress and jdbc flags, renames, default schemas, indent and output stay as they are.
    myDialect = builder.myDialect;
    myCasing = builder.myCasing;
    myKeywordCase = builder.myKeywordCase;
    myTypeCase = builder.myTypeCase;
    myIdentCase = builder.myIdentCase;
    myQuoteIdentifiers = builder.myQuoteIdentifiers;
    myQualifyReferences = builder.myQualifyReferences;
    return this;
  }

  @NotNull
  public DdlBuilder copied() {
    // The copy writes to a fresh StringBuilder, adds the two suppress flags and takes a snapshot
    // of the default-schema stack; later pushes on either builder are not shared, and renames are
    // not copied.
    DdlBuilder builder = new DdlBuilder().configureFrom(this);
    builder.mySuppressQuoteConstraints = mySuppressQuoteConstraints;
    builder.mySuppressQuoteIdentifiers = mySuppressQuoteIdentifiers;
    builder.myDefaultSchemas.addAll(myDefaultSchemas);
    return builder;
  }

  public DdlBuilder configureFor(@NotNull DbElement element) {
    SqlLanguageDialect dialect = DbSqlUtilCore.getSqlDialect(element);
    applyCodeStyle(element.getProject(), dialect);
    // The dialect is set after the code style is applied, and casing then comes from the element's
    // data source model.
    myDialect = DbImplUtilCore.getDatabaseDialect(element);
    return withCasingFor(element);
  }

  public DdlBuilder withCasingFor(@NotNull DbElement element) {
    myCasing = element.getDataSource().getModel();
    return this;
  }

  private int outLength() {
    if (myOut instanceof Out) {
      return (int)((Out)myOut).length();
    }
    else if (myOut instanceof StringBuilder) {
      return ((StringBuilder)myOut).length();
    }
    throw new AssertionError(String.format("The type '%s' is not supported as outType", myOut.getClass()));
  }

  @NotNull
  private String outString() {
    if (myOut instanceof AppendableWithRead) {
      return ((AppendableWithRead)myOut).getString();
    }
    else if (myOut instanceof StringBuilder) {
      return ((StringBuilder)myOut).toString();
    }
    throw new AssertionError(String.format("The type '%s' is not supported as outType", myOut.getClass()));
  }

  public int length() {
    // Adds the text held past the marker's start position; newStatement and isEmpty mostly use
    // this to test for zero.
    return outLength() + (myMarker == null ? 0 : myMarker.length());
  }

  public <T> T cast(Class<T> c) {
    // Throws instead of returning null, so callers that need a StringBuilder sink fail at once.
    T t = ObjectUtils.tryCast(myOut, c);
    if (t == null) {
      throw new UnsupportedOperationException("failed to cast " + myOut.getClass() + " to " + c);
    }
    return t;
  }

  public DdlBuilder withCasing(@NotNull CasingProvider casing) {
    myCasing = casing;
    return this;
  }

  public DdlBuilder withDialect(@NotNull DatabaseDialectEx dialect) {
    myDialect = dialect;
    // A casing provider set earlier is kept: after withCasing(p).withDialect(d) casing stays p,
    // but with no provider set, d becomes the casing source.
    myCasing = myCasing == DasUtil.NO_CASING_PROVIDER ? myDialect : myCasing;
    return this;
  }

  @NotNull
  public DatabaseDialectEx getDialect() {
    return myDialect;
  }

  public boolean isEmpty() {
    // True only when no text is pending and nothing has been flushed into the result list.
    return length() == 0 && myResults.isEmpty();
  }

  @NotNull
  public DdlBuilder sort(boolean flag) {
    mySortElements = flag;
    return this;
  }

  @NotNull
  public DdlBuilder keywordCase(Case mode) {
    myKeywordCase = mode;
    return this;
  }

  @NotNull
  public DdlBuilder typeCase(Case mode) {
    myTypeCase = mode;
    return this;
  }

  @NotNull
  public DdlBuilder identifierCase(@NotNull Casing casing) {
    myIdentCase = casing;
    return this;
  }

  @NotNull
  public DdlBuilder splitStatements(boolean flag) {
    mySplitStatements = flag;
    // Enabling split mode on a sink that is not a StringBuilder throws here rather than later in
    // newStatement.
    if (mySplitStatements) cast(StringBuilder.class);
    return this;
  }

  @NotNull
  public DdlBuilder qualifyReferences(boolean flag) {
    myQualifyReferences = flag;
    return this;
  }

  @NotNull
  public DdlBuilder newStatement() {
    // Does nothing while no text is pending, for example before the first statement.
    if (length() != 0) {
      if (mySplitStatements) {
        StringBuilder builder = cast(StringBuilder.class);
        // Moves the finished statement into the list and empties the buffer for the next one.
        myResults.add(builder.toString());
        builder.setLength(0);
      }
      else {
        // Without splitting, statements share one text: the semicolon goes in now and the line
        // break waits for the next text.
        symbol(";");
        myAddNewLineBeforeNewText = true;
      }
    }
    return this;
  }

  @NotNull
  public DdlBuilder clear() {
    // Only a StringBuilder sink can be erased; with other sinks the written text stays, though
    // results and marker are still dropped.
    StringBuilder sb = ObjectUtils.tryCast(myOut, StringBuilder.class);
    if (sb != null) {
      myAddNewLineBeforeNewText = false;
      sb.setLength(0);
    }
    myResults.clear();
    // A marker dropped here without finish never copies its separate buffer to the sink.
    myMarker = null;
    return this;
  }

  @NlsSafe
  @NotNull
  public String getStatement() {
    // With an open marker this shows the sink text together with the marked text.
    return myMarker == null ? outString() : myMarker.toString();
  }

  @NotNull
  public List<String> getStatements() {
    // A pending statement is flushed into the result list only when splitting, or when nothing was
    // flushed yet; otherwise repeated calls would keep adding the joined text again.
    if ((mySplitStatements || myResults.isEmpty()) && length() > 0) {
      if (mySplitStatements) newStatement();
      else myResults.add(getStatement());
    }
    return myResults;
  }

  @NotNull
  public DdlBuilder jdbcOdbc(boolean flag) {
    myJdbcOdbc = flag;
    return this;
  }

  public boolean isJdbcOdbc() {
    return myJdbcOdbc;
  }

  @NotNull
  public DdlBuilder skipExternalReferences(boolean flag) {
    mySkipExternalReferences = flag;
    return this;
  }

  public boolean skipExternalReferences() {
    return mySkipExternalReferences;
  }

  @NotNull
  public DdlBuilder quoteIdentifiers(boolean quoteIdentifiers) {
    myQuoteIdentifiers = quoteIdentifiers;
    return this;
  }

  @NotNull
  public DdlBuilder suppressQuoteIdentifiers(boolean flag) {
    mySuppressQuoteIdentifiers = flag;
    return this;
  }

  @NotNull
  public DdlBuilder pushDefaultSchema(@Nullable ObjectPath namespace) {
    myDefaultSchemas.push(namespace);
    return this;
  }

  @NotNull
  public DdlBuilder popDefaultSchema() {
    // Deque.pop throws NoSuchElementException on an empty stack, so every pop needs an earlier
    // push.
    myDefaultSchemas.pop();
    return this;
  }

  @NotNull
  public DdlBuilder suppressQuoteConstraints(boolean flag) {
    mySuppressQuoteConstraints = flag;
    return this;
  }

  /**
   * Marks a position in a StringBuilder; everything written after it can be extracted, replaced
   * or, for a separate buffer, copied to the sink by finish.
   */
  public final class Marker {
    private final int position;
    private final StringBuilder builder;

    private Marker(StringBuilder builder) {
      this.builder = builder;
      this.position = builder.length();
      // Only one marker may exist; a second mark() before finish or clear throws AssertionError.
      if (myMarker != null) {
        throw new AssertionError("Marker already exists");
      }
      myMarker = this;
    }

    /**
     * Extract a marked portion from the builder
     */
    @NotNull
    public String extract() {
      // A marker becomes invalid once finish or clear has released it.
      if (myMarker != this) {
        throw new AssertionError("Accessing invalid marker");
      }
      return builder.subSequence(position, builder.length()).toString();
    }

    /**
     * Replace a marked portion in the builder
     */
    public void replace(@NotNull String replacement) {
      if (myMarker != this) {
        throw new AssertionError("Accessing invalid marker");
      }
      // Replaces everything from the mark to the end: with position 10 and buffer length 25,
      // characters 10 to 24 become the replacement.
      builder.replace(position, builder.length(), replacement);
    }

    /**
     * Flushes the marked portion into the output if needed and releases the marker
     */
    public void finish() {
      if (myMarker != this) {
        throw new AssertionError("Finishing invalid marker");
      }
      // An in-place marker already wrote into the sink; only a separate buffer has to be copied
      // over.
      if (myOut != builder) {
        try {
          myOut.append(builder);
        }
        catch (IOException e) {
          throw new RuntimeException(e);
        }
      }
      myMarker = null;
    }

    @Override
    public String toString() {
      if (myOut != builder) {
        // A separate buffer has not reached the sink yet, so both are joined for display.
        return myOut.toString() + builder.toString();
      }
      return builder.toString();
    }

    private int length() {
      // Number of characters written since the mark.
      return builder.length() - position;
    }
  }

  @NotNull
  public Marker mark() {
    // A StringBuilder sink is marked in place; other sinks get a separate buffer, so marked text
    // can be rewritten before it reaches the sink.
    StringBuilder builder = ObjectUtils.tryCast(myOut, StringBuilder.class);
    return builder != null ? new Marker(builder) : new Marker(new StringBuilder());
  }

  @NotNull
  public DdlBuilder plain(@NotNull String text) {
    return append(text);
  }

  @NotNull
  protected DdlBuilder append(@NotNull String text) {
    // Empty text does not trigger the deferred line break. The flag is cleared before newLine, so
    // newLine's own append does not recurse.
    if (!text.isEmpty() && myAddNewLineBeforeNewText) {
      myAddNewLineBeforeNewText = false;
      newLine();
    }
    if (myMarker == null) {
      try {
        myOut.append(text);
      }
      catch (IOException e) {
        throw new RuntimeException(e);
      }
    }
    else {
      myMarker.builder.append(text);
    }

    return this;
  }

  @NotNull
  public DdlBuilder placeholder() {
    return symbol("?");
  }

  @NotNull
  public DdlBuilder keyword(@NotNull String keyword) {
    return plain(myKeywordCase.apply(keyword));
  }

  @NotNull
  public DdlBuilder keywords(@NotNull String... keywords) {
    // Keywords are joined by single spaces; an empty array writes nothing.
    boolean first = true;
    for (String s : keywords) {
      if (first) {
        first = false;
      }
      else {
        space();
      }
      keyword(s);
    }

    return this;
  }

  @NotNull
  public DdlBuilder type(@NotNull String type) {
    return typeInner(type);
  }

  @NotNull
  private DdlBuilder typeInner(@NotNull String type) {
    boolean quoted = getNamingService().isQuoted(type);
    Casing casing = myCasing.getCasing(ObjectKind.OBJECT_TYPE, null);
    Case styleMode = quoted ? myIdentCase.choose(false) : myTypeCase;
    // Casing wins when the type is quoted or the provider treats unquoted types as EXACT;
    // otherwise MIXED only means "not EXACT". For example, unquoted varchar with type case UPPER
    // and a non-EXACT provider prints VARCHAR.
    Case caseMode = quoted || casing.choose(true) == Case.EXACT ? casing.choose(!quoted) : Case.MIXED;
    return plain(caseMode == Case.EXACT ? type : styleMode.apply(type));
  }

  @NotNull
  public DdlBuilder type(@NotNull DasTypedObject typedInfo) {
    DataType type = null;
    try {
      // When the type cannot be converted, an UnparsedTypeHolder's raw text is printed as is;
      // other typed objects rethrow.
      type = typedInfo.getDasType().toDataType();
    }
    catch (UnsupportedOperationException e) {
      if (typedInfo instanceof UnparsedTypeHolder) {
        return plain(((UnparsedTypeHolder)typedInfo).getUnparsedType());
      }
      else {
        throw e;
      }
    }
    return type(type);
  }

  @NotNull
  public DdlBuilder type(@NotNull DataType dataType) {
    if (dataType.schemaName != null) {
      // The schema part uses ref with a null object, so table casing applies.
      ref(null, dataType.schemaName).symbol(".");
    }
    typeInner(dataType.typeName);
    // Only one argument form is written, in this order: a vague argument, then enum values, then
    // size; a negative size writes no parentheses.
    if (dataType.vagueArg != null) {
      symbol("(").plain(dataType.vagueArg).symbol(")");
    }
    else if (dataType.enumValues != null) {
      symbol("(");
      plain(StringUtil.join(dataType.enumValues, ", "));
      symbol(")");
    }
    else if (dataType.size >= 0) {
      symbol("(");
      // Integer.MAX_VALUE - 1 prints an asterisk and Integer.MAX_VALUE prints the keyword max;
      // size 10 with scale 2 prints (10,2).
      if (dataType.size == Integer.MAX_VALUE - 1) {
        symbol("*");
      }
      else if (dataType.size == Integer.MAX_VALUE) {
        keyword("max");
      }
      else {
        number(dataType.size);
      }
      if (dataType.scale != 0) symbol(",").number(dataType.scale);
      // A size unit is written only when it is not NONE and was marked explicit.
      if (dataType.sizeUnit != LengthUnit.NONE && dataType.sizeUnitExplicit) space().keyword(dataType.sizeUnit.suffix);
      symbol(")");
    }
    if (dataType.suffix != null) {
      space().plain(dataType.suffix);
    }
    return this;
  }

  @NotNull
  public DdlBuilder number(int n) {
    return plain(String.valueOf(n));
  }

  @NotNull
  public DdlBuilder literal(@NotNull String def) {
    return plain(def);
  }

  @NotNull
  public DdlBuilder ref(@Nullable DasObject object, String name) {
    // A null object is treated as a TABLE reference.
    return ref(object == null ? ObjectKind.TABLE : object.getKind(), object, name);
  }

  @NotNull
  public DdlBuilder ref(@NotNull ObjectKind kind, @Nullable DasObject context, String name) {
    boolean quoted = getNamingService().isQuoted(name);
    Casing casing = myCasing.getCasing(kind, context);
    Case styleMode = myIdentCase.choose(!quoted);
    // The name is already prepared text; an EXACT provider casing prints it unchanged, otherwise
    // the identifier style for quoted or unquoted names is applied.
    Case caseMode = casing.choose(!quoted);
    return plain(caseMode == Case.EXACT ? name : styleMode.apply(name));
  }

  @NotNull
  public DdlBuilder space(int count) {
    return plain(StringUtil.repeat(" ", count));
  }

  @NotNull
  public DdlBuilder space() {
    return space(1);
  }

  @NotNull
  public DdlBuilder tab() {
    return space(4);
  }

  public DdlBuilder newLine() {
    DdlBuilder result = plain("\n");
    return myIndent == null ? result : result.plain(myIndent);
  }

  @NotNull
  public DdlBuilder indent(@Nullable String indent) {
    myIndent = indent;
    return this;
  }

  @Nullable
  public String getIndent() {
    return myIndent;
  }

  @NotNull
  public DdlBuilder symbol(@NotNull String symbol) {
    return plain(symbol);
  }

  @NotNull
  public DdlBuilder comment(@NotNull String s) {
    for (String c : StringUtil.splitByLinesKeepSeparators(s)) {
      plain("-- ").plain(c);
    }
    return this;
  }

  @NotNull
  public DdlBuilder inlineComment(@NotNull String s) {
    return plain("/*").plain(s).plain("*/");
  }

  private String catToScript(@NotNull String name, boolean forceQuoting, boolean suppress, @NotNull Casing casing,
                             @Nullable ObjectKind kind) {
    // The global suppress flag overrides per-call quoting, and forced quoting holds only when
    // nothing suppresses it.
    suppress = suppress || mySuppressQuoteIdentifiers;
    return myDialect.catToScript(name, kind, forceQuoting && !suppress, suppress, casing);
  }

  @NotNull
  public DdlBuilder identifier(@NotNull String name) {
    return identifier(null, name);
  }

  @NotNull
  public DdlBuilder identifier(@NotNull String name, @NotNull ObjectKind kind) {
    return identifier(name, kind, null);
  }

  @NotNull
  private DdlBuilder identifier(@NotNull String name, @NotNull ObjectKind kind, @Nullable DasObject object) {
    Casing casing = myCasing.getCasing(kind, object);
    // Quoting is forced when quoteIdentifiers is on and suppressed when the object is not marked
    // as quoted; the dialect's result then goes through ref for casing.
    return ref(kind, object, catToScript(name, myQuoteIdentifiers, isPlainIdentifier(object), casing, kind));
  }

  @NotNull
  public DdlBuilder identifier(@NotNull DasObject object) {
    return identifier(object, getName(object));
  }

  @NotNull
  public DdlBuilder identifier(@Nullable DasObject object, @NotNull String name) {
    return identifier(name, object == null ? ObjectKind.TABLE : object.getKind(), object);
  }

  @NotNull
  public DdlBuilder identifier(@NotNull ObjectName name, @Nullable ObjectKind kind) {
    // A null kind falls back to TABLE; quote suppression follows the name's own quoted flag.
    ObjectKind objectKind = ObjectUtils.chooseNotNull(kind, ObjectKind.TABLE);
    Casing casing = myCasing.getCasing(objectKind, null);
    return ref(null, catToScript(name.name, myQuoteIdentifiers, !name.quoted, casing, objectKind));
  }

  @NotNull
  public DdlBuilder alias(@NotNull String name) {
    return ref(null, name);
  }

  @NotNull
  public DdlBuilder newName(@NotNull String newName) {
    return identifier(newName);
  }

  @NotNull
  public DdlBuilder newName(@NotNull String name, @Nullable DasObject info) {
    myNewName = true;
    // The flag makes the last name part go through newName(String) instead of identifier(element,
    // name).
    qualifiedRefOpt(info, name);
    myNewName = false;
    return this;
  }

  @NotNull
  public DdlBuilder formatQualification(@NotNull DasObject object, @NotNull ObjectKind... kinds) {
    boolean first = true;
    for (ObjectKind kind : kinds) {
      // Each kind picks the matching parent; missing or empty-named parents are skipped, and dots
      // go only between the parts written. With kinds SCHEMA, TABLE and no schema parent, only the
      // table name is printed.
      DasObject item = DasUtil.getParentOfKind(object, kind, false);
      if (item != null && !StringUtil.isEmpty(item.getName())) {
        if (!first) symbol(".");
        first = false;
        identifier(item, item.getName());
      }
    }
    return this;
  }

  @NotNull
  public DdlBuilder columnRef(@NotNull DasObject info) {
    return identifier(info, getName(info));
  }

  @NotNull
  public DdlBuilder columnRef(@NotNull String name) {
    return identifier(null, name);
  }

  @NotNull
  public String getName(@NotNull DasObject object) {
    // A rename, when present, wins over the model name.
    return StringUtil.notNullize(myRenames.get(object), object.getName());
  }

  @NotNull
  public DdlBuilder constraintRef(@NotNull DasObject object) {
    return constraintRef(object, getName(object));
  }

  @NotNull
  public DdlBuilder constraintRef(@Nullable DasObject object, @NotNull String name) {
    Casing casing = myCasing.getCasing(ObjectKind.KEY, object);
    // Constraint names are also written plain when suppressQuoteConstraints is on.
    return ref(object, catToScript(name, myQuoteIdentifiers, mySuppressQuoteConstraints || isPlainIdentifier(object), casing, ObjectKind.KEY));
  }

  private static boolean isPlainIdentifier(@Nullable DasObject object) {
    return !DbSqlUtilCore.isQuoted(object);
  }

  @NotNull
  public DdlBuilder qualifiedRef(@NotNull DasObject info) {
    // With qualification off, or the object in the current namespace, only a package prefix is
    // written, and only for routines that have one. Otherwise the dialect builds the full
    // qualified name.
    if (!myQualifyReferences || inCurrentNamespace(info)) {
      if (info instanceof DasRoutine) {
        String pkgName = ((DasRoutine)info).getPackageName();
        qualifiedRef(info, getName(info), null, null, null, null, pkgName != null ? info.getDasParent() : null, pkgName);
      }
      else {
        qualifiedRefLast(info, getName(info));
      }
    }
    else {
      myDialect.qualifiedIdentifier(this, getName(info), info, info);
    }
    return this;
  }

  public boolean inCurrentNamespace(@NotNull DasObject info) {
    ObjectPath current = myDefaultSchemas.peek();
    DasObject parent = info.getDasParent();
    // With no default schema pushed, only parentless objects count as current; with a schema path
    // pushed, objects whose parent path equals it count.
    return current == null
           ? parent == null
           : current.equals(ObjectPaths.of(parent));
  }

  @NotNull
  public DdlBuilder qualifiedRefOpt(@Nullable DasObject object, @NotNull String name) {
    return qualifiedRefOpt(object, object, name);
  }

  @NotNull
  public DdlBuilder qualifiedRefOpt(@Nullable DasObject object, @Nullable DasObject qualifier, @NotNull String name) {
    // A qualifier is written only when one is given, qualification is on and the qualifier lies
    // outside the current namespace.
    boolean explicitSchema = qualifier != null && myQualifyReferences && !inCurrentNamespace(qualifier);
    if (explicitSchema) {
      myDialect.qualifiedIdentifier(this, name, object, qualifier);
    }
    else {
      qualifiedRefLast(object, name);
    }
    return this;
  }

  @NotNull
  public DdlBuilder qualifiedRef(@Nullable DasObject object, @NotNull String name, @Nullable DasObject schemaObject, @Nullable String schema,
                                 @Nullable DasObject catalogObject, @Nullable String catalog,
                                 @Nullable DasObject packageObject, @Nullable String packageName) {
    // Each prefix is skipped when it is empty or an empty quoted name, or when the object is
    // itself that catalog, schema or package; so referring to schema s with schema s prints just
    // s, not s.s.
    if (isNotEmptyName(catalog) && (object == null || object != catalogObject)) {
      identifier(catalogObject, catalog).symbol(".");
    }
    if (isNotEmptyName(schema) && (object == null || object != schemaObject)) {
      identifier(schemaObject, schema).symbol(".");
    }
    if (isNotEmptyName(packageName) && (object == null || object != packageObject)) {
      identifier(packageObject, packageName).symbol(".");
    }
    return qualifiedRefLast(object, name);
  }

  /**
   * Checks whether the name is not empty and is not an empty quoted identifier
   */
  private boolean isNotEmptyName(@Nullable String name) {
    if (StringUtil.isEmpty(name)) {
      return false;
    }

    // Names that are not two characters long are accepted without unquoting.
    if (name.length() != 2) {
      return true;
    }

    // a two-character name may be just a pair of quotes around nothing
    return StringUtil.isNotEmpty(getNamingService().unquoteIdentifier(name));
  }

  @NotNull
  private NamingService getNamingService() {
    return NamingServices.getNamingService(myDialect.getDbms());
  }

  @NotNull
  protected DdlBuilder qualifiedRefLast(@Nullable DasObject element, @NotNull String name) {
    return myNewName ? newName(name) : identifier(element, name);
  }

  public <T extends DasObject> Iterable<T> sortKeysIfNeeded(Iterable<T> elements) {
    // Sorting copies the elements into a new list ordered by rename-aware names; the input is
    // never reordered, and with sorting off it is returned as is.
    if (!mySortElements) return elements;
    ArrayList<T> result = new ArrayList<>();
    Iterables.addAll(result, elements);
    result.sort((o1, o2) -> Comparing.compare(getName(o1), getName(o2)));
    return result;
  }

  @Override
  public String toString() {
    return super.toString() + ": " + String.valueOf(myMarker == null ? outString() : myMarker);
  }
}
