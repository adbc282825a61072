package com.intellij.database.dialects.maria.model;

import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCollation;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseGrantsHolder;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex;
import com.intellij.database.dialects.mysqlbase.model.MysqlBasePartition;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseView;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrantController;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlRoleGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlSslType;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicHideableObject;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLikeCheck;
import com.intellij.database.model.basic.BasicLogin;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModHideableObject;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModLikeCheck;
import com.intellij.database.model.basic.BasicModLogin;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModMultiLevelSchema;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicMultiLevelSchema;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTableColumn;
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
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.RoutineSqlAccess;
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
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.NO_DAS_TYPE;
import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.*;

final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * The factory MariaImplModel::new builds a model around a ModelTextStorage. LightRoot.META
   * describes its root.
   */
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META, MariaModel.class, MariaImplModel::new);

  @Override
  @NotNull
  public BasicMetaModel<MariaModel> getMetaModel() {
    return META;
  }

  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {

    LightRoot(@NotNull BasicMetaObject<MariaRoot> meta) {
      super();
      // Only the META instance of this class is accepted. The argument is not used in any other
      // way.
      assert META == meta : "Invalid meta passed";
    }

    @Override
    @Nullable
    public BasicModRoot getParent() {
      // The root is the top of the tree and has no parent and no parent family.
      return null;
    }

    @Override
    @Nullable
    public ModSingletonFamily<MariaRoot> getParentFamily() {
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
    @NotNull
    public ModNamingFamily<MariaCollation> getCollations() {
      // This light root never holds collations, schemas or users, and hasChildren always reports
      // false.
      return BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<MariaSchema> getSchemas() {
      return BaseModel.NullFamily.INSTANCE;
    }

    @Override
    @NotNull
    public ModNamingFamily<MariaUser> getUsers() {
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
      // An element that is not a MariaRoot is given display order 0 relative to this one.
      if (!(other instanceof MariaRoot)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaRoot)other);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * The root reports fixed values for allow-connections, current and substituted. Their setters
     * ignore the value they are given.
     */
    @Override
    public boolean isAllowConnections() {
      return false;
    }

    @Override
    public void setAllowConnections(boolean value) {
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public void setCurrent(boolean value) {
    }

    @Override
    public boolean isSubstituted() {
      return false;
    }

    @Override
    public void setSubstituted(boolean value) {
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    // bits 0..2: explicit introspection level, bit 2..: outdated flag
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The initial value goes through validateDbms, just as setDbms does.
     */
    @NotNull private Dbms myDbms = validateDbms(Dbms.MARIA);

    @Override
    @NotNull
    public Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms value) {
      checkFrozen();
      myDbms = validateDbms(value);
    }

    /**
     * UNKNOWN_CASING is the default, and exportProperties and importProperties treat it as one.
     */
    @NotNull private Casing myDefaultCasing = UNKNOWN_CASING;

    @Override
    @NotNull
    public Casing getDefaultCasing() {
      return myDefaultCasing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing value) {
      checkFrozen();
      myDefaultCasing = value;
    }

    @Nullable private String myDefaultEngine = null;

    @Override
    @Nullable
    public String getDefaultEngine() {
      return myDefaultEngine;
    }

    @Override
    public void setDefaultEngine(@Nullable String value) {
      checkFrozen();
      // Both engine setters pass the value through deduplicateNullable before storing it. null
      // stays null and is never exported.
      myDefaultEngine = MariaGeneratedModelUtil.deduplicateNullable(value);
    }

    @Nullable private String myDefaultTmpEngine = null;

    @Override
    @Nullable
    public String getDefaultTmpEngine() {
      return myDefaultTmpEngine;
    }

    @Override
    public void setDefaultTmpEngine(@Nullable String value) {
      checkFrozen();
      myDefaultTmpEngine = MariaGeneratedModelUtil.deduplicateNullable(value);
    }

    @Override
    @Nullable
    public Level getExplicitIntrospectionLevel() {
      // The level and the outdated flag share the single byte _compact0. Fields 0..3 and 2..4 are
      // decoded here and in isOutdated, so these ranges must stay in step with the initializer and
      // the setters.
      return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level value) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(value), 0, 3);
    }

    @NotNull private Grants<MysqlObjectGrant> myGrants = MysqlObjectGrantController.INSTANCE.getNoGrants();

    @Override
    @NotNull
    public Grants<MysqlObjectGrant> getGrants() {
      return myGrants;
    }

    @Override
    public void setGrants(@NotNull Grants<MysqlObjectGrant> value) {
      checkFrozen();
      myGrants = value;
    }

    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
    }

    @Override
    public void setOutdated(boolean value) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 2, 4);
    }

    @Nullable private Version myServerVersion = null;

    @Override
    @Nullable
    public Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version value) {
      checkFrozen();
      myServerVersion = value;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    // only properties that differ from their defaults are exported
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // A root whose only non-default value is Outdated = true exports a single pair, "Outdated".
      // Importing that pair gives back Dbms.MARIA, UNKNOWN_CASING, no engines, no level and no
      // grants.
      Dbms dbms = getDbms();
      if (dbms != null && !MariaGeneratedModelUtil.eq(dbms, Dbms.MARIA)) {
        consumer.accept("Dbms", PropertyConverter.export(dbms));
      }
      Casing defaultCasing = getDefaultCasing();
      if (defaultCasing != null && !MariaGeneratedModelUtil.eq(defaultCasing, UNKNOWN_CASING)) {
        consumer.accept("DefaultCasing", PropertyConverter.export(defaultCasing));
      }
      String defaultEngine = getDefaultEngine();
      if (defaultEngine != null) {
        consumer.accept("DefaultEngine", PropertyConverter.export(defaultEngine));
      }
      String defaultTmpEngine = getDefaultTmpEngine();
      if (defaultTmpEngine != null) {
        consumer.accept("DefaultTmpEngine", PropertyConverter.export(defaultTmpEngine));
      }
      Level explicitIntrospectionLevel = getExplicitIntrospectionLevel();
      if (explicitIntrospectionLevel != null) {
        consumer.accept("ExplicitIntrospectionLevel", PropertyConverter.export(explicitIntrospectionLevel));
      }
      Grants<MysqlObjectGrant> grants = getGrants();
      // Grants are compared with the shared empty grants value, so a root with no grants exports
      // nothing for this property.
      if (grants != null && !MariaGeneratedModelUtil.eq(grants, MysqlObjectGrantController.INSTANCE.getNoGrants())) {
        consumer.accept("Grants", PropertyConverter.export(grants));
      }
      boolean outdated = isOutdated();
      // Only true is written. An absent "Outdated" is read back as false.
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
      // The instance method forwards to the static form, because META refers to that form as
      // LightRoot::importProperties and supplies the target object itself.
      importProperties(this, _properties);
    }

    // missing properties are reset to their defaults
    static void importProperties(@NotNull MariaRoot _obj, @NotNull NameValueGetter<String> _properties) {
      // All values are read before any setter runs. A property that is absent is set to the same
      // default that exportProperties omits. So exporting and then importing restores the object
      // even though defaults were never written out.
      String dbms = _properties.get("Dbms");
      String defaultCasing = _properties.get("DefaultCasing");
      String defaultEngine = _properties.get("DefaultEngine");
      String defaultTmpEngine = _properties.get("DefaultTmpEngine");
      String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
      String grants = _properties.get("Grants");
      String outdated = _properties.get("Outdated");
      String serverVersion = _properties.get("ServerVersion");
      // Each setter runs checkFrozen before it changes anything. This import therefore writes to
      // the object in the same way as any other mutation.
      _obj.setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.MARIA);
      _obj.setDefaultCasing(defaultCasing != null ? PropertyConverter.importCasing(defaultCasing) : UNKNOWN_CASING);
      _obj.setDefaultEngine(defaultEngine != null ? PropertyConverter.importString(defaultEngine) : null);
      _obj.setDefaultTmpEngine(defaultTmpEngine != null ? PropertyConverter.importString(defaultTmpEngine) : null);
      _obj.setExplicitIntrospectionLevel(explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
      _obj.setGrants(grants != null ? MysqlBasePropertyConverter.importGrantsMysqlObjectGrant(grants) : MysqlObjectGrantController.INSTANCE.getNoGrants());
      _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      _obj.setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
    }

    /**
     * This backs setStoredHashCode and getStoredHashCode. It is not part of _PROPERTIES, so it is
     * neither exported nor imported.
     */
    private int myHashCode;

    /**
     * The defaults here must match the field initializers and the defaults used by
     * exportProperties and importProperties. Otherwise an omitted property would come back with a
     * different value. Entries are listed in alphabetical order of property name.
     */
    static final BasicMetaProperty<MariaRoot, ?>[] _PROPERTIES = new BasicMetaProperty[]{
      new BasicMetaProperty<>(LightRoot.ALLOW_CONNECTIONS, false, BasicDatabase::isAllowConnections, BasicModDatabase::setAllowConnections, 3),
      new BasicMetaProperty<>(LightRoot.CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 3),
      new BasicMetaProperty<>(LightRoot.DBMS, Dbms.MARIA, BasicRoot::getDbms, BasicModRoot::setDbms, 1),
      new BasicMetaProperty<>(LightRoot.DEFAULT_CASING, UNKNOWN_CASING, BasicRoot::getDefaultCasing, BasicModRoot::setDefaultCasing, 0),
      new BasicMetaProperty<>(LightRoot.DEFAULT_ENGINE, null, MysqlBaseRoot::getDefaultEngine, MysqlBaseRoot::setDefaultEngine, 0),
      new BasicMetaProperty<>(LightRoot.DEFAULT_TMP_ENGINE, null, MysqlBaseRoot::getDefaultTmpEngine, MysqlBaseRoot::setDefaultTmpEngine, 0),
      new BasicMetaProperty<>(LightRoot.EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1),
      new BasicMetaProperty<>(LightRoot.GRANTS, MysqlObjectGrantController.INSTANCE.getNoGrants(), MysqlBaseGrantsHolder::getGrants, MysqlBaseGrantsHolder::setGrants, 1),
      new BasicMetaProperty<>(LightRoot.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<>(LightRoot.SERVER_VERSION, null, BasicRoot::getServerVersion, BasicModRoot::setServerVersion, 1),
      new BasicMetaProperty<>(LightRoot.SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 3)
    };
    /**
     * The root declares no references of its own.
     */
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;

    /**
     * Collations, schemas and users are the child kinds, listed in this order.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MariaRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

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

      @Override
      public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
        checkFrozen();
        // Explicit introspection level sits in bits 4–5 (mask 48 = 0x30), clear of the last level
        // in bits 0–1. A level code of 2, for example, is stored as 2 << 4 = 32. The cast to short
        // keeps every bit of the layout, which reaches bit 10 for the name surrogate flag.
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(explicitIntrospectionLevel), 4, 48);
      }

      @NotNull private Grants<MysqlObjectGrant> myGrants = MysqlObjectGrantController.INSTANCE.getNoGrants();

      @Override
      @NotNull
      public Grants<MysqlObjectGrant> getGrants() {
        return myGrants;
      }

      @Override
      public void setGrants(@NotNull Grants<MysqlObjectGrant> grants) {
        checkFrozen();
        myGrants = grants;
      }

      @Override
      @Nullable
      public Level getLastIntrospectionLevel() {
        // Reads bits 0–1 (mask 3). Two bits give four codes, so the null case and every level must
        // encode into 0..3, or neighbouring flags are overwritten.
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
      }

      @Override
      public void setLastIntrospectionLevel(@Nullable Level lastIntrospectionLevel) {
        checkFrozen();
        // Writes only bits 0–1 (mask 3), so the explicit level in bits 4–5 and the flags in bits
        // 7–10 keep their values.
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(lastIntrospectionLevel), 0, 3);
      }

      @Nullable private Instant myLastIntrospectionLocalTimestamp = null;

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

      @NotNull private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      @NotNull
      public String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        // Every stored name, including the initial NO_NAME, goes through
        // MariaGeneratedModelUtil.deduplicate. New ways of writing myName should do the same.
        myName = MariaGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 0x100));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        // Name-quoted is bit 8 (0x100). Setting it to true ORs 256 into the packed value and
        // leaves the other bits alone. Bits 8 and up only survive because the value is held as a
        // short.
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 8, 0x100);
      }

      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 0x200));
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 9, 0x200);
      }

      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 0x400));
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 10, 0x400);
      }

      @Override
      public boolean isOutdated() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0x80));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 7, 0x80);
      }

      @Override
      @Nullable
      public MariaCollation getCollation() {
        return null;
      }

      @Override
      @Nullable
      public BasicReferenceInfo<? extends MariaCollation> getCollationRefInfo() {
        return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
      }

      @Nullable private BasicReference myCollation = null;

      @Override
      @Nullable
      public BasicReference getCollationRef() {
        return myCollation;
      }

      @Override
      public void setCollationRef(@Nullable BasicReference ref) {
        myCollation = ref;
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Writes only values that differ from the defaults in _PROPERTIES, such as false, null, 0,
       * NO_NAME and the no-grants value. importProperties restores exactly those defaults for
       * missing keys, so a default and its skip test must change together in _PROPERTIES, here and
       * in importProperties.
       */
      @Override public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        Level autoIntrospectionLevel = getAutoIntrospectionLevel();
        if (autoIntrospectionLevel != null) {
          consumer.accept("AutoIntrospectionLevel", PropertyConverter.export(autoIntrospectionLevel));
        }
        boolean current = isCurrent();
        if (current) {
          consumer.accept("Current", PropertyConverter.export(current));
        }
        Level explicitIntrospectionLevel = getExplicitIntrospectionLevel();
        if (explicitIntrospectionLevel != null) {
          consumer.accept("ExplicitIntrospectionLevel", PropertyConverter.export(explicitIntrospectionLevel));
        }
        Grants<MysqlObjectGrant> grants = getGrants();
        // Grants equal to the shared no-grants value are omitted. On import an absent key yields
        // that same value again.
        if (grants != null && !MariaGeneratedModelUtil.eq(grants, MysqlObjectGrantController.INSTANCE.getNoGrants())) {
          consumer.accept("Grants", PropertyConverter.export(grants));
        }
        Level lastIntrospectionLevel = getLastIntrospectionLevel();
        if (lastIntrospectionLevel != null) {
          consumer.accept("LastIntrospectionLevel", PropertyConverter.export(lastIntrospectionLevel));
        }
        Instant lastIntrospectionLocalTimestamp = getLastIntrospectionLocalTimestamp();
        if (lastIntrospectionLocalTimestamp != null) {
          consumer.accept("LastIntrospectionLocalTimestamp", PropertyConverter.export(lastIntrospectionLocalTimestamp));
        }
        int lastIntrospectionVersion = getLastIntrospectionVersion();
        if (lastIntrospectionVersion != 0) {
          consumer.accept("LastIntrospectionVersion", PropertyConverter.export(lastIntrospectionVersion));
        }
        String name = getName();
        // The placeholder NO_NAME is never exported. A missing "Name" key on import becomes
        // NO_NAME again, so an unnamed schema round-trips.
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
        BasicReference collation = getCollationRef();
        MariaGeneratedModelUtil.refImporter().exportReference(collation, COLLATION_REF, consumer);
      }

      @Override public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }

      /**
       * All values are read as strings before any setter runs. Every property gets set, and an
       * absent key falls back to its default, so importing onto an existing object replaces old
       * values instead of merging with them. Each setter except the collation one calls
       * checkFrozen, so this only works on an unfrozen object.
       */
      static void importProperties(@NotNull MariaSchema _obj, @NotNull NameValueGetter<String> _properties) {
        String autoIntrospectionLevel = _properties.get("AutoIntrospectionLevel");
        String current = _properties.get("Current");
        String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
        String grants = _properties.get("Grants");
        String lastIntrospectionLevel = _properties.get("LastIntrospectionLevel");
        String lastIntrospectionLocalTimestamp = _properties.get("LastIntrospectionLocalTimestamp");
        String lastIntrospectionVersion = _properties.get("LastIntrospectionVersion");
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String outdated = _properties.get("Outdated");
        _obj.setAutoIntrospectionLevel(autoIntrospectionLevel != null ? PropertyConverter.importLevel(autoIntrospectionLevel) : null);
        // A missing "Current" means false, because exportProperties writes it only when true.
        _obj.setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
        _obj.setExplicitIntrospectionLevel(explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
        _obj.setGrants(grants != null ? MysqlBasePropertyConverter.importGrantsMysqlObjectGrant(grants) : MysqlObjectGrantController.INSTANCE.getNoGrants());
        _obj.setLastIntrospectionLevel(lastIntrospectionLevel != null ? PropertyConverter.importLevel(lastIntrospectionLevel) : null);
        _obj.setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp != null ? PropertyConverter.importInstant(lastIntrospectionLocalTimestamp) : null);
        // A missing version becomes 0, matching the skip on 0 in exportProperties and the default
        // in _PROPERTIES.
        _obj.setLastIntrospectionVersion(lastIntrospectionVersion != null ? PropertyConverter.importInt(lastIntrospectionVersion) : 0);
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        // The collation reference is read from the same properties by the shared reference
        // importer under COLLATION_REF, the key exportProperties used to write it.
        _obj.setCollationRef(MariaGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COLLATION_REF, _properties));
      }

      /**
       * Each entry pairs a property with its default, getter and setter. The defaults here must
       * match the fallback values used in importProperties and the skip tests in exportProperties.
       */
      static final BasicMetaProperty<MariaSchema, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(AUTO_INTROSPECTION_LEVEL, null, BasicMultiLevelSchema::getAutoIntrospectionLevel, BasicModMultiLevelSchema::setAutoIntrospectionLevel, 1),
        new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<>(CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 1),
        new BasicMetaProperty<>(EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1),
        new BasicMetaProperty<>(GRANTS, MysqlObjectGrantController.INSTANCE.getNoGrants(), MysqlBaseGrantsHolder::getGrants, MysqlBaseGrantsHolder::setGrants, 1),
        new BasicMetaProperty<>(LAST_INTROSPECTION_LEVEL, null, BasicMultiLevelSchema::getLastIntrospectionLevel, BasicModMultiLevelSchema::setLastIntrospectionLevel, 1),
        new BasicMetaProperty<>(LAST_INTROSPECTION_LOCAL_TIMESTAMP, null, BasicSchema::getLastIntrospectionLocalTimestamp, BasicModSchema::setLastIntrospectionLocalTimestamp, 1),
        new BasicMetaProperty<>(LAST_INTROSPECTION_VERSION, 0, BasicSchema::getLastIntrospectionVersion, BasicModSchema::setLastIntrospectionVersion, 1),
        new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        new BasicMetaProperty<>(SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 1),
      };

      /**
       * Only reference-valued properties go here. They are handled by the shared reference
       * importer and exporter, not as plain strings.
       */
      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
        new BasicMetaReference<>(COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0),
      };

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

      static final class LightRoutine extends LightBaseRegularElement implements MariaRoutine {
        /** Hashcode for the element */
        private int myHashCode;


        LightRoutine(@NotNull BasicMetaObject<MariaRoutine> meta) {
          super();
          // Only this class's own META is accepted. The check runs only when assertions are
          // enabled, so without them a wrong meta goes unnoticed.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<MariaRoutine> getParentFamily() {
          return null;
        }

        @Override
        public MariaSchema getSchema() {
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
        @NotNull
        public ModPositioningNamingFamily<MariaArgument> getArguments() {
          NullFamily family = NullFamily.INSTANCE;
          return family;
        }

        @Override
        @Nullable
        public String getRealName() {
          return MariaGeneratedModelUtil.getRealName(this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return MariaGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable predecessors = MariaGeneratedModelUtil.getPredecessors(this);
          return predecessors;
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return MariaGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Elements that are not routines compare as equal (0) for display ordering.
          if (!(other instanceof MariaRoutine)) return 0;
          return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaRoutine)other);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        @NotNull
        public String getDisplayName() {
          return MariaGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          List errors = MariaGeneratedModelUtil.getErrors(this);
          return errors;
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MariaGeneratedModelUtil.setErrors(this, errors);
        }

        @Override
        public void setErrors(SourceError... errors) {
          // Arrays.asList wraps the varargs array, and a null array throws NullPointerException
          // before setErrors is reached.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isInvalid() {
          return MariaGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MariaGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MariaGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Nullable
        @Override
        public CompositeText getSourceText() {
          return MariaGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
          MariaGeneratedModelUtil.setSourceText(this, sourceText);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MariaGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public boolean isAutoCreated() {
          return MariaGeneratedModelUtil.getAutoCreated(this);
        }

        // bit-packed storage for boolean and enum properties, initialized to their defaults
        private short _compact0 = (short)(
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 11, 0x0000000000000800) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 0x0000000000000400) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 0x0000000000000200) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 0x0000000000000100) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 0x0000000000000080) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(true), 6, 0x0000000000000040) |
          PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 4, 0x0000000000000030) |
          PropertyConverter.prepareCompact(PropertyConverter.compactEnum(DasRoutine.Kind.NONE), 2, 0x000000000000000C) |
          PropertyConverter.prepareCompact(PropertyConverter.compactEnum(RoutineSqlAccess.CONTAINS_SQL), 0, 0x0000000000000003)
        );
        @Nullable
        private String myComment = null;
        @Nullable
        @Override
        public String getComment() {
          return myComment;
        }

        @Nullable
        private String myDefiner = null;
        @Nullable
        @Override
        public String getDefiner() {
          return myDefiner;
        }

        /**
         * NO_NAME stands for "no name yet". exportProperties skips it, and importProperties
         * restores it when "Name" is absent.
         */
        @NotNull
        private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        @NotNull
        @Override
        public String getName() {
          return this.myName;
        }

        /**
         * Each setter calls checkFrozen before writing, so a frozen element is rejected before any
         * field changes.
         */
        @Override
        public void setComment(@Nullable String comment) {
          checkFrozen();
          myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          checkFrozen();
          myDefiner = MariaGeneratedModelUtil.deduplicateNullable(definer);
        }

        /**
         * Bit layout of _compact0: 0-1 sqlAccess, 2-3 routineKind, 4-5 detailsLevel, 6
         * securityDefiner, 7 deterministic, 8 outdated, 9 nameQuoted, 10 nameScripted, 11
         * nameSurrogate. Each mask must cover exactly the bits that start at its shift, for
         * example 0x30 is two bits from shift 4. A getter and its setter must use the same pair.
         * Each two-bit field has room for only four distinct codes.
         */
        @Nullable
        @Override
        public Level getDetailsLevel() {
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 4, 0x0000000000000030), PropertyConverter.T_LEVEL);
        }

        @Override
        public boolean isDeterministic() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0x0000000000000080));
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 0x0000000000000200));
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 0x0000000000000400));
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 11, 0x0000000000000800));
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 0x0000000000000100));
        }

        @NotNull
        @Override
        public DasRoutine.Kind getRoutineKind() {
          return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 2, 0x000000000000000C), PropertyConverter.T_DAS_ROUTINE_KIND);
        }

        /**
         * securityDefiner is the only packed boolean whose default is true. It is set at bit 6
         * (0x40) in the initial _compact0, in importProperties and in _PROPERTIES.
         */
        @Override
        public boolean isSecurityDefiner() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x0000000000000040));
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // applyCompact returns a wider type. Every mask lies within the low 12 bits, so the cast
          // back to short keeps all packed fields.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 4, 0x0000000000000030);
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deterministic), 7, 0x0000000000000080);
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          myName = MariaGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 9, 0x0000000000000200);
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 10, 0x0000000000000400);
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 11, 0x0000000000000800);
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 8, 0x0000000000000100);
        }

        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(routineKind), 2, 0x000000000000000C);
        }

        @Override
        public void setSecurityDefiner(boolean securityDefiner) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(securityDefiner), 6, 0x0000000000000040);
        }

        /**
         * This is a plain int field rather than packed bits. 0 is both its default and the value
         * that exportProperties leaves out.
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

        @Override
        @NotNull
        public RoutineSqlAccess getSqlAccess() {
          return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 0x0000000000000003), PropertyConverter.T_ROUTINE_SQL_ACCESS);
        }

        @Override
        public void setSqlAccess(@NotNull RoutineSqlAccess sqlAccess) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(sqlAccess), 0, 0x0000000000000003);
        }

        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Only values that differ from their defaults are written. A property that is absent
         * therefore means "default", and importProperties must apply the same defaults for a round
         * trip to give back the same element.
         */
        @Override
        public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
          {
            final String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
          }
          {
            final String definer = getDefiner();
            if (definer != null) {
              consumer.accept("Definer", PropertyConverter.export(definer));
            }
          }
          {
            final Level detailsLevel = getDetailsLevel();
            if (detailsLevel != null) {
              consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            }
          }
          {
            final boolean deterministic = isDeterministic();
            if (deterministic) {
              consumer.accept("Deterministic", PropertyConverter.export(deterministic));
            }
          }
          {
            final String name = getName();
            if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
          }
          {
            final boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
          }
          {
            final boolean nameScripted = isNameScripted();
            if (nameScripted) {
              consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
          }
          {
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
          }
          {
            final boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
          }
          {
            final DasRoutine.Kind routineKind = getRoutineKind();
            if (routineKind != null && !MariaGeneratedModelUtil.eq(routineKind, DasRoutine.Kind.NONE)) {
              consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
            }
          }
          {
            // The test is inverted because the default is true. Only false is exported.
            final boolean securityDefiner = isSecurityDefiner();
            if (!securityDefiner) {
              consumer.accept("SecurityDefiner", PropertyConverter.export(securityDefiner));
            }
          }
          {
            final int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) {
              consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            }
          }
          {
            final RoutineSqlAccess sqlAccess = getSqlAccess();
            if (sqlAccess != null && !MariaGeneratedModelUtil.eq(sqlAccess, RoutineSqlAccess.CONTAINS_SQL)) {
              consumer.accept("SqlAccess", PropertyConverter.export(sqlAccess));
            }
          }
        }

        @Override
        public void importProperties(@NotNull final NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * Static form, so META can import into any MariaRoutine. Every setter is called even when
         * its key is missing: the absent key resets the property to its default, so a reused
         * element keeps no earlier value. The setters call checkFrozen, so a frozen target fails
         * here.
         */
        static void importProperties(@NotNull final MariaRoutine _obj, @NotNull final NameValueGetter<String> _properties) {
          final String comment = _properties.get("Comment");
          final String definer = _properties.get("Definer");
          final String detailsLevel = _properties.get("DetailsLevel");
          final String deterministic = _properties.get("Deterministic");
          final String name = _properties.get("Name");
          final String nameQuoted = _properties.get("NameQuoted");
          final String nameScripted = _properties.get("NameScripted");
          final String nameSurrogate = _properties.get("NameSurrogate");
          final String outdated = _properties.get("Outdated");
          final String routineKind = _properties.get("RoutineKind");
          final String securityDefiner = _properties.get("SecurityDefiner");
          final String sourceTextLength = _properties.get("SourceTextLength");
          final String sqlAccess = _properties.get("SqlAccess");
          // The fallback values must match the _compact0 initializer, the field initializers and
          // the defaults in _PROPERTIES. Otherwise an exported element would come back changed.
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setDeterministic(deterministic != null ? PropertyConverter.importBoolean(deterministic) : false);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setRoutineKind(routineKind != null ? PropertyConverter.importDasRoutineKind(routineKind) : DasRoutine.Kind.NONE);
          // A missing "SecurityDefiner" key means true, the mirror of the inverted export test.
          _obj.setSecurityDefiner(securityDefiner != null ? PropertyConverter.importBoolean(securityDefiner) : true);
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setSqlAccess(sqlAccess != null ? PropertyConverter.importRoutineSqlAccess(sqlAccess) : RoutineSqlAccess.CONTAINS_SQL);
        }

        /**
         * One entry per property, in alphabetical order of the property constants. The second
         * argument is the default value, and it must agree with the defaults used by
         * exportProperties and importProperties.
         */
        static final BasicMetaProperty<MariaRoutine, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<>(LightRoutine.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<>(LightRoutine.DEFINER, null, MysqlBaseRoutine::getDefiner, MysqlBaseRoutine::setDefiner, 0),
          new BasicMetaProperty<>(LightRoutine.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<>(LightRoutine.DETERMINISTIC, false, BasicRoutine::isDeterministic, BasicModRoutine::setDeterministic, 0),
          new BasicMetaProperty<>(LightRoutine.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (target, value) -> ((BasicModSourceAware)target).setErrors((List)value), 3),
          new BasicMetaProperty<>(LightRoutine.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3),
          new BasicMetaProperty<>(LightRoutine.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightRoutine.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightRoutine.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightRoutine.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightRoutine.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
          new BasicMetaProperty<>(LightRoutine.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightRoutine.ROUTINE_KIND, DasRoutine.Kind.NONE, BasicRoutine::getRoutineKind, BasicModRoutine::setRoutineKind, 0),
          new BasicMetaProperty<>(LightRoutine.SECURITY_DEFINER, true, MysqlBaseRoutine::isSecurityDefiner, MysqlBaseRoutine::setSecurityDefiner, 0),
          new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
          new BasicMetaProperty<>(LightRoutine.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
          new BasicMetaProperty<>(LightRoutine.SQL_ACCESS, RoutineSqlAccess.CONTAINS_SQL, MysqlBaseRoutine::getSqlAccess, MysqlBaseRoutine::setSqlAccess, 0),
          new BasicMetaProperty<>(LightRoutine.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3)
        };
        /**
         * Routines have no reference properties.
         */
        static final BasicMetaProperty<MariaRoutine, ?>[] _REFERENCES = null;


        static BasicMetaObject<MariaRoutine> META = new BasicMetaObject<MariaRoutine>(ObjectKind.ROUTINE,
                                                                                      MariaRoutine.class,
                                                                                      LightRoutine::new,
                                                                                      LightRoutine::importProperties, LightRoutine._PROPERTIES,
                                                                                      LightRoutine._REFERENCES,
                                                                                      new BasicMetaObject[]{LightArgument.META});

        /**
         * Argument element, the leaf kind: its META lists no children.
         */
        static final class LightArgument extends LightBaseRegularElement implements MariaArgument {

          private int myHashCode;

          /**
           * META must be the only meta object that builds this class. The assert runs only when
           * assertions are enabled.
           */
          LightArgument(@NotNull BasicMetaObject<MariaArgument> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Routine getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<MariaArgument> getParentFamily() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

          /**
           * Storage for the hash code passed in by the base class, kept per instance in
           * myHashCode.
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
            return MariaGeneratedModelUtil.getRealName(this);
          }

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
      return extractEnum(extractCompact(_compact0, 0, 7), T_ARGUMENT_DIRECTION);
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
      return myName;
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
      return myStoredType;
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
    static final BasicMetaProperty<MariaArgument, ?>[] _PROPERTIES = MariaGeneratedModelUtil.<MariaArgument>properties(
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
    );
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

        @NotNull
        @Override
        public BasicMetaObject<MariaRoutine> getMetaObject() {
            return META;
        }
      }

      static final class LightEvent extends BaseModel.LightBaseRegularElement implements MariaEvent {
        private int myHashCode;
        // Boolean flags and nullable enums packed into bit ranges (shift, mask)
        private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
          PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
          PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));;
        @Nullable private String myComment = null;;
        @Nullable private String myDefiner = null;;
        @Nullable private String myEnds = null;;
        @Nullable private String myInterval = null;;
        @Nullable private java.util.Date myLastExecuted = null;;
        /**
         * Starts as the deduplicated NO_NAME placeholder, which keeps getName non-null before
         * setName is called.
         */
        @NotNull private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);;
        private int mySourceTextLength = 0;;
        @Nullable private String myStarts = null;;

        LightEvent(@NotNull BasicMetaObject<MariaEvent> meta) {
          // The check only runs when assertions are enabled. Otherwise the meta argument is
          // ignored.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<MariaEvent> getParentFamily() {
          return null;
        }

        @Override
        public MariaSchema getSchema() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          // The hash code is only cached here. Whatever computes it has to call this again after
          // any change that affects identity.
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

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Elements that are not events all compare as equal (0). Only event-to-event ordering
          // goes to the shared helper.
          if(!(other instanceof MariaEvent)) return 0;
          return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaEvent)other);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        @NotNull
        public String getDisplayName() {
          return MariaGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          return MariaGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MariaGeneratedModelUtil.setErrors(this, errors);
        }

        @Override
        public void setErrors(SourceError... errors) {
          // Arrays.asList wraps the varargs array without copying it. Passing a null array throws
          // before the delegate is reached.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isInvalid() {
          return MariaGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MariaGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MariaGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        @Nullable
        public CompositeText getSourceText() {
          return MariaGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
          MariaGeneratedModelUtil.setSourceText(this, sourceText);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MariaGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public boolean isAutoCreated() {
          return MariaGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // checkFrozen runs before the field is written, so a rejected call leaves the old value
          // in place. Every setter below keeps this order.
          checkFrozen();
          // Non-null strings go through the shared deduplication helper, and null is stored as
          // null.
          myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
        }

        @Override
        @Nullable
        public String getDefiner() {
          return myDefiner;
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          checkFrozen();
          myDefiner = MariaGeneratedModelUtil.deduplicateNullable(definer);
        }

        @Override
        @Nullable
        public Level getDetailsLevel() {
          // DetailsLevel takes bits 2–3 (mask 12), just above Status at bits 0–1 (mask 3). The
          // shift and mask here must stay the same as in setDetailsLevel, or reads decode the
          // neighbouring bits.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12),
            PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // Rewrites only bits 2–3 and leaves the boolean flags and Status in the same short as
          // they are.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0,
            PropertyConverter.compactNullableEnum(detailsLevel), 2, 12);
        }

        @Override
        @Nullable
        public String getEnds() {
          return myEnds;
        }

        @Override
        public void setEnds(@Nullable String ends) {
          checkFrozen();
          myEnds = MariaGeneratedModelUtil.deduplicateNullable(ends);
        }

        @Override
        @Nullable
        public String getInterval() {
          return myInterval;
        }

        @Override
        public void setInterval(@Nullable String interval) {
          checkFrozen();
          myInterval = MariaGeneratedModelUtil.deduplicateNullable(interval);
        }

        @Override
        @Nullable
        public Date getLastExecuted() {
          return myLastExecuted;
        }

        @Override
        public void setLastExecuted(@Nullable Date lastExecuted) {
          checkFrozen();
          // The Date is stored by reference and not copied. Later changes to the caller's object
          // show up through getLastExecuted and in export.
          myLastExecuted = lastExecuted;
        }

        @Override
        @NotNull
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          // Goes through the non-null deduplication helper. Null is not an accepted name here.
          myName = MariaGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0,
            PropertyConverter.compactBoolean(nameQuoted), 6, 64);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0,
            PropertyConverter.compactBoolean(nameScripted), 7, 128);
        }

        @Override
        public boolean isNameSurrogate() {
          // NameSurrogate uses shift 8 with mask 256, which is past a byte's range, so the event's
          // packed field has to be a short. If its type is narrowed, this flag is silently lost in
          // the cast.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0,
            PropertyConverter.compactBoolean(nameSurrogate), 8, 256);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0,
            PropertyConverter.compactBoolean(outdated), 5, 32);
        }

        @Override
        public boolean isPreserve() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setPreserve(boolean preserve) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0,
            PropertyConverter.compactBoolean(preserve), 4, 16);
        }

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          checkFrozen();
          // Any int is accepted, including negative values. Only zero is treated as absent on
          // export.
          mySourceTextLength = sourceTextLength;
        }

        @Override
        @Nullable
        public String getStarts() {
          return myStarts;
        }

        @Override
        public void setStarts(@Nullable String starts) {
          checkFrozen();
          myStarts = MariaGeneratedModelUtil.deduplicateNullable(starts);
        }

        @Override
        @Nullable
        public MysqlEventStatus getStatus() {
          // Status takes only bits 0–1 (mask 3), so at most four codes fit. Any value outside the
          // mask would run into DetailsLevel.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3),
            MysqlBasePropertyConverter.T_MYSQL_EVENT_STATUS);
        }

        @Override
        public void setStatus(@Nullable MysqlEventStatus status) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0,
            PropertyConverter.compactNullableEnum(status), 0, 3);
        }

        @Override
        public boolean hasChildren() {
          // Always false, because the event meta declares no child kinds.
          return false;
        }

        /**
         * Only non-default values are written: null strings, null enums, false flags, a zero
         * length and the NO_NAME placeholder are all left out. Whatever reads this output must
         * treat a missing key as that default.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          String definer = getDefiner();
          if (definer != null) {
            consumer.accept("Definer", PropertyConverter.export(definer));
          }
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }
          String ends = getEnds();
          if (ends != null) {
            consumer.accept("Ends", PropertyConverter.export(ends));
          }
          String interval = getInterval();
          if (interval != null) {
            consumer.accept("Interval", PropertyConverter.export(interval));
          }
          Date lastExecuted = getLastExecuted();
          if (lastExecuted != null) {
            consumer.accept("LastExecuted", PropertyConverter.export(lastExecuted));
          }
          String name = getName();
          // The placeholder name from construction is not exported, so an unnamed event
          // round-trips as having no Name key.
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
          boolean preserve = isPreserve();
          if (preserve) {
            consumer.accept("Preserve", PropertyConverter.export(preserve));
          }
          int sourceTextLength = getSourceTextLength();
          // A length of zero is never exported, so it cannot be told apart from a length that was
          // never set.
          if (sourceTextLength != 0) {
            consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          String starts = getStarts();
          if (starts != null) {
            consumer.accept("Starts", PropertyConverter.export(starts));
          }
          MysqlEventStatus status = getStatus();
          if (status != null) {
            consumer.accept("Status", PropertyConverter.export(status));
          }
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          // Delegates to the static importProperties, the same one the META object uses, so both
          // import paths behave the same.
          importProperties(this, _properties);
        }
        /**
         * Entries are listed alphabetically by property name. Each default here must match the
         * fallback that importProperties uses when a key is absent: NO_NAME for the name, false
         * for flags, 0 for the length and null otherwise.
         */
        static final BasicMetaProperty<MariaEvent, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(
                COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0
            ),
            new BasicMetaProperty<>(
                DEFINER, null, MysqlBaseEvent::getDefiner, MysqlBaseEvent::setDefiner, 0
            ),
            new BasicMetaProperty<>(
                DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel,
                BasicModMultiLevelObject::setDetailsLevel, 1
            ),
            new BasicMetaProperty<>(
                ENDS, null, MysqlBaseEvent::getEnds, MysqlBaseEvent::setEnds, 0
            ),
            new BasicMetaProperty<>(
                ERRORS, Collections.emptyList(), BasicSourceAware::getErrors,
                (t, v) -> ((BasicModSourceAware)t).setErrors((List)v), 3
            ),
            new BasicMetaProperty<>(
                INTERVAL, null, MysqlBaseEvent::getInterval, MysqlBaseEvent::setInterval, 0
            ),
            new BasicMetaProperty<>(
                INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3
            ),
            new BasicMetaProperty<>(
                LAST_EXECUTED, null, MysqlBaseEvent::getLastExecuted,
                MysqlBaseEvent::setLastExecuted, 0
            ),
            new BasicMetaProperty<>(
                NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0
            ),
            new BasicMetaProperty<>(
                NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                BasicModNamedElement::setNameQuoted, 0
            ),
            new BasicMetaProperty<>(
                NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                BasicModNamedElement::setNameScripted, 0
            ),
            new BasicMetaProperty<>(
                NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                BasicModNamedElement::setNameSurrogate, 0
            ),
            new BasicMetaProperty<>(
                OBFUSCATED, false, BasicSourceAware::isObfuscated,
                BasicModSourceAware::setObfuscated, 3
            ),
            new BasicMetaProperty<>(
                OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1
            ),
            new BasicMetaProperty<>(
                PRESERVE, false, MysqlBaseEvent::isPreserve, MysqlBaseEvent::setPreserve, 0
            ),
            new BasicMetaProperty<>(
                SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2
            ),
            new BasicMetaProperty<>(
                SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength,
                BasicModSourceAware::setSourceTextLength, 1
            ),
            new BasicMetaProperty<>(
                STARTS, null, MysqlBaseEvent::getStarts, MysqlBaseEvent::setStarts, 0
            ),
            new BasicMetaProperty<>(
                STATUS, null, MysqlBaseEvent::getStatus, MysqlBaseEvent::setStatus, 0
            ),
            new BasicMetaProperty<>(
                WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo,
                BasicModSourceAware::setWithDebugInfo, 3
            )
          };

        /**
         * Events declare no references, and META below declares no child kinds.
         */
        static final BasicMetaProperty<MariaEvent, ?>[] _REFERENCES = null;
        /**
         * The null child array makes events leaves in the meta tree, which matches hasChildren
         * returning false.
         */
        static BasicMetaObject<MariaEvent> META = new BasicMetaObject<>(
          ObjectKind.SCHEDULED_EVENT, MariaEvent.class, LightEvent::new, LightEvent::importProperties,
          LightEvent._PROPERTIES,
          LightEvent._REFERENCES,
          null);


        static void importProperties(@NotNull MariaEvent _obj, @NotNull NameValueGetter<String> _properties) {
          String comment = _properties.get("Comment");
          String definer = _properties.get("Definer");
          String detailsLevel = _properties.get("DetailsLevel");
          String ends = _properties.get("Ends");
          String interval = _properties.get("Interval");
          String lastExecuted = _properties.get("LastExecuted");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          String preserve = _properties.get("Preserve");
          String sourceTextLength = _properties.get("SourceTextLength");
          String starts = _properties.get("Starts");
          String status = _properties.get("Status");
          // All reads happen before any setter runs. A setter that rejects the object therefore
          // fails before anything has been written.
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setEnds(ends != null ? PropertyConverter.importString(ends) : null);
          _obj.setInterval(interval != null ? PropertyConverter.importString(interval) : null);
          // This value is parsed as a date, unlike Starts and Ends, which are kept as strings.
          _obj.setLastExecuted(lastExecuted != null ? PropertyConverter.importDate(lastExecuted) : null);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setPreserve(preserve != null ? PropertyConverter.importBoolean(preserve) : false);
          // Parses the text as an int. A missing key gives 0, not null.
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setStarts(starts != null ? PropertyConverter.importString(starts) : null);
          // Status goes through the MySQL-base converter instead of the generic one.
          _obj.setStatus(status != null ? MysqlBasePropertyConverter.importMysqlEventStatus(status) : null);
        }

        @NotNull
        @Override
        public BasicMetaObject<MariaEvent> getMetaObject() { return META; }
      }

      static final class LightTable extends LightBaseRegularElement implements MariaTable {
        private int myHashCode;

        /**
         * The constructor takes no state from the argument. It only checks that the meta object is
         * this class's own META.
         */
        LightTable(@NotNull BasicMetaObject<MariaTable> meta) {
          // This check runs only with assertions enabled. Otherwise any meta object is accepted.
          assert META == meta : "Invalid meta passed";
        }

        /**
         * This element reports no parent, no parent family and no schema.
         */
        @Nullable
        @Override
        public Schema getParent() { return null; }
        @Nullable
        @Override
        public ModNamingFamily<MariaTable> getParentFamily() { return null; }
        @Override
        public MariaSchema getSchema() { return null; }
        /**
         * Holds a hash value computed elsewhere. The field starts at 0 until it is set.
         */
        @Override
        protected void setStoredHashCode(int hashCode) { myHashCode = hashCode; }
        @Override
        public int getStoredHashCode() { return myHashCode; }
        /**
         * Every child family returns the shared BaseModel.NullFamily instance.
         */
        @NotNull
        @Override
        public ModNamingFamily<MariaCheck> getChecks() { return BaseModel.NullFamily.INSTANCE; }
        @NotNull
        @Override
        public ModPositioningNamingFamily<MariaTableColumn> getColumns() { return BaseModel.NullFamily.INSTANCE; }
        @NotNull
        @Override
        public ModNamingFamily<MariaForeignKey> getForeignKeys() { return BaseModel.NullFamily.INSTANCE; }
        @NotNull
        @Override
        public ModNamingFamily<MariaIndex> getIndices() { return BaseModel.NullFamily.INSTANCE; }
        @NotNull
        @Override
        public ModNamingFamily<MariaKey> getKeys() { return BaseModel.NullFamily.INSTANCE; }
        @NotNull
        @Override
        public ModPositioningNamingFamily<MariaPartition> getPartitions() { return BaseModel.NullFamily.INSTANCE; }
        @NotNull
        @Override
        public ModNamingFamily<MariaPeriod> getPeriods() { return BaseModel.NullFamily.INSTANCE; }
        @NotNull
        @Override
        public ModNamingFamily<MariaTrigger> getTriggers() { return BaseModel.NullFamily.INSTANCE; }
        @Nullable
        @Override
        public String getRealName() { return MariaGeneratedModelUtil.getRealName(this); }
        @Nullable
        @Override
        public String getNaturalName() { return MariaGeneratedModelUtil.getNaturalName(this); }
        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() { return MariaGeneratedModelUtil.getPredecessors(this); }
        @NotNull
        @Override
        public boolean isElementSurrogate() { return MariaGeneratedModelUtil.isElementSurrogate(this); }

        @NotNull
        @Override
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Elements of other kinds are treated as equal in display order.
          if (!(other instanceof MariaTable)) {
            return 0;
          }
          return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaTable)other);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @NotNull
        @Override
        public String getDisplayName() { return MariaGeneratedModelUtil.getDisplayName(this); }
        @Override
        public boolean isTemporary() { return MariaGeneratedModelUtil.isTemporary(this); }
        @Override
        public void setTemporary(boolean temporary) { MariaGeneratedModelUtil.setTemporary(this, temporary); }
        @Override
        public boolean isAutoCreated() { return MariaGeneratedModelUtil.getAutoCreated(this); }

        // bit-packed storage of the boolean flags (bits 2-6) and the details level (bits 0-1)
        private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

        @Nullable
        private String myComment = null;

        @Nullable
        @Override
        public String getComment() { return myComment; }

        @Override
        public void setComment(@Nullable String comment) {
          // checkFrozen runs before the field changes, so a rejected call leaves the value
          // untouched.
          checkFrozen();
          // Stores the value returned by deduplicateNullable, not the argument itself.
          myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
        }

        @Nullable
        @Override
        public Level getDetailsLevel() {
          // The details level takes the two low bits of _compact0 (offset 0, mask 3). The two-bit
          // value is decoded back to null or a Level.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3),
              PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // Rewrites only bits 0-1, leaving the flag bits unchanged.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
        }

        @Nullable
        private String myEngine = null;

        @Nullable
        @Override
        public String getEngine() { return myEngine; }

        @Override
        public void setEngine(@Nullable String engine) {
          checkFrozen();
          myEngine = MariaGeneratedModelUtil.deduplicateNullable(engine);
        }

        /**
         * A new table starts with ModelConsts.NO_NAME, so the name is never null.
         */
        @NotNull
        private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @NotNull
        @Override
        public String getName() { return myName; }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          // Stores the value returned by deduplicate, not the argument itself.
          myName = MariaGeneratedModelUtil.deduplicate(name);
        }

        /**
         * Flag layout in _compact0 is: bit 4 (mask 16) quoted, bit 5 (mask 32) scripted, bit 6
         * (mask 64) surrogate. Bits 2 and 3 are reserved for other flags. Bit 7 stays clear, so
         * the byte cast never turns a stored value negative. For example, quoted plus surrogate
         * with no level gives 16 | 64 = 80.
         */
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // Changes only bit 4 of _compact0.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(nameQuoted), 4, 16);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          // Changes only bit 5 of _compact0.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(nameScripted), 5, 32);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          // Changes only bit 6 of _compact0.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0,
              PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
        }

        /**
         * Starts as the list returned by immutable(...) for an empty list.
         */
        @NotNull
        private List<NameValue> myOptions = MariaGeneratedModelUtil.immutable(Collections.emptyList());

        /**
         * Returns the stored list itself, not a copy.
         */
        @NotNull
        @Override
        public List<NameValue> getOptions() { return myOptions; }
        static final class LightCheck extends LightBaseRegularElement implements MariaCheck {

          private int myHashCode;

          /**
           * The meta argument is used only by this assertion. With assertions disabled, any meta
           * is accepted.
           */
          LightCheck(@NotNull BasicMetaObject<MariaCheck> meta) {
            super();
            assert META == meta: "Invalid meta passed";
          }

          @Override
          public MariaSchema getSchema () {
            return null;
          }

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
          public ModNamingFamily<MariaCheck> getParentFamily() {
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

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Only checks are ranked against each other; any other element yields 0.
            return other instanceof MariaCheck ? MariaGeneratedModelUtil.getDisplayOrder(this, ((MariaCheck)other)) : 0;
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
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
          public boolean isDeferrable() {
            return MariaGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            MariaGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isDisabled() {
            return MariaGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            MariaGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return MariaGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          // boolean flags packed into one byte
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)
          );

          /**
           * Each flag takes one bit of _compact0, with offset n paired with mask 1 << n.
           * autoCreated is offset 0, mask 1; the other flags sit at offsets 1 to 4, masks 2, 4, 8
           * and 16. All five start as false.
           */
          @Override
          public boolean isAutoCreated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setAutoCreated(boolean autoCreated) {
            // Mutators call checkFrozen before writing, so the frozen check comes before any field
            // changes.
            checkFrozen();
            // applyCompact rewrites only the bits under mask 1 and keeps the rest. Its result is
            // an int, hence the cast back to byte.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(autoCreated), 0, 1);
          }

          @NotNull
          private List<String> myColNames = MariaGeneratedModelUtil.immutable(Collections.<String>emptyList());

          @Override
          @NotNull
          public List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            checkFrozen();
            // The getter promises non-null, so every value, including null from callers, is stored
            // only after passing through immutable().
            myColNames = MariaGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // Routes through the List overload so that the frozen check and immutable() apply here
            // as well.
            setColNames(Arrays.asList(colNames));
          }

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
            // Names are always stored through deduplicate, just as the initial NO_NAME value is.
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }
          @Override
          @NotNull
          public BasicMetaObject<MariaCheck> getMetaObject() {
            return META;
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            // Each setter calls checkFrozen before it writes anything, so the check runs ahead of
            // any state change.
            checkFrozen();
            // The other flags live in the same byte, so the write goes through applyCompact with
            // this flag's own shift 2 and mask 4, never a plain assignment of the flag value.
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

          @Nullable
          private String myPredicate = null;

          @Override
          @Nullable
          public String getPredicate() {
            return myPredicate;
          }
          @Override
          public void setPredicate(@Nullable String predicate) {
            checkFrozen();
            myPredicate = MariaGeneratedModelUtil.deduplicateNullable(predicate);
          }

          /**
           * Checks are leaves. The META below declares no child kinds, which matches this method.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from the defaults in _PROPERTIES are written. importProperties
           * restores those same defaults for absent keys, so the defaults here, there and in
           * _PROPERTIES must stay in step for a round trip to be exact.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            boolean autoCreated = isAutoCreated();
            if (autoCreated) consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            String name = getName();
            // A name equal to NO_NAME is left out because import maps a missing Name back to
            // NO_NAME. An unnamed check therefore round-trips with no Name entry at all.
            if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            String predicate = getPredicate();
            if (predicate != null) consumer.accept("Predicate", PropertyConverter.export(predicate));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every known key is applied, and absent keys get their default. Importing into an
           * existing object therefore resets the fields the source does not mention instead of
           * keeping their old values. All reads happen before the first setter runs.
           */
          static void importProperties(@NotNull MariaCheck _obj, @NotNull NameValueGetter<String> _properties) {
            String autoCreated = _properties.get("AutoCreated");
            String colNames = _properties.get("ColNames");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String predicate = _properties.get("Predicate");
            _obj.setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
          }

          /**
           * Each entry pairs a property with its default, getter and setter. These defaults are
           * the ones exportProperties skips and importProperties fills back in.
           */
          static final BasicMetaProperty<MariaCheck, ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty<>(
            LightCheck.AUTO_CREATED, false, MysqlBaseCheck::isAutoCreated, MysqlBaseCheck::setAutoCreated, 1), new BasicMetaProperty<>(
            LightCheck.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (modColumniation, colNames) -> ((BasicModColumniation)
              modColumniation).setColNames(colNames), 1), new BasicMetaProperty<>(LightCheck.COMMENT, null,
                                                                                  BasicNamedElement::getComment,
                                                                                  BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(LightCheck.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable,
                                    2), new BasicMetaProperty<>(LightCheck.DISABLED, false, BasicToggleable::isDisabled,
                                                                BasicModToggleable::setDisabled, 2),
            new BasicMetaProperty<>(LightCheck.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred,
                                    BasicModConstraint::setInitiallyDeferred, 2), new BasicMetaProperty<>(LightCheck.NAME, ModelConsts.NO_NAME,
                                                                                                     BasicNamedElement::getName,
                                                                                                     BasicModNamedElement::setName,
                                                                                                     0), new BasicMetaProperty<>(
            LightCheck.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightCheck.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                    BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<>(LightCheck.NAME_SURROGATE, false,
                                                                                                  BasicNamedElement::isNameSurrogate,
                                                                                                  BasicModNamedElement::setNameSurrogate,
                                                                                                  0), new BasicMetaProperty<>(
            LightCheck.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightCheck.PREDICATE, null, BasicLikeCheck::getPredicate, BasicModLikeCheck::setPredicate, 0)};
          static final BasicMetaProperty<MariaCheck, ?>[] _REFERENCES = null;
          static BasicMetaObject<MariaCheck> META = new BasicMetaObject<MariaCheck>(ObjectKind.CHECK, MariaCheck.class,
            LightCheck::new, LightCheck::importProperties,
            LightCheck._PROPERTIES, LightCheck._REFERENCES, null);
        }

        @Override
        @Nullable
        public MariaCollation getCollation() {
          return null;
        }

        /**
         * Built from the stored collation reference, which may be null.
         */
        @Override
        @Nullable
        public BasicReferenceInfo<? extends MariaCollation> getCollationRefInfo() {
          return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
        }

        private BasicReference myCollation = null;

        @Override
        @Nullable
        public BasicReference getCollationRef() {
          return myCollation;
        }

        @Override
        public void setCollationRef(@Nullable BasicReference ref) {
          myCollation = ref;
        }

        /**
         * One entry per property, in alphabetical order of key, each with its default value,
         * getter and setter. The defaults must agree with what exportProperties skips and what
         * importProperties falls back to. For example, NAME defaults to NO_NAME and every boolean
         * defaults to false.
         */
        static final BasicMetaProperty<MariaTable, ?>[] _PROPERTIES = new BasicMetaProperty[]{
          new BasicMetaProperty<MariaTable, String>(COMMENT, null,
            BasicNamedElement::getComment,
            BasicModNamedElement::setComment,
            0
          ),
          new BasicMetaProperty<MariaTable, Level>(DETAILS_LEVEL, null,
            BasicMultiLevelObject::getDetailsLevel,
            BasicModMultiLevelObject::setDetailsLevel,
            1
          ),
          new BasicMetaProperty<MariaTable, String>(ENGINE, null,
            MysqlBaseTable::getEngine,
            MysqlBaseTable::setEngine,
            0
          ),
          new BasicMetaProperty<MariaTable, String>(NAME, ModelConsts.NO_NAME,
            BasicNamedElement::getName,
            BasicModNamedElement::setName,
            0
          ),
          new BasicMetaProperty<MariaTable, Boolean>(NAME_QUOTED, false,
            BasicNamedElement::isNameQuoted,
            BasicModNamedElement::setNameQuoted,
            0
          ),
          new BasicMetaProperty<MariaTable, Boolean>(NAME_SCRIPTED, false,
            BasicNamedElement::isNameScripted,
            BasicModNamedElement::setNameScripted,
            0
          ),
          new BasicMetaProperty<MariaTable, Boolean>(NAME_SURROGATE, false,
            BasicNamedElement::isNameSurrogate,
            BasicModNamedElement::setNameSurrogate,
            0
          ),
          new BasicMetaProperty<MariaTable, List<NameValue>>(OPTIONS, Collections.<NameValue>emptyList(),
            MysqlBaseTable::getOptions,
            (obj, v) -> ((MysqlBaseTable)obj).setOptions(v),
            0
          ),
          new BasicMetaProperty<MariaTable, Boolean>(OUTDATED, false,
            BasicElement::isOutdated,
            BasicModElement::setOutdated,
            1
          ),
          new BasicMetaProperty<MariaTable, String>(PARTITION_EXPRESSION, null,
            MysqlBaseTable::getPartitionExpression,
            MysqlBaseTable::setPartitionExpression,
            0
          ),
          new BasicMetaProperty<MariaTable, String>(PARTITION_METHOD, null,
            MysqlBaseTable::getPartitionMethod,
            MysqlBaseTable::setPartitionMethod,
            0
          ),
          new BasicMetaProperty<MariaTable, String>(SUBPARTITION_EXPRESSION, null,
            MysqlBaseTable::getSubpartitionExpression,
            MysqlBaseTable::setSubpartitionExpression,
            0
          ),
          new BasicMetaProperty<MariaTable, String>(SUBPARTITION_METHOD, null,
            MysqlBaseTable::getSubpartitionMethod,
            MysqlBaseTable::setSubpartitionMethod,
            0
          ),
          new BasicMetaProperty<MariaTable, Boolean>(SYSTEM, false,
            BasicTableOrView::isSystem,
            BasicModTableOrView::setSystem,
            1
          ),
          new BasicMetaProperty<MariaTable, Boolean>(TEMPORARY, false,
            BasicTableOrView::isTemporary,
            BasicModTableOrView::setTemporary,
            2
          )
        };

        /**
         * A table's only reference is its collation. It is exported and imported separately from
         * the _PROPERTIES values, through refImporter in exportProperties and importProperties.
         */
        static final BasicMetaProperty<MariaTable, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(COLLATION_REF,
            MysqlBaseTable::getCollationRef,
            MysqlBaseTable::setCollationRef,
            0
          )
        };

        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from their defaults. The keys here must match the ones
         * importProperties reads, letter for letter; a key spelled differently on one side drops
         * the value on the next import.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          final String comment = getComment();
          if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
          final Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          final String engine = getEngine();
          if (engine != null) consumer.accept("Engine", PropertyConverter.export(engine));
          final String name = getName();
          // NO_NAME is the default name and is left out. importProperties puts NO_NAME back when
          // "Name" is absent, so the round trip keeps it.
          if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          final boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          final boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          final boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          final List<NameValue> options = getOptions();
          // An empty options list is left out, and import restores an empty list when "Options" is
          // absent.
          if (!options.isEmpty()) consumer.accept("Options", PropertyConverter.exportListOfNameValue(options));
          final boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          final String partitionExpression = getPartitionExpression();
          if (partitionExpression != null) consumer.accept("PartitionExpression", PropertyConverter.export(partitionExpression));
          final String partitionMethod = getPartitionMethod();
          if (partitionMethod != null) consumer.accept("PartitionMethod", PropertyConverter.export(partitionMethod));
          final String subpartitionExpression = getSubpartitionExpression();
          if (subpartitionExpression != null) consumer.accept("SubpartitionExpression", PropertyConverter.export(subpartitionExpression));
          final String subpartitionMethod = getSubpartitionMethod();
          if (subpartitionMethod != null) consumer.accept("SubpartitionMethod", PropertyConverter.export(subpartitionMethod));
          final boolean system = isSystem();
          if (system) consumer.accept("System", PropertyConverter.export(system));
          // The collation reference goes through refImporter rather than a plain key.
          // importProperties reads it back the same way, as its last step.
          MariaGeneratedModelUtil.refImporter().exportReference(getCollationRef(), COLLATION_REF, consumer);
        }

        /**
         * Delegates to the static form, which takes any MariaTable. That lets the static form also
         * be handed to a meta object, as LightRoot and LightSchema do with their own
         * importProperties.
         */
        @Override
        public void importProperties(@NotNull NameValueGetter<String> $properties) {
          importProperties(this, $properties);
        }

        /**
         * Reads every key first, then calls every setter, even for keys that are absent. A missing
         * key therefore resets its property to the default (null, false, NO_NAME or an empty list)
         * instead of keeping the previous value. These fallbacks must stay equal to the defaults
         * in _PROPERTIES and to what exportProperties leaves out.
         */
        static void importProperties(@NotNull MariaTable $obj, @NotNull NameValueGetter<String> $properties) {
          final String comment = $properties.get("Comment");
          final String detailsLevel = $properties.get("DetailsLevel");
          final String engine = $properties.get("Engine");
          final String name = $properties.get("Name");
          final String nameQuoted = $properties.get("NameQuoted");
          final String nameScripted = $properties.get("NameScripted");
          final String nameSurrogate = $properties.get("NameSurrogate");
          final String options = $properties.get("Options");
          final String outdated = $properties.get("Outdated");
          final String partitionExpression = $properties.get("PartitionExpression");
          final String partitionMethod = $properties.get("PartitionMethod");
          final String subpartitionExpression = $properties.get("SubpartitionExpression");
          final String subpartitionMethod = $properties.get("SubpartitionMethod");
          final String system = $properties.get("System");
          $obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          $obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          $obj.setEngine(engine != null ? PropertyConverter.importString(engine) : null);
          $obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          $obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          $obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          $obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          $obj.setOptions(options != null ? PropertyConverter.importListOfNameValue(options) : Collections.<NameValue>emptyList());
          $obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          $obj.setPartitionExpression(partitionExpression != null ? PropertyConverter.importString(partitionExpression) : null);
          $obj.setPartitionMethod(partitionMethod != null ? PropertyConverter.importString(partitionMethod) : null);
          $obj.setSubpartitionExpression(subpartitionExpression != null ? PropertyConverter.importString(subpartitionExpression) : null);
          $obj.setSubpartitionMethod(subpartitionMethod != null ? PropertyConverter.importString(subpartitionMethod) : null);
          $obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          // Runs after all plain properties and uses the element's own meta object together with
          // COLLATION_REF.
          $obj.setCollationRef(MariaGeneratedModelUtil.refImporter().importReference($obj.getMetaObject(), COLLATION_REF, $properties));
        }

        @Nullable
        private String myPartitionMethod = null;

        @Nullable
        private String mySubpartitionMethod = null;

        @Nullable
        private String myPartitionExpression = null;

        @Nullable
        private String mySubpartitionExpression = null;

        @Override
        public void setOptions(@Nullable List<NameValue> options) {
          checkFrozen();
          myOptions = MariaGeneratedModelUtil.immutable(options);
        }

        @Override
        public void setOptions(NameValue... options) {
          setOptions(Arrays.asList(options));
        }

        @Override
        @Nullable
        public String getPartitionMethod() {
          return myPartitionMethod;
        }

        @Override
        public void setPartitionMethod(@Nullable String partitionMethod) {
          checkFrozen();
          // Null stays null; non-null values pass through deduplicateNullable, like the other
          // partition strings.
          myPartitionMethod = MariaGeneratedModelUtil.deduplicateNullable(partitionMethod);
        }

        @Override
        @Nullable
        public String getSubpartitionMethod() {
          return mySubpartitionMethod;
        }

        @Override
        public void setSubpartitionMethod(@Nullable String subpartitionMethod) {
          checkFrozen();
          mySubpartitionMethod = MariaGeneratedModelUtil.deduplicateNullable(subpartitionMethod);
        }

        @Override
        @Nullable
        public String getPartitionExpression() {
          return myPartitionExpression;
        }

        @Override
        public void setPartitionExpression(@Nullable String partitionExpression) {
          checkFrozen();
          myPartitionExpression = MariaGeneratedModelUtil.deduplicateNullable(partitionExpression);
        }

        @Override
        @Nullable
        public String getSubpartitionExpression() {
          return mySubpartitionExpression;
        }

        @Override
        public void setSubpartitionExpression(@Nullable String subpartitionExpression) {
          checkFrozen();
          mySubpartitionExpression = MariaGeneratedModelUtil.deduplicateNullable(subpartitionExpression);
        }

        @Override
        public boolean isSystem() {
          // System is bit 2 (mask 4) of _compact0. It starts false, matching the SYSTEM default in
          // _PROPERTIES.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setSystem(boolean system) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 2, 4);
        }

        @Override
        public boolean isOutdated() {
          // Outdated is bit 3 (mask 8), next to system. The two masks must not overlap, or writing
          // one flag would overwrite the other.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
        }

        /**
         * Table column. Naming, identity, ordering and auto-increment logic is delegated to
         * MariaGeneratedModelUtil, and this class keeps the raw stored fields.
         */
        static final class LightTableColumn extends LightBaseRegularElement implements MariaTableColumn {

          private int myHashCode;

          LightTableColumn(@NotNull BasicMetaObject<MariaTableColumn> meta) {
            // The factory must pass this class's own META. The check runs only when assertions are
            // enabled.
            assert META == meta : "Invalid meta passed";
          }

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
          public ModPositioningNamingFamily<MariaTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

          /**
           * Cached hash storage. It returns whatever setStoredHashCode last stored, and 0 before
           * the first call.
           */
          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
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
            // An order is defined only between two columns. Any other element compares as 0,
            // meaning no preference.
            if (!(other instanceof MariaTableColumn)) return 0;
            return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaTableColumn)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoInc() {
            return MariaGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            MariaGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Override
          public boolean isComputed() {
            return MariaGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            MariaGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          @Nullable
          public SequenceIdentity getSequenceIdentity() {
            return MariaGeneratedModelUtil.getSequenceIdentity(this);
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            MariaGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
          }

          /**
           * Not backed by a field. The value comes from MariaGeneratedModelUtil.getAutoCreated on
           * each call, and this class declares no setter for it.
           */
          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          // packed state: boolean flags in bits 2..7, column kind in bits 0..1
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |PropertyConverter
                                                                                                                               .prepareCompact(
                                                                                                                                 PropertyConverter.compactBoolean(
                                                                                                                                   false), 6,
                                                                                                                                 64) |PropertyConverter
                                            .prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |PropertyConverter.prepareCompact(
            PropertyConverter.compactBoolean(false), 4, 16) |PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3,
                                                                                              8) |PropertyConverter.prepareCompact(
            PropertyConverter.compactBoolean(false), 2, 4) |PropertyConverter.prepareCompact(
            PropertyConverter.compactEnum(ColumnKind.NORMAL), 0, 3));

          /**
           * Nullable and stored exactly as given, unlike the string fields, which pass through
           * deduplicateNullable.
           */
          @Nullable
          private BigInteger myAutoIncrement = null;

          @Override
          @Nullable
          public BigInteger getAutoIncrement() {
            return myAutoIncrement;
          }
          @Override
          public void setAutoIncrement(@Nullable BigInteger autoIncrement) {
            checkFrozen();
            myAutoIncrement = autoIncrement;
          }

          @Override
          @NotNull
          public ColumnKind getColumnKind() {
            // Bits 0..1 (mask 3), so at most four ColumnKind codes fit. A further kind would need
            // a wider mask, with the flag bits above it moved. NORMAL is the initial value, and
            // decoding goes through T_COLUMN_KIND.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_COLUMN_KIND);
          }
          @Override
          public void setColumnKind(@NotNull ColumnKind columnKind) {
            checkFrozen();
            // Only the two kind bits are replaced. The hidden flag and the other flags in bits
            // 2..7 are kept.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(columnKind), 0, 3);
          }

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
            myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
          }

          @Nullable
          private String myDefaultExpression = null;

          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            checkFrozen();
            myDefaultExpression = MariaGeneratedModelUtil.deduplicateNullable(defaultExpression);
          }

          /**
           * Hidden sits at bit 2 (mask 4), directly above the two column-kind bits in the same
           * byte. For example, a hidden column of the kind coded 1 packs to 4 | 1 = 5 in the low
           * bits.
           */
          @Override
          public boolean isHidden() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setHidden(boolean hidden) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(hidden), 2, 4);
          }

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @NotNull
          private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          /**
           * Column booleans share one byte, read with the same shift and mask their setters write.
           * Bit 3 (8) is notNull, bit 4 (16) outdated, bit 5 (32) nameQuoted, bit 6 (64)
           * nameScripted and bit 7 (128) nameSurrogate. For example, notNull plus nameQuoted gives
           * 8 | 32 = 40.
           */
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          /**
           * checkFrozen runs before the write, so a frozen column is checked before its name
           * changes.
           */
          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }

          /**
           * applyCompact replaces only the bits under mask 32 and leaves the other flags as they
           * were. The cast keeps the low eight bits.
           */
          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 32);
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 64);
          }

          /**
           * Mask 128 is the sign bit of a Java byte, so while this flag is set, _compact0 holds a
           * negative value.
           */
          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 128);
          }

          @Override
          public void setNotNull(boolean notNull) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 3, 8);
          }

          @Nullable
          private String myOnUpdate = null;

          @Nullable
          @Override
          public String getOnUpdate() {
            return myOnUpdate;
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          /**
           * Null is allowed here and means no ON UPDATE clause. Export then omits the key.
           */
          @Override
          public void setOnUpdate(@Nullable String onUpdate) {
            checkFrozen();
            myOnUpdate = MariaGeneratedModelUtil.deduplicateNullable(onUpdate);
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16);
          }

          /**
           * Zero is the default. It is not exported, and import restores it when the key is
           * absent.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
            myPosition = position;
          }

          @Override
          @NotNull
          public DasType getStoredType() {
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType) {
            checkFrozen();
            myStoredType = storedType;
          }

          /**
           * NO_DAS_TYPE stands in for a missing type, so getStoredType never returns null.
           */
          @NotNull
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Nullable
          @Override
          public MariaCollation getCollation() {
            return null;
          }

          /**
           * This wraps the stored, unresolved collation reference together with this column and
           * COLLATION_REF.
           */
          @Override
          @Nullable
          public BasicReferenceInfo<? extends MariaCollation> getCollationRefInfo() {
            return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
          }

          private BasicReference myCollation = null;

          @Override
          @Nullable
          public BasicReference getCollationRef() {
            return myCollation;
          }

          @Override
          public void setCollationRef(@Nullable BasicReference ref) {
            myCollation = ref;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written. These defaults match the
           * import fallbacks and the _PROPERTIES defaults, so export followed by import restores
           * the same state. For example, position 0 or ColumnKind.NORMAL produces no entry, and
           * import sets them back to 0 and NORMAL.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            BigInteger autoIncrement = getAutoIncrement();
            if (autoIncrement != null) {
              consumer.accept("AutoIncrement", PropertyConverter.export(autoIncrement));
            }
            ColumnKind columnKind = getColumnKind();
            // NORMAL is the import default, so writing it would only add a redundant key.
            if (columnKind != null && !MariaGeneratedModelUtil.eq(columnKind, ColumnKind.NORMAL)) {
              consumer.accept("ColumnKind", PropertyConverter.export(columnKind));
            }
            String comment = getComment();
            if (comment != null) {
              consumer.accept("Comment", PropertyConverter.export(comment));
            }
            String defaultExpression = getDefaultExpression();
            if (defaultExpression != null) {
              consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }
            boolean hidden = isHidden();
            if (hidden) {
              consumer.accept("Hidden", PropertyConverter.export(hidden));
            }
            String name = getName();
            // NO_NAME is the sentinel for an unnamed column. It is left out so import falls back
            // to it.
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
            boolean notNull = isNotNull();
            if (notNull) {
              consumer.accept("NotNull", PropertyConverter.export(notNull));
            }
            String onUpdate = getOnUpdate();
            if (onUpdate != null) {
              consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            short position = getPosition();
            // A short, so positions range from -32768 to 32767. Zero is skipped as the default.
            if (position != 0) {
              consumer.accept("Position", PropertyConverter.export(position));
            }
            DasType storedType = getStoredType();
            if (storedType != null && !MariaGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
              consumer.accept("StoredType", PropertyConverter.export(storedType));
            }
            // The collation is exported as a reference under the COLLATION_REF key, not as a plain
            // property.
            BasicReference collation = getCollationRef();
            MariaGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(collation, COLLATION_REF, consumer);
          }

          /**
           * The instance form goes through the same static routine that META registers for import.
           */
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * All keys are read first, and then every setter is called. An absent key resets its
           * property to the default, so an import fully overwrites earlier state instead of
           * merging with it. For example, importing only Name=id on a column that had NotNull set
           * clears NotNull to false.
           */
          static void importProperties(@NotNull MariaTableColumn _obj, @NotNull NameValueGetter<String> _properties) {
            String autoIncrement = _properties.get("AutoIncrement");
            String columnKind = _properties.get("ColumnKind");
            String comment = _properties.get("Comment");
            String defaultExpression = _properties.get("DefaultExpression");
            String hidden = _properties.get("Hidden");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String notNull = _properties.get("NotNull");
            String onUpdate = _properties.get("OnUpdate");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String storedType = _properties.get("StoredType");
            // BigInteger holds auto-increment values of any size. Null means none.
            _obj.setAutoIncrement(autoIncrement != null ? PropertyConverter.importBigInteger(autoIncrement) : null);
            _obj.setColumnKind(columnKind != null ? PropertyConverter.importColumnKind(columnKind) : ColumnKind.NORMAL);
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            _obj.setHidden(hidden != null ? PropertyConverter.importBoolean(hidden) : false);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            _obj.setOnUpdate(onUpdate != null ? PropertyConverter.importString(onUpdate) : null);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            // Absent positions fall back to 0, the same value export skips.
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            // The column itself is passed as context for parsing the stored type.
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            // The collation reference is read from the same properties, keyed through this
            // column's meta object.
            _obj.setCollationRef(MariaGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COLLATION_REF, _properties));
          }

          /**
           * Each entry gives a property, its default, getter and setter, listed alphabetically by
           * name. A default here must match the value exportProperties skips and importProperties
           * falls back to, or a round trip would change the value.
           */
          static final BasicMetaProperty<MariaTableColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(LightTableColumn.AUTO_INC,
                                    false,
                                    BasicTableColumn::isAutoInc,
                                    BasicModTableColumn::setAutoInc,
                                    2),
            new BasicMetaProperty<>(LightTableColumn.AUTO_INCREMENT, null, MysqlBaseTableColumn::getAutoIncrement,
                                    MysqlBaseTableColumn::setAutoIncrement, 0),
            new BasicMetaProperty<>(LightTableColumn.COLUMN_KIND, ColumnKind.NORMAL, MysqlBaseTableColumn::getColumnKind, MysqlBaseTableColumn::setColumnKind,
                                    0),
            new BasicMetaProperty<>(LightTableColumn.COMMENT, null, BasicNamedElement::getComment,
                                    BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(LightTableColumn.COMPUTED,
                                    false,
                                    BasicTableOrViewColumn::isComputed,
                                    BasicModTableOrViewColumn::setComputed,
                                    2),
            new BasicMetaProperty<>(LightTableColumn.DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression,
                                    BasicModTypedElement::setDefaultExpression, 0),
            new BasicMetaProperty<>(LightTableColumn.HIDDEN, false, BasicHideableObject::isHidden,
                                    BasicModHideableObject::setHidden, 0),
            new BasicMetaProperty<>(LightTableColumn.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName,
                                    0),
            new BasicMetaProperty<>(LightTableColumn.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted,
                                    0),
            new BasicMetaProperty<>(LightTableColumn.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted,
                                    0),
            new BasicMetaProperty<>(LightTableColumn.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate,
                                    0),
            new BasicMetaProperty<>(LightTableColumn.NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull,
                                    0),
            new BasicMetaProperty<>(LightTableColumn.ON_UPDATE, null, MysqlBaseTableColumn::getOnUpdate, MysqlBaseTableColumn::setOnUpdate,
                                    0),
            new BasicMetaProperty<>(LightTableColumn.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated,
                                    1),
            new BasicMetaProperty<>(LightTableColumn.POSITION, (short)0, BasicArrangedElement::getPosition,
                                    BasicModArrangedElement::setPosition, 1),
            new BasicMetaProperty<>(LightTableColumn.SEQUENCE_IDENTITY,
                                    null,
                                    BasicTableColumn::getSequenceIdentity,
                                    BasicModTableColumn::setSequenceIdentity,
                                    2),
            new BasicMetaProperty<>(LightTableColumn.STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType,
                                    BasicModTypedElement::setStoredType, 0)};

          /**
           * The only reference is the collation, at index 0, and it matches the key used by export
           * and import.
           */
          static final BasicMetaProperty<MariaTableColumn, ?>[] _REFERENCES =
            new BasicMetaProperty[]{new BasicMetaReference<>(LightTableColumn.COLLATION_REF, MysqlBaseTableColumn::getCollationRef,
                                      MysqlBaseTableColumn::setCollationRef, 0)};
          static BasicMetaObject<MariaTableColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN, MariaTableColumn.class, LightTableColumn::new, LightTableColumn::importProperties,
            LightTableColumn._PROPERTIES, LightTableColumn._REFERENCES, null);

          /**
           * importProperties uses this when it reads the collation reference.
           */
          @Override
          @NotNull
          public BasicMetaObject<MariaTableColumn> getMetaObject() {
            return META;
          }
        }

        static final class LightForeignKey extends BaseModel.LightBaseRegularElement implements MariaForeignKey {
          private int myHashCode;

          LightForeignKey(@NotNull BasicMetaObject<MariaForeignKey> meta) {
            super();
            // Only this class's own META is accepted. Any other meta fails here when assertions
            // are enabled.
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
          public @Nullable ModNamingFamily<MariaForeignKey> getParentFamily() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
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
            return MariaGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MariaGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MariaGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of another kind compare as 0, so real ordering applies only between foreign
            // keys.
            if (!(other instanceof MariaForeignKey)) return 0;
            return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaForeignKey)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public @Nullable String getComment() {
            return MariaGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            MariaGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isDeferrable() {
            return MariaGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            MariaGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isDisabled() {
            return MariaGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            MariaGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return MariaGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Six properties share one short, and their masks never overlap. OnDelete is bits 0-2
           * (mask 7) and OnUpdate bits 3-5 (mask 56). Outdated is bit 6 (64), NameQuoted bit 7
           * (128), NameScripted bit 8 (256) and NameSurrogate bit 9 (512). The initial value
           * encodes no_action for both rules and false for every flag. A new field must use bits
           * 10-15 or the field has to widen.
           */
          private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 3, 56) |
                                            PropertyConverter.prepareCompact(PropertyConverter.compactEnum(CascadeRule.no_action), 0, 7));

          @NotNull
          private List<String> myColNames = MariaGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public @NotNull List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // Every setter that writes state calls checkFrozen before it changes anything.
            checkFrozen();
            myColNames = MariaGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // The varargs form goes through the List overload, so the freeze check and the
            // immutable wrapping still apply.
            setColNames(Arrays.asList(colNames));
          }

          @NotNull
          private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Each getter and its setter must use the same shift and mask pair. A mismatch reads
            // or overwrites a neighbouring field's bits.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 7, 128);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 8, 256);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 9, 512);
          }

          @Override
          public @NotNull CascadeRule getOnDelete() {
            // This field is 3 bits wide (mask 7), so at most eight encoded CascadeRule values fit.
            // OnUpdate has the same width.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_CASCADE_RULE);
          }

          @Override
          public void setOnDelete(@NotNull CascadeRule onDelete) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onDelete), 0, 7);
          }

          @Override
          public @NotNull CascadeRule getOnUpdate() {
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 3, 56), PropertyConverter.T_CASCADE_RULE);
          }

          @Override
          public void setOnUpdate(@NotNull CascadeRule onUpdate) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(onUpdate), 3, 56);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 6, 64);
          }

          @NotNull
          private List<String> myRefColNames = MariaGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public @NotNull List<String> getRefColNames() {
            return myRefColNames;
          }

          @Override
          public void setRefColNames(@Nullable List<String> refColNames) {
            checkFrozen();
            myRefColNames = MariaGeneratedModelUtil.immutable(refColNames);
          }

          @Override
          public void setRefColNames(String... refColNames) {
            setRefColNames(Arrays.asList(refColNames));
          }

          @Override
          public @Nullable BasicModKey getRefKey() {
            return null;
          }

          @Override
          public @Nullable BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
            return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
          }

          @Override
          public @Nullable BasicReference getRefKeyRef() {
            return MariaGeneratedModelUtil.getRefKeyRef(this);
          }

          @Override
          public void setRefKeyRef(@Nullable BasicReference ref) {
            MariaGeneratedModelUtil.setRefKeyRef(this, ref);
          }

          @Override
          public @Nullable MariaTable getRefTable() {
            return null;
          }

          @Override
          public @Nullable BasicReferenceInfo<? extends MariaTable> getRefTableRefInfo() {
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
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Export writes only values that differ from the defaults. Import fills in the same
            // defaults for missing keys, so the round trip stays intact. For example, OnDelete =
            // no_action writes nothing and reads back as no_action, while an empty ColNames list
            // writes nothing and reads back as an empty list.
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            String name = getName();
            // The null check sits in front of the default comparison, so a null name is skipped as
            // well.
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
            CascadeRule onDelete = getOnDelete();
            if (onDelete != null && !MariaGeneratedModelUtil.eq(onDelete, CascadeRule.no_action)) {
              consumer.accept("OnDelete", PropertyConverter.export(onDelete));
            }
            CascadeRule onUpdate = getOnUpdate();
            if (onUpdate != null && !MariaGeneratedModelUtil.eq(onUpdate, CascadeRule.no_action)) {
              consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            List<String> refColNames = getRefColNames();
            if (!refColNames.isEmpty()) {
              consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
            }
            BasicReference refTable = getRefTableRef();
            // The table reference is exported last, under the REF_TABLE_REF key, through the
            // shared reference importer rather than as a plain value.
            MariaGeneratedModelUtil.refImporter().exportReference(refTable, REF_TABLE_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Static so that META can import into any MariaForeignKey, not only this class. Every
           * property is set on each call, and missing keys reset to their defaults. Importing onto
           * an existing object therefore replaces its state rather than merging into it. Comment,
           * Deferrable, Disabled and InitiallyDeferred are neither read nor written by this
           * import/export pair.
           */
          static void importProperties(@NotNull MariaForeignKey obj, @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String onDelete = _properties.get("OnDelete");
            String onUpdate = _properties.get("OnUpdate");
            String outdated = _properties.get("Outdated");
            String refColNames = _properties.get("RefColNames");
            // All keys are read before any setter runs. Each setter then applies its freeze check
            // in turn.
            obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            obj.setOnDelete(onDelete != null ? PropertyConverter.importCascadeRule(onDelete) : CascadeRule.no_action);
            obj.setOnUpdate(onUpdate != null ? PropertyConverter.importCascadeRule(onUpdate) : CascadeRule.no_action);
            obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            obj.setRefColNames(refColNames != null ? PropertyConverter.importListOfString(refColNames) : Collections.emptyList());
            // The reference is resolved against the target's own meta object with the same
            // REF_TABLE_REF key that export uses.
            obj.setRefTableRef(MariaGeneratedModelUtil.refImporter().importReference(obj.getMetaObject(), REF_TABLE_REF, _properties));
          }

          /**
           * Property table. Each default here must match the field initializer, the default that
           * export skips and the fallback used by import. Changing a default in only one of these
           * places makes values silently change across an export/import round trip. Entries follow
           * the alphabetical order of the property names, like the export and import code.
           */
          static final BasicMetaProperty<MariaForeignKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(LightForeignKey.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (target, value) -> ((BasicModColumniation)target).setColNames(value), 0),
            new BasicMetaProperty<>(LightForeignKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(LightForeignKey.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 2),
            new BasicMetaProperty<>(LightForeignKey.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
            new BasicMetaProperty<>(LightForeignKey.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 2),
            new BasicMetaProperty<>(LightForeignKey.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightForeignKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightForeignKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightForeignKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightForeignKey.ON_DELETE, CascadeRule.no_action, BasicForeignKey::getOnDelete, BasicModForeignKey::setOnDelete, 0),
            new BasicMetaProperty<>(LightForeignKey.ON_UPDATE, CascadeRule.no_action, BasicForeignKey::getOnUpdate, BasicModForeignKey::setOnUpdate, 0),
            new BasicMetaProperty<>(LightForeignKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightForeignKey.REF_COL_NAMES, Collections.emptyList(), BasicForeignKey::getRefColNames, (target, value) -> ((BasicModForeignKey)target).setRefColNames(value), 0)
          };
          /**
           * A foreign key refers both to the referenced key and to the referenced table.
           */
          static final BasicMetaProperty<MariaForeignKey, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<>(LightForeignKey.REF_KEY_REF, BasicForeignKey::getRefKeyRef, BasicModForeignKey::setRefKeyRef, 3),
            new BasicMetaReference<>(LightForeignKey.REF_TABLE_REF, BasicForeignKey::getRefTableRef, BasicModForeignKey::setRefTableRef, 0)
          };
          /**
           * The null child list matches hasChildren returning false, because a foreign key holds
           * no child elements.
           */
          static BasicMetaObject<MariaForeignKey> META = new BasicMetaObject<>(
            ObjectKind.FOREIGN_KEY, MariaForeignKey.class, LightForeignKey::new, LightForeignKey::importProperties,
            LightForeignKey._PROPERTIES, LightForeignKey._REFERENCES, null);

          @Override
          @NotNull
          public BasicMetaObject<MariaForeignKey> getMetaObject() {
            return META;
          }
        }

        static final class LightIndex extends BaseModel.LightBaseRegularElement implements MariaIndex {

          private int myHashCode;

          LightIndex(@NotNull BasicMetaObject<MariaIndex> meta) {
            super();
            // This check runs only when assertions are enabled. Without them, a mismatched meta is
            // accepted silently.
            assert META == meta : "Invalid meta passed";
          }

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
          public ModNamingFamily<MariaIndex> getParentFamily() {
            return null;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            // This stores the value supplied by the base class as is; nothing here computes or
            // invalidates it.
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

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Indexes are ordered only against other indexes. Any other element kind compares as
            // equal (0).
            if (!(other instanceof MariaIndex)) return 0;
            return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaIndex)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }


          @Override
          public boolean isClustering() {
            return MariaGeneratedModelUtil.isClustering(this);
          }

          @Override
          public void setClustering(boolean clustering) {
            MariaGeneratedModelUtil.setClustering(this, clustering);
          }

          @Override
          @Nullable
          public String getCondition() {
            return MariaGeneratedModelUtil.getCondition(this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            MariaGeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public boolean isFunctionBased() {
            return MariaGeneratedModelUtil.isFunctionBased(this);
          }

          @Override
          public void setFunctionBased(boolean functionBased) {
            MariaGeneratedModelUtil.setFunctionBased(this, functionBased);
          }

          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Five boolean flags share this byte, one bit each: unique is bit 0 (mask 1), outdated
           * bit 1 (mask 2), nameQuoted bit 2 (mask 4), nameScripted bit 3 (mask 8) and
           * nameSurrogate bit 4 (mask 16). The masks must stay distinct single bits, and every
           * getter and setter must use the same position and mask pair as this initializer.
           */
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)
          );

          @NotNull
          private List<String> myColNames = MariaGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          @NotNull
          public List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            // checkFrozen runs before the field is reassigned, so a rejected call leaves the
            // stored list unchanged. The same order holds in every setter here.
            checkFrozen();
            // The list is stored through immutable(), so the getter can hand it out directly
            // without callers being able to modify the index's state through it.
            myColNames =  MariaGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // Delegates to the list overload so the frozen check and the immutable wrapping live
            // in one place.
            setColNames(Arrays.asList(colNames));
          }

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
            // Comments go through the nullable deduplicate because a missing comment is a legal
            // null state. The name setter uses the non-null variant.
            myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
          }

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
            // The name is deduplicated on every write, matching the field initializer, so equal
            // names share one string.
            myName = MariaGeneratedModelUtil.deduplicate(name);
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

          @NotNull
          private List<Integer> myPrefixLengths = MariaGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          @NotNull
          public List<Integer> getPrefixLengths() {
            return myPrefixLengths;
          }

          @Override
          public void setPrefixLengths(@Nullable List<Integer> prefixLengths) {
            checkFrozen();
            myPrefixLengths =  MariaGeneratedModelUtil.immutable(prefixLengths);
          }

          @Override
          public void setPrefixLengths(Integer... prefixLengths) {
            // Delegates to the list overload, which keeps the frozen check and the immutable
            // wrapping in one place.
            setPrefixLengths(Arrays.asList(prefixLengths));
          }

          @NotNull
          private Set<String> myReverseColNames = MariaGeneratedModelUtil.immutable(Collections.emptySet());

          @Override
          @NotNull
          public Set<String> getReverseColNames() {
            return myReverseColNames;
          }

          @Override
          public void setReverseColNames(@Nullable Set<String> reverseColNames) {
            checkFrozen();
            myReverseColNames =  MariaGeneratedModelUtil.immutable(reverseColNames);
          }

          @Nullable
          private String myType = null;

          @Override
          @Nullable
          public String getType() {
            return myType;
          }

          @Override
          public void setType(@Nullable String type) {
            checkFrozen();
            myType = MariaGeneratedModelUtil.deduplicateNullable(type);
          }

          @Override
          public boolean isUnique() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setUnique(boolean unique) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(unique), 0, 1);
          }

          @Override
          public boolean hasChildren() {
            // An index has no child elements in this model.
            return false;
          }

          /**
           * Only non-default values are written: empty lists and sets, null strings, a name equal
           * to NO_NAME and false flags are all left out. A reader of this output must treat a
           * missing key as the default.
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


            String name = getName();
            // The NO_NAME placeholder is the field's initial value, so it is not exported as a
            // real name.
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


            List<Integer> prefixLengths = getPrefixLengths();
            if (!prefixLengths.isEmpty()) {
              consumer.accept("PrefixLengths", PropertyConverter.exportListOfInteger(prefixLengths));
            }


            Set<String> reverseColNames = getReverseColNames();
            if (!reverseColNames.isEmpty()) {
              consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
            }


            String type = getType();
            if (type != null) {
              consumer.accept("Type", PropertyConverter.export(type));
            }


            boolean unique = isUnique();
            if (unique) {
              consumer.accept("Unique", PropertyConverter.export(unique));
            }

          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // Delegates to the static importProperties overload with this instance as the target.
            importProperties(this, _properties);
          }

          /**
           * META's importer: every key is read and every setter runs, so a missing key resets its property to the
           * default that exportProperties skips.
           */
          static void importProperties(@NotNull MariaIndex _obj, @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String comment = _properties.get("Comment");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String prefixLengths = _properties.get("PrefixLengths");
            String reverseColNames = _properties.get("ReverseColNames");
            String type = _properties.get("Type");
            String unique = _properties.get("Unique");
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPrefixLengths(prefixLengths != null ? PropertyConverter.importListOfInteger(prefixLengths) : Collections.emptyList());
            _obj.setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
            _obj.setType(type != null ? PropertyConverter.importString(type) : null);
            _obj.setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
          }

          static final BasicMetaProperty<MariaIndex, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(CLUSTERING, false, BasicIndex::isClustering, BasicModIndex::setClustering, 2),
            new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames,
                                    (target, value) -> ((BasicModColumniation)target).setColNames(value), 0),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(CONDITION, null, BasicIndex::getCondition, BasicModIndex::setCondition, 2),
            new BasicMetaProperty<>(FUNCTION_BASED, false, BasicIndex::isFunctionBased, BasicModIndex::setFunctionBased, 2),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(PREFIX_LENGTHS, Collections.emptyList(), MysqlBaseIndex::getPrefixLengths,
                                    (target, value) -> target.setPrefixLengths(value), 0),
            new BasicMetaProperty<>(REVERSE_COL_NAMES, Collections.emptySet(), BasicIndex::getReverseColNames, BasicModIndex::setReverseColNames, 0),
            new BasicMetaProperty<>(TYPE, null, MysqlBaseIndex::getType, MysqlBaseIndex::setType, 0),
            new BasicMetaProperty<>(UNIQUE, false, BasicIndex::isUnique, BasicModIndex::setUnique, 0)};
          static final BasicMetaProperty<MariaIndex, ?>[] _REFERENCES = null;
          static BasicMetaObject<MariaIndex> META = new BasicMetaObject<>(ObjectKind.INDEX, MariaIndex.class, LightIndex::new, LightIndex::importProperties, LightIndex._PROPERTIES, LightIndex._REFERENCES, null);

          @Override
          @NotNull
          public BasicMetaObject<MariaIndex> getMetaObject() {
            return META;
          }
        }

        static final class LightKey extends LightBaseRegularElement implements MariaKey {
          LightKey(@NotNull BasicMetaObject<MariaKey> meta) {
            assert META == meta : "Invalid meta passed";
          }

          private int myHashCode;

          @Override
          @Nullable
          public Table getParent() { return null; }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() { return null; }

          @Override
          @Nullable
          public ModNamingFamily<MariaKey> getParentFamily() { return null; }

          @Override
          public MariaSchema getSchema() { return null; }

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
          public String getRealName() { return MariaGeneratedModelUtil.getRealName(this); }

          @Override
          @Nullable
          public String getNaturalName() { return MariaGeneratedModelUtil.getNaturalName(this); }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() { return MariaGeneratedModelUtil.getPredecessors(this); }

          @Override
          @NotNull
          public boolean isElementSurrogate() { return MariaGeneratedModelUtil.isElementSurrogate(this); }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // only keys are ordered against each other
            if (!(other instanceof MariaKey)) return 0;
            return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaKey)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() { return MariaGeneratedModelUtil.getDisplayName(this); }

          @Override
          @NotNull
          public List<String> getColNames() { return MariaGeneratedModelUtil.getColNames(this); }

          @Override
          public void setColNames(@NotNull List<String> colNames) { MariaGeneratedModelUtil.setColNames(this, colNames); }

          @Override
          public void setColNames(String... colNames) { setColNames(Arrays.asList(colNames)); }

          @Override
          @Nullable
          public String getComment() { return MariaGeneratedModelUtil.getComment(this); }

          @Override
          public void setComment(@Nullable String comment) { MariaGeneratedModelUtil.setComment(this, comment); }

          @Override
          public boolean isDeferrable() { return MariaGeneratedModelUtil.isDeferrable(this); }

          @Override
          public void setDeferrable(boolean deferrable) { MariaGeneratedModelUtil.setDeferrable(this, deferrable); }

          @Override
          public boolean isDisabled() { return MariaGeneratedModelUtil.isDisabled(this); }

          @Override
          public void setDisabled(boolean disabled) { MariaGeneratedModelUtil.setDisabled(this, disabled); }

          @Override
          public boolean isInitiallyDeferred() { return MariaGeneratedModelUtil.isInitiallyDeferred(this); }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) { MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred); }

          @Override
          public boolean isAutoCreated() { return MariaGeneratedModelUtil.getAutoCreated(this); }

          // boolean flags packed as (bit index, mask) pairs
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)
          );
          @NotNull
          private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @NotNull
          @Override
          public String getName() {
            return myName;
          }
          @Override
          public void setName(@NotNull String name) {
            // The frozen check runs before the field changes, so a frozen key keeps its old name
            // if the call throws.
            checkFrozen();
            // The name is deduplicated so that identical names can share one string instance
            // across the model.
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4)); }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // Writes only bits 2..3 (mask 4) of the packed byte, so the other flags in _compact0
            // keep their values; the same offset and mask must be used by isNameQuoted.
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            // Name-scripted flag is read from bit 3 (mask 8); getter and setter must agree on this
            // position or the flag reads back as a neighbouring flag.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            // Name-surrogate flag lives at bit 4 (mask 16), the highest bit used by this key's
            // packed byte.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          @Override
          public boolean isOutdated() {
            // Outdated flag is bit 1 (mask 2); here it sits below the name flags, unlike in
            // LightPartition where outdated is bit 0.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
          }

          @Override
          public boolean isPrimary() {
            // Primary flag is bit 0 (mask 1). For example, a key that is primary and outdated
            // holds 1 | 2 = 3 in these two bits.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setPrimary(boolean primary) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(primary), 0, 1);
          }

          @Nullable
          @Override
          public MariaIndex getUnderlyingIndex() {
            return null;
          }

          @Nullable
          @Override
          public BasicReferenceInfo<? extends MariaIndex> getUnderlyingIndexRefInfo() {
            // The info wraps whatever raw reference is stored, even though getUnderlyingIndex
            // always returns null here, so callers must resolve the index from the reference.
            return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
          }

          private BasicReference myUnderlyingIndex = null;

          @Nullable
          @Override
          public BasicReference getUnderlyingIndexRef() {
            return myUnderlyingIndex;
          }

          @Override
          public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
            // Unlike the other setters this one does not call checkFrozen, so the reference can
            // still be replaced on a frozen element.
            myUnderlyingIndex = ref;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String name;
            // Only non-default values are written: a NO_NAME name, false flags, zero positions and
            // null strings are skipped. Import turns a missing key back into the same default, so
            // these defaults must stay in step with the defaults in _PROPERTIES or a round trip
            // changes the object.
            if ((name = getName()) != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean hasChildren;
            if ((hasChildren = isNameQuoted())) consumer.accept("NameQuoted", PropertyConverter.export(hasChildren));
            if ((hasChildren = isNameScripted())) consumer.accept("NameScripted", PropertyConverter.export(hasChildren));
            if ((hasChildren = isNameSurrogate())) consumer.accept("NameSurrogate", PropertyConverter.export(hasChildren));
            if ((hasChildren = isOutdated())) consumer.accept("Outdated", PropertyConverter.export(hasChildren));
            if ((hasChildren = isPrimary())) consumer.accept("Primary", PropertyConverter.export(hasChildren));
            BasicReference ref;
            // Export goes through the same shared reference importer that importProperties uses,
            // keeping the written format and the read-back format in agreement.
            MariaGeneratedModelUtil.refImporter().exportReference(ref = getUnderlyingIndexRef(), UNDERLYING_INDEX_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * META uses this static form as the import function, so it works against any MariaKey
           * through its interface, not only LightKey instances.
           */
          static void importProperties(@NotNull MariaKey _obj, @NotNull NameValueGetter<String> _properties) {
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String primary = _properties.get("Primary");
            // Every field is assigned, present or not, so import replaces the whole state. A key
            // missing from _properties resets its field to the default instead of keeping the
            // current value.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
            // The reference is set even when nothing was found in _properties, so whatever
            // importReference returns for a missing entry replaces the previous reference.
            BasicReference value = MariaGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), UNDERLYING_INDEX_REF, _properties);
            _obj.setUnderlyingIndexRef(value);
          }

          static final BasicMetaProperty<MariaKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (obj, value) -> ((BasicModColumniation)obj).setColNames((List)value), 2), 
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), 
            new BasicMetaProperty<>(DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 2), 
            new BasicMetaProperty<>(DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2), 
            new BasicMetaProperty<>(INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 2), 
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), 
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), 
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), 
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), 
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1), 
            new BasicMetaProperty<>(PRIMARY, false, BasicKey::isPrimary, BasicModKey::setPrimary, 0)
          };
          static final BasicMetaProperty<MariaKey, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<>(UNDERLYING_INDEX_REF, BasicKey::getUnderlyingIndexRef, BasicModKey::setUnderlyingIndexRef, 1)
          };
          /**
           * Keys register no child meta objects, so nothing nests beneath a key.
           */
          static BasicMetaObject<MariaKey> META = new BasicMetaObject<MariaKey>(ObjectKind.KEY, MariaKey.class, LightKey::new, LightKey::importProperties, _PROPERTIES, _REFERENCES, null
          );

          @Override
          @NotNull
          public BasicMetaObject<MariaKey> getMetaObject() {
            return META;
          }
        }

        static final class LightPartition extends LightBaseRegularElement implements MariaPartition {

          private int myHashCode;

          LightPartition(@NotNull BasicMetaObject<MariaPartition> meta) {
            // Ties each instance to this class's own META. The check runs only when assertions are
            // enabled; otherwise a mismatched meta is accepted silently.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() { return null; }

          @Override
          @Nullable
          public ModPositioningNamingFamily<MariaPartition> getParentFamily() { return null; }

          @Override
          public MariaSchema getSchema() { return null; }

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
          public ModPositioningNamingFamily<MariaSubpartition> getSubpartitions() {
            return NullFamily.INSTANCE;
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
            // Partitions are ordered only against other partitions; any other element kind
            // compares as equal (0) and keeps its relative place.
            if (!(other instanceof MariaPartition)) return 0;
            return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaPartition)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          // boolean flags packed into one byte: outdated, nameQuoted, nameScripted, nameSurrogate
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
          @Nullable
          private String myComment = null;
          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // checkFrozen is called before the field is touched, so a frozen element is not
            // changed when the call is rejected. Every setter here keeps this order.
            checkFrozen();
            // Comments may be null, so the nullable variant of deduplicate is used; the name
            // setter uses the non-null one because the name is never null.
            myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
          }

          /**
           * Starts at NO_NAME, the NAME default, so a freshly created partition exports no Name
           * entry until a real name is set.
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
            // Names are deduplicated on every set, matching the initializer, so equal names from
            // many elements can share one string.
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            // Name-quoted lives at offset 1 with mask 2. Each flag's offset and mask must be the
            // same in the field initializer, getter and setter, and every mask here is 1 <<
            // offset. If they drift, one flag reads or clears another flag's bit.
            return (PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2)));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // Only the masked bit is replaced, so the other three flags packed in the byte keep
            // their values.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
          }

          @Override
          public boolean isNameScripted() {
            return (PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4)));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
          }

          @Override
          public boolean isNameSurrogate() {
            return (PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8)));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
          }

          @Override
          public boolean isOutdated() {
            // Outdated takes the lowest bit (offset 0, mask 1). With outdated and name-quoted both
            // set, the two low bits are on (value 3) and bits 2–3 are clear.
            return (PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1)));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
          }

          /**
           * Position is a short, so exported and imported positions are limited to the short
           * range.
           */
          private short myPosition = 0;
          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
            myPosition = position;
          }

          @Nullable
          private String myValue = null;
          @Override
          @Nullable
          public String getValue() {
            return myValue;
          }

          @Override
          public void setValue(@Nullable String value) {
            checkFrozen();
            myValue = MariaGeneratedModelUtil.deduplicateNullable(value);
          }

          @Override
          public boolean hasChildren() {
            return false;

          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String comment;
            if ((comment = getComment()) != null) consumer.accept("Comment", PropertyConverter.export(comment));
            String name;
            // Same rule as for keys: NO_NAME, false flags, a zero position and null comment or
            // value produce no entry.
            if ((name = getName()) != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean hasChildren;
            if ((hasChildren = isNameQuoted())) consumer.accept("NameQuoted", PropertyConverter.export(hasChildren));
            if ((hasChildren = isNameScripted())) consumer.accept("NameScripted", PropertyConverter.export(hasChildren));
            if ((hasChildren = isNameSurrogate())) consumer.accept("NameSurrogate", PropertyConverter.export(hasChildren));
            if ((hasChildren = isOutdated())) consumer.accept("Outdated", PropertyConverter.export(hasChildren));
            short position;
            // A position of 0 is never exported, so an explicit 0 and an absent position read back
            // identically.
            if ((position = getPosition()) != 0) consumer.accept("Position", PropertyConverter.export(position));
            String value;
            if ((value = getValue()) != null) consumer.accept("Value", PropertyConverter.export(value));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * As with subpartitions, every property is reset, so a missing key clears any value set
           * earlier. Value and Comment become null when absent.
           */
          static void importProperties(@NotNull MariaPartition _obj, @NotNull NameValueGetter<String> _properties) {
            String comment       = _properties.get("Comment");
            String name          = _properties.get("Name");
            String nameQuoted    = _properties.get("NameQuoted");
            String nameScripted  = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated      = _properties.get("Outdated");
            String position      = _properties.get("Position");
            String value         = _properties.get("Value");

            _obj.setComment      (comment
                                     != null ? PropertyConverter.importString(comment)
                                             : null    );
            _obj.setName         (name
                                     != null ? PropertyConverter.importString(name)
                                             : ModelConsts.NO_NAME                         );
            _obj.setNameQuoted   (nameQuoted
                                     != null ? PropertyConverter.importBoolean(nameQuoted)
                                             : false                            );
            _obj.setNameScripted (nameScripted
                                     != null ? PropertyConverter.importBoolean(nameScripted)
                                             : false                            );
            _obj.setNameSurrogate(nameSurrogate
                                     != null ? PropertyConverter.importBoolean(nameSurrogate)
                                             : false                            );
            _obj.setOutdated     (outdated
                                     != null ? PropertyConverter.importBoolean(outdated)
                                             : false                            );
            _obj.setPosition     (position
                                     != null ? PropertyConverter.importShort(position)
                                             : (short)0                                );
            _obj.setValue        (value
                                     != null ? PropertyConverter.importString(value)
                                             : null    );
          }

          /**
           * The same default rule applies as for subpartitions. Value also defaults to null and
           * has no field of its own in this class.
           */
          static final BasicMetaProperty<MariaPartition, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(LightPartition.COMMENT , null            , BasicNamedElement::getComment    , BasicModNamedElement::setComment    , 0),
              new BasicMetaProperty<>(LightPartition.NAME , ModelConsts.NO_NAME , BasicNamedElement::getName    , BasicModNamedElement::setName    , 0),
              new BasicMetaProperty<>(LightPartition.NAME_QUOTED , false            , BasicNamedElement::isNameQuoted    , BasicModNamedElement::setNameQuoted    , 0),
              new BasicMetaProperty<>(LightPartition.NAME_SCRIPTED , false            , BasicNamedElement::isNameScripted    , BasicModNamedElement::setNameScripted    , 0),
              new BasicMetaProperty<>(LightPartition.NAME_SURROGATE , false            , BasicNamedElement::isNameSurrogate    , BasicModNamedElement::setNameSurrogate    , 0),
              new BasicMetaProperty<>(LightPartition.OUTDATED , false            , BasicElement::isOutdated    , BasicModElement::setOutdated    , 1),
              new BasicMetaProperty<>(LightPartition.POSITION , (short)0                                     , BasicArrangedElement::getPosition     , BasicModArrangedElement::setPosition     , 1),
              new BasicMetaProperty<>(LightPartition.VALUE, null, MysqlBasePartition::getValue, MysqlBasePartition::setValue, 0),
            };
          /**
           * Partitions declare no references.
           */
          static final BasicMetaProperty<MariaPartition, ?>[] _REFERENCES = null;

          /**
           * Subpartitions are the only child kind registered beneath a partition.
           */
          static BasicMetaObject<MariaPartition> META = new BasicMetaObject<MariaPartition>(ObjectKind.PARTITION, MariaPartition.class, LightPartition::new, LightPartition::importProperties, _PROPERTIES, _REFERENCES,
            new BasicMetaObject[]{LightSubpartition.META}
          );

          static final class LightSubpartition extends BaseModel.LightBaseRegularElement implements MariaSubpartition {

            /**
             * This is written only through setStoredHashCode, and getStoredHashCode returns it
             * unchanged.
             */
            private int myHashCode;

            LightSubpartition(@NotNull BasicMetaObject<MariaSubpartition> meta) {
              super();
              // The constructor takes meta only to fit the factory signature used by META. The
              // identity check runs only when assertions are enabled.
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @Nullable Partition getParent() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<MariaSubpartition> getParentFamily() {
              return null;
            }

            @Override
            public MariaSchema getSchema() { return null;}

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
              return MariaGeneratedModelUtil.getRealName(this);
            }

            @Override
            public @Nullable String getNaturalName() {
              return MariaGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              return MariaGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
              return MariaGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
              // Elements of any other kind compare as 0, so the cast below is reached only for
              // subpartitions.
              if (!(other instanceof MariaSubpartition)) {
                return 0;
              }
              return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaSubpartition) other);
            }

            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            public @NotNull String getDisplayName() {
              return MariaGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isAutoCreated() {
              return MariaGeneratedModelUtil.getAutoCreated(this);
            }

            // Boolean flags packed into one byte: outdated (bit 0), nameQuoted (bit 1), nameScripted (bit 2), nameSurrogate (bit 3)
            private byte _compact0 = (byte) (0
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false) ,  3, 0x08)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false) ,  2, 0x04)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false) ,  1, 0x02)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false) ,  0, 0x01));


            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              // The value is deduplicated on the way in, so equal comment strings held by many
              // elements can share one instance. The frozen check comes first, so the field is not
              // written if that check throws.
              myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
            }


            /**
             * The starting name is NO_NAME, which matches the default in _PROPERTIES and in
             * importProperties.
             */
            private @NotNull String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            public @NotNull String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // Deduplicated like the initial NO_NAME value, so unnamed elements share one string.
              myName = MariaGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // Only bit 1 (mask 0x02) is read. Reusing another flag's index or mask here would
              // make two properties share storage.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,  1, 0x02));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              // The bit index and mask here must match the initializer of _compact0 and the getter
              // isNameQuoted. On a fresh element, setNameQuoted(true) turns 0x00 into 0x02. A
              // later setOutdated(true) gives 0x03, and isNameScripted still reads bit 2 as false.
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted) ,  1, 0x02);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,  2, 0x04));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted) ,  2, 0x04);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,  3, 0x08));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate) ,  3, 0x08);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0,  0, 0x01));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated) ,  0, 0x01);
            }

            /**
             * The position is a short, so imported positions pass through importShort and keep the
             * 16-bit range.
             */
            private short myPosition = 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              checkFrozen();
              myPosition = position;
            }

            @Override
            public boolean hasChildren() { return false; }

            /**
             * Only values that differ from their defaults are written. This keeps the output
             * short, and importProperties restores every omitted key to the same default, so a
             * round trip gives back equal state.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              String comment       = getComment      ();
              String name          = getName         ();
              boolean nameQuoted            = isNameQuoted     ();
              boolean nameScripted          = isNameScripted   ();
              boolean nameSurrogate         = isNameSurrogate  ();
              boolean outdated              = isOutdated       ();
              short position                = getPosition      ();

              if (comment       != null) consumer.accept("Comment"       , PropertyConverter.export(comment)       ); //NON-NLS
              // NO_NAME is left out because importProperties maps a missing "Name" back to
              // NO_NAME.
              if (name          != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name"          , PropertyConverter.export(name)          ); //NON-NLS
              if (nameQuoted               ) consumer.accept("NameQuoted"    , PropertyConverter.export(nameQuoted)                     ); //NON-NLS
              if (nameScripted             ) consumer.accept("NameScripted"  , PropertyConverter.export(nameScripted)                   ); //NON-NLS
              if (nameSurrogate            ) consumer.accept("NameSurrogate" , PropertyConverter.export(nameSurrogate)                  ); //NON-NLS
              if (outdated                 ) consumer.accept("Outdated"      , PropertyConverter.export(outdated)                       ); //NON-NLS
              // A position of 0 is left out because a missing "Position" imports as (short)0.
              if (position != 0) consumer.accept("Position"      , PropertyConverter.export(position)                       ); //NON-NLS
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              // The instance form delegates to the static one, which META registers as the import
              // function, so both paths behave the same.
              importProperties(this, _properties);
            }

            /**
             * Every property is assigned, and keys missing from _properties reset their property
             * to its default. Importing therefore replaces earlier state instead of merging into
             * it.
             */
            static void importProperties(@NotNull MariaSubpartition _obj, @NotNull NameValueGetter<String> _properties) {
              String comment       = _properties.get("Comment");
              String name          = _properties.get("Name");
              String nameQuoted    = _properties.get("NameQuoted");
              String nameScripted  = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String outdated      = _properties.get("Outdated");
              String position      = _properties.get("Position");

              _obj.setComment      (comment
                                       != null ? PropertyConverter.importString(comment)
                                               : null    );
              _obj.setName         (name
                                       != null ? PropertyConverter.importString(name)
                                               : ModelConsts.NO_NAME                         );
              _obj.setNameQuoted   (nameQuoted
                                       != null ? PropertyConverter.importBoolean(nameQuoted)
                                               : false                            );
              _obj.setNameScripted (nameScripted
                                       != null ? PropertyConverter.importBoolean(nameScripted)
                                               : false                            );
              _obj.setNameSurrogate(nameSurrogate
                                       != null ? PropertyConverter.importBoolean(nameSurrogate)
                                               : false                            );
              _obj.setOutdated     (outdated
                                       != null ? PropertyConverter.importBoolean(outdated)
                                               : false                            );
              _obj.setPosition     (position
                                       != null ? PropertyConverter.importShort(position)
                                               : (short)0                                );
            }

          /**
           * The defaults here must match the fallbacks in importProperties and the skip conditions
           * in exportProperties, or round trips would change values.
           */
          static final BasicMetaProperty<MariaSubpartition, ?>[] _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(LightSubpartition.COMMENT , null            , BasicNamedElement::getComment    , BasicModNamedElement::setComment    , 0),
              new BasicMetaProperty<>(LightSubpartition.NAME , ModelConsts.NO_NAME , BasicNamedElement::getName    , BasicModNamedElement::setName    , 0),
              new BasicMetaProperty<>(LightSubpartition.NAME_QUOTED , false            , BasicNamedElement::isNameQuoted    , BasicModNamedElement::setNameQuoted    , 0),
              new BasicMetaProperty<>(LightSubpartition.NAME_SCRIPTED , false            , BasicNamedElement::isNameScripted    , BasicModNamedElement::setNameScripted    , 0),
              new BasicMetaProperty<>(LightSubpartition.NAME_SURROGATE , false            , BasicNamedElement::isNameSurrogate    , BasicModNamedElement::setNameSurrogate    , 0),
              new BasicMetaProperty<>(LightSubpartition.OUTDATED , false            , BasicElement::isOutdated    , BasicModElement::setOutdated    , 1),
              new BasicMetaProperty<>(LightSubpartition.POSITION , (short)0                                     , BasicArrangedElement::getPosition     , BasicModArrangedElement::setPosition     , 1),
            };
          /**
           * Subpartitions declare no references, so null stands for an empty list.
           */
          static final BasicMetaProperty<MariaSubpartition, ?>[] _REFERENCES = null;
            /**
             * Subpartitions are registered with the same ObjectKind.PARTITION as partitions. The
             * null child list makes them leaves, which matches hasChildren returning false.
             */
            static BasicMetaObject<MariaSubpartition> META = new BasicMetaObject<>(ObjectKind.PARTITION,
                MariaSubpartition.class, LightSubpartition::new, LightSubpartition::importProperties,
                LightSubpartition._PROPERTIES, LightSubpartition._REFERENCES, null);

            /**
             * This returns the same META instance that the constructor assertion compares against.
             */
            @Override
            public @NotNull
            BasicMetaObject<MariaSubpartition> getMetaObject() {
              return META;
            }
          }

          @Override
          public @NotNull
          BasicMetaObject<MariaPartition> getMetaObject() {
            return META;
          }
        }
        // Auto-generated implementation for light MariaPeriod
        static final class LightPeriod extends BaseModel.LightBaseRegularElement implements MariaPeriod {

          private int myHashCode;

          /**
           * The only valid meta is this class's own META. Any other meta trips the assertion when
           * assertions are enabled.
           */
          LightPeriod(@NotNull BasicMetaObject<MariaPeriod> meta) {
            super(); assert meta == META : "Invalid meta passed"; // NON-NLS
          }

          @Nullable
          @Override
          public Table getParent() {
            // This class keeps no parent link, so it always returns null.
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<MariaPeriod> getParentFamily() {
            // Always null, matching getParent.
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            // Always null; no schema is stored on a period.
            return null;
          }

          /**
           * Holds the hash value computed elsewhere, so getStoredHashCode returns it without
           * computing it again. It is 0 until set.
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
          public String getRealName() {return MariaGeneratedModelUtil.getRealName(this);}
          @Nullable
          @Override
          public String getNaturalName() {return MariaGeneratedModelUtil.getNaturalName(this);}
          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            // A raw type is used so the helper's result can be returned as the declared wildcard
            // Iterable.
            JBIterable predecessors = MariaGeneratedModelUtil.getPredecessors(this);
            return predecessors;
          }
          @Override
          @NotNull
          public boolean isElementSurrogate() {return MariaGeneratedModelUtil.isElementSurrogate(this);}
          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of another kind get order 0, the same as equal, rather than a cast failure.
            if (!(other instanceof MariaPeriod)) return 0;
            return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaPeriod)other);
          }
          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize); return s;
          }
          @Override
          @NotNull
          public String getDisplayName() {String s = MariaGeneratedModelUtil.getDisplayName(this); return s;}
          @Nullable
          @Override
          public String getComment() {return MariaGeneratedModelUtil.getComment(this);}
          @Override
          public void setComment(@Nullable String comment) {MariaGeneratedModelUtil.setComment(this, comment);}
          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Packs four boolean properties into one byte, one bit each: bit 0 Outdated, bit 1
           * NameQuoted, bit 2 NameScripted, bit 3 NameSurrogate. All start false, so the byte
           * starts at 0. For example, NameQuoted and Outdated both true give 0b00000011, which is
           * 3. The shift and mask pairs here must match those in every getter and setter below.
           */
          private byte _compact0 = (byte)
            (0 |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0b00001000) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0b00000100) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0b00000010) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0b00000001));

          /**
           * Null means no end column is set, and nothing is exported for it.
           */
          @Nullable
          private String myEndColumnName = null;

          @Nullable
          @Override
          public String getEndColumnName() {
            return myEndColumnName;
          }

          @Override
          public void setEndColumnName(@Nullable String endColumnName) {
            // Checked before the write, so a frozen element keeps its old value.
            checkFrozen();
            // Stores a shared instance of the string; null is kept as null.
            myEndColumnName = MariaGeneratedModelUtil.deduplicateNullable(endColumnName);
          }
          @NotNull
          private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            // Checked before the write, so a frozen element keeps its old name.
            checkFrozen();
            // The name is non-null; import passes NO_NAME when the key is missing.
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }
          @Override
          public boolean isNameQuoted() {
            // Reads bit 1 (mask 0b00000010) of the packed byte. This must use the same shift and
            // mask as setNameQuoted and the initializer.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0b00000010));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // Rewrites only bit 1 and keeps the other three flags. The cast back to byte is safe
            // because every mask fits in the low four bits.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 0b00000010);
          }
          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0b00000100));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 0b00000100);
          }
          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0b00001000));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 0b00001000);
          }
          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 0b00000001));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 0b00000001);
          }

          /**
           * Null means no start column is set, and nothing is exported for it.
           */
          @Nullable
          private String myStartColumnName = null;

          @Nullable
          @Override
          public String getStartColumnName() {
            return myStartColumnName;
          }

          @Override
          public void setStartColumnName(@Nullable String startColumnName) {
            checkFrozen();
            myStartColumnName = MariaGeneratedModelUtil.deduplicateNullable(startColumnName);
          }

          /**
           * Periods have no child kinds, and their META lists null for children.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String endColumnName = getEndColumnName();
            if (endColumnName != null) {
              consumer.accept("EndColumnName", PropertyConverter.export(endColumnName));
            }
            String name = getName();
            // A name still equal to NO_NAME is not exported, and import turns a missing Name back
            // into NO_NAME.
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
            String startColumnName = getStartColumnName();
            if (startColumnName != null) {
              consumer.accept("StartColumnName", PropertyConverter.export(startColumnName));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every property is set, including those missing from the input, so importing replaces
           * all earlier state instead of merging with it. Missing keys become null, NO_NAME or
           * false.
           */
          static void importProperties(@NotNull MariaPeriod _obj, @NotNull NameValueGetter<String> _properties) {
            // All values are read before any setter runs. Each setter calls checkFrozen, so on a
            // frozen element the first setter fails and no later one runs.
            String endColumnName = _properties.get("EndColumnName");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String startColumnName = _properties.get("StartColumnName");
            _obj.setEndColumnName(endColumnName != null ? PropertyConverter.importString(endColumnName) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setStartColumnName(startColumnName != null ? PropertyConverter.importString(startColumnName) : null);
          }

          // REFERENCES
          static final BasicMetaProperty<MariaPeriod, ?>[] _REFERENCES = null;

          // PROPERTIES
          static final BasicMetaProperty<MariaPeriod, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(
              LightPeriod.COMMENT,
              null,
              BasicNamedElement::getComment,
              BasicModNamedElement::setComment,
              2
            ),
            new BasicMetaProperty<>(
              LightPeriod.END_COLUMN_NAME,
              null,
              MariaPeriod::getEndColumnName,
              MariaPeriod::setEndColumnName,
              0
            ),
            new BasicMetaProperty<>(
              LightPeriod.NAME,
              ModelConsts.NO_NAME,
              BasicNamedElement::getName,
              BasicModNamedElement::setName,
              0
            ),
            new BasicMetaProperty<>(
              LightPeriod.NAME_QUOTED,
              false,
              BasicNamedElement::isNameQuoted,
              BasicModNamedElement::setNameQuoted,
              0
            ),
            new BasicMetaProperty<>(
              LightPeriod.NAME_SCRIPTED,
              false,
              BasicNamedElement::isNameScripted,
              BasicModNamedElement::setNameScripted,
              0
            ),
            new BasicMetaProperty<>(
              LightPeriod.NAME_SURROGATE,
              false,
              BasicNamedElement::isNameSurrogate,
              BasicModNamedElement::setNameSurrogate,
              0
            ),
            new BasicMetaProperty<>(
              LightPeriod.OUTDATED,
              false,
              BasicElement::isOutdated,
              BasicModElement::setOutdated,
              1
            ),
            new BasicMetaProperty<>(
              LightPeriod.START_COLUMN_NAME,
              null,
              MariaPeriod::getStartColumnName,
              MariaPeriod::setStartColumnName,
              0
            )
          };
          // META
          static BasicMetaObject<MariaPeriod> META = new BasicMetaObject<MariaPeriod>(
            ObjectKind.PERIOD,
            MariaPeriod.class,
            LightPeriod::new,
            LightPeriod::importProperties,
            _PROPERTIES,
            _REFERENCES,
            null
          );

          @NotNull
          @Override
          public BasicMetaObject<MariaPeriod> getMetaObject() {
            // Always returns the static META, the same object the constructor assertion checks.
            BasicMetaObject object = META; return object;
          }

        }
        // Auto-generated implementation for light MariaTrigger
        static final class LightTrigger extends BaseModel.LightBaseRegularElement implements MariaTrigger {

          private int myHashCode;

          /**
           * The only valid meta is this class's own META. Any other meta trips the assertion when
           * assertions are enabled.
           */
          LightTrigger(@NotNull BasicMetaObject<MariaTrigger> meta) {
            super(); assert meta == META : "Invalid meta passed"; // NON-NLS
          }

          @Nullable
          @Override
          public Table getParent() {
            // This class keeps no parent link, so it always returns null.
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<MariaTrigger> getParentFamily() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

          /**
           * Holds the hash value computed elsewhere. It is 0 until set.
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
          public String getRealName() {return MariaGeneratedModelUtil.getRealName(this);}
          @Nullable
          @Override
          public String getNaturalName() {return MariaGeneratedModelUtil.getNaturalName(this);}
          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            Iterable predecessors = MariaGeneratedModelUtil.getPredecessors(this);
            return predecessors;
          }
          @Nullable
          @Override
          public BasicMajorObject getMajorObject() {
            // Always null in this class.
            return null;
          }
          @Override
          @NotNull
          public boolean isElementSurrogate() {return MariaGeneratedModelUtil.isElementSurrogate(this);}

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) $$$reportNull$$$0(2);
            // Ordering is only defined among triggers. Any other element compares as 0, which
            // means no preference.
            if (!(other instanceof MariaTrigger)) return 0;
            return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaTrigger)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (s == null) $$$reportNull$$$0(3);
            return s;
          }

          @Override
          @NotNull
          public String getDisplayName() {
            String displayName = MariaGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(4);
            return displayName;
          }

          @Override
          @NotNull
          public List<String> getColNames() {
            List colNames = MariaGeneratedModelUtil.getColNames(this);
            if (colNames == null) $$$reportNull$$$0(5);
            return colNames;
          }

          @Override
          public void setColNames(@NotNull List<String> colNames) {
            if (colNames == null) $$$reportNull$$$0(6);
            MariaGeneratedModelUtil.setColNames(this, colNames);
          }

          @Override
          public void setColNames(String... colNames) {setColNames(Arrays.asList(colNames));}

          @Override
          @Nullable
          public String getComment() {return MariaGeneratedModelUtil.getComment(this);}

          @Override
          public void setComment(@Nullable String comment) {MariaGeneratedModelUtil.setComment(this, comment);}

          @Override
          @Nullable
          public String getCondition() {return MariaGeneratedModelUtil.getCondition(this);}

          @Override
          public void setCondition(@Nullable String condition) {MariaGeneratedModelUtil.setCondition(this, condition);}

          @Override
          public boolean isDisabled() {return MariaGeneratedModelUtil.isDisabled(this);}

          @Override
          public void setDisabled(boolean disabled) {MariaGeneratedModelUtil.setDisabled(this, disabled);}

          @Override
          @NotNull
          public List<SourceError> getErrors() {
            List errors = MariaGeneratedModelUtil.getErrors(this);
            if (errors == null) $$$reportNull$$$0(7);
            return errors;
          }

          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            if (errors == null) $$$reportNull$$$0(8);
            MariaGeneratedModelUtil.setErrors(this, errors);
          }

          @Override
          public void setErrors(SourceError... errors) {setErrors(Arrays.asList(errors));}

          @Override
          public boolean isInvalid() {return MariaGeneratedModelUtil.isInvalid(this);}

          @Override
          public void setInvalid(boolean invalid) {MariaGeneratedModelUtil.setInvalid(this, invalid);}

          @Override
          public boolean isObfuscated() {return MariaGeneratedModelUtil.isObfuscated(this);}

          @Override
          public void setObfuscated(boolean obfuscated) {MariaGeneratedModelUtil.setObfuscated(this, obfuscated);}

          @Override
          @Nullable
          public CompositeText getSourceText() {return MariaGeneratedModelUtil.getSourceText(this);}

          @Override
          public void setSourceText(@Nullable CompositeText sourceText) {MariaGeneratedModelUtil.setSourceText(this, sourceText);}

          @Override
          public boolean isWithDebugInfo() {return MariaGeneratedModelUtil.isWithDebugInfo(this);}

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);}

          @Override
          public boolean isAutoCreated() {return MariaGeneratedModelUtil.getAutoCreated(this);}

          // packed flags: bits 3..6 hold outdated/nameQuoted/nameScripted/nameSurrogate, bits 0..2 the turn
          private byte _compact0 =
            (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x40) |
                   PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20) |
                   PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) |
                   PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x8) |
                   PropertyConverter.prepareCompact(PropertyConverter.compactEnum(TrigTurn.AFTER_ROW), 0, 0x7));

          @Nullable
          private String myDefiner = null;

          @Override
          @Nullable
          public String getDefiner() {return myDefiner;}

          @Override
          public void setDefiner(@Nullable String definer) {
            checkFrozen();
            // The definer may stay null. It is passed through deduplicateNullable, while the name
            // setter uses deduplicate and rejects null.
            myDefiner = MariaGeneratedModelUtil.deduplicateNullable(definer);
          }

          /**
           * The default is an empty set, which export skips and import falls back to when "Events"
           * is absent.
           */
          @NotNull
          private Set<TrigEvent> myEvents = MariaGeneratedModelUtil.immutable(Collections.emptySet());

          @Override
          @NotNull
          public Set<TrigEvent> getEvents() {
            // The field is read once into a local, so the null check and the return see the same
            // value.
            Set myEvents = this.myEvents;
            if (myEvents == null) $$$reportNull$$$0(9);
            return myEvents;
          }

          @Override
          public void setEvents(@Nullable Set<TrigEvent> events) {
            checkFrozen();
            // Null is accepted here. The stored value is whatever immutable returns for the
            // argument, and getEvents returns that same object.
            myEvents = MariaGeneratedModelUtil.immutable(events);
          }

          @NotNull
          private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            // The field is read once into a local, so the check and the return agree. The default
            // is NO_NAME, which export leaves out.
            String myName = this.myName;
            if (myName == null) $$$reportNull$$$0(10);
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            // Null is reported before checkFrozen and before the stored name is replaced.
            if (name == null) $$$reportNull$$$0(11);
            checkFrozen();
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));}

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // applyCompact rewrites only the bits under the mask, here 0x10 at shift 4. The other
            // flags and the turn in the same byte are kept. checkFrozen runs first, so a frozen
            // element is checked before the byte changes.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 0x10);
          }

          @Override
          public boolean isNameScripted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x20));}

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 0x20);
          }

          @Override
          public boolean isNameSurrogate() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x40));}

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 0x40);
          }

          @Override
          public boolean isOutdated() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x8));}

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 0x8);
          }

          /**
           * The length is stored here, while the source text itself is read and written through
           * MariaGeneratedModelUtil. The two are set independently, and 0 is the default that
           * export omits.
           */
          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() {return mySourceTextLength;}

          @Override
          public void setSourceTextLength(int sourceTextLength) {
            checkFrozen();
            mySourceTextLength = sourceTextLength;
          }

          @Override
          @NotNull
          public TrigTurn getTurn() {
            // The turn occupies bits 0..2 (mask 0x7), so it has room for 8 encodings. Bits 3..6
            // hold the booleans. Writing the turn must never touch bits outside 0x7.
            TrigTurn turn = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 0x7), PropertyConverter.T_TRIG_TURN);
            if (turn == null) $$$reportNull$$$0(12);
            return turn;
          }

          @Override
          public void setTurn(@NotNull TrigTurn turn) {
            // The turn may not be null. It has to fit the 3-bit slot, and getTurn reports a null
            // decode as an error.
            if (turn == null) $$$reportNull$$$0(13);
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(turn), 0, 0x7);
          }

          /**
           * Always false, consistent with META declaring no child kinds.
           */
          @Override
          public boolean hasChildren() {return false;}

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) $$$reportNull$$$0(14);
            String definer = getDefiner();
            // Only a non-null definer is exported, so a missing key on import means null.
            if (definer != null) consumer.accept("Definer", PropertyConverter.export(definer));
            Set<TrigEvent> events = getEvents();
            if (!events.isEmpty()) consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
            String name = getName();
            // Export writes only values that differ from their defaults: null definer, empty
            // events, NO_NAME, false flags, length 0 and AFTER_ROW. Each default here must match
            // the fallback in importProperties and the default in _PROPERTIES, or a skipped value
            // will not come back the same after a round trip.
            if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            int sourceTextLength = getSourceTextLength();
            // Zero is the default and is not written. Any other value, including a negative one,
            // is exported as is.
            if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            TrigTurn turn = getTurn();
            if (turn != null && !MariaGeneratedModelUtil.eq(turn, TrigTurn.AFTER_ROW)) consumer.accept("Turn", PropertyConverter.export(turn));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) $$$reportNull$$$0(15);
            importProperties(this, _properties);
          }

          /**
           * This overload is static so that META can import into any MariaTrigger, not only this
           * class. The instance overload delegates to it.
           */
          static void importProperties(@NotNull MariaTrigger _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) $$$reportNull$$$0(16);
            if (_properties == null) $$$reportNull$$$0(17);
            String definer = _properties.get("Definer");
            String events = _properties.get("Events");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String turn = _properties.get("Turn");
            // Every setter runs even when its key is absent, so an import resets unlisted
            // properties to their defaults instead of keeping the current values. All setters call
            // checkFrozen, so importing into a frozen element goes through that check.
            _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
            _obj.setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            _obj.setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : TrigTurn.AFTER_ROW);
          }

          /**
           * The entries flagged 0x0 and 0x1 are exactly the ones backed by fields in this class
           * and written by exportProperties. Entries flagged 0x2 and 0x3 are read and written
           * through MariaGeneratedModelUtil. Entries are in alphabetical order of their constants.
           * A new stored property needs a matching field, accessor pair, export line and import
           * line.
           */
          static final BasicMetaProperty<MariaTrigger, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (MariaTrigger target, List<String> value) -> ((BasicModColumniation)target).setColNames(value), 0x2),
            new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0x2),
            new BasicMetaProperty<>(CONDITION, null, BasicTrigger::getCondition, BasicModTrigger::setCondition, 0x2),
            new BasicMetaProperty<>(DEFINER, null, MysqlBaseTrigger::getDefiner, MysqlBaseTrigger::setDefiner, 0x0),
            new BasicMetaProperty<>(DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 0x2),
            new BasicMetaProperty<>(ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (MariaTrigger target, List<SourceError> value) -> ((BasicModSourceAware)target).setErrors(value), 0x3),
            new BasicMetaProperty<>(EVENTS, Collections.emptySet(), BasicTrigger::getEvents, BasicModTrigger::setEvents, 0x0),
            new BasicMetaProperty<>(INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 0x3),
            new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0x0),
            new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0x0),
            new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0x0),
            new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0x0),
            new BasicMetaProperty<>(OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 0x3),
            new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 0x1),
            new BasicMetaProperty<>(SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 0x2),
            new BasicMetaProperty<>(SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 0x1),
            new BasicMetaProperty<>(TURN, TrigTurn.AFTER_ROW, BasicTrigger::getTurn, BasicModTrigger::setTurn, 0x0),
            new BasicMetaProperty<>(WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 0x3)
          };

          /**
           * A trigger holds no references. With hasChildren returning false and a null child list
           * in META, it is a leaf of the model tree.
           */
          static final BasicMetaProperty<MariaTrigger, ?>[] _REFERENCES = null;

          // META
          static BasicMetaObject<MariaTrigger> META = new BasicMetaObject<MariaTrigger>(
            ObjectKind.TRIGGER,
            MariaTrigger.class,
            LightTrigger::new,
            LightTrigger::importProperties,
            LightTrigger._PROPERTIES,
            LightTrigger._REFERENCES,
            null
          );

          @Override
          @NotNull
          public BasicMetaObject<MariaTrigger> getMetaObject() {
            // Always the class-level META, so every trigger instance shares one meta object.
            BasicMetaObject object = META;
            if (object == null) $$$reportNull$$$0(18);
            return object;
          }

          private static void $$$reportNull$$$0(int i) {
            String className = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot$LightSchema$LightTable$LightTrigger";
            switch (i) {
              case 2: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "other", className, "getDisplayOrder"));
              case 3: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
              case 4: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
              case 5: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getColNames"));
              case 6: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "colNames", className, "setColNames"));
              case 7: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getErrors"));
              case 8: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "errors", className, "setErrors"));
              case 9: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getEvents"));
              case 10: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
              case 11: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
              case 12: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getTurn"));
              case 13: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "turn", className, "setTurn"));
              case 14: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "consumer", className, "exportProperties"));
              case 15: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
              case 16: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_obj", className, "importProperties"));
              case 17: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_properties", className, "importProperties"));
              case 18: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getMetaObject"));
              default: throw new IllegalArgumentException(String.valueOf(i));
            }
          }
        }

        /**
         * Child kinds of a table: checks, columns, foreign keys, indexes, keys, partitions,
         * periods and triggers.
         */
        static BasicMetaObject<MariaTable> META = new BasicMetaObject<>(ObjectKind.TABLE, MariaTable.class, LightTable::new, LightTable::importProperties,
                                                                        LightTable._PROPERTIES, LightTable._REFERENCES,
                                                                        new BasicMetaObject[]{LightCheck.META, LightTableColumn.META, LightForeignKey.META,
                                                                          LightIndex.META, LightKey.META, LightPartition.META, LightPeriod.META,
                                                                          LightTrigger.META});

        @Override
        @NotNull
        public BasicMetaObject<MariaTable> getMetaObject() {
          return META;
        }
      }

      static final class LightView extends LightBaseRegularElement implements MariaView {
        private int myHashCode;

        LightView(@NotNull BasicMetaObject<MariaView> meta) {
          super();
          // Assertions run only when enabled with -ea; the meta passed in must be this class's own
          // META instance, not just an equal one.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<MariaView> getParentFamily() {
          return null;
        }

        @Override
        public MariaSchema getSchema() {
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
        @NotNull
        public ModFamily<BasicModIndex> getIndices() {
          return BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModKey> getKeys() {
          return BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModCheck> getChecks() {
          return BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<MariaViewColumn> getColumns() {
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
          // Views are only ordered against other views; any other element kind compares as 0.
          if (!(other instanceof MariaView)) {
            return 0;
          }
          return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaView) other);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        @NotNull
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
        @NotNull
        public List<SourceError> getErrors() {
          return MariaGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MariaGeneratedModelUtil.setErrors(this, errors);
        }

        @Override
        public void setErrors(SourceError... errors) {
          // Arrays.asList wraps the varargs array in a fixed-size list. Passing a null array
          // throws NullPointerException before setErrors(List) runs.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isInvalid() {
          return MariaGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MariaGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MariaGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        @Nullable
        public CompositeText getSourceText() {
          return MariaGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
          MariaGeneratedModelUtil.setSourceText(this, sourceText);
        }

        @Override
        public boolean isTemporary() {
          return MariaGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          MariaGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MariaGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public boolean isAutoCreated() {
          return MariaGeneratedModelUtil.getAutoCreated(this);
        }

        // details level in bits 0-1, boolean flags in bits 2-6
        private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                                         | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                                         | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                         | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                         | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                         | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
        @Nullable
        private String myDefiner = null;

        @Override
        @Nullable
        public String getDefiner() {
          return myDefiner;
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          // The frozen check comes before the assignment, so a frozen element throws and keeps its
          // old value.
          checkFrozen();
          // Unlike setName, this path accepts null and stores null as-is.
          myDefiner = MariaGeneratedModelUtil.deduplicateNullable(definer);
        }

        @Override
        @Nullable
        public Level getDetailsLevel() {
          // Reads bits 0-1 (mask 3) and maps that small code back to a Level through T_LEVEL; the
          // initial field value encodes a null level.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // applyCompact rewrites only the bits under mask 3, so the five flag bits in 2-6 keep
          // their values.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
        }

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
          // Names go through deduplicate so equal strings across the model can share one instance.
          myName = MariaGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          // Quoted flag is bit 4: mask 16 is 1 << 4. Every flag uses a mask of 1 << shift, so bits
          // never overlap.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // Sets or clears bit 4 only; details level and other flags are preserved.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
        }

        @Override
        public boolean isNameScripted() {
          // Scripted flag is bit 5 (mask 32 = 1 << 5).
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
        }

        @Override
        public boolean isNameSurrogate() {
          // Surrogate flag is bit 6 (mask 64 = 1 << 6), the highest bit used; bit 7, the byte's
          // sign bit, stays clear.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
        }

        @Override
        public boolean isOutdated() {
          // Outdated flag is bit 3 (mask 8 = 1 << 3).
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
        }

        /**
         * Kept as a separate int, independent of the stored source text, and not checked for range
         * here.
         */
        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          checkFrozen();
          // Any int is accepted, including negatives.
          mySourceTextLength = sourceTextLength;
        }

        @Override
        public boolean isSystem() {
          // The System flag is bit 2 (mask 4) of _compact0. The setter replaces only that bit and
          // keeps the others.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }
        @Override
        public void setSystem(boolean system) {
          // checkFrozen runs before the byte is rewritten, so a rejected call leaves every packed
          // flag as it was.
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 2, 4);
        }

        @Override
        public boolean hasChildren() { return false; }
        /**
         * Writes only values that differ from their defaults (null, NO_NAME, false, 0).
         * importProperties puts those defaults back for absent keys, so the two methods must agree
         * on key names and default values. The keys written are exactly the _PROPERTIES entries
         * whose last argument is 0 or 1.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> _p) {
          if (_p == null) {
            $$$reportNull$$$0(14); // NotNull
          }
          String definer = getDefiner();
          if (definer != null) {
            _p.accept("Definer", PropertyConverter.export(definer));
          }
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) {
            _p.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          }
          String name = getName();
          // NO_NAME is the default name, so it is never written; a missing Name key imports back
          // as NO_NAME.
          if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            _p.accept("Name", PropertyConverter.export(name));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            _p.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            _p.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            _p.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            _p.accept("Outdated", PropertyConverter.export(outdated));
          }
          int sourceTextLength = getSourceTextLength();
          if (sourceTextLength != 0) {
            _p.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
          }
          boolean system = isSystem();
          if (system) {
            _p.accept("System", PropertyConverter.export(system));
          }
        }
        /**
         * Delegates to the static form, which META also uses as the import function for any
         * MariaView.
         */
        @Override
        public void importProperties(@NotNull NameValueGetter<String> _p) {
          if (_p == null) {
            $$$reportNull$$$0(15); // NotNull
          }
          importProperties(this, _p);
        }
        /**
         * Every key is read and every setter is called, so a key missing from _p resets that
         * property to its default instead of keeping the current value. For example, importing
         * only Name="v1" clears Definer to null, System to false and SourceTextLength to 0.
         */
        static void importProperties(@NotNull MariaView _obj, @NotNull NameValueGetter<String> _p) {
          if (_obj == null) {
            $$$reportNull$$$0(16); // NotNull
          }
          if (_p == null) {
            $$$reportNull$$$0(17); // NotNull
          }
          String definer = _p.get("Definer");
          String detailsLevel = _p.get("DetailsLevel");
          String name = _p.get("Name");
          String nameQuoted = _p.get("NameQuoted");
          String nameScripted = _p.get("NameScripted");
          String nameSurrogate = _p.get("NameSurrogate");
          String outdated = _p.get("Outdated");
          String sourceTextLength = _p.get("SourceTextLength");
          String system = _p.get("System");
          _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
          _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
        }
        /**
         * Each entry gives the property, its default value, getter, setter and a trailing int.
         * These defaults must match the ones exportProperties skips and importProperties restores,
         * or a round trip changes the value.
         */
        @SuppressWarnings("unchecked")
        static final BasicMetaProperty<MariaView, ?>[] _PROPERTIES = new BasicMetaProperty[] {
          new BasicMetaProperty<>(LightView.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
          new BasicMetaProperty<>(LightView.DEFINER, null, MysqlBaseView::getDefiner, MysqlBaseView::setDefiner, 0),
          new BasicMetaProperty<>(LightView.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
          new BasicMetaProperty<>(LightView.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (it, value) -> ((BasicModSourceAware)it).setErrors((List)value), 3),
          new BasicMetaProperty<>(LightView.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3),
          new BasicMetaProperty<>(LightView.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(LightView.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(LightView.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(LightView.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(LightView.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
          new BasicMetaProperty<>(LightView.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(LightView.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
          new BasicMetaProperty<>(LightView.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
          new BasicMetaProperty<>(LightView.SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1),
          new BasicMetaProperty<>(LightView.TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2),
          new BasicMetaProperty<>(LightView.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3)
        };
        static final BasicMetaProperty<MariaView, ?>[] _REFERENCES = null;

        /**
         * A view's only child kind is its columns.
         */
        static BasicMetaObject<MariaView> META = new BasicMetaObject<>(ObjectKind.VIEW, MariaView.class, LightView::new, LightView::importProperties,
                                                                       LightView._PROPERTIES, LightView._REFERENCES,
                                                                       new BasicMetaObject[]{LightViewColumn.META});

        static final class LightViewColumn extends BaseModel.LightBaseRegularElement implements MariaViewColumn {

          private int myHashCode;

          LightViewColumn(@NotNull BasicMetaObject<MariaViewColumn> meta) {
            super();
            if (meta == null) {
              $$$reportNull$$$0(0); // NotNull
            }
            // Only LightViewColumn.META is accepted here; with assertions enabled, any other meta
            // object fails at construction.
            assert META == meta : "Invalid meta passed";
          }

          @Nullable
          @Override
          public View getParent() {
            return null;
          }
          @Nullable
          @Override
          public BasicMajorObject getMajorObject() {
            return null;
          }
          @Nullable
          @Override
          public ModPositioningNamingFamily<MariaViewColumn> getParentFamily() {
            return null;
          }
          @Override
          public MariaSchema getSchema() { return null; }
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
          public String getRealName() { return MariaGeneratedModelUtil.getRealName(this); }
          @Nullable
          @Override
          public String getNaturalName() { return MariaGeneratedModelUtil.getNaturalName(this); }
          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable<? extends BasicElement> predecessors = MariaGeneratedModelUtil.getPredecessors(this);
            if (predecessors == null) {
              $$$reportNull$$$0(1); // NotNull
            }
            return predecessors;
          }
          @NotNull
          @Override
          public boolean isElementSurrogate() { return MariaGeneratedModelUtil.isElementSurrogate(this); }
          @NotNull
          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (other == null) {
              $$$reportNull$$$0(2); // NotNull
            }
            return other instanceof MariaViewColumn ? MariaGeneratedModelUtil.getDisplayOrder(this, (MariaViewColumn)other) : 0;
          }
          @NotNull
          @Override
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (s == null) {
              $$$reportNull$$$0(3); // NotNull
            }
            return s;
          }
          @NotNull
          @Override
          public String getDisplayName() {
            String displayName = MariaGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) {
              $$$reportNull$$$0(4); // NotNull
            }
            return displayName;
          }

          @Override
          public boolean isComputed() { return MariaGeneratedModelUtil.isComputed(this); }
          @Override
          public void setComputed(boolean computed) { MariaGeneratedModelUtil.setComputed(this, computed); }

          @Nullable
          @Override
          public String getDefaultExpression() { return MariaGeneratedModelUtil.getDefaultExpression(this); }
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) { MariaGeneratedModelUtil.setDefaultExpression(this, defaultExpression); }

          @Override
          public boolean isAutoCreated() { return MariaGeneratedModelUtil.getAutoCreated(this); }

          /**
           * Five boolean flags, one bit each: bit 0 NotNull (mask 1), bit 1 Outdated (mask 2), bit
           * 2 NameQuoted (mask 4), bit 3 NameScripted (mask 8), bit 4 NameSurrogate (mask 16). All
           * start false, and the byte has room for three more one-bit flags.
           */
          private byte _compact0 = (byte) (
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)
          );

          @Nullable
          private String myComment = null;

          @Nullable
          @Override
          public String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String comment) {
            // checkFrozen comes before the write, so a rejected change leaves the old comment in
            // place.
            checkFrozen();
            myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
          }

          @NotNull
          private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @NotNull
          @Override
          public String getName() {
            String myName = this.myName;
            if (myName == null) {
              $$$reportNull$$$0(5); // NotNull
            }
            return myName;
          }
          @Override
          public void setName(@NotNull String name) {
            if (name == null) {
              $$$reportNull$$$0(6); // NotNull
            }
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
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }
          @Override
          public void setNotNull(boolean notNull) {
            checkFrozen();
            _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 0, 1);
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
           * Position defaults to 0, and 0 is never exported.
           */
          private short myPosition = 0;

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
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @NotNull
          @Override
          public DasType getStoredType() {
            DasType myStoredType = this.myStoredType;
            if (myStoredType == null) {
              $$$reportNull$$$0(7); // NotNull
            }
            return myStoredType;
          }
          @Override
          public void setStoredType(@NotNull DasType storedType) {
            if (storedType == null) {
              $$$reportNull$$$0(8); // NotNull
            }
            checkFrozen();
            myStoredType = storedType;
          }

          @Override
          public boolean hasChildren() { return false; }
          /**
           * Same rule as for views: only non-default values are emitted, so an all-default column
           * produces no keys at all.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _p) {
            if (_p == null) {
              $$$reportNull$$$0(9); // NotNull
            }
            String comment = getComment();
            if (comment != null) {
              _p.accept("Comment", PropertyConverter.export(comment));
            }
            String name = getName();
            if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              _p.accept("Name", PropertyConverter.export(name));
            }
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) {
              _p.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = isNameScripted();
            if (nameScripted) {
              _p.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) {
              _p.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean notNull = isNotNull();
            if (notNull) {
              _p.accept("NotNull", PropertyConverter.export(notNull));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              _p.accept("Outdated", PropertyConverter.export(outdated));
            }
            short position = getPosition();
            if (position != 0) {
              _p.accept("Position", PropertyConverter.export(position));
            }
            DasType storedType = getStoredType();
            // A stored type equal to NO_DAS_TYPE is the default and is left out, just as a 0
            // position is.
            if (storedType != null && !MariaGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
              _p.accept("StoredType", PropertyConverter.export(storedType));
            }
          }
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _p) {
            if (_p == null) {
              $$$reportNull$$$0(10); // NotNull
            }
            // Delegates to the static form, which META uses as the import function for view
            // columns.
            importProperties(this, _p);
          }

          /**
           * Missing keys fall back to the same defaults that _PROPERTIES declares. An absent entry
           * and an exported default therefore import to the same state.
           */
          static void importProperties(@NotNull MariaViewColumn _obj, @NotNull NameValueGetter<String> _properties){
        String comment = _properties.get("Comment");
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String notNull = _properties.get("NotNull");
        String outdated = _properties.get("Outdated");
        String position = _properties.get("Position");
        String storedType = _properties.get("StoredType");
        _obj.setComment((comment != null) ? PropertyConverter.importString(comment) : null);
        // A missing name becomes ModelConsts.NO_NAME, never null.
        _obj.setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setNotNull((notNull != null) ? PropertyConverter.importBoolean(notNull) : false);
        _obj.setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
        // Position is narrowed to short. Without a "Position" key the column gets position 0.
        _obj.setPosition((position != null) ? PropertyConverter.importShort(position) : (short) 0);
        // The column is passed in as context for parsing the type. A missing "StoredType" gives
        // ModelConsts.NO_DAS_TYPE rather than null.
        _obj.setStoredType((storedType != null) ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
      }

            /**
             * Each entry gives a property key, its default, getter, setter and a trailing number
             * (0, 1 or 2). The defaults here must stay equal to the fallbacks in importProperties
             * above. Entries are ordered alphabetically by key.
             */
            static final BasicMetaProperty<MariaViewColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
                                                                               new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment,
                                                                               0), new BasicMetaProperty<>(COMPUTED, false,
                                                                               BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed,
                                                                               2), new BasicMetaProperty<>(DEFAULT_EXPRESSION, null,
                                                                               BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression,
                                                                               2), new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName,
                                                                               BasicModNamedElement::setName, 0), new BasicMetaProperty<>(NAME_QUOTED, false,
                                                                               BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
                                                                               new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                                                               BasicModNamedElement::setNameScripted, 0),
                                                                               new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate,
                                                                               BasicModNamedElement::setNameSurrogate, 0),
                                                                               new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull,
                                                                               BasicModTypedElement::setNotNull, 0),
                                                                               new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated,
                                                                               BasicModElement::setOutdated, 1),
                                                                               new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition,
                                                                               BasicModArrangedElement::setPosition, 1),
                                                                               new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType,
                                                                               BasicModTypedElement::setStoredType, 0)};

            /**
             * View columns have no reference properties.
             */
            static final BasicMetaProperty<MariaViewColumn, ?>[] _REFERENCES =
            null;
          /**
           * The column meta passes null for child kinds, since columns hold no nested elements;
           * this agrees with hasChildren() returning false.
           */
          static BasicMetaObject<MariaViewColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN,
            MariaViewColumn.class,
            LightViewColumn::new,
            LightViewColumn::importProperties,
            LightViewColumn._PROPERTIES,
            LightViewColumn._REFERENCES,
            null);

            /**
             * Every instance returns the one shared static META, so meta objects compare by
             * identity.
             */
            @Override
            @NotNull
            public BasicMetaObject<MariaViewColumn> getMetaObject(){
              return META;
            }
          private static void $$$reportNull$$$0(int i) {
            String className = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot$LightSchema$LightView$LightViewColumn";
            switch (i) {
              case 0: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "meta", className, "<init>"));
              case 1: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getPredecessors"));
              case 2: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "other", className, "getDisplayOrder"));
              case 3: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "identity"));
              case 4: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getDisplayName"));
              case 5: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getName"));
              case 6: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", className, "setName"));
              case 7: throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", className, "getStoredType"));
              case 8: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "storedType", className, "setStoredType"));
              case 9: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_p", className, "exportProperties"));
              case 10: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_p", className, "importProperties"));
              default: throw new IllegalArgumentException(String.valueOf(i));
            }
          }
        }

          @Override
          @NotNull
          public BasicMetaObject<MariaView> getMetaObject(){
            return META;
          }
        private static void $$$reportNull$$$0(int i) {
          String className = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot$LightSchema$LightView";
          switch (i) {
            case 14: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_p", className, "exportProperties"));
            case 15: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_p", className, "importProperties"));
            case 16: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_obj", className, "importProperties"));
            case 17: throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "_p", className, "importProperties"));
            default: throw new IllegalArgumentException(String.valueOf(i));
          }
        }
      }

        @Override
        @NotNull
        public BasicMetaObject<MariaSchema> getMetaObject(){
          return META;
        }
    }

      static final class LightUser extends BaseModel.LightBaseRegularElement implements MariaUser {

        /**
         * Cached hash code, written only through setStoredHashCode.
         */
        private int myHashCode;

        /**
         * The check catches a user built with another kind's meta. It only runs when assertions
         * are enabled.
         */
        LightUser(@NotNull BasicMetaObject<MariaUser> meta){
          assert META == meta : "Invalid meta passed";
        }

        /**
         * Always null here, so code that walks parents stops at a user instead of reaching the
         * root.
         */
        @Override
        @Nullable
        public Root getParent(){
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<MariaUser> getParentFamily(){
          return null;
        }

        /**
         * Users are registered under the root, not under a schema, so there is no schema to
         * return.
         */
        @Override
        public BasicSchema getSchema(){
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode){
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode(){
          return myHashCode;
        }

        @Override
        @Nullable
        public String getRealName(){
          return MariaGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName(){
          return MariaGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors(){
          return MariaGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate(){
          return MariaGeneratedModelUtil.isElementSurrogate(this);
        }

        /**
         * Non-users return 0, meaning "no preference". Only two users are ordered against each
         * other.
         */
        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other){
          if (!(other instanceof MariaUser)) {
            return 0;
          }
          return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaUser) other);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize){
          return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        @NotNull
        public String getDisplayName(){
          return MariaGeneratedModelUtil.getDisplayName(this);
        }

        /**
         * The comment is not a field of this class. Reads and writes both go through
         * MariaGeneratedModelUtil, so the two must stay paired.
         */
        @Override
        @Nullable
        public String getComment(){
          return MariaGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment){
          MariaGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        public boolean isAutoCreated(){
          return MariaGeneratedModelUtil.getAutoCreated(this);
        }

        // packed default values: flags in bits 2..6, SSL type in bits 0..1
        private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(true), 2, 4)
          | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(MysqlSslType.NONE), 0, 3));

      @Override
      public boolean isCanLogin() {
        // CanLogin sits at shift 2, mask 4 of _compact0, a byte that holds several properties. The
        // full layout is sslType in bits 0-1 (mask 3), canLogin bit 2 (4), outdated bit 3 (8),
        // nameQuoted bit 4 (16), nameScripted bit 5 (32) and nameSurrogate bit 6 (64). For
        // example, outdated and nameQuoted set with the other flags clear gives 8 | 16 = 24, plus
        // the SSL type bits. Only bit 7 is free, and the byte cast makes it the sign bit.
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
      }

      @Override
      public void setCanLogin(boolean canLogin) {
        // Every setter checks the frozen state before touching any field, so a rejected change
        // leaves the user as it was.
        checkFrozen();
        // applyCompact rewrites only the bits under mask 4, so the SSL type and the name flags
        // keep their values. The cast back to byte keeps every bit while all masks stay within
        // 0-127.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(canLogin), 2, 4);
      }

      @Nullable
      private String myHost = null;

      @Override
      @Nullable
      public String getHost() {
        return myHost;
      }

      @Override
      public void setHost(@Nullable String host) {
        checkFrozen();
        // Null is accepted. It is also the value importProperties uses when the Host key is
        // absent.
        myHost = MariaGeneratedModelUtil.deduplicateNullable(host);
      }

      private int myMaxConnections = 0;

      @Override
      public int getMaxConnections() {
        return myMaxConnections;
      }

      @Override
      public void setMaxConnections(int maxConnections) {
        checkFrozen();
        // Zero is the default and is left out of the export. Any other int, including negatives,
        // is stored and exported as is.
        myMaxConnections = maxConnections;
      }

      private int myMaxQuestions = 0;

      @Override
      public int getMaxQuestions() {
        return myMaxQuestions;
      }

      @Override
      public void setMaxQuestions(int maxQuestions) {
        checkFrozen();
        myMaxQuestions = maxQuestions;
      }

      private int myMaxUpdates = 0;

      @Override
      public int getMaxUpdates() {
        return myMaxUpdates;
      }

      @Override
      public void setMaxUpdates(int maxUpdates) {
        checkFrozen();
        myMaxUpdates = maxUpdates;
      }

      private int myMaxUserConnections = 0;

      @Override
      public int getMaxUserConnections() {
        return myMaxUserConnections;
      }

      @Override
      public void setMaxUserConnections(int maxUserConnections) {
        checkFrozen();
        myMaxUserConnections = maxUserConnections;
      }

      @NotNull
      private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      @NotNull
      public String getName() {
        // The @NotNull contract is checked on read as well, and each check site passes its own
        // index to $$$reportNull$$$0.
        String myName = this.myName;
        if (myName == null) {
          $$$reportNull$$$0(5);
        }

        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        // A null name is reported before the frozen check and before any field changes.
        if (name == null) {
          $$$reportNull$$$0(6);
        }

        checkFrozen();
        myName = MariaGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
      }

      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
      }

      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
      }

      @Override
      public boolean isOutdated() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
      }

      /**
       * Password has no key in exportProperties or importProperties. It does not travel through
       * the name/value form and changes only via setPassword or its meta property.
       */
      @Nullable
      private OneTimeString myPassword = null;

      @Override
      @Nullable
      public OneTimeString getPassword() {
        return myPassword;
      }

      @Override
      public void setPassword(@Nullable OneTimeString password) {
        checkFrozen();
        myPassword = password;
      }

      @Nullable
      private String myPlugin = null;

      @Override
      @Nullable
      public String getPlugin() {
        return myPlugin;
      }

      @Override
      public void setPlugin(@Nullable String plugin) {
        checkFrozen();
        myPlugin = MariaGeneratedModelUtil.deduplicateNullable(plugin);
      }

      @NotNull
      private List<MysqlRoleGrant> myRoleGrants = MariaGeneratedModelUtil.<MysqlRoleGrant>immutable(Collections.<MysqlRoleGrant>emptyList());

      @Override
      @NotNull
      public List<MysqlRoleGrant> getRoleGrants() {
        List myRoleGrants = this.myRoleGrants;
        if (myRoleGrants == null) {
          $$$reportNull$$$0(7);
        }

        return myRoleGrants;
      }

      @Override
      public void setRoleGrants(@Nullable List<MysqlRoleGrant> roleGrants) {
        checkFrozen();
        // The value goes through immutable(...). The field starts as an empty list, and export
        // skips the list while it is empty.
        myRoleGrants = MariaGeneratedModelUtil.<MysqlRoleGrant>immutable(roleGrants);
      }

      @Override
      public void setRoleGrants(MysqlRoleGrant... roleGrants) {
        // Arrays.asList views the varargs array without copying it, so how the grants end up held
        // is decided by the List overload.
        this.setRoleGrants(Arrays.asList(roleGrants));
      }

      @Nullable
      private String mySslCipher = null;

      @Override
      @Nullable
      public String getSslCipher() {
        return mySslCipher;
      }

      @Override
      public void setSslCipher(@Nullable String sslCipher) {
        checkFrozen();
        mySslCipher = MariaGeneratedModelUtil.deduplicateNullable(sslCipher);
      }

      @Override
      @NotNull
      public MysqlSslType getSslType() {
        // The SSL type is decoded from the two bits under mask 3, so at most four encoded values
        // fit. A null decode breaks the @NotNull contract and is reported.
        MysqlSslType type = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), MysqlBasePropertyConverter.T_MYSQL_SSL_TYPE);
        if (type == null) {
          $$$reportNull$$$0(8);
        }

        return type;
      }

      @Override
      public void setSslType(@NotNull MysqlSslType sslType) {
        if (sslType == null) {
          $$$reportNull$$$0(9);
        }

        checkFrozen();
        // The code from compactEnum must fit the two bits of mask 3. A null argument is reported
        // before checkFrozen runs.
        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(sslType), 0, 3);
      }

      @Nullable
      private String myX509Issuer = null;

      @Override
      @Nullable
      public String getX509Issuer() {
        return myX509Issuer;
      }

      @Override
      public void setX509Issuer(@Nullable String x509Issuer) {
        checkFrozen();
        myX509Issuer = MariaGeneratedModelUtil.deduplicateNullable(x509Issuer);
      }

      @Nullable
      private String myX509Subject = null;

      @Override
      @Nullable
      public String getX509Subject() {
        return myX509Subject;
      }

      @Override
      public void setX509Subject(@Nullable String x509Subject) {
        checkFrozen();
        myX509Subject = MariaGeneratedModelUtil.deduplicateNullable(x509Subject);
      }

      @Override
      public boolean hasChildren() {
        // Users are leaves: their META registers no child kinds.
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) {
          $$$reportNull$$$0(10);
        }

        // Export writes a value only when it differs from its default. CanLogin is written only
        // when false, the numbers only when nonzero and the strings only when non-null. Name is
        // skipped when it equals NO_NAME, RoleGrants when empty, and SslType when it is NONE.
        // importProperties restores exactly these defaults for absent keys, so the skip conditions
        // and the import fallbacks must change together or a round trip alters the user.
        boolean canLogin = this.isCanLogin();
        if (!canLogin) {
          consumer.accept("CanLogin", PropertyConverter.export(canLogin));
        }

        String host = this.getHost();
        if (host != null) {
          consumer.accept("Host", PropertyConverter.export(host));
        }

        int maxConnections = this.getMaxConnections();
        if (maxConnections != 0) {
          consumer.accept("MaxConnections", PropertyConverter.export(maxConnections));
        }

        int maxQuestions = this.getMaxQuestions();
        if (maxQuestions != 0) {
          consumer.accept("MaxQuestions", PropertyConverter.export(maxQuestions));
        }

        int maxUpdates = this.getMaxUpdates();
        if (maxUpdates != 0) {
          consumer.accept("MaxUpdates", PropertyConverter.export(maxUpdates));
        }

        int maxUserConnections = this.getMaxUserConnections();
        if (maxUserConnections != 0) {
          consumer.accept("MaxUserConnections", PropertyConverter.export(maxUserConnections));
        }

        String name = this.getName();
        if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }

        boolean nameQuoted = this.isNameQuoted();
        if (nameQuoted) {
          consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }

        boolean nameScripted = this.isNameScripted();
        if (nameScripted) {
          consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }

        boolean nameSurrogate = this.isNameSurrogate();
        if (nameSurrogate) {
          consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }

        boolean outdated = this.isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }

        String plugin = this.getPlugin();
        if (plugin != null) {
          consumer.accept("Plugin", PropertyConverter.export(plugin));
        }

        List<MysqlRoleGrant> roleGrants = this.getRoleGrants();
        if (!roleGrants.isEmpty()) {
          consumer.accept("RoleGrants", MysqlBasePropertyConverter.exportListOfMysqlRoleGrant(roleGrants));
        }

        String sslCipher = this.getSslCipher();
        if (sslCipher != null) {
          consumer.accept("SslCipher", PropertyConverter.export(sslCipher));
        }

        MysqlSslType sslType = this.getSslType();
        if (sslType != null && !MariaGeneratedModelUtil.eq(sslType, MysqlSslType.NONE)) {
          consumer.accept("SslType", PropertyConverter.export(sslType));
        }

        String x509Issuer = this.getX509Issuer();
        if (x509Issuer != null) {
          consumer.accept("X509Issuer", PropertyConverter.export(x509Issuer));
        }

        String x509Subject = this.getX509Subject();
        if (x509Subject != null) {
          consumer.accept("X509Subject", PropertyConverter.export(x509Subject));
        }
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        if (_properties == null) {
          $$$reportNull$$$0(11);
        }

        importProperties(this, _properties);
      }

      /**
       * This is static and typed on MariaUser so META can use it as the importer for any user
       * instance. All keys are read first and then every setter runs, so properties missing from
       * the input are reset to their defaults rather than left as they were. Each setter calls
       * checkFrozen, so importing into a frozen user fails at the first setter.
       */
      static void importProperties(@NotNull MariaUser _obj, @NotNull NameValueGetter<String> _properties) {
        if (_obj == null) {
          $$$reportNull$$$0(12);
        }

        if (_properties == null) {
          $$$reportNull$$$0(13);
        }

        String canLogin = _properties.get("CanLogin");
        String host = _properties.get("Host");
        String maxConnections = _properties.get("MaxConnections");
        String maxQuestions = _properties.get("MaxQuestions");
        String maxUpdates = _properties.get("MaxUpdates");
        String maxUserConnections = _properties.get("MaxUserConnections");
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String outdated = _properties.get("Outdated");
        String plugin = _properties.get("Plugin");
        String roleGrants = _properties.get("RoleGrants");
        String sslCipher = _properties.get("SslCipher");
        String sslType = _properties.get("SslType");
        String x509Issuer = _properties.get("X509Issuer");
        String x509Subject = _properties.get("X509Subject");
        // A missing CanLogin key means true, matching the export rule that omits CanLogin only
        // when it is true.
        _obj.setCanLogin(canLogin != null ? PropertyConverter.importBoolean(canLogin) : true);
        _obj.setHost(host != null ? PropertyConverter.importString(host) : null);
        _obj.setMaxConnections(maxConnections != null ? PropertyConverter.importInt(maxConnections) : 0);
        _obj.setMaxQuestions(maxQuestions != null ? PropertyConverter.importInt(maxQuestions) : 0);
        _obj.setMaxUpdates(maxUpdates != null ? PropertyConverter.importInt(maxUpdates) : 0);
        _obj.setMaxUserConnections(maxUserConnections != null ? PropertyConverter.importInt(maxUserConnections) : 0);
        // NO_NAME is the fallback here, and the name that export skips, so an unnamed user
        // round-trips as unnamed.
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        _obj.setPlugin(plugin != null ? PropertyConverter.importString(plugin) : null);
        //noinspection unchecked
        _obj.setRoleGrants(roleGrants != null ? MysqlBasePropertyConverter.importListOfMysqlRoleGrant(roleGrants) : Collections.<MysqlRoleGrant>emptyList());
        _obj.setSslCipher(sslCipher != null ? PropertyConverter.importString(sslCipher) : null);
        // NONE is the fallback for a missing SslType, matching the export rule that omits NONE.
        _obj.setSslType(sslType != null ? MysqlBasePropertyConverter.importMysqlSslType(sslType) : MysqlSslType.NONE);
        _obj.setX509Issuer(x509Issuer != null ? PropertyConverter.importString(x509Issuer) : null);
        _obj.setX509Subject(x509Subject != null ? PropertyConverter.importString(x509Subject) : null);
      }

      /**
       * Each entry pairs a property with its default value, getter and setter. The defaults here
       * (true, 0, null, NO_NAME, empty list, NONE) must stay equal to the import fallbacks and to
       * the export skip conditions.
       */
      static final BasicMetaProperty<MariaUser, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(LightUser.CAN_LOGIN, true, MysqlBaseUser::isCanLogin, MysqlBaseUser::setCanLogin, 0),
        new BasicMetaProperty<>(LightUser.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<>(LightUser.HOST, null, MysqlBaseUser::getHost, MysqlBaseUser::setHost, 0),
        new BasicMetaProperty<>(LightUser.MAX_CONNECTIONS, 0, MysqlBaseUser::getMaxConnections, MysqlBaseUser::setMaxConnections, 0),
        new BasicMetaProperty<>(LightUser.MAX_QUESTIONS, 0, MysqlBaseUser::getMaxQuestions, MysqlBaseUser::setMaxQuestions, 0),
        new BasicMetaProperty<>(LightUser.MAX_UPDATES, 0, MysqlBaseUser::getMaxUpdates, MysqlBaseUser::setMaxUpdates, 0),
        new BasicMetaProperty<>(LightUser.MAX_USER_CONNECTIONS, 0, MysqlBaseUser::getMaxUserConnections, MysqlBaseUser::setMaxUserConnections, 0),
        new BasicMetaProperty<>(LightUser.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(LightUser.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(LightUser.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(LightUser.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(LightUser.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
        new BasicMetaProperty<>(LightUser.PASSWORD, null, BasicLogin::getPassword, BasicModLogin::setPassword, 0),
        new BasicMetaProperty<>(LightUser.PLUGIN, null, MysqlBaseUser::getPlugin, MysqlBaseUser::setPlugin, 0),
        new BasicMetaProperty<>(LightUser.ROLE_GRANTS, Collections.emptyList(), MysqlBaseUser::getRoleGrants, (user, roleGrants) -> {
          user.setRoleGrants((List)roleGrants);
        }, 1),
        new BasicMetaProperty<>(LightUser.SSL_CIPHER, null, MysqlBaseUser::getSslCipher, MysqlBaseUser::setSslCipher, 0),
        new BasicMetaProperty<>(LightUser.SSL_TYPE, MysqlSslType.NONE, MysqlBaseUser::getSslType, MysqlBaseUser::setSslType, 0),
        new BasicMetaProperty<>(LightUser.X509_ISSUER, null, MysqlBaseUser::getX509Issuer, MysqlBaseUser::setX509Issuer, 0),
        new BasicMetaProperty<>(LightUser.X509_SUBJECT, null, MysqlBaseUser::getX509Subject, MysqlBaseUser::setX509Subject, 0)};
      static final BasicMetaProperty<MariaUser, ?>[] _REFERENCES = null;

        /**
         * Users have no child kinds.
         */
        static BasicMetaObject<MariaUser> META = new BasicMetaObject<>(ObjectKind.USER, MariaUser.class, LightUser::new,
          LightUser::importProperties,LightUser._PROPERTIES, LightUser._REFERENCES, null
        );

      @Override
      @NotNull
      public BasicMetaObject<MariaUser> getMetaObject() {
        // All users return this single shared META.
        BasicMetaObject object = META;
        if (object == null) {
          $$$reportNull$$$0(14);
        }

        return object;
      }

      /**
       * Always throws. Indexes 1, 3, 4, 5, 7, 8 and 14 are null return values and raise
       * IllegalStateException. Every other index is a null argument and raises
       * IllegalArgumentException. The indexes belong to this class only, so a new check needs a
       * case in every switch below.
       */
      private static void $$$reportNull$$$0(int n) {
        String format;
        Object[] args = new Object[3];
        switch (n) {
          case 1: 
          case 3: 
          case 4: 
          case 5: 
          case 7: 
          case 8: 
          // These indexes use the two-placeholder format, so args[2] is never read for them.
          case 14: {
            format = "@NotNull method %s.%s must not return null";
            break;
          }
          default: {
            format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          }
        }
        switch (n) {
          case 1: 
          case 3: 
          case 4: 
          case 5: 
          case 7: 
          case 8: 
          case 14: {
            args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot$LightUser";
            break;
          }
          case 2: {
            args[0] = "other";
            break;
          }
          case 6: {
            args[0] = "name";
            break;
          }
          case 9: {
            args[0] = "sslType";
            break;
          }
          case 10: {
            args[0] = "consumer";
            break;
          }
          case 11: 
          case 13: {
            args[0] = "_properties";
            break;
          }
          case 12: {
            args[0] = "_obj";
            break;
          }
          default: {
            args[0] = "meta";
          }
        }
        switch (n) {
          case 1: {
            args[1] = "getPredecessors";
            break;
          }
          case 3: {
            args[1] = "identity";
            break;
          }
          case 4: {
            args[1] = "getDisplayName";
            break;
          }
          case 5: {
            args[1] = "getName";
            break;
          }
          case 7: {
            args[1] = "getRoleGrants";
            break;
          }
          case 8: {
            args[1] = "getSslType";
            break;
          }
          case 14: {
            args[1] = "getMetaObject";
            break;
          }
          default: {
            args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot$LightUser";
          }
        }
        switch (n) {
          case 1: 
          case 3: 
          case 4: 
          case 5: 
          case 7: 
          case 8: 
          case 14: {
            break;
          }
          case 2: {
            args[2] = "getDisplayOrder";
            break;
          }
          case 6: {
            args[2] = "setName";
            break;
          }
          case 9: {
            args[2] = "setSslType";
            break;
          }
          case 10: {
            args[2] = "exportProperties";
            break;
          }
          case 11: 
          case 12: 
          case 13: {
            args[2] = "importProperties";
            break;
          }
          default: {
            args[2] = "<init>";
          }
        }
        String string = String.format(format, args);
        switch (n) {
          case 1: 
          case 3: 
          case 4: 
          case 5: 
          case 7: 
          case 8: 
          case 14: {
            throw new IllegalStateException(string);
          }
        }
        throw new IllegalArgumentException(string);
      }

      }

    @NotNull
    @Override
    public BasicMetaObject<MariaRoot> getMetaObject() {
      // META is non-final, so this check is the guard for a null metadata object. Index 18 in this
      // class's table means a null return from getMetaObject.
      BasicMetaObject<MariaRoot> basicMetaObject = META;
      if (basicMetaObject == null) {
        LightRoot.$$$reportNull$$$0(18);
      }
      return basicMetaObject;
    }

    /**
     * Same scheme as LightUser's table, but with its own numbering. Here 18 is the getMetaObject
     * return check, not the setDbms argument it is in Root.
     */
    private static void $$$reportNull$$$0(int n) {
      String format;
      Object[] args = new Object[3];
      switch (n) {
        case 1: 
        case 2: 
        case 3: 
        case 4: 
        case 6: 
        case 7: 
        case 8: 
        case 10: 
        case 12: 
        case 18: {
          format = "@NotNull method %s.%s must not return null";
          break;
        }
        default: {
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }
      }
      switch (n) {
        case 1: 
        case 2: 
        case 3: 
        case 4: 
        case 6: 
        case 7: 
        case 8: 
        case 10: 
        case 12: 
        case 18: {
          args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot";
          break;
        }
        case 5: {
          args[0] = "other";
          break;
        }
        case 9: {
          args[0] = "dbms";
          break;
        }
        case 11: {
          args[0] = "defaultCasing";
          break;
        }
        case 13: {
          args[0] = "grants";
          break;
        }
        case 14: {
          args[0] = "consumer";
          break;
        }
        case 15: 
        case 17: {
          args[0] = "_properties";
          break;
        }
        case 16: {
          args[0] = "_obj";
          break;
        }
        default: {
          args[0] = "meta";
        }
      }
      switch (n) {
        case 1: {
          args[1] = "getCollations";
          break;
        }
        case 2: {
          args[1] = "getSchemas";
          break;
        }
        case 3: {
          args[1] = "getUsers";
          break;
        }
        case 4: {
          args[1] = "getPredecessors";
          break;
        }
        case 6: {
          args[1] = "identity";
          break;
        }
        case 7: {
          args[1] = "getDisplayName";
          break;
        }
        case 8: {
          args[1] = "getDbms";
          break;
        }
        case 10: {
          args[1] = "getDefaultCasing";
          break;
        }
        case 12: {
          args[1] = "getGrants";
          break;
        }
        case 18: {
          args[1] = "getMetaObject";
          break;
        }
        default: {
          args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$LightRoot";
        }
      }
      switch (n) {
        case 1: 
        case 2: 
        case 3: 
        case 4: 
        case 6: 
        case 7: 
        case 8: 
        case 10: 
        case 12: 
        case 18: {
          break;
        }
        case 5: {
          args[2] = "getDisplayOrder";
          break;
        }
        case 9: {
          args[2] = "setDbms";
          break;
        }
        case 11: {
          args[2] = "setDefaultCasing";
          break;
        }
        case 13: {
          args[2] = "setGrants";
          break;
        }
        case 14: {
          args[2] = "exportProperties";
          break;
        }
        case 15: 
        case 16: 
        case 17: {
          args[2] = "importProperties";
          break;
        }
        default: {
          args[2] = "<init>";
        }
      }
      String string = String.format(format, args);
      switch (n) {
        case 1: 
        case 2: 
        case 3: 
        case 4: 
        case 6: 
        case 7: 
        case 8: 
        case 10: 
        case 12: 
        case 18: {
          throw new IllegalStateException(string);
        }
      }
      throw new IllegalArgumentException(string);
    }
  }

  protected MariaImplModel(@NotNull ModelTextStorage textStorage) {
    super(textStorage);
  }

  @Override
  @NotNull
  public MariaRoot getRoot() {
    return myRoot;
  }

  /**
   * This initializer runs after super(textStorage) has returned, so Root is created with a model
   * whose BaseModel part is already set up.
   */
  private final Root myRoot = new Root(this);

  static {
    MariaGeneratedModelUtil.bind(LightRoot.LightSchema.META.getReference(MariaSchema.COLLATION_REF), false, LightRoot.META, LightRoot.LightCollation.META);
    MariaGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.META.getReference(MariaTable.COLLATION_REF), false, LightRoot.META, LightRoot.LightCollation.META);
    MariaGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightTableColumn.META.getReference(MariaTableColumn.COLLATION_REF), false, LightRoot.META, LightRoot.LightCollation.META);
    // This binding uses REF_TABLE_REF as its context, so the referenced key can be found only
    // after the referenced table has been resolved.
    MariaGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(MariaForeignKey.REF_KEY_REF), false, LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(MariaForeignKey.REF_TABLE_REF), LightRoot.LightSchema.LightTable.LightKey.META);
    MariaGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(MariaForeignKey.REF_TABLE_REF), false, LightRoot.META, LightRoot.LightSchema.LightTable.META);
    MariaGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightKey.META.getReference(MariaKey.UNDERLYING_INDEX_REF), false, LightRoot.LightSchema.LightTable.META, LightRoot.LightSchema.LightTable.LightIndex.META);
  };

  /**
   * Root element of a Maria model. Property values live in the delegate. Each setter returns early
   * when the value is unchanged, so modifying(true) runs only on a real change.
   */
  static final class Root extends BaseModel.BaseRoot<MariaRoot> implements MariaRoot {
    /**
     * All three families are created with this root as owner. A new family must also be added to
     * getFamilies, hasChildren and familyOf.
     */
    private final BaseModel.BaseNamingFamily<Collation> myCollations = new BaseModel.BaseNamingFamily<>(this, ObjectKind.COLLATION, Collation::new);
    private final BaseModel.BaseNamingFamily<Schema> mySchemas;
    private final BaseModel.BaseNamingFamily<User> myUsers;

    private Root(@NotNull MariaImplModel model) {
      super(model);
      if (model == null) {
        Root.$$$reportNull$$$0(1);
      }
      this.mySchemas = new BaseModel.BaseNamingFamily<Schema>(this, ObjectKind.SCHEMA, Schema::new);
      this.myUsers = new BaseModel.BaseNamingFamily<User>(this, ObjectKind.USER, User::new);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind objectKind = ObjectKind.ROOT;
      if (objectKind == null) {
        Root.$$$reportNull$$$0(0);
      }
      return objectKind;
    }

    @Override
    @Nullable
    public BasicElement getDasParent() {
      // The parent comes from the base class, which is why the result may be null.
      return this.getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        Root.$$$reportNull$$$0(2);
      }
      this.getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) {
        Root.$$$reportNull$$$0(3);
      }
      // Uses the deserializer of LightRoot.META, because getMetaObject returns that shared object.
      this.getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<@NotNull ? extends BasicModElement> dasChildren = MariaGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) {
        Root.$$$reportNull$$$0(4);
      }
      return dasChildren;
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are produced family by family in getFamilies order: all collations, then schemas,
      // then users.
      JBIterable<@NotNull ? extends BasicModElement> iterable = JBIterable.from(this.getFamilies()).flatten(Functions.id());
      if (iterable == null) {
        Root.$$$reportNull$$$0(5);
      }
      return iterable;
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order decides the order of getChildren. It should stay collation, schema, user to
      // match the META child list.
      List<? extends ModFamily<? extends BasicModElement>> list = Arrays.asList(this.myCollations, this.mySchemas, this.myUsers);
      if (list == null) {
        Root.$$$reportNull$$$0(6);
      }
      return list;
    }

    @Override
    public boolean hasChildren() {
      // Must agree with getFamilies. It is true as soon as any one of the three families is
      // non-empty.
      return !this.myCollations.isEmpty() || !this.mySchemas.isEmpty() || !this.myUsers.isEmpty();
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MariaCollation> getCollations() {
      BaseModel.BaseNamingFamily<Collation> baseNamingFamily = this.myCollations;
      if (baseNamingFamily == null) {
        Root.$$$reportNull$$$0(13);
      }
      return baseNamingFamily;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MariaSchema> getSchemas() {
      BaseModel.BaseNamingFamily<Schema> baseNamingFamily = this.mySchemas;
      if (baseNamingFamily == null) {
        Root.$$$reportNull$$$0(14);
      }
      return baseNamingFamily;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MariaUser> getUsers() {
      BaseModel.BaseNamingFamily<User> baseNamingFamily = this.myUsers;
      if (baseNamingFamily == null) {
        Root.$$$reportNull$$$0(15);
      }
      return baseNamingFamily;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        Root.$$$reportNull$$$0(16);
      }
      // Only COLLATION, SCHEMA and USER have families here. Any other kind, including ROOT,
      // returns null.
      if (kind == ObjectKind.COLLATION) {
        return this.myCollations;
      }
      if (kind == ObjectKind.SCHEMA) {
        return this.mySchemas;
      }
      if (kind == ObjectKind.USER) {
        return this.myUsers;
      }
      return null;
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public boolean isAllowConnections() {
      // These flags are fixed for this root: connections are never allowed, the root is always
      // current and never substituted. The matching setters below ignore their argument.
      return false;
    }

    @Override
    public boolean isCurrent() {
      return true;
    }

    @Override
    public boolean isSubstituted() {
      return false;
    }

    @Override
    public void setAllowConnections(boolean allowConnections) {
    }

    @Override
    public void setCurrent(boolean current) {
    }

    @Override
    public void setSubstituted(boolean substituted) {
    }

    @Override
    @NotNull
    public Root getDatabase() {
      // The root is its own database. This null check can never fire.
      Root root = this;
      if (root == null) {
        Root.$$$reportNull$$$0(11);
      }
      return root;
    }

    @Override
    @Nullable
    public BasicSchema getSchema() {
      // A root sits above schemas, so it never has a schema.
      return null;
    }

    @Override
    @NotNull
    public Dbms getDbms() {
      Dbms dbms = this.getDelegate().getDbms();
      if (dbms == null) {
        Root.$$$reportNull$$$0(17);
      }
      return dbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      if (dbms == null) {
        Root.$$$reportNull$$$0(18);
      }
      // An equal value returns before modifying(true), so setting the current Dbms again changes
      // nothing.
      if (this.getDbms().equals(dbms)) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setDbms(dbms);
    }

    @Override
    @NotNull
    public Casing getDefaultCasing() {
      Casing casing = this.getDelegate().getDefaultCasing();
      if (casing == null) {
        Root.$$$reportNull$$$0(19);
      }
      return casing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      if (defaultCasing == null) {
        Root.$$$reportNull$$$0(20);
      }
      if (this.getDefaultCasing().equals(defaultCasing)) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setDefaultCasing(defaultCasing);
    }

    @Override
    @Nullable
    public String getDefaultEngine() {
      return this.getDelegate().getDefaultEngine();
    }

    @Override
    public void setDefaultEngine(@Nullable String defaultEngine) {
      // Nullable properties are compared with MariaGeneratedModelUtil.eq rather than equals, so
      // null values can be passed through.
      if (MariaGeneratedModelUtil.eq(this.getDefaultEngine(), defaultEngine)) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setDefaultEngine(defaultEngine);
    }

    @Override
    @Nullable
    public String getDefaultTmpEngine() {
      return this.getDelegate().getDefaultTmpEngine();
    }

    @Override
    public void setDefaultTmpEngine(@Nullable String defaultTmpEngine) {
      if (MariaGeneratedModelUtil.eq(this.getDefaultTmpEngine(), defaultTmpEngine)) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setDefaultTmpEngine(defaultTmpEngine);
    }

    @Override
    @Nullable
    public Level getExplicitIntrospectionLevel() {
      return this.getDelegate().getExplicitIntrospectionLevel();
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      if (MariaGeneratedModelUtil.eq(this.getExplicitIntrospectionLevel(), explicitIntrospectionLevel)) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setExplicitIntrospectionLevel(explicitIntrospectionLevel);
    }

    @Override
    @NotNull
    public Grants<MysqlObjectGrant> getGrants() {
      Grants<MysqlObjectGrant> grants = this.getDelegate().getGrants();
      if (grants == null) {
        Root.$$$reportNull$$$0(21);
      }
      return grants;
    }

    @Override
    public void setGrants(@NotNull Grants<MysqlObjectGrant> grants) {
      if (grants == null) {
        Root.$$$reportNull$$$0(22);
      }
      if (this.getGrants().equals(grants)) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setGrants(grants);
    }

    @Override
    public boolean isOutdated() {
      return this.getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      // Like the other setters, an unchanged flag is not recorded as a modification.
      if (this.isOutdated() == outdated) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setOutdated(outdated);
    }

    @Override
    @Nullable
    public Version getServerVersion() {
      return this.getDelegate().getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      if (MariaGeneratedModelUtil.eq(this.getServerVersion(), serverVersion)) {
        return;
      }
      this.modifying(true);
      this.getDelegate().setServerVersion(serverVersion);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) {
        Root.$$$reportNull$$$0(23);
      }
      MariaGeneratedModelUtil.handleRename(this, oldName);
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
      JBIterable<? extends BasicElement> predecessors = MariaGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        Root.$$$reportNull$$$0(7);
      }
      return predecessors;
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) {
        Root.$$$reportNull$$$0(8);
      }
      // Any element that is not a MariaRoot is treated as equal in display order (0).
      if (!(other instanceof MariaRoot)) {
        return 0;
      }
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaRoot)other);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String string = MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (string == null) {
        Root.$$$reportNull$$$0(9);
      }
      return string;
    }

    @Override
    @NotNull
    public String getDisplayName() {
      String string = MariaGeneratedModelUtil.getDisplayName(this);
      if (string == null) {
        Root.$$$reportNull$$$0(10);
      }
      return string;
    }

    @Override
    @NotNull
    public BasicMetaObject getMetaObject() {
      // Root reports the same metadata object as LightRoot.
      BasicMetaObject metaObject = LightRoot.META;
      if (metaObject == null) {
        Root.$$$reportNull$$$0(12);
      }
      return metaObject;
    }

    /**
     * The index grouping is the reverse of the light classes: the listed indexes are argument
     * checks and raise IllegalArgumentException, and every other index is a return check and
     * raises IllegalStateException.
     */
    private static void $$$reportNull$$$0(int n) {
      String format;
      Object[] args = new Object[3];
      switch (n) {
        case 1: 
        case 2: 
        case 3: 
        case 8: 
        case 16: 
        case 18: 
        case 20: 
        case 22: 
        case 23: {
          format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        }
        default: {
          format = "@NotNull method %s.%s must not return null";
        }
      }
      switch (n) {
        case 1: {
          args[0] = "model";
          break;
        }
        case 2: {
          args[0] = "consumer";
          break;
        }
        case 3: {
          args[0] = "_properties";
          break;
        }
        case 8: {
          args[0] = "other";
          break;
        }
        case 16: {
          args[0] = "kind";
          break;
        }
        case 18: {
          args[0] = "dbms";
          break;
        }
        case 20: {
          args[0] = "defaultCasing";
          break;
        }
        case 22: {
          args[0] = "grants";
          break;
        }
        case 23: {
          args[0] = "oldName";
          break;
        }
        default: {
          args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$Root";
        }
      }
      switch (n) {
        case 1: 
        case 2: 
        case 3: 
        case 8: 
        case 16: 
        case 18: 
        case 20: 
        case 22: 
        case 23: {
          args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$Root";
          break;
        }
        case 4: {
          args[1] = "getDasChildren";
          break;
        }
        case 5: {
          args[1] = "getChildren";
          break;
        }
        case 6: {
          args[1] = "getFamilies";
          break;
        }
        case 7: {
          args[1] = "getPredecessors";
          break;
        }
        case 9: {
          args[1] = "identity";
          break;
        }
        case 10: {
          args[1] = "getDisplayName";
          break;
        }
        case 11: {
          args[1] = "getDatabase";
          break;
        }
        case 12: {
          args[1] = "getMetaObject";
          break;
        }
        case 13: {
          args[1] = "getCollations";
          break;
        }
        case 14: {
          args[1] = "getSchemas";
          break;
        }
        case 15: {
          args[1] = "getUsers";
          break;
        }
        case 17: {
          args[1] = "getDbms";
          break;
        }
        case 19: {
          args[1] = "getDefaultCasing";
          break;
        }
        case 21: {
          args[1] = "getGrants";
          break;
        }
        default: {
          // Index 0, the getKind return check, falls through every default here, so the message
          // names MariaImplModel$Root.getKind.
          args[1] = "getKind";
        }
      }
      switch (n) {
        case 1: {
          args[2] = "<init>";
          break;
        }
        case 2: {
          args[2] = "exportProperties";
          break;
        }
        case 3: {
          args[2] = "importProperties";
          break;
        }
        case 8: {
          args[2] = "getDisplayOrder";
          break;
        }
        case 16: {
          args[2] = "familyOf";
          break;
        }
        case 18: {
          args[2] = "setDbms";
          break;
        }
        case 20: {
          args[2] = "setDefaultCasing";
          break;
        }
        case 22: {
          args[2] = "setGrants";
          break;
        }
        case 23: {
          args[2] = "handleRename";
          break;
        }
        // For return checks args[2] stays null. Their format has only two placeholders, so
        // String.format ignores it.
        default: {
          break;
        }
      }
      String string = String.format(format, args);
      switch (n) {
        case 1: 
        case 2: 
        case 3: 
        case 8: 
        case 16: 
        case 18: 
        case 20: 
        case 22: 
        case 23: {
          throw new IllegalArgumentException(string);
        }
      }
      // Reached only for return-value indexes, since every argument index has already thrown.
      throw new IllegalStateException(string);
    }
  }

  /**
   * A table element. Its scalar properties are held by the delegate, and its children live in one
   * family per object kind, each owned by this table.
   */
  static final class Table extends BaseRegularElement<MariaTable> implements MariaTable {
    private Table(@NotNull BaseFamily<Table> parentFamily, int entityId) {
      super(parentFamily, entityId);
      // Field initializers run after super(...) returns, so myChecks is created before these
      // families, and no family exists while the superclass constructor runs. Columns and
      // partitions use positioning families because their order matters; the others are keyed by
      // name only.
      myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, TableColumn::new);
      myForeignKeys = new BaseNamingFamily<>(this, ObjectKind.FOREIGN_KEY, ForeignKey::new);
      myIndices = new BaseNamingFamily<>(this, ObjectKind.INDEX, Index::new);
      myKeys = new BaseNamingFamily<>(this, ObjectKind.KEY, Key::new);
      myPartitions = new BasePositioningNamingFamily<>(this, ObjectKind.PARTITION, Partition::new);
      myPeriods = new BaseNamingFamily<>(this, ObjectKind.PERIOD, Period::new);
      myTriggers = new BaseNamingFamily<>(this, ObjectKind.TRIGGER, Trigger::new);
    }

    /**
     * The owner of the parent family is the schema that holds this table.
     */
    @NotNull
    @Override
    public Schema getParent() {
      //noinspection ConstantConditions
      return (Schema)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingFamily<Table> getParentFamily() {
      //noinspection unchecked
      return (BaseNamingFamily<Table>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      // Export reads from the delegate, while import goes through the meta object's deserializer,
      // which writes through this element.
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(final @Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Children are the concatenation of all families, in getFamilies order: checks, columns,
      // foreign keys, indices, keys, partitions, periods, triggers.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order sets the order of getChildren. A new family must also be added to hasChildren
      // and familyOf, or it will be missed there.
      return Arrays.asList(myChecks, myColumns, myForeignKeys, myIndices, myKeys, myPartitions, myPeriods, myTriggers);
    }

    @Override
    public boolean hasChildren() {
      // This must cover the same families as getFamilies; it checks each one in turn instead of
      // building the flattened iterable.
      return !myChecks.isEmpty() || !myColumns.isEmpty() || !myForeignKeys.isEmpty() || !myIndices.isEmpty() ||
             !myKeys.isEmpty() || !myPartitions.isEmpty() || !myPeriods.isEmpty() || !myTriggers.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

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

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Any element that is not a table ranks equal (0) to this one.
      if (!(other instanceof MariaTable)) {
        return 0;
      }
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaTable) other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isTemporary() {
      return MariaGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      MariaGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaCheck> getChecks() {
      return myChecks;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends MariaTableColumn> getColumns() {
      return myColumns;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaForeignKey> getForeignKeys() {
      return myForeignKeys;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaIndex> getIndices() {
      return myIndices;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaKey> getKeys() {
      return myKeys;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends MariaPartition> getPartitions() {
      return myPartitions;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaPeriod> getPeriods() {
      return myPeriods;
    }

    @Override
    public @NotNull ModNamingFamily<? extends MariaTrigger> getTriggers() {
      return myTriggers;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Kinds with no family on a table, including TABLE itself, fall through to null.
      if (kind == ObjectKind.CHECK) return myChecks;
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.FOREIGN_KEY) return myForeignKeys;
      if (kind == ObjectKind.INDEX) return myIndices;
      if (kind == ObjectKind.KEY) return myKeys;
      if (kind == ObjectKind.PARTITION) return myPartitions;
      if (kind == ObjectKind.PERIOD) return myPeriods;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Every setter compares first and returns early when the value is unchanged. modifying(true)
      // is called before the delegate is written, so it runs only for real changes.
      if (MariaGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (MariaGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @Nullable String getEngine() {
      return getDelegate().getEngine();
    }

    @Override
    public void setEngine(@Nullable String engine) {
      if (MariaGeneratedModelUtil.eq(getEngine(), engine)) return;
      modifying(true);
      getDelegate().setEngine(engine);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Renaming to the same name is a no-op, so no modification is recorded.
      if (getName().equals(name)) return;
      // The old name part is taken before the delegate changes, so handleRename can see both the
      // old and the new name.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so a change here goes through the same rename
      // handling as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted state is also part of the name part, so the old value is captured first, just as
      // in setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the other name flags, the surrogate flag does not trigger rename handling.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public @NotNull List<NameValue> getOptions() {
      return getDelegate().getOptions();
    }

    @Override
    public void setOptions(@Nullable List<NameValue> options) {
      // Null and empty mean the same here, and only that case is skipped. Any non-empty list marks
      // the table modified, even when it matches the current options.
      if ((options == null || options.isEmpty()) && getOptions().isEmpty()) return;
      modifying(true);
      getDelegate().setOptions(options);
    }

    @Override
    public void setOptions(NameValue... options) {
      // The varargs array becomes a fixed-size list view, which the list overload then receives.
      setOptions(Arrays.asList(options));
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
    public @Nullable String getPartitionExpression() {
      return getDelegate().getPartitionExpression();
    }

    @Override
    public void setPartitionExpression(@Nullable String partitionExpression) {
      if (MariaGeneratedModelUtil.eq(getPartitionExpression(), partitionExpression)) return;
      modifying(true);
      getDelegate().setPartitionExpression(partitionExpression);
    }

    @Override
    public @Nullable String getPartitionMethod() {
      return getDelegate().getPartitionMethod();
    }

    @Override
    public void setPartitionMethod(@Nullable String partitionMethod) {
      if (MariaGeneratedModelUtil.eq(getPartitionMethod(), partitionMethod)) return;
      modifying(true);
      getDelegate().setPartitionMethod(partitionMethod);
    }

    @Override
    public @Nullable String getSubpartitionExpression() {
      return getDelegate().getSubpartitionExpression();
    }

    @Override
    public void setSubpartitionExpression(@Nullable String subpartitionExpression) {
      if (MariaGeneratedModelUtil.eq(getSubpartitionExpression(), subpartitionExpression)) return;
      modifying(true);
      getDelegate().setSubpartitionExpression(subpartitionExpression);
    }

    @Override
    public @Nullable String getSubpartitionMethod() {
      return getDelegate().getSubpartitionMethod();
    }

    @Override
    public void setSubpartitionMethod(@Nullable String subpartitionMethod) {
      if (MariaGeneratedModelUtil.eq(getSubpartitionMethod(), subpartitionMethod)) return;
      modifying(true);
      getDelegate().setSubpartitionMethod(subpartitionMethod);
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (isSystem() == system) return;
      modifying(true);
      getDelegate().setSystem(system);
    }

    @Override
    public @Nullable MariaCollation getCollation() {
      // This resolves the stored reference through COLLATION_REF and may return null, for example
      // when no reference is set.
      return BasicMetaUtils.resolve(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public @Nullable BasicReference getCollationRef() {
      return getDelegate().getCollationRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends MariaCollation> getCollationRefInfo() {
      return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public void setCollationRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison, so an equivalent form of the current
      // collation is not counted as a change. The simplified form is what gets stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, COLLATION_REF, ref);
      if (Objects.equals(sRef, getCollationRef())) return;
      modifying(true);
      getDelegate().setCollationRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }


    private final BasePositioningNamingFamily<TableColumn> myColumns;
    private final BaseNamingFamily<Index> myIndices;
    private final BaseNamingFamily<Key> myKeys;
    private final BaseNamingFamily<ForeignKey> myForeignKeys;
    private final BaseNamingFamily<Trigger> myTriggers;
    private final BasePositioningNamingFamily<Partition> myPartitions;
    private final BaseNamingFamily<Check> myChecks = new BaseNamingFamily<>(this, ObjectKind.CHECK, Check::new);
    private final BaseNamingFamily<Period> myPeriods;

    @Override
    public @NotNull ObjectKind getKind() {
      // Always TABLE, whatever the state of the element.
      return ObjectKind.TABLE;
    }

  }

  /**
   * Schema element of the Maria model. It owns the routine, event, table and view families and
   * keeps its property values in the delegate, so each setter writes through getDelegate().
   */
  static final class Schema extends BaseModel.BaseRegularElement<MariaSchema> implements MariaSchema {
    private boolean mySubstituted = false;
    @NotNull
    private final BaseModel.BaseNamingFamily<Table> myTables;
    @NotNull
    private final BaseModel.BaseNamingFamily<View> myViews;
    @NotNull
    private final BaseModel.BaseNamingFamily<Routine> myRoutines = new BaseModel.BaseNamingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    /**
     * The scheduled event family is the one familyOf returns for ObjectKind.SCHEDULED_EVENT.
     */
    @NotNull
    private final BaseModel.BaseNamingFamily<Event> myEvents = new BaseModel.BaseNamingFamily<>(this, ObjectKind.SCHEDULED_EVENT, Event::new);

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    /**
     * The table and view families are created here after super. The routine and event families
     * come from field initializers. All four exist once construction ends.
     */
    private Schema(@NotNull BaseFamily<Schema> parentFamily, int id) {
      super(parentFamily, id);
      myTables = new BaseModel.BaseNamingFamily<>(this, ObjectKind.TABLE, Table::new);
      myViews = new BaseModel.BaseNamingFamily<>(this, ObjectKind.VIEW, View::new);
    }

    /**
     * The cast holds only while the family that holds schemas is owned by a Root.
     */
    @Override
    @NotNull
    public Root getParent() {
      return (Root)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<Schema> getParentFamily() {
      return (BaseNamingFamily<Schema>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    /**
     * Export reads from the delegate, while import goes through the meta object's deserializer
     * into this element.
     */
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
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * This order fixes the order of getChildren: routines, events, tables, then views.
     */
    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Arrays.asList(myRoutines, myEvents, myTables, myViews);
    }

    /**
     * Gives the same answer as a non-empty getChildren without building an iterable. It must check
     * the same four families as getFamilies.
     */
    @Override
    public boolean hasChildren() {
      return !myRoutines.isEmpty()
             || !myEvents.isEmpty()
             || !myTables.isEmpty()
             || !myViews.isEmpty();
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
     * Any element that is not a schema ranks 0. Only schema pairs go to the shared ordering.
     */
    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement element) {
      if (!(element instanceof MariaSchema)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaSchema)element);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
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
     * Null when there is no parent, otherwise the database of the root.
     */
    @Override
    public BasicDatabase getDatabase() {
      return getParent() == null ? null : getParent().getDatabase();
    }

    @Override
    @Nullable
    public MariaSchema getSchema() {
      return this;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MariaRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MariaEvent> getEvents() {
      return myEvents;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MariaTable> getTables() {
      return myTables;
    }

    @Override
    @NotNull
    public ModNamingFamily<? extends MariaView> getViews() {
      return myViews;
    }

    /**
     * Only these four kinds have a family on a schema. Any other kind gets null.
     */
    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.SCHEDULED_EVENT) return myEvents;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      return null;
    }

    @Override
    @Nullable
    public Level getAutoIntrospectionLevel() {
      return getDelegate().getAutoIntrospectionLevel();
    }

    @Override
    public void setAutoIntrospectionLevel(@Nullable Level autoIntrospectionLevel) {
      // Equal values return early, so setting the same level does not mark the element modified.
      // Otherwise modifying(true) is called before the delegate is written.
      if (MariaGeneratedModelUtil.eq(getAutoIntrospectionLevel(), autoIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setAutoIntrospectionLevel(autoIntrospectionLevel);
    }

    @Override
    public boolean isCurrent() {
      return isCurrentImpl();
    }

    @Override
    public void setCurrent(boolean current) {
      // A no-op when the flag already matches. Otherwise the element is marked modified before the
      // delegate changes.
      if (isCurrent() == current) return;
      modifying(true);
      getDelegate().setCurrent(current);
    }

    @Override
    @Nullable
    public Level getExplicitIntrospectionLevel() {
      return getDelegate().getExplicitIntrospectionLevel();
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      if (MariaGeneratedModelUtil.eq(getExplicitIntrospectionLevel(), explicitIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setExplicitIntrospectionLevel(explicitIntrospectionLevel);
    }

    @Override
    @NotNull
    public Grants<MysqlObjectGrant> getGrants() {
      return getDelegate().getGrants();
    }

    @Override
    public void setGrants(@NotNull Grants<MysqlObjectGrant> grants) {
      // Grants are compared with equals, so an equal but distinct Grants object is not written and
      // does not mark the element modified.
      if (getGrants().equals(grants)) return;
      modifying(true);
      getDelegate().setGrants(grants);
    }

    @Override
    @Nullable
    public Level getLastIntrospectionLevel() {
      return getDelegate().getLastIntrospectionLevel();
    }

    @Override
    public void setLastIntrospectionLevel(@Nullable Level lastIntrospectionLevel) {
      if (MariaGeneratedModelUtil.eq(getLastIntrospectionLevel(), lastIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLevel(lastIntrospectionLevel);
    }

    @Override
    @Nullable
    public Instant getLastIntrospectionLocalTimestamp() {
      return getDelegate().getLastIntrospectionLocalTimestamp();
    }

    @Override
    public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
      if (MariaGeneratedModelUtil.eq(getLastIntrospectionLocalTimestamp(), lastIntrospectionLocalTimestamp)) return;
      modifying(true);
      getDelegate().setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp);
    }

    @Override
    public boolean isSubstituted() {
      return mySubstituted;
    }

    @Override
    public void setSubstituted(boolean substituted) {
      // Calls modifying(false), unlike every other setter here, which passes true; the field is
      // assigned before the helper call because the helper receives only this and must see the new
      // value.
      if (isSubstituted() == substituted) return;
      modifying(false);
      mySubstituted = substituted;
      MariaGeneratedModelUtil.setSubstituted(this);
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
    public @Nullable MariaCollation getCollation() {
      // Resolved on each call from the stored reference; null when there is no reference or it
      // does not resolve to a collation.
      return BasicMetaUtils.resolve(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public @Nullable BasicReference getCollationRef() {
      return getDelegate().getCollationRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends MariaCollation> getCollationRefInfo() {
      return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public void setCollationRef(@Nullable BasicReference ref) {
      // Simplified first so that a reference simplifying to the stored value counts as no change;
      // the delegate only ever stores the simplified form.
      final BasicReference sRef = BasicMetaUtils.simplify(this, COLLATION_REF, ref);
      if (Objects.equals(sRef, getCollationRef())) return;
      modifying(true);
      getDelegate().setCollationRef(sRef);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // Captured before modifying() and the delegate write, because afterwards computeNamePart
      // would return the new name and handleRename would get no old part to compare against.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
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
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // The quoting flag is part of the name part, so the old part is taken before the flag
      // changes, just as in setName.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Captured before the flag changes, for the same reason as in setName.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

  }

  /**
   * Period element owned by a Table. It is a leaf with no child families and carries start and end
   * column names plus naming flags.
   */
  static final class Period extends BaseModel.BaseRegularElement<MariaPeriod> implements MariaPeriod {

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.PERIOD;
    }

    private Period(@NotNull BaseFamily<Period> parentFamily, int id) {
      super(parentFamily, id);
    }

    /**
     * The cast holds only while the family that holds periods is owned by a Table.
     */
    @Override
    @NotNull
    public Table getParent() {
      return (Table)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<Period> getParentFamily() {
      return (BaseNamingFamily<Period>)super.getParentFamily();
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
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A period has no child families, so children, families, hasChildren and familyOf all report
     * nothing.
     */
    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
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
     * Any element that is not a period ranks 0. Only period pairs go to the shared ordering.
     */
    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement element) {
      if (!(element instanceof MariaPeriod)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaPeriod)element);
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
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

    @Override
    public BasicDatabase getDatabase() {
      // Null when the period has no owning table, otherwise the table's database.
      return getParent() == null ? null : getParent().getDatabase();
    }

    /**
     * Resolved through the owning table. With no table there is no schema.
     */
    @Override
    @Nullable
    public MariaSchema getSchema() {
      return getTable() == null ? null : getTable().getSchema();
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @Nullable
    public String getEndColumnName() {
      return getDelegate().getEndColumnName();
    }

    @Override
    public void setEndColumnName(@Nullable String endColumnName) {
      if (MariaGeneratedModelUtil.eq(getEndColumnName(), endColumnName)) return;
      modifying(true);
      getDelegate().setEndColumnName(endColumnName);
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    /**
     * A matching name returns early, so no rename is reported and the element is not marked
     * modified.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // Captured before the delegate changes, so handleRename receives the name part as it was.
      // Computing it after setName would pass the new name and lose the old one.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      if (isNameQuoted() == quoted) return;
      // Taken before the flag flips, for the same reason as in setName: handleRename needs the
      // previous name part.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(quoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Old name part is read before the change so the rename handler can compare old and new.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Only this flag changes. Unlike the name, quoting and scripting setters, it does not call
     * handleRename.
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
    @Nullable
    public String getStartColumnName() {
      return getDelegate().getStartColumnName();
    }

    @Override
    public void setStartColumnName(@Nullable String startColumnName) {
      if (MariaGeneratedModelUtil.eq(getStartColumnName(), startColumnName)) return;
      modifying(true);
      getDelegate().setStartColumnName(startColumnName);
    }

    /**
     * Lets a caller report a rename with a name part it captured earlier. It uses the same path as
     * the setters above.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

  }

  /**
   * Collation element: a leaf under the root with no families or children. The private constructor
   * means only MariaImplModel creates instances.
   */
  static final class Collation extends BaseModel.BaseRegularElement<MariaCollation> implements MariaCollation {
    private Collation(@NotNull BaseFamily<Collation> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull Root getParent() {
      // Assumes the family's owner is a Root; any other owner throws ClassCastException here.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Collation> getParentFamily() {
      return (BaseNamingFamily<Collation>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Import goes through the meta object's deserializer, while export goes straight to the
     * delegate.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends @NotNull BasicModElement> getChildren() {
      // Always empty, matching hasChildren() returning false and familyOf() returning null for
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
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not collations get 0, so no order is imposed between a collation and
      // another kind.
      if (!(other instanceof MariaCollation)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaCollation)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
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

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLLATION;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      if (parent != null) return parent.getDatabase();
      return null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      // Null when the collation is not attached to a root.
      MariaRoot root = getRoot();
      return root != null ? root.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @Nullable String getCharset() {
      return getDelegate().getCharset();
    }

    @Override
    public void setCharset(@Nullable String charset) {
      // Compared with eq because both the stored and the new charset may be null.
      if (MariaGeneratedModelUtil.eq(getCharset(), charset)) return;
      modifying(true);
      getDelegate().setCharset(charset);
    }

    @Override
    public boolean isDefaultForCharset() {
      return getDelegate().isDefaultForCharset();
    }

    @Override
    public void setDefaultForCharset(boolean defaultForCharset) {
      if (isDefaultForCharset() == defaultForCharset) return;
      modifying(true);
      getDelegate().setDefaultForCharset(defaultForCharset);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // Old name part taken before the write, so handleRename sees the name as it was.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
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
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Captured before the quoting flag changes, since it is part of the name part.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Captured before the flag changes, as in setName.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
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
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A user in the Maria model. Its state lives in the delegate; each setter marks the element
   * modified only when the value actually changes.
   */
  static final class User extends BaseRegularElement<MariaUser> implements MariaUser {
    private User(@NotNull BaseModel.BaseFamily<User> parentFamily, int elementId) {
      super(parentFamily, elementId);
    }

    @Override
    public boolean isCanLogin() {
      return getDelegate().isCanLogin();
    }

    @Override
    public void setCanLogin(boolean canLogin) {
      // Returning early on an unchanged value means a no-op set never calls modifying(true).
      if (isCanLogin() == canLogin) return;
      modifying(true);
      getDelegate().setCanLogin(canLogin);
    }

    @Override
    public @Nullable String getHost() {
      return getDelegate().getHost();
    }

    @Override
    public void setHost(@Nullable String host) {
      // Nullable fields are compared through MariaGeneratedModelUtil.eq instead of calling equals
      // on the current value, which may be null.
      if (MariaGeneratedModelUtil.eq(getHost(), host)) return;
      modifying(true);
      getDelegate().setHost(host);
    }

    @Override
    public int getMaxConnections() {
      return getDelegate().getMaxConnections();
    }

    @Override
    public void setMaxConnections(int maxConnections) {
      if (getMaxConnections() == maxConnections) return;
      modifying(true);
      getDelegate().setMaxConnections(maxConnections);
    }

    @Override
    public int getMaxQuestions() {
      return getDelegate().getMaxQuestions();
    }

    @Override
    public void setMaxQuestions(int maxQuestions) {
      if (getMaxQuestions() == maxQuestions) return;
      modifying(true);
      getDelegate().setMaxQuestions(maxQuestions);
    }

    @Override
    public int getMaxUpdates() {
      return getDelegate().getMaxUpdates();
    }

    @Override
    public void setMaxUpdates(int maxUpdates) {
      if (getMaxUpdates() == maxUpdates) return;
      modifying(true);
      getDelegate().setMaxUpdates(maxUpdates);
    }

    @Override
    public int getMaxUserConnections() {
      return getDelegate().getMaxUserConnections();
    }

    @Override
    public void setMaxUserConnections(int maxUserConnections) {
      if (getMaxUserConnections() == maxUserConnections) return;
      modifying(true);
      getDelegate().setMaxUserConnections(maxUserConnections);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is taken before the delegate changes, so handleRename gets the name as
      // it was; computing it after the set would give the new one.
      ObjectNamePart oldName = computeNamePart(this);
      // Every setter calls modifying(true) ahead of the delegate write; keep that order when
      // adding fields.
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting changes how the name is rendered, so it goes through the same rename handling as
      // setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Like setName and setNameQuoted, this captures the old name part first and reports the
      // rename afterwards.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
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
    public @Nullable OneTimeString getPassword() {
      return getDelegate().getPassword();
    }

    @Override
    public void setPassword(@Nullable OneTimeString password) {
      if (MariaGeneratedModelUtil.eq(getPassword(), password)) return;
      modifying(true);
      getDelegate().setPassword(password);
    }

    @Override
    public @Nullable String getPlugin() {
      return getDelegate().getPlugin();
    }

    @Override
    public void setPlugin(@Nullable String plugin) {
      if (MariaGeneratedModelUtil.eq(getPlugin(), plugin)) return;
      modifying(true);
      getDelegate().setPlugin(plugin);
    }

    @Override
    public @NotNull List<MysqlRoleGrant> getRoleGrants() {
      return getDelegate().getRoleGrants();
    }

    @Override
    public void setRoleGrants(@Nullable List<MysqlRoleGrant> roleGrants) {
      // Only the case where both the new and the current lists are empty is skipped; any other
      // call, even one passing an equal non-empty list, marks the element modified.
      if (roleGrants.isEmpty() && getRoleGrants().isEmpty()) return;
      modifying(true);
      getDelegate().setRoleGrants(roleGrants);
    }

    @Override
    public void setRoleGrants(MysqlRoleGrant... roleGrants) {
      // Arrays.asList wraps the array without copying, so the list passed on is backed by the
      // caller's array.
      setRoleGrants(Arrays.asList(roleGrants));
    }

    @Override
    public @Nullable String getSslCipher() {
      return getDelegate().getSslCipher();
    }

    @Override
    public void setSslCipher(@Nullable String sslCipher) {
      if (MariaGeneratedModelUtil.eq(getSslCipher(), sslCipher)) return;
      modifying(true);
      getDelegate().setSslCipher(sslCipher);
    }

    @Override
    public @NotNull MysqlSslType getSslType() {
      return getDelegate().getSslType();
    }

    @Override
    public void setSslType(@NotNull MysqlSslType sslType) {
      if (getSslType().equals(sslType)) return;
      modifying(true);
      getDelegate().setSslType(sslType);
    }

    @Override
    public @Nullable String getX509Issuer() {
      return getDelegate().getX509Issuer();
    }

    @Override
    public void setX509Issuer(@Nullable String x509Issuer) {
      if (MariaGeneratedModelUtil.eq(getX509Issuer(), x509Issuer)) return;
      modifying(true);
      getDelegate().setX509Issuer(x509Issuer);
    }

    @Override
    public @Nullable String getX509Subject() {
      return getDelegate().getX509Subject();
    }

    @Override
    public void setX509Subject(@Nullable String x509Subject) {
      if (MariaGeneratedModelUtil.eq(getX509Subject(), x509Subject)) return;
      modifying(true);
      getDelegate().setX509Subject(x509Subject);
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.USER;
    }

    @Override
    public @NotNull Root getParent() {
      // A user's family is owned by the Root, which is why the owner is cast here.
      return (Root)getParentFamily().owner;
    }

    @Override
    public @NotNull BaseNamingFamily<User> getParentFamily() {
      return (BaseNamingFamily<User>)super.getParentFamily();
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
      // Import goes through the meta object's deserializer, while exportProperties writes straight
      // from the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Users hold no children, so the children, the family list and familyOf are all empty or
      // null.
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
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Users are ordered only against other users; any other element compares as 0.
      return other instanceof MariaUser ? MariaGeneratedModelUtil.getDisplayOrder(this, (MariaUser)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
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

    @Override
    public BasicDatabase getDatabase() {
      return getParent() != null ? getParent().getDatabase() : null;
    }

    @Override
    public @Nullable BasicSchema getSchema() {
      return getRoot() != null ? getRoot().getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  //
  // TABLE_COLUMN
  //

  static final class TableColumn extends BaseRegularElement<MariaTableColumn> implements MariaTableColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private TableColumn(@NotNull BaseFamily<TableColumn> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owner of the parent family must be a Table. Any other owner makes this cast throw
      // ClassCastException.
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BasePositioningNamingFamily<TableColumn> getParentFamily() {
      return (BasePositioningNamingFamily<TableColumn>)super.getParentFamily();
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
      // Import goes through the meta object's deserializer, while export goes straight to the
      // delegate, so the two paths are not symmetric.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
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
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Only another column has an ordering relative to this one. Any other element gives 0, which
      // means no preference.
      return other instanceof MariaTableColumn ? MariaGeneratedModelUtil.getDisplayOrder(this, (MariaTableColumn)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isAutoInc() {
      return MariaGeneratedModelUtil.isAutoInc(this);
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      MariaGeneratedModelUtil.setAutoInc(this, autoInc);
    }

    @Override
    public boolean isComputed() {
      return MariaGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      MariaGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public @Nullable SequenceIdentity getSequenceIdentity() {
      return MariaGeneratedModelUtil.getSequenceIdentity(this);
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      MariaGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // A missing parent gives a null database rather than an exception.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable MariaSchema getSchema() {
      MariaTable table = getTable();
      // A column with no table has no schema and gives null.
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Columns own no families, so every kind gives null.
      return null;
    }

    @Override
    public @Nullable BigInteger getAutoIncrement() {
      return getDelegate().getAutoIncrement();
    }

    @Override
    public void setAutoIncrement(@Nullable BigInteger autoIncrement) {
      // Each setter returns early when the value is unchanged. That way modifying(true) is only
      // called for a real change. Nullable values are compared with eq, and non-null ones with
      // equals or ==.
      if (MariaGeneratedModelUtil.eq(getAutoIncrement(), autoIncrement)) return;
      modifying(true);
      getDelegate().setAutoIncrement(autoIncrement);
    }

    @Override
    public @NotNull ColumnKind getColumnKind() {
      return getDelegate().getColumnKind();
    }

    @Override
    public void setColumnKind(@NotNull ColumnKind columnKind) {
      if (getColumnKind().equals(columnKind)) return;
      modifying(true);
      getDelegate().setColumnKind(columnKind);
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (MariaGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (MariaGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      getDelegate().setDefaultExpression(defaultExpression);
    }

    @Override
    public boolean isHidden() {
      return getDelegate().isHidden();
    }

    @Override
    public void setHidden(boolean hidden) {
      if (isHidden() == hidden) return;
      modifying(true);
      getDelegate().setHidden(hidden);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate is updated. Otherwise handleRename
      // would get the new name and could not find what was renamed.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name, so toggling it is handled as a rename. The old name part is
      // captured first for the same reason as in setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // The scripted flag also counts as a rename. The old name part is captured before the change
      // and passed to handleRename afterwards.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Unlike the other name flags, changing the surrogate flag does not trigger handleRename.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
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
    public @Nullable String getOnUpdate() {
      return getDelegate().getOnUpdate();
    }

    @Override
    public void setOnUpdate(@Nullable String onUpdate) {
      if (MariaGeneratedModelUtil.eq(getOnUpdate(), onUpdate)) return;
      modifying(true);
      getDelegate().setOnUpdate(onUpdate);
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
      modifying(true);
      getDelegate().setStoredType(storedType);
    }

    @Override
    public @Nullable MariaCollation getCollation() {
      // The stored reference is resolved to a collation each time it is read. The result is null
      // when there is no reference or it cannot be resolved.
      return BasicMetaUtils.resolve(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public @Nullable BasicReference getCollationRef() {
      return getDelegate().getCollationRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends MariaCollation> getCollationRefInfo() {
      return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
    }

    @Override
    public void setCollationRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison. Two forms that simplify to the same
      // value do not count as a change, and only the simplified form is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, COLLATION_REF, ref);
      if (Objects.equals(sRef, getCollationRef())) return;
      modifying(true);
      getDelegate().setCollationRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      // Public entry point for rename handling by others. It takes the old name part, which the
      // caller must capture before the name changes.
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * @see MariaIndex
   */
  final static class Index extends BaseModel.BaseRegularElement<MariaIndex> implements MariaIndex {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    /**
     * The constructor is private, so instances can be created only from within MariaImplModel.
     */
    private Index(@NotNull BaseModel.BaseFamily<Index> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull Table getParent() {
      // The owning table is the owner of the naming family this index lives in. A null owner is
      // reported through $$$reportNull$$$0(2), which throws IllegalStateException.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) {
        $$$reportNull$$$0(2);
      }
      return owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<Index> getParentFamily() {
      BaseModel.BaseNamingFamily parentFamily = (BaseModel.BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return parentFamily;
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      Table parent = getParent();
      if (parent == null) {
        $$$reportNull$$$0(4);
      }
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) {
        $$$reportNull$$$0(5);
      }
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) {
        $$$reportNull$$$0(6);
      }
      // Deserialization is delegated to the meta object's data deserializer, which fills this
      // index from the given name/value pairs.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = MariaGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) {
        $$$reportNull$$$0(7);
      }
      return dasChildren;
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // This is a fixed empty result; together with hasChildren() returning false it keeps the
      // index a leaf.
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) {
        $$$reportNull$$$0(8);
      }
      return iterable;
    }

    @Override
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      if (list == null) {
        $$$reportNull$$$0(9);
      }
      return list;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      Iterable predecessors = MariaGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) {
        $$$reportNull$$$0(10);
      }
      return predecessors;
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) {
        $$$reportNull$$$0(11);
      }
      // Any element that is not a MariaIndex compares as 0, meaning equal display order, instead
      // of being compared field by field.
      if (!(other instanceof MariaIndex)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaIndex)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String s = MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (s == null) {
        $$$reportNull$$$0(12);
      }
      return s;
    }

    @Override
    public @NotNull String getDisplayName() {
      String displayName = MariaGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) {
        $$$reportNull$$$0(13);
      }
      return displayName;
    }

    @Override
    public boolean isClustering() {
      return MariaGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean clustering) {
      MariaGeneratedModelUtil.setClustering(this, clustering);
    }

    @Override
    public @Nullable String getCondition() {
      return MariaGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable String condition) {
      MariaGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isFunctionBased() {
      return MariaGeneratedModelUtil.isFunctionBased(this);
    }

    @Override
    public void setFunctionBased(boolean functionBased) {
      MariaGeneratedModelUtil.setFunctionBased(this, functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // The database is taken from the owning table, not stored on the index.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable MariaSchema getSchema() {
      MariaTable table = getTable();
      // A null table yields a null schema rather than an exception.
      return table == null ? null : table.getSchema();
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) {
        $$$reportNull$$$0(14);
      }

      // No child kind has a family here, so this always returns null once the argument check
      // passes.
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      List colNames = getDelegate().getColNames();
      if (colNames == null) {
        $$$reportNull$$$0(15);
      }
      return colNames;
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case of both lists being empty is skipped. A non-empty list is always written and
      // marks the model modified, even if it equals the current one.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Arrays.asList wraps the varargs array as a fixed-size list, and the call is routed through
      // the List overload so the same skip and modify rules apply.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comparison goes through eq, so a null on either side is handled and setting the same
      // comment is a no-op.
      if (MariaGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @NotNull String getName() {
      String nameImpl = getNameImpl();
      if (nameImpl == null) {
        $$$reportNull$$$0(16);
      }
      return nameImpl;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) {
        $$$reportNull$$$0(17);
      }
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate is updated, so that handleRename
      // receives the previous name. Rename handling runs only after the new name is stored.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so toggling it follows the same capture, write and
      // rename sequence as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // A change to the scripted flag is also treated as a rename and uses the same ordering as
      // setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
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
    public @NotNull List<Integer> getPrefixLengths() {
      List prefixLengths = getDelegate().getPrefixLengths();
      if (prefixLengths == null) {
        $$$reportNull$$$0(18);
      }
      return prefixLengths;
    }

    @Override
    public void setPrefixLengths(@Nullable List<Integer> prefixLengths) {
      // This follows the same rule as setColNames: only empty-to-empty returns early.
      if (prefixLengths.isEmpty() && getPrefixLengths().isEmpty()) return;
      modifying(true);
      getDelegate().setPrefixLengths(prefixLengths);
    }

    @Override
    public void setPrefixLengths(Integer... prefixLengths) {
      setPrefixLengths(Arrays.asList(prefixLengths));
    }

    @Override
    public @NotNull Set<String> getReverseColNames() {
      Set reverseColNames = getDelegate().getReverseColNames();
      if (reverseColNames == null) {
        $$$reportNull$$$0(19);
      }
      return reverseColNames;
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // This follows the same rule as setColNames: only empty-to-empty returns early.
      if (reverseColNames.isEmpty() && getReverseColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setReverseColNames(reverseColNames);
    }

    @Override
    public @Nullable String getType() {
      return getDelegate().getType();
    }

    @Override
    public void setType(@Nullable String type) {
      if (MariaGeneratedModelUtil.eq(getType(), type)) return;
      modifying(true);
      getDelegate().setType(type);
    }

    @Override
    public boolean isUnique() {
      return getDelegate().isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      if (isUnique() == unique) return;
      modifying(true);
      getDelegate().setUnique(unique);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) {
        $$$reportNull$$$0(20);
      }
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    /**
     * @noinspection ALL
     */
    private static void $$$reportNull$$$0(int i) {
      // Codes 1, 5, 6, 11, 14, 17 and 20 are null arguments; every other code is a null return
      // value. For example, code 17 produces "Argument for @NotNull parameter 'name' of
      // com/intellij/database/dialects/maria/model/MariaImplModel$Index.setName must not be null".
      String s;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 17:
        case 20: {
          s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        }
        default: {
          s = "@NotNull method %s.%s must not return null";
          break;
        }
      }

      int i1;
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 17:
        case 20: {
          // Argument messages take three format values (parameter, class, method), while return
          // messages take two (class, method).
          i1 = 3;
          break;
        }
        default: {
          i1 = 2;
          break;
        }
      }

      Object[] os = new Object[i1];

      switch (i) {
        default: {
          // For return codes the first value is the class name; for argument codes it is the
          // parameter name.
          os[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$Index";
          break;
        }
        case 1: {
          os[0] = "parentFamily";
          break;
        }
        case 5: {
          os[0] = "consumer";
          break;
        }
        case 6: {
          os[0] = "_properties";
          break;
        }
        case 11: {
          os[0] = "other";
          break;
        }
        case 14: {
          os[0] = "kind";
          break;
        }
        case 17: {
          os[0] = "name";
          break;
        }
        case 20: {
          os[0] = "oldName";
          break;
        }
      }

      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 17:
        case 20: {
          os[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$Index";
          break;
        }
        case 2: {
          os[1] = "getParent";
          break;
        }
        case 3: {
          os[1] = "getParentFamily";
          break;
        }
        case 4: {
          os[1] = "getDasParent";
          break;
        }
        case 7: {
          os[1] = "getDasChildren";
          break;
        }
        case 8: {
          os[1] = "getChildren";
          break;
        }
        case 9: {
          os[1] = "getFamilies";
          break;
        }
        case 10: {
          os[1] = "getPredecessors";
          break;
        }
        case 12: {
          os[1] = "identity";
          break;
        }
        case 13: {
          os[1] = "getDisplayName";
          break;
        }
        case 15: {
          os[1] = "getColNames";
          break;
        }
        case 16: {
          os[1] = "getName";
          break;
        }
        case 18: {
          os[1] = "getPrefixLengths";
          break;
        }
        case 19: {
          os[1] = "getReverseColNames";
          break;
        }
        default: {
          // Code 0 and any code not listed fall through to getKind.
          os[1] = "getKind";
          break;
        }
      }

      switch (i) {
        case 1: {
          os[2] = "<init>";
          break;
        }
        case 5: {
          os[2] = "exportProperties";
          break;
        }
        case 6: {
          os[2] = "importProperties";
          break;
        }
        case 11: {
          os[2] = "getDisplayOrder";
          break;
        }
        case 14: {
          os[2] = "familyOf";
          break;
        }
        case 17: {
          os[2] = "setName";
          break;
        }
        case 20: {
          os[2] = "handleRename";
          break;
        }
      }

      // The array is passed as the varargs of String.format, so its length has to match the number
      // of %s placeholders chosen above.
      String s1 = String.format(s, os);

      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 17:
        case 20: {
          // Null arguments raise IllegalArgumentException, while null return values raise
          // IllegalStateException, so this method never returns normally.
          throw new IllegalArgumentException(s1);
        }
        default: {
          throw new IllegalStateException(s1);
        }
      }
    }
  }
  /**
   * A key is a leaf of its table: it has no child families, so getChildren is empty, getFamilies
   * is empty, hasChildren is false and familyOf returns null for every kind.
   */
  static final class Key extends BaseRegularElement<MariaKey> implements MariaKey {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    private Key(@NotNull BaseFamily<Key> family, int id) {
      super(family, id);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of the parent family is cast to Table, so a key must only be created in a family
      // owned by a table; any other owner makes this cast throw.
      return (Table)getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BaseNamingFamily<Key> getParentFamily() {
      return (BaseNamingFamily<Key>)super.getParentFamily();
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
      // Import goes through the meta object's deserializer while export goes through the delegate,
      // so a new property needs handling on both paths.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {return MariaGeneratedModelUtil.getNaturalName(this);}

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }
    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Any element that is not a key is given order 0, which ranks it level with this key.
      if (!(other instanceof MariaKey)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaKey)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);}

    @NotNull
    @Override
    public String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return MariaGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      MariaGeneratedModelUtil.setColNames(this, colNames);
    }

    @Override
    public void setColNames(String...colNames) {
      // Arrays.asList gives a fixed-size list backed by the array: setColNames("a", "b") passes a
      // two-element list, and a call with no arguments passes an empty list.
      setColNames(Arrays.asList(colNames));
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
    public boolean isDeferrable() {
      return MariaGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      MariaGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isDisabled() {
      return MariaGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MariaGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return MariaGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // The table is read once and checked for null, so a key without a table gives a null
      // database instead of throwing.
      var parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public MariaSchema getSchema() {
      // The schema comes from the table, so it is null whenever there is no table.
      var table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning early on an equal name keeps a no-op call from marking the element modified or
      // running rename handling.
      if (getName().equals(name)) return;
      // The old name part is taken before the delegate changes, so handleRename still sees the
      // name the element had before.
      var oldName = BaseModel.computeNamePart(this);
      // modifying(true) runs before the new value is written, after the early return has ruled out
      // a no-op.
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name, so the old name part is captured and rename handling runs
      // just as in setName.
      var oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripting is part of the name too, so it follows the same capture, modify, write, handle
      // order as setName.
      var oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate, outdated and primary flags change no name part, so their setters mark the
      // element modified but do no rename handling.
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
    public boolean isPrimary() {
      return getDelegate().isPrimary();
    }

    @Override
    public void setPrimary(boolean primary) {
      if (isPrimary() == primary) return;
      modifying(true);
      getDelegate().setPrimary(primary);
    }

    @Nullable
    @Override
    public MariaIndex getUnderlyingIndex() {
      return BasicMetaUtils.resolve(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Nullable
    @Override
    public BasicReference getUnderlyingIndexRef() {
      return getDelegate().getUnderlyingIndexRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends MariaIndex> getUnderlyingIndexRefInfo() {
      return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Override
    public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison, so a ref that simplifies to the stored
      // one counts as unchanged and does not mark the element modified.
      var sRef = BasicMetaUtils.simplify(this, UNDERLYING_INDEX_REF, ref);
      if (Objects.equals(sRef, getUnderlyingIndexRef())) return;
      modifying(true);
      getDelegate().setUnderlyingIndexRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

  }

  /**
   * A foreign key is also a leaf of its table, with no child families, and like Key its parent
   * family's owner is cast to Table.
   */
  static final class ForeignKey extends BaseRegularElement<MariaForeignKey> implements MariaForeignKey {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    private ForeignKey(@NotNull BaseFamily<ForeignKey> family, int id) {
      super(family, id);
    }

    @NotNull
    @Override
    public Table getParent() {
      return (Table)getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @NotNull
    @Override
    public BaseNamingFamily<ForeignKey> getParentFamily() {
      return (BaseNamingFamily<ForeignKey>)super.getParentFamily();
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
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {return MariaGeneratedModelUtil.getNaturalName(this);}

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not foreign keys get order 0, which ranks them level with this one.
      if (!(other instanceof MariaForeignKey)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaForeignKey)other);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);}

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
    public boolean isDeferrable() {
      return MariaGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      MariaGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isDisabled() {
      return MariaGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MariaGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return MariaGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      var parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public MariaSchema getSchema() {
      var table = getTable();
      return table != null ? table.getSchema() : null;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      // Unlike Key, which goes through the generated util, a foreign key reads and writes its
      // column names directly on the delegate.
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only two empty lists count as unchanged; any non-empty list, even one equal to the stored
      // one, marks the element modified and is written.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String...colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part is captured before the write so rename handling can compare it against
      // the new name.
      var oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Toggling quoting changes the name part, so the same capture, modify, write, handle order
      // as setName is kept.
      var oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (isNameScripted() == value) return;
      // The old name part is captured before the flag changes, so handleRename sees the name as it
      // was.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      if (isNameSurrogate() == value) return;
      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public @NotNull CascadeRule getOnDelete() {
      return getDelegate().getOnDelete();
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule onDelete) {
      if (getOnDelete().equals(onDelete)) return;
      modifying(true);
      getDelegate().setOnDelete(onDelete);
    }

    @Override
    public @NotNull CascadeRule getOnUpdate() {
      return getDelegate().getOnUpdate();
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule onUpdate) {
      if (getOnUpdate().equals(onUpdate)) return;
      modifying(true);
      getDelegate().setOnUpdate(onUpdate);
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
    public @NotNull List<String> getRefColNames() {
      return getDelegate().getRefColNames();
    }

    @Override
    public void setRefColNames(@Nullable List<String> refColNames) {
      // This only skips when both lists are empty. A non-empty list equal to the current one is
      // still written and still counts as a modification.
      if (refColNames.isEmpty() && getRefColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setRefColNames(refColNames);
    }

    @Override
    public void setRefColNames(String... values) {
      // Arrays.asList gives a fixed-size list backed by the given array.
      setRefColNames(Arrays.asList(values));
    }

    @Override
    public @Nullable BasicModKey getRefKey() {
      // The key is resolved from the stored reference on every call, and nothing is cached here.
      return (BasicModKey)BasicMetaUtils.resolve(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public @Nullable BasicReference getRefKeyRef() {
      return MariaGeneratedModelUtil.getRefKeyRef(this);
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
      return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
    }

    @Override
    public void setRefKeyRef(@Nullable BasicReference newRef) {
      MariaGeneratedModelUtil.setRefKeyRef(this, newRef);
    }

    @Override
    public @Nullable MariaTable getRefTable() {
      return BasicMetaUtils.resolve(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public @Nullable BasicReference getRefTableRef() {
      return getDelegate().getRefTableRef();
    }

    @Override
    public @Nullable BasicReferenceInfo<? extends MariaTable> getRefTableRefInfo() {
      return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
    }

    @Override
    public void setRefTableRef(@Nullable BasicReference newRef) {
      // The reference is simplified before the comparison, so a reference that simplifies to the
      // stored one is a no-op. Only the simplified form is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, REF_TABLE_REF, newRef);
      if (Objects.equals(sRef, getRefTableRef())) return;
      modifying(true);
      getDelegate().setRefTableRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

  }
  /**
   * Trigger element: forwards property access, naming and rename handling
   * to the generated helpers and to the wrapped delegate.
   */
  static final class Trigger extends BaseRegularElement<MariaTrigger> implements MariaTrigger {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.TRIGGER;
    }

    private Trigger(@NotNull BaseFamily<Trigger> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull Table getParent() {
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Trigger> getParentFamily() {
      //noinspection unchecked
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
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    public @NotNull List<@NotNull ? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<@NotNull ? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof MariaTrigger)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaTrigger)other);
    }

    @Override
    public @NotNull String identity(
      boolean includingSurrogate,
      boolean forPath,
      boolean normalize
    ) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull List<String> getColNames() {
      return MariaGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      MariaGeneratedModelUtil.setColNames(this, colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getComment() {
      return MariaGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(final @Nullable String comment) {
      MariaGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public @Nullable String getCondition() {
      return MariaGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(final @Nullable String condition) {
      MariaGeneratedModelUtil.setCondition(this, condition);
    }

    @Override
    public boolean isDisabled() {
      return MariaGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MariaGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return MariaGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(final @NotNull List<SourceError> errors) {
      MariaGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return MariaGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(final boolean invalid) {
      MariaGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MariaGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(final boolean obfuscated) {
      MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return MariaGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(final @Nullable CompositeText sourceText) {
      MariaGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MariaGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(final boolean withDebugInfo) {
      MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement self = getParent();
      return self == null ? null : self.getDatabase();
    }

    @Override
    public @Nullable MariaSchema getSchema() {
      MariaTable self = getTable();
      return self == null ? null : self.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // a trigger has no child families
      return null;
    }

    @Override
    public @Nullable String getDefiner() {
      return this.getDelegate().getDefiner();
    }

    @Override
    public void setDefiner(final @Nullable String _definer) {
      if (MariaGeneratedModelUtil.eq(this.getDefiner(), _definer)) return;
      modifying(true);
      this.getDelegate().setDefiner(_definer);
    }

    @Override
    public @NotNull Set<TrigEvent> getEvents() {
      return this.getDelegate().getEvents();
    }

    @Override
    public void setEvents(final @Nullable Set<TrigEvent> _events) {
      if (_events.isEmpty() && this.getEvents().isEmpty()) return;
      modifying(true);
      this.getDelegate().setEvents(_events);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(final @NotNull String _name) {
      if (this.getName().equals(_name)) return;
      // Capture the old name part before the delegate changes, so handleRename can compare it with
      // the new one. Taking it after setName would record the new name twice.
      ObjectNamePart __oldName = BaseModel.computeNamePart(this);
      modifying(true);
      this.getDelegate().setName(_name);
      MariaGeneratedModelUtil.handleRename(this, __oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(final boolean _nameQuoted) {
      if (this.isNameQuoted() == _nameQuoted) return;
      ObjectNamePart __oldName = BaseModel.computeNamePart(this);
      modifying(true);
      this.getDelegate().setNameQuoted(_nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, __oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(final boolean _nameScripted) {
      if (this.isNameScripted() == _nameScripted) return;
      ObjectNamePart __oldName = BaseModel.computeNamePart(this);
      modifying(true);
      this.getDelegate().setNameScripted(_nameScripted);
      MariaGeneratedModelUtil.handleRename(this, __oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return this.getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(final boolean _nameSurrogate) {
      if (this.isNameSurrogate() == _nameSurrogate) return;
      modifying(true);
      this.getDelegate().setNameSurrogate(_nameSurrogate);
    }

    @Override
    public boolean isOutdated() {
      return this.getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(final boolean _outdated) {
      if (this.isOutdated() == _outdated) return;
      modifying(true);
      this.getDelegate().setOutdated(_outdated);
    }

    @Override
    public int getSourceTextLength() {
      return this.getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(final int _sourceTextLength) {
      if (this.getSourceTextLength() == _sourceTextLength) return;
      modifying(true);
      this.getDelegate().setSourceTextLength(_sourceTextLength);
    }

    @Override
    public @NotNull TrigTurn getTurn() {
      return this.getDelegate().getTurn();
    }

    @Override
    public void setTurn(final @NotNull TrigTurn _turn) {
      if (this.getTurn().equals(_turn)) return;
      modifying(true);
      this.getDelegate().setTurn(_turn);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  // A table partition: owned by its table, holds its subpartitions and delegates its state.
  static final class Partition extends BaseRegularElement<MariaPartition> implements MariaPartition {
    /**
     * The subpartition family is registered under ObjectKind.PARTITION, the same kind as this
     * element.
     */
    private final BasePositioningNamingFamily<Subpartition> mySubpartitions =
      new BasePositioningNamingFamily<>(this, ObjectKind.PARTITION, Subpartition::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.PARTITION;
    }

    private Partition(@NotNull BaseFamily<Partition> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The parent family's owner is always expected to be a Table, and the cast fails for any
      // other owner.
      return (Table)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BasePositioningNamingFamily<Partition> getParentFamily() {
      return (BasePositioningNamingFamily<Partition>)super.getParentFamily();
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
      //noinspection ConstantConditions
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the flattened contents of every family, which here is only the subpartitions.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(mySubpartitions);
    }

    @Override
    public boolean hasChildren() {
      return !mySubpartitions.isEmpty();
    }

    @Override
    public @Nullable String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not partitions rank as equal to this one.
      if (!(other instanceof MariaPartition)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, ((MariaPartition)other));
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
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public MariaSchema getSchema() {
      // Without a table there is no schema, so this returns null.
      MariaTable table = this.getTable();
      return table != null ? table.getSchema() : null;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends MariaSubpartition> getSubpartitions() {
      return mySubpartitions;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // A partition asked for PARTITION gets its subpartitions; every other kind has no family
      // here.
      if (kind == ObjectKind.PARTITION) return mySubpartitions;
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Comments may be null, so the null-tolerant eq is used; an equal value leaves the element
      // unmodified.
      if (MariaGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns early, so modifying is not called and no rename is handled.
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, so handleRename receives the
      // name as it was before this rename.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Captured before the flag flips, because quoting is passed to handleRename as part of the
      // old name.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Same order as setName: old name part first, then modifying, then the delegate write, then
      // rename handling.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      // Unlike the name setters, this flag change does not trigger rename handling.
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
    public @Nullable String getValue() {
      return getDelegate().getValue();
    }

    @Override
    public void setValue(@Nullable String value) {
      // Values may be null, so the null-tolerant eq is used; modifying is called only when the
      // value actually differs.
      if (MariaGeneratedModelUtil.eq(getValue(), value)) return;
      modifying(true);
      getDelegate().setValue(value);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  /* package */ static final class Check extends BaseModel.BaseRegularElement<MariaCheck> implements MariaCheck {

    @Override
    @NotNull
        public ObjectKind getKind(){
      ObjectKind objectKind = ObjectKind.CHECK;
      if(objectKind == null) {
        $$$reportNull$$$0(0);
      }
      return objectKind;
          }

    /**
     * Private, so checks are only created inside this model, always inside a parent family.
     */
    private Check(@NotNull BaseModel.BaseFamily<Check> parentFamily, int id){
      super(parentFamily, id);
      if(parentFamily == null) {
        $$$reportNull$$$0(1);
      }
          }

    @Override
    @NotNull
        public MariaImplModel.Table getParent(){
      // The parent is whatever owns this check's family. The cast assumes that owner is always a
      // Table; any other owner fails here with ClassCastException.
      MariaImplModel.Table baseModelTable = (MariaImplModel.Table)getParentFamily().owner;
      if(baseModelTable == null) {
        $$$reportNull$$$0(2);
      }
      return baseModelTable;
          }

    @Override
    @Nullable
        public BasicMajorObject getMajorObject(){
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
          }
    
    @Override
    @NotNull
        public BaseNamingFamily<Check> getParentFamily(){
      // The family is cast to a naming family, so checks are looked up by name within their table.
      BaseNamingFamily baseModelParentFamily = (BaseNamingFamily)super.getParentFamily();
      if(baseModelParentFamily == null) {
        $$$reportNull$$$0(3);
      }
      return (BaseNamingFamily<Check>)baseModelParentFamily;
          }
    
    @Override
    @NotNull
        public BasicElement getDasParent(){
      BasicElement basicElement = getParent();
      if(basicElement == null) {
        $$$reportNull$$$0(4);
      }
      return basicElement;
          }
    
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> properties){
      if(properties == null) {
        $$$reportNull$$$0(5);
      }
      getDelegate().exportProperties(properties);
          }
    
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties){
      if(_properties == null) {
        $$$reportNull$$$0(6);
      }
      // Import goes through the meta object's deserializer, while export goes straight to the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
          }
    
    @Override
    @NotNull
        public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind){
      JBIterable<@NotNull ? extends BasicModElement> jbIterable = (JBIterable<@NotNull ? extends BasicModElement>)MariaGeneratedModelUtil.getDasChildren(this, kind);
      if(jbIterable == null) {
        $$$reportNull$$$0(7);
      }
      return jbIterable;
          }

    @Override
    @NotNull
        public JBIterable<@NotNull ? extends BasicModElement> getChildren(){
      // A check is a leaf: it has no children, no families, and familyOf returns null for every
      // kind.
      JBIterable<@NotNull ? extends BasicModElement> jbIterable = JBIterable.empty();
      if(jbIterable == null) {
        $$$reportNull$$$0(8);
      }
      return jbIterable;
          }

    @Override
    @NotNull
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies(){
      List<ModFamily<? extends BasicModElement>> modFamilies = Collections.<ModFamily<? extends BasicModElement>>emptyList();
      if(modFamilies == null) {
        $$$reportNull$$$0(9);
      }
      return modFamilies;
          }
    
    @Override
    public boolean hasChildren(){
      return false;
          }
    
    @Override
    @Nullable
        public String getRealName(){
      return MariaGeneratedModelUtil.getRealName(this);
          }
    
    @Override
    @Nullable
        public String getNaturalName(){
      return MariaGeneratedModelUtil.getNaturalName(this);
          }
    
    @Override
    @NotNull
        public Iterable<? extends BasicElement> getPredecessors(){
      Iterable<? extends BasicElement> iterable = (Iterable<? extends BasicElement>)MariaGeneratedModelUtil.getPredecessors(this);
      if(iterable == null) {
        $$$reportNull$$$0(10);
      }
      return iterable;
          }
    
    @Override
    @NotNull
        public boolean isElementSurrogate(){
      return MariaGeneratedModelUtil.isElementSurrogate(this);
          }
    
    @Override
    @NotNull
        public int getDisplayOrder(@NotNull BasicElement other){
      if(other == null) {
        $$$reportNull$$$0(11);
      }
      // Only another check is ordered against this one; any other element kind compares as equal
      // (0).
      if(!(other instanceof MariaCheck)){
        return 0;
      }
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaCheck)other);
          }
    
    @Override
    @NotNull
        public String identity(boolean isSurrogatePartIncluded, boolean forPaths, boolean requiresNaturalIds){
      String string = MariaGeneratedModelUtil.identity(this, isSurrogatePartIncluded, forPaths, requiresNaturalIds);
      if(string == null) {
        $$$reportNull$$$0(12);
      }
      return string;
          }
    
    @Override
    @NotNull
        public String getDisplayName(){
      String string = MariaGeneratedModelUtil.getDisplayName(this);
      if(string == null) {
        $$$reportNull$$$0(13);
      }
      return string;
          }
    
    @Override
    @Nullable
        public String getComment(){
      return MariaGeneratedModelUtil.getComment(this);
          }
    
    @Override
    public void setComment(@Nullable String comment){
      MariaGeneratedModelUtil.setComment(this, comment);
          }
    
    @Override
    public boolean isDeferrable(){
      return MariaGeneratedModelUtil.isDeferrable(this);
          }
    
    @Override
    public void setDeferrable(boolean isDeferrable){
      MariaGeneratedModelUtil.setDeferrable(this, isDeferrable);
          }
    
    @Override
    public boolean isDisabled(){
      return MariaGeneratedModelUtil.isDisabled(this);
          }
    
    @Override
    public void setDisabled(boolean isDisabled){
      MariaGeneratedModelUtil.setDisabled(this, isDisabled);
          }
    
    @Override
    public boolean isInitiallyDeferred(){
      return MariaGeneratedModelUtil.isInitiallyDeferred(this);
          }
    
    @Override
    public void setInitiallyDeferred(boolean isInitiallyDeferred){
      MariaGeneratedModelUtil.setInitiallyDeferred(this, isInitiallyDeferred);
          }
    
    @Override
    public BasicDatabase getDatabase(){
      BasicElement element = getParent();
      // The database comes from the parent table; the null branch never runs here, because
      // getParent never returns null.
      return (element != null?element.getDatabase():null);
          }
    
    @Override
    @Nullable
        public MariaSchema getSchema(){
      MariaTable table = getTable();
      // With no table, the schema is null rather than an error.
      return (table != null?table.getSchema():null);
    }

    @Override
    @Nullable
        public BaseFamily<?> familyOf(@NotNull ObjectKind kind){
      if(kind == null) {
        $$$reportNull$$$0(14);
      }
      return null;
          }
    
    @Override
    public boolean isAutoCreated(){
      return getDelegate().isAutoCreated();
          }
    
    @Override
    public void setAutoCreated(boolean autoCreated){
      // Like the other setters, this returns early on an unchanged value, and calls
      // modifying(true) before the delegate is written.
      if((isAutoCreated() == autoCreated)){
        return;
      }
      modifying(true);
      getDelegate().setAutoCreated(autoCreated);
          }
    
    @Override
    @NotNull
        public List<String> getColNames(){
      List<String> strings = getDelegate().getColNames();
      if(strings == null) {
        $$$reportNull$$$0(15);
      }
      return strings;
          }
    
    @Override
    public void setColNames(@Nullable List<String> strings){
      // Null and an empty list count as the same value, so clearing an already empty column list
      // does not mark the model modified. Any other input marks it modified, even a list equal to
      // the current one.
      if(((strings == null || strings.isEmpty()) && getColNames().isEmpty())){
        return;
      }
      modifying(true);
      getDelegate().setColNames(strings);
          }
    
    @Override
    public void setColNames(String... names){
      // Arrays.asList gives a fixed-size list backed by the caller's array. A call with no names
      // becomes an empty list and follows the empty-list rule above.
      setColNames(Arrays.asList(names));
          }
    
    @Override
    @NotNull
        public String getName(){
      String string = getNameImpl();
      if(string == null) {
        $$$reportNull$$$0(16);
      }
      return string;
          }
    
    @Override
    public void setName(@NotNull String name){
      if(name == null) {
        $$$reportNull$$$0(17);
      }
      if(getName().equals(name)){
        return;
      }
      // The name part is captured before the delegate changes, so handleRename receives the old
      // name; moving this below setName would hand it the new one.
      com.intellij.database.util.ObjectNamePart namePart = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, namePart);
          }
    
    @Override
    public boolean isNameQuoted(){
      return super.isNameQuotedImpl();
          }
    
    @Override
    public void setNameQuoted(boolean isQuoted){
      if((isNameQuoted() == isQuoted)){
        return;
      }
      // Captured before the quoting flag flips, for the same reason as in setName: handleRename
      // needs the name as it was.
      com.intellij.database.util.ObjectNamePart namePart = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(isQuoted);
      MariaGeneratedModelUtil.handleRename(this, namePart);
          }
    
    @Override
    public boolean isNameScripted(){
      return super.isNameScriptedImpl();
          }
    
    @Override
    public void setNameScripted(boolean isScripted){
      if((isNameScripted() == isScripted)){
        return;
      }
      // Taken before the scripted flag changes, so handleRename sees the previous name form.
      com.intellij.database.util.ObjectNamePart namePart = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(isScripted);
      MariaGeneratedModelUtil.handleRename(this, namePart);
          }
    
    @Override
    public boolean isNameSurrogate(){
      return getDelegate().isNameSurrogate();
          }
    
    @Override
    public void setNameSurrogate(boolean nameSurrogate){
      if((isNameSurrogate() == nameSurrogate)){
        return;
      }
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
          }
    
    @Override
    public boolean isOutdated(){
      return getDelegate().isOutdated();
          }
    
    @Override
    public void setOutdated(boolean outdated){
      if((isOutdated() == outdated)){
        return;
      }
      modifying(true);
      getDelegate().setOutdated(outdated);
          }
    
    @Override
    @Nullable
        public String getPredicate(){
      return getDelegate().getPredicate();
          }
    
    @Override
    public void setPredicate(@Nullable String predicate){
      // The comparison goes through eq because either predicate may be null; an unchanged
      // predicate returns before modifying(true).
      if(MariaGeneratedModelUtil.eq(getPredicate(), predicate)){
        return;
      }
      modifying(true);
      getDelegate().setPredicate(predicate);
          }
    
    @Override
    public void handleRename(@NotNull com.intellij.database.util.ObjectNamePart oldName){
      if(oldName == null) {
        $$$reportNull$$$0(18);
      }
      MariaGeneratedModelUtil.handleRename(this, oldName);
          }

        private static void $$$reportNull$$$0(int anInt) {
            boolean isArgument;
            switch (anInt) {
            case 1:
            case 5:
            case 6:
            case 11:
            case 14:
            case 17:
            case 18:
                isArgument = true;
                break;
            default:
                isArgument = false;
                break;
            }
            String msg = isArgument
                ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                : "@NotNull method %s.%s must not return null";
            Object[] args = new Object[isArgument ? 3 : 2];
            // First format value: the parameter name for argument codes, the class path for return
            // codes.
            switch (anInt) {
            case 1:
                args[0] = "parentFamily";
                break;
            case 5:
                args[0] = "consumer";
                break;
            case 6:
                args[0] = "_properties";
                break;
            case 11:
                args[0] = "other";
                break;
            case 14:
                args[0] = "kind";
                break;
            case 17:
                args[0] = "name";
                break;
            case 18:
                args[0] = "oldName";
                break;
            default:
                args[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$Check";
                break;
            }
            // Second format value: the class path for argument codes, the method name for return
            // codes; code 0 falls to the default and names getKind.
            switch (anInt) {
            case 1:
            case 5:
            case 6:
            case 11:
            case 14:
            case 17:
            case 18:
                args[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$Check";
                break;
            case 2:
                args[1] = "getParent";
                break;
            case 3:
                args[1] = "getParentFamily";
                break;
            case 4:
                args[1] = "getDasParent";
                break;
            case 7:
                args[1] = "getDasChildren";
                break;
            case 8:
                args[1] = "getChildren";
                break;
            case 9:
                args[1] = "getFamilies";
                break;
            case 10:
                args[1] = "getPredecessors";
                break;
            case 12:
                args[1] = "identity";
                break;
            case 13:
                args[1] = "getDisplayName";
                break;
            case 15:
                args[1] = "getColNames";
                break;
            case 16:
                args[1] = "getName";
                break;
            default:
                args[1] = "getKind";
                break;
            }
            // Third format value, only filled for argument codes; "<init>" stands for the
            // constructor.
            switch (anInt) {
            case 1:
                args[2] = "<init>";
                break;
            case 5:
                args[2] = "exportProperties";
                break;
            case 6:
                args[2] = "importProperties";
                break;
            case 11:
                args[2] = "getDisplayOrder";
                break;
            case 14:
                args[2] = "familyOf";
                break;
            case 17:
                args[2] = "setName";
                break;
            case 18:
                args[2] = "handleRename";
                break;
            default:
                break;
            }
            String format = String.format(msg, args);
            RuntimeException exception;
            if (isArgument) {
                exception = new IllegalArgumentException(format);
            } else {
                exception = new IllegalStateException(format);
            }
            throw exception;
        }

    }

  /**
   * A routine lives in a schema and owns one child family, its arguments; most behaviour is
   * forwarded to MariaGeneratedModelUtil.
   */
  static final class Routine extends BaseRegularElement<MariaRoutine> implements MariaRoutine {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.ROUTINE;
    }

    private Routine(@NotNull BaseFamily<Routine> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Schema getParent() {
      // The parent family's owner is expected to be a Schema; any other owner makes this cast
      // throw ClassCastException.
      return (Schema)getParentFamily().owner;
    }
    @NotNull
    @Override
    public BaseNamingFamily<Routine> getParentFamily() {
      return (BaseNamingFamily<Routine>)super.getParentFamily();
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
      // Import goes through the meta object's deserializer, while export is delegated; the two
      // must write and read the same property names.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children are the elements of all families, flattened in family order; with one family this
      // is just the arguments.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Arguments keep both a position and a name, and new entries are built through the Argument
     * constructor reference.
     */
    private final BasePositioningNamingFamily<Argument> myArguments = new BasePositioningNamingFamily<Argument>(this, ObjectKind.ARGUMENT, Argument::new);

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myArguments);
    }

    @Override
    public boolean hasChildren() {
      // Only the argument family is checked, since it is the only family a routine holds.
      return
        !myArguments.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }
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
      // Elements of another kind have no relative order to this one, so 0 is returned without
      // calling the shared ordering helper.
      if (!(other instanceof MariaRoutine)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaRoutine)other);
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

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return MariaGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull  List<SourceError> errors) {
      MariaGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      // Arrays.asList wraps the varargs array in a fixed-size list, so the list-based overload
      // receives the same errors in the same order.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return MariaGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MariaGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MariaGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Override
    public @Nullable CompositeText getSourceText() {
      return MariaGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      MariaGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MariaGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      // A routine with no parent yet has no database, so this returns null rather than failing.
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<? extends MariaArgument> getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Arguments are the only child kind of a routine. Any other kind gets null, meaning this
      // routine has no family for it.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Setting a value equal to the current one returns before modifying(true), so a no-op write
      // never marks the model as modified. Every setter below follows this rule, and calls
      // modifying(true) before the delegate is written.
      if (MariaGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    public @Nullable String getDefiner() {
      return getDelegate().getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      if (MariaGeneratedModelUtil.eq(getDefiner(), definer)) return;
      modifying(true);
      getDelegate().setDefiner(definer);
    }

    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (MariaGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public boolean isDeterministic() {
      return getDelegate().isDeterministic();
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      if (isDeterministic() == deterministic) return;
      modifying(true);
      getDelegate().setDeterministic(deterministic);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes, because handleRename needs
      // both the previous and the new identity of the routine.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      handleRename(oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      handleRename(oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      handleRename(oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // The surrogate flag changes neither the name text nor its quoting, and this setter does not
      // call handleRename.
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
      if (getRoutineKind().equals(routineKind)) return;
      // Changing the routine kind goes through the rename path, like changing the name or its
      // quoting, so whatever handleRename keeps in sync also follows a change of kind.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setRoutineKind(routineKind);
      handleRename(oldName);
    }

    @Override
    public boolean isSecurityDefiner() {
      return getDelegate().isSecurityDefiner();
    }

    @Override
    public void setSecurityDefiner(boolean securityDefiner) {
      if (isSecurityDefiner() == securityDefiner) return;
      modifying(true);
      getDelegate().setSecurityDefiner(securityDefiner);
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
    public @NotNull RoutineSqlAccess getSqlAccess() {
      return getDelegate().getSqlAccess();
    }

    @Override
    public void setSqlAccess(@NotNull RoutineSqlAccess sqlAccess) {
      if (getSqlAccess().equals(sqlAccess)) return;
      modifying(true);
      getDelegate().setSqlAccess(sqlAccess);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * A view lives in a schema and owns only columns; simple properties are stored in the delegate,
   * and each setter skips unchanged values before marking the element modified.
   */
  static final class View extends BaseRegularElement<MariaView> implements MariaView {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.VIEW;
    }

    private View(@NotNull BaseFamily<View> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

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
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // With the single column family, the children are the view columns in their family order.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    /**
     * Columns keep their position as well as their name, since a view column's order is
     * significant.
     */
    private final BasePositioningNamingFamily<ViewColumn> myColumns = new BasePositioningNamingFamily<ViewColumn>(this, ObjectKind.COLUMN, ViewColumn::new);

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    @Override
    public boolean hasChildren() {
      return
        !myColumns.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }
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
      // Same rule as for routines: only another MariaView is compared, and any other element
      // returns 0.
      if (!(other instanceof MariaView)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaView)other);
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

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return MariaGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull  List<SourceError> errors) {
      MariaGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(SourceError... errors) {
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return MariaGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(boolean invalid) {
      MariaGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MariaGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(boolean obfuscated) {
      MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
    }

    @Nullable
    @Override
    public CompositeText getSourceText() {
      return MariaGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable CompositeText sourceText) {
      MariaGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isTemporary() {
      return MariaGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean temporary) {
      MariaGeneratedModelUtil.setTemporary(this, temporary);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MariaGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      // The generated getter is named getAutoCreated, while the interface method uses the is
      // prefix.
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // A null parent yields a null database instead of an exception.
      return parent != null ? parent.getDatabase() : null;
    }

    // views have no indices, keys, foreign keys or checks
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
    public ModPositioningNamingFamily<? extends MariaViewColumn> getColumns() {
      return myColumns;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Columns are the only kind a view holds; every other kind, including indices and keys, maps
      // to null here rather than to NullFamily.
      if (kind == ObjectKind.COLUMN) return myColumns;
      return null;
    }

    @Nullable
    @Override
    public String getDefiner() {
      return getDelegate().getDefiner();
    }

    @Override
    public void setDefiner(@Nullable String definer) {
      // The equality check goes through MariaGeneratedModelUtil.eq because both values may be
      // null; an unchanged definer skips modifying(true).
      if (MariaGeneratedModelUtil.eq(getDefiner(), definer)) return;
      modifying(true);
      getDelegate().setDefiner(definer);
    }

    @Nullable
    @Override
    public Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      // A null level is a valid value here, so the comparison must allow nulls; an equal level
      // leaves the element unmodified.
      if (MariaGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    // name changes keep the previous name part so that dependents can be updated
    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns before modifying(true), so assigning the same value neither
      // marks the element modified nor triggers rename handling.
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes; taken afterwards it would
      // already reflect the new name and handleRename could not tell what dependents used to
      // reference.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      // modifying(true) runs before the delegate is written, so the element is marked as changing
      // before its stored state differs.
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so toggling it is handled as a rename, with the old part
      // captured before the change.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripting is also part of the name part; like setName and setNameQuoted, the old part is
      // captured first and passed to handleRename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Only name, quoting and scripting changes go through handleRename; the surrogate flag just
      // marks the element modified and stores the value.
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

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // An equal length returns early, so rewriting the same length does not mark the view
      // modified.
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public boolean isSystem() {
      return getDelegate().isSystem();
    }

    @Override
    public void setSystem(boolean system) {
      if (isSystem() == system) return;
      modifying(true);
      getDelegate().setSystem(system);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  /**
   * Scheduled-event element whose parent is always a Schema. It has no child families, and every
   * setter records a change only when the value actually differs.
   */
  static final class Event extends BaseModel.BaseRegularElement<MariaEvent> implements MariaEvent {
    private Event(@NotNull BaseModel.BaseFamily<Event> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }


    @Override
    public @NotNull Schema getParent() {
      // The owner of the naming family is cast to Schema. Placing an event under a family owned by
      // anything else fails here with ClassCastException.
      return (Schema)((BaseNamingFamily)getParentFamily()).owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Event> getParentFamily() {
      return (BaseNamingFamily<Event>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEDULED_EVENT;
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Events are leaves: no children, no families and no child family for any kind, while DAS
     * children are still resolved by the util class.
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
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull final BasicElement other) {
      // Elements that are not events get 0, so they order as equal to this one instead of being
      // compared by event rules.
      if (!(other instanceof MariaEvent)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaEvent)other);
    }

    @Override
    public @NotNull String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return MariaGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull final List<SourceError> errors) {
      MariaGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(final SourceError ... errors) {
      // The varargs array is wrapped as a fixed-size list backed by that array. A null array
      // reference throws NullPointerException inside Arrays.asList.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return MariaGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(final boolean invalid) {
      MariaGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MariaGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(final boolean obfuscated) {
      MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
    }


    @Override
    public @Nullable CompositeText getSourceText() {
      return MariaGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable final CompositeText sourceText) {
      MariaGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MariaGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(final boolean withDebugInfo) {
      MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull final ObjectKind kind) {
      // events own no child families
      return null;
    }


    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(final @Nullable String comment) {
      // Equal values return early so that an unchanged comment does not mark the element modified.
      // modifying(true) runs before the delegate write, and every setter below follows the same
      // order.
      if (MariaGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }



    @Override
    public @Nullable String getDefiner() {
      return getDelegate().getDefiner();
    }

    @Override
    public void setDefiner(final @Nullable String definer) {
      if (MariaGeneratedModelUtil.eq(getDefiner(), definer)) return;
      modifying(true);
      getDelegate().setDefiner(definer);
    }



    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(final @Nullable Level detailsLevel) {
      if (MariaGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }



    @Override
    public @Nullable String getEnds() {
      return getDelegate().getEnds();
    }

    @Override
    public void setEnds(final @Nullable String ends) {
      if (MariaGeneratedModelUtil.eq(getEnds(), ends)) return;
      modifying(true);
      getDelegate().setEnds(ends);
    }



    @Override
    public @Nullable String getInterval() {
      return getDelegate().getInterval();
    }

    @Override
    public void setInterval(final @Nullable String interval) {
      if (MariaGeneratedModelUtil.eq(getInterval(), interval)) return;
      modifying(true);
      getDelegate().setInterval(interval);
    }



    @Override
    public @Nullable Date getLastExecuted() {
      return getDelegate().getLastExecuted();
    }

    @Override
    public void setLastExecuted(final @Nullable Date lastExecuted) {
      if (MariaGeneratedModelUtil.eq(getLastExecuted(), lastExecuted)) return;
      modifying(true);
      getDelegate().setLastExecuted(lastExecuted);
    }



    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(final @NotNull String name) {
      // A same-name call returns before anything is recorded. The name is non-null, so equals is
      // used here instead of the null-tolerant eq.
      if (getName().equals(name)) return;
      // The old name part has to be captured before the delegate is changed. Once setName runs,
      // computeNamePart would already see the new name and handleRename could not find the
      // previous key.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      // The rename handling runs last so it sees both the old name part and the new name.
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }


    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so toggling it is treated as a rename and goes through
      // the same capture-before-change sequence as setName.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted state also feeds the name part, so it follows the same rename sequence.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike quoted and scripted, the surrogate flag triggers no rename handling, only a
      // modification mark.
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
    public boolean isPreserve() {
      return getDelegate().isPreserve();
    }

    @Override
    public void setPreserve(boolean preserve) {
      if (isPreserve() == preserve) return;
      modifying(true);
      getDelegate().setPreserve(preserve);
    }
    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // The primitive int comparison means 0 is a real value here, not an absent one.
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }






    @Override
    public @Nullable String getStarts() {
      return getDelegate().getStarts();
    }

    @Override
    public void setStarts(final @Nullable String starts) {
      if (MariaGeneratedModelUtil.eq(getStarts(), starts)) return;
      modifying(true);
      getDelegate().setStarts(starts);
    }



    @Override
    public @Nullable MysqlEventStatus getStatus() {
      return getDelegate().getStatus();
    }

    @Override
    public void setStatus(final @Nullable MysqlEventStatus status) {
      if (MariaGeneratedModelUtil.eq(getStatus(), status)) return;
      modifying(true);
      getDelegate().setStatus(status);
    }



    @Override
    public void handleRename(@NotNull final ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * This is a model element for a subpartition. Its parent is a Partition, which owns the family
   * the element sits in.
   */
  static final class Subpartition extends BaseRegularElement<MariaSubpartition> implements MariaSubpartition {
    @Override
    @NotNull
    public ObjectKind getKind() {
      // Subpartitions report the same kind as partitions. No separate kind is used here.
      ObjectKind objectKind = ObjectKind.PARTITION;
      if (objectKind == null) $$$reportNull$$$0(0);
      return objectKind;
    }

    private Subpartition(@NotNull BaseFamily<Subpartition> parentFamily, int positionInFamily) {
      super(parentFamily, positionInFamily);
      if (parentFamily == null) $$$reportNull$$$0(1);
    }

    @Override
    @NotNull
    public Partition getParent() {
      // This cast assumes the owner of the parent family is always a Partition. Any other owner
      // throws ClassCastException.
      Partition self = (Partition)getParentFamily().owner;
      if (self == null) $$$reportNull$$$0(2);
      return self;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<Subpartition> getParentFamily() {
      // This cast assumes the element was placed in a positioning, naming family.
      BasePositioningNamingFamily<Subpartition> family = (BasePositioningNamingFamily<Subpartition>)super.getParentFamily();
      if (family == null) $$$reportNull$$$0(3);
      return family;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      Partition parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5); 
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      // Import goes through the meta object's deserializer, while export goes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind parentKind) {
      JBIterable<? extends BasicModElement> dasChildren = MariaGeneratedModelUtil.getDasChildren(this, parentKind);
      if (dasChildren == null) $$$reportNull$$$0(7);
      return dasChildren;
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // A subpartition is a leaf. It has no children and no families, hasChildren is false, and
      // familyOf returns null for every kind.
      JBIterable<? extends BasicModElement> iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(8);
      return iterable;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(9);
      return list;
    }

    @Override
    public boolean hasChildren() {
      return false;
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
      Iterable<? extends BasicElement> predecessors = MariaGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) $$$reportNull$$$0(10);
      return predecessors;
    } 
  
    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    } 
    
    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) $$$reportNull$$$0(11);
      // Elements that are not subpartitions all rank as equal (0), so only subpartitions are
      // ordered against each other.
      if (!(other instanceof MariaSubpartition)) {
        return 0;
      }
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaSubpartition)other);
    } 

    @Override
    @NotNull
    public String identity(boolean forRef, boolean useRefQuoting, boolean forKey) {
      String ref = MariaGeneratedModelUtil.identity(this, forRef, useRefQuoting, forKey);
      if (ref == null) $$$reportNull$$$0(12);
      return ref;
    } 

    @NotNull
    @Override
    public String getDisplayName() {
      String name = MariaGeneratedModelUtil.getDisplayName(this);
      if (name == null) $$$reportNull$$$0(13);
      return name;
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    public MariaSchema getSchema() {
      MariaPartition parent = getPartition();
      return parent != null ? parent.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(14);
      return null;
    }

    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // An unchanged value returns early, so modifying(true) is not called and no change is
      // recorded. The other setters follow the same rule.
      if (MariaGeneratedModelUtil.eq(getComment(), comment)) return;
      // Marks the element as modified before the delegate is written.
      modifying(true);
      getDelegate().setComment(comment);
    }

    @NotNull
    public String getName() {
      String name = getNameImpl();
      if (name == null) $$$reportNull$$$0(15);
      return name;
    }

    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(16);
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate is changed, because handleRename needs
      // the name as it was. Computing it after setName would give the new name.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting counts as part of the name, so toggling it goes through the rename path with the
      // old name part.
      if (isNameQuoted() == nameQuoted) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameQuoted) {
      // The parameter is called nameQuoted, but it sets the scripted flag.
      if (isNameScripted() == nameQuoted) return;
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * The surrogate and outdated flags, comment and position change no name part, so no rename
     * handling follows them.
     */
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }
  
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) $$$reportNull$$$0(17);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    private static void $$$reportNull$$$0(int i) {
      boolean isArgument = i == 1 || i == 5 || i == 6 || i == 11 || i == 14 || i == 16 || i == 17;
      String str = isArgument ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";
      // The array length matches the placeholders in the chosen format: three for parameters
      // (name, class, method) and two for returns (class, method).
      Object[] objArr = new Object[isArgument ? 3 : 2];
      switch (i) {
        case 1:
          objArr[0] = "parentFamily";
          break;
        case 5:
          objArr[0] = "consumer";
          break;
        case 6:
          objArr[0] = "_properties";
          break;
        case 11:
          objArr[0] = "other";
          break;
        case 14:
          objArr[0] = "kind";
          break;
        case 16:
          objArr[0] = "name";
          break;
        case 17:
          objArr[0] = "oldName";
          break;
        default:
          objArr[0] = "com/intellij/database/dialects/maria/model/MariaImplModel$Subpartition";
          break;
      }
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 16:
        case 17:
          objArr[1] = "com/intellij/database/dialects/maria/model/MariaImplModel$Subpartition";
          break;
        case 2:
          objArr[1] = "getParent";
          break;
        case 3:
          objArr[1] = "getParentFamily";
          break;
        case 4:
          objArr[1] = "getDasParent";
          break;
        case 7:
          objArr[1] = "getDasChildren";
          break;
        case 8:
          objArr[1] = "getChildren";
          break;
        case 9:
          objArr[1] = "getFamilies";
          break;
        case 10:
          objArr[1] = "getPredecessors";
          break;
        case 12:
          objArr[1] = "identity";
          break;
        case 13:
          objArr[1] = "getDisplayName";
          break;
        case 15:
          objArr[1] = "getName";
          break;
        // Index 0 is the only return check not listed above, so the default case stands for
        // getKind.
        default:
          objArr[1] = "getKind";
          break;
      }
      switch (i) {
        case 1:
          objArr[2] = "<init>";
          break;
        case 5:
          objArr[2] = "exportProperties";
          break;
        case 6:
          objArr[2] = "importProperties";
          break;
        case 11:
          objArr[2] = "getDisplayOrder";
          break;
        case 14:
          objArr[2] = "familyOf";
          break;
        case 16:
          objArr[2] = "setName";
          break;
        case 17:
          objArr[2] = "handleRename";
          break;
      }
      String format = String.format(str, objArr);
      switch (i) {
        case 1:
        case 5:
        case 6:
        case 11:
        case 14:
        case 16:
        case 17:
          throw new IllegalArgumentException(format);
        default:
          throw new IllegalStateException(format);
      }
    }
  }

  /**
   * Model element for a column of a MariaDB view; stored state lives in the delegate, and this
   * wrapper adds change tracking and rename handling.
   */
  static final class ViewColumn extends BaseModel.BaseRegularElement<MariaViewColumn>
    implements MariaViewColumn {
    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    private ViewColumn(@NotNull BaseModel.BaseFamily<ViewColumn> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    public @NotNull View getParent() {
      // The owning family's owner is cast to View without a check; attaching a ViewColumn to a
      // family owned by anything else fails here with ClassCastException.
      return (View)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseModel.BasePositioningNamingFamily<ViewColumn> getParentFamily() {
      // The parent family is always treated as a positioning naming family, so columns are both
      // ordered and looked up by name within a view.
      return (BaseModel.BasePositioningNamingFamily<ViewColumn>)super.getParentFamily();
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
      // Properties are read through the meta object's deserializer, while export goes through the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A view column is a leaf, so children and families are empty and hasChildren is false.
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
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Only another view column gets a real ordering; any other element compares as 0.
      return other instanceof MariaViewColumn? MariaGeneratedModelUtil.getDisplayOrder(this, (MariaViewColumn)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isComputed() {
      return MariaGeneratedModelUtil.isComputed(this);
    }

    @Override
    public void setComputed(boolean computed) {
      MariaGeneratedModelUtil.setComputed(this, computed);
    }

    @Override
    public @Nullable String getDefaultExpression() {
      return MariaGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String value) {
      MariaGeneratedModelUtil.setDefaultExpression(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public MariaSchema getSchema() {
      MariaView parent = getView();
      return parent != null? parent.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // With no child families, every kind maps to null.
      return null;
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String value) {
      // Every setter compares first and returns quietly on an equal value, so a no-op assignment
      // never calls modifying(true) and never marks the model changed.
      if (!MariaGeneratedModelUtil.eq(getComment(), value)) {
        modifying(true);
        getDelegate().setComment(value);
      }
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String value) {
      if (!getName().equals(value)) {
        // The old name part is captured before the delegate changes, so handleRename receives the
        // identity the column had before this call; moving this below setName would pass the new
        // name.
        ObjectNamePart oldName = BaseModel.computeNamePart(this);
        modifying(true);
        getDelegate().setName(value);
        MariaGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean is) {
      if (isNameQuoted() != is) {
        // Quoting is part of the name identity, so toggling it goes through the same
        // capture-then-rename sequence as setName.
        ObjectNamePart oldName = BaseModel.computeNamePart(this);
        modifying(true);
        getDelegate().setNameQuoted(is);
        MariaGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean is) {
      if (isNameScripted() != is) {
        // Scripted status also feeds the computed name part, so the previous part is taken before
        // the change and passed to handleRename.
        ObjectNamePart oldName = BaseModel.computeNamePart(this);
        modifying(true);
        getDelegate().setNameScripted(is);
        MariaGeneratedModelUtil.handleRename(this, oldName);
      }
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean is) {
      if (isNameSurrogate() != is) {
        // Unlike the other name flags, the surrogate flag changes no name part here, so no rename
        // is signalled.
        modifying(true);
        getDelegate().setNameSurrogate(is);
      }
    }

    @Override
    public boolean isNotNull() {
      return getDelegate().isNotNull();
    }

    @Override
    public void setNotNull(boolean is) {
      if (isNotNull() != is) {
        modifying(true);
        getDelegate().setNotNull(is);
      }
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean is) {
      if (isOutdated() != is) {
        modifying(true);
        getDelegate().setOutdated(is);
      }
    }

    @Override
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short value) {
      if (getPosition() != value) {
        modifying(true);
        getDelegate().setPosition(value);
      }
    }

    @Override
    public @NotNull DasType getStoredType() {
      return getDelegate().getStoredType();
    }

    @Override
    public void setStoredType(@NotNull DasType type) {
      // Stored types are compared with equals, not identity, so an equal but distinct DasType
      // instance causes no modification.
      if (!getStoredType().equals(type)) {
        modifying(true);
        getDelegate().setStoredType(type);
      }
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }
  /**
   * A routine argument and a leaf of the model: it has no children or families. Getters read
   * through the delegate. Setters return early when the value is unchanged, and otherwise call
   * modifying(true) before writing to the delegate.
   */
  static final class Argument extends BaseRegularElement<MariaArgument> implements MariaArgument {

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ARGUMENT;
    }

    private Argument(@NotNull BaseFamily<Argument> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    /**
     * The owner of the parent family is cast to Routine, so an argument placed under any other
     * owner fails here with ClassCastException.
     */
    @Override
    public @NotNull Routine getParent() {
      return (Routine) getParentFamily().owner;
    }

    @Override
    public @NotNull BaseModel.BasePositioningNamingFamily<Argument> getParentFamily() {
      return (BasePositioningNamingFamily<Argument>)super.getParentFamily();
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
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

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
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    /**
     * Arguments are only ordered against other arguments; any other element gets 0.
     */
    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      return other instanceof MariaArgument ? MariaGeneratedModelUtil.getDisplayOrder(this, (MariaArgument)other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @Nullable String getComment() {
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

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable MariaSchema getSchema() {
      MariaRoutine routine = getRoutine();
      return routine == null ? null : routine.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // arguments own no child families
      return null;
    }

    @Override
    public @NotNull ArgumentDirection getArgumentDirection() {
      return getDelegate().getArgumentDirection();
    }

    /**
     * Direction takes part in the routine's name part. The routine's old name part must be
     * computed before the delegate changes, because afterwards only the new one can be computed.
     * handleRename is then applied to the routine, not to this argument.
     */
    @Override
    public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
      if (getArgumentDirection().equals(argumentDirection)) return;
      BasicModElement parent = getParent();
      ObjectNamePart oldParentName = computeNamePart(parent);
      modifying(true);
      getDelegate().setArgumentDirection(argumentDirection);
      if (parent != null) {
        MariaGeneratedModelUtil.handleRename(parent, oldParentName);
      }
    }
    @Override
    public @Nullable String getDefaultExpression() {
      return getDelegate().getDefaultExpression();
    }

    /**
     * No name part depends on the default expression, so nothing is renamed here. eq is used
     * because either value may be null.
     */
    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (MariaGeneratedModelUtil.eq(getDefaultExpression(), defaultExpression)) return;
      modifying(true);
      getDelegate().setDefaultExpression(defaultExpression);
    }


    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    /**
     * The old name part is captured before the delegate update and then passed to handleRename. An
     * equal name returns before modifying(true), so it records no change.
     */
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    /**
     * Quoting changes the name part, so it goes through the same capture, update and handleRename
     * steps as setName.
     */
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    /**
     * Scripting changes the name part as well, so it follows the same steps as setName.
     */
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    /**
     * Surrogate, outdated and position changes only mark the element modified; they trigger no
     * rename.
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

    /**
     * Like direction, the stored type is part of the routine's name part, so the routine's old
     * name part is taken first and handleRename runs on the routine after the type is written.
     */
    @Override
    public void setStoredType(@NotNull DasType storedType) {
      if (getStoredType().equals(storedType)) return;
      BasicModElement parent = getParent();
      ObjectNamePart oldParentName = computeNamePart(parent);
      modifying(true);
      getDelegate().setStoredType(storedType);
      if (parent != null) {
        MariaGeneratedModelUtil.handleRename(parent, oldParentName);
      }
    }

    /**
     * Kept true, matching the direction and type setters, which feed changes of this argument back
     * into the parent routine's name.
     */
    @Override
    protected boolean affectsParentPath() {
      return true;
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

  }
}
