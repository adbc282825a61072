package com.intellij.sql.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.types.DasType;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.PairConsumer;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function the dialect knows by itself, read from the dialect's {@code functions.xml}: its name (one entry per alias),
 * the attributes of its {@code <function>} element and its prototypes. It resolves as a routine of its DBMS.
 * <p>
 * Attributes read here: {@code self} (the type a method belongs to), {@code static} ("true": called on the type,
 * not on an instance), {@code optional-self} ("true": callable as a plain function too), {@code postfix} (callable as
 * a qualified name), {@code overloadable} ("true": any argument list is also accepted); per prototype {@code location}
 * (a {@link Location} name, NORMAL by default).
 */
public class BuiltinFunction extends ReservedEntity {
  /** The comma between two parameters of a prototype. */
  public static final Parameter COMMA = new SyntaxParameter(-1, ",");

  private final String myPrimaryName;
  private final Map<String, String> myDialectAttributes;
  private final Prototype[] myPrototypes;

  /**
   * The prototypes are copied (the caller reuses its list), each bound to this function.
   */
  public BuiltinFunction(@NotNull String name,
                         @NotNull String primaryName,
                         @NotNull Map<String, String> dialectAttributes,
                         @NotNull List<Prototype> prototypes,
                         @NotNull Dbms dbms) {
    super(dbms, name, ObjectKind.ROUTINE);
    myPrimaryName = primaryName;
    myDialectAttributes = dialectAttributes;
    myPrototypes = new Prototype[prototypes.size()];
    for (int i = 0; i < myPrototypes.length; i++) {
      myPrototypes[i] = prototypes.get(i).withFunction(this);
    }
  }

  public Prototype @NotNull [] getPrototypes() {
    return myPrototypes;
  }

  public @Nullable String getDialectAttribute(@NotNull String name) {
    return myDialectAttributes.get(name);
  }

  /** The type this function is a method of, or null for a plain function. */
  public @Nullable String getSelf() {
    return getDialectAttribute("self");
  }

  public boolean isOptionalSelf() {
    return "true".equals(getDialectAttribute("optional-self"));
  }

  public boolean isInstanceMethod() {
    return !"true".equals(getDialectAttribute("static"));
  }

  public @Nullable String getPostfixType() {
    return getDialectAttribute("postfix");
  }

  public boolean isOverloadable() {
    return "true".equals(getDialectAttribute("overloadable"));
  }

  @Override
  public String toString() {
    return myPrimaryName.equals(getName()) ? getName() : getName() + " (" + myPrimaryName + ")";
  }

  /** A parameter or return type: a name and the database type it stands for (none for the untyped ones). */
  public static class Type {
    private final String myName;
    private final DasType myDasType;

    public Type(@NotNull String name) {
      this(name, null);
    }

    public Type(@NotNull String name, @Nullable DasType dasType) {
      myName = name;
      myDasType = dasType;
    }

    public @NotNull String getName() {
      return myName;
    }

    public @Nullable DasType getDasType() {
      return myDasType;
    }

    public @NotNull String getDisplayName() {
      return myName;
    }

    @Override
    public String toString() {
      return getDisplayName();
    }
  }

  /** {@code P<n>}: the type of the call's n-th argument ({@code P0}: the common type of all arguments). */
  public static class ParamType extends Type {
    private final int myIndex;

    public ParamType(int index) {
      super("P" + index);
      myIndex = index;
    }

    public int getIndex() {
      return myIndex;
    }
  }

  /** Where a prototype may be called. */
  public enum Location {
    NORMAL, TABLE_FUNCTION, ROW_NAVIGATION_OPERATION
  }

  /** {@code ( )} a sequence, {@code [ ]} an optional sequence, {@code { | }} a choice of one. */
  public enum ParameterBlockType {
    SEQUENCE("(", ")"), OPTIONAL_SEQUENCE("[", "]"), CHOICE("{", "}");

    final String open;
    final String close;

    ParameterBlockType(String open, String close) {
      this.open = open;
      this.close = close;
    }
  }

  /**
   * What follows a block's closing bracket: {@code ...} one or more, comma separated; {@code ...?} the same, but the
   * parser does not commit to it; {@code *} none or more, one after another.
   */
  public enum ParameterBlockQuantifier {
    ELLIPSIS("..."), NON_GREEDY_ELLIPSIS("...?"), STAR("*");

    final String text;

    ParameterBlockQuantifier(String text) {
      this.text = text;
    }
  }

  /** One item of a prototype; the id is the prototype's, -1 for items that belong to every prototype. */
  public abstract static class Parameter {
    public static final Parameter[] EMPTY_ARRAY = new Parameter[0];

    private final int myPrototypeId;

    protected Parameter(int prototypeId) {
      myPrototypeId = prototypeId;
    }

    public int getPrototypeId() {
      return myPrototypeId;
    }

    /** Whether the item may repeat. */
    public boolean isMany() {
      return false;
    }

    /** This item as a part of the prototype with the given id (a macro's items are copied into each use). */
    public @NotNull Parameter copyWithPrototype(int prototypeId) {
      return this == COMMA || prototypeId == myPrototypeId ? this : copy(prototypeId);
    }

    protected abstract @NotNull Parameter copy(int prototypeId);

    /** Appends this item as the definition writes it; the listener hears where each item starts and ends. */
    protected abstract void render(@NotNull StringBuilder sb, @NotNull PairConsumer<Parameter, Boolean> listener);

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      render(sb, (p, start) -> { });
      return sb.toString();
    }
  }

  /** An item written as one word. */
  private abstract static class WordParameter extends Parameter {
    final String myWord;

    WordParameter(int prototypeId, @NotNull String word) {
      super(prototypeId);
      myWord = word;
    }

    @Override
    protected void render(@NotNull StringBuilder sb, @NotNull PairConsumer<Parameter, Boolean> listener) {
      listener.consume(this, true);
      sb.append(myWord);
      listener.consume(this, false);
    }
  }

  /** A token written as is, e.g. {@code =>} (or {@code \,} for a literal comma). */
  public static class SyntaxParameter extends WordParameter {
    public SyntaxParameter(int prototypeId, @NotNull String text) {
      super(prototypeId, text);
    }

    public @NotNull String getText() {
      return myWord;
    }

    @Override
    protected @NotNull Parameter copy(int prototypeId) {
      return new SyntaxParameter(prototypeId, myWord);
    }
  }

  /** A keyword of the call, e.g. {@code FROM} in {@code substring(s FROM n)}. */
  public static class Keyword extends WordParameter {
    public Keyword(int prototypeId, @NotNull String name) {
      super(prototypeId, name);
    }

    public @NotNull String getName() {
      return myWord;
    }

    @Override
    protected @NotNull Parameter copy(int prototypeId) {
      return new Keyword(prototypeId, myWord);
    }
  }

  /** {@code name:type}, or {@code name:type...} for one or more comma separated values. */
  public static class SimpleParameter extends Parameter {
    private final String myName;
    private final Type myType;
    private final boolean myMany;

    public SimpleParameter(int prototypeId, @NotNull String name, @NotNull Type type, boolean many) {
      super(prototypeId);
      myName = name;
      myType = type;
      myMany = many;
    }

    public @NotNull String getName() {
      return myName;
    }

    public @NotNull Type getType() {
      return myType;
    }

    @Override
    public boolean isMany() {
      return myMany;
    }

    @Override
    protected @NotNull Parameter copy(int prototypeId) {
      return new SimpleParameter(prototypeId, myName, myType, myMany);
    }

    @Override
    protected void render(@NotNull StringBuilder sb, @NotNull PairConsumer<Parameter, Boolean> listener) {
      listener.consume(this, true);
      sb.append(myName).append(':').append(typeText());
      if (myMany) sb.append("...");
      listener.consume(this, false);
    }

    protected @NotNull String typeText() {
      return myType.getDisplayName();
    }
  }

  /** {@code name:ref/KIND}: a reference to a database object of a kind (e.g. {@code TABLE}). */
  public static class ReferenceParameter extends SimpleParameter {
    private final String myRefTypeName;

    public ReferenceParameter(int prototypeId, @NotNull String name, @NotNull Type type, @NotNull String refTypeName, boolean many) {
      super(prototypeId, name, type, many);
      myRefTypeName = refTypeName;
    }

    public @NotNull String getRefTypeName() {
      return myRefTypeName;
    }

    @Override
    protected @NotNull Parameter copy(int prototypeId) {
      return new ReferenceParameter(prototypeId, getName(), getType(), myRefTypeName, isMany());
    }

    @Override
    protected @NotNull String typeText() {
      return super.typeText() + "/" + myRefTypeName;
    }
  }

  /** A macro the dialect parses itself: the parser's element type for it. */
  public static class ExternalParameter extends WordParameter {
    private final IElementType myNodeType;

    public ExternalParameter(int prototypeId, @NotNull IElementType nodeType, @NotNull String name) {
      super(prototypeId, name);
      myNodeType = nodeType;
    }

    public @NotNull IElementType getNodeType() {
      return myNodeType;
    }

    @Override
    protected @NotNull Parameter copy(int prototypeId) {
      return new ExternalParameter(prototypeId, myNodeType, myWord);
    }
  }

  /** A bracketed group of items. */
  public static class ParameterBlock extends Parameter {
    private final ParameterBlockType myBlockType;
    private final Parameter[] myParams;
    private final ParameterBlockQuantifier myQuantifier;

    /** A block that repeats ({@code many}) as one or more comma separated groups, or stands once. */
    public ParameterBlock(int prototypeId, @NotNull ParameterBlockType blockType, Parameter @NotNull [] params, boolean many) {
      this(prototypeId, blockType, params, many ? ParameterBlockQuantifier.ELLIPSIS : null);
    }

    public ParameterBlock(int prototypeId,
                          @NotNull ParameterBlockType blockType,
                          Parameter @NotNull [] params,
                          @Nullable ParameterBlockQuantifier quantifier) {
      super(prototypeId);
      myBlockType = blockType;
      myParams = params;
      myQuantifier = quantifier;
    }

    public @NotNull ParameterBlockType getBlockType() {
      return myBlockType;
    }

    public Parameter @NotNull [] getParams() {
      return myParams;
    }

    @Override
    public boolean isMany() {
      return myQuantifier != null;
    }

    /** Whether the parser commits to the block once it has read a part of it. */
    public boolean isGreedy() {
      return myQuantifier != ParameterBlockQuantifier.NON_GREEDY_ELLIPSIS;
    }

    /** Whether repeats are separated by commas. */
    public boolean isFollowedByComma() {
      return myQuantifier != ParameterBlockQuantifier.STAR;
    }

    public boolean isAtLeastOne() {
      return myQuantifier != ParameterBlockQuantifier.STAR;
    }

    @Override
    protected @NotNull Parameter copy(int prototypeId) {
      Parameter[] params = new Parameter[myParams.length];
      for (int i = 0; i < params.length; i++) {
        params[i] = myParams[i].copyWithPrototype(prototypeId);
      }
      return new ParameterBlock(prototypeId, myBlockType, params, myQuantifier);
    }

    @Override
    protected void render(@NotNull StringBuilder sb, @NotNull PairConsumer<Parameter, Boolean> listener) {
      listener.consume(this, true);
      sb.append(myBlockType.open);
      renderItems(sb, listener);
      sb.append(myBlockType.close);
      if (myQuantifier != null) sb.append(myQuantifier.text);
      listener.consume(this, false);
    }

    /** The items: a space between two, none before a comma, " | " between the choices of a choice. */
    void renderItems(@NotNull StringBuilder sb, @NotNull PairConsumer<Parameter, Boolean> listener) {
      boolean first = true;
      for (Parameter param : myParams) {
        if (!first) {
          if (myBlockType == ParameterBlockType.CHOICE) sb.append(" | ");
          else if (param != COMMA && !sb.isEmpty() && !isOpening(sb.charAt(sb.length() - 1))) sb.append(' ');
        }
        param.render(sb, listener);
        first = false;
      }
    }

    private static boolean isOpening(char c) {
      return c == '(' || c == '[' || c == '{' || c == ' ';
    }
  }

  /** One signature of the function: its items (a sequence), its return type and the attributes of its element. */
  public static class Prototype extends ParameterBlock {
    public static final Prototype[] EMPTY_ARRAY = new Prototype[0];

    private final BuiltinFunction myFunction;
    private final Type myReturnType;
    private final ParameterBlock myHeadBlock;
    private final Map<String, String> myAttributes;

    public Prototype(@Nullable BuiltinFunction function,
                     @NotNull Type returnType,
                     int prototypeId,
                     @Nullable ParameterBlock headBlock,
                     Parameter @NotNull [] params,
                     @Nullable Map<String, String> attributes) {
      super(prototypeId, ParameterBlockType.SEQUENCE, params, (ParameterBlockQuantifier)null);
      myFunction = function;
      myReturnType = returnType;
      myHeadBlock = headBlock;
      myAttributes = attributes == null ? Collections.emptyMap() : attributes;
    }

    @NotNull Prototype withFunction(@NotNull BuiltinFunction function) {
      return new Prototype(function, myReturnType, getPrototypeId(), myHeadBlock, getParams(), myAttributes);
    }

    public BuiltinFunction getFunction() {
      return myFunction;
    }

    public @NotNull Type getReturnType() {
      return myReturnType;
    }

    public @NotNull Map<String, String> getAttributes() {
      return myAttributes;
    }

    public @NotNull Location getLocation() {
      String location = myAttributes.get("location");
      return location == null ? Location.NORMAL : Location.valueOf(location.toUpperCase(Locale.ROOT));
    }

    /** The items as written between the parentheses, after the head block if there is one. */
    public void toString(@NotNull StringBuilder sb, @NotNull PairConsumer<Parameter, Boolean> listener) {
      if (myHeadBlock != null) {
        myHeadBlock.render(sb, listener);
        sb.append(' ');
      }
      renderItems(sb, listener);
    }

    @Override
    protected @NotNull Parameter copy(int prototypeId) {
      return new Prototype(myFunction, myReturnType, prototypeId, myHeadBlock, getParams(), myAttributes);
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder(myFunction == null ? "" : myFunction.getName()).append('(');
      toString(sb, (p, start) -> { });
      return sb.append("):").append(myReturnType.getDisplayName()).toString();
    }
  }
}
