package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseGrantsHolder;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrantController;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModMultiLevelSchema;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicMultiLevelSchema;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.RoutineSqlAccess;
import com.intellij.database.model.properties.SourceError;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(Dbms.MYSQL, MysqlImplModel.LightRoot.META, MysqlModel.class, MysqlImplModel::new);

  static final class LightRoot extends LightBaseRoot implements MysqlRoot {
    private int myHashCode;
    /**
     * Packs the root's flags into one short: a boolean sits at bit 2 (mask 4) and a nullable enum
     * code in bits 0-1 (mask 3), both starting at their "unset" codes. Adding a flag means
     * choosing a shift and mask that overlap none of these.
     */
    private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;

    /**
     * The root's meta lists collation, schema and user meta as its child kinds. _REFERENCES is
     * null because the root keeps no references.
     */
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MysqlRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    static final class LightSchema extends LightBaseRegularElement implements MysqlSchema {
      private int myHashCode;

      @Nullable
      private Instant myLastIntrospectionLocalTimestamp = null;

      private int myLastIntrospectionVersion = 0;

      @NotNull
      private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      @Nullable
      public Level getLastIntrospectionLevel() {
        // The level is read from bits 0-1 (mask 3) of the packed flags, so its code must fit in
        // two bits. A code that decodes as "absent" gives null.
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
      }

      @Override
      public void setLastIntrospectionLevel(@Nullable Level lastIntrospectionLevel) {
        checkFrozen();
        // Rewrites only bits 0-1 of the packed field and leaves the name and outdated flags in
        // bits 7-10 unchanged.
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(lastIntrospectionLevel), 0, 3);
      }

      @Nullable
      @Override
      public Instant getLastIntrospectionLocalTimestamp() {
        return myLastIntrospectionLocalTimestamp;
      }

      @Override
      public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
        checkFrozen();
        myLastIntrospectionLocalTimestamp = lastIntrospectionLocalTimestamp;
      }

      @Override
      public int getLastIntrospectionVersion() {
        return myLastIntrospectionVersion;
      }

      @Override
      public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
        checkFrozen();
        myLastIntrospectionVersion = lastIntrospectionVersion;
      }

      @Override
      @NotNull
      public String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        // Names pass through the same deduplication as the field's default value, so equal names
        // can share one stored string instance.
        myName = MysqlGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() {
        // Each name flag owns a single bit: quoted at bit 8 (256), scripted at bit 9 (512),
        // surrogate at bit 10 (1024). Outdated uses bit 7 (128). The shift and mask in a getter
        // must match those in its setter.
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 8, 256);
      }

      @Override
      public boolean isNameScripted() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
      }

      @Override
      public void setNameScripted(boolean nameScripted) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 9, 512);
      }

      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 10, 1024);
      }

      @Override
      public boolean isOutdated() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 7, 128);
      }

      @Override
      public @Nullable MysqlCollation getCollation() {
        // Always returns null; callers have to go through getCollationRef or getCollationRefInfo
        // to reach the collation.
        return null;
      }

      @Override
      @Nullable
      public BasicReferenceInfo<? extends MysqlCollation> getCollationRefInfo() {
        // Wraps whatever reference is currently stored, which may be null, together with its meta
        // key.
        return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
      }

      @Override
      public boolean hasChildren() {
        // Always reports no children, whatever the model holds.
        return false;
      }

      private BasicReference myCollation = null;

      @Override
      @Nullable
      public BasicReference getCollationRef() {
        return myCollation;
      }

      @Override
      public void setCollationRef(@Nullable BasicReference ref) {
        // Unlike the other setters, this one does not call checkFrozen, so it also runs on a
        // frozen object.
        myCollation = ref;
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }

      /**
       * Every key is read up front, then each setter runs in turn. A key that is absent resets its
       * property to the default that exportProperties leaves out: null levels, false flags, the
       * no-grants value, version 0 and NO_NAME. Export followed by import therefore restores an
       * equal object. Each setter checks whether the object is frozen, so importing into a frozen
       * object fails at the first setter.
       */
      static void importProperties(@NotNull MysqlSchema _obj, @NotNull NameValueGetter<String> _properties) {
        final String autoIntrospectionLevel = _properties.get("AutoIntrospectionLevel");
        final String current = _properties.get("Current");
        final String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
        final String grants = _properties.get("Grants");
        final String lastIntrospectionLevel = _properties.get("LastIntrospectionLevel");
        final String lastIntrospectionLocalTimestamp = _properties.get("LastIntrospectionLocalTimestamp");
        final String lastIntrospectionVersion = _properties.get("LastIntrospectionVersion");
        final String name = _properties.get("Name");
        final String nameQuoted = _properties.get("NameQuoted");
        final String nameScripted = _properties.get("NameScripted");
        final String nameSurrogate = _properties.get("NameSurrogate");
        final String outdated = _properties.get("Outdated");
        _obj.setAutoIntrospectionLevel((autoIntrospectionLevel != null) ? PropertyConverter.importLevel(autoIntrospectionLevel) : null);
        _obj.setCurrent((current != null) ? PropertyConverter.importBoolean(current) : false);
        _obj.setExplicitIntrospectionLevel((explicitIntrospectionLevel != null) ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
        _obj.setGrants((grants != null) ? MysqlBasePropertyConverter.importGrantsMysqlObjectGrant(grants) : MysqlObjectGrantController.INSTANCE.getNoGrants());
        _obj.setLastIntrospectionLevel((lastIntrospectionLevel != null) ? PropertyConverter.importLevel(lastIntrospectionLevel) : null);
        _obj.setLastIntrospectionLocalTimestamp((lastIntrospectionLocalTimestamp != null) ? PropertyConverter.importInstant(lastIntrospectionLocalTimestamp) : null);
        _obj.setLastIntrospectionVersion((lastIntrospectionVersion != null) ? PropertyConverter.importInt(lastIntrospectionVersion) : 0);
        _obj.setName((name != null) ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted((nameQuoted != null) ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted((nameScripted != null) ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate((nameSurrogate != null) ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setOutdated((outdated != null) ? PropertyConverter.importBoolean(outdated) : false);
        // The collation reference is read from the same property map through the shared reference
        // importer, keyed by COLLATION_REF, so its key format has to match what exportReference
        // writes.
        _obj.setCollationRef(MysqlGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COLLATION_REF, _properties));
      }

      /**
       * Writes only values that differ from their defaults, for example a version of 0 or a false
       * flag is not emitted. This keeps the output short and relies on importProperties supplying
       * the same defaults when a key is absent. Changing a default means changing both methods and
       * the matching _PROPERTIES entry.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        Level aautoIntrospectionLevel = getAutoIntrospectionLevel();
        if (aautoIntrospectionLevel != null) consumer.accept("AutoIntrospectionLevel", PropertyConverter.export(aautoIntrospectionLevel));
        boolean acurrent = isCurrent();
        if (acurrent) consumer.accept("Current", PropertyConverter.export(acurrent));
        Level aexplicitIntrospectionLevel = getExplicitIntrospectionLevel();
        if (aexplicitIntrospectionLevel != null) consumer.accept("ExplicitIntrospectionLevel", PropertyConverter.export(aexplicitIntrospectionLevel));
        Grants<MysqlObjectGrant> agrants = getGrants();
        // Grants equal to the no-grants value are skipped, the same as other defaults.
        if (agrants != null && !MysqlGeneratedModelUtil.eq(agrants, MysqlObjectGrantController.INSTANCE.getNoGrants())) consumer.accept("Grants", PropertyConverter.export(agrants));
        Level alastIntrospectionLevel = getLastIntrospectionLevel();
        if (alastIntrospectionLevel != null) consumer.accept("LastIntrospectionLevel", PropertyConverter.export(alastIntrospectionLevel));
        Instant alastIntrospectionLocalTimestamp = getLastIntrospectionLocalTimestamp();
        if (alastIntrospectionLocalTimestamp != null) consumer.accept("LastIntrospectionLocalTimestamp", PropertyConverter.export(alastIntrospectionLocalTimestamp));
        int alastIntrospectionVersion = getLastIntrospectionVersion();
        if (alastIntrospectionVersion != 0) consumer.accept("LastIntrospectionVersion", PropertyConverter.export(alastIntrospectionVersion));
        String aname = getName();
        // NO_NAME counts as the default and is not written; import puts it back when "Name" is
        // missing.
        if (aname != null && !MysqlGeneratedModelUtil.eq(aname, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(aname));
        boolean anameQuoted = isNameQuoted();
        if (anameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(anameQuoted));
        boolean anameScripted = isNameScripted();
        if (anameScripted) consumer.accept("NameScripted", PropertyConverter.export(anameScripted));
        boolean anameSurrogate = isNameSurrogate();
        if (anameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(anameSurrogate));
        boolean aoutdated = isOutdated();
        if (aoutdated) consumer.accept("Outdated", PropertyConverter.export(aoutdated));
        BasicReference acollationRef = getCollationRef();
        // The reference is always passed on to the exporter, even when null, and the exporter
        // decides what gets written.
        MysqlGeneratedModelUtil.refImporter().exportReference(acollationRef, COLLATION_REF, consumer);
      }

      /**
       * Each entry pairs a property with its default, getter and setter. These defaults have to
       * match the import and export fallbacks above. The final integer differs between entries (0
       * for name properties, 1 or 2 for the rest); its meaning is defined by BasicMetaProperty.
       */
      static final BasicMetaProperty<MysqlSchema, ?>[] _PROPERTIES = {new BasicMetaProperty<>(LightSchema.AUTO_INTROSPECTION_LEVEL, null, BasicMultiLevelSchema::getAutoIntrospectionLevel, BasicModMultiLevelSchema::setAutoIntrospectionLevel, 1), new BasicMetaProperty<>(LightSchema.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2), new BasicMetaProperty<>(LightSchema.CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 1), new BasicMetaProperty<>(LightSchema.EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1), new BasicMetaProperty<>(LightSchema.GRANTS, MysqlObjectGrantController.INSTANCE.getNoGrants(), MysqlBaseGrantsHolder::getGrants, MysqlBaseGrantsHolder::setGrants, 1), new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_LEVEL, null, BasicMultiLevelSchema::getLastIntrospectionLevel, BasicModMultiLevelSchema::setLastIntrospectionLevel, 1), new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_LOCAL_TIMESTAMP, null, BasicSchema::getLastIntrospectionLocalTimestamp, BasicModSchema::setLastIntrospectionLocalTimestamp, 1), new BasicMetaProperty<>(LightSchema.LAST_INTROSPECTION_VERSION, 0, BasicSchema::getLastIntrospectionVersion, BasicModSchema::setLastIntrospectionVersion, 1), new BasicMetaProperty<>(LightSchema.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), new BasicMetaProperty<>(LightSchema.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), new BasicMetaProperty<>(LightSchema.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<>(LightSchema.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), new BasicMetaProperty<>(LightSchema.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1), new BasicMetaProperty<>(LightSchema.SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 1),};

      static final BasicMetaProperty<MysqlSchema, ?>[] _REFERENCES = {new BasicMetaReference<>(LightSchema.COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0),};

      static final class LightRoutine extends LightBaseRegularElement implements MysqlRoutine {
        private int myHashCode;
        /**
         * Initial packed state of a routine, one field per slice: booleans at bits 7-11 (masks
         * 128-2048), a boolean at bit 6 (mask 64) that starts true, a nullable enum in bits 4-5
         * (mask 48), the routine kind in bits 2-3 (mask 12) starting at NONE, and SQL access in
         * bits 0-1 (mask 3) starting at CONTAINS_SQL. Each mask equals its bit width shifted by
         * its offset, e.g. 3 << 4 = 48, so the slices never overlap.
         */
        private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 11, 2048) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(true), 6, 64) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 4, 48) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(DasRoutine.Kind.NONE), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(RoutineSqlAccess.CONTAINS_SQL), 0, 3));

        LightRoutine(@NotNull BasicMetaObject<MysqlRoutine> meta) {
          // Guards against building the object from another kind's meta; this check runs only when
          // assertions are enabled.
          assert META == meta : "Invalid meta passed";
        }

        @Nullable
        private String myComment = null;

        /**
         * Always returns null, so this routine has no parent schema through this accessor.
         */
        @Override
        public @Nullable Schema getParent() {
          return null;
        }

        @Override
        public @Nullable ModNamingFamily<MysqlRoutine> getParentFamily() {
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
        public MysqlSchema getSchema() {
          // Always returns null, the same as getParent.
          return null;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<MysqlArgument> getArguments() {
          // Returns the shared null family instead of a per-routine argument list.
          return BaseModel.NullFamily.INSTANCE;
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
        public int getDisplayOrder(@NotNull BasicElement another) {
          // Comparing against anything other than a routine counts as equal order (0).
          if (!(another instanceof MysqlRoutine)) return 0;
          return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlRoutine)another);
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
        @NotNull
        public List<SourceError> getErrors() {
          return MysqlGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MysqlGeneratedModelUtil.setErrors(this, errors);
        }

        @Override
        public void setErrors(SourceError... errors) {
          // Converts varargs to a list and delegates to the list overload; an empty call stores an
          // empty list.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isInvalid() {
          return MysqlGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MysqlGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MysqlGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MysqlGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        @Nullable
        public CompositeText getSourceText() {
          return MysqlGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
          MysqlGeneratedModelUtil.setSourceText(this, sourceText);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MysqlGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MysqlGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public boolean isAutoCreated() {
          return MysqlGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * The routine's meta lists argument meta as its child kind.
         */
        static BasicMetaObject<MysqlRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, MysqlRoutine.class, LightRoutine::new, LightRoutine::importProperties, LightRoutine._PROPERTIES, LightRoutine._REFERENCES, new BasicMetaObject[]{LightArgument.META});
      }
    }
  }
}
