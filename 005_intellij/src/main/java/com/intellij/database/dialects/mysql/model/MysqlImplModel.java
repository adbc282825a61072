package com.intellij.database.dialects.mysql.model;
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

final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final @NotNull BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(Dbms.MYSQL, LightRoot.META, MysqlModel.class, MysqlImplModel::new);

  protected MysqlImplModel(@NotNull ModelTextStorage textStorage) {
    super(textStorage);
  }

  @Override
  public @NotNull BasicMetaModel<MysqlModel> getMetaModel() {
    return META;
  }

  private final Root myRoot = new Root(this);

  // Binds reference properties to the meta objects they are resolved against
  static {
    MysqlGeneratedModelUtil.bind(LightRoot.LightSchema.META.getReference(MysqlSchema.COLLATION_REF), false,
      LightRoot.META, LightRoot.LightCollation.META);
    MysqlGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.META.getReference(MysqlTable.COLLATION_REF), false,
      LightRoot.META, LightRoot.LightCollation.META);
    MysqlGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightTableColumn.META.getReference(MysqlTableColumn.COLLATION_REF), false,
      LightRoot.META, LightRoot.LightCollation.META);
    MysqlGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(MysqlForeignKey.REF_KEY_REF), false,
      LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(MysqlForeignKey.REF_TABLE_REF),
      LightRoot.LightSchema.LightTable.LightKey.META);
    MysqlGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightForeignKey.META.getReference(MysqlForeignKey.REF_TABLE_REF), false,
      LightRoot.META, LightRoot.LightSchema.LightTable.META);
    MysqlGeneratedModelUtil.bind(LightRoot.LightSchema.LightTable.LightKey.META.getReference(MysqlKey.UNDERLYING_INDEX_REF), false,
      LightRoot.LightSchema.LightTable.META, LightRoot.LightSchema.LightTable.LightIndex.META);
  }

  @Override
  public @NotNull MysqlRoot getRoot() {
    return myRoot;
  }

  final static class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MysqlRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    LightRoot(@NotNull BasicMetaObject<MysqlRoot> meta) {
      super();
      // The root is created through META only; any other meta object would pair this instance with
      // the wrong property table.
      assert META == meta : "Invalid meta passed";
    }

    @Override
    public @Nullable BasicModRoot getParent() {
      return null;
    }

    @Override
    public @Nullable ModSingletonFamily<MysqlRoot> getParentFamily() {
      return null;
    }

    @Override
    public BasicSchema getSchema() {
      return null;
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

    /**
     * The root exposes no child families, which is consistent with hasChildren returning false.
     */
    @Override
    public @NotNull ModNamingFamily<MysqlCollation> getCollations() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<MysqlSchema> getSchemas() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @NotNull ModNamingFamily<MysqlUser> getUsers() {
      return NullFamily.INSTANCE;
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // Elements that are not MySQL roots are treated as equal in display order.
      return other instanceof MysqlRoot ? MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlRoot) other) : 0;
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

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
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    // Outdated and ExplicitIntrospectionLevel are packed into one byte
    private byte _compact0 = (byte) (
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),  2,  4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null),  0,  3)
    );

    private @NotNull Dbms myDbms = validateDbms(Dbms.MYSQL);

    @Override
    public @NotNull Dbms getDbms() {
      return myDbms;
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // Every setter checks the frozen state first, so a frozen model rejects the change before
      // any field is modified.
      checkFrozen();
      myDbms = validateDbms(dbms);
    }

    private @NotNull Casing myDefaultCasing = UNKNOWN_CASING;

    @Override
    public @NotNull Casing getDefaultCasing() {
      return myDefaultCasing;
    }

    @Override
    public void setDefaultCasing(@NotNull Casing defaultCasing) {
      checkFrozen();
      myDefaultCasing = defaultCasing;
    }

    private @Nullable String myDefaultEngine = null;

    @Override
    public @Nullable String getDefaultEngine() {
      return myDefaultEngine;
    }

    @Override
    public void setDefaultEngine(@Nullable String defaultEngine) {
      checkFrozen();
      // The string is passed through deduplicateNullable before storing, and null remains allowed
      // and means no engine is set.
      myDefaultEngine = MysqlGeneratedModelUtil.deduplicateNullable(defaultEngine);
    }

    private @Nullable String myDefaultTmpEngine = null;

    @Override
    public @Nullable String getDefaultTmpEngine() {
      return myDefaultTmpEngine;
    }

    @Override
    public void setDefaultTmpEngine(@Nullable String defaultTmpEngine) {
      checkFrozen();
      myDefaultTmpEngine = MysqlGeneratedModelUtil.deduplicateNullable(defaultTmpEngine);
    }

    @Override
    public @Nullable Level getExplicitIntrospectionLevel() {
      // The level occupies bits 0 to 2 of the shared byte, so writes go through applyCompact to
      // leave the Outdated bits at 2 to 4 untouched; widening either range without moving the
      // other would corrupt both values.
      return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      checkFrozen();
      _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(explicitIntrospectionLevel), 0, 3);
    }

    private @NotNull Grants<MysqlObjectGrant> myGrants = MysqlObjectGrantController.INSTANCE.getNoGrants();

    @Override
    public @NotNull Grants<MysqlObjectGrant> getGrants() {
      return myGrants;
    }

    @Override
    public void setGrants(@NotNull Grants<MysqlObjectGrant> grants) {
      checkFrozen();
      myGrants = grants;
    }

    @Override
    public boolean isOutdated() {
      // Reads the bits shared with the introspection level; the default of false is also why
      // exportProperties writes Outdated only when it is true.
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
    }

    @Override
    public void setOutdated(boolean outdated) {
      checkFrozen();
      // Written with applyCompact rather than a plain store so the introspection level held in the
      // low bits of the same byte survives.
      _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 4);
    }

    private @Nullable Version myServerVersion = null;

    @Override
    public @Nullable Version getServerVersion() {
      return myServerVersion;
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      checkFrozen();
      myServerVersion = serverVersion;
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
      Dbms dbms = getDbms();
      // Each property is exported only when it differs from the default that importProperties
      // restores for a missing key, so the exported text stays minimal and the round trip is
      // lossless; changing a default here requires the same change in importProperties and
      // _PROPERTIES.
      if (dbms != null && !MysqlGeneratedModelUtil.eq(dbms, Dbms.MYSQL)) _properties.accept("Dbms", PropertyConverter.export(dbms));
      Casing defaultCasing = getDefaultCasing();
      if (defaultCasing != null && !MysqlGeneratedModelUtil.eq(defaultCasing, UNKNOWN_CASING)) _properties.accept("DefaultCasing", PropertyConverter.export(defaultCasing));
      String defaultEngine = getDefaultEngine();
      if (defaultEngine != null) _properties.accept("DefaultEngine", PropertyConverter.export(defaultEngine));
      String defaultTmpEngine = getDefaultTmpEngine();
      if (defaultTmpEngine != null) _properties.accept("DefaultTmpEngine", PropertyConverter.export(defaultTmpEngine));
      Level explicitIntrospectionLevel = getExplicitIntrospectionLevel();
      if (explicitIntrospectionLevel != null) _properties.accept("ExplicitIntrospectionLevel", PropertyConverter.export(explicitIntrospectionLevel));
      Grants<MysqlObjectGrant> grants = getGrants();
      // Only grants that differ from the shared no-grants value are exported; import restores that
      // value when the key is absent.
      if (grants != null && !MysqlGeneratedModelUtil.eq(grants, MysqlObjectGrantController.INSTANCE.getNoGrants())) _properties.accept("Grants", PropertyConverter.export(grants));
      boolean outdated = isOutdated();
      if (outdated) _properties.accept("Outdated", PropertyConverter.export(outdated));
      Version serverVersion = getServerVersion();
      if (serverVersion != null) _properties.accept("ServerVersion", PropertyConverter.export(serverVersion));
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    static void importProperties(@NotNull MysqlRoot _o, @NotNull NameValueGetter<String> _properties) {
      // All values are read before any setter runs, and every setter is called even for absent
      // keys, so importing into an existing root resets unlisted properties to their defaults
      // instead of keeping stale values.
      String dbms = _properties.get("Dbms");
      String defaultCasing = _properties.get("DefaultCasing");
      String defaultEngine = _properties.get("DefaultEngine");
      String defaultTmpEngine = _properties.get("DefaultTmpEngine");
      String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
      String grants = _properties.get("Grants");
      String outdated = _properties.get("Outdated");
      String serverVersion = _properties.get("ServerVersion");
      // Missing keys fall back to the same defaults the field initializers and _PROPERTIES use,
      // keeping import, export and the meta properties consistent.
      _o.setDbms(dbms != null ? PropertyConverter.importDbms(dbms) : Dbms.MYSQL);
      _o.setDefaultCasing(defaultCasing != null ? PropertyConverter.importCasing(defaultCasing) : UNKNOWN_CASING);
      _o.setDefaultEngine(defaultEngine != null ? PropertyConverter.importString(defaultEngine) : null);
      _o.setDefaultTmpEngine(defaultTmpEngine != null ? PropertyConverter.importString(defaultTmpEngine) : null);
      _o.setExplicitIntrospectionLevel(explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
      _o.setGrants(grants != null ? MysqlBasePropertyConverter.importGrantsMysqlObjectGrant(grants) : MysqlObjectGrantController.INSTANCE.getNoGrants());
      _o.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      _o.setServerVersion(serverVersion != null ? PropertyConverter.importVersion(serverVersion) : null);
    }

    /**
     * The defaults listed here must match the field initializers and the fallbacks in
     * importProperties; AllowConnections, Current and Substituted are fixed by this root, so their
     * setters ignore writes.
     */
    static final BasicMetaProperty<MysqlRoot, ?>[] _PROPERTIES = new BasicMetaProperty[]{
      new BasicMetaProperty<MysqlRoot, Boolean>(ALLOW_CONNECTIONS, false, BasicDatabase::isAllowConnections, BasicModDatabase::setAllowConnections, 3),
      new BasicMetaProperty<MysqlRoot, Boolean>(CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 3),
      new BasicMetaProperty<MysqlRoot, Dbms>(DBMS, Dbms.MYSQL, BasicRoot::getDbms, BasicModRoot::setDbms, 1),
      new BasicMetaProperty<MysqlRoot, Casing>(DEFAULT_CASING, UNKNOWN_CASING, BasicRoot::getDefaultCasing, BasicModRoot::setDefaultCasing, 0),
      new BasicMetaProperty<MysqlRoot, String>(DEFAULT_ENGINE, null, MysqlBaseRoot::getDefaultEngine, MysqlBaseRoot::setDefaultEngine, 0),
      new BasicMetaProperty<MysqlRoot, String>(DEFAULT_TMP_ENGINE, null, MysqlBaseRoot::getDefaultTmpEngine, MysqlBaseRoot::setDefaultTmpEngine, 0),
      new BasicMetaProperty<MysqlRoot, Level>(EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1),
      new BasicMetaProperty<MysqlRoot, Grants<MysqlObjectGrant>>(GRANTS, MysqlObjectGrantController.INSTANCE.getNoGrants(), MysqlBaseGrantsHolder::getGrants, MysqlBaseGrantsHolder::setGrants, 1),
      new BasicMetaProperty<MysqlRoot, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<MysqlRoot, Version>(SERVER_VERSION, null, BasicRoot::getServerVersion, BasicModRoot::setServerVersion, 1),
      new BasicMetaProperty<MysqlRoot, Boolean>(SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 3)
    };

    /**
     * The root holds no references of its own, so there is no reference table.
     */
    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;
  }

}
