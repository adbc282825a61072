package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgCastContext;
import com.intellij.database.dialects.postgresbase.model.properties.PgCastMethod;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseAccessMethod;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgAccessMethodType;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"unused", "unchecked", "RedundantSuppression"})
final class PgImplModel extends BaseModel implements PgModel {
  // Binds the Postgres dialect to this model class: the root meta object describes the tree, and
  // PgImplModel::new is the factory used to create model instances.
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    private int myHashCode;

    // packed flags and enums: each property is stored at a bit offset under its mask
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
    );

    static final BasicMetaProperty<PgRoot,?>[] _REFERENCES = null;

    /**
     * The root's META lists Database, Role and Tablespace as its child kinds. It has no
     * references, so _REFERENCES is null rather than an empty array.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                          new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      private long myObjectId = Long.MIN_VALUE;

      static final class LightAccessMethod extends LightBaseRegularElement implements PgAccessMethod {
        @Override
        public boolean hasChildren() { return false; }

        @Override
        @Nullable
        public BasicReferenceInfo<? extends PgRoutine> getHandlerRefInfo() {
          // Built on every call from the current handler reference, so it reflects the latest
          // setHandlerRef.
          return BasicReferenceInfo.create(this, HANDLER_REF, getHandlerRef());
        }

        private BasicReference myHandler = null;
        @Override
        @Nullable
        public BasicReference getHandlerRef() { return myHandler; }
        @Override
        public void setHandlerRef(@Nullable BasicReference ref) { myHandler = ref; }

        @Override
        @NotNull
        public BasicMetaObject<PgAccessMethod> getMetaObject() {
          return META;
        }

        /**
         * Every property is written only when it differs from its default: null comment, NO_NAME,
         * false flags, Long.MIN_VALUE object id, zero state number and UNKNOWN type.
         * importProperties must fall back to these same defaults for a missing key, or a round
         * trip would change the object.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }

          String name = getName();
          if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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

          long objectId = getObjectId();
          // Long.MIN_VALUE is the "no object id" marker. It matches the field initializer, the
          // import fallback and the OBJECT_ID default in _PROPERTIES.
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }

          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }

          long stateNumber = getStateNumber();
          if (stateNumber != 0L) {
            consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          }

          PgAccessMethodType type = getType();
          // UNKNOWN is treated like null. An exported UNKNOWN type leaves no key, and import turns
          // the missing key back into UNKNOWN.
          if (type != null && !PgGeneratedModelUtil.eq(type, PgAccessMethodType.UNKNOWN)) {
            consumer.accept("Type", PropertyConverter.export(type));
          }

          BasicReference handler = getHandlerRef();
          // The handler reference goes through the shared reference importer under HANDLER_REF,
          // not through a plain string key.
          PgGeneratedModelUtil.refImporter().exportReference(handler, HANDLER_REF, consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        @SuppressWarnings("UnusedDeclaration")
        static void importProperties(@NotNull PgAccessMethod _obj, @NotNull NameValueGetter<String> _properties) {
          String comment = _properties.get("Comment");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String objectId = _properties.get("ObjectId");
          String outdated = _properties.get("Outdated");
          String stateNumber = _properties.get("StateNumber");
          String type = _properties.get("Type");
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
          _obj.setType(type != null ? PgGPlumBasePropertyConverter.importPgAccessMethodType(type) : PgAccessMethodType.UNKNOWN);
          // The reference is imported last and is resolved against this object's meta object under
          // HANDLER_REF.
          _obj.setHandlerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), HANDLER_REF, _properties));
        }

        /**
         * The defaults here must stay equal to the export guards and import fallbacks above, since
         * all three describe the same default state.
         */
        static final BasicMetaProperty<PgAccessMethod,?>[] _PROPERTIES = {
          new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
          new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
          new BasicMetaProperty<>(TYPE, PgAccessMethodType.UNKNOWN, PgGPlumBaseAccessMethod::getType, PgGPlumBaseAccessMethod::setType, 0),
        };

        static final BasicMetaProperty<PgAccessMethod,?>[] _REFERENCES = {
          new BasicMetaReference<>(HANDLER_REF, PgGPlumBaseAccessMethod::getHandlerRef, PgGPlumBaseAccessMethod::setHandlerRef, 0),
        };

        static BasicMetaObject<PgAccessMethod> META = new BasicMetaObject<>(ObjectKind.ACCESS_METHOD, PgAccessMethod.class, LightAccessMethod::new, LightAccessMethod::importProperties, LightAccessMethod._PROPERTIES, LightAccessMethod._REFERENCES, null);
      }

      static final class LightCast extends LightBaseRegularElement implements PgCast {
        static BasicMetaObject<PgCast> META = new BasicMetaObject<>(ObjectKind.CAST, PgCast.class, LightCast::new, LightCast::importProperties, LightCast._PROPERTIES, LightCast._REFERENCES, null);

        @SuppressWarnings("UnusedDeclaration")
        LightCast(@NotNull BasicMetaObject<PgCast> meta) {
          // The constructor accepts only this class's own META. Any other meta object trips the
          // assertion when assertions are enabled.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        @Nullable
        public Database getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<PgCast> getParentFamily() {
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

        private int myHashCode;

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
        public String getRealName() { return PgGeneratedModelUtil.getRealName(this); }
        @Override
        @Nullable
        public String getNaturalName() { return PgGeneratedModelUtil.getNaturalName(this); }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return PgGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public boolean isElementSurrogate() {
          return PgGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Only another PgCast is compared through the shared ordering. Any other element kind
          // compares as 0, that is, unordered.
          return other instanceof PgCast ? PgGeneratedModelUtil.getDisplayOrder(this, (PgCast)other) : 0;
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        @NotNull
        public String getDisplayName() {
          return PgGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isAutoCreated() { return PgGeneratedModelUtil.getAutoCreated(this); }

        @Override
        @Nullable
        public String getComment() { return myComment; }
        /**
         * Setters call checkFrozen before changing anything. Strings are passed through
         * deduplicate, so equal names and comments can share one instance.
         */
        @Override
        public void setComment(@Nullable String comment) { checkFrozen(); myComment = PgGeneratedModelUtil.deduplicateNullable(comment); }
        /**
         * Layout of _compact0 in this class: bit 7 Outdated (mask 128), bit 6 NameSurrogate (64),
         * bit 5 NameScripted (32), bit 4 NameQuoted (16), bits 2–3 Context (12), bits 0–1 Method
         * (3). The offset and mask in each getter must match its setter and the initializer, or
         * fields will overwrite each other.
         */
        @Override
        @Nullable
        public PgCastContext getContext() { return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PgBasePropertyConverter.T_PG_CAST_CONTEXT); }
        @Override
        public void setContext(@Nullable PgCastContext context) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(context), 2, 12); }
        @Override
        @Nullable
        public PgCastMethod getMethod() { return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PgBasePropertyConverter.T_PG_CAST_METHOD); }
        /**
         * Method occupies the lowest two bits, mask 3, with offset 0.
         */
        @Override
        public void setMethod(@Nullable PgCastMethod method) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(method), 0, 3); }
        @Override
        @NotNull
        public String getName() { return myName; }
        @Override
        public void setName(@NotNull String name) { checkFrozen(); myName = PgGeneratedModelUtil.deduplicate(name); }
        @Override
        public boolean isNameQuoted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16)); }
        @Override
        public void setNameQuoted(boolean nameQuoted) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16); }
        @Override
        public boolean isNameScripted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32)); }
        @Override
        public void setNameScripted(boolean nameScripted) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32); }
        @Override
        public boolean isNameSurrogate() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64)); }
        @Override
        public void setNameSurrogate(boolean nameSurrogate) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64); }
        @Override
        public long getObjectId() { return myObjectId; }
        @Override
        public void setObjectId(long objectId) { checkFrozen(); myObjectId = objectId; }
        /**
         * Outdated uses the byte's top bit. With only NameQuoted and Outdated set, the byte holds
         * 16 | 128 = 144, which Java stores as -112 in a signed byte. Reads still go through the
         * 128 mask.
         */
        @Override
        public boolean isOutdated() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128)); }
        @Override
        public void setOutdated(boolean outdated) { checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 7, 128); }
        /**
         * The state number is kept in a plain long rather than in _compact0. Zero is its default
         * and is not exported.
         */
        @Override
        public long getStateNumber() { return myStateNumber; }
        @Override
        public void setStateNumber(long stateNumber) { checkFrozen(); myStateNumber = stateNumber; }

        /**
         * These fields are declared after the accessors that use them. Their initializers give the
         * same defaults the import code falls back to.
         */
        @Nullable
        private String myComment = null;
        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        private long myStateNumber = 0L;
        /**
         * Long.MIN_VALUE marks an object id that has not been set.
         */
        private long myObjectId = Long.MIN_VALUE;

        @Override
        @Nullable
        public PgRoutine getCastFunction() {
          return null;
        }

        @Override
        @Nullable
        public BasicReferenceInfo<? extends PgRoutine> getCastFunctionRefInfo() {
          return BasicReferenceInfo.create(this, CAST_FUNCTION_REF, getCastFunctionRef());
        }

        private BasicReference myCastFunction = null;
        @Override
        @Nullable
        public BasicReference getCastFunctionRef() { return myCastFunction; }
        /**
         * Reference setters store the reference as given and do not call checkFrozen.
         */
        @Override
        public void setCastFunctionRef(@Nullable BasicReference ref) { myCastFunction = ref; }

        @Override
        @Nullable
        public PgDefType getSourceType() {
          return null;
        }

        @Override
        @Nullable
        public BasicReferenceInfo<? extends PgDefType> getSourceTypeRefInfo() {
          return BasicReferenceInfo.create(this, SOURCE_TYPE_REF, getSourceTypeRef());
        }

        private BasicReference mySourceType = null;
        @Override
        @Nullable
        public BasicReference getSourceTypeRef() { return mySourceType; }
        @Override
        public void setSourceTypeRef(@Nullable BasicReference ref) { mySourceType = ref; }

        @Override
        @Nullable
        public PgDefType getTargetType() {
          return null;
        }

        @Override
        @Nullable
        public BasicReferenceInfo<? extends PgDefType> getTargetTypeRefInfo() {
          return BasicReferenceInfo.create(this, TARGET_TYPE_REF, getTargetTypeRef());
        }

        private BasicReference myTargetType = null;
        @Override
        @Nullable
        public BasicReference getTargetTypeRef() { return myTargetType; }
        @Override
        public void setTargetTypeRef(@Nullable BasicReference ref) { myTargetType = ref; }

        @Override
        public boolean hasChildren() { return false; }

        // packed flags and enums: each property is stored at a bit offset under its mask
        private byte _compact0 = (byte)(
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
          PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
          PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
        );
      }
    }
  }
}
