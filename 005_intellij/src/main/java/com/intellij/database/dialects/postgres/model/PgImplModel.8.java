package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseDatabase;
import com.intellij.database.dialects.postgresbase.model.PgBaseGrantsHolder;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseDatabase;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAccessMethodType;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model implementation for the Postgres dialect. Elements are light objects whose flags are packed
 * into small bit fields.
 */
final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Links the POSTGRES dialect to its root meta object, the model interface and the constructor
   * that creates new models.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  /**
   * Root of the model. Its META lists databases, roles and tablespaces as the kinds of child it
   * can hold.
   */
  static final class LightRoot extends LightBaseRoot implements PgRoot {
    /**
     * The _compact0 byte below packs a boolean at bit 4 and two nullable enums in bits 2-3 (mask
     * 12) and bits 0-1 (mask 3). Both enums start as null.
     */
    private int myHashCode;

    // Packed flag and enum properties
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1 << 4) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root has no references, so null is passed to its meta object in place of a reference
     * array.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      public boolean isNameSurrogate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 1 << 8));
      }

      @Override
      public void setNameSurrogate(boolean nameSurrogate) {
        checkFrozen();
        _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 8, 1 << 8);
      }

      private long myObjectId = Long.MIN_VALUE;

      @Override
      public long getObjectId() {
        return myObjectId;
      }

      @Override
      public void setObjectId(long objectId) {
        checkFrozen();
        myObjectId = objectId;
      }

      @Override
      public boolean isOutdated() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 1 << 5));
      }

      @Override
      public void setOutdated(boolean outdated) {
        checkFrozen();
        _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 5, 1 << 5);
      }

      @Override
      public boolean isTemplate() {
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << 3));
      }

      @Override
      public void setTemplate(boolean template) {
        checkFrozen();
        _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(template), 3, 1 << 3);
      }

      @Override
      @Nullable
      public PgRole getOwner() {
        return null;
      }

      @Nullable
      @Override
      public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
        return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
      }
      private BasicReference myOwner = null;
      @Override
      @Nullable
      public BasicReference getOwnerRef() {
        return myOwner;
      }

      @Override
      public void setOwnerRef(@Nullable BasicReference ref) {
        myOwner = ref;
      }

      @Nullable
      @Override
      public PgTablespace getTablespace() {
        return null;
      }

      @Nullable
      @Override
      public BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo() {
        return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
      }
      private BasicReference myTablespace = null;
      @Override
      @Nullable
      public BasicReference getTablespaceRef() {
        return myTablespace;
      }

      @Override
      public void setTablespaceRef(@Nullable BasicReference ref) {
        myTablespace = ref;
      }

      @Override
      public boolean hasChildren() {
        return false;
      }

      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) {
          $$$reportNull$$$0(17);
        }
        boolean allowConnections = isAllowConnections();
        if (!allowConnections) consumer.accept("AllowConnections", PropertyConverter.export(allowConnections));
        String comment = getComment();
        if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
        boolean current = isCurrent();
        if (current) consumer.accept("Current", PropertyConverter.export(current));
        Level explicitIntrospectionLevel = getExplicitIntrospectionLevel();
        if (explicitIntrospectionLevel != null) consumer.accept("ExplicitIntrospectionLevel", PropertyConverter.export(explicitIntrospectionLevel));
        Grants<PgObjectGrant> grants = getGrants();
        // Grants equal to the controller's no-grants value count as the default and are left out,
        // just as a null value is.
        if (grants != null && !PgGeneratedModelUtil.eq(grants, PgObjectGrantController.INSTANCE.getNoGrants())) consumer.accept("Grants", PropertyConverter.export(grants));
        long introspectionStateNumber = getIntrospectionStateNumber();
        if (introspectionStateNumber != 0L) consumer.accept("IntrospectionStateNumber", PropertyConverter.export(introspectionStateNumber));
        String name = getName();
        // NO_NAME is the default name, so a database that was never named exports no Name entry.
        if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        boolean nameScripted = isNameScripted();
        if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        long objectId = getObjectId();
        if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
        boolean outdated = isOutdated();
        if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
        boolean template = isTemplate();
        if (template) consumer.accept("Template", PropertyConverter.export(template));
        BasicReference owner = getOwnerRef();
        // References are exported after all scalar properties. A null reference is passed to the
        // shared importer as it is.
        PgGeneratedModelUtil.refImporter().exportReference(owner, OWNER_REF, consumer);
        BasicReference tablespace = getTablespaceRef();
        PgGeneratedModelUtil.refImporter().exportReference(tablespace, TABLESPACE_REF, consumer);
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        if (_properties == null) {
          $$$reportNull$$$0(18);
        }
        LightDatabase.importProperties(this, _properties);
      }

      /**
       * Every property is assigned, even when its key is absent. Importing onto an existing object
       * therefore resets unlisted properties to their defaults instead of keeping old values.
       */
      static void importProperties(@NotNull PgDatabase _obj, @NotNull NameValueGetter<String> _properties) {
        if (_obj == null) {
          $$$reportNull$$$0(19);
        }
        if (_properties == null) {
          $$$reportNull$$$0(20);
        }
        // All raw strings are read before any setter runs, so the assignments below see one
        // consistent snapshot of the source.
        String allowConnections = _properties.get("AllowConnections");
        String comment = _properties.get("Comment");
        String current = _properties.get("Current");
        String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
        String grants = _properties.get("Grants");
        String introspectionStateNumber = _properties.get("IntrospectionStateNumber");
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String objectId = _properties.get("ObjectId");
        String outdated = _properties.get("Outdated");
        String template = _properties.get("Template");
        // Each fallback here must equal the default checked in exportProperties and the default in
        // _PROPERTIES, or omitted values will come back changed.
        _obj.setAllowConnections(allowConnections != null ? PropertyConverter.importBoolean(allowConnections) : true);
        _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
        _obj.setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
        _obj.setExplicitIntrospectionLevel(explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
        _obj.setGrants(grants != null ? PgBasePropertyConverter.importGrantsPgObjectGrant(grants) : PgObjectGrantController.INSTANCE.getNoGrants());
        _obj.setIntrospectionStateNumber(introspectionStateNumber != null ? PropertyConverter.importLong(introspectionStateNumber) : 0L);
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        _obj.setTemplate(template != null ? PropertyConverter.importBoolean(template) : false);
        // References are imported last, through the object's meta object, after the scalar
        // properties are set.
        _obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));
        _obj.setTablespaceRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TABLESPACE_REF, _properties));
      }

      /**
       * Each entry pairs a property with its default value, getter and setter. Keep these defaults
       * in step with the fallbacks in importProperties.
       */
      static final BasicMetaProperty<PgDatabase, ?>[] _PROPERTIES = {new BasicMetaProperty<>(LightDatabase.ALLOW_CONNECTIONS, true, BasicDatabase::isAllowConnections, BasicModDatabase::setAllowConnections, 0), new BasicMetaProperty<>(LightDatabase.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0), new BasicMetaProperty<>(LightDatabase.CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 1), new BasicMetaProperty<>(LightDatabase.EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1), new BasicMetaProperty<>(LightDatabase.GRANTS, PgObjectGrantController.INSTANCE.getNoGrants(), PgBaseGrantsHolder::getGrants, PgBaseGrantsHolder::setGrants, 1), new BasicMetaProperty<>(LightDatabase.INTROSPECTION_STATE_NUMBER, 0L, PgBaseDatabase::getIntrospectionStateNumber, PgBaseDatabase::setIntrospectionStateNumber, 1), new BasicMetaProperty<>(LightDatabase.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0), new BasicMetaProperty<>(LightDatabase.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0), new BasicMetaProperty<>(LightDatabase.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<>(LightDatabase.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0), new BasicMetaProperty<>(LightDatabase.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1), new BasicMetaProperty<>(LightDatabase.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1), new BasicMetaProperty<>(LightDatabase.SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 1), new BasicMetaProperty<>(LightDatabase.TEMPLATE, false, PgGPlumBaseDatabase::isTemplate, PgGPlumBaseDatabase::setTemplate, 0)};
      /**
       * Owner and tablespace are stored only as unresolved references. getOwner and getTablespace
       * in this class always return null.
       */
      static final BasicMetaProperty<PgDatabase, ?>[] _REFERENCES = {new BasicMetaReference<>(LightDatabase.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0), new BasicMetaReference<>(LightDatabase.TABLESPACE_REF, PgGPlumBaseDatabase::getTablespaceRef, PgGPlumBaseDatabase::setTablespaceRef, 0)};

      /**
       * Leaf element: its meta object lists no child kinds.
       */
      static final class LightAccessMethod extends LightBaseRegularElement implements PgAccessMethod {
        static BasicMetaObject<PgAccessMethod> META = new BasicMetaObject<>(ObjectKind.ACCESS_METHOD, PgAccessMethod.class, LightAccessMethod::new, LightAccessMethod::importProperties, LightAccessMethod._PROPERTIES, LightAccessMethod._REFERENCES, null);
        private int myHashCode;

        LightAccessMethod(@NotNull BasicMetaObject<PgAccessMethod> meta) {
          super();
          if (meta == null) {
            $$$reportNull$$$0(0);
          }
          // Each instance must be built with this class's own META. Any other meta object fails
          // the assertion when assertions are enabled.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        @Nullable
        public Database getParent() {
          // This class never reports a parent, parent family, database or schema for an access
          // method.
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<PgAccessMethod> getParentFamily() {
          return null;
        }

        @Override
        public PgDatabase getDatabase() {
          return null;
        }

        @Override
        public BasicSchema getSchema() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          // Holds a hash code computed elsewhere, so it is not recomputed on every lookup.
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @Override
        @Nullable
        public String getRealName() {
          return PgGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return PgGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          // The result must not be null. A null is reported before it is returned.
          JBIterable predecessors = PgGeneratedModelUtil.getPredecessors(this);
          if (predecessors == null) $$$reportNull$$$0(1);
          return predecessors;
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return PgGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          if (other == null) $$$reportNull$$$0(2);
          // Elements of any other kind give 0, so display order is only decided between two access
          // methods.
          if (!(other instanceof PgAccessMethod)) return 0;
          return PgGeneratedModelUtil.getDisplayOrder(this, (PgAccessMethod) other);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          String s = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          if (s == null) $$$reportNull$$$0(3);
          return s;
        }

        @Override
        @NotNull
        public String getDisplayName() {
          String displayName = PgGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) $$$reportNull$$$0(4);
          return displayName;
        }

        @Override
        public boolean isAutoCreated() {
          return PgGeneratedModelUtil.getAutoCreated(this);
        }

        // Packed flag and type properties
        private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 1 << 5) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1 << 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 1 << 3) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 1 << 2) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgAccessMethodType.UNKNOWN), 0, 3));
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
          // A null comment is kept as null. Non-null text is deduplicated, so equal comments can
          // share one instance.
          myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
        }

        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull
        public String getName() {
          // The field is read once into a local, so the null check and the return use the same
          // value.
          String myName = this.myName;
          if (myName == null) $$$reportNull$$$0(5);
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          if (name == null) $$$reportNull$$$0(6);
          checkFrozen();
          // Names are deduplicated, so equal names across many model objects can share one
          // instance.
          myName = PgGeneratedModelUtil.deduplicate(name);
        }

        /**
         * _compact0 layout: bits 0-1 hold the type (mask 3), bit 2 outdated, bit 3 nameQuoted, bit
         * 4 nameScripted, bit 5 nameSurrogate. All flags start false and the type starts as
         * UNKNOWN. A two-bit field leaves room for only four type codes.
         */
        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << 3));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // applyCompact replaces only the masked bit, so the other flags and the type survive.
          // For example, 0b0000_0001 with nameQuoted set becomes 0b0000_1001.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 1 << 3);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 1 << 4));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 1 << 4);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 1 << 5));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 1 << 5);
        }

        /**
         * Long.MIN_VALUE means no object id has been assigned.
         */
        private long myObjectId = Long.MIN_VALUE;

        @Override
        public long getObjectId() {
          return myObjectId;
        }

        @Override
        public void setObjectId(long objectId) {
          checkFrozen();
          myObjectId = objectId;
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 1 << 2));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 1 << 2);
        }

        /**
         * The state number starts at 0 until a value is set.
         */
        private long myStateNumber = 0L;

        @Override
        public long getStateNumber() {
          return myStateNumber;
        }

        @Override
        public void setStateNumber(long stateNumber) {
          checkFrozen();
          myStateNumber = stateNumber;
        }
        @Override
        public @NotNull PgAccessMethodType getType() {
          // The two low bits are mapped back through the access method type table. The result must
          // never be null, because the getter is declared not-null.
          PgAccessMethodType type = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PgGPlumBasePropertyConverter.T_PG_ACCESS_METHOD_TYPE);
          if (type == null) $$$reportNull$$$0(7);
          return type;
        }

        @Override
        public void setType(@NotNull PgAccessMethodType type) {
          if (type == null) $$$reportNull$$$0(8);
          checkFrozen();
          // Only bits 0-1 change. If _compact0 is 0b0010_0100 and compactEnum gives 2, the result
          // is 0b0010_0110, and every flag bit stays as it was.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(type), 0, 3);
        }
        @Override
        public @Nullable PgRoutine getHandler() {
          // This class always returns null for the handler.
          return null;
        }
      }
    }
  }
}
