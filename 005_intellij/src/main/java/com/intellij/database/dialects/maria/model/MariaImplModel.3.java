package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseGrantsHolder;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrant;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlObjectGrantController;
import com.intellij.database.model.BaseModel;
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
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Binds Dbms.MARIA to the root's meta object and to the constructor that builds this model.
   */
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<MariaModel>(Dbms.MARIA, LightRoot.META, MariaModel.class,
                                                                                       MariaImplModel::new);

  static final class LightRoot extends LightBaseRoot implements MariaRoot {
    /** Hashcode for the element */
    private int myHashCode;

    /**
     * Packs a boolean (shift 2, mask 4) and a nullable level (shift 0, mask 3) into one value.
     * Both start at their defaults, false and null, so a fresh root reports neither. Any new field
     * packed here needs a shift and mask that overlap none of these.
     */
    private byte _compact0 =
      (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
             PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    @NotNull private Grants<MysqlObjectGrant> myGrants = MysqlObjectGrantController.INSTANCE.getNoGrants();

    /** Holder of all "refs to" properties */
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;

    /**
     * The root's direct child kinds are collation, schema and user. The root has no reference
     * properties, so _REFERENCES is null.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<MariaRoot>(ObjectKind.ROOT,
                                                                            MariaRoot.class,
                                                                            LightRoot::new,
                                                                            LightRoot::importProperties, LightRoot._PROPERTIES,
                                                                            LightRoot._REFERENCES,
                                                                            new BasicMetaObject[]{LightCollation.META,
                                     LightSchema.META,
                                     LightUser.META});

    static final class LightSchema extends LightBaseRegularElement implements MariaSchema {
      /** Hashcode for the element */
      private int myHashCode;

      /**
       * A schema's direct child kinds are routine, event, table and view.
       */
      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<MariaSchema>(ObjectKind.SCHEMA,
                                                                                  MariaSchema.class,
                                                                                  LightSchema::new,
                                                                                  LightSchema::importProperties, LightSchema._PROPERTIES,
                                                                                  LightSchema._REFERENCES,
                                                                                  new BasicMetaObject[]{LightRoutine.META,
                                       LightEvent.META,
                                       LightTable.META,
                                       LightView.META});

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
      static final BasicMetaProperty<MariaSchema, ?>[] _PROPERTIES = {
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
      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0),
      };

      static final class LightRoutine extends LightBaseRegularElement implements MariaRoutine {
        /** Hashcode for the element */
        private int myHashCode;


        static BasicMetaObject<MariaRoutine> META = new BasicMetaObject<MariaRoutine>(ObjectKind.ROUTINE,
                                                                                      MariaRoutine.class,
                                                                                      LightRoutine::new,
                                                                                      LightRoutine::importProperties, LightRoutine._PROPERTIES,
                                                                                      LightRoutine._REFERENCES,
                                                                                      new BasicMetaObject[]{LightArgument.META});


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
          String s = MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          return s;
        }

        @Override
        @NotNull
        public String getDisplayName() {
          String displayName = MariaGeneratedModelUtil.getDisplayName(this);
          return displayName;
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
      }
    }
  }
}
