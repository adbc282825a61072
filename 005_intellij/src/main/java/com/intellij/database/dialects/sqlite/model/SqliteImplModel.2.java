package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.util.Casing;
import com.intellij.database.util.Version;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * SQLite model; META binds Dbms.SQLITE to LightRoot.META as root meta and to this constructor for
 * new instances.
 */
final class SqliteImplModel extends BaseModel implements SqliteModel {
  public static final BasicMetaModel<SqliteModel> META = new BasicMetaModel<>(Dbms.SQLITE, LightRoot.META, SqliteModel.class, SqliteImplModel::new);

  /**
   * Entries are listed in alphabetical order of property name. Each gives the default, the getter
   * and the setter. List-valued setters take an unchecked cast because the value arrives untyped.
   */
  static abstract class LightTriggerBase extends BaseModel.LightBaseRegularElement implements SqliteTrigger {
    static final BasicMetaProperty<SqliteTrigger,  ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty<>(COL_NAMES,  Collections.emptyList(),  BasicColumniation::getColNames, (target, value) -> ((BasicModColumniation)target).setColNames((List)value), 0), new BasicMetaProperty<>(COMMENT,  null,  BasicNamedElement::getComment,  BasicModNamedElement::setComment, 2), new BasicMetaProperty<>(CONDITION,  null,  BasicTrigger::getCondition,  BasicModTrigger::setCondition, 0), new BasicMetaProperty<>(DISABLED,  false,  BasicToggleable::isDisabled,  BasicModToggleable::setDisabled, 2), new BasicMetaProperty<>(ERRORS,  Collections.emptyList(),  BasicSourceAware::getErrors, (target, value) -> ((BasicModSourceAware)target).setErrors((List)value), 3), new BasicMetaProperty<>(EVENTS,  Collections.emptySet(),  BasicTrigger::getEvents,  BasicModTrigger::setEvents, 0), new BasicMetaProperty<>(INVALID,  false,  BasicSourceAware::isInvalid,  BasicModSourceAware::setInvalid, 3), new BasicMetaProperty<>(NAME,  ModelConsts.NO_NAME,  BasicNamedElement::getName,  BasicModNamedElement::setName, 0), new BasicMetaProperty<>(NAME_QUOTED,  false,  BasicNamedElement::isNameQuoted,  BasicModNamedElement::setNameQuoted, 0), new BasicMetaProperty<>(NAME_SCRIPTED,  false,  BasicNamedElement::isNameScripted,  BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<>(NAME_SURROGATE,  false,  BasicNamedElement::isNameSurrogate,  BasicModNamedElement::setNameSurrogate, 0), new BasicMetaProperty<>(OBFUSCATED,  false,  BasicSourceAware::isObfuscated,  BasicModSourceAware::setObfuscated, 3), new BasicMetaProperty<>(OUTDATED,  false,  BasicElement::isOutdated,  BasicModElement::setOutdated, 1), new BasicMetaProperty<>(SOURCE_TEXT,  null,  BasicSourceAware::getSourceText,  BasicModSourceAware::setSourceText, 2), new BasicMetaProperty<>(SOURCE_TEXT_LENGTH,  0,  BasicSourceAware::getSourceTextLength,  BasicModSourceAware::setSourceTextLength, 1), new BasicMetaProperty<>(TURN,  TrigTurn.AFTER_ROW,  BasicTrigger::getTurn,  BasicModTrigger::setTurn, 0), new BasicMetaProperty<>(WITH_DEBUG_INFO,  false,  BasicSourceAware::isWithDebugInfo,  BasicModSourceAware::setWithDebugInfo, 3)};
  }

  static final class LightRoot extends BaseModel.LightBaseRoot implements SqliteRoot {
    /**
     * The child metas declared here are collations, modules, routines and schemas, though this
     * root's families below are all NullFamily.
     */
    static BasicMetaObject<SqliteRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, SqliteRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightCollation.META, LightModule.META, LightRoutine.META, LightSchema.META});

    LightRoot(@NotNull BasicMetaObject<SqliteRoot> meta) {
      // Only the shared META may build a root; any other meta instance fails the assertion when
      // assertions are enabled.
      assert SqliteImplModel.LightRoot.META == meta : "Invalid meta passed";

    }

    /**
     * The root is the top of the tree, so it never has a parent or a parent family.
     */
    @Nullable
    @Override
    public BasicModRoot getParent() {
      return null;
    }

    @Nullable
    @Override
    public ModSingletonFamily<SqliteRoot> getParentFamily() {
      return null;
    }

    public  BasicSchema getSchema() {
      return null;
    }

    /**
     * Holds the value handed in through setStoredHashCode.
     */
    private  int myHashCode;
    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    public  int getStoredHashCode() {
      return myHashCode;
    }
    /**
     * Every child family is the shared NullFamily, matching hasChildren() returning false.
     */
    @NotNull
    @Override
    public ModNamingFamily<SqliteCollation> getCollations() {
      return BaseModel.NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<SqliteModule> getModules() {
      return BaseModel.NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<SqliteRoutine> getRoutines() {
      return BaseModel.NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<SqliteSchema> getSchemas() {
      return BaseModel.NullFamily.INSTANCE;
    }

    @Nullable
    @Override
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public  boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public  int getDisplayOrder(@NotNull BasicElement other) {
      // Any other element that is not a SqliteRoot orders as equal (0).
      return !(other instanceof SqliteRoot)? 0 : SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteRoot) other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }
    @NotNull
    @Override
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    /**
     * Connections, current, casing and substituted are fixed values. Their setters ignore the
     * argument and do not run the frozen check.
     */
    @Override
    public  boolean isAllowConnections() {
      return false;
    }

    @Override
    public  void setAllowConnections(boolean allowConnections) {
    }

    @Override
    public  boolean isCurrent() {
      return true;
    }

    @Override
    public  void setCurrent(boolean current) {
    }

    @NotNull
    @Override
    public  Casing getDefaultCasing() {
      return BasicNamespace.MIXED_CASING;
    }

    @Override
    public  void setDefaultCasing(@NotNull Casing defaultCasing) {
    }

    @Override
    public  boolean isSubstituted() {
      return false;
    }

    @Override
    public  void setSubstituted(boolean substituted) {
    }

    @Override
    public  boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @NotNull
    @Override
    public  Dbms getDbms() {
      return myDbms;
    }

    /**
     * Starts as SQLite and passes through the same validation as setDbms.
     */
    private @NotNull  Dbms myDbms = validateDbms(Dbms.SQLITE);

    @Override
    public  void setDbms(@NotNull Dbms dbms) {
      // The frozen check runs before the field is written, in every mutable setter here.
      checkFrozen();
      myDbms = validateDbms(dbms);
    }

    @Override
    public  boolean isOutdated() {
      return myOutdated;
    }

    private boolean myOutdated = false;
    @Override
    public  void setOutdated(boolean outdated) {
      checkFrozen();
      myOutdated = outdated;
    }

    @Nullable
    @Override
    public  Version getServerVersion() {
      return myServerVersion;
    }

    private @Nullable  Version myServerVersion = null;
    @Override
    public  void setServerVersion(@Nullable Version serverVersion) {
      checkFrozen();
      myServerVersion = serverVersion;
    }

    @Override
    public  boolean hasChildren() {
      return false;
    }
    /**
     * Only values that differ from the import defaults are written. A Dbms other than SQLite,
     * Outdated when true and a non-null ServerVersion are emitted. A fresh root therefore exports
     * nothing, and importing that empty set restores the same state.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      Dbms dbms;
      if ((dbms =getDbms())!= null && !SqliteGeneratedModelUtil.eq(dbms, Dbms.SQLITE)) consumer.accept("Dbms", PropertyConverter.export(dbms));

      boolean outdated;
      if ((outdated =isOutdated())) consumer.accept("Outdated", PropertyConverter.export(outdated));

      Version serverVersion;
      if ((serverVersion =getServerVersion())!= null) consumer.accept("ServerVersion", PropertyConverter.export(serverVersion));

    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Static so the same logic serves any SqliteRoot. A missing key resets the property to its
     * default rather than keeping the current value. For example, importing an empty set on an
     * outdated root sets Outdated back to false.
     */
    static void importProperties(@NotNull SqliteRoot _obj, @NotNull NameValueGetter<String> _properties) {
      final String dbms = _properties.get("Dbms");
      final String outdated = _properties.get("Outdated");
      final String serverVersion = _properties.get("ServerVersion");
      // All keys are read before any setter runs. Each write goes through the object's setter,
      // including the frozen check on this class.
      _obj.setDbms(dbms !=null? PropertyConverter.importDbms(dbms) : Dbms.SQLITE);
      _obj.setOutdated(outdated !=null? PropertyConverter.importBoolean(outdated) : false);
      _obj.setServerVersion(serverVersion !=null? PropertyConverter.importVersion(serverVersion) : null);
    }

    static final BasicMetaProperty<SqliteRoot,  ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty<>(ALLOW_CONNECTIONS,  false,  BasicDatabase::isAllowConnections,  BasicModDatabase::setAllowConnections, 3), new BasicMetaProperty<>(CURRENT,  false,  BasicNamespace::isCurrent,  BasicModNamespace::setCurrent, 3), new BasicMetaProperty<>(DBMS,  Dbms.SQLITE,  BasicRoot::getDbms,  BasicModRoot::setDbms, 1), new BasicMetaProperty<>(DEFAULT_CASING,  UNKNOWN_CASING,  BasicRoot::getDefaultCasing,  BasicModRoot::setDefaultCasing, 2), new BasicMetaProperty<>(OUTDATED,  false,  BasicElement::isOutdated,  BasicModElement::setOutdated, 1), new BasicMetaProperty<>(SERVER_VERSION,  null,  BasicRoot::getServerVersion,  BasicModRoot::setServerVersion, 1), new BasicMetaProperty<>(SUBSTITUTED,  false,  BasicNamespace::isSubstituted,  BasicModNamespace::setSubstituted, 3)};
    /**
     * Roots declare no references.
     */
    static final BasicMetaProperty<SqliteRoot,  ?>[] _REFERENCES = null;
  }
}
