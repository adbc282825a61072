package com.intellij.database.dialects.maria.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseGrantsHolder;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrantController;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

    /**
     * Collations, schemas and users are the child kinds, listed in this order.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MariaRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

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
    static final BasicMetaProperty<MariaRoot, ?>[] _PROPERTIES = {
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
  }
}
