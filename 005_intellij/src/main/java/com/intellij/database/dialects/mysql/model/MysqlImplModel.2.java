package com.intellij.database.dialects.mysql.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCollation;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrantController;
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
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model for the MySQL dialect. META binds the dialect, the root meta object and the factory that
 * builds new models.
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(Dbms.MYSQL, LightRoot.META, MysqlModel.class, MysqlImplModel::new);

  /**
   * Root of the model. Its META lists collations, schemas and users as the child kinds it can
   * hold.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {

    /**
     * A collation sits directly under the root. It has no parent family and no schema, and it
     * never has children.
     */
    static final class LightCollation extends BaseModel.LightBaseRegularElement implements MysqlCollation {
      private int myHashCode;

      /**
       * Only the shared META may build this object. Any other meta object trips the assertion when
       * assertions are on.
       */
      LightCollation(@NotNull BasicMetaObject<MysqlCollation> meta) {
        assert META == meta: "Invalid meta passed";
      }

      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<MysqlCollation> getParentFamily() {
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

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      @Override
      @Nullable
      public String getRealName() {
        return MysqlGeneratedModelUtil.getRealName(this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return MysqlGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return MysqlGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return MysqlGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      @NotNull
      public int getDisplayOrder(@NotNull BasicElement other) {
        // Elements of another kind rank equal (0) with a collation, so only collations are ordered
        // against each other.
        if (!(other instanceof MysqlCollation)) return 0;
        return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlCollation)other);
      }

      @Override
      @NotNull
      public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      @NotNull
      public String getDisplayName() {
        return MysqlGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      @Nullable
      public String getComment() {
        return MysqlGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        MysqlGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return MysqlGeneratedModelUtil.getAutoCreated(this);
      }

      @Override
      @Nullable
      public String getCharset() {
        return myCharset;
      }

      /**
       * Each setter calls checkFrozen before it writes, so the frozen check always runs before the
       * state changes.
       */
      @Override
      public void setCharset(@Nullable String charset) {
        checkFrozen();
        // Equal charset strings are deduplicated so repeated values can share one instance. Null
        // is allowed here.
        myCharset = MysqlGeneratedModelUtil.deduplicateNullable(charset);
      }

      /**
       * Five flags share the byte _compact0, one bit each: DefaultForCharset is bit 0 (mask 1),
       * Outdated bit 1 (mask 2), NameQuoted bit 2 (mask 4), NameScripted bit 3 (mask 8) and
       * NameSurrogate bit 4 (mask 16). A new flag must use a free bit, and its shift and mask must
       * agree, since mask = 1 << shift.
       */
      @Override
      public boolean isDefaultForCharset() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
      }

      @Override
      public void setDefaultForCharset(boolean defaultForCharset) {
        checkFrozen();
        // applyCompact replaces only the bits under the mask, so the other flags in the byte keep
        // their values. For example, setting this flag to true on 0b00100 gives 0b00101.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(defaultForCharset), 0, 1);
      }

      @NotNull
      @Override
      public String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        // Name is not nullable. Without an explicit name it holds ModelConsts.NO_NAME.
        myName = MysqlGeneratedModelUtil.deduplicate(name);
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

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Only values that differ from their defaults are exported: a null charset, false flags and
       * the NO_NAME placeholder are left out. importProperties puts those same defaults back for
       * missing keys, so an export followed by an import gives the same state.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        String charset = getCharset();
        if (charset != null) consumer.accept("Charset", PropertyConverter.export(charset));
        boolean defaultForCharset = isDefaultForCharset();
        if (defaultForCharset) consumer.accept("DefaultForCharset", PropertyConverter.export(defaultForCharset));
        String name = getName();
        if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }

      /**
       * Static so the import can run on any MysqlCollation, not only on this class. META passes it
       * as the importer. Every property is set, so a key missing from the input resets that value
       * to its default instead of leaving the old one.
       */
      static void importProperties(@NotNull MysqlCollation _obj, @NotNull NameValueGetter<String> _properties) {
        String charset = _properties.get("Charset");

        String defaultForCharset = _properties.get("DefaultForCharset");

        String name = _properties.get("Name");

        String nameQuoted = _properties.get("NameQuoted");

        String nameScripted = _properties.get("NameScripted");

        String nameSurrogate = _properties.get("NameSurrogate");

        String outdated = _properties.get("Outdated");

        _obj.setCharset(charset != null ? PropertyConverter.importString(charset) : null);
        _obj.setDefaultForCharset(defaultForCharset != null ? PropertyConverter.importBoolean(defaultForCharset) : false);
        // A missing name becomes NO_NAME, never null, because name is @NotNull.
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      @NotNull
      private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * All five flags start false. The shifts and masks here must match the ones the accessors
       * use.
       */
      private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

      /**
       * Meta properties for collations: each entry gives the property, its default value, a getter
       * and a setter. The defaults must agree with the field initialisers and with the import
       * fallbacks.
       */
      static final BasicMetaProperty<MysqlCollation, ?>[] _PROPERTIES =  {
        new BasicMetaProperty<MysqlCollation, String>(CHARSET, null, MysqlBaseCollation::getCharset, MysqlBaseCollation::setCharset, 0),
        new BasicMetaProperty<MysqlCollation, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<MysqlCollation, Boolean>(DEFAULT_FOR_CHARSET, false, MysqlBaseCollation::isDefaultForCharset, MysqlBaseCollation::setDefaultForCharset, 0),
        new BasicMetaProperty<MysqlCollation, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<MysqlCollation, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<MysqlCollation, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<MysqlCollation, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<MysqlCollation, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
      };
      /**
       * Collations hold no references to other elements.
       */
      static final BasicMetaProperty<MysqlCollation, ?>[] _REFERENCES = null;
      static BasicMetaObject<MysqlCollation> META = new BasicMetaObject<MysqlCollation>(ObjectKind.COLLATION, MysqlCollation.class, LightCollation::new, LightCollation::importProperties, LightCollation._PROPERTIES, LightCollation._REFERENCES, null);
      @Override
      @NotNull
      public BasicMetaObject<MysqlCollation> getMetaObject() {
        return META;
      }
      @Nullable
      private String myCharset;
    }

    /**
     * A schema is its own schema and sits directly under the root. Routines, events, tables and
     * views always return the shared empty family, so this model never stores those children.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MysqlSchema {
      private int myHashCode;

      /**
       * The same meta check applies as for collations: only LightSchema.META may build this
       * object.
       */
      LightSchema(@NotNull BasicMetaObject<MysqlSchema> meta) {
        assert META == meta: "Invalid meta passed";
      }

      @Override
      @Nullable
      public Root getParent() {
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<MysqlSchema> getParentFamily() {
        return null;
      }

      @Override
      public MysqlSchema getSchema() {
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

      @Override
      @NotNull
      public ModNamingFamily<MysqlRoutine> getRoutines() {
        return BaseModel.NullFamily.INSTANCE;
      }

      @Override
      @NotNull
      public ModNamingFamily<MysqlEvent> getEvents() {
        return BaseModel.NullFamily.INSTANCE;
      }

      @Override
      @NotNull
      public ModNamingFamily<MysqlTable> getTables() {
        return BaseModel.NullFamily.INSTANCE;
      }

      @Override
      @NotNull
      public ModNamingFamily<MysqlView> getViews() {
        return BaseModel.NullFamily.INSTANCE;
      }

      @Override
      @Nullable
      public String getRealName() {
        return MysqlGeneratedModelUtil.getRealName(this);
      }

      @Override
      @Nullable
      public String getNaturalName() {
        return MysqlGeneratedModelUtil.getNaturalName(this);
      }

      @Override
      @NotNull
      public Iterable<? extends BasicElement> getPredecessors() {
        return MysqlGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        return MysqlGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      @NotNull
      public int getDisplayOrder(@NotNull BasicElement other) {
        if (!(other instanceof MysqlSchema)) return 0;
        return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlSchema)other);
      }

      @Override
      @NotNull
      public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      @NotNull
      public String getDisplayName() {
        return MysqlGeneratedModelUtil.getDisplayName(this);
      }

      @Override
      @Nullable
      public String getComment() {
        return MysqlGeneratedModelUtil.getComment(this);
      }

      @Override
      public void setComment(@Nullable String comment) {
        MysqlGeneratedModelUtil.setComment(this, comment);
      }

      @Override
      public boolean isAutoCreated() {
        return MysqlGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Substitution is not kept for schemas: the setter does nothing and isSubstituted always
       * answers false.
       */
      @Override
      public void setSubstituted(boolean substituted) {
        // intentionally ignored
      }

      @Override
      public boolean isSubstituted() {
        return false;
      }


      /**
       * The short _compact0 packs three nullable-enum fields of two bits each and five boolean
       * bits. The two-bit fields sit at shift 0 (mask 3), shift 2 (mask 12, auto introspection
       * level) and shift 4 (mask 48, explicit introspection level). The boolean bits are 6 through
       * 10 (masks 64 to 1024), and Current is bit 6. Two bits give four codes for each enum field,
       * null included. All fields start at null or false.
       */
      private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 4, 48)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

      @Nullable
      @Override
      public Level getAutoIntrospectionLevel() {
        // The two bits at mask 12 are shifted down and decoded as a Level through T_LEVEL. The
        // stored code can be null.
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
      }

      @Override
      public void setAutoIntrospectionLevel(@Nullable Level autoIntrospectionLevel) {
        checkFrozen();
        // Only bits 2 and 3 are rewritten. The explicit level at bits 4 and 5 and every other flag
        // stay as they were.
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(autoIntrospectionLevel), 2, 12);
      }

      @Override
      public boolean isCurrent() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
      }

      @Override
      public void setCurrent(boolean current) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(current), 6, 64);
      }

      @Nullable
      @Override
      public Level getExplicitIntrospectionLevel() {
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 4, 48), PropertyConverter.T_LEVEL);
      }

      @Override
      public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(explicitIntrospectionLevel), 4, 48);
      }


      /**
       * Grants start as the controller's shared no-grants value, never null.
       */
      @NotNull
      private Grants<MysqlObjectGrant> myGrants = MysqlObjectGrantController.INSTANCE.getNoGrants();

      @NotNull
      @Override
      public Grants<MysqlObjectGrant> getGrants() {
        return myGrants;
      }

      /**
       * The grants object is stored as given, with no deduplication, unlike the string properties.
       */
      @Override
      public void setGrants(@NotNull Grants<MysqlObjectGrant> grants) {
        checkFrozen();
        myGrants = grants;
      }
    }


    private int myHashCode;
    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;

    /**
     * The root packs one boolean at bit 2 (mask 4) and a nullable enum in bits 0 and 1 (mask 3).
     * Both start as false and null.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    @NotNull
    private Grants<MysqlObjectGrant> myGrants = MysqlObjectGrantController.INSTANCE.getNoGrants();

    /**
     * The child meta objects listed here are the only element kinds that can hang directly under a
     * MySQL root.
     */
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<MysqlRoot>(ObjectKind.ROOT, MysqlRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});
  }
}
