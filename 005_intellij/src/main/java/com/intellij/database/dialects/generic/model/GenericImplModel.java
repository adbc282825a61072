package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

    /**
     * The root declares LightDatabase.META as its only child kind.
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, GenericRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{
      LightDatabase.META}
    );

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
  }

}
