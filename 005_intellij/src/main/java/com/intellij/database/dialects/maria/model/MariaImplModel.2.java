package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCollation;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Builds the model for the MARIA dialect, with LightRoot.META as the top of the meta tree and
   * MariaImplModel::new as the factory.
   */
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META,
    MariaModel.class, MariaImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {
    private int myHashCode;

    /**
     * This byte is built the same way as the element flags: one boolean at shift 2 with mask 4,
     * and a nullable enum in bits 0 and 1 with mask 3.
     */
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;
    /**
     * The child array fixes the kinds allowed directly under the root: collations, schemas and
     * users, in that order.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(ObjectKind.ROOT,
      MariaRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject[]{
        LightCollation.META,
        LightSchema.META,
        LightUser.META
      });

    /**
     * A collation keeps its five boolean flags in one byte and its charset and name in fields.
     * Each setter replaces only its own bits.
     */
    static final class LightCollation extends BaseModel.LightBaseRegularElement implements MariaCollation {
      private int myHashCode;

      /**
       * Construction asserts identity with this class's META, so only that meta object may
       * instantiate it through its factory.
       */
      LightCollation(@NotNull BasicMetaObject<MariaCollation> meta) {
        super();
        assert META == meta : "Invalid meta passed";
      }

      @Nullable
      @Override
      public Root getParent() {
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<MariaCollation> getParentFamily() {
        return null;
      }

      /**
       * A collation hangs directly under the root, so it has no owning schema.
       */
      @Override
      public BasicSchema getSchema() {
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
      @Nullable
      public String getRealName() {
        return MariaGeneratedModelUtil.getRealName(this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return MariaGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return MariaGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return MariaGeneratedModelUtil.isElementSurrogate(this);
      }

      /**
       * Elements of a different kind are given order 0, meaning they are not ranked against
       * collations. Only collation-to-collation comparisons are delegated.
       */
      @Override
      @NotNull
      public int getDisplayOrder(@NotNull BasicElement other) {
        if (!(other instanceof MariaCollation)) {
          return 0;
        }
        return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaCollation) other);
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

      @Override
      @Nullable
      public String getComment() {
        return MariaGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        MariaGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return MariaGeneratedModelUtil.getAutoCreated(this);
      }

      // boolean flags packed into one byte, each addressed by its bit shift and mask
      private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
      @Nullable
      private String myCharset = null;

      @Override
      @Nullable
      public String getCharset() {
        return myCharset;
      }

      @Override
      public void setCharset(@Nullable String charset) {
        // Every setter calls checkFrozen before writing, including those that only flip one bit.
        checkFrozen();
        // A null charset is allowed and stored as null, hence deduplicateNullable. Names go
        // through deduplicate, which is used only for non-null values.
        myCharset = MariaGeneratedModelUtil.deduplicateNullable(charset);
      }

      @Override
      public boolean isDefaultForCharset() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
      }

      @Override
      public void setDefaultForCharset(boolean defaultForCharset) {
        checkFrozen();
        // applyCompact rewrites only the bits under mask 1 and leaves the other four flags in the
        // byte unchanged. The cast back to byte is lossless because the highest mask used here is
        // 16.
        _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(defaultForCharset), 0, 1);
      }

      /**
       * The initial value equals the NO_NAME default in _PROPERTIES, so a fresh element exports no
       * Name.
       */
      @NotNull
      private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      @NotNull
      public String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        myName = MariaGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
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

      /**
       * A collation's META declares no child kinds, so it never has children.
       */
      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Only non-default values are written: false flags, a null charset and NO_NAME are skipped.
       * importProperties restores exactly those defaults for absent keys, so the omission loses
       * nothing.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String charset = getCharset();
        if (charset != null) {
          consumer.accept("Charset", PropertyConverter.export(charset));
        }
        boolean defaultForCharset = isDefaultForCharset();
        if (defaultForCharset) {
          consumer.accept("DefaultForCharset", PropertyConverter.export(defaultForCharset));
        }
        String name = getName();
        if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
        // Delegates to the static form so META can import into any MariaCollation, not only this
        // class.
        importProperties(this, _properties);
      }

      /**
       * All keys are read before any setter runs. A missing key resets the property to its default
       * rather than leaving the current value, so importing an empty getter clears every property
       * back to defaults.
       */
      static void importProperties(@NotNull MariaCollation _obj, @NotNull NameValueGetter<String> _properties) {
        String charset = _properties.get("Charset");
        String defaultForCharset = _properties.get("DefaultForCharset");
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String outdated = _properties.get("Outdated");
        _obj.setCharset(charset != null ? PropertyConverter.importString(charset) : null);
        _obj.setDefaultForCharset(defaultForCharset != null ? PropertyConverter.importBoolean(defaultForCharset) : false);
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      /**
       * Each default here must match the fallback used in importProperties and the value
       * exportProperties skips. For example, Name defaults to NO_NAME on import, and
       * exportProperties omits it when equal to NO_NAME. If these disagree, a round trip through
       * export and import changes the element.
       */
      static final BasicMetaProperty<MariaCollation, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(LightCollation.CHARSET, null, MysqlBaseCollation::getCharset, MysqlBaseCollation::setCharset, 0),
        new BasicMetaProperty<>(LightCollation.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<>(LightCollation.DEFAULT_FOR_CHARSET, false, MysqlBaseCollation::isDefaultForCharset, MysqlBaseCollation::setDefaultForCharset, 0),
        new BasicMetaProperty<>(LightCollation.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(LightCollation.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(LightCollation.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(LightCollation.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(LightCollation.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
      };
      static final BasicMetaProperty<MariaCollation, ?>[] _REFERENCES = null;
      /**
       * The null child array means collations have no nested kinds, and the null _REFERENCES means
       * they have no reference properties.
       */
      static BasicMetaObject<MariaCollation> META = new BasicMetaObject<>(ObjectKind.COLLATION,
        MariaCollation.class,
        LightCollation::new,
        LightCollation::importProperties,
        LightCollation._PROPERTIES,
        LightCollation._REFERENCES,
        null);

      @NotNull
      @Override
      public BasicMetaObject<MariaCollation> getMetaObject() {
        return META;
      }
    }

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MariaSchema {

      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA,
        MariaSchema.class,
        LightSchema::new,
        LightSchema::importProperties,
        LightSchema._PROPERTIES,
        LightSchema._REFERENCES,
        new BasicMetaObject[]{
          LightRoutine.META,
          LightEvent.META,
          LightTable.META,
          LightView.META
        });
      private int myHashCode;

      LightSchema(@NotNull BasicMetaObject<MariaSchema> meta) {
        super();
        assert META == meta : "Invalid meta passed";
      }

      @Nullable
      @Override
      public Root getParent() {
        return null;
      }

      @Nullable
      @Override
      public ModNamingFamily<MariaSchema> getParentFamily() {
        return null;
      }

      /**
       * A schema is its own schema, unlike a collation, which reports null.
       */
      @Override
      public MariaSchema getSchema() {
        return this;
      }

      @Override
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      /**
       * This light schema holds no children. Every family getter returns the shared NullFamily,
       * even though META lists routine, event, table and view kinds.
       */
      @NotNull
      @Override
      public ModNamingFamily<MariaRoutine> getRoutines() {
        return BaseModel.NullFamily.INSTANCE;
      }

      @NotNull
      @Override
      public ModNamingFamily<MariaEvent> getEvents() {
        return BaseModel.NullFamily.INSTANCE;
      }

      @NotNull
      @Override
      public ModNamingFamily<MariaTable> getTables() {
        return BaseModel.NullFamily.INSTANCE;
      }

      @NotNull
      @Override
      public ModNamingFamily<MariaView> getViews() {
        return BaseModel.NullFamily.INSTANCE;
      }

      @Override
      @Nullable
      public String getRealName() {
        return MariaGeneratedModelUtil.getRealName(this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return MariaGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return MariaGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return MariaGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      @NotNull
      public int getDisplayOrder(@NotNull BasicElement other) {
        if (!(other instanceof MariaSchema)) {
          return 0;
        }
        return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaSchema) other);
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

      @Override
      @Nullable
      public String getComment() {
        return MariaGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        MariaGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return MariaGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * The flag is not stored: setting it does nothing and isSubstituted always reports false.
       */
      @Override
      public void setSubstituted(boolean substituted) {}

      @Override
      public boolean isSubstituted() {
        return false;
      }

      // boolean and enum flags packed into one short, each addressed by its bit shift and mask
      private short _compact0 = (short) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024)
        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512)
        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256)
        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 4, 48)
        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

      /**
       * Mask 12 is binary 1100, so this level takes bits 2 and 3 and allows four distinct codes.
       * The explicit level sits next to it in bits 4 and 5 (mask 48), and a third enum uses bits 0
       * and 1 (mask 3).
       */
      @Override
      @Nullable
      public Level getAutoIntrospectionLevel() {
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
      }

      @Override
      public void setAutoIntrospectionLevel(@Nullable Level autoIntrospectionLevel) {
        checkFrozen();
        _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(autoIntrospectionLevel), 2, 12);
      }

      /**
       * The booleans start at bit 6, above the three two-bit enum fields. The top flag at shift 10
       * (mask 1024) does not fit in a byte, which is why this field is a short.
       */
      @Override
      public boolean isCurrent() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
      }

      @Override
      public void setCurrent(boolean current) {
        checkFrozen();
        _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(current), 6, 64);
      }

      @Override
      @Nullable
      public Level getExplicitIntrospectionLevel() {
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 4, 48), PropertyConverter.T_LEVEL);
      }
    }
  }
}
