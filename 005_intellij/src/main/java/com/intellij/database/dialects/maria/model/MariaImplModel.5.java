package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.NO_DAS_TYPE;
import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.*;

final class MariaImplModel extends BaseModel implements MariaModel {

    /**
     * Meta model for the MARIA dialect, rooted at LightRoot.META; new instances are built through
     * MariaImplModel::new.
     */
    public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META, MariaModel.class, MariaImplModel::new);

    static final class LightRoot extends LightBaseRoot implements MariaRoot {

    /**
    * properties
    */
    private byte _compact0 = (byte)(
        prepareCompact(compactBoolean(false), 2, 4) |
        prepareCompact(compactNullableEnum(null), 0, 3));

    /**
    * meta-properties
    */
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;

    /**
     * The root's child kinds are collations, schemas and users; the order of this array is the
     * order in which the meta model lists them.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(
        ObjectKind.ROOT,
        MariaRoot.class,
        LightRoot::new,
        LightRoot::importProperties,
        LightRoot._PROPERTIES,
        LightRoot._REFERENCES,
        new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META}
    );

    static final class LightSchema extends LightBaseRegularElement implements MariaSchema {

    /**
    * properties
    */
    @NotNull
    private String myName = MariaGeneratedModelUtil.deduplicate(NO_NAME);

    /**
    * meta-properties
    */
    static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = {
      new BasicMetaReference<>(COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)
    };

    /**
     * Schemas own routines, events, tables and views, and carry one reference to a collation.
     */
    static BasicMetaObject<MariaSchema> META = new BasicMetaObject<>(
      ObjectKind.SCHEMA,
      MariaSchema.class,
      LightSchema::new,
      LightSchema::importProperties,
      LightSchema._PROPERTIES,
      LightSchema._REFERENCES,
      new BasicMetaObject[]{LightRoutine.META, LightEvent.META, LightTable.META, LightView.META}
    );

    static final class LightRoutine extends LightBaseRegularElement implements MariaRoutine {

    /**
    * properties
    */
    @NotNull
    private String myName = MariaGeneratedModelUtil.deduplicate(NO_NAME);

    /**
    * meta-properties
    */
    static final BasicMetaProperty<MariaRoutine, ?>[] _REFERENCES = null;

    /**
     * Argument state is packed into one byte. Bits 0-2 hold the direction code (mask 7), bit 3
     * Outdated (8), bit 4 NameQuoted (16), bit 5 NameScripted (32) and bit 6 NameSurrogate (64);
     * bit 7 is unused. With NameQuoted and Outdated set, the upper bits read 16 + 8 = 24, and the
     * direction code is added in the low three bits. Any new flag must take a free bit, and the
     * direction code must stay below 8.
     */
    static final class LightArgument extends LightBaseRegularElement implements MariaArgument {

    /**
    * meta-properties
    */
    static final BasicMetaProperty<MariaArgument, ?>[] _REFERENCES = null;

    /**
    * properties
    */
    // bit-packed flags and the argument direction
    private byte _compact0 = (byte)(
        prepareCompact(compactBoolean(false), 6, 64) |
        prepareCompact(compactBoolean(false), 5, 32) |
        prepareCompact(compactBoolean(false), 4, 16) |
        prepareCompact(compactBoolean(false), 3, 8) |
        prepareCompact(compactEnum(ArgumentDirection.IN), 0, 7));
    /**
     * null means the argument has no default expression; export writes the key only when a value
     * is set.
     */
    @Nullable
    private String myDefaultExpression = null;
    @NotNull
    private String myName = MariaGeneratedModelUtil.deduplicate(NO_NAME);
    /**
     * Stored as a short; an imported Position must fit in the short range.
     */
    private short myPosition = 0;
    @NotNull
    private DasType myStoredType = NO_DAS_TYPE;

    @Nullable
    @Override
    public String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not arguments compare as equal (0), so they are not reordered against
      // arguments.
      if (!(other instanceof MariaArgument)) {
        return 0;
      }
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaArgument)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isNotNull() {
      return MariaGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean notNull) {
      MariaGeneratedModelUtil.setNotNull(this, notNull);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @NotNull
    @Override
    public ArgumentDirection getArgumentDirection() {
      // The shift and mask here must match the ones used in the field initializer and in
      // setArgumentDirection, or the direction will read bits from the neighbouring flags.
      ArgumentDirection result = extractEnum(extractCompact(_compact0, 0, 7), T_ARGUMENT_DIRECTION);
      return result;
    }

    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      // checkFrozen runs before the byte is rewritten, so a frozen element is checked before any
      // bit changes.
      checkFrozen();
      // applyCompact replaces only the masked bits, so the four flag bits survive a direction
      // change; the cast back to byte is safe because all masks stay below 128.
      _compact0 = (byte)applyCompact(_compact0, compactEnum(argumentDirection), 0, 7);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      checkFrozen();
      myDefaultExpression = MariaGeneratedModelUtil.deduplicateNullable(defaultExpression);
    }

    @NotNull
    @Override
    public String getName() {
      String result = myName;
      return result;
    }

    @Override
    public void setName(@NotNull String name) {
      checkFrozen();
      // Names pass through deduplicate before they are stored, in the same way as the field
      // initializer.
      myName = MariaGeneratedModelUtil.deduplicate(name);
    }

    @Override
    public boolean isNameQuoted() {
      return extractBoolean(extractCompact(_compact0, 4, 16));
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      checkFrozen();
      _compact0 = (byte)applyCompact(_compact0, compactBoolean(nameQuoted), 4, 16);
    }

    @Override
    public boolean isNameScripted() {
      return extractBoolean(extractCompact(_compact0, 5, 32));
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      checkFrozen();
      _compact0 = (byte)applyCompact(_compact0, compactBoolean(nameScripted), 5, 32);
    }

    @Override
    public boolean isNameSurrogate() {
      return extractBoolean(extractCompact(_compact0, 6, 64));
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      checkFrozen();
      _compact0 = (byte)applyCompact(_compact0, compactBoolean(nameSurrogate), 6, 64);
    }

    @Override
    public boolean isOutdated() {
      return extractBoolean(extractCompact(_compact0, 3, 8));
    }

    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      _compact0 = (byte)applyCompact(_compact0, compactBoolean(outdated), 3, 8);
    }

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(short position) {
      checkFrozen();
      myPosition = position;
    }

    @NotNull
    @Override
    public DasType getStoredType() {
      DasType result = myStoredType;
      return result;
    }

    @Override
    public void setStoredType(@NotNull DasType storedType) {
      checkFrozen();
      myStoredType = storedType;
    }

    @Override
    public boolean hasChildren() {
      // Arguments have no child kinds; this matches the null child array in META.
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      Object o;
      o = getArgumentDirection();
      // Only values that differ from their defaults are exported. IN, NO_NAME, false, 0 and
      // NO_DAS_TYPE are left out, so these defaults must stay identical to those in
      // importProperties and _PROPERTIES, or a round trip will change the element.
      if (o != null && !MariaGeneratedModelUtil.eq(o, ArgumentDirection.IN)) consumer.accept("ArgumentDirection", export((ArgumentDirection)o));
      o = getDefaultExpression();
      if (o != null) consumer.accept("DefaultExpression", export((String)o));
      o = getName();
      if (o != null && !MariaGeneratedModelUtil.eq(o, NO_NAME)) consumer.accept("Name", export((String)o));
      o = isNameQuoted();
      // Flags are written only when true, since false is the default that import restores.
      if ((boolean)o) consumer.accept("NameQuoted", export((boolean)o));
      o = isNameScripted();
      if ((boolean)o) consumer.accept("NameScripted", export((boolean)o));
      o = isNameSurrogate();
      if ((boolean)o) consumer.accept("NameSurrogate", export((boolean)o));
      o = isOutdated();
      if ((boolean)o) consumer.accept("Outdated", export((boolean)o));
      o = getPosition();
      // A position of 0 is the default and is not exported; import turns a missing Position back
      // into 0.
      if ((short)o != 0) consumer.accept("Position", export((short)o));
      o = getStoredType();
      if (o != null && !MariaGeneratedModelUtil.eq(o, NO_DAS_TYPE)) consumer.accept("StoredType", export((DasType)o));
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Every property is assigned, and any key missing from the getter resets it to its default.
     * Importing into an existing element therefore overwrites all of these fields, not just the
     * ones present. Comment and NotNull are not handled here or in exportProperties.
     */
    static void importProperties(@NotNull MariaArgument _obj, @NotNull NameValueGetter<String> _properties) {
      String argumentDirection = _properties.get("ArgumentDirection");
      String defaultExpression = _properties.get("DefaultExpression");
      String name = _properties.get("Name");
      String nameQuoted = _properties.get("NameQuoted");
      String nameScripted = _properties.get("NameScripted");
      String nameSurrogate = _properties.get("NameSurrogate");
      String outdated = _properties.get("Outdated");
      String position = _properties.get("Position");
      String storedType = _properties.get("StoredType");

      _obj.setArgumentDirection(argumentDirection != null ? importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
      _obj.setDefaultExpression(defaultExpression != null ? importString(defaultExpression) : null);
      _obj.setName(name != null ? importString(name) : NO_NAME);
      _obj.setNameQuoted(nameQuoted != null ? importBoolean(nameQuoted) : false);
      _obj.setNameScripted(nameScripted != null ? importBoolean(nameScripted) : false);
      _obj.setNameSurrogate(nameSurrogate != null ? importBoolean(nameSurrogate) : false);
      _obj.setOutdated(outdated != null ? importBoolean(outdated) : false);
      _obj.setPosition(position != null ? importShort(position) : 0);
      // The element itself is passed along when the stored type is parsed, so the type is resolved
      // in the context of this argument.
      _obj.setStoredType(storedType != null ? importDasType(storedType, _obj) : NO_DAS_TYPE);
    }

    /**
     * The default in each entry must equal the value that exportProperties skips and
     * importProperties falls back to. Comment and NotNull are read and written through
     * MariaGeneratedModelUtil, not through fields of this class.
     */
    static final BasicMetaProperty<MariaArgument, ?>[] _PROPERTIES = {
      new BasicMetaProperty<>(ARGUMENT_DIRECTION, ArgumentDirection.IN, o -> o.getArgumentDirection(), (o, v) -> o.setArgumentDirection(v), 0),
      new BasicMetaProperty<>(COMMENT, null, o -> o.getComment(), (o, v) -> o.setComment(v), 2),
      new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, o -> o.getDefaultExpression(), (o, v) -> o.setDefaultExpression(v), 0),
      new BasicMetaProperty<>(NAME, NO_NAME, o -> o.getName(), (o, v) -> o.setName(v), 0),
      new BasicMetaProperty<>(NAME_QUOTED, false, o -> o.isNameQuoted(), (o, v) -> o.setNameQuoted(v), 0),
      new BasicMetaProperty<>(NAME_SCRIPTED, false, o -> o.isNameScripted(), (o, v) -> o.setNameScripted(v), 0),
      new BasicMetaProperty<>(NAME_SURROGATE, false, o -> o.isNameSurrogate(), (o, v) -> o.setNameSurrogate(v), 0),
      new BasicMetaProperty<>(NOT_NULL, false, o -> o.isNotNull(), (o, v) -> o.setNotNull(v), 2),
      new BasicMetaProperty<>(OUTDATED, false, o -> o.isOutdated(), (o, v) -> o.setOutdated(v), 1),
      new BasicMetaProperty<>(POSITION, (short)0, o -> o.getPosition(), (o, v) -> o.setPosition(v), 1),
      new BasicMetaProperty<>(STORED_TYPE, NO_DAS_TYPE, o -> o.getStoredType(), (o, v) -> o.setStoredType(v), 0)
    };

    /**
     * The null child array makes the argument a leaf in the meta tree.
     */
    static BasicMetaObject<MariaArgument> META = new BasicMetaObject<>(
      ObjectKind.ARGUMENT,
      MariaArgument.class,
      LightArgument::new,
      LightArgument::importProperties,
      LightArgument._PROPERTIES,
      LightArgument._REFERENCES,
      null
    );

        @NotNull
        @Override
        public BasicMetaObject<MariaArgument> getMetaObject() {
            return META;
        }
    }


    /**
     * Routines own only arguments; LightArgument.META must be initialised before this array is
     * built.
     */
    static BasicMetaObject<MariaRoutine> META = new BasicMetaObject<>(
      ObjectKind.ROUTINE,
      MariaRoutine.class,
      LightRoutine::new,
      LightRoutine::importProperties,
      LightRoutine._PROPERTIES,
      LightRoutine._REFERENCES,
      new BasicMetaObject[]{LightArgument.META}
    );

        @NotNull
        @Override
        public BasicMetaObject<MariaRoutine> getMetaObject() {
            return META;
        }
    }

    }

    }

    }
