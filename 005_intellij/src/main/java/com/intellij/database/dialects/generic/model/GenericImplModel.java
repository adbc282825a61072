package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLikeCheck;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModLikeCheck;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicModSequence;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSequence;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.database.types.DasType;
import com.intellij.database.util.Casing;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.database.util.Version;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.math.BigInteger;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dialects.generic.model.GenericGeneratedModelUtil.eq;
import static com.intellij.database.dialects.generic.model.GenericGeneratedModelUtil.refImporter;
import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.CascadeRule.no_action;
import static com.intellij.database.model.properties.PropertyConverter.T_CASCADE_RULE;
import static com.intellij.database.model.properties.PropertyConverter.applyCompact;
import static com.intellij.database.model.properties.PropertyConverter.compactBoolean;
import static com.intellij.database.model.properties.PropertyConverter.compactEnum;
import static com.intellij.database.model.properties.PropertyConverter.export;
import static com.intellij.database.model.properties.PropertyConverter.exportListOfString;
import static com.intellij.database.model.properties.PropertyConverter.extractBoolean;
import static com.intellij.database.model.properties.PropertyConverter.extractCompact;
import static com.intellij.database.model.properties.PropertyConverter.extractEnum;
import static com.intellij.database.model.properties.PropertyConverter.importBoolean;
import static com.intellij.database.model.properties.PropertyConverter.importCascadeRule;
import static com.intellij.database.model.properties.PropertyConverter.importListOfString;
import static com.intellij.database.model.properties.PropertyConverter.importString;
import static com.intellij.database.model.properties.PropertyConverter.prepareCompact;

final class GenericImplModel extends BaseModel implements GenericModel {

  /**
   * The meta model creates instances through the constructor below and uses LightRoot.META as its
   * root description, with Dbms.UNKNOWN as the database kind.
   */
  public static final BasicMetaModel<GenericModel> META =
    new BasicMetaModel<>(Dbms.UNKNOWN, LightRoot.META, GenericModel.class, GenericImplModel::new);

  protected GenericImplModel(@NotNull ModelTextStorage textStorage) {
    super(textStorage);
  }

  @NotNull
  @Override
  public BasicMetaModel<GenericModel> getMetaModel() {
    return META;
  }

  /**
   * This initializer runs after super(textStorage) returns. Root receives a model whose BaseModel
   * part is built, but any field declared below this one is not yet set.
   */
  private final Root myRoot = new Root(this);

  // Binds reference properties to the meta objects they may point to
  static {
    // This block runs once at class initialization, after META above has been assigned, because
    // static initializers run in textual order.
    GenericGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightTable.LightForeignKey.META.getReference(GenericForeignKey.REF_KEY_REF),
         false, LightRoot.LightDatabase.LightSchema.LightTable.LightForeignKey.META.getReference(GenericForeignKey.REF_TABLE_REF),
         LightRoot.LightDatabase.LightSchema.LightTable.LightKey.META);
    GenericGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightTable.LightForeignKey.META.getReference(GenericForeignKey.REF_TABLE_REF),
         false, LightRoot.LightDatabase.META, LightRoot.LightDatabase.LightSchema.LightTable.META);
    GenericGeneratedModelUtil.bind(LightRoot.LightDatabase.LightSchema.LightTable.LightKey.META.getReference(GenericKey.UNDERLYING_INDEX_REF),
         false, LightRoot.LightDatabase.LightSchema.LightTable.META, LightRoot.LightDatabase.LightSchema.LightTable.LightIndex.META);
  }

  @NotNull
  @Override
  public GenericRoot getRoot() {
    return myRoot;
  }

  abstract static class LightArgumentBase extends LightBaseRegularElement implements GenericArgument {

    private int myHashCode;

    /**
     * An argument of this kind reports no parent routine, no parent family and no schema. Callers
     * get null from all three.
     */
    @Nullable
    @Override
    public GenericInnerRoutine getParent() {
      return null;
    }

    @Nullable
    @Override
    public ModPositioningNamingFamily<GenericArgument> getParentFamily() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    /**
     * Returns 0 until setStoredHashCode has been called.
     */
    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    @Nullable
    @Override
    public String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement _other) {
      // Arguments are ordered only against other arguments; any other element yields 0, so no
      // order is implied.
      if (!(_other instanceof GenericArgument)) return 0;
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericArgument)_other);
    }

    @NotNull
    @Override
    public String identity(boolean _includingSurrogate, boolean _forPath, boolean _normalize) {
      return GenericGeneratedModelUtil.identity(this, _includingSurrogate, _forPath, _normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return GenericGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _comment) {
      GenericGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isNotNull() {
      return GenericGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean _notNull) {
      GenericGeneratedModelUtil.setNotNull(this, _notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    // Name flags, the outdated flag and the argument direction packed into one byte
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x40) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ArgumentDirection.IN), 0, 0x7));

    /**
     * The argument direction lives in the low three bits of _compact0 (mask 0x7). Bit 3 (8) holds
     * the outdated flag, and bits 4, 5 and 6 (0x10, 0x20, 0x40) hold the quoted, scripted and
     * surrogate name flags. The compacted direction must fit in those three bits, and any new flag
     * needs a free bit above them.
     */
    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 0x7), PropertyConverter.T_ARGUMENT_DIRECTION);
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection _value) {
      // The frozen check comes before the write. Reordering would let a frozen argument change its
      // packed byte before the check fires.
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(_value), 0, 0x7);
    }

    @Nullable
    private String myDefaultExpression = null;

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable String _value) {
      checkFrozen();
      // Null is accepted and kept as null; a non-null value is deduplicated, the same way setName
      // treats its value.
      myDefaultExpression = GenericGeneratedModelUtil.deduplicateNullable(_value);
    }

    /**
     * The default name also goes through deduplicate, so initial and assigned names are stored the
     * same way.
     */
    @NotNull
    private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Override
    public void setName(@NotNull String _value) {
      checkFrozen();
      myName = GenericGeneratedModelUtil.deduplicate(_value);
    }

    @Override
    public boolean isNameQuoted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));
    }

    @Override
    public void setNameQuoted(boolean _value) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 4, 0x10);
    }

    @Override
    public boolean isNameScripted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x20));
    }

    @Override
    public void setNameScripted(boolean _value) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 5, 0x20);
    }

    @Override
    public boolean isNameSurrogate() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x40));
    }

    @Override
    public void setNameSurrogate(boolean _value) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 6, 0x40);
    }

    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
    }

    @Override
    public void setOutdated(boolean _value) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 3, 8);
    }

    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    /**
     * There is no range check: any short, including negatives, is stored. Only 0 is omitted on
     * export.
     */
    @Override
    public void setPosition(short _value) {
      checkFrozen();
      myPosition = _value;
    }

    @NotNull
    private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

    @NotNull
    @Override
    public DasType getStoredType() {
      return myStoredType;
    }

    @Override
    public void setStoredType(@NotNull DasType _value) {
      checkFrozen();
      myStoredType = _value;
    }

    /**
     * Arguments never have children.
     */
    @Override
    public boolean hasChildren() {
      return false;
    }

    /**
     * Only values that differ from their defaults are written, and importProperties restores the
     * same defaults for missing keys. The defaults here, in importProperties, in the field
     * initializers and in _PROPERTIES must therefore stay identical, or a round trip changes a
     * value. For example, an argument with direction IN, name NO_NAME and position 0 exports none
     * of those three keys. Comment and not-null are never written here.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      final ArgumentDirection argumentDirection = getArgumentDirection();
      if (argumentDirection != null && !GenericGeneratedModelUtil.eq(argumentDirection, ArgumentDirection.IN)) {
        _consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
      }

      final String defaultExpression = getDefaultExpression();
      if (defaultExpression != null) {
        _consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
      }

      final String name = getName();
      if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
        _consumer.accept("Name", PropertyConverter.export(name));
      }

      final boolean nameQuoted = isNameQuoted();
      if (nameQuoted) {
        _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      }

      final boolean nameScripted = isNameScripted();
      if (nameScripted) {
        _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      }

      final boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) {
        _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      }

      final boolean outdated = isOutdated();
      if (outdated) {
        _consumer.accept("Outdated", PropertyConverter.export(outdated));
      }

      final short position = getPosition();
      if (position != 0) {
        _consumer.accept("Position", PropertyConverter.export(position));
      }

      final DasType storedType = getStoredType();
      if (storedType != null && !GenericGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
        _consumer.accept("StoredType", PropertyConverter.export(storedType));
      }

    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Every setter is called, not only those whose key is present. A missing key resets that
     * property to its default, so importing into an existing argument overwrites all nine values.
     * Each setter calls checkFrozen before it writes.
     */
    static void importProperties(@NotNull GenericArgument _obj, @NotNull NameValueGetter<String> _properties) {
      final String argumentDirection = _properties.get("ArgumentDirection");
      final String defaultExpression = _properties.get("DefaultExpression");
      final String name = _properties.get("Name");
      final String nameQuoted = _properties.get("NameQuoted");
      final String nameScripted = _properties.get("NameScripted");
      final String nameSurrogate = _properties.get("NameSurrogate");
      final String outdated = _properties.get("Outdated");
      final String position = _properties.get("Position");
      final String storedType = _properties.get("StoredType");

      // A missing direction falls back to IN, the same value exportProperties skips.
      _obj.setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
      _obj.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
      // A missing name falls back to NO_NAME, which exportProperties omits, so an unnamed argument
      // round-trips as NO_NAME.
      _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
      // The stored type is parsed with the argument itself passed to importDasType, so the target
      // object has to exist before its type is imported.
      _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
    }

    /**
     * Each default here must equal the matching field initializer and import fallback. COMMENT and
     * NOT_NULL have no field in this class; their getters and setters go through
     * GenericGeneratedModelUtil, and exportProperties does not write them.
     */
    static final BasicMetaProperty<GenericArgument, ?>[] _PROPERTIES = new BasicMetaProperty[]{
      new BasicMetaProperty<GenericArgument, ArgumentDirection>(ARGUMENT_DIRECTION,
                                                                        ArgumentDirection.IN,
                                                                        BasicArgument::getArgumentDirection,
                                                                        BasicModArgument::setArgumentDirection,
                                                                        0),
      new BasicMetaProperty<GenericArgument, String>(COMMENT,
                                                                        null,
                                                                        BasicNamedElement::getComment,
                                                                        BasicModNamedElement::setComment,
                                                                        2),
      new BasicMetaProperty<GenericArgument, String>(DEFAULT_EXPRESSION,
                                                                        null,
                                                                        BasicTypedElement::getDefaultExpression,
                                                                        BasicModTypedElement::setDefaultExpression,
                                                                        0),
      new BasicMetaProperty<GenericArgument, String>(NAME,
                                                                        ModelConsts.NO_NAME,
                                                                        BasicNamedElement::getName,
                                                                        BasicModNamedElement::setName,
                                                                        0),
      new BasicMetaProperty<GenericArgument, Boolean>(NAME_QUOTED,
                                                                        false,
                                                                        BasicNamedElement::isNameQuoted,
                                                                        BasicModNamedElement::setNameQuoted,
                                                                        0),
      new BasicMetaProperty<GenericArgument, Boolean>(NAME_SCRIPTED,
                                                                        false,
                                                                        BasicNamedElement::isNameScripted,
                                                                        BasicModNamedElement::setNameScripted,
                                                                        0),
      new BasicMetaProperty<GenericArgument, Boolean>(NAME_SURROGATE,
                                                                        false,
                                                                        BasicNamedElement::isNameSurrogate,
                                                                        BasicModNamedElement::setNameSurrogate,
                                                                        0),
      new BasicMetaProperty<GenericArgument, Boolean>(NOT_NULL,
                                                                        false,
                                                                        BasicTypedElement::isNotNull,
                                                                        BasicModTypedElement::setNotNull,
                                                                        2),
      new BasicMetaProperty<GenericArgument, Boolean>(OUTDATED,
                                                                        false,
                                                                        BasicElement::isOutdated,
                                                                        BasicModElement::setOutdated,
                                                                        1),
      new BasicMetaProperty<GenericArgument, Short>(POSITION,
                                                                        (short)0,
                                                                        BasicArrangedElement::getPosition,
                                                                        BasicModArrangedElement::setPosition,
                                                                        1),
      new BasicMetaProperty<GenericArgument, DasType>(STORED_TYPE,
                                                                        ModelConsts.NO_DAS_TYPE,
                                                                        BasicTypedElement::getStoredType,
                                                                        BasicModTypedElement::setStoredType,
                                                                        0),
    };

  }

  static final class LightRoot extends LightBaseRoot implements GenericRoot {

    LightRoot(@NotNull BasicMetaObject<GenericRoot> _meta) {
      // This check runs only with assertions enabled. Every root must be created with
      // LightRoot.META itself, not an equal copy.
      assert META == _meta : "Invalid meta passed";
    }

    @Nullable
    @Override
    public BasicModRoot getParent() {
      return null;
    }

    @Nullable
    @Override
    public ModSingletonFamily<GenericRoot> getParentFamily() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
    }

    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    /**
     * Returns 0 until setStoredHashCode has been called.
     */
    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    private int myHashCode;

    /**
     * Every root returns the same shared NullFamily.INSTANCE rather than a family of its own.
     */
    @NotNull
    @Override
    public ModNamingFamily<GenericDatabase> getDatabases() {
      return NullFamily.INSTANCE;
    }

    @Nullable
    @Override
    public String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // An element of another kind compares as 0, giving no ordering against this root.
      if (!(other instanceof GenericRoot)) return 0;
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericRoot)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * The default goes through validateDbms just like every value set later, so this field only
     * ever holds a value returned by validateDbms.
     */
    private @NotNull Dbms myDbms = validateDbms(Dbms.UNKNOWN);
    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms newV) {
      checkFrozen();
      myDbms = validateDbms(newV);
    }

    private @NotNull Casing myDefaultCasing = UNKNOWN_CASING;
    @Override
    public @NotNull Casing getDefaultCasing() {
      return myDefaultCasing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing newV) {
      checkFrozen();
      myDefaultCasing = newV;
    }

    private boolean myOutdated = false;
    @Override
    public boolean isOutdated() {
      return myOutdated;
    }

    @Override
    public void setOutdated(boolean newV) {
      checkFrozen();
      myOutdated = newV;
    }

    private @Nullable Version myServerVersion = null;
    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version newV) {
      checkFrozen();
      myServerVersion = newV;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    /**
     * An unknown Dbms, UNKNOWN_CASING, a false Outdated flag and a null server version are left
     * out. importProperties restores these same defaults when their keys are missing.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      Dbms dbms = getDbms();
      if (dbms != null && !GenericGeneratedModelUtil.eq(dbms, Dbms.UNKNOWN)) {
        consumer.accept("Dbms", PropertyConverter.export(dbms));
      }
      Casing defaultCasing = getDefaultCasing();
      if (defaultCasing != null && !GenericGeneratedModelUtil.eq(defaultCasing, UNKNOWN_CASING)) {
        consumer.accept("DefaultCasing", PropertyConverter.export(defaultCasing));
      }
      boolean outdated = isOutdated();
      if (outdated) {
        consumer.accept("Outdated", PropertyConverter.export(outdated));
      }
      Version serverVersion = getServerVersion();
      if (serverVersion != null) {
        consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));
      }
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Every property is assigned whether or not its key is present. A root reused for import
     * therefore loses any value that the input does not carry.
     */
    static void importProperties(@NotNull GenericRoot _obj, @NotNull NameValueGetter<String> _properties) {
      String dbmsStr = _properties.get("Dbms");
      String defaultCasingStr = _properties.get("DefaultCasing");
      String outdatedStr = _properties.get("Outdated");
      String serverVersionStr = _properties.get("ServerVersion");
      // Values are assigned through the setters, so imported values also pass the frozen check,
      // and the Dbms passes validateDbms.
      _obj.setDbms(dbmsStr != null ? PropertyConverter.importDbms(dbmsStr) : Dbms.UNKNOWN);
      _obj.setDefaultCasing(defaultCasingStr != null ? PropertyConverter.importCasing(defaultCasingStr) : UNKNOWN_CASING);
      _obj.setOutdated(outdatedStr != null ? PropertyConverter.importBoolean(outdatedStr) : false);
      _obj.setServerVersion(serverVersionStr != null ? PropertyConverter.importVersion(serverVersionStr) : null);
    }

    final static BasicMetaProperty<GenericRoot, ?>[] _PROPERTIES = new BasicMetaProperty[]{
      new BasicMetaProperty<>(DBMS, Dbms.UNKNOWN, BasicRoot::getDbms, BasicModRoot::setDbms, 1),
      new BasicMetaProperty<>(DEFAULT_CASING, UNKNOWN_CASING, BasicRoot::getDefaultCasing, BasicModRoot::setDefaultCasing, 0),
      new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<>(SERVER_VERSION, null, BasicRoot::getServerVersion, BasicModRoot::setServerVersion, 1)};
    /**
     * This kind has no reference properties. The value is null, not an empty array.
     */
    final static BasicMetaProperty<GenericRoot, ?>[] _REFERENCES = null;

    /**
     * The root declares LightDatabase.META as its only child kind.
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, GenericRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{
      LightDatabase.META}
    );

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements GenericDatabase {

      @Override
      public @Nullable Root getParent() {
        // No parent is linked, so navigating upward from a database ends here.
        return null;
      }

      @Override
      public @Nullable ModNamingFamily<GenericDatabase> getParentFamily() {
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        return null;
      }

      LightDatabase(@NotNull BasicMetaObject<GenericDatabase> meta) {
        super();
        // Only this class's own meta object may be passed in. The check runs only when assertions
        // are enabled.
        assert META == meta : "Invalid meta passed";
      }

      private int myHashCode;

      @Override
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      @Override
      public @NotNull ModNamingFamily<GenericSchema> getSchemas() {
        // This database never holds schemas. The empty family agrees with hasChildren returning
        // false.
        return NullFamily.INSTANCE;
      }

      @Override
      public @Nullable String getRealName() {
        return GenericGeneratedModelUtil.getRealName(this);
      }

      @Override
      public @Nullable String getNaturalName() {
        return GenericGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return GenericGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      public @NotNull boolean isElementSurrogate() {
        return GenericGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
        // An element of another kind compares as 0 and is not ordered against a database.
        if (!(other instanceof GenericDatabase)) return 0;
        return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericDatabase)other);
      }

      @Override
      public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      public @NotNull String getDisplayName() {
        return GenericGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      public boolean isAllowConnections() {
        return GenericGeneratedModelUtil.isAllowConnections(this);
      }

      @Override
      public void setAllowConnections(boolean value) {
        GenericGeneratedModelUtil.setAllowConnections(this, value);
      }

      @Override
      public boolean isAutoCreated() {
        return GenericGeneratedModelUtil.getAutoCreated(this);
      }

      @Override
      public void setSubstituted(boolean newV) {
      }

      @Override
      public boolean isSubstituted() {
        return false;
      }

      /**
       * Five boolean properties share this byte, one bit each. Current uses offset 0 with mask 1,
       * Outdated offset 1 with mask 2, NameQuoted offset 2 with mask 4, NameScripted offset 3 with
       * mask 8, and NameSurrogate offset 4 with mask 16. Each mask is 1 shifted left by its
       * offset, and each getter and setter must use the same pair as this initializer. All five
       * start as false. A byte has room for offsets 0 to 7, so three more flags would fit.
       */
      private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
      private @Nullable String myComment = null;
      @Override
      public @Nullable String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String newV) {
        checkFrozen();
        // Null stays null. A non-null comment is deduplicated, just as names are.
        myComment = GenericGeneratedModelUtil.deduplicateNullable(newV);
      }

      @Override
      public boolean isCurrent() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));}

      @Override
      public void setCurrent(boolean newV) {
        checkFrozen();
        // The cast back to byte is needed because the combined value is wider than a byte. Only
        // the low eight bits are kept.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 0, 1);
      }

      /**
       * NO_NAME marks an unnamed database. exportProperties treats it as absent, and
       * importProperties restores it when the Name key is missing.
       */
      private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      @Override
      public @NotNull String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String newV) {
        checkFrozen();
        myName = GenericGeneratedModelUtil.deduplicate(newV);
      }

      @Override
      public boolean isNameQuoted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));}

      @Override
      public void setNameQuoted(boolean newV) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 2, 4);
      }

      @Override
      public boolean isNameScripted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));}

      @Override
      public void setNameScripted(boolean newV) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 3, 8);
      }

      @Override
      public boolean isNameSurrogate() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));}

      @Override
      public void setNameSurrogate(boolean newV) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 4, 16);
      }

      @Override
      public boolean isOutdated() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));}

      @Override
      public void setOutdated(boolean newV) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(newV), 1, 2);
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Only values that differ from their defaults are written: a null comment, NO_NAME and false
       * flags are left out. importProperties puts back the same defaults for missing keys.
       * AllowConnections and Substituted are never written here.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String comment = getComment();
        if (comment != null) {
          consumer.accept("Comment", PropertyConverter.export(comment));
        }
        boolean current = isCurrent();
        if (current) {
          consumer.accept("Current", PropertyConverter.export(current));
        }
        String name = getName();
        if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) {
          consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }
        boolean nameScripted = isNameScripted();
        if (nameScripted) {
          consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) {
          consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }
        boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }

      /**
       * Every key is read first and then every property is set, so a key missing from the input
       * resets that property to its default instead of keeping the old value. These defaults must
       * match the field initializers, the _PROPERTIES entries and the checks in exportProperties.
       * Otherwise a value equal to one default would be skipped on export and come back as a
       * different value on import.
       */
      static void importProperties(@NotNull GenericDatabase _obj, @NotNull NameValueGetter<String> _properties) {
        String commentStr = _properties.get("Comment");
        String currentStr = _properties.get("Current");
        String nameStr = _properties.get("Name");
        String nameQuotedStr = _properties.get("NameQuoted");
        String nameScriptedStr = _properties.get("NameScripted");
        String nameSurrogateStr = _properties.get("NameSurrogate");
        String outdatedStr = _properties.get("Outdated");
        // Imported strings go through the setters, so they are deduplicated just like values set
        // directly.
        _obj.setComment(commentStr != null ? PropertyConverter.importString(commentStr) : null);
        _obj.setCurrent(currentStr != null ? PropertyConverter.importBoolean(currentStr) : false);
        _obj.setName(nameStr != null ? PropertyConverter.importString(nameStr) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuotedStr != null ? PropertyConverter.importBoolean(nameQuotedStr) : false);
        _obj.setNameScripted(nameScriptedStr != null ? PropertyConverter.importBoolean(nameScriptedStr) : false);
        _obj.setNameSurrogate(nameSurrogateStr != null ? PropertyConverter.importBoolean(nameSurrogateStr) : false);
        _obj.setOutdated(outdatedStr != null ? PropertyConverter.importBoolean(outdatedStr) : false);
      }

      final static BasicMetaProperty<GenericDatabase, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(ALLOW_CONNECTIONS, false, BasicDatabase::isAllowConnections, BasicModDatabase::setAllowConnections, 3),
        new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
        new BasicMetaProperty<>(CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 1),
        new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        new BasicMetaProperty<>(SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 1)};
      /**
       * Databases carry no reference properties. The value is null, not an empty array.
       */
      final static BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES = null;
      /**
       * Databases list schemas as their only child kind.
       */
      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<>(ObjectKind.DATABASE, GenericDatabase.class, LightDatabase::new, LightDatabase::importProperties, LightDatabase._PROPERTIES, LightDatabase._REFERENCES, new BasicMetaObject[]{LightSchema.META});
      static final class LightSchema extends BaseModel.LightBaseRegularElement implements GenericSchema {
        private int myHashCode;

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @Override
        public @NotNull ModNamingFamily<GenericPackage> getPackages() {
          // Every child family of a schema is empty, so nothing can be added beneath it.
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<GenericRoutine> getRoutines() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<GenericSequence> getSequences() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<GenericTable> getTables() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @NotNull ModNamingFamily<GenericView> getViews() {
          return NullFamily.INSTANCE;
        }

        @Override
        public @Nullable Database getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<GenericSchema> getParentFamily() {
          return null;
        }

        @Override
        public GenericDatabase getDatabase() {
          return null;
        }

        @Override
        public GenericSchema getSchema() {
          // A schema answers as its own schema. Because no parent is linked, getDatabase returns
          // null.
          return this;
        }

        LightSchema(@NotNull BasicMetaObject<GenericSchema> meta) {
          super();
          // Construction is tied to a single meta object. The check runs only when assertions are
          // enabled.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        public @Nullable String getRealName() {
          return GenericGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
          return GenericGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          return GenericGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
          return GenericGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
          // An element of another kind compares as 0 and is not ordered against a schema.
          if (!(other instanceof GenericSchema)) return 0;
          return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericSchema)other);
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        public @NotNull String getDisplayName() {
          return GenericGeneratedModelUtil.getDisplayName(this);
        }
        // Boolean flags packed into one byte: outdated, current, name quoted, scripted, surrogate
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter
          .prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter
          .prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter
                                          .prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter
                                          .prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
        @Nullable
        private String myComment = null;
        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }
      
        @Override
        public void setComment(@Nullable String comment) {
          // checkFrozen runs before the field is written, so the frozen check comes first in every
          // setter.
          checkFrozen();
          myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
        }
      
        /**
         * Bit layout of _compact0 in LightSchema: current is bit 0 (mask 1), outdated bit 1 (mask
         * 2), name quoted bit 2 (mask 4), scripted bit 3 (mask 8) and surrogate bit 4 (mask 16).
         * Each mask is 1 shifted by its position, so a current schema with a quoted name holds 1 |
         * 4 = 5.
         */
        @Override
        public boolean isCurrent() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }
      
        @Override
        public void setCurrent(boolean current) {
          checkFrozen();
          // The masks used on _compact0 reach only bit 4, so every combination fits in the byte
          // cast.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(current), 0, 1);
        }
        @Nullable
        private Instant myLastIntrospectionLocalTimestamp = null;
        @Override
        @Nullable
        public Instant getLastIntrospectionLocalTimestamp() {
          return myLastIntrospectionLocalTimestamp;
        }
      
        @Override
        public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
          checkFrozen();
          myLastIntrospectionLocalTimestamp = lastIntrospectionLocalTimestamp;
        }
        /**
         * 0 is the default version, both for a fresh schema and for an import without the key.
         */
        private int myLastIntrospectionVersion = 0;
        @Override
        public int getLastIntrospectionVersion() {
          return myLastIntrospectionVersion;
        }
      
        @Override
        public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
          checkFrozen();
          myLastIntrospectionVersion = lastIntrospectionVersion;
        }
        @NotNull
        private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        @Override
        @NotNull
        public String getName() {
          return this.myName;
        }
      
        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          // Names pass through deduplicate, as the initializer does. The field starts as NO_NAME
          // and is never set to null here.
          myName = GenericGeneratedModelUtil.deduplicate(name);
        }
      
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }
      
        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
        }
      
        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }
      
        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
        }
      
        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }
      
        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
        }
      
        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }
      
        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
        }

        /**
         * Substituted is not stored. The getter always answers false and the setter drops its
         * argument, so the SUBSTITUTED entry in _PROPERTIES always reads its default, and the flag
         * is neither exported nor imported.
         */
        @Override
        public boolean isSubstituted() {
          return false;
        }
      
        @Override
        public void setSubstituted(boolean substituted) {

        }
      
        @Override
        public boolean isAutoCreated() {
          return GenericGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public boolean hasChildren() {
          return false;
        }
      
        /**
         * Only values that differ from their defaults are written. importProperties fills every
         * missing key with the same default, so a round trip restores the schema. The defaults
         * here, in importProperties, in the field initializers and in _PROPERTIES must stay equal,
         * or an unexported value comes back changed.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          @Nullable String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          boolean current = isCurrent();
          if (current) {
            consumer.accept("Current", PropertyConverter.export(current));
          }
          @Nullable Instant lastIntrospectionLocalTimestamp = getLastIntrospectionLocalTimestamp();
          if (lastIntrospectionLocalTimestamp != null) {
            consumer.accept("LastIntrospectionLocalTimestamp", PropertyConverter.export(lastIntrospectionLocalTimestamp));
          }
          int lastIntrospectionVersion = getLastIntrospectionVersion();
          // Version 0 is the default and is not written, so an explicit 0 and an absent value read
          // back the same.
          if (lastIntrospectionVersion != 0) {
            consumer.accept("LastIntrospectionVersion", PropertyConverter.export(lastIntrospectionVersion));
          }
          @Nullable String name = getName();
          // NO_NAME is the default name and is never exported. A schema whose name was never set
          // writes no Name key and is imported back as NO_NAME.
          if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
        }
      
        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }
      
        /**
         * Every property is set, not just the ones present. A key missing from the getter resets
         * that property to its default instead of keeping the current value. All keys are read
         * before the first setter runs, and each setter calls checkFrozen before touching its
         * field.
         */
        static void importProperties(@NotNull GenericSchema _obj, @NotNull NameValueGetter<String> _properties) {
          @Nullable final String comment = _properties.get("Comment");
          @Nullable final String current = _properties.get("Current");
          @Nullable final String lastIntrospectionLocalTimestamp = _properties.get("LastIntrospectionLocalTimestamp");
          @Nullable final String lastIntrospectionVersion = _properties.get("LastIntrospectionVersion");
          @Nullable final String name = _properties.get("Name");
          @Nullable final String nameQuoted = _properties.get("NameQuoted");
          @Nullable final String nameScripted = _properties.get("NameScripted");
          @Nullable final String nameSurrogate = _properties.get("NameSurrogate");
          @Nullable final String outdated = _properties.get("Outdated");
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          // A missing flag imports as false, which matches the cleared bit the initializer puts in
          // _compact0.
          _obj.setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
          _obj.setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp != null ? PropertyConverter.importInstant(lastIntrospectionLocalTimestamp) : null);
          _obj.setLastIntrospectionVersion(lastIntrospectionVersion != null ? PropertyConverter.importInt(lastIntrospectionVersion) : 0);
          // A missing Name key imports as NO_NAME, the same value the field starts with.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }
      
        /**
         * Holds one entry per property with its default and its accessors. Each default must equal
         * what a fresh LightSchema holds and what importProperties substitutes for a missing key.
         */
        static final BasicMetaProperty<GenericSchema, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(LightSchema.COMMENT, null, BasicNamedElement::getComment,
                                                    BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<>(LightSchema.CURRENT, false, BasicNamespace::isCurrent,
                                                    BasicModNamespace::setCurrent, 1),
          new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_LOCAL_TIMESTAMP, null,
                                                    BasicSchema::getLastIntrospectionLocalTimestamp,
                                                    BasicModSchema::setLastIntrospectionLocalTimestamp, 1),
          new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_VERSION, 0, 
                                                    BasicSchema::getLastIntrospectionVersion,
                                                    BasicModSchema::setLastIntrospectionVersion, 1),
          new BasicMetaProperty<>(LightSchema.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName,
                                                    BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightSchema.NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                                    BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightSchema.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                                    BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightSchema.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                                    BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightSchema.OUTDATED, false, BasicElement::isOutdated,
                                                    BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightSchema.SUBSTITUTED, false, BasicNamespace::isSubstituted,
                                                    BasicModNamespace::setSubstituted, 1)
        };
        static final BasicMetaProperty<GenericSchema, ?>[] _REFERENCES = null;
        static final class LightPackage extends BaseModel.LightBaseRegularElement implements GenericPackage {
          private int myHashCode;
          // Boolean flags packed into one byte: outdated, name quoted, scripted, surrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter
            .prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter
                                            .prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter
                                            .prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          @Nullable
          private String myComment = null;
          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }
        
          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
          }
          @NotNull
          private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          @NotNull
          public String getName() {
            return this.myName;
          }
        
          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = GenericGeneratedModelUtil.deduplicate(name);
          }
        
          /**
           * LightPackage packs its flags differently from LightSchema: outdated is bit 0, name
           * quoted bit 1, scripted bit 2 and surrogate bit 3. Keep shift and mask in step across
           * the getter, the setter and the field initializer, and never copy an accessor between
           * the two classes.
           */
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }
        
          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
          }
        
          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }
        
          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
          }
        
          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }
        
          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
          }
        
          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }
        
          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
          }
          private int mySourceTextLength = 0;
          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }
        
          @Override
          public void setSourceTextLength(int sourceTextLength) {
            checkFrozen();
            mySourceTextLength = sourceTextLength;
          }
        
          /**
           * This package reports no schema, no parent and no parent family, an empty routine
           * family, and hasChildren is false. Callers must handle the null returns.
           */
          @Override
          public GenericSchema getSchema() {
            return null;
          }
        
          @Override
          @NotNull
          public List<SourceError> getErrors() {
            return GenericGeneratedModelUtil.getErrors(this);
          }
        
          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            GenericGeneratedModelUtil.setErrors(this, errors);
          }
        
          /**
           * Arrays.asList wraps the varargs array without copying it. A call with no arguments
           * passes an empty list.
           */
          @Override
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }
        
          @Override
          public boolean isInvalid() {
            return GenericGeneratedModelUtil.isInvalid(this);
          }
        
          @Override
          public void setInvalid(boolean invalid) {
            GenericGeneratedModelUtil.setInvalid(this, invalid);
          }
        
          @Override
          public boolean isObfuscated() {
            return GenericGeneratedModelUtil.isObfuscated(this);
          }
        
          @Override
          public void setObfuscated(boolean obfuscated) {
            GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
          }
        
          @Override
          @Nullable
          public CompositeText getSourceText() {
            return GenericGeneratedModelUtil.getSourceText(this);
          }
        
          @Override
          public void setSourceText(@Nullable CompositeText sourceText) {
            GenericGeneratedModelUtil.setSourceText(this, sourceText);
          }
        
          @Override
          public boolean isWithDebugInfo() {
            return GenericGeneratedModelUtil.isWithDebugInfo(this);
          }
        
          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }
        
          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }
        
          @Override
          public boolean hasChildren() {
            return false;
          }
          
          /**
           * LightPackage::new is handed to META, and the assertion checks that only that meta
           * object constructs packages. It is checked only when assertions are enabled.
           */
          LightPackage(@NotNull BasicMetaObject<GenericPackage> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }
      
          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }
        
          @Override
          @Nullable
          public ModNamingFamily<GenericPackage> getParentFamily() {
            return null;
          }
        
          /**
           * The hash code is kept per element and reads 0 until it is set.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }
        
          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }
        
          @Override
          @NotNull
          public ModNamingFamily<GenericPackageRoutine> getRoutines() {
            return BaseModel.NullFamily.INSTANCE;
          }
        
          @Override
          @Nullable
          public String getRealName() {
            return GenericGeneratedModelUtil.getRealName(this);
          }
        
          @Override
          @Nullable
          public String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName(this);
          }
        
          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return GenericGeneratedModelUtil.getPredecessors(this);
          }
        
          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }
        
          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of any other kind compare as equal (0) instead of being ordered.
            if (!(other instanceof GenericPackage)) return 0;
            return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericPackage)other);
          }
        
          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }
        
          @Override
          @NotNull
          public String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
          }

          /**
           * Only values that differ from their defaults are written. A property left out is
           * restored by importProperties from the same default, so the skip test here, the
           * fallback in importProperties and the default column of _PROPERTIES must stay in
           * agreement.
           */
          @Override
          public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
            String objectComment = getComment();
            if (objectComment != null) {
              consumer.accept("Comment", PropertyConverter.export(objectComment));
            }
            String objectName = getName();
            // NO_NAME is the default name and is never written out.
            if (objectName != null && !GenericGeneratedModelUtil.eq(objectName, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(objectName));
            }
            boolean objectNameQuoted = isNameQuoted();
            if (objectNameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(objectNameQuoted));
            }
            boolean objectNameScripted = isNameScripted();
            if (objectNameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(objectNameScripted));
            }
            boolean objectNameSurrogate = isNameSurrogate();
            if (objectNameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(objectNameSurrogate));
            }
            boolean objectOutdated = isOutdated();
            if (objectOutdated) {
              consumer.accept("Outdated", PropertyConverter.export(objectOutdated));
            }
            int objectSourceTextLength = getSourceTextLength();
            if (objectSourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(objectSourceTextLength));
            }
          }

          /**
           * Delegates to the static form, which takes the target as an argument, so there is one
           * import path for all callers.
           */
          @Override
          public void importProperties(@NotNull final NameValueGetter<String> _properties) {
            importProperties(this,_properties);
          }

          static void importProperties(@NotNull final GenericPackage _obj, @NotNull final NameValueGetter<String> _properties) {
            final String objectComment = _properties.get("Comment");
            final String objectName = _properties.get("Name");
            final String objectNameQuoted = _properties.get("NameQuoted");
            final String objectNameScripted = _properties.get("NameScripted");
            final String objectNameSurrogate = _properties.get("NameSurrogate");
            final String objectOutdated = _properties.get("Outdated");
            final String objectSourceTextLength = _properties.get("SourceTextLength");
            _obj.setComment(objectComment == null ? null : PropertyConverter.importString(objectComment));
            // An absent Name becomes NO_NAME, which export then omits again.
            _obj.setName(objectName == null ? ModelConsts.NO_NAME : PropertyConverter.importString(objectName));
            _obj.setNameQuoted(objectNameQuoted == null ? false : PropertyConverter.importBoolean(objectNameQuoted));
            _obj.setNameScripted(objectNameScripted == null ? false : PropertyConverter.importBoolean(objectNameScripted));
            _obj.setNameSurrogate(objectNameSurrogate == null ? false : PropertyConverter.importBoolean(objectNameSurrogate));
            _obj.setOutdated(objectOutdated == null ? false : PropertyConverter.importBoolean(objectOutdated));
            _obj.setSourceTextLength(objectSourceTextLength == null ? 0 : PropertyConverter.importInt(objectSourceTextLength));
          }

          /**
           * Each entry gives the property id, its default value, a getter and a setter, followed
           * by an int. Entries are in alphabetical order of property name. A default here must
           * match the one used by export and import.
           */
          static final BasicMetaProperty<GenericPackage, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(
              LightPackage.COMMENT,
              null,
              BasicNamedElement::getComment,
              BasicModNamedElement::setComment,
              0
            )
            , new BasicMetaProperty<>(
              LightPackage.ERRORS,
              Collections.emptyList(),
              BasicSourceAware::getErrors,
              (obj, value) -> ((BasicModSourceAware)obj).setErrors((List)value),
              3
            )
            , new BasicMetaProperty<>(
              LightPackage.INVALID,
              false,
              BasicSourceAware::isInvalid,
              BasicModSourceAware::setInvalid,
              3
            )
            , new BasicMetaProperty<>(
              LightPackage.NAME,
              ModelConsts.NO_NAME,
              BasicNamedElement::getName,
              BasicModNamedElement::setName,
              0
            )
            , new BasicMetaProperty<>(
              LightPackage.NAME_QUOTED,
              false,
              BasicNamedElement::isNameQuoted,
              BasicModNamedElement::setNameQuoted,
              0
            )
            , new BasicMetaProperty<>(
              LightPackage.NAME_SCRIPTED,
              false,
              BasicNamedElement::isNameScripted,
              BasicModNamedElement::setNameScripted,
              0
            )
            , new BasicMetaProperty<>(
              LightPackage.NAME_SURROGATE,
              false,
              BasicNamedElement::isNameSurrogate,
              BasicModNamedElement::setNameSurrogate,
              0
            )
            , new BasicMetaProperty<>(
              LightPackage.OBFUSCATED,
              false,
              BasicSourceAware::isObfuscated,
              BasicModSourceAware::setObfuscated,
              3
            )
            , new BasicMetaProperty<>(
              LightPackage.OUTDATED,
              false,
              BasicElement::isOutdated,
              BasicModElement::setOutdated,
              1
            )
            , new BasicMetaProperty<>(
              LightPackage.SOURCE_TEXT,
              null,
              BasicSourceAware::getSourceText,
              BasicModSourceAware::setSourceText,
              2
            )
            , new BasicMetaProperty<>(
              LightPackage.SOURCE_TEXT_LENGTH,
              0,
              BasicSourceAware::getSourceTextLength,
              BasicModSourceAware::setSourceTextLength,
              1
            )
            , new BasicMetaProperty<>(
              LightPackage.WITH_DEBUG_INFO,
              false,
              BasicSourceAware::isWithDebugInfo,
              BasicModSourceAware::setWithDebugInfo,
              3
            )
          };
          static final BasicMetaProperty<GenericPackage, ?>[] _REFERENCES = null ;
      
          static BasicMetaObject<GenericPackage> META = new BasicMetaObject<GenericPackage>(
            ObjectKind.PACKAGE, GenericPackage.class, LightPackage::new, LightPackage::importProperties, LightPackage._PROPERTIES, LightPackage._REFERENCES, new BasicMetaObject[]{
            LightPackageRoutine.META});

          static final class LightPackageRoutine extends LightBaseRegularElement implements GenericPackageRoutine {

            private int myHashCode;

            LightPackageRoutine(@NotNull final BasicMetaObject<GenericPackageRoutine> meta) {
                super();
                // Only this class's own META may construct it. The check runs only when assertions
                // are enabled.
                assert META == meta : "Invalid meta passed";
            }

            /**
             * Always null here, like getParentFamily and getSchema, so callers cannot navigate
             * upward from this element through these methods.
             */
            @Override
            @Nullable
            public Package getParent() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<GenericPackageRoutine> getParentFamily() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            /**
             * Holds the value the base class chooses to store; this class does not compute it.
             */
            @Override
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }

            @Override
            @NotNull
            public ModPositioningNamingFamily<GenericArgument> getArguments() {
              // Returns the shared NullFamily.INSTANCE instead of a family owned by this routine.
              return NullFamily.INSTANCE;
            }

            @Override
            @Nullable
            public String getRealName() {
              return GenericGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              JBIterable<BasicElement> predecessors = GenericGeneratedModelUtil.getPredecessors(this);
              return predecessors;
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Elements that are not package routines get 0, meaning no relative order against
              // this one.
              if (!(other instanceof GenericPackageRoutine)) return 0;
              return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericPackageRoutine)other);
            }

            @Override
            @NotNull
            public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            @Nullable
            public String getComment() {
              return GenericGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable final String value) {
              GenericGeneratedModelUtil.setComment(this,value);
            }

            @Override
            public boolean isDeterministic() {
              return GenericGeneratedModelUtil.isDeterministic(this);
            }

            @Override
            public void setDeterministic(final boolean value) {
              GenericGeneratedModelUtil.setDeterministic(this,value);
            }

            @Override
            @NotNull
            public List<SourceError> getErrors() {
              return GenericGeneratedModelUtil.getErrors(this);
            }

            @Override
            public void setErrors(@NotNull final List<SourceError> value) {
              GenericGeneratedModelUtil.setErrors(this,value);
            }

            @Override
            public void setErrors(final SourceError ...those) {
              // Calling with no arguments stores an empty list. Arrays.asList gives a fixed-size
              // list backed by the caller's array.
              setErrors(Arrays.asList(those));
            }

            @Override
            public boolean isInvalid() {
              return GenericGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(final boolean value) {
              GenericGeneratedModelUtil.setInvalid(this,value);
            }

            @Override
            public boolean isObfuscated() {
              return GenericGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(final boolean value) {
              GenericGeneratedModelUtil.setObfuscated(this,value);
            }

            @Override
            @Nullable
            public CompositeText getSourceText() {
              return GenericGeneratedModelUtil.getSourceText(this);
            }

            @Override
            public void setSourceText(@Nullable final CompositeText value) {
              GenericGeneratedModelUtil.setSourceText(this,value);
            }

            @Override
            public boolean isWithDebugInfo() {
              return GenericGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(final boolean value) {
              GenericGeneratedModelUtil.setWithDebugInfo(this,value);
            }

            /**
             * Reads the AutoCreated value; there is no setter on this class.
             */
            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

        // Packed flags: name surrogate, name scripted, name quoted, outdated in bits 5..2, routine kind in bits 1..0.
        private byte _compact0 = (byte)(
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),5,32)
        |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),4,16)
        |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),3,8)
        |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),2,4)
        |
          PropertyConverter.prepareCompact(PropertyConverter.compactEnum(DasRoutine.Kind.NONE),0,3));

        /**
         * Every assigned name passes through deduplicate, the initial default included.
         */
        @NotNull
        private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull final String value) {
          // Every setter calls checkFrozen before touching any field, so a rejected write leaves
          // the element unchanged.
          checkFrozen();
          myName = GenericGeneratedModelUtil.deduplicate(value);
        }

        /**
         * The five fields share one byte. Name quoted alone gives 8, name quoted plus outdated
         * gives 8|4 = 12, and name surrogate sets 32. The routine kind uses the low two bits (mask
         * 3), so its code must be 0 to 3.
         */
        @Override
        public boolean isNameQuoted(){
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,3,8));
        }

        @Override
        public void setNameQuoted(final boolean value) {
          checkFrozen();
          // applyCompact rewrites only the bits under mask 8 and leaves the other flags and the
          // kind as they were. All masks lie within the low six bits of the byte.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0,PropertyConverter.compactBoolean(value),3,8);
        }

        @Override
        public boolean isNameScripted(){
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,4,16));
        }

        @Override
        public void setNameScripted(final boolean value) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0,PropertyConverter.compactBoolean(value),4,16);
        }

        @Override
        public boolean isNameSurrogate(){
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,5,32));
        }

        @Override
        public void setNameSurrogate(final boolean value) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0,PropertyConverter.compactBoolean(value),5,32);
        }

        @Override
        public boolean isOutdated(){
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,2,4));
        }

        @Override
        public void setOutdated(final boolean value) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0,PropertyConverter.compactBoolean(value),2,4);
        }

        @Override
        @NotNull
        public DasRoutine.Kind getRoutineKind(){
          // Reads the two-bit field and maps the code back through T_DAS_ROUTINE_KIND.
          return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0,0,3), PropertyConverter.T_DAS_ROUTINE_KIND);
        }


        @Override
        public void setRoutineKind(@NotNull final DasRoutine.Kind value) {
          checkFrozen();
          // The kind's code must fit in the two bits of mask 3, or it would not be read back as
          // written.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0,PropertyConverter.compactEnum(value),0,3);
        }


        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(final int value) {
          checkFrozen();
          mySourceTextLength = value;
        }

        /**
         * Package routines are leaves and have no child meta objects.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * RoutineKind is skipped when it is NONE, which is the value importProperties falls back
         * to. Comment, Deterministic and the source-aware flags are not exported from this
         * element.
         */
        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          String objectName = getName();
          if (objectName != null && !GenericGeneratedModelUtil.eq(objectName, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(objectName));
          }
          boolean objectNameQuoted = isNameQuoted();
          if (objectNameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(objectNameQuoted));
          }
          boolean objectNameScripted = isNameScripted();
          if (objectNameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(objectNameScripted));
          }
          boolean objectNameSurrogate = isNameSurrogate();
          if (objectNameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(objectNameSurrogate));
          }
          boolean objectOutdated = isOutdated();
          if (objectOutdated) {
            consumer.accept("Outdated", PropertyConverter.export(objectOutdated));
          }
          DasRoutine.Kind objectRoutineKind = getRoutineKind();
          if (objectRoutineKind != null && !GenericGeneratedModelUtil.eq(objectRoutineKind, DasRoutine.Kind.NONE)) {
            consumer.accept("RoutineKind", PropertyConverter.export(objectRoutineKind));
          }
          int objectSourceTextLength = getSourceTextLength();
          if (objectSourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(objectSourceTextLength));
          }
        }

        @Override
        public void importProperties(@NotNull final NameValueGetter<String> _properties) {
          // Shares the static import path with the meta object.
          LightPackageRoutine.importProperties(this,_properties);
        }

          /**
           * A missing RoutineKind resets the kind to NONE. As with the package, every listed
           * property is overwritten, present or not.
           */
          static void importProperties(@NotNull final GenericPackageRoutine _obj, @NotNull final NameValueGetter<String> _properties) {
            final String objectName = _properties.get("Name");
            final String objectNameQuoted = _properties.get("NameQuoted");
            final String objectNameScripted = _properties.get("NameScripted");
            final String objectNameSurrogate = _properties.get("NameSurrogate");
            final String objectOutdated = _properties.get("Outdated");
            final String objectRoutineKind = _properties.get("RoutineKind");
            final String objectSourceTextLength = _properties.get("SourceTextLength");
            _obj.setName(objectName == null ? ModelConsts.NO_NAME : PropertyConverter.importString(objectName));
            _obj.setNameQuoted(objectNameQuoted == null ? false : PropertyConverter.importBoolean(objectNameQuoted));
            _obj.setNameScripted(objectNameScripted == null ? false : PropertyConverter.importBoolean(objectNameScripted));
            _obj.setNameSurrogate(objectNameSurrogate == null ? false : PropertyConverter.importBoolean(objectNameSurrogate));
            _obj.setOutdated(objectOutdated == null ? false : PropertyConverter.importBoolean(objectOutdated));
            _obj.setRoutineKind(objectRoutineKind == null ? DasRoutine.Kind.NONE : PropertyConverter.importDasRoutineKind(objectRoutineKind));
            _obj.setSourceTextLength(objectSourceTextLength == null ? 0 : PropertyConverter.importInt(objectSourceTextLength));
          }
            /**
             * The generic array is created raw, so the unchecked warning is suppressed. Each entry
             * pairs a property with its default value, a getter and a setter. NAME defaults to
             * ModelConsts.NO_NAME, ROUTINE_KIND to NONE and SOURCE_TEXT_LENGTH to 0.
             */
            @SuppressWarnings("unchecked")
            static final BasicMetaProperty<GenericPackageRoutine, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(LightPackageRoutine.COMMENT, null,
                BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
              new BasicMetaProperty<>(LightPackageRoutine.DETERMINISTIC, false,
                BasicRoutine::isDeterministic, BasicModRoutine::setDeterministic, 2),
              new BasicMetaProperty<>(LightPackageRoutine.ERRORS, Collections.emptyList(),
                BasicSourceAware::getErrors,
                (element, errors) -> ((BasicModSourceAware) element).setErrors((List) errors), 3),
              new BasicMetaProperty<>(LightPackageRoutine.INVALID, false,
                BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3),
              new BasicMetaProperty<>(LightPackageRoutine.NAME, ModelConsts.NO_NAME,
                BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightPackageRoutine.NAME_QUOTED, false,
                BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightPackageRoutine.NAME_SCRIPTED, false,
                BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightPackageRoutine.NAME_SURROGATE, false,
                BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightPackageRoutine.OBFUSCATED, false,
                BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
              new BasicMetaProperty<>(LightPackageRoutine.OUTDATED, false,
                BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightPackageRoutine.ROUTINE_KIND, DasRoutine.Kind.NONE,
                BasicRoutine::getRoutineKind, BasicModRoutine::setRoutineKind, 0),
              new BasicMetaProperty<>(LightPackageRoutine.SOURCE_TEXT, null,
                BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
              new BasicMetaProperty<>(LightPackageRoutine.SOURCE_TEXT_LENGTH, 0,
                BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
              new BasicMetaProperty<>(LightPackageRoutine.WITH_DEBUG_INFO, false,
                BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3)};

            static final BasicMetaProperty<GenericPackageRoutine, ?>[] _REFERENCES = null;

            /**
             * Arguments inherit their property import from LightArgumentBase instead of declaring
             * their own.
             */
            static final class LightArgument extends LightArgumentBase implements GenericArgument {
              static final BasicMetaProperty<GenericArgument, ?>[] _REFERENCES = null;

              /**
               * The child array is null, so an argument is a leaf kind with no nested meta
               * objects.
               */
              static BasicMetaObject<GenericArgument> META = new BasicMetaObject<>(
                ObjectKind.ARGUMENT,
                GenericArgument.class,
                LightArgument::new,
                LightArgumentBase::importProperties,
                LightArgument._PROPERTIES,
                LightArgument._REFERENCES,
                null);

              /**
               * Instances must come from the META factory. The assert rejects a foreign meta
               * object only when assertions are enabled; otherwise any meta is accepted and
               * getMetaObject still returns META.
               */
              LightArgument(@NotNull BasicMetaObject<GenericArgument> meta) {
                super();
                assert META == meta : "Invalid meta passed";
              }

              @Override
              @NotNull
              public BasicMetaObject<GenericArgument> getMetaObject() {
                return META;
              }
            }

            /**
             * Static fields initialize in textual order, so this META must stay below _PROPERTIES
             * and _REFERENCES; moved above them, it would capture _PROPERTIES while it is still
             * null.
             */
            static BasicMetaObject<GenericPackageRoutine> META = new BasicMetaObject<>(
              ObjectKind.ROUTINE,
              GenericPackageRoutine.class,
              LightPackageRoutine::new,
              LightPackageRoutine::importProperties,
              LightPackageRoutine._PROPERTIES,
              LightPackageRoutine._REFERENCES,
              new BasicMetaObject[]{LightArgument.META});

            @Override
            @NotNull
            public BasicMetaObject<GenericPackageRoutine> getMetaObject() {
              return META;
            }
        }

          @Override
          @NotNull
          public BasicMetaObject<GenericPackage> getMetaObject() {
            return META;
          }
        
        }

        static final class LightRoutine extends LightBaseRegularElement implements GenericRoutine {

          private int myHashCode;

          LightRoutine(@NotNull BasicMetaObject<GenericRoutine> meta) {
            super();
            // As in LightArgument, this checks only with assertions on; getMetaObject ignores the
            // passed meta.
            assert META == meta : "Invalid meta passed";
          }

          /**
           * A LightRoutine reports no parent, parent family or schema, so callers that walk
           * upwards must handle null here.
           */
          @Nullable
          @Override
          public Schema getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<GenericRoutine> getParentFamily() {
            return null;
          }

          @Override
          public GenericSchema getSchema() {
            return null;
          }

          /**
           * The stored hash is a plain cache that the base class sets; it reads 0 until first set.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<GenericArgument> getArguments() {
            // Arguments are always the shared NullFamily.INSTANCE, never a per-routine family.
            return NullFamily.INSTANCE;
          }

          /**
           * The name, ordering, identity and flag accessors below only delegate to
           * GenericGeneratedModelUtil, passing this element.
           */
          @Nullable
          @Override
          public String getRealName() {
            return GenericGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            return GenericGeneratedModelUtil.getPredecessors(this);
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements that are not routines compare as equal (0), so they keep no defined order
            // against a routine.
            if (!(other instanceof GenericRoutine)) {
              return 0;
            }
            return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericRoutine) other);
          }

          @NotNull
          @Override
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @NotNull
          @Override
          public String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isDeterministic() {
            return GenericGeneratedModelUtil.isDeterministic(this);
          }

          @Override
          public void setDeterministic(boolean deterministic) {
            GenericGeneratedModelUtil.setDeterministic(this, deterministic);
          }

          @NotNull
          @Override
          public List<SourceError> getErrors() {
            return GenericGeneratedModelUtil.getErrors(this);
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            GenericGeneratedModelUtil.setErrors(this, errors);
          }

          /**
           * The varargs array is wrapped by Arrays.asList and passed to the List overload, so both
           * paths store errors the same way. A null array throws NullPointerException.
           */
          @Override
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          @Override
          public boolean isInvalid() {
            return GenericGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean invalid) {
            GenericGeneratedModelUtil.setInvalid(this, invalid);
          }

          @Override
          public boolean isObfuscated() {
            return GenericGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
          }

          @Nullable
          @Override
          public CompositeText getSourceText() {
            return GenericGeneratedModelUtil.getSourceText(this);
          }

          @Override
          public void setSourceText(@Nullable CompositeText sourceText) {
            GenericGeneratedModelUtil.setSourceText(this, sourceText);
          }

          @Override
          public boolean isWithDebugInfo() {
            return GenericGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }

          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }

          // Packed boolean flags (bits 2..5) and the routine kind (bits 0..1)
          private byte _compact0 = (byte) (
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(DasRoutine.Kind.NONE), 0, 3));

          @Nullable
          private String myComment = null;

          @Nullable
          @Override
          public String getComment() {
            return myComment;
          }

          /**
           * checkFrozen runs before the field changes, so a frozen element rejects the call and
           * keeps its old comment.
           */
          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            // Null is allowed and stays null; non-null values go through deduplicateNullable
            // before being stored.
            myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
          }

          /**
           * The initial name is NO_NAME run through deduplicate, which matches the NAME default
           * declared in _PROPERTIES for package routines.
           */
          @NotNull
          private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            // Each setter calls checkFrozen before writing, so no field changes before that check
            // runs.
            checkFrozen();
            // Goes through deduplicate like the initial value, so every name held here comes from
            // that call.
            myName = GenericGeneratedModelUtil.deduplicate(name);
          }

          // _compact0 packs the routine kind in bits 0-1 and the outdated and name flags in bits 2-5.
          @Override
          public boolean isNameQuoted() {
            // Bit 3 holds the quoted flag. For example, _compact0 = 0b001010 reads as quoted, with
            // routine kind bits 0b10.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0b1000));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // The cast to byte loses nothing because all packed bits (0-5) fit in one byte. A
            // property must read and write with the same shift and mask, or it would overwrite a
            // neighbour's bits.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 0b1000);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0b10000));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 0b10000);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0b100000));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 0b100000);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0b100));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 0b100);
          }

          @Override
          public @NotNull DasRoutine.Kind getRoutineKind() {
            // The two-bit mask leaves room for only four encoded kinds. A wider encoding would
            // spill into the outdated flag at bit 2.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 0b11), PropertyConverter.T_DAS_ROUTINE_KIND);
          }

          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(routineKind), 0, 0b11);
          }

          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int sourceTextLength) {
            checkFrozen();
            mySourceTextLength = sourceTextLength;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Writes only values that differ from their defaults. importProperties restores each
            // omitted key to the same default, so exporting and then importing keeps the state.
            String comment = getComment();
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            String name = getName();
            if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            DasRoutine.Kind routineKind = getRoutineKind();
            if (routineKind != null && !GenericGeneratedModelUtil.eq(routineKind, DasRoutine.Kind.NONE)) consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
            // Zero is the default length. It is never exported, and import turns a missing key
            // back into 0.
            int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every property is set, not only those present. A missing key resets its field to the
           * default, so importing into a populated routine overwrites all eight values.
           */
          static void importProperties(@NotNull GenericRoutine _obj, @NotNull NameValueGetter<String> _properties) {
            String comment = _properties.get("Comment");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String routineKind = _properties.get("RoutineKind");
            String sourceTextLength = _properties.get("SourceTextLength");
            _obj.setComment(comment == null ? null : PropertyConverter.importString(comment));
            // An absent Name becomes NO_NAME, matching exportProperties, which skips NO_NAME.
            _obj.setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
            _obj.setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
            _obj.setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
            _obj.setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
            _obj.setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
            _obj.setRoutineKind(routineKind == null ? DasRoutine.Kind.NONE : PropertyConverter.importDasRoutineKind(routineKind));
            _obj.setSourceTextLength(sourceTextLength == null ? 0 : PropertyConverter.importInt(sourceTextLength));
          }

          /**
           * Entries are sorted alphabetically by property constant. Each default here must agree
           * with the defaults in exportProperties and importProperties wherever those cover the
           * same property.
           */
          static final BasicMetaProperty<GenericRoutine, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(LightRoutine.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment,
                                    0),
            new BasicMetaProperty<>(LightRoutine.DETERMINISTIC, false, BasicRoutine::isDeterministic,
                                    BasicModRoutine::setDeterministic, 2),
            new BasicMetaProperty<>(
              LightRoutine.ERRORS,
              Collections.emptyList(),
              BasicSourceAware::getErrors,
              (target, value) -> ((BasicModSourceAware)target).setErrors((List)value),
              3
            ),
            new BasicMetaProperty<>(LightRoutine.INVALID, false, BasicSourceAware::isInvalid,
                                    BasicModSourceAware::setInvalid, 3),
            new BasicMetaProperty<>(LightRoutine.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName,
                                    0),
            new BasicMetaProperty<>(LightRoutine.NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                    BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightRoutine.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                    BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightRoutine.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                    BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightRoutine.OBFUSCATED, false, BasicSourceAware::isObfuscated,
                                    BasicModSourceAware::setObfuscated, 3),
            new BasicMetaProperty<>(LightRoutine.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated,
                                    1),
            new BasicMetaProperty<>(LightRoutine.ROUTINE_KIND, DasRoutine.Kind.NONE,
                                    BasicRoutine::getRoutineKind,
                                    BasicModRoutine::setRoutineKind, 0),
            new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT, null, BasicSourceAware::getSourceText,
                                    BasicModSourceAware::setSourceText, 2),
            new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength,
                                    BasicModSourceAware::setSourceTextLength, 1),
            new BasicMetaProperty<>(LightRoutine.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo,
                                    BasicModSourceAware::setWithDebugInfo, 3)
          };

          static final BasicMetaProperty<GenericRoutine, ?>[] _REFERENCES = null;

          static BasicMetaObject<GenericRoutine> META = new BasicMetaObject<>(
            ObjectKind.ROUTINE,
            GenericRoutine.class,
            LightRoutine::new,
            LightRoutine::importProperties,
            LightRoutine._PROPERTIES,
            LightRoutine._REFERENCES,
            new BasicMetaObject[]{LightArgument.META});

          static final class LightArgument extends LightArgumentBase implements GenericArgument {
            static final BasicMetaProperty<GenericArgument, ?>[] _REFERENCES = null;

            static BasicMetaObject<GenericArgument> META =
              new BasicMetaObject<>(ObjectKind.ARGUMENT, GenericArgument.class, LightArgument::new, LightArgumentBase::importProperties, LightArgument._PROPERTIES, LightArgument._REFERENCES, null);

            LightArgument(@NotNull BasicMetaObject<GenericArgument> meta) {
              super();
              // The factory receives the meta object. This check runs only when assertions are
              // enabled, and it catches a factory wired to the wrong META.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @NotNull BasicMetaObject<GenericArgument> getMetaObject() {
              return META;
            }
          }

          @Override
          public @NotNull BasicMetaObject<GenericRoutine> getMetaObject() {
            return META;
          }
        }

        
        static final class LightSequence extends LightBaseRegularElement implements GenericSequence {
          private int myHashCode;
          static final BasicMetaProperty<GenericSequence, ?>[] _REFERENCES = null;
          /**
           * The defaults here must agree with the field initializers and with the values that
           * exportProperties skips and importProperties falls back to. The trailing integers are
           * passed to BasicMetaProperty as they stand.
           */
          static final BasicMetaProperty<GenericSequence, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(CACHE_SIZE, /* default */ 0L, BasicSequence::getCacheSize, BasicModSequence::setCacheSize, 2),
            new BasicMetaProperty<>(COMMENT, /* default */ null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(CYCLED, /* default */ Boolean.FALSE, BasicSequence::isCycled, BasicModSequence::setCycled, 2),
            new BasicMetaProperty<>(NAME, /* default */ ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, /* default */ Boolean.FALSE, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, /* default */ Boolean.FALSE, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, /* default */ Boolean.FALSE, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OUTDATED, /* default */ Boolean.FALSE, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(SEQUENCE_IDENTITY, /* default */ SequenceIdentity.UNKNOWN, BasicSequence::getSequenceIdentity, BasicModSequence::setSequenceIdentity, 0),
            new BasicMetaProperty<>(START_VALUE, /* default */ null, BasicSequence::getStartValue, BasicModSequence::setStartValue, 2),
          };
          /**
           * Passing null for the child metas means a sequence declares no child kinds.
           */
          static BasicMetaObject<GenericSequence> META = new BasicMetaObject<>(ObjectKind.SEQUENCE, GenericSequence.class, LightSequence::new, LightSequence::importProperties,
                                                                               LightSequence._PROPERTIES, LightSequence._REFERENCES, null);

          /**
           * Always null. This element keeps no link to a parent schema or family.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<GenericSequence> getParentFamily() {
            return null;
          }

          @Override
          public GenericSchema getSchema() {
            return null;
          }

          @Override
          public @Nullable String getRealName() {
            return GenericGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return GenericGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }

          /**
           * Elements that are not sequences always compare as 0, so they keep no relative order
           * with sequences.
           */
          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (!(other instanceof GenericSequence)) return 0;
            return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericSequence)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
          }
                
          /**
           * Cache size is not stored. The getter always returns -1 and the setter discards its
           * argument.
           */
          @Override
          public long getCacheSize() {
            return -1L;
          }
    
          @Override
          public void setCacheSize(long _value) {
          }
    
          /**
           * Cycled is not stored either. The getter always returns false and the setter ignores
           * the value.
           */
          @Override
          public boolean isCycled() {
            return false;
          }
    
          @Override
          public void setCycled(boolean _value) {
          }

          // packed flags: bit 0 outdated, bit 1 name quoted, bit 2 name scripted, bit 3 name surrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          
          @Nullable 
          // storage
          private String myComment = /* default */ null;
    
          @Override
          public @Nullable String getComment() {
            return myComment;
          }
    
          /**
           * A null comment is kept as null. Non-null strings are passed through
           * deduplicateNullable before storing.
           */
          @Override
          public void setComment(@Nullable String _value) {
            checkFrozen();
            myComment = GenericGeneratedModelUtil.deduplicateNullable(_value);
          }

          // storage
          private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
    
          @Override
          public @NotNull String getName() {
            return myName;
          }
    
          /**
           * The name is passed through deduplicate before it is stored. Setting it on a frozen
           * object fails in checkFrozen before the field changes.
           */
          @Override
          public void setName(@NotNull String _value) {
            checkFrozen();
            myName = GenericGeneratedModelUtil.deduplicate(_value);
          }
    
          /**
           * Each flag accessor pairs a shift with a mask of 1 << shift: quoted is (1, 2), scripted
           * (2, 4), surrogate (3, 8) and outdated (0, 1). The getter and setter of one flag must
           * use the same pair, and that pair must match the initializer of _compact0. Otherwise a
           * flag reads or overwrites a neighbour's bit.
           */
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }
    
          @Override
          public void setNameQuoted(boolean _value) {
            checkFrozen();
            // applyCompact rewrites only the masked bit of _compact0 and keeps the other three
            // flags. The result is cast back to byte because the packed value fits in the low four
            // bits.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 1, 2);
          }
    
          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }
    
          @Override
          public void setNameScripted(boolean _value) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 2, 4);
          }
    
          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }
    
          @Override
          public void setNameSurrogate(boolean _value) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 3, 8);
          }
          
          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }
    
          @Override
          public void setOutdated(boolean _value) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 0, 1);
          }
    
          // storage
          private @NotNull SequenceIdentity mySequenceIdentity = SequenceIdentity.UNKNOWN;
    
          @Override
          public @NotNull SequenceIdentity getSequenceIdentity() {
            return mySequenceIdentity;
          }
    
          /**
           * The identity is stored as given. exportProperties writes it only when it is not
           * UNKNOWN.
           */
          @Override
          public void setSequenceIdentity(@NotNull SequenceIdentity _value) {
            checkFrozen();
            mySequenceIdentity = _value;
          }
          
          /**
           * Start value has no field in this class, and reading and writing go through
           * GenericGeneratedModelUtil. It is neither exported nor imported here.
           */
          @Override
          public @Nullable BigInteger getStartValue() {
            return GenericGeneratedModelUtil.getStartValue(this);
          }
          
          @Override
          public void setStartValue(@Nullable BigInteger _value) {
            GenericGeneratedModelUtil.setStartValue(this, _value);
          }
          
          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }
          
          /**
           * The hash is not computed here. This class only keeps whatever value the base class
           * hands it.
           */
          @Override
          protected void setStoredHashCode(int _value) {
            myHashCode = _value;
          }
          
          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          
          /**
           * A sequence never has children, which matches the null child list in its META.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }
          
          /**
           * A property is written only when it differs from its default: null comment, NO_NAME
           * name, false flags and UNKNOWN identity. Cache size, cycled and start value are never
           * exported. The output of an all-default sequence is empty.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            String _comment = getComment();
            if (_comment != null) _consumer.accept("Comment", PropertyConverter.export(_comment));
            String _name = getName();
            if (_name != null && !GenericGeneratedModelUtil.eq(_name, ModelConsts.NO_NAME)) _consumer.accept("Name", PropertyConverter.export(_name));
            boolean _nameQuoted = isNameQuoted();
            if (_nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
            boolean _nameScripted = isNameScripted();
            if (_nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
            boolean _nameSurrogate = isNameSurrogate();
            if (_nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
            boolean _outdated = isOutdated();
            if (_outdated) _consumer.accept("Outdated", PropertyConverter.export(_outdated));
            SequenceIdentity _sequenceIdentity = getSequenceIdentity();
            if (_sequenceIdentity != null && !GenericGeneratedModelUtil.eq(_sequenceIdentity, SequenceIdentity.UNKNOWN)) {
              _consumer.accept("SequenceIdentity", PropertyConverter.export(_sequenceIdentity));
            }
          }
          
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }
          
          /**
           * Every absent key resets its property to the same default that exportProperties omits,
           * so an export followed by an import gives back the same values. Importing into a used
           * object therefore clears any property that the source did not write. All keys are read
           * before any setter runs.
           */
          static void importProperties(@NotNull GenericSequence _obj, @NotNull NameValueGetter<String> _properties) {
            String _comment = _properties.get("Comment");
            String _name = _properties.get("Name");
            String _nameQuoted = _properties.get("NameQuoted");
            String _nameScripted = _properties.get("NameScripted");
            String _nameSurrogate = _properties.get("NameSurrogate");
            String _outdated = _properties.get("Outdated");
            String _sequenceIdentity = _properties.get("SequenceIdentity");
    
            // setComment is the first setter called, so its checkFrozen runs before any field of a
            // frozen object changes.
            _obj.setComment(_comment != null ? PropertyConverter.importString(_comment) : null);
            // A missing Name becomes NO_NAME rather than null because myName is @NotNull.
            _obj.setName(_name != null ? PropertyConverter.importString(_name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(_nameQuoted != null ? PropertyConverter.importBoolean(_nameQuoted) : false);
            _obj.setNameScripted(_nameScripted != null ? PropertyConverter.importBoolean(_nameScripted) : false);
            _obj.setNameSurrogate(_nameSurrogate != null ? PropertyConverter.importBoolean(_nameSurrogate) : false);
            _obj.setOutdated(_outdated != null ? PropertyConverter.importBoolean(_outdated) : false);
            _obj.setSequenceIdentity(_sequenceIdentity != null ? PropertyConverter.importSequenceIdentity(_sequenceIdentity) : SequenceIdentity.UNKNOWN);
          }
          
          @Override
          public @NotNull BasicMetaObject<GenericSequence> getMetaObject() {
            return META;
          }
    
          /**
           * Only META may be passed in, because META registers LightSequence::new as its factory.
           * The check runs only when assertions are enabled.
           */
          LightSequence(@NotNull BasicMetaObject<GenericSequence> meta) {
            assert META == meta : "Invalid meta passed";
          }
        }
        
        
        static final class LightTable extends LightBaseRegularElement implements GenericTable {
          private int myHashCode;

          LightTable(@NotNull BasicMetaObject<GenericTable> meta) {
            assert META == meta : "Invalid meta passed";
          }

          /**
           * Always null, as in LightSequence: the table holds no parent link.
           */
          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingFamily<GenericTable> getParentFamily() {
            return null;
          }

          @Override
          public GenericSchema getSchema() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int _value) {
            myHashCode = _value;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          /**
           * Every child family of a table is the shared NullFamily, so a table here never holds
           * checks, columns, keys, indices, foreign keys or triggers.
           */
          @Override
          public @NotNull ModNamingFamily<GenericCheck> getChecks() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModPositioningNamingFamily<GenericTableColumn> getColumns() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<GenericForeignKey> getForeignKeys() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<GenericIndex> getIndices() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<GenericKey> getKeys() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<GenericTrigger> getTriggers() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public @Nullable String getRealName() {
            return GenericGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return GenericGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }

          /**
           * Non-table elements always compare as 0. Only two tables are passed on to the shared
           * ordering.
           */
          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (!(other instanceof GenericTable)) return 0;
            return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericTable)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() {
            return GenericGeneratedModelUtil.getDisplayName(this);
          }

          /**
           * The system flag is not one of the packed bits. It is read and written through
           * GenericGeneratedModelUtil, and exportProperties and importProperties do not carry it.
           */
          @Override
          public boolean isSystem() {
            return GenericGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean system) {
            GenericGeneratedModelUtil.setSystem(this, system);
          }

          /**
           * Read-only here. No setter in this class changes it.
           */
          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }

          // Packed boolean flags: bit 0 temporary, 1 outdated, 2 nameQuoted, 3 nameScripted, 4 nameSurrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           4,
                                                                           1 << 4) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           3,
                                                                           1 << 3) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           2,
                                                                           1 << 2) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           1,
                                                                           1 << 1) |
                                          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                                                           0,
                                                                           1 << 0));
          private @Nullable String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // The frozen check runs before the field is written.
            checkFrozen();
            myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
          }

          private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            // Reads the field once so the null check and the return see the same value.
            String myName = this.myName;
            if (myName == null) {
              $$$reportNull$$$0(11);
            }
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            if (name == null) {
              $$$reportNull$$$0(12);
            }
            checkFrozen();
            // The name is stored deduplicated. NO_NAME is the "unnamed" value, and export skips
            // it.
            myName = GenericGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1 << 2));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            // Only bit 2 changes; the other four flags are kept. For example, 0b00001 (temporary)
            // becomes 0b00101 when nameQuoted is set to true. The highest flag is bit 4 (mask 16),
            // so the value always fits in the byte cast.
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 1 << 2);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << 3));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 1 << 3);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1 << 4));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 1 << 4);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 1 << 1));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 1 << 1);
          }

          @Override
          public boolean isTemporary() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1 << 0));
          }

          @Override
          public void setTemporary(boolean temporary) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(temporary), 0, 1 << 0);
          }

          @Override
          public boolean hasChildren() {
            // Tables in this model are leaf elements.
            return false;
          }

          /**
           * One entry per property, sorted by constant name. Each default equals the field's
           * initial value and the fallback used by importProperties. SYSTEM is listed here even
           * though it is not stored in this class.
           */
          static final BasicMetaProperty<GenericTable, ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty<>(LightTable.COMMENT,
                                                                                                   null,
                                                                                                   BasicNamedElement::getComment,
                                                                                                   BasicModNamedElement::setComment,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.NAME,
                                                                                                   ModelConsts.NO_NAME,
                                                                                                   BasicNamedElement::getName,
                                                                                                   BasicModNamedElement::setName,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.NAME_QUOTED,
                                                                                                   false,
                                                                                                   BasicNamedElement::isNameQuoted,
                                                                                                   BasicModNamedElement::setNameQuoted,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.NAME_SCRIPTED,
                                                                                                   false,
                                                                                                   BasicNamedElement::isNameScripted,
                                                                                                   BasicModNamedElement::setNameScripted,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.NAME_SURROGATE,
                                                                                                   false,
                                                                                                   BasicNamedElement::isNameSurrogate,
                                                                                                   BasicModNamedElement::setNameSurrogate,
                                                                                                   0),
                                                                           new BasicMetaProperty<>(LightTable.OUTDATED,
                                                                                                   false,
                                                                                                   BasicElement::isOutdated,
                                                                                                   BasicModElement::setOutdated,
                                                                                                   1),
                                                                           new BasicMetaProperty<>(LightTable.SYSTEM,
                                                                                                   false,
                                                                                                   BasicTableOrView::isSystem,
                                                                                                   BasicModTableOrView::setSystem,
                                                                                                   2),
                                                                           new BasicMetaProperty<>(LightTable.TEMPORARY,
                                                                                                   false,
                                                                                                   BasicTableOrView::isTemporary,
                                                                                                   BasicModTableOrView::setTemporary,
                                                                                                   0)};

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(13);
            }
            // Only values that differ from their defaults are written. A null comment, the NO_NAME
            // name and false flags produce no entry. Because import resets absent keys to these
            // same defaults, exporting and then importing restores every exported property.
            String comment = getComment();
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            String name = getName();
            if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            boolean temporary = isTemporary();
            if (temporary) consumer.accept("Temporary", PropertyConverter.export(temporary));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> properties) {
            if (properties == null) {
              $$$reportNull$$$0(14);
            }
            importProperties(this, properties);
          }

          /**
           * Static and typed on GenericTable, so it works on any implementation, not only
           * LightTable.
           */
          static void importProperties(@NotNull GenericTable obj, @NotNull NameValueGetter<String> properties) {
            if (obj == null) {
              $$$reportNull$$$0(15);
            }
            if (properties == null) {
              $$$reportNull$$$0(16);
            }
            // All keys are read before any setter runs.
            String comment = properties.get("Comment");
            String name = properties.get("Name");
            String nameQuoted = properties.get("NameQuoted");
            String nameScripted = properties.get("NameScripted");
            String nameSurrogate = properties.get("NameSurrogate");
            String outdated = properties.get("Outdated");
            String temporary = properties.get("Temporary");
            // Every setter is called even when its key is absent. Import therefore replaces all
            // seven properties and does not merge into the current values. For example, importing
            // only Name=t leaves the comment null and all flags false. The first setter's frozen
            // check runs before any property has been changed.
            obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            // A missing name falls back to NO_NAME, not null, because setName requires a non-null
            // value.
            obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            // A missing flag key means false, which matches the bit's initial value in _compact0.
            obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            obj.setTemporary(temporary != null ? PropertyConverter.importBoolean(temporary) : false);
          }

          static final BasicMetaProperty<GenericTable, ?>[] _REFERENCES = null;

          static final class LightCheck extends BaseModel.LightBaseRegularElement implements GenericCheck {
            private int myHashCode;

            /**
             * The constructor is the factory handed to META. The assertion catches a meta object
             * of another kind being passed in, but only when assertions are enabled.
             */
            LightCheck(@NotNull BasicMetaObject<GenericCheck> meta) {
              super();
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @Nullable BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<GenericCheck> getParentFamily() {
              return null;
            }

            /**
             * This light element never links to its surroundings. getParent, getSchema,
             * getMajorObject and getParentFamily all return null, so callers must handle null.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            @Override
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }

            @Override
            public @Nullable String getRealName() {
              return GenericGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Any element that is not a check compares as 0, giving no ordering preference
              // against it.
              return other instanceof GenericCheck ? GenericGeneratedModelUtil.getDisplayOrder(this, (GenericCheck)other) : 0;
            }

            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            public @NotNull String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return GenericGeneratedModelUtil.isDisabled(this);
            }

            /**
             * Disabled is not kept in _compact0, and exportProperties does not write it.
             */
            @Override
            public void setDisabled(boolean disabled) {
              GenericGeneratedModelUtil.setDisabled(this, disabled);
            }

            /**
             * Only a getter is defined for auto-created here; it has no packed bit and is not
             * exported.
             */
            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            // boolean properties packed one bit each: surrogate, scripted, quoted, outdated, deferrable, initially deferred
            private byte _compact0 =
              (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                     | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            private @NotNull List<String> myColNames = GenericGeneratedModelUtil.immutable(Collections.emptyList());

            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // checkFrozen runs before the field is replaced, so a call it rejects leaves the old
              // list in place.
              checkFrozen();
              // A null list is passed on to immutable as is. getColNames hands out this stored
              // list itself, not a copy.
              myColNames = GenericGeneratedModelUtil.immutable(colNames);
            }

            @Override
            public void setColNames(String... colNames) {
              // Arrays.asList wraps the varargs array without copying it, and the wrapper goes
              // through the same path as the list overload.
              setColNames(Arrays.asList(colNames));
            }

            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              // Null is kept as null; exportProperties treats it as no comment and writes nothing.
              myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
            }

            /**
             * Deferrable lives in bit 1 (mask 2) of _compact0. The six flags use bits 0 to 5 with
             * masks 1, 2, 4, 8, 16 and 32, matching the initializer. A getter and its setter must
             * name the same shift and mask, or one flag will read or overwrite another.
             */
            @Override
            public boolean isDeferrable() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              checkFrozen();
              // The combined value is cast back to byte. The highest mask is 32, so the cast drops
              // no flag bit.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable), 1, 2);
            }

            /**
             * Initially deferred is bit 0 (mask 1). isDeferrable and isInitiallyDeferred are
             * stored separately, and neither setter changes the other.
             */
            @Override
            public boolean isInitiallyDeferred() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred), 0, 1);
            }

            private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            public @NotNull String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              myName = GenericGeneratedModelUtil.deduplicate(name);
            }

            /**
             * Name quoted is bit 3 (mask 8), scripted is bit 4 (mask 16), surrogate is bit 5 (mask
             * 32) and outdated is bit 2 (mask 4).
             */
            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 8);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 16);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 32);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 4);
            }

            private @Nullable String myPredicate = null;

            @Override
            public @Nullable String getPredicate() {
              return myPredicate;
            }

            @Override
            public void setPredicate(@Nullable String predicate) {
              checkFrozen();
              myPredicate = GenericGeneratedModelUtil.deduplicateNullable(predicate);
            }

            @Override
            public boolean hasChildren() {
              // A check never has child elements, which matches the null child-kind array in its
              // META.
              return false;
            }

            /**
             * A property is written only when it differs from its default: an empty list, null,
             * false or NO_NAME. That keeps the output short. importProperties must map each
             * missing key back to that same default, or a round trip will change the object.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              List<String> colNames = getColNames();
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean deferrable = isDeferrable();
              if (deferrable) {
                consumer.accept("Deferrable", PropertyConverter.export(deferrable));
              }
              boolean initiallyDeferred = isInitiallyDeferred();
              if (initiallyDeferred) {
                consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
              }
              String name = getName();
              // The NO_NAME placeholder counts as no name and is not written. Import restores it
              // when the key is absent, so the value survives a round trip.
              if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
              boolean nameScripted = isNameScripted();
              if (nameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) {
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              String predicate = getPredicate();
              if (predicate != null) {
                consumer.accept("Predicate", PropertyConverter.export(predicate));
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }

            /**
             * Reads every key first, then assigns all ten properties, absent keys included.
             * Importing therefore overwrites any earlier value with the default instead of leaving
             * it in place. Every write goes through the public setters, so each one passes
             * checkFrozen.
             */
            static void importProperties(@NotNull GenericCheck _obj, @NotNull NameValueGetter<String> _properties) {
              String colNames = _properties.get("ColNames");
              String comment  = _properties.get("Comment");
              String deferrable  = _properties.get("Deferrable");
              String initiallyDeferred  = _properties.get("InitiallyDeferred");
              String name  = _properties.get("Name");
              String nameQuoted  = _properties.get("NameQuoted");
              String nameScripted  = _properties.get("NameScripted");
              String nameSurrogate  = _properties.get("NameSurrogate");
              String outdated  = _properties.get("Outdated");
              String predicate  = _properties.get("Predicate");
              // An absent ColNames key yields an empty list, the same value export leaves out.
              _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              _obj.setDeferrable(deferrable != null ? PropertyConverter.importBoolean(deferrable) : false);
              _obj.setInitiallyDeferred(initiallyDeferred != null ? PropertyConverter.importBoolean(initiallyDeferred) : false);
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
            }

            /**
             * These defaults match the ones exportProperties skips and importProperties falls back
             * to; change them together. The column-name setter casts the untyped value to
             * List<String> unchecked, so only the List type is checked there, not its elements.
             */
            static final BasicMetaProperty<GenericCheck, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(LightCheck.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames,
                                      (target, value) -> ((BasicModColumniation)target).setColNames((List<String>)value), 1),
              new BasicMetaProperty<>(LightCheck.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightCheck.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 0),
              new BasicMetaProperty<>(LightCheck.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
              new BasicMetaProperty<>(LightCheck.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 0),
              new BasicMetaProperty<>(LightCheck.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightCheck.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightCheck.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightCheck.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightCheck.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightCheck.PREDICATE, null, BasicLikeCheck::getPredicate, BasicModLikeCheck::setPredicate, 0)
            };

            static final BasicMetaProperty<GenericCheck, ?>[] _REFERENCES = null;

            /**
             * Static fields are initialized in text order, so this must stay below _PROPERTIES. If
             * it is moved above, the meta object would capture a null property array.
             */
            static BasicMetaObject<GenericCheck> META =
              new BasicMetaObject<>(ObjectKind.CHECK, GenericCheck.class, LightCheck::new, LightCheck::importProperties, LightCheck._PROPERTIES, LightCheck._REFERENCES, null);

            @Override
            public @NotNull BasicMetaObject<GenericCheck> getMetaObject() {
              return META;
            }
          }

          static final class LightTableColumn extends BaseModel.LightBaseRegularElement implements GenericTableColumn {
            private int myHashCode;

            @Override
            public @Nullable BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<GenericTableColumn> getParentFamily() {
              return null;
            }

            /**
             * Like the check, a light column returns null for its parent, major object and parent
             * family.
             */
            @Override
            public @Nullable Table getParent() {
              return null;
            }

            LightTableColumn(@NotNull BasicMetaObject<GenericTableColumn> meta) {
              super();
              // Same guard as in LightCheck; it is active only with assertions enabled.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            @Override
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }

            @Override
            public @Nullable String getRealName() {
              return GenericGeneratedModelUtil.getRealName(this);
            }


            @java.lang.Override
            @org.jetbrains.annotations.Nullable
            public java.lang.String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(LightTableColumn.this);
            }



            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public java.lang.Iterable<? extends com.intellij.database.model.basic.BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(LightTableColumn.this);
            }
            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(LightTableColumn.this);
            }

            /**
             * Any element that is not a GenericTableColumn gets 0, so an order is only computed
             * between two columns.
             */
            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public int getDisplayOrder(final com.intellij.database.model.basic.@org.jetbrains.annotations.NotNull BasicElement other) {
              if (!(other instanceof GenericTableColumn)) {
                return 0;
              }
              else {
                return GenericGeneratedModelUtil.getDisplayOrder(LightTableColumn.this, (GenericTableColumn) other);
              }
            }
            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public java.lang.String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return GenericGeneratedModelUtil.identity(LightTableColumn.this, includingSurrogate, forPath, normalize);
            }
            @java.lang.Override
            @org.jetbrains.annotations.NotNull
            public java.lang.String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(LightTableColumn.this);
            }
            /**
             * AutoInc has no field in this class; reads and writes go through
             * GenericGeneratedModelUtil. It is listed in _PROPERTIES but is neither exported nor
             * imported by the methods below.
             */
            @java.lang.Override
            public boolean isAutoInc() {
              return GenericGeneratedModelUtil.isAutoInc(LightTableColumn.this);
            }

            @java.lang.Override
            public void setAutoInc(final boolean autoInc) {
              GenericGeneratedModelUtil.setAutoInc(LightTableColumn.this, autoInc);
            }

            /**
             * AutoCreated has no setter here and no key in export or import; its value comes only
             * from GenericGeneratedModelUtil.
             */
            @java.lang.Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(LightTableColumn.this);
            }

            // Boolean flags packed into one byte, one bit per property
            private byte _compact0=(byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 1<<5) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1<<4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 1<<3) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 1<<2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 1<<1) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            private @org.jetbrains.annotations.Nullable java.lang.String myComment=null;

            @java.lang.Override
            public @org.jetbrains.annotations.Nullable java.lang.String getComment() {
              return myComment;
            }

            @java.lang.Override
            public void setComment(final @org.jetbrains.annotations.Nullable java.lang.String aComment) {
              // checkFrozen comes before the assignment, so if it rejects the write the previous
              // comment is still in place. The other setters follow the same order.
              checkFrozen();
              // Comment may be null, hence the nullable variant; setName uses deduplicate because
              // its argument is NotNull.
              myComment = GenericGeneratedModelUtil.deduplicateNullable(aComment);
            }

            /**
             * _compact0 holds six flags: bit 0 Computed, bit 1 NotNull, bit 2 Outdated, bit 3
             * NameQuoted, bit 4 NameScripted, bit 5 NameSurrogate. Bits 6 and 7 are free. Every
             * getter and setter pair must pass the same shift and mask. For example, NotNull uses
             * shift 1 with mask 1<<1 = 2, and NameQuoted uses shift 3 with mask 1<<3 = 8. A
             * mismatched pair would read or overwrite another flag's bit.
             */
            @java.lang.Override
            public boolean isComputed() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @java.lang.Override
            public void setComputed(final boolean aComputed) {
              checkFrozen();
              // applyCompact writes only the bit under the mask, so the other five flags packed in
              // the same byte keep their values.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aComputed), 0, 1);
            }

            private @org.jetbrains.annotations.Nullable java.lang.String myDefaultExpression=null;

            @java.lang.Override
            public @org.jetbrains.annotations.Nullable java.lang.String getDefaultExpression() {
              return myDefaultExpression;
            }

            @java.lang.Override
            public void setDefaultExpression(final @org.jetbrains.annotations.Nullable java.lang.String aDefaultExpression) {
              checkFrozen();
              myDefaultExpression = GenericGeneratedModelUtil.deduplicateNullable(aDefaultExpression);
            }

            private @org.jetbrains.annotations.NotNull java.lang.String myName= GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @java.lang.Override
            public @org.jetbrains.annotations.NotNull java.lang.String getName() {
              return myName;
            }
            @java.lang.Override
            public void setName(final @org.jetbrains.annotations.NotNull java.lang.String aName) {
              checkFrozen();
              myName = GenericGeneratedModelUtil.deduplicate(aName);
            }

            @java.lang.Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1<<3));
            }

            @java.lang.Override
            public void setNameQuoted(final boolean aNameQuoted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aNameQuoted), 3, 1<<3);
            }

            @java.lang.Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1<<4));
            }

            @java.lang.Override
            public void setNameScripted(final boolean aNameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aNameScripted), 4, 1<<4);
            }

            @java.lang.Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 1<<5));
            }

            @java.lang.Override
            public void setNameSurrogate(final boolean aNameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aNameSurrogate), 5, 1<<5);
            }

            @java.lang.Override
            public boolean isNotNull() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 1<<1));
            }

            @java.lang.Override
            public void setNotNull(final boolean aNotNull) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aNotNull), 1, 1<<1);
            }

            @java.lang.Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1<<2));
            }

            @java.lang.Override
            public void setOutdated(final boolean aOutdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(aOutdated), 2, 1<<2);
            }

            /**
             * Position starts at 0, the same default that export skips and import restores.
             */
            private short myPosition=0;

            @java.lang.Override
            public short getPosition() {
              return myPosition;
            }

            @java.lang.Override
            public void setPosition(final short aPosition) {
              checkFrozen();
              myPosition = aPosition;
            }

            private @org.jetbrains.annotations.Nullable SequenceIdentity mySequenceIdentity=null;

            @java.lang.Override
            public @org.jetbrains.annotations.Nullable SequenceIdentity getSequenceIdentity() {
              return mySequenceIdentity;
            }

            @java.lang.Override
            public void setSequenceIdentity(final @org.jetbrains.annotations.Nullable SequenceIdentity aSequenceIdentity) {
              checkFrozen();
              // The SequenceIdentity object is stored as given, with no deduplication, unlike the
              // string properties.
              mySequenceIdentity = aSequenceIdentity;
            }

            private @org.jetbrains.annotations.NotNull com.intellij.database.types.DasType myStoredType= ModelConsts.NO_DAS_TYPE;

            @java.lang.Override
            public @org.jetbrains.annotations.NotNull DasType getStoredType() {
              return myStoredType;
            }
            @java.lang.Override
            public void setStoredType(final @org.jetbrains.annotations.NotNull DasType aStoredType) {
              checkFrozen();
              // The stored type is kept as given; ModelConsts.NO_DAS_TYPE, not null, stands for
              // "no type".
              myStoredType = aStoredType;
            }

            /**
             * Columns are leaves: META below passes null as the child kinds.
             */
            @java.lang.Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from the defaults are written: null strings, false flags,
             * position 0, NO_NAME and NO_DAS_TYPE are skipped. For a column named "id" at position
             * 3 with NotNull set, just Name, NotNull and Position are emitted. importProperties,
             * the field initializers and the defaults in _PROPERTIES must agree with these skips,
             * or a round trip changes values.
             */
            @java.lang.Override
            public void exportProperties(
            final com.intellij.database.model.@org.jetbrains.annotations.NotNull NameValueConsumer<java.lang.String> consumer) {
              {
                java.lang.String __v=this.getComment();
                if (__v!=null) {
                  consumer.accept("Comment", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isComputed();
                if (__v) {
                  consumer.accept("Computed", PropertyConverter.export(__v));
                }
              }
              {
                java.lang.String __v=this.getDefaultExpression();
                if (__v!=null) {
                  consumer.accept("DefaultExpression", PropertyConverter.export(__v));
                }
              }
              {
                java.lang.String __v=this.getName();
                // NO_NAME marks an unset name and is never written out; on import a missing Name
                // key turns back into NO_NAME.
                if (__v!=null && !GenericGeneratedModelUtil.eq(__v, ModelConsts.NO_NAME)) {
                  consumer.accept("Name", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isNameQuoted();
                if (__v) {
                  consumer.accept("NameQuoted", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isNameScripted();
                if (__v) {
                  consumer.accept("NameScripted", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isNameSurrogate();
                if (__v) {
                  consumer.accept("NameSurrogate", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isNotNull();
                if (__v) {
                  consumer.accept("NotNull", PropertyConverter.export(__v));
                }
              }
              {
                boolean __v=this.isOutdated();
                if (__v) {
                  consumer.accept("Outdated", PropertyConverter.export(__v));
                }
              }
              {
                short __v=this.getPosition();
                if (__v!=0) {
                  consumer.accept("Position", PropertyConverter.export(__v));
                }
              }
              {
                SequenceIdentity __v=this.getSequenceIdentity();
                if (__v!=null) {
                  consumer.accept("SequenceIdentity", PropertyConverter.export(__v));
                }
              }
              {
                DasType __v=this.getStoredType();
                // NO_DAS_TYPE marks an unset type; like NO_NAME it is left out here and restored
                // on import.
                if (__v!=null && !GenericGeneratedModelUtil.eq(__v, ModelConsts.NO_DAS_TYPE)) {
                  consumer.accept("StoredType", PropertyConverter.export(__v));
                }
              }
            }

            @java.lang.Override
            public void importProperties(
            final com.intellij.database.model.@org.jetbrains.annotations.NotNull NameValueGetter<java.lang.String> _properties) {
              importProperties(LightTableColumn.this, _properties);
            }
            /**
             * Static form taking the interface, so META can import into any GenericTableColumn its
             * factory creates; the instance method delegates here. Every key is read before any
             * setter runs. A missing key resets its property to the default instead of keeping the
             * old value, so importing into a used object gives the same result as into a fresh
             * one.
             */
            static void importProperties(final @org.jetbrains.annotations.NotNull GenericTableColumn _obj,
            final com.intellij.database.model.@org.jetbrains.annotations.NotNull NameValueGetter<java.lang.String> _properties) {
              final java.lang.String comment=_properties.get("Comment");
              final java.lang.String computed=_properties.get("Computed");
              final java.lang.String defaultExpression=_properties.get("DefaultExpression");
              final java.lang.String name=_properties.get("Name");
              final java.lang.String nameQuoted=_properties.get("NameQuoted");
              final java.lang.String nameScripted=_properties.get("NameScripted");
              final java.lang.String nameSurrogate=_properties.get("NameSurrogate");
              final java.lang.String notNull=_properties.get("NotNull");
              final java.lang.String outdated=_properties.get("Outdated");
              final java.lang.String position=_properties.get("Position");
              final java.lang.String sequenceIdentity=_properties.get("SequenceIdentity");
              final java.lang.String storedType=_properties.get("StoredType");
              _obj.setComment((comment!=null)?PropertyConverter.importString(comment):null);
              _obj.setComputed((computed!=null)?PropertyConverter.importBoolean(computed):false);
              _obj.setDefaultExpression((defaultExpression!=null)?PropertyConverter.importString(defaultExpression):null);
              _obj.setName((name!=null)?PropertyConverter.importString(name):ModelConsts.NO_NAME);
              _obj.setNameQuoted((nameQuoted!=null)?PropertyConverter.importBoolean(nameQuoted):false);
              _obj.setNameScripted((nameScripted!=null)?PropertyConverter.importBoolean(nameScripted):false);
              _obj.setNameSurrogate((nameSurrogate!=null)?PropertyConverter.importBoolean(nameSurrogate):false);
              _obj.setNotNull((notNull!=null)?PropertyConverter.importBoolean(notNull):false);
              _obj.setOutdated((outdated!=null)?PropertyConverter.importBoolean(outdated):false);
              _obj.setPosition((position!=null)?PropertyConverter.importShort(position):(short)0);
              _obj.setSequenceIdentity((sequenceIdentity!=null)?PropertyConverter.importSequenceIdentity(sequenceIdentity):null);
              // StoredType is set last and importDasType is handed _obj, so by then every other
              // imported property has already been applied to it.
              _obj.setStoredType((storedType!=null)?PropertyConverter.importDasType(storedType, _obj):ModelConsts.NO_DAS_TYPE);
            }
            /**
             * One entry per property with its default, getter and setter, in alphabetical order of
             * property name, the same order used by export and import. The defaults here must
             * match the field initializers and the fallbacks in importProperties.
             */
            static final BasicMetaProperty<GenericTableColumn, ?>[] _PROPERTIES=new BasicMetaProperty[]{new BasicMetaProperty<>(LightTableColumn.AUTO_INC, false, com.intellij.database.model.basic.BasicTableColumn::isAutoInc,
            com.intellij.database.model.basic.BasicModTableColumn::setAutoInc, 2),new BasicMetaProperty<>(LightTableColumn.COMMENT, null, com.intellij.database.model.basic.BasicNamedElement::getComment,
            com.intellij.database.model.basic.BasicModNamedElement::setComment, 0),new BasicMetaProperty<>(LightTableColumn.COMPUTED, false, com.intellij.database.model.basic.BasicTableOrViewColumn::isComputed,
            com.intellij.database.model.basic.BasicModTableOrViewColumn::setComputed, 1),new BasicMetaProperty<>(LightTableColumn.DEFAULT_EXPRESSION, null, com.intellij.database.model.basic.BasicTypedElement::getDefaultExpression,
            com.intellij.database.model.basic.BasicModTypedElement::setDefaultExpression, 0),new BasicMetaProperty<>(LightTableColumn.NAME, ModelConsts.NO_NAME, com.intellij.database.model.basic.BasicNamedElement::getName,
            com.intellij.database.model.basic.BasicModNamedElement::setName, 0),new BasicMetaProperty<>(LightTableColumn.NAME_QUOTED, false, com.intellij.database.model.basic.BasicNamedElement::isNameQuoted,
            com.intellij.database.model.basic.BasicModNamedElement::setNameQuoted, 0),new BasicMetaProperty<>(LightTableColumn.NAME_SCRIPTED, false, com.intellij.database.model.basic.BasicNamedElement::isNameScripted,
            com.intellij.database.model.basic.BasicModNamedElement::setNameScripted, 0),new BasicMetaProperty<>(LightTableColumn.NAME_SURROGATE, false, com.intellij.database.model.basic.BasicNamedElement::isNameSurrogate,
            com.intellij.database.model.basic.BasicModNamedElement::setNameSurrogate, 0),new BasicMetaProperty<>(LightTableColumn.NOT_NULL, false, com.intellij.database.model.basic.BasicTypedElement::isNotNull,
            com.intellij.database.model.basic.BasicModTypedElement::setNotNull, 0),new BasicMetaProperty<>(LightTableColumn.OUTDATED, false, com.intellij.database.model.basic.BasicElement::isOutdated,
            com.intellij.database.model.basic.BasicModElement::setOutdated, 1),new BasicMetaProperty<>(LightTableColumn.POSITION, ((short)0), com.intellij.database.model.basic.BasicArrangedElement::getPosition,
            com.intellij.database.model.basic.BasicModArrangedElement::setPosition, 1),new BasicMetaProperty<>(LightTableColumn.SEQUENCE_IDENTITY, null, com.intellij.database.model.basic.BasicTableColumn::getSequenceIdentity,
            com.intellij.database.model.basic.BasicModTableColumn::setSequenceIdentity, 0),new BasicMetaProperty<>(LightTableColumn.STORED_TYPE, ModelConsts.NO_DAS_TYPE, com.intellij.database.model.basic.BasicTypedElement::getStoredType,
            com.intellij.database.model.basic.BasicModTypedElement::setStoredType, 0)};
            /**
             * Columns have no reference properties.
             */
            static final BasicMetaProperty<GenericTableColumn, ?>[] _REFERENCES=null;
            static BasicMetaObject<GenericTableColumn> META =
              new BasicMetaObject<>(ObjectKind.COLUMN, GenericTableColumn.class, LightTableColumn::new, LightTableColumn::importProperties, LightTableColumn._PROPERTIES, LightTableColumn._REFERENCES, null);

            @java.lang.Override
            public @org.jetbrains.annotations.NotNull BasicMetaObject<GenericTableColumn> getMetaObject() {
              return META;
            }
          }

          static final class LightForeignKey extends LightBaseRegularElement implements GenericForeignKey {
            private int myHashCode;
            LightForeignKey(@NotNull BasicMetaObject<GenericForeignKey> meta) {
              super();
              // Only checked when assertions are enabled. Otherwise a wrong meta is accepted
              // silently.
              assert META == meta : "Invalid meta passed";
            }
            @Override
            public @Nullable Table getParent() {
              return null;
            }
            @Override
            public @Nullable BasicMajorObject getMajorObject() {
              return null;
            }
            @Override
            public @Nullable ModNamingFamily<GenericForeignKey> getParentFamily() {
              return null;
            }
            @Override
            public GenericSchema getSchema() {
              return null;
            }
            @Override
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }
            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }
            @Override
            public @Nullable String getRealName() {
              return GenericGeneratedModelUtil.getRealName(this);
            }
            @Override
            public @Nullable String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }
            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(this);
            }
            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }
            @Override
            public @NotNull String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }
            @Override
            public boolean isDisabled() {
              return GenericGeneratedModelUtil.isDisabled(this);
            }
            @Override
            public void setDisabled(boolean disabled) {
              GenericGeneratedModelUtil.setDisabled(this, disabled);
            }
            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }
  
            // all boolean and cascade-rule properties are packed into this field
            private short _compact0 = ((short)(prepareCompact(compactBoolean(false), 11, 2048) | prepareCompact(compactBoolean(false), 10, 1024) | prepareCompact(compactBoolean(false), 9, 512) | prepareCompact(compactBoolean(false), 8, 256) | prepareCompact(compactBoolean(false), 7, 128) | prepareCompact(compactBoolean(false), 6, 64) | prepareCompact(compactEnum(CascadeRule.no_action), 3, 56) | prepareCompact(compactEnum(CascadeRule.no_action), 0, 7)));
            private @NotNull List<String> myColNames = GenericGeneratedModelUtil.immutable(Collections.emptyList());
            @Override
            public @NotNull List<String> getColNames() {
              return myColNames;
            }
            @Override
            public void setColNames(@Nullable List<String> colNames) {
              checkFrozen();
              // Every assignment goes through immutable, so getColNames returns the converted
              // list, not the caller's list.
              myColNames = GenericGeneratedModelUtil.immutable(colNames);
            }
            @Override
            public void setColNames(String... colNames) {
              // Arrays.asList wraps the varargs array. Passing a null array throws
              // NullPointerException here rather than reaching the List overload.
              setColNames(Arrays.asList(colNames));
            }
            private @Nullable String myComment = null;
            @Override
            public @Nullable String getComment() {
              return myComment;
            }
            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              // A null comment stays null. It is exported only when non-null.
              myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
            }
            @Override
            public boolean isDeferrable() {
              // Bit layout of _compact0, low to high: onUpdate in bits 0-2 (mask 7), onDelete in
              // bits 3-5 (mask 56 = 7 << 3), then one bit each for initiallyDeferred (6, 64),
              // deferrable (7, 128), outdated (8, 256), nameQuoted (9, 512), nameScripted (10,
              // 1024) and nameSurrogate (11, 2048). Each mask must equal the field width shifted
              // by its offset, and the ranges must not overlap, or one setter will overwrite
              // another property. The twelve bits used fit in a short.
              return extractBoolean(extractCompact(_compact0, 7, 128));
            }
            @Override
            public void setDeferrable(boolean deferrable) {
              checkFrozen();
              // The cast back to short is safe only because every mask stays below bit 15.
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(deferrable), 7, 128));
            }
            @Override
            public boolean isInitiallyDeferred() {
              return extractBoolean(extractCompact(_compact0, 6, 64));
            }
            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(initiallyDeferred), 6, 64));
            }
            private @NotNull String myName = GenericGeneratedModelUtil.deduplicate(NO_NAME);
            @Override
            public @NotNull String getName() {
              return myName;
            }
            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // The name passes through deduplicate, as the initial NO_NAME does.
              myName = GenericGeneratedModelUtil.deduplicate(name);
            }
            @Override
            public boolean isNameQuoted() {
              return extractBoolean(extractCompact(_compact0, 9, 512));
            }
            @Override
            public void setNameQuoted(boolean quoted) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(quoted), 9, 512));
            }
            @Override
            public boolean isNameScripted() {
              return extractBoolean(extractCompact(_compact0, 10, 1024));
            }
            @Override
            public void setNameScripted(boolean scripted) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(scripted), 10, 1024));
            }
            @Override
            public boolean isNameSurrogate() {
              return extractBoolean(extractCompact(_compact0, 11, 2048));
            }
            @Override
            public void setNameSurrogate(boolean surrogate) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(surrogate), 11, 2048));
            }
            @Override
            public @NotNull CascadeRule getOnDelete() {
              // Bits 3-5 give this rule three bits, so only eight distinct compact values can be
              // stored. Reading and writing must both use shift 3 with mask 56.
              return extractEnum(extractCompact(_compact0, 3, 56), T_CASCADE_RULE);
            }
            @Override
            public void setOnDelete(@NotNull CascadeRule onDelete) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactEnum(onDelete), 3, 56));
            }
            @Override
            public @NotNull CascadeRule getOnUpdate() {
              // Same three-bit layout as onDelete, but at offset 0 with mask 7.
              return extractEnum(extractCompact(_compact0, 0, 7), T_CASCADE_RULE);
            }
            @Override
            public void setOnUpdate(@NotNull CascadeRule onUpdate) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactEnum(onUpdate), 0, 7));
            }
            @Override
            public boolean isOutdated() {
              return extractBoolean(extractCompact(_compact0, 8, 256));
            }
            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = ((short)applyCompact(_compact0, compactBoolean(outdated), 8, 256));
            }
            private @NotNull List<String> myRefColNames = GenericGeneratedModelUtil.immutable(Collections.emptyList());
            @Override
            public @NotNull List<String> getRefColNames() {
              return myRefColNames;
            }
            @Override
            public void setRefColNames(@Nullable List<String> refColNames) {
              checkFrozen();
              // Same conversion as setColNames. The getter returns the converted list.
              myRefColNames = GenericGeneratedModelUtil.immutable(refColNames);
            }
            @Override
            public void setRefColNames(String... refColNames) {
              // Same wrapping as setColNames(String...). A null array throws before the List
              // overload runs.
              setRefColNames(Arrays.asList(refColNames));
            }
            @Override
            public @Nullable BasicModKey getRefKey() {
              return null;
            }
            @Override
            public @Nullable BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
              // Pairs REF_KEY_REF with the current stored reference. The result reflects
              // getRefKeyRef at call time.
              return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
            }
            @Override
            public @Nullable BasicReference getRefKeyRef() {
              return GenericGeneratedModelUtil.getRefKeyRef(this);
            }
            @Override
            public void setRefKeyRef(@Nullable BasicReference ref) {
              GenericGeneratedModelUtil.setRefKeyRef(this, ref);
            }
            @Override
            public @Nullable GenericTable getRefTable() {
              return null;
            }
            @Override
            public @Nullable BasicReferenceInfo<? extends GenericTable> getRefTableRefInfo() {
              // Built from the stored reference under REF_TABLE_REF, read at call time.
              return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
            }
            private BasicReference myRefTable = null;
            @Override
            public @Nullable BasicReference getRefTableRef() {
              return myRefTable;
            }
            @Override
            public void setRefTableRef(@Nullable BasicReference ref) {
              myRefTable = ref;
            }
            @Override
            public boolean hasChildren() {
              // Consistent with the null child-kind array in META: a foreign key has no nested
              // elements.
              return false;
            }
            @Override
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }
            @Override
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Elements of any other kind compare as equal in display order, with result 0.
              if (!(other instanceof GenericForeignKey)) return 0;
              return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericForeignKey) other);
            }
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              List<String> colNamesValue = getColNames();
              if (!colNamesValue.isEmpty()) {
                consumer.accept("ColNames", exportListOfString(colNamesValue));
              }
              String commentValue = getComment();
              if (commentValue != null) {
                consumer.accept("Comment", export(commentValue));
              }
              boolean deferrableValue = isDeferrable();
              if (deferrableValue) {
                consumer.accept("Deferrable", export(deferrableValue));
              }
              boolean initiallyDeferredValue = isInitiallyDeferred();
              if (initiallyDeferredValue) {
                consumer.accept("InitiallyDeferred", export(initiallyDeferredValue));
              }
              String nameValue = getName();
              // NO_NAME is the initial name, so it counts as a default and is not written.
              if (nameValue != null && !eq(nameValue, NO_NAME)) {
                consumer.accept("Name", export(nameValue));
              }
              boolean nameQuotedValue = isNameQuoted();
              if (nameQuotedValue) {
                consumer.accept("NameQuoted", export(nameQuotedValue));
              }
              boolean nameScriptedValue = isNameScripted();
              if (nameScriptedValue) {
                consumer.accept("NameScripted", export(nameScriptedValue));
              }
              boolean nameSurrogateValue = isNameSurrogate();
              if (nameSurrogateValue) {
                consumer.accept("NameSurrogate", export(nameSurrogateValue));
              }
              CascadeRule onDeleteValue = getOnDelete();
              // no_action is the packed default for both cascade rules, so it is left out.
              // importProperties restores it when the key is missing.
              if (onDeleteValue != null && !eq(onDeleteValue, no_action)) {
                consumer.accept("OnDelete", export(onDeleteValue));
              }
              CascadeRule onUpdateValue = getOnUpdate();
              if (onUpdateValue != null && !eq(onUpdateValue, no_action)) {
                consumer.accept("OnUpdate", export(onUpdateValue));
              }
              boolean outdatedValue = isOutdated();
              if (outdatedValue) {
                consumer.accept("Outdated", export(outdatedValue));
              }
              List<String> refColNamesValue = getRefColNames();
              if (!refColNamesValue.isEmpty()) {
                consumer.accept("RefColNames", exportListOfString(refColNamesValue));
              }
              BasicReference refTableRefRefValue = getRefTableRef();
              // The reference is passed on even when it is null, and BasicRefImporter decides what
              // to emit for it.
              BasicRefImporter.exportReference(refTableRefRefValue, REF_TABLE_REF, consumer);
            }
            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }
            /**
             * Static so the META descriptor can pass it as a method reference for any
             * GenericForeignKey. All raw values are read first, then applied through the setters.
             * Each setter except setRefTableRef calls checkFrozen before it changes anything.
             */
            static void importProperties(@NotNull GenericForeignKey _obj, @NotNull NameValueGetter<String> _properties) {
              String colNamesValue = _properties.get("ColNames");
              String commentValue = _properties.get("Comment");
              String deferrableValue = _properties.get("Deferrable");
              String initiallyDeferredValue = _properties.get("InitiallyDeferred");
              String nameValue = _properties.get("Name");
              String nameQuotedValue = _properties.get("NameQuoted");
              String nameScriptedValue = _properties.get("NameScripted");
              String nameSurrogateValue = _properties.get("NameSurrogate");
              String onDeleteValue = _properties.get("OnDelete");
              String onUpdateValue = _properties.get("OnUpdate");
              String outdatedValue = _properties.get("Outdated");
              String refColNamesValue = _properties.get("RefColNames");
              // Each default here must match the value that exportProperties leaves out: empty
              // list, null, false, NO_NAME and no_action. Otherwise a round trip through export
              // and import would change the object.
              _obj.setColNames(colNamesValue != null ? importListOfString(colNamesValue) : Collections.emptyList());
              _obj.setComment(commentValue != null ? importString(commentValue) : null);
              _obj.setDeferrable(deferrableValue != null ? importBoolean(deferrableValue) : false);
              _obj.setInitiallyDeferred(initiallyDeferredValue != null ? importBoolean(initiallyDeferredValue) : false);
              // A missing "Name" gives NO_NAME. This mirrors exportProperties, which never writes
              // NO_NAME.
              _obj.setName(nameValue != null ? importString(nameValue) : NO_NAME);
              _obj.setNameQuoted(nameQuotedValue != null ? importBoolean(nameQuotedValue) : false);
              _obj.setNameScripted(nameScriptedValue != null ? importBoolean(nameScriptedValue) : false);
              _obj.setNameSurrogate(nameSurrogateValue != null ? importBoolean(nameSurrogateValue) : false);
              _obj.setOnDelete(onDeleteValue != null ? importCascadeRule(onDeleteValue) : no_action);
              _obj.setOnUpdate(onUpdateValue != null ? importCascadeRule(onUpdateValue) : no_action);
              _obj.setOutdated(outdatedValue != null ? importBoolean(outdatedValue) : false);
              _obj.setRefColNames(refColNamesValue != null ? importListOfString(refColNamesValue) : Collections.emptyList());
              // The table reference is resolved through the shared ref importer using this
              // object's meta and REF_TABLE_REF. It reads its own keys from _properties rather
              // than from the values read above.
              _obj.setRefTableRef(refImporter().importReference(_obj.getMetaObject(), REF_TABLE_REF, _properties));
            }
            /**
             * Each default here has to match the value that export skips and that a fresh element
             * starts with. The list setters are called through a cast because the getter and
             * setter meet only through a generic property.
             */
            static final BasicMetaProperty<GenericForeignKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(LightForeignKey.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (target, value) -> ((BasicModColumniation)target).setColNames((List)value), 0),
              new BasicMetaProperty<>(LightForeignKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightForeignKey.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 0),
              new BasicMetaProperty<>(LightForeignKey.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
              new BasicMetaProperty<>(LightForeignKey.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightForeignKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightForeignKey.ON_DELETE, CascadeRule.no_action, BasicForeignKey::getOnDelete, BasicModForeignKey::setOnDelete, 0),
              new BasicMetaProperty<>(LightForeignKey.ON_UPDATE, CascadeRule.no_action, BasicForeignKey::getOnUpdate, BasicModForeignKey::setOnUpdate, 0),
              new BasicMetaProperty<>(LightForeignKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightForeignKey.REF_COL_NAMES, Collections.emptyList(), BasicForeignKey::getRefColNames, (target, value) -> ((BasicModForeignKey)target).setRefColNames((List)value), 0)
            };
            /**
             * Links to other elements are kept apart from the plain value properties above, each
             * with its own getter and setter pair.
             */
            static final BasicMetaProperty<GenericForeignKey, ?>[] _REFERENCES = new BasicMetaProperty[]{
              new BasicMetaReference<>(LightForeignKey.REF_KEY_REF, BasicForeignKey::getRefKeyRef, BasicModForeignKey::setRefKeyRef, 3),
              new BasicMetaReference<>(LightForeignKey.REF_TABLE_REF, BasicForeignKey::getRefTableRef, BasicModForeignKey::setRefTableRef, 0)
            };
            /**
             * The null child array means no kinds of objects can be nested under a foreign key.
             */
            static BasicMetaObject<GenericForeignKey>
              META = new BasicMetaObject<>(ObjectKind.FOREIGN_KEY, GenericForeignKey.class, GenericImplModel.LightRoot.LightDatabase.LightSchema.LightTable.LightForeignKey::new, LightForeignKey::importProperties, LightForeignKey._PROPERTIES, LightForeignKey._REFERENCES, null);

            /**
             * Every foreign key returns the same shared META instance.
             */
            @Override
            @SuppressWarnings("unchecked")
            public @NotNull BasicMetaObject<GenericForeignKey> getMetaObject() {
              return META;
            }
          }

          static final class LightIndex extends LightBaseRegularElement implements GenericIndex {
            private int myHashCode;

            LightIndex(@NotNull BasicMetaObject<GenericIndex> meta) {
              super();
              // This check runs only when assertions are enabled. The constructor is meant to be
              // reached only through this class's own META factory.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @Nullable Table getParent() {
              return null;
            }

            @Override
            public @Nullable BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            public @Nullable ModNamingFamily<GenericIndex> getParentFamily() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            /**
             * The hash code is computed elsewhere and only cached here. The getter returns 0 until
             * this has been called.
             */
            @Override
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }

            @Override
            public @Nullable String getRealName() {
              return GenericGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Any element that is not an index sorts as equal to this one. Only index-to-index
              // comparisons reach the shared ordering logic.
              if (!(other instanceof GenericIndex)) {
                return 0;
              }
              return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericIndex) other);
            }

            @Override
            public @NotNull String identity(final boolean includingSurrogate, final boolean forPath, boolean normalize) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            public @NotNull String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isClustering() {
              return GenericGeneratedModelUtil.isClustering(this);
            }

            @Override
            public void setClustering(boolean clustering) {
              GenericGeneratedModelUtil.setClustering(this, clustering);
            }

            @Override
            public @Nullable String getCondition() {
              return GenericGeneratedModelUtil.getCondition(this);
            }

            @Override
            public void setCondition(@Nullable String condition) {
              GenericGeneratedModelUtil.setCondition(this, condition);
            }

            @Override
            public boolean isFunctionBased() {
              return GenericGeneratedModelUtil.isFunctionBased(this);
            }

            @Override
            public void setFunctionBased(boolean functionBased) {
              GenericGeneratedModelUtil.setFunctionBased(this, functionBased);
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            // Packed flags: bit 0 unique, bit 1 outdated, bit 2 name quoted, bit 3 name scripted, bit 4 name surrogate
            private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            @NotNull
            private List<String> myColNames = GenericGeneratedModelUtil.immutable(Collections.emptyList());

            @NotNull
            @Override
            public List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // The frozen check runs before the field is replaced, so a rejected call leaves the
              // old value in place. Every setter below follows the same order.
              checkFrozen();
              // The parameter may be null, and the stored value is always whatever immutable()
              // returns for it. The getter is declared non-null on that basis.
              myColNames = GenericGeneratedModelUtil.immutable(colNames);
            }

            @Override
            public void setColNames(String... colNames) {
              // The varargs form goes through the list setter, so the frozen check and the
              // immutable wrapping are done in one place.
              setColNames(Arrays.asList(colNames));
            }

            @Nullable
            private String myComment = null;

            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              // Null stays a valid comment, and only non-null text goes through deduplication.
              myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
            }

            @NotNull
            private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @NotNull
            @Override
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // A stored name is always deduplicated, including the NO_NAME default set by the
              // field initializer.
              myName = GenericGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              // Each flag is read and written with the same offset and mask pair, where the mask
              // is 1 shifted by the offset. Here that is bit 2 with mask 4. Starting from 0,
              // setting nameQuoted gives 4, and then setting unique (0, 1) gives 5. Changing a
              // pair on only one side would make reads and writes disagree.
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
            }

            @NotNull
            private Set<String> myReverseColNames = GenericGeneratedModelUtil.immutable(Collections.emptySet());

            @NotNull
            @Override
            public Set<String> getReverseColNames() {
              return myReverseColNames;
            }

            @Override
            public void setReverseColNames(@Nullable Set<String> reverseColNames) {
              checkFrozen();
              myReverseColNames = GenericGeneratedModelUtil.immutable(reverseColNames);
            }

            @Override
            public boolean isUnique() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setUnique(boolean unique) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(unique), 0, 1);
            }

            @Override
            public boolean hasChildren() {
              return false;
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              // Properties are written in alphabetical key order, and only when they differ from
              // their defaults. An import from this output must therefore treat every missing key
              // as its default.
              List<String> colNames = getColNames();
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              String name = getName();
              // A name equal to NO_NAME is the field's default, so it is left out of the export,
              // just like empty lists, a null comment and false flags. This keeps the output
              // limited to values that differ from what a fresh element already holds.
              if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
              boolean nameScripted = isNameScripted();
              if (nameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) {
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              Set<String> reverseColNames = getReverseColNames();
              if (!reverseColNames.isEmpty()) {
                consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
              }
              boolean unique = isUnique();
              if (unique) {
                consumer.accept("Unique", PropertyConverter.export(unique));
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              // This delegates to the static importer, the same one registered in META, so both
              // import paths share one implementation.
              importProperties(this, _properties);
            }

            /**
             * Every key that is missing gets the same default that _PROPERTIES declares for that
             * property. An empty list, null, NO_NAME and false match the defaults that export
             * leaves out, so a round trip restores values that were never written. Clustering,
             * Condition and FunctionBased are not read from here.
             */
            static void importProperties(@NotNull GenericIndex _obj, @NotNull NameValueGetter<String> _properties) {
              String colNames = _properties.get("ColNames");
              String comment = _properties.get("Comment");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String outdated = _properties.get("Outdated");
              String reverseColNames = _properties.get("ReverseColNames");
              String unique = _properties.get("Unique");

              // Each value is parsed only when it is present, so no converter ever receives null.
              _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
              _obj.setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
            }

            /**
             * Generated collection of properties
             */
            static final BasicMetaProperty<GenericIndex, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(LightIndex.CLUSTERING, false, BasicIndex::isClustering, BasicModIndex::setClustering, 2),
              new BasicMetaProperty<>(LightIndex.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames,
                (element, value) -> ((BasicModColumniation) element).setColNames((List) value), 0),
              new BasicMetaProperty<>(LightIndex.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightIndex.CONDITION, null, BasicIndex::getCondition, BasicModIndex::setCondition, 2),
              new BasicMetaProperty<>(LightIndex.FUNCTION_BASED, false, BasicIndex::isFunctionBased, BasicModIndex::setFunctionBased, 2),
              new BasicMetaProperty<>(LightIndex.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightIndex.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightIndex.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightIndex.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightIndex.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightIndex.REVERSE_COL_NAMES, Collections.emptySet(), BasicIndex::getReverseColNames, BasicModIndex::setReverseColNames, 0),
              new BasicMetaProperty<>(LightIndex.UNIQUE, false, BasicIndex::isUnique, BasicModIndex::setUnique, 0)};

            /**
             * Generated references collection
             */
            static final BasicMetaProperty<GenericIndex, ?>[] _REFERENCES = null;
            /**
             * Indexes have no child kinds, which is why the child array is null and hasChildren
             * always returns false.
             */
            static BasicMetaObject<GenericIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, GenericIndex.class,
              LightIndex::new, LightIndex::importProperties, LightIndex._PROPERTIES, LightIndex._REFERENCES, null);

            @Override
            @NotNull
            public BasicMetaObject<GenericIndex> getMetaObject() {
              // Every index shares the one static META, so identity comparisons against META hold.
              return META;
            }
          }

          /**
           * A key element whose boolean flags are packed into a single byte, _compact0, instead of
           * separate fields.
           */
          static final class LightKey extends BaseModel.LightBaseRegularElement implements GenericKey {

            private int myHashCode;

            /**
             * Generated constructor
             */
            LightKey(@NotNull BasicMetaObject<GenericKey> meta) {
              // The check runs only when assertions are enabled. Without them, a mismatched meta
              // is accepted without complaint.
              assert META == meta : "Invalid meta passed";
            }

            /**
             * A key built here reports no parent, major object, parent family or schema. Callers
             * must handle null from each of these.
             */
            @Override
            @Nullable
            public Table getParent() {
              return null;
            }

            @Override
            @Nullable
            public BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingFamily<GenericKey> getParentFamily() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            /**
             * The hash code is stored, not recomputed; getStoredHashCode returns whatever value
             * was last set here.
             */
            @Override
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }

            @Override
            @Nullable
            public String getRealName() {
              return GenericGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Elements that are not keys sort as equal to this key, rather than raising a
              // ClassCastException.
              if (!(other instanceof GenericKey)) {
                return 0;
              }
              // Only key-to-key comparisons are passed to the shared ordering.
              return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericKey) other);
            }

            @Override
            @NotNull
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return GenericGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              GenericGeneratedModelUtil.setDisabled(this, disabled);
            }

            /**
             * The interface name isAutoCreated maps onto the util's getAutoCreated.
             */
            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            // Packed boolean flags: bit 0 primary, 1 initially deferred, 2 deferrable, 3 outdated,
            // 4 name quoted, 5 name scripted, 6 name surrogate
            private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

            @NotNull private List<String> myColNames = GenericGeneratedModelUtil.immutable(Collections.emptyList());

            @Override
            @NotNull
            public List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // checkFrozen runs before the assignment in every setter here, so the freeze check
              // comes before any field changes. The setters that write _compact0 follow the same
              // order.
              checkFrozen();
              // The list is stored through immutable(...), so getColNames can return the field
              // directly.
              myColNames = GenericGeneratedModelUtil.immutable(colNames);
            }

            /**
             * Arrays.asList wraps the array without copying it. A null array passed directly
             * throws NullPointerException before setColNames(List) is reached.
             */
            @Override
            public void setColNames(String... colNames) {
              setColNames(Arrays.asList(colNames));
            }

            @Nullable private String myComment = null;

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              // A null comment stays null; any other value is stored through deduplicateNullable.
              myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
            }

            @Override
            public boolean isDeferrable() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              checkFrozen();
              // The shift and mask pairs are always (n, 1 << n): deferrable uses (2, 4), and
              // isDeferrable must read with the same pair. Reusing another flag's pair would make
              // two properties share one bit.
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable), 2, 4);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred), 1, 2);
            }

            @NotNull private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            @NotNull
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // The name is stored through deduplicate, as the initial NO_NAME value is. export
              // compares against NO_NAME to decide whether to emit the name at all.
              myName = GenericGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
            }

            @Override
            public boolean isPrimary() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setPrimary(boolean primary) {
              checkFrozen();
              // The cast to byte holds because the widest mask in use is 64. A flag at bit 7 (mask
              // 128) would make the byte negative, and any flag beyond bit 7 would be cut off by
              // the cast. For example, primary plus outdated packs to 1 | 8 = 9.
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(primary), 0, 1);
            }

            @Override
            @Nullable
            public BasicModIndex getUnderlyingIndex() {
              // No resolved index object is kept on this element; only the reference from
              // getUnderlyingIndexRef is available.
              return null;
            }

            @Override
            @Nullable
            public BasicReferenceInfo<? extends BasicModIndex> getUnderlyingIndexRefInfo() {
              // The reference info is built from getUnderlyingIndexRef() on every call, while
              // getUnderlyingIndex() always returns null here.
              return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
            }

            @Override
            @Nullable
            public BasicReference getUnderlyingIndexRef() {
              return GenericGeneratedModelUtil.getUnderlyingIndexRef(this);
            }

            @Override
            public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
              GenericGeneratedModelUtil.setUnderlyingIndexRef(this, ref);
            }

            /**
             * Keys are leaves: their META declares no child kinds, so this always reports no
             * children.
             */
            @Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written. False flags, an empty
             * column list, a null comment and a name equal to ModelConsts.NO_NAME are all left
             * out, so a reader must supply those same defaults for any key that is absent.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              List<String> colNames = getColNames();
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean deferrable = isDeferrable();
              if (deferrable) {
                consumer.accept("Deferrable", PropertyConverter.export(deferrable));
              }
              boolean initiallyDeferred = isInitiallyDeferred();
              if (initiallyDeferred) {
                consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
              }
              String name = getName();
              // The NO_NAME comparison uses GenericGeneratedModelUtil.eq rather than ==. The
              // default name is stored through deduplicate, so this test is the one that decides
              // whether a default name is left out of the export.
              if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) {
                consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              }
              boolean nameScripted = isNameScripted();
              if (nameScripted) {
                consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              }
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) {
                consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              }
              boolean outdated = isOutdated();
              if (outdated) {
                consumer.accept("Outdated", PropertyConverter.export(outdated));
              }
              boolean primary = isPrimary();
              if (primary) {
                consumer.accept("Primary", PropertyConverter.export(primary));
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }
            /**
             * Fills a key from raw string properties looked up by name. An absent property falls
             * back to the same default that its _PROPERTIES entry declares: an empty list, null,
             * false or NO_NAME. This keeps an import with missing values equal to a freshly
             * created key.
             */
            static void importProperties(@NotNull GenericKey _obj, @NotNull NameValueGetter<String> _properties) {
              final String colNames = _properties.get("ColNames");
              final String comment = _properties.get("Comment");
              final String deferrable = _properties.get("Deferrable");
              final String initiallyDeferred = _properties.get("InitiallyDeferred");
              final String name = _properties.get("Name");
              final String nameQuoted = _properties.get("NameQuoted");
              final String nameScripted = _properties.get("NameScripted");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String outdated = _properties.get("Outdated");
              final String primary = _properties.get("Primary");
              // Uses an empty list rather than null, because setColNames takes a non-null list.
              _obj.setColNames(colNames == null ? Collections.emptyList() : PropertyConverter.importListOfString(colNames));
              _obj.setComment(comment == null ? null : PropertyConverter.importString(comment));
              _obj.setDeferrable(deferrable == null ? false : PropertyConverter.importBoolean(deferrable));
              _obj.setInitiallyDeferred(initiallyDeferred == null ? false : PropertyConverter.importBoolean(initiallyDeferred));
              // Uses NO_NAME rather than null, because the name is @NotNull.
              _obj.setName(name == null ? ModelConsts.NO_NAME : PropertyConverter.importString(name));
              _obj.setNameQuoted(nameQuoted == null ? false : PropertyConverter.importBoolean(nameQuoted));
              _obj.setNameScripted(nameScripted == null ? false : PropertyConverter.importBoolean(nameScripted));
              _obj.setNameSurrogate(nameSurrogate == null ? false : PropertyConverter.importBoolean(nameSurrogate));
              _obj.setOutdated(outdated == null ? false : PropertyConverter.importBoolean(outdated));
              _obj.setPrimary(primary == null ? false : PropertyConverter.importBoolean(primary));
            }

            /**
             * The entries follow the alphabetical order of their property names. Each entry
             * carries the default used on import, a getter and a setter. The column-names setter
             * casts both arguments, because the value arrives untyped and the setter is declared
             * on BasicModColumniation.
             */
            static final BasicMetaProperty<GenericKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(
                LightKey.COL_NAMES,
                Collections.emptyList(),
                BasicColumniation::getColNames,
                (target, value) -> ((BasicModColumniation) target).setColNames((List<String>) value),
                0
              ), new BasicMetaProperty<>(
                LightKey.COMMENT,
                null,
                BasicNamedElement::getComment,
                BasicModNamedElement::setComment,
                0
              ), new BasicMetaProperty<>(
                LightKey.DEFERRABLE,
                false,
                BasicConstraint::isDeferrable,
                BasicModConstraint::setDeferrable,
                0
              ), new BasicMetaProperty<>(
                LightKey.DISABLED,
                false,
                BasicToggleable::isDisabled,
                BasicModToggleable::setDisabled,
                2
              ), new BasicMetaProperty<>(
                LightKey.INITIALLY_DEFERRED,
                false,
                BasicConstraint::isInitiallyDeferred,
                BasicModConstraint::setInitiallyDeferred,
                0
              ), new BasicMetaProperty<>(
                LightKey.NAME,
                ModelConsts.NO_NAME,
                BasicNamedElement::getName,
                BasicModNamedElement::setName,
                0
              ), new BasicMetaProperty<>(
                LightKey.NAME_QUOTED,
                false,
                BasicNamedElement::isNameQuoted,
                BasicModNamedElement::setNameQuoted,
                0
              ), new BasicMetaProperty<>(
                LightKey.NAME_SCRIPTED,
                false,
                BasicNamedElement::isNameScripted,
                BasicModNamedElement::setNameScripted,
                0
              ), new BasicMetaProperty<>(
                LightKey.NAME_SURROGATE,
                false,
                BasicNamedElement::isNameSurrogate,
                BasicModNamedElement::setNameSurrogate,
                0
              ), new BasicMetaProperty<>(
                LightKey.OUTDATED,
                false,
                BasicElement::isOutdated,
                BasicModElement::setOutdated,
                1
              ), new BasicMetaProperty<>(
                LightKey.PRIMARY,
                false,
                BasicKey::isPrimary,
                BasicModKey::setPrimary,
                0
              )};

            /**
             * Single reference, to the underlying index.
             */
            static final BasicMetaProperty<GenericKey, ?>[] _REFERENCES = new BasicMetaProperty[]{
              new BasicMetaReference<>(
                LightKey.UNDERLYING_INDEX_REF,
                BasicKey::getUnderlyingIndexRef,
                BasicModKey::setUnderlyingIndexRef,
                3
              )};
            /**
             * Generated object meta model
             */
            static BasicMetaObject<GenericKey> META = new BasicMetaObject<>(ObjectKind.KEY,
              GenericKey.class, LightKey::new, LightKey::importProperties, LightKey._PROPERTIES,
              LightKey._REFERENCES, null);

            /**
             * Every key shares the one static META, so comparing metas by identity works.
             */
            @Override
            @NotNull
            public BasicMetaObject<GenericKey> getMetaObject() {
              return META;
            }
          }

          /**
           * Trigger element, with all its fields kept on the instance. It returns null for parent,
           * major object, parent family and schema, and it reports no children.
           */
          static final class LightTrigger extends LightBaseRegularElement implements GenericTrigger {
            private int myHashCode;

            LightTrigger(@NotNull BasicMetaObject<GenericTrigger> meta) {
              // The assert only checks, and only when assertions are enabled, that the shared META
              // created this instance. A different meta is otherwise accepted silently.
              assert META == meta : "Invalid meta passed";
            }

            /**
             * There is never a parent table here, so callers walking up the tree must handle null.
             */
            @Nullable
            @Override
            public Table getParent() {
              return null;
            }

            @Nullable
            @Override
            public BasicMajorObject getMajorObject() {
              return null;
            }

            @Nullable
            @Override
            public ModNamingFamily<GenericTrigger> getParentFamily() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            /**
             * Holds a hash computed elsewhere. It stays 0 until setStoredHashCode is called.
             */
            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }

            @Override
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            @Nullable
            @Override
            public String getRealName() {
              return GenericGeneratedModelUtil.getRealName(this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }

            @NotNull
            @Override
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(this);
            }

            @NotNull
            @Override
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            @Override
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Compares only with other triggers. Any other element kind orders as equal,
              // returning 0.
              return other instanceof GenericTrigger ? GenericGeneratedModelUtil.getDisplayOrder(this, (GenericTrigger)other) : 0;
            }

            @NotNull
            @Override
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @NotNull
            @Override
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return GenericGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              GenericGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Nullable
            @Override
            public CompositeText getSourceText() {
              return GenericGeneratedModelUtil.getSourceText(this);
            }

            @Override
            public void setSourceText(@Nullable CompositeText sourceText) {
              GenericGeneratedModelUtil.setSourceText(this, sourceText);
            }

            @Override
            public boolean isObfuscated() {
              return GenericGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean obfuscated) {
              GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
            }

            @Override
            public boolean isInvalid() {
              return GenericGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean invalid) {
              GenericGeneratedModelUtil.setInvalid(this, invalid);
            }

            @NotNull
            @Override
            public List<SourceError> getErrors() {
              return GenericGeneratedModelUtil.getErrors(this);
            }

            @Override
            public void setErrors(@NotNull List<SourceError> errors) {
              GenericGeneratedModelUtil.setErrors(this, errors);
            }

            @Override
            public void setErrors(SourceError ... errors) {
              // Wraps the array in a fixed-size list backed by it, then goes through the list
              // setter.
              setErrors(Arrays.asList(errors));
            }

            @Override
            public boolean isWithDebugInfo() {
              return GenericGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean withDebugInfo) {
              GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public boolean hasChildren() {
              return false;
            }

            @NotNull
            @Override
            public List<String> getColNames() {
              return GenericGeneratedModelUtil.getColNames(this);
            }

            @Override
            public void setColNames(@NotNull List<String> colNames) {
              GenericGeneratedModelUtil.setColNames(this, colNames);
            }

            @Override
            public void setColNames(String ... colNames) {
              // Same delegation as setErrors(SourceError...). The varargs array becomes a
              // fixed-size backed list.
              setColNames(Arrays.asList(colNames));
            }

            @Nullable
            @Override
            public String getCondition() {
              return GenericGeneratedModelUtil.getCondition(this);
            }

            @Override
            public void setCondition(@Nullable String condition) {
              GenericGeneratedModelUtil.setCondition(this, condition);
            }

            @Nullable
            @Override
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              // Checks before assigning, so a frozen trigger keeps its old comment when the call
              // throws.
              checkFrozen();
              myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
            }

            @Nullable
            private String myComment = null;

            // name flags and outdated use single bits 3..6, the trigger turn uses bits 0..2
            private byte _compact0 = ((byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(TrigTurn.AFTER_ROW), 0, 7)));

            /**
             * Events default to an empty set, and every assignment goes through immutable.
             */
            @NotNull
            private Set<TrigEvent> myEvents = GenericGeneratedModelUtil.immutable(Collections.<TrigEvent>emptySet());

            @NotNull
            @Override
            public Set<TrigEvent> getEvents() {
              return myEvents;
            }

            @Override
            public void setEvents(@Nullable Set<TrigEvent> events) {
              // Checks the frozen state first, so a rejected call leaves the events unchanged.
              checkFrozen();
              myEvents = GenericGeneratedModelUtil.immutable(events);
            }

            @NotNull
            private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @NotNull
            @Override
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              // Checks the frozen state first. The stored name always passes through deduplicate,
              // starting from NO_NAME.
              checkFrozen();
              myName = GenericGeneratedModelUtil.deduplicate(name);
            }

            /**
             * Each flag in _compact0 is one bit, where the mask equals 1 << shift. For example,
             * shift 4 goes with mask 16. The masks 7, 8, 16, 32 and 64 do not overlap, so each
             * setter rewrites only its own bits. All of them fit below bit 7 of the byte.
             */
            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              // applyCompact merges the new bit under mask 16, and the result is narrowed back to
              // a byte. For example, with _compact0 at 0 and nameQuoted true, the field becomes
              // 16.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
            }

            @Override
            public boolean isNameScripted() {
              // Bit 5, mask 32.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
            }

            @Override
            public boolean isNameSurrogate() {
              // Bit 6, mask 64. This is the highest bit in use.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
            }

            @Override
            public boolean isOutdated() {
              // Bit 3, mask 8.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
            }

            /**
             * Stored as given. The setter does no range check, so any int, including a negative
             * one, is kept.
             */
            private int mySourceTextLength = 0;

            @Override
            public int getSourceTextLength() {
              return mySourceTextLength;
            }

            @Override
            public void setSourceTextLength(int sourceTextLength) {
              checkFrozen();
              mySourceTextLength = sourceTextLength;
            }

            @NotNull
            @Override
            public TrigTurn getTurn() {
              // The turn occupies the low three bits (mask 7), so its compact form is limited to
              // values 0..7. A new element starts as AFTER_ROW.
              return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_TRIG_TURN);
            }

            @Override
            public void setTurn(@NotNull TrigTurn turn) {
              checkFrozen();
              // Replaces only bits 0..2. The name flags and outdated in bits 3..6 keep their
              // values.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(turn), 0, 7);
            }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              {
                final String value = getComment();
                if (value != null) {
                  consumer.accept("Comment", PropertyConverter.export(value));
                }
              }
              {
                final Set<TrigEvent> value = getEvents();
                if (!value.isEmpty()) {
                  consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(value));
                }
              }
              {
                final String value = getName();
                // A name equal to NO_NAME is skipped because import uses NO_NAME when the "Name"
                // key is absent.
                if ((value != null) && !GenericGeneratedModelUtil.eq(value, ModelConsts.NO_NAME)) {
                  consumer.accept("Name", PropertyConverter.export(value));
                }
              }
              {
                // Flags are written only when true, because import treats a missing key as false.
                final boolean value = isNameQuoted();
                if (value) {
                  consumer.accept("NameQuoted", PropertyConverter.export(value));
                }
              }
              {
                final boolean value = isNameScripted();
                if (value) {
                  consumer.accept("NameScripted", PropertyConverter.export(value));
                }
              }
              {
                final boolean value = isNameSurrogate();
                if (value) {
                  consumer.accept("NameSurrogate", PropertyConverter.export(value));
                }
              }
              {
                final boolean value = isOutdated();
                if (value) {
                  consumer.accept("Outdated", PropertyConverter.export(value));
                }
              }
              {
                final int value = getSourceTextLength();
                if (value != 0) {
                  consumer.accept("SourceTextLength", PropertyConverter.export(value));
                }
              }
              {
                final TrigTurn value = getTurn();
                // A turn of AFTER_ROW is not written because import falls back to AFTER_ROW. Any
                // other turn, such as a before-row trigger, is written.
                if ((value != null) && !GenericGeneratedModelUtil.eq(value, TrigTurn.AFTER_ROW)) {
                  consumer.accept("Turn", PropertyConverter.export(value));
                }
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }

            /**
             * Every setter runs whether or not its key is present, so importing onto an existing
             * trigger resets each property missing from the input to its default. It does not keep
             * the current value. The key strings must match the ones exportProperties writes.
             * Values written under a renamed key come back as the default.
             */
            static void importProperties(@NotNull GenericTrigger _obj, @NotNull final NameValueGetter<String> _properties) {
              {
                final String comment = _properties.get("Comment");
                final String events = _properties.get("Events");
                final String name = _properties.get("Name");
                final String nameQuoted = _properties.get("NameQuoted");
                final String nameScripted = _properties.get("NameScripted");
                final String nameSurrogate = _properties.get("NameSurrogate");
                final String outdated = _properties.get("Outdated");
                final String sourceTextLength = _properties.get("SourceTextLength");
                final String turn = _properties.get("Turn");
                _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
                // Missing events become an empty set, never null, which matches the empty-set
                // default in _PROPERTIES and the isEmpty check on export.
                _obj.setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.<TrigEvent>emptySet());
                // A missing name becomes NO_NAME rather than null.
                _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                // A missing length reads as 0. Export skips 0, so a length of 0 and a missing key
                // give the same result.
                _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
                _obj.setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : TrigTurn.AFTER_ROW);
              }
            }

            /**
             * This trigger exports exactly the properties whose last argument here is 0 or 1. The
             * ones with 2 or 3 are not written by exportProperties or read by importProperties.
             * Entries are listed alphabetically by property.
             */
            static final BasicMetaProperty<GenericTrigger, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<GenericTrigger, List<String>>(LightTrigger.COL_NAMES, Collections.<String>emptyList(),
                                                                  BasicColumniation::getColNames,
                                                                  (target, value) -> ((BasicModColumniation)target).setColNames(value),
                                                                  2),
              new BasicMetaProperty<GenericTrigger, String>(LightTrigger.COMMENT, null, BasicNamedElement::getComment,
                                                            BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightTrigger.CONDITION, null, BasicTrigger::getCondition,
                                      BasicModTrigger::setCondition, 2),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.DISABLED, false, BasicToggleable::isDisabled,
                                                             BasicModToggleable::setDisabled, 2),
              new BasicMetaProperty<>(LightTrigger.ERRORS, Collections.emptyList(),
                                      BasicSourceAware::getErrors,
                                      (target, value) -> ((BasicModSourceAware)target).setErrors((List)value),
                                      3),
              new BasicMetaProperty<GenericTrigger, Set<TrigEvent>>(LightTrigger.EVENTS, Collections.<TrigEvent>emptySet(),
                                                                    BasicTrigger::getEvents, BasicModTrigger::setEvents, 0),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.INVALID, false, BasicSourceAware::isInvalid,
                                                             BasicModSourceAware::setInvalid, 3),
              new BasicMetaProperty<GenericTrigger, String>(LightTrigger.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName,
                                                            BasicModNamedElement::setName, 0),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                                                             BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                                             BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                                             BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.OBFUSCATED, false, BasicSourceAware::isObfuscated,
                                                             BasicModSourceAware::setObfuscated, 3),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.OUTDATED, false, BasicElement::isOutdated,
                                                             BasicModElement::setOutdated, 1),
              new BasicMetaProperty<GenericTrigger, CompositeText>(LightTrigger.SOURCE_TEXT, null, BasicSourceAware::getSourceText,
                                                            BasicModSourceAware::setSourceText, 2),
              new BasicMetaProperty<GenericTrigger, Integer>(LightTrigger.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength,
                                                             BasicModSourceAware::setSourceTextLength, 1),
              new BasicMetaProperty<GenericTrigger, TrigTurn>(LightTrigger.TURN, TrigTurn.AFTER_ROW, BasicTrigger::getTurn,
                                                              BasicModTrigger::setTurn, 0),
              new BasicMetaProperty<GenericTrigger, Boolean>(LightTrigger.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo,
                                                             BasicModSourceAware::setWithDebugInfo, 3),
            };

            static final BasicMetaProperty<GenericTrigger, ?>[] _REFERENCES = null;
            static BasicMetaObject<GenericTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, GenericTrigger.class,
                                                                                LightTrigger::new,
                                                                                LightTrigger::importProperties,
                                                                                LightTrigger._PROPERTIES,
                                                                                LightTrigger._REFERENCES,
                                                                                null);

            @NotNull
            @Override
            public BasicMetaObject<GenericTrigger> getMetaObject() {
              return META;
            }
          }

          /**
           * These are the child kinds a table may hold: checks, columns, foreign keys, indices,
           * keys and triggers.
           */
          static BasicMetaObject<GenericTable> META =
            new BasicMetaObject<>(ObjectKind.TABLE, GenericTable.class, LightTable::new, LightTable::importProperties,
                                  LightTable._PROPERTIES, LightTable._REFERENCES,
                                  new BasicMetaObject[]{LightCheck.META, LightTableColumn.META, LightForeignKey.META, LightIndex.META,
                                    LightKey.META, LightTrigger.META});

          @NotNull
          @Override
          public BasicMetaObject<GenericTable> getMetaObject() {
            return META;
          }
          private static void $$$reportNull$$$0(int i) {
            String className = "com/intellij/database/dialects/generic/model/GenericImplModel$LightRoot$LightDatabase$LightSchema$LightTable";
            switch (i) {
              case 11: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
              case 12: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
              case 13: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "consumer", className, "exportProperties"));
              case 14: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", className, "importProperties"));
              case 15: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "obj", className, "importProperties"));
              case 16: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", className, "importProperties"));
              default: throw new IllegalArgumentException(String.valueOf(i));
            }
          }
        }

        final static class LightView extends BaseModel.LightBaseRegularElement implements GenericView {

          private int myHashCode;

          LightView(@NotNull BasicMetaObject<GenericView> meta) {
            super();
            // The check runs only when assertions are enabled, and it ensures the view is built
            // with its own META and no other.
            assert META == meta : "Invalid meta passed";
          }

          /**
           * Keeps the hash code the base class computes, so it can be returned later without
           * computing it again.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Nullable
          @Override
          public Schema getParent() {
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<GenericView> getParentFamily() {
            return null;
          }

          /**
           * Views return the shared empty family for indices, keys, foreign keys, checks and
           * columns.
           */
          @NotNull
          @Override
          public ModFamily<BasicModIndex> getIndices() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModKey> getKeys() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModCheck> getChecks() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<GenericViewColumn> getColumns() {
            return BaseModel.NullFamily.INSTANCE;
          }

          @Override
          public GenericSchema getSchema() {
            return null;
          }

          @Nullable
          @Override
          public String getRealName() {
            return GenericGeneratedModelUtil.getRealName(this);
          }

          @Nullable
          @Override
          public String getNaturalName() {
            return GenericGeneratedModelUtil.getNaturalName(this);
          }

          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            // The local variable only fixes the static type returned by the helper. It does not
            // change the value.
            @SuppressWarnings("UnnecessaryLocalVariable") final JBIterable<? extends BasicElement> _dummy_ = GenericGeneratedModelUtil
              .getPredecessors(this);
            return _dummy_;
          }

          @NotNull
          @Override
          public boolean isElementSurrogate() {
            return GenericGeneratedModelUtil.isElementSurrogate(this);
          }
          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from their defaults: comment null, name NO_NAME, flags
           * false, length 0. The static importProperties maps each absent key back to that same
           * default, so export then import restores these seven values. The keys must stay spelled
           * the same in both methods.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) $$$reportNull$$$0(14);
            String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            String name = getName();
            // The placeholder name is left out like any other default value.
            if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) $$$reportNull$$$0(15);
            importProperties(this, _properties);
          }

          /**
           * Every one of the seven properties is set, present in the map or not. An absent key
           * resets the value to its default rather than keeping the current one. Each setter here
           * runs checkFrozen first. Properties outside these seven keys are neither read nor
           * changed.
           */
          static void importProperties(@NotNull GenericView _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) $$$reportNull$$$0(16);
            if (_properties == null) $$$reportNull$$$0(17);
            String comment = _properties.get("Comment");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            // The missing-name default is NO_NAME, not null, because getName is declared @NotNull.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          }

          /**
           * Entries are in alphabetical order of the property constants. Each default equals the
           * field's initial value and the value importProperties uses for a missing key, so keep
           * all three in step when one changes.
           */
          static final BasicMetaProperty<GenericView,?>[] _PROPERTIES = new BasicMetaProperty[] {
            new BasicMetaProperty<GenericView, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<GenericView, List<SourceError>>(ERRORS, Collections.<SourceError>emptyList(), BasicSourceAware::getErrors, (target, value) -> ((BasicModSourceAware)target).setErrors((List)value), 3),
            new BasicMetaProperty<GenericView, Boolean>(INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3),
            new BasicMetaProperty<GenericView, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<GenericView, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<GenericView, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<GenericView, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<GenericView, Boolean>(OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
            new BasicMetaProperty<GenericView, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<GenericView, CompositeText>(SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
            new BasicMetaProperty<GenericView, Integer>(SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
            new BasicMetaProperty<GenericView, Boolean>(SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 2),
            new BasicMetaProperty<GenericView, Boolean>(TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2),
            new BasicMetaProperty<GenericView, Boolean>(WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3)
          };

          static final BasicMetaProperty<GenericView,?>[] _REFERENCES = null;
          static BasicMetaObject<GenericView> META =
            new BasicMetaObject<>(ObjectKind.VIEW, GenericView.class, LightView::new, LightView::importProperties,
                                  LightView._PROPERTIES, LightView._REFERENCES, new BasicMetaObject[]{LightViewColumn.META});

          // Packed flags: bit 0 outdated, bit 1 name quoted, bit 2 name scripted, bit 3 name surrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

          @Nullable
          private String myComment = null;
          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String s) {
            checkFrozen();
            // Stored through deduplicateNullable, so null stays allowed here, unlike the name.
            myComment = GenericGeneratedModelUtil.deduplicateNullable(s);
          }

          @NotNull
          private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          @NotNull
          public String getName() {
            String s = myName;
            if (s == null) $$$reportNull$$$0(12);
            return s;
          }
          @Override
          public void setName(@NotNull String s) {
            if (s == null) $$$reportNull$$$0(13);
            checkFrozen();
            // Stored through deduplicate, the same way as the initial placeholder value.
            myName = GenericGeneratedModelUtil.deduplicate(s);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (s == null) $$$reportNull$$$0(8);
            return s;
          }

          /**
           * The offset and mask pairs are 0/1, 1/2, 2/4 and 3/8, so each flag owns one bit and the
           * masks must not overlap. For example _compact0 = 6 (binary 0110) reads as quoted and
           * scripted true, surrogate and outdated false.
           */
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setNameQuoted(boolean b) {
            checkFrozen();
            // The cast to byte keeps the value, since only the low four bits are ever set.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(b), 1, 2);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameScripted(boolean b) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(b), 2, 4);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameSurrogate(boolean b) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(b), 3, 8);
          }

          @Override
          @NotNull
          public List<SourceError> getErrors() {
            List errors = GenericGeneratedModelUtil.getErrors(this);
            if (errors == null) $$$reportNull$$$0(10);
            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> list) {
            if (list == null) $$$reportNull$$$0(11);
            GenericGeneratedModelUtil.setErrors(this, list);
          }

          /**
           * Arrays.asList wraps the given array without copying it and gives a fixed-size list. A
           * null array reference makes it throw NullPointerException.
           */
          @Override
          public void setErrors(SourceError... ss) {
            setErrors(Arrays.asList(ss));
          }

          /**
           * Unlike the setters that write fields of this class, the setters delegated to
           * GenericGeneratedModelUtil do not call checkFrozen in this class.
           */
          @Override
          public boolean isObfuscated() {
            return GenericGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean b) {
            GenericGeneratedModelUtil.setObfuscated(this, b);
          }

          @Override
          public boolean isInvalid() {
            return GenericGeneratedModelUtil.isInvalid(this);
          }

          @Override
          public void setInvalid(boolean b) {
            GenericGeneratedModelUtil.setInvalid(this, b);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setOutdated(boolean b) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(b), 0, 1);
          }

          @Override
          @Nullable
          public CompositeText getSourceText() {
            return GenericGeneratedModelUtil.getSourceText(this);
          }

          @Override
          public void setSourceText(@Nullable CompositeText compositeText) {
            GenericGeneratedModelUtil.setSourceText(this, compositeText);
          }

          /**
           * Kept apart from the source text. setSourceText does not change it in this class, so
           * the two are set on their own.
           */
          private int mySourceTextLength = 0;
          @Override
          public int getSourceTextLength() {
            return mySourceTextLength;
          }
          @Override
          public void setSourceTextLength(int i) {
            checkFrozen();
            mySourceTextLength = i;
          }

          @Override
          public boolean isSystem() {
            return GenericGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean b) {
            GenericGeneratedModelUtil.setSystem(this, b);
          }

          @Override
          public boolean isTemporary() {
            return GenericGeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean b) {
            GenericGeneratedModelUtil.setTemporary(this, b);
          }

          @Override
          public boolean isWithDebugInfo() {
            return GenericGeneratedModelUtil.isWithDebugInfo(this);
          }

          @Override
          public void setWithDebugInfo(boolean b) {
            GenericGeneratedModelUtil.setWithDebugInfo(this, b);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String displayName = GenericGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(9);
            return displayName;
          }

          /**
           * Returns 0 for any element that is not a GenericView, so order is only decided between
           * views.
           */
          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement basicElement) {
            if (basicElement == null) $$$reportNull$$$0(7);
            if (!(basicElement instanceof GenericView)) return 0;
            return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericView)basicElement);
          }

          @Override
          public boolean isAutoCreated() {
            return GenericGeneratedModelUtil.getAutoCreated(this);
          }

          static final class LightViewColumn extends BaseModel.LightBaseRegularElement implements GenericViewColumn  {

            LightViewColumn(@NotNull final BasicMetaObject<GenericViewColumn> meta) {
              super();
              // Only this class's own META may construct it. With assertions enabled, any other
              // meta object fails here.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            @Nullable
            public View getParent() {
              // A light column is not linked to a view, so parent, major object, family and schema
              // are always null.
              return null;
            }

            @Override
            @Nullable
            public BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            @Nullable
            public ModPositioningNamingFamily<GenericViewColumn> getParentFamily() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            /**
             * The hash is only stored here; the base class decides when to compute and store it.
             */
            @Override
            protected void setStoredHashCode(final int hashCode) {
              myHashCode = hashCode;
            }

            @Override
            public int getStoredHashCode() {
              return myHashCode;
            }
            private int myHashCode;

            @Override
            @Nullable
            public String getRealName() {
              return GenericGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @NotNull
            public int getDisplayOrder(@NotNull final BasicElement other) {
              // Columns are only ordered against other view columns; any other element compares as
              // equal, giving 0.
              if (!(other instanceof GenericViewColumn)) return 0;
              return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericViewColumn)other);
            }

            @Override
            @NotNull
            public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isComputed() {
              return GenericGeneratedModelUtil.isComputed(this);
            }

            @Override
            public void setComputed(final boolean computed) {
              GenericGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            @Nullable
            public String getDefaultExpression() {
              return GenericGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable final String defaultExpression) {
              GenericGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            /**
             * Five boolean properties share this one byte, each owning the bit given by its mask:
             * NotNull 0x1, Outdated 0x2, NameQuoted 0x4, NameScripted 0x8, NameSurrogate 0x10. A
             * column that is both NotNull and NameQuoted occupies masks 0x1 and 0x4. Every flag
             * starts false, and any new flag needs an unused shift and mask pair here and in its
             * getter and setter.
             */
            private byte _compact0 = (byte)( PropertyConverter.prepareCompact(  PropertyConverter.compactBoolean(false), 4, 0x10)  | 
                                             PropertyConverter.prepareCompact(  PropertyConverter.compactBoolean(false), 3, 0x8)  | 
                                             PropertyConverter.prepareCompact(  PropertyConverter.compactBoolean(false), 2, 0x4)  | 
                                             PropertyConverter.prepareCompact(  PropertyConverter.compactBoolean(false), 1, 0x2)  | 
                                             PropertyConverter.prepareCompact(  PropertyConverter.compactBoolean(false), 0, 0x1)) ;

            @Nullable
            private String myComment = null;
            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable final String comment) {
              // Each mutator checks the frozen state before changing a field, so a frozen column
              // stays unchanged when the check throws.
              checkFrozen();
              // The comment may be null; only non-null text is passed through deduplication.
              myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
            }

            @NotNull
            private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
            @Override
            @NotNull
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull final String name) {
              checkFrozen();
              // Names go through the same deduplication as the NO_NAME default assigned at the
              // field.
              myName = GenericGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // Reads bit 0x4 of _compact0; the setter below writes the same shift and mask, and
              // the two must match.
              return  PropertyConverter.extractBoolean( PropertyConverter.extractCompact(_compact0, 2, 0x4));
            }

            @Override
            public void setNameQuoted(final boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0,  PropertyConverter.compactBoolean(nameQuoted), 2, 0x4);
            }

            @Override
            public boolean isNameScripted() {
              return  PropertyConverter.extractBoolean( PropertyConverter.extractCompact(_compact0, 3, 0x8));
            }

            @Override
            public void setNameScripted(final boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0,  PropertyConverter.compactBoolean(nameScripted), 3, 0x8);
            }

            @Override
            public boolean isNameSurrogate() {
              return  PropertyConverter.extractBoolean( PropertyConverter.extractCompact(_compact0, 4, 0x10));
            }

            @Override
            public void setNameSurrogate(final boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0,  PropertyConverter.compactBoolean(nameSurrogate), 4, 0x10);
            }

            @Override
            public boolean isNotNull() {
              return  PropertyConverter.extractBoolean( PropertyConverter.extractCompact(_compact0, 0, 0x1));
            }

            @Override
            public void setNotNull(final boolean notNull) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0,  PropertyConverter.compactBoolean(notNull), 0, 0x1);
            }

            @Override
            public boolean isOutdated() {
              return  PropertyConverter.extractBoolean( PropertyConverter.extractCompact(_compact0, 1, 0x2));
            }

            @Override
            public void setOutdated(final boolean outdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0,  PropertyConverter.compactBoolean(outdated), 1, 0x2);
            }



            /**
             * A short bounds positions to 32767; 0 means no position has been set.
             */
            private short myPosition = 0;
            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(final short position) {
              checkFrozen();
              myPosition = position;
            }

            /**
             * NO_DAS_TYPE marks an unknown type, so the field never needs to be null.
             */
            @NotNull
            private DasType myStoredType = ModelConsts.NO_DAS_TYPE;
            @Override
            @NotNull
            public DasType getStoredType() {
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull final DasType storedType) {
              checkFrozen();
              myStoredType = storedType;
            }

            @Override
            public boolean hasChildren() {
              // View columns are leaves; this agrees with the null child list in META.
              return false;
            }

            /**
             * Only non-default values are emitted, which keeps the output minimal.
             * importProperties restores the same defaults for absent keys, so an export followed
             * by an import reproduces the object.
             */
            @Override
            public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
              String comment = getComment();
              if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
              String name = getName();
              // The default NO_NAME is left out, so an unnamed column exports no Name key.
              if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));

              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              boolean notNull = isNotNull();
              if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
              short position = getPosition();
              // Position 0 counts as unset and is not exported; import maps a missing Position
              // back to 0.
              if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
              DasType storedType = getStoredType();
              if (storedType != null && !GenericGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) consumer.accept("StoredType", PropertyConverter.export(storedType));
            }

            @Override
            public void importProperties(@NotNull final NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }

            /**
             * Every property is assigned, not just those present. A missing key resets that
             * property to its default, so importing onto an existing object fully overwrites it.
             * Each setter calls checkFrozen, so importing into a frozen object fails at the first
             * setter.
             */
            static void importProperties(@NotNull final GenericViewColumn _obj, @NotNull final NameValueGetter<String> _properties) {
              String comment = _properties.get("Comment");
              String name = _properties.get("Name");

              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String notNull = _properties.get("NotNull");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String storedType = _properties.get("StoredType");

              _obj.setComment(comment != null? PropertyConverter.importString(comment) : null);
              // A missing Name becomes NO_NAME rather than null, keeping getName non-null.
              _obj.setName(name != null? PropertyConverter.importString(name) : ModelConsts.NO_NAME);

              _obj.setNameQuoted(nameQuoted != null? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setNotNull(notNull != null? PropertyConverter.importBoolean(notNull) : false);
              _obj.setOutdated(outdated != null? PropertyConverter.importBoolean(outdated) : false);
              _obj.setPosition(position != null? PropertyConverter.importShort(position) : (short)0);
              // The conversion receives the object itself, and a missing type falls back to
              // NO_DAS_TYPE rather than null.
              _obj.setStoredType(storedType != null? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            }

            /**
             * Computed and DefaultExpression are listed here with accessors that delegate to
             * GenericGeneratedModelUtil. Neither is written by exportProperties nor read by
             * importProperties. The second argument of each entry is the default that export omits
             * and import falls back to, so keep it in step with those two methods.
             */
            final static BasicMetaProperty<GenericViewColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(LightViewColumn.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0x0),
              new BasicMetaProperty<>(LightViewColumn.COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 0x2),
              new BasicMetaProperty<>(LightViewColumn.DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 0x2),
              new BasicMetaProperty<>(LightViewColumn.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0x0),
              new BasicMetaProperty<>(LightViewColumn.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0x0),
              new BasicMetaProperty<>(LightViewColumn.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0x0),
              new BasicMetaProperty<>(LightViewColumn.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0x0),
              new BasicMetaProperty<>(LightViewColumn.NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 0x0),
              new BasicMetaProperty<>(LightViewColumn.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 0x1),
              new BasicMetaProperty<>(LightViewColumn.POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 0x1),
              new BasicMetaProperty<>(LightViewColumn.STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0x0) };
            final static BasicMetaProperty<GenericViewColumn, ?>[] _REFERENCES = null;
            /**
             * Static fields initialise in textual order, so _PROPERTIES and _REFERENCES must stay
             * above this line. Otherwise the meta object would capture them before they are
             * assigned. The null child list matches hasChildren always returning false.
             */
            static BasicMetaObject<GenericViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, GenericViewColumn.class, LightViewColumn::new, LightViewColumn::importProperties, LightViewColumn._PROPERTIES, LightViewColumn._REFERENCES, null);

            @Override
            @NotNull
            public BasicMetaObject<GenericViewColumn> getMetaObject()     {
              return META;
            }
          }

          @Override
          @NotNull
          public BasicMetaObject<GenericView> getMetaObject()     {
            return META;
          }
          private static void $$$reportNull$$$0(int i) {
            String className = "com/intellij/database/dialects/generic/model/GenericImplModel$LightRoot$LightDatabase$LightSchema$LightView";
            switch (i) {
              case 7: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "basicElement", className, "getDisplayOrder"));
              case 8: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
              case 9: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
              case 10: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getErrors"));
              case 11: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "list", className, "setErrors"));
              case 12: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
              case 13: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "s", className, "setName"));
              case 14: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "consumer", className, "exportProperties"));
              case 15: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
              case 16: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_obj", className, "importProperties"));
              case 17: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
              default: throw new IllegalArgumentException(String.valueOf(i));
            }
          }
        }

        /**
         * A schema's child kinds are packages, routines, sequences, tables and views, listed in
         * this order.
         */
        static BasicMetaObject<GenericSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, GenericSchema.class, LightSchema::new, LightSchema::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{
          LightPackage.META, LightRoutine.META, LightSequence.META, LightTable.META, LightView.META});

        @Override
        public @NotNull BasicMetaObject<GenericSchema> getMetaObject() {
          // The nested class's META hides the enclosing META, so this returns the schema-level
          // object.
          BasicMetaObject object = META;
          return object;
        }
      }

      @Override
      public @NotNull BasicMetaObject<GenericDatabase> getMetaObject() {
        BasicMetaObject object = META;
        return object;
      }
    }

    @Override
    public @NotNull BasicMetaObject<GenericRoot> getMetaObject() {
      BasicMetaObject object = META;
      return object;
    }
  }

  static final class Root extends BaseRoot<GenericRoot> implements GenericRoot {
    private final BaseNamingFamily<Database> myDatabases;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    private Root(@NotNull GenericImplModel model) {
      super(model);
      // The root owns exactly one family, of databases, whose members are created through the
      // Database constructor with this root as owner.
      myDatabases = new BaseNamingFamily<>(this, ObjectKind.DATABASE, Database::new);
    }

    @Override
    public @Nullable BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read back through the meta object's deserializer, while export goes through
      // the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the members of every family, flattened in family order; with one family this
      // is all the databases.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>singletonList(myDatabases);
    }

    @Override
    public boolean hasChildren() {
      // True only when the database family is non-empty.
      return !myDatabases.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of another kind are treated as equal in display order rather than compared.
      if (!(other instanceof GenericRoot)) return 0;
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericRoot)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // The root sits above every database, so it has a database only through its parent; with no
      // parent this is null.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull BasicMetaObject getMetaObject() {
      return LightRoot.META;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericDatabase> getDatabases() {
      return myDatabases;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // The root holds databases only; any other kind has no family here and yields null.
      if (kind == ObjectKind.DATABASE) return myDatabases;
      return null;
    }

    @Override
    public @NotNull Dbms getDbms() {
      return getDelegate().getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Each setter first compares against the current value, so modifying(true) is only signalled
      // for a real change.
      if (getDbms().equals(dbms)) return;
      modifying(true);
      getDelegate().setDbms(dbms);
    }

    @Override
    public @NotNull Casing getDefaultCasing() {
      return getDelegate().getDefaultCasing();
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      if (getDefaultCasing().equals(defaultCasing)) return;
      modifying(true);
      getDelegate().setDefaultCasing(defaultCasing);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return getDelegate().getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      // The server version may be null on either side, so a null-tolerant equality check is used
      // instead of equals.
      if (GenericGeneratedModelUtil.eq(getServerVersion(), serverVersion)) return;
      modifying(true);
      getDelegate().setServerVersion(serverVersion);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  static final class Database extends BaseRegularElement<GenericDatabase> implements GenericDatabase {
    private boolean mySubstituted = false;
    private final BaseNamingFamily<Schema> mySchemas;

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.DATABASE;
    }

    private Database(@NotNull BaseFamily<Database> parentFamily, int entityId) {
      super(parentFamily, entityId);
      // Each database owns exactly one family, of schemas, created with this database as owner.
      mySchemas = new BaseNamingFamily<>(this, ObjectKind.SCHEMA, Schema::new);
    }

    @Override
    public @NotNull Root getParent() {
      // Databases are only created by the family that Root builds in its constructor, so the owner
      // is always a Root and the cast holds.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Database> getParentFamily() {
      // The family passed to the constructor is the BaseNamingFamily built by Root, so narrowing
      // the type holds.
      return (BaseNamingFamily<Database>) super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>singletonList(mySchemas);
    }

    @Override
    public boolean hasChildren() {
      // True only when at least one schema exists in the single schema family.
      return !mySchemas.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Only databases are ordered against each other; any other element compares as 0.
      if (!(other instanceof GenericDatabase)) return 0;
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericDatabase)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull Database getDatabase() {
      // A database is its own database, so callers walking up the tree stop here.
      return this;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericSchema> getSchemas() {
      return mySchemas;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // A database holds schemas only; other kinds yield null.
      if (kind == ObjectKind.SCHEMA) return mySchemas;
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments are nullable, so the comparison must handle null on either side.
      if (GenericGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isCurrent() {
      return isCurrentImpl();
    }

    @Override
    public void setCurrent(boolean current) {
      if (isCurrent() == current) return;
      modifying(true);
      getDelegate().setCurrent(current);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // Capture the name part before the delegate changes, because handleRename needs the previous
      // identity to update anything keyed by the old name. Equal names return early, so neither
      // the modification flag nor rename handling runs.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so the old name part is taken before the change and
      // handed to handleRename afterwards, as in setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Same ordering as setName: snapshot the old name part, mark the change, write it, then run
      // rename handling against the snapshot.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isAllowConnections() {
      return GenericGeneratedModelUtil.isAllowConnections(this);
    }

    @Override
    public void setAllowConnections(boolean allowConnections) {
      GenericGeneratedModelUtil.setAllowConnections(this, allowConnections);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // A database sits above the schema level, so it never belongs to a schema.
      return null;
    }

    @Override
    public boolean isSubstituted() {
      return mySubstituted;
    }

    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      // a substitution flag change is not a data modification
      modifying(false);
      // The flag lives in this object, not in the delegate, unlike the other properties here.
      mySubstituted = substituted;
      GenericGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  static final class Schema extends BaseRegularElement<GenericSchema> implements GenericSchema {
    private final BaseNamingFamily<Package> myPackages;
    private final BaseNamingFamily<Routine> myRoutines;
    private final BaseNamingFamily<Sequence> mySequences;
    private final BaseNamingFamily<Table> myTables;
    private final BaseNamingFamily<View> myViews;

    private boolean mySubstituted = false;



    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * The child families are owned by this schema and create their elements through the Package,
     * Routine, Sequence, Table and View constructors.
     */
    private Schema(@NotNull BaseFamily<Schema> parentFamily, int id) {
      super(parentFamily, id);
      myPackages = new BaseNamingFamily<>(this, ObjectKind.PACKAGE, Package::new);
      myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
      mySequences = new BaseNamingFamily<>(this, ObjectKind.SEQUENCE, Sequence::new);
      myTables = new BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
      myViews = new BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);
    }

    @NotNull
    @Override
    public BaseNamingFamily<Schema> getParentFamily() {
      // Assumes the family this schema was created in is a BaseNamingFamily; any other family
      // fails with ClassCastException.
      return (BaseNamingFamily<Schema>)super.getParentFamily();
    }

    @NotNull
    @Override
    public Database getParent() {
      // Requires the owner of the parent family to be a Database.
      return (Database)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children come out family by family in the order getFamilies lists them.
      return JBIterable.from(getFamilies())
        .flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Builds a new fixed-size list on each call; the order packages, routines, sequences,
      // tables, views sets the child order.
      return Arrays.asList(myPackages, myRoutines, mySequences, myTables, myViews);
    }

    @Override
    public boolean hasChildren() {
      // Must check the same five families as getFamilies, or hasChildren and getChildren disagree.
      return !myPackages.isEmpty() || !myRoutines.isEmpty() || !mySequences.isEmpty() || !myTables.isEmpty() || !myViews.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Schemas rank only against other schemas; any other element gets 0.
      return other instanceof GenericSchema ? GenericGeneratedModelUtil.getDisplayOrder(this, (GenericSchema)other) : 0;
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public GenericSchema getSchema() {
      // A schema is its own schema.
      return this;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends GenericPackage> getPackages() {
      return myPackages;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends GenericRoutine> getRoutines() {
      return myRoutines;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends GenericSequence> getSequences() {
      return mySequences;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends GenericTable> getTables() {
      return myTables;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends GenericView> getViews() {
      return myViews;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Only these five kinds have a family here; every other kind gets null.
      if (kind == ObjectKind.PACKAGE) return myPackages;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.SEQUENCE) return mySequences;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      return null;
    }

    @Nullable
    @Override
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Equal values return early, so a no-op write never calls modifying.
      if (GenericGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isCurrent() {
      return isCurrentImpl();
    }

    @Override
    public void setCurrent(boolean current) {
      // Reads through isCurrentImpl but writes through the delegate.
      if (isCurrent() == current) return;
      modifying(true);
      getDelegate().setCurrent(current);
    }

    @Nullable
    @Override
    public Instant getLastIntrospectionLocalTimestamp() {
      return getDelegate().getLastIntrospectionLocalTimestamp();
    }

    @Override
    public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
      if (GenericGeneratedModelUtil.eq(getLastIntrospectionLocalTimestamp(), lastIntrospectionLocalTimestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp);
    }

    @Override
    public int getLastIntrospectionVersion() {
      return getDelegate().getLastIntrospectionVersion();
    }

    @Override
    public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
      if (getLastIntrospectionVersion() == lastIntrospectionVersion) return;
      modifying(true);
      getDelegate().setLastIntrospectionVersion(lastIntrospectionVersion);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // A rename to the same name returns before modifying and handleRename run.
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, so handleRename receives the
      // pre-rename identity; computing it after setName would pass the new name.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so toggling it is handled as a rename and the old part
      // must be taken first.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // As in setName, the old name part is taken before the change so handleRename can compare
      // old against new.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public boolean isSubstituted() {
      return mySubstituted;
    }

    /**
     * Unlike the other setters, this state lives in this object rather than the delegate, and
     * modifying is called with false instead of true.
     */
    @Override
    public void setSubstituted(boolean substituted) {
      if (isSubstituted() == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      GenericGeneratedModelUtil.setSubstituted(this);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  // Wraps a generic package and delegates its properties, children, naming and error handling.
  static final class Package extends BaseRegularElement<GenericPackage> implements GenericPackage {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.PACKAGE;
    }

    /**
     * Routines are created through PackageRoutine::new and kept as the single named child family
     * of this package.
     */
    private final BaseNamingFamily<PackageRoutine> myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, PackageRoutine::new);

    private Package(@NotNull BaseFamily<Package> parentFamily, int id) {
      super(parentFamily, id);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The owning family's owner is expected to be a Schema; any other owner fails this cast.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    @Override
    public BaseNamingFamily<Package> getParentFamily() {
      return (BaseNamingFamily<Package>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Import goes through the meta object's deserializer, while export goes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind familyKind) {
      return GenericGeneratedModelUtil.getDasChildren(this, familyKind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Each family is iterated as its own elements, so with one family this returns the routines.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myRoutines);
    }

    @Override
    public boolean hasChildren() {
      // Matches getFamilies, where routines are the only children.
      return !myRoutines.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement peer) {
      // Only another GenericPackage can be ordered against this one; any other peer gets 0.
      if (!(peer instanceof GenericPackage)) {
        return 0;
      }
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericPackage)peer);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return GenericGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      GenericGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // The varargs array is wrapped as a fixed-size list view and then handled like any other
      // list.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return GenericGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      GenericGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return GenericGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return GenericGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      GenericGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return GenericGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean value) {
      GenericGeneratedModelUtil.setWithDebugInfo(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared not null, but a null parent still yields a null database here rather
      // than an exception.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModNamingFamily<? extends GenericPackageRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Routines are the only child family, so every other kind yields null.
      if (kind == ObjectKind.ROUTINE) {
        return myRoutines;
      }
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      // Either value may be null, so the comparison goes through eq rather than equals.
      if (GenericGeneratedModelUtil.eq(getComment(), value)) return;
      // Skipping unchanged values above keeps modifying(true) from being signalled when nothing
      // changes.
      modifying(true);
      getDelegate().setComment(value);
    }

    @Override
    @NotNull
    public String getName() {
      return this.getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      if (getName().equals(value)) return;
      // Capture the old name part before the delegate changes, so handleRename receives the
      // previous name. Computing it after setName would pass the new name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(value);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      // Quoting changes how the name is identified, so this is handled as a rename: the old part
      // is taken first and handleRename runs afterwards.
      if (isNameQuoted() == value) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      // A change to the scripted flag follows the same rename sequence as setName and
      // setNameQuoted.
      if (isNameScripted() == value) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Unlike the other name flags, a surrogate change does not go through handleRename, only
      // modifying(true).
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int value) {
      if (getSourceTextLength() == value) return;
      modifying(true);
      getDelegate().setSourceTextLength(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Sequence element of a Schema; every setter returns early when the value is unchanged.
   */
  static final class Sequence extends BaseRegularElement<GenericSequence> implements GenericSequence {
    private Sequence(@NotNull BaseFamily<Sequence> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The owning family's owner must be a Schema, or this cast throws ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SEQUENCE;
    }

    @Override
    public @NotNull BaseNamingFamily<Sequence> getParentFamily() {
      // Sequences must be held in a naming family, or this cast throws ClassCastException.
      return (BaseNamingFamily<Sequence>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Reads go through the meta-object's deserializer, while exportProperties writes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A sequence is a leaf: no children, no families and no family for any kind.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Sequences rank as equal (0) against elements of any other kind; only two sequences are
      // ordered by the helper.
      if (!(other instanceof GenericSequence)) return 0;
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericSequence)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public long getCacheSize() {
      return -1L;
    }

    @Override
    public void setCacheSize(long cacheSize) {

    }

    @Override
    public boolean isCycled() {
      return false;
    }

    @Override
    public void setCycled(boolean cycled) {

    }

    @Override
    public @Nullable BigInteger getStartValue() {
      return GenericGeneratedModelUtil.getStartValue(this);
    }

    @Override
    public void setStartValue(@Nullable BigInteger startValue) {
      GenericGeneratedModelUtil.setStartValue(this, startValue);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (GenericGeneratedModelUtil.eq(getComment(), comment)) return;
      // Marks the element as modified before the delegate is written; an equal comment returns
      // earlier without marking anything.
      modifying(true);
      getDelegate().setComment(comment);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes, or it would already hold
      // the new name and rename handling could not tell what changed. Setting an equal name
      // returns early, so nothing is marked modified and no rename is handled.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Same order as in setName: old name part, modification mark, delegate write, then rename
      // handling.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Same order as in setName, because the scripted flag also goes into the name part handed to
      // rename handling.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      // Unlike name, quoting and scripting, this flag change is not followed by rename handling.
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @NotNull
    @Override
    public SequenceIdentity getSequenceIdentity() {
      return getDelegate().getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity) {
      // The current identity is non-null, so equals is called safely; an equal value is not marked
      // modified.
      if (getSequenceIdentity().equals(sequenceIdentity)) return;
      modifying(true);
      getDelegate().setSequenceIdentity(sequenceIdentity);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  /**
   * Table element of the generic model. It owns six child families (checks, columns, foreign keys,
   * indices, keys, triggers), each created with this table as its owner.
   */
  static final class Table extends BaseModel.BaseRegularElement<GenericTable> implements GenericTable {
    private final BasePositioningNamingFamily<TableColumn> myColumns;
    private final BaseNamingFamily<Index> myIndices;
    private final BaseNamingFamily<Key> myKeys;
    private final BaseNamingFamily<ForeignKey> myForeignKeys;
    private final BaseNamingFamily<Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseNamingFamily<Trigger> myTriggers;

    /**
     * All six families, including myChecks with its field initializer, are assigned only after
     * super(...) returns, so they are still null while the superclass constructor runs.
     */
    private Table(@NotNull BaseFamily<Table> parentFamily, int entityId) {
      super(parentFamily, entityId);
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
      myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
      myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
      myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // Assumes the owning family's owner is a Schema; any other owner fails this cast with
      // ClassCastException.
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    @Override
    @NotNull
    public BaseNamingFamily<Table> getParentFamily() {
      return (BaseNamingFamily<Table>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children come out family by family in the order getFamilies lists them, so changing that
      // list changes the iteration order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Must list the same families that hasChildren tests and familyOf maps, or the three
      // disagree about what a table contains.
      return Arrays.asList(myChecks, myColumns, myForeignKeys, myIndices, myKeys, myTriggers);
    }

    @Override
    public boolean hasChildren() {
      return !myChecks.isEmpty() || !myColumns.isEmpty() || !myForeignKeys.isEmpty() || !myIndices.isEmpty() || !myKeys.isEmpty() ||
             !myTriggers.isEmpty();
    }

    @Override
    @Nullable
    public String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Any element that is not a GenericTable is ranked equal (0) to this table.
      if (!(other instanceof GenericTable)) return 0;
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericTable)other);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isSystem() {
      return GenericGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      GenericGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends GenericCheck> getChecks() {
      return myChecks;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<? extends GenericTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends GenericForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends GenericIndex> getIndices() {
      return myIndices;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends GenericKey> getKeys() {
      return myKeys;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends GenericTrigger> getTriggers() {
      return myTriggers;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Kinds without a family on a table, such as TABLE itself, fall through to null.
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Setting an unchanged comment returns before modifying(true), so the element is not marked
      // as modified.
      if (GenericGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    /**
     * The setters below share one order: return early if nothing changes, call modifying(true)
     * before writing to the delegate, then write.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes, because handleRename is
      // passed the identity the table had before the change.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so toggling it goes through the same rename handling
      // as setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted state also counts as a rename. The old part is captured first for the same reason
      // as in setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the naming flags, the surrogate flag does not trigger rename handling.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public boolean isTemporary() {
      return getDelegate().isTemporary();
    }

    @Override
    public void setTemporary(boolean temporary) {
      if (isTemporary() == temporary) return;
      modifying(true);
      getDelegate().setTemporary(temporary);
    }

    /**
     * Lets callers run rename handling with an old name they computed themselves, without changing
     * any stored value.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  static final class TableColumn extends BaseModel.BaseRegularElement<GenericTableColumn> implements GenericTableColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private TableColumn(@NotNull BaseModel.BaseFamily<TableColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owning family's owner is assumed to be a Table; any other owner makes this cast throw
      // ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseModel.BasePositioningNamingFamily<TableColumn> getParentFamily() {
      // Columns are assumed to live in a positioning, naming family; the cast throws otherwise.
      return (BaseModel.BasePositioningNamingFamily<TableColumn>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export goes through the
      // delegate, so the two paths are not symmetric.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // A column has no child elements: no children, no families, and familyOf returns null for
      // every kind.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Columns are ordered only against other columns; any other element compares as equal (0).
      if (!(other instanceof GenericTableColumn)) return 0;
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericTableColumn)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoInc() {
      return GenericGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      GenericGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // Returns null when there is no parent instead of failing, even though getParent is declared
      // not-null.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable GenericSchema getSchema() {
      // Schema is resolved through the table; with no table the result is null.
      GenericTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Setters return early on an equal value, so modifying(true) is called only when the
      // delegate is really about to change.
      if (GenericGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isComputed() {
      return getDelegate().isComputed();
    }

    @Override
    public void setComputed(boolean computed) {
      if (isComputed() == computed) return;
      modifying(true);
      getDelegate().setComputed(computed);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (GenericGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      getDelegate().setDefaultExpression(defaultExpression);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so no modification is recorded and no
      // rename is propagated.
      if (getName().equals(name)) return;
      // The old name part is captured before modifying() and the delegate update, so handleRename
      // receives the name as it was before the change; moving this line after setName would pass
      // the new name instead.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name, so the pre-change name part is captured first and
      // handleRename runs after the flag is stored, as in setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Captured before the change, like setName, so handleRename sees the previous scripted
      // state.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the other name flags, this one does not go through handleRename.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (isNotNull() == notNull) return;
      modifying(true);
      getDelegate().setNotNull(notNull);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      // Positions are shorts, so they range from -32768 to 32767.
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return getDelegate().getSequenceIdentity();
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      if (GenericGeneratedModelUtil.eq(getSequenceIdentity(), sequenceIdentity)) return;
      modifying(true);
      getDelegate().setSequenceIdentity(sequenceIdentity);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType storedType) {
      // The current stored type is never null, so a null argument compares unequal and is passed
      // on to the delegate.
      if (getStoredType().equals(storedType)) return;
      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A schema-level view element whose only child family is its columns, kept in order and
   * addressed by name.
   */
  static final class View extends BaseRegularElement<GenericView> implements GenericView {
    /**
     * New columns are built through the ViewColumn constructor reference, with this view as the
     * owner.
     */
    private final BasePositioningNamingFamily<ViewColumn> myColumns =
      new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, ViewColumn::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    /**
     * Views are created only from inside this class, inside the given parent family.
     */
    private View(@NotNull BaseFamily<View> parentFamily, int id) {
      super(parentFamily, id);
    }

    /**
     * The owner of the parent family is expected to be a Schema. Any other owner fails the cast.
     */
    @NotNull
    @Override
    public Schema getParent() {
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<View> getParentFamily() {
      return (BaseNamingFamily<View>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export goes through the delegate, while import goes through the meta object's deserializer.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
      getDelegate().exportProperties(_properties);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Children are the flattened contents of getFamilies, which means they are only the columns.
     */
    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    /**
     * This checks only the columns, which matches getFamilies holding nothing else.
     */
    @Override
    public boolean hasChildren() {
      return !myColumns.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Only other views get a computed order. Any other element kind gets 0.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement o) {
      return o instanceof GenericView ? GenericGeneratedModelUtil.getDisplayOrder(this, (GenericView)o) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return GenericGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      GenericGeneratedModelUtil.setErrors(this, errors);
    }

    /**
     * The varargs are wrapped as a fixed-size list backed by the array and passed to the list
     * overload.
     */
    @Override
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return GenericGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      GenericGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return GenericGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return GenericGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      GenericGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isSystem() {
      return GenericGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      GenericGeneratedModelUtil.setSystem(this, system);
    }

    @Override
    public boolean isTemporary() {
      return GenericGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      GenericGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isWithDebugInfo() {
      return GenericGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    /**
     * A view has no indices, keys, foreign keys or checks, so these all return the shared empty
     * family.
     */
    @NotNull
    @Override
    public ModFamily<? extends BasicModIndex> getIndices() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends GenericViewColumn> getColumns() {
      return myColumns;
    }

    /**
     * Columns are the only child family a view owns, so every other kind yields null.
     */
    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return kind == ObjectKind.COLUMN ? myColumns : null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    /**
     * An equal comment returns early without calling modifying, so a no-op set leaves the element
     * unmodified.
     */
    @Override
    public void setComment(@Nullable String comment) {
      if (GenericGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // An equal name returns early, so no modification is recorded and no rename is propagated.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes, because handleRename needs
      // the name as it was before the change.
      ObjectNamePart oldName = computeNamePart(this);
      // The modification is marked before the delegate is written, so the change is recorded ahead
      // of the new value.
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * This follows the same order as setName, because quoting is part of the name part that
     * handleRename compares against.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * This follows the same order as setName. A change in scripting also counts as a rename.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * The surrogate flag changes without handleRename. Only name, quoting and scripting trigger
     * rename handling.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    /**
     * An unchanged length is ignored. Otherwise the change is marked before the delegate stores
     * it.
     */
    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  static final class ViewColumn
    extends BaseRegularElement<GenericViewColumn>
    implements GenericViewColumn {
    private ViewColumn(@NotNull final BaseFamily<ViewColumn> parentFamily, final int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public View getParent() {
      // The owner of a view column's family is always taken to be a View. The cast fails if the
      // family belongs to anything else.
      return (View)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<ViewColumn> getParentFamily() {
      // This raw cast relies on view columns always being created in a positioning, naming family.
      return (BasePositioningNamingFamily)super.getParentFamily();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final NameValueGetter<String> _properties) {
      // Properties are read through the meta object's deserializer but written through the
      // delegate, so the two must agree on property names.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A view column is a leaf. It has no children, no families and no child family for any kind.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull final BasicElement other) {
      // Any element that is not a GenericViewColumn compares as 0, which gives it no ordering
      // relative to this column.
      return !(other instanceof GenericViewColumn) ? 0 : GenericGeneratedModelUtil.getDisplayOrder(this, (GenericViewColumn)other);
    }

    @NotNull
    @Override
    public String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isComputed() {
      return GenericGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(final boolean computed) {
      GenericGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return GenericGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable final String defaultExpression) {
      GenericGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final GenericView parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable GenericSchema getSchema() {
      final GenericView view = getView();
      return view != null ? view.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull final ObjectKind kind) {
      // Returns null for every kind, which matches the empty family list.
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable final String comment) {
      // Uses eq rather than equals because either comment may be null. A no-op call returns before
      // modifying(true) is invoked.
      if (GenericGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull final String name) {
      // The name is non-null on both sides, so plain equals is enough here.
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, so handleRename receives the
      // name as it was. Moving this below the write would pass the new name as the old one.
      final ObjectNamePart oldName = computeNamePart(this);
      // Marks the change before the delegate is written. It is reached only when the value really
      // differs, so setting the current name again records no modification.
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(final boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Same order as in setName. Quoting changes the name part, so the old part is taken first
      // and handleRename runs last.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(final boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripting also changes the name part, so it follows the same capture, modify, write and
      // rename order as setName.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(final boolean notNull) {
      if (isNotNull() == notNull) return;
      modifying(true);
      getDelegate().setNotNull(notNull);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(final boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(final short position) {
      // Positions are shorts. Equal positions return early without a modification.
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @NotNull
    @Override
    public DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull final DasType storedType) {
      if (getStoredType().equals(storedType)) return;
      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    @Override
    public void handleRename(@NotNull final ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Table index element. Its state lives in the delegate, and each setter returns early when the
   * value is unchanged. Otherwise it calls modifying(true) before writing to the delegate.
   */
  static final class Index extends BaseRegularElement<GenericIndex> implements GenericIndex {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    private Index(@NotNull BaseFamily<Index> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of an index family is taken to be a Table. Placing indexes under any other owner
      // makes this cast fail.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Index> getParentFamily() {
      return ((BaseNamingFamily<Index>)super.getParentFamily());
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export is forwarded to the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * model-specific previously defined element children
     */
    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // An index has no children or families of its own, so the child and family queries return
      // empty and familyOf yields null for every kind.
      return JBIterable.empty();
    }

    /**
     * all families, not only accessible by kinds (i.e. root-families are included)
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Order is only defined against other indexes. Any other element compares as 0, which means
      // equal.
      if (!(other instanceof GenericIndex)) return 0;
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericIndex)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isClustering() {
      return GenericGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean value) {
      GenericGeneratedModelUtil.setClustering(this, value);
    }

    @Override
    public @Nullable String getCondition() {
      return GenericGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable String value) {
      GenericGeneratedModelUtil.setCondition(this, value);
    }

    @Override
    public boolean isFunctionBased() {
      return GenericGeneratedModelUtil.isFunctionBased(this);
    }

    @Override
    public void setFunctionBased(boolean value) {
      GenericGeneratedModelUtil.setFunctionBased(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable GenericSchema getSchema() {
      GenericTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> list) {
      // Only an empty-to-empty assignment is skipped. Any other call marks the element modified,
      // even one passing a list equal to the current one.
      if (list.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(list);
    }

    @Override
    public void setColNames(String... varargs) {
      // Arrays.asList gives a fixed-size list backed by the varargs array.
      setColNames(Arrays.asList(varargs));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      if (GenericGeneratedModelUtil.eq(getComment(), value)) return;
      modifying(true);
      getDelegate().setComment(value);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      if (getName().equals(value)) return;
      // The old name part must be taken before the delegate changes, because handleRename compares
      // against the previous name. Computing it after setName would return the new one.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(value);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      // Quoting is part of the name part, so toggling it is handled as a rename.
      if (isNameQuoted() == value) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      // The scripted flag also feeds the name part and gets the same rename handling.
      if (isNameScripted() == value) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Unlike name, quoting and scripting, this flag triggers no rename handling.
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public @NotNull Set<String> getReverseColNames() {
      return getDelegate().getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> set) {
      // As with column names, the early return applies only when both sets are empty. Equal
      // non-empty sets still mark the element modified.
      if (set.isEmpty() && getReverseColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setReverseColNames(set);
    }

    @Override
    public boolean isUnique() {
      return getDelegate().isUnique();
    }

    @Override
    public void setUnique(boolean value) {
      if (isUnique() == value) return;
      modifying(true);
      getDelegate().setUnique(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  /**
   * Key element of a table. Its property state lives in the delegate. Each setter returns early
   * when the value is unchanged, so a no-op write never calls modifying(true).
   */
  static final class Key extends BaseRegularElement<GenericKey> implements GenericKey {
    /**
     * The constructor is private, so keys are created only inside GenericImplModel.
     */
    private Key(@NotNull BaseFamily<Key> parentFamily, int dbImplId) {
      super(parentFamily, dbImplId);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of a key's family is expected to be a Table; any other owner makes this cast
      // throw ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Key> getParentFamily() {
      return (BaseNamingFamily<Key>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      // Import goes through the meta object's deserializer, while export in exportProperties goes
      // straight to the delegate.
      getMetaObject().dataDeserializer.accept(this, properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A key has no child families, so children, families and familyOf are empty or null for
      // every kind.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not keys get 0 here, so they never sort before or after a key.
      if (!(other instanceof GenericKey)) {
        return 0;
      }
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericKey)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDisabled() {
      return GenericGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      GenericGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable GenericSchema getSchema() {
      GenericTable parent = getTable();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> value) {
      // The early return applies only when both the new and the current lists are empty. Equal
      // non-empty lists still go through modifying(true).
      if (value.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(value);
    }

    @Override
    public void setColNames(String... value) {
      // Arrays.asList wraps the caller's array without copying, so the delegate receives a
      // fixed-size list backed by that array.
      setColNames(Arrays.asList(value));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      if(GenericGeneratedModelUtil.eq(getComment(), value)) return;
      modifying(true);
      getDelegate().setComment(value);
    }

    @Override
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override
    public void setDeferrable(boolean value) {
      if(isDeferrable() == value) return;
      modifying(true);
      getDelegate().setDeferrable(value);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean value) {
      if(isInitiallyDeferred() == value) return;
      modifying(true);
      getDelegate().setInitiallyDeferred(value);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      if(getName().equals(value)) return;
      // The old name part is captured before the delegate changes, so handleRename receives the
      // identity as it was before the rename. Moving this after setName would pass the new name as
      // the old one.
      var old = computeNamePart(this);
      modifying(true);
      getDelegate().setName(value);
      // Called after the delegate holds the new name, so the model sees both the old and the new
      // identity.
      GenericGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if(isNameQuoted() == value) return;
      // Captured before the quoting flag flips, for the same reason as in setName: handleRename
      // needs the pre-change name part.
      var old = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      GenericGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      if(isNameScripted() == value) return;
      // Captured before the scripted flag changes; handleRename compares against this pre-change
      // name part.
      var old = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      GenericGeneratedModelUtil.handleRename(this, old);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      if(isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if(isOutdated() == value) return;
      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public boolean isPrimary() {
      return getDelegate().isPrimary();
    }

    @Override
    public void setPrimary(boolean value) {
      if(isPrimary() == value) return;
      modifying(true);
      getDelegate().setPrimary(value);
    }

    @Override
    public @Nullable BasicModIndex getUnderlyingIndex() {
      // The index is resolved from the stored reference on every call; this method keeps no cached
      // result.
      return BasicMetaUtils.resolve(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Override
    public @Nullable BasicReference getUnderlyingIndexRef() {
      return GenericGeneratedModelUtil.getUnderlyingIndexRef(this);
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends BasicModIndex> getUnderlyingIndexRefInfo() {
      return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Override
    public void setUnderlyingIndexRef(@Nullable BasicReference value) {
      // Unlike the other setters, this one has no equality check or modifying(true) call here.
      GenericGeneratedModelUtil.setUnderlyingIndexRef(this, value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart old) {
      GenericGeneratedModelUtil.handleRename(this, old);
    }
  }

  /**
   * Foreign key element. It is a leaf: it reports no children and no families, and every property
   * is read from and written to the delegate.
   */
  static final class ForeignKey extends BaseRegularElement<GenericForeignKey> implements GenericForeignKey {
    private ForeignKey(@NotNull BaseFamily<ForeignKey> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the family holding a foreign key is expected to be a Table; any other owner
      // fails this cast.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<ForeignKey> getParentFamily() {
      return (BaseNamingFamily<ForeignKey>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read in through the meta object's deserializer, while export goes through
      // the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // A foreign key never owns child elements, so this, getFamilies, hasChildren and familyOf
      // all return empty results.
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Only other foreign keys are ranked; any other kind of element compares as 0.
      if(!(other instanceof GenericForeignKey)) {
        return 0;
      }
      return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericForeignKey)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDisabled() {
      return GenericGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      GenericGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable GenericSchema getSchema() {
      GenericTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      return getDelegate().getColNames();
    }

    /**
     * The write is skipped only when both the new and the current list are empty. Equal non-empty
     * lists still mark the element as modified.
     */
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      if(colNames.isEmpty() && getColNames().isEmpty()) {
        return;
      }
      // Each setter calls modifying(true) before writing to the delegate, and only when the value
      // actually changes, so a write with the same value leaves the model unmodified.
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList gives a fixed-size list backed by the given array.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if(GenericGeneratedModelUtil.eq(getComment(), comment)) {
        return;
      }
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      if(isDeferrable() == deferrable) {
        return;
      }
      modifying(true);
      getDelegate().setDeferrable(deferrable);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if(isInitiallyDeferred() == initiallyDeferred) {
        return;
      }
      modifying(true);
      getDelegate().setInitiallyDeferred(initiallyDeferred);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if(getName().equals(name)) {
        return;
      }
      // The old name part has to be captured before the delegate changes, because it is computed
      // from the current name. handleRename then gets the name as it was before the change.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if(isNameQuoted() == nameQuoted) {
        return;
      }
      // Quoting is part of the name part, so the old name part is taken first, for the same reason
      // as in setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if(isNameScripted() == nameScripted) {
        return;
      }
      // Scripting is part of the name part too, so the old name part is taken before the change
      // and passed to handleRename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if(isNameSurrogate() == nameSurrogate) {
        return;
      }
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public @NotNull CascadeRule getOnDelete() {
      return getDelegate().getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if(getOnDelete().equals(onDelete)) {
        return;
      }
      modifying(true);
      getDelegate().setOnDelete(onDelete);
    }

    @Override
    public @NotNull CascadeRule getOnUpdate() {
      return getDelegate().getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if(getOnUpdate().equals(onUpdate)) {
        return;
      }
      modifying(true);
      getDelegate().setOnUpdate(onUpdate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if(isOutdated() == outdated) {
        return;
      }
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @NotNull List<String> getRefColNames() {
      return getDelegate().getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // As with setColNames, only the case where both lists are empty skips the modification.
      if(refColNames.isEmpty() && getRefColNames().isEmpty()) {
        return;
      }
      modifying(true);
      getDelegate().setRefColNames(refColNames);
    }

    @Override
    public void setRefColNames(String... refColNames) {
      setRefColNames(Arrays.asList(refColNames));
    }

    @Override
    public @Nullable BasicModKey getRefKey() {
      // The stored reference is resolved against REF_KEY_REF at each call. The result is null when
      // getRefKeyRef returns null or the reference does not resolve.
      return (BasicModKey)BasicMetaUtils.resolve(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public @Nullable BasicReference getRefKeyRef() {
      return GenericGeneratedModelUtil.getRefKeyRef(this);
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
      return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public void setRefKeyRef(@Nullable BasicReference ref) {
      // Storing and any change tracking are left entirely to GenericGeneratedModelUtil, unlike the
      // reference table setter below.
      GenericGeneratedModelUtil.setRefKeyRef(this, ref);
    }

    @Override
    public @Nullable GenericTable getRefTable() {
      return BasicMetaUtils.resolve(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public @Nullable BasicReference getRefTableRef() {
      return getDelegate().getRefTableRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends GenericTable> getRefTableRefInfo() {
      return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public void setRefTableRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison, so a reference that simplifies to the
      // stored one counts as unchanged. Only the simplified form is stored.
      ref = BasicMetaUtils.simplify(this, REF_TABLE_REF, ref);
      // Objects.equals treats two nulls as equal, so clearing an already empty reference does
      // nothing.
      if(Objects.equals(ref, getRefTableRef())) {
        return;
      }
      modifying(true);
      getDelegate().setRefTableRef(ref);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A check constraint element. Its property values live in the delegate, and each setter records
   * the modification before writing through. It is a leaf: it has no children or families.
   */
  static final class Check extends BaseRegularElement<GenericCheck> implements GenericCheck {
    private Check(@NotNull BaseFamily<Check> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The family owner is cast to Table, so a Check must only be created inside a family owned
      // by a Table.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Check> getParentFamily() {
      return (BaseNamingFamily<Check>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export is delegated directly.
      // Both must agree on the property names.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind objectKind) {
      return GenericGeneratedModelUtil.getDasChildren(this, objectKind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement another) {
      // Ordering is defined only against other checks; any other element kind compares as equal
      // (0).
      return (another instanceof GenericCheck) ? GenericGeneratedModelUtil.getDisplayOrder(this, (GenericCheck)another) : 0;
    }

    @Override
    public @NotNull String identity(boolean ignoreNameSurrogate, boolean toRealPath, boolean ignoreQuotation) {
      return GenericGeneratedModelUtil.identity(this, ignoreNameSurrogate, toRealPath, ignoreQuotation);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDisabled() {
      return GenericGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      GenericGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();

      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable GenericSchema getSchema() {
      // The schema is reached through the owning table and is null when there is no table.
      GenericTable table = getTable();

      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Being a leaf, it owns no family of any kind.
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> value) {
      // Only the both-empty case is skipped. Any other call marks the element modified, even when
      // the new list equals the current one.
      if (value.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(value);
    }

    @Override
    public void setColNames(String... value) {
      // Arrays.asList gives a fixed-size list backed by the varargs array. An empty call passes an
      // empty list, which the overload above treats as no change.
      setColNames(Arrays.asList(value));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments are compared with eq rather than equals, so a null comment can be checked without
      // calling a method on it.
      if (GenericGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override
    public void setDeferrable(boolean value) {
      // Like the other setters, an unchanged value returns before modifying(true), so no change is
      // recorded.
      if (isDeferrable() == value) return;
      modifying(true);
      getDelegate().setDeferrable(value);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override
    public void setInitiallyDeferred(boolean value) {
      if (isInitiallyDeferred() == value) return;
      modifying(true);
      getDelegate().setInitiallyDeferred(value);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String newName) {
      // The old name part is computed before the delegate changes, so handleRename receives the
      // name as it was. The same order holds for the quoted and scripted flags below.
      if (getName().equals(newName)) return;
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      // modifying(true) is called before the delegate is written, and only when the name really
      // differs. Renaming to the current name marks nothing modified and triggers no rename
      // handling.
      modifying(true);
      getDelegate().setName(newName);
      GenericGeneratedModelUtil.handleRename(this, oldNamePart);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldNamePart);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldNamePart = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldNamePart);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @Nullable String getPredicate() {
      return getDelegate().getPredicate();
    }

    @Override
    public void setPredicate(@Nullable String predicate) {
      if (GenericGeneratedModelUtil.eq(getPredicate(), predicate)) return;
      modifying(true);
      getDelegate().setPredicate(predicate);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.CHECK;
    }
  }

  /**
   * A routine element whose only child family is its arguments. Plain property setters skip the
   * write when the value is equal, so no-op sets never mark the element modified.
   */
  static final class Routine extends BaseRegularElement<GenericRoutine> implements GenericRoutine {
    /**
     * Arguments are kept by position and by name, and are created through the Argument
     * constructor.
     */
    private final BasePositioningNamingFamily<Argument> myArguments = new BasePositioningNamingFamily<Argument>(this, ObjectKind.ARGUMENT, Argument::new);

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    private Routine(@NotNull BaseFamily<Routine> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Schema getParent() {
      // This cast assumes a routine's parent family is always owned by a Schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Routine> getParentFamily() {
      return (BaseNamingFamily<Routine>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export is handed straight to the
      // delegate.
      BasicMetaObject<GenericRoutine> metaObject = getMetaObject();
      metaObject.dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return (JBIterable<? extends BasicModElement>)GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are every element of every family, which here means just the arguments.
      return (JBIterable<? extends BasicModElement>)JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // A single-element list because arguments are the only child family.
      return (List<? extends ModFamily<? extends BasicModElement>>)Collections.singletonList(myArguments);
    }

    @Override
    public boolean hasChildren() {
      return !myArguments.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return (Iterable<? extends BasicElement>)GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Any element that is not a routine gets 0, meaning no ordering relative to this one.
      return (other instanceof GenericRoutine) ? GenericGeneratedModelUtil.getDisplayOrder(this, (GenericRoutine)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isDeterministic() {
      return GenericGeneratedModelUtil.isDeterministic(this);
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      GenericGeneratedModelUtil.setDeterministic(this, deterministic);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return GenericGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      GenericGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // Arrays.asList wraps the varargs array without copying it. Passing a null array throws
      // NullPointerException here.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return GenericGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      GenericGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return GenericGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return GenericGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      GenericGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return GenericGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return (parent != null) ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends GenericArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Any kind other than ARGUMENT has no family on a routine and yields null.
      return (kind == ObjectKind.ARGUMENT) ? myArguments : null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (GenericGeneratedModelUtil.eq(getComment(), comment)) return;
      // The element is flagged as modified before the delegate is written. This order is the same
      // in every setter here.
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns early, so the element is not marked modified and no rename is
      // processed.
      if (getName().equals(name)) return;
      // The name part is captured before the delegate changes, so handleRename receives the
      // previous name. Taking it after setName would pass the new name twice.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // This follows the same order as setName. Quoting is part of the name part, so toggling it
      // is treated as a rename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted state also counts as a rename. The old name part must be read before the delegate
      // is updated.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the three name setters, changing the surrogate flag does not trigger rename
      // handling.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return getDelegate().getRoutineKind();
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // getRoutineKind is never null, so equals is called on it directly.
      if (getRoutineKind().equals(routineKind)) return;
      modifying(true);
      getDelegate().setRoutineKind(routineKind);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }

        /**
         * Routine that lives inside a package. Arguments are its only child family, and most
         * properties are read and written through GenericGeneratedModelUtil.
         */
        static final class PackageRoutine extends BaseRegularElement<GenericPackageRoutine>
                implements GenericPackageRoutine {

            @Nullable
            @Override
            public GenericSchema getSchema() {
              // A routine outside any package has no schema, so this returns null rather than
              // throwing.
              GenericPackage pkg = getPackage();
              return pkg != null ? pkg.getSchema() : null;
            }

            @NotNull
            @Override
    public ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

            private PackageRoutine(@NotNull BaseFamily<PackageRoutine> parentFamily, int id) {
                super(parentFamily, id);
            }

            @NotNull
            @Override
    public Package getParent() {
      // The owner of the parent family is assumed to be a Package. A family owned by anything else
      // fails here with ClassCastException.
      return (Package) getParentFamily().owner;
    }

            @NotNull
            @Override
    public BaseNamingFamily<PackageRoutine> getParentFamily() {
      return (BaseNamingFamily<PackageRoutine>) super.getParentFamily();
    }


            /**
             * Arguments keep both a position and a name. Argument::new creates each child with
             * this routine as its owner.
             */
            private final BasePositioningNamingFamily<Argument> myArguments =
                new BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

            @NotNull
            @Override
    public BasicElement getDasParent() {
      return getParent();
    }

            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                getDelegate().exportProperties(consumer);
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
                // Reading goes through the meta object's deserializer, while writing goes through
                // the delegate, so the two directions do not share code.
                getMetaObject().dataDeserializer.accept(this, _properties);
            }

            @NotNull
            @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

            @NotNull
            @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Flattening the families keeps getChildren in step with getFamilies when more families are
      // added.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

            @NotNull
            @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

            @Override
            public boolean hasChildren() {
                // Only arguments count, which matches getFamilies having a single family.
                return !myArguments.isEmpty();
            }

            @Nullable
            @Override
            public String getRealName() {
                return GenericGeneratedModelUtil.getRealName(this);
            }

            @Nullable
            @Override
            public String getNaturalName() {
                return GenericGeneratedModelUtil.getNaturalName(this);
            }


            @NotNull
            @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

            @NotNull
            @Override
            public boolean isElementSurrogate() {
                return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @NotNull
            @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not package routines get 0, meaning no relative order, instead of a cast
      // failure.
      return other instanceof GenericPackageRoutine ? GenericGeneratedModelUtil.getDisplayOrder(this, (GenericPackageRoutine)other) : 0;
    }

            @Override
            @NotNull
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @NotNull
            @Override
    public String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

            @Nullable
            @Override
            public String getComment() {
                return GenericGeneratedModelUtil.getComment(this);
            }

            @Override
            public void setComment(@Nullable String value) {
                GenericGeneratedModelUtil.setComment(this, value);
            }

            @Override
            public boolean isDeterministic() {
                return GenericGeneratedModelUtil.isDeterministic(this);
            }

            @Override
            public void setDeterministic(boolean value) {
                GenericGeneratedModelUtil.setDeterministic(this, value);
            }

            @NotNull
            @Override
    public List<SourceError> getErrors() {
      return GenericGeneratedModelUtil.getErrors(this);
    }

            @Override
            public void setErrors(@NotNull List<SourceError> value) {
                GenericGeneratedModelUtil.setErrors(this, value);
            }

            @Override
            public void setErrors(SourceError... errors) {
                // Arrays.asList returns a fixed-size view backed by the varargs array, not a copy.
                setErrors(Arrays.asList(errors));
            }

            @Override
            public boolean isInvalid() {
                return GenericGeneratedModelUtil.isInvalid(this);
            }

            @Override
            public void setInvalid(boolean value) {
                GenericGeneratedModelUtil.setInvalid(this, value);
            }

            @Override
            public boolean isObfuscated() {
                return GenericGeneratedModelUtil.isObfuscated(this);
            }

            @Override
            public void setObfuscated(boolean value) {
                GenericGeneratedModelUtil.setObfuscated(this, value);
            }

            @Nullable
            @Override
            public CompositeText getSourceText() {
                return GenericGeneratedModelUtil.getSourceText(this);
            }

            @Override
            public void setSourceText(@Nullable CompositeText value) {
                GenericGeneratedModelUtil.setSourceText(this, value);
            }

            @Override
            public boolean isWithDebugInfo() {
                return GenericGeneratedModelUtil.isWithDebugInfo(this);
            }

            @Override
            public void setWithDebugInfo(boolean value) {
                GenericGeneratedModelUtil.setWithDebugInfo(this, value);
            }

            @Override
            public boolean isAutoCreated() {
                return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            @Override
            public BasicDatabase getDatabase() {
                BasicElement parent = getParent();
                return parent == null ? null : parent.getDatabase();
            }

            @NotNull
            @Override
    public ModPositioningNamingFamily<? extends GenericArgument> getArguments() {
      return myArguments;
    }

            @Nullable
            @Override
            public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
                // Any other kind has no family here, and callers must handle null.
                if (kind == ObjectKind.ARGUMENT) return myArguments;
                return null;
            }

            @NotNull
            @Override
    public String getName() {
      return getNameImpl();
    }

            @Override
            public void setName(@NotNull String name) {
        // Returning early on an unchanged name means the element is not marked as modified and no
        // rename handling runs.
        if (getName().equals(name)) return;

                // The old name part must be taken before the delegate changes. Otherwise
                // handleRename would get the new name as the old one.
                ObjectNamePart oldName = BaseModel.computeNamePart(this);
                // The element is marked as modified before the delegate is written.
                modifying(true);
                getDelegate().setName(name);
                GenericGeneratedModelUtil.handleRename(this, oldName);
            }

            @Override
            public boolean isNameQuoted() {
                return isNameQuotedImpl();
            }

            @Override
            public void setNameQuoted(boolean value) {
        // Quoting is part of the name part, so it follows the same capture, mark and rename order
        // as setName.
        if (isNameQuoted() == value) return;

                ObjectNamePart oldName = BaseModel.computeNamePart(this);
                modifying(true);
                getDelegate().setNameQuoted(value);
                GenericGeneratedModelUtil.handleRename(this, oldName);
            }

            @Override
            public boolean isNameScripted() {
                return isNameScriptedImpl();
            }

            @Override
            public void setNameScripted(boolean value) {
        // The scripted flag also feeds the name part and gets the same rename handling.
        if (isNameScripted() == value) return;

                ObjectNamePart oldName = BaseModel.computeNamePart(this);
                modifying(true);
                getDelegate().setNameScripted(value);
                GenericGeneratedModelUtil.handleRename(this, oldName);
            }

            @Override
            public boolean isNameSurrogate() {
                return getDelegate().isNameSurrogate();
            }

            @Override
            public void setNameSurrogate(boolean value) {
        // This flag is not passed to handleRename. Only the modified mark and the delegate write
        // happen.
        if (isNameSurrogate() == value) return;

                modifying(true);
                getDelegate().setNameSurrogate(value);
            }

            @Override
            public boolean isOutdated() {
                return getDelegate().isOutdated();
            }

            @Override
            public void setOutdated(boolean value) {
        // An unchanged value leaves the element unmarked. The other plain setters below follow the
        // same rule.
        if (isOutdated() == value) return;

                modifying(true);
                getDelegate().setOutdated(value);
            }

            @NotNull
            @Override
    public DasRoutine.Kind getRoutineKind() {
      return getDelegate().getRoutineKind();
    }

            @Override
            public void setRoutineKind(@NotNull DasRoutine.Kind value) {
        if (getRoutineKind().equals(value)) return;

                modifying(true);
                getDelegate().setRoutineKind(value);
            }

            @Override
            public int getSourceTextLength() {
                return getDelegate().getSourceTextLength();
            }

            @Override
            public void setSourceTextLength(int value) {
        if (getSourceTextLength() == value) return;

                modifying(true);
                getDelegate().setSourceTextLength(value);
            }

            @Override
            public void handleRename(@NotNull ObjectNamePart oldName) {
                // This is the public hook for a rename done elsewhere. The caller supplies the
                // name part from before the change.
                GenericGeneratedModelUtil.handleRename(this, oldName);
            }

        }
  /**
   * An argument is a leaf of an inner routine: it has no children or families, and familyOf always
   * returns null.
   */
  static final class Argument extends BaseRegularElement<GenericArgument> implements GenericArgument {

    private Argument(@NotNull BaseFamily<Argument> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    @Override
    public @NotNull BasePositioningNamingFamily<Argument> getParentFamily() {
      // The parent family is narrowed to a positioning, naming family, so arguments are kept with
      // both a position and a name.
      return (BasePositioningNamingFamily<Argument>)super.getParentFamily();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Import goes through the meta object's deserializer, while export goes straight to the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() { return false; }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull GenericInnerRoutine getParent() {
      // The owner of an argument's parent family is always treated as a GenericInnerRoutine, and
      // the cast fails otherwise.
      return (GenericInnerRoutine)getParentFamily().owner;
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not arguments get order 0 and are never ranked against this one.
      return !(other instanceof GenericArgument) ? 0 : GenericGeneratedModelUtil.getDisplayOrder(this, (GenericArgument)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
      return GenericGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      GenericGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return GenericGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      GenericGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      GenericInnerRoutine innerRoutine = getInnerRoutine();
      return innerRoutine != null ? innerRoutine.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull ArgumentDirection getArgumentDirection() {
      return getDelegate().getArgumentDirection();
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      if (getArgumentDirection().equals(argumentDirection)) return;
      BasicModElement parent = getParent();
      // An argument's direction feeds into its parent routine's name part, so the parent's name is
      // captured before the change and handed to handleRename once the new direction is stored.
      ObjectNamePart oldParentName = computeNamePart(parent);
      modifying(true);
      getDelegate().setArgumentDirection(argumentDirection);
      if (parent != null) GenericGeneratedModelUtil.handleRename(parent, oldParentName);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // The default expression may be null on either side, so eq is used here instead of equals.
      if (GenericGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      getDelegate().setDefaultExpression(defaultExpression);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting an equal value returns early, so no modification is recorded and no rename is
      // handled; every setter below uses this guard.
      if (getName().equals(name)) return;
      // The old name part has to be computed before modifying(true) and the delegate write, since
      // afterwards it would already reflect the new name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate, outdated, position and default expression changes only mark the element
      // modified; they never trigger rename handling.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType storedType) {
      if (getStoredType().equals(storedType)) return;
      BasicModElement parent = getParent();
      // The stored type also affects the parent routine's name part, so this follows the same
      // sequence as setArgumentDirection: capture the parent's old name, write the type, then
      // rename the parent.
      ObjectNamePart oldParentName = computeNamePart(parent);
      modifying(true);
      getDelegate().setStoredType(storedType);
      if (parent != null) GenericGeneratedModelUtil.handleRename(parent, oldParentName);
    }

    @Override
    protected boolean affectsParentPath() {
      // Returning true declares that changes here alter the parent's path, which matches the
      // parent renames done in setArgumentDirection and setStoredType.
      return true;
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Trigger element owned by a table. Most state lives in the delegate, and every setter below
   * returns early on an unchanged value so that modifying(true) is only signalled for real
   * changes.
   */
  static final class Trigger extends BaseRegularElement<GenericTrigger> implements GenericTrigger {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    /**
     * Private, so triggers can only be created from code inside GenericImplModel.
     */
    private Trigger(@NotNull BaseFamily<Trigger> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owning family's owner must be a Table; any other owner fails here with a
      // ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Trigger> getParentFamily() {
      return (BaseNamingFamily<Trigger>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return GenericGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    /**
     * A trigger holds no child families, so familyOf below returns null for every kind and
     * hasChildren is always false.
     */
    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return GenericGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return GenericGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return GenericGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return GenericGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Against a non-trigger element this reports 0, i.e. no ordering preference.
      if (!(other instanceof GenericTrigger)) return 0;
      return GenericGeneratedModelUtil.getDisplayOrder(this, ((GenericTrigger)other));
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return GenericGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return GenericGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      GenericGeneratedModelUtil.setColNames(this, colNames);
    }

    /**
     * Arrays.asList wraps the caller's array as a fixed-size list view rather than copying it.
     */
    @Override
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getCondition() {
      return GenericGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      GenericGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isDisabled() {
      return GenericGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      GenericGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return GenericGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull List<SourceError> errors) {
      GenericGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return GenericGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      GenericGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return GenericGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      GenericGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return GenericGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      GenericGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return GenericGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      GenericGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return GenericGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public GenericSchema getSchema() {
      GenericTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String v) {
      // Equality is decided by GenericGeneratedModelUtil.eq, so an equal comment is a no-op and
      // marks nothing as modified.
      if (GenericGeneratedModelUtil.eq(getComment(), v)) return;
      modifying(true);
      getDelegate().setComment(v);
    }

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return getDelegate().getEvents();
    }

    @Override
    public void setEvents(@Nullable Set<TrigEvent> v) {
      // The early return only covers both sets being empty; assigning an equal non-empty set still
      // calls modifying(true) and writes it.
      if ((v.isEmpty()) && (getEvents().isEmpty())) return;
      modifying(true);
      getDelegate().setEvents(v);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals((name))) return;
      // The old name part must be captured before the delegate changes, because afterwards
      // computeNamePart would already see the new name and handleRename could not tell what was
      // renamed.
      ObjectNamePart oldName = computeNamePart(this);
      // modifying(true) comes before the write so the change is announced while the old value is
      // still in place.
      modifying(true);
      getDelegate().setName(name);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so toggling it is handled as a rename: capture the
      // old part, write, then handleRename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Same rename sequence as setName; the scripted flag also changes the computed name part.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the other name flags, the surrogate flag is written without rename handling.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean v) {
      if (isOutdated() == v) return;
      modifying(true);
      getDelegate().setOutdated(v);
    }

    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int v) {
      if (getSourceTextLength() == v) return;
      modifying(true);
      getDelegate().setSourceTextLength(v);
    }

    @Override
    public @NotNull TrigTurn getTurn() {
      return getDelegate().getTurn();
    }

    @Override
    public void setTurn(@NotNull TrigTurn v) {
      if (getTurn().equals((v))) return;
      modifying(true);
      getDelegate().setTurn(v);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      GenericGeneratedModelUtil.handleRename(this, oldName);
    }
  }

}
