package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    /**
     * One byte packs three root properties: a boolean at shift 4 (mask 0b00010000) and two
     * nullable enums of two bits each at shifts 2 and 0. Every getter and setter must use the same
     * shift and mask pair, or it will overwrite a neighbouring field.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0b00010000) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0b00001100) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0b00000011));

    private int myHashCode;

    /**
     * The trailing META arguments list the child kinds a root can hold: databases, roles and
     * tablespaces.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES
      , LightDatabase.META
      , LightRole.META
      , LightTablespace.META
    );

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @Nullable private String myComment = null;

      @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE means "no object id". Export skips it, and import restores it when the key
       * is absent.
       */
      private long myObjectId = Long.MIN_VALUE;

      private BasicReference myOwner = null;

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
      }

      static final class LightForeignServer extends LightBaseRegularElement implements PgForeignServer {
        static BasicMetaObject<PgForeignServer> META = new BasicMetaObject<>(ObjectKind.SERVER, PgForeignServer.class, LightForeignServer::new, LightForeignServer::importProperties, LightForeignServer._PROPERTIES, LightForeignServer._REFERENCES
          , LightUserMapping.META
        );

        private int myHashCode;

        LightForeignServer(@NotNull BasicMetaObject<PgForeignServer> meta) {
          // Only this class's own META may construct instances. The check runs only when
          // assertions are enabled.
          assert META == meta : "Invalid meta passed";
        }

        /**
         * Parent, database and schema are not tracked here, so each of these accessors returns
         * null.
         */
        @Nullable
        @Override
        public Database getParent() {
          return null;
        }

        @Nullable
        @Override
        public ModNamingIdentifyingFamily<PgForeignServer> getParentFamily() {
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

        /**
         * This holds a hash code that the base class computes and stores. It starts at 0 until
         * set.
         */
        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        /**
         * This element keeps no user mappings. It always returns the shared NullFamily.INSTANCE,
         * even though META lists user mappings as a child kind.
         */
        @NotNull
        @Override
        public ModNamingIdentifyingFamily<PgUserMapping> getUserMappings() {
          return NullFamily.INSTANCE;
        }

        @Nullable
        @Override
        public String getRealName() {
          return PgGeneratedModelUtil.getRealName(this);
        }

        @Nullable
        @Override
        public String getNaturalName() {
          return PgGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
          return PgGeneratedModelUtil.getPredecessors(this);
        }

        @NotNull
        @Override
        public boolean isElementSurrogate() {
          return PgGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        @Override
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Elements of another kind get 0, so no order is imposed between different kinds.
          if (!(other instanceof PgForeignServer)) {
            return 0;
          }
          return PgGeneratedModelUtil.getDisplayOrder(this, (PgForeignServer)other);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @NotNull
        @Override
        public String getDisplayName() {
          return PgGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isAutoCreated() {
          return PgGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Four boolean flags share this byte, one bit each: bit 0 outdated, bit 1 name quoted, bit
         * 2 name scripted, bit 3 name surrogate. The upper four bits are unused. All flags start
         * false, which matches the import defaults.
         */
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0b00001000) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0b00000100) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0b00000010) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0b00000001));

        @Nullable private String myComment = null;

        @Nullable
        @Override
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          checkFrozen();
          myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
        }

        @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @NotNull
        @Override
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          myName = PgGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0b00000010));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // Only bit 1 changes. The cast back to byte is needed because applyCompact returns a
          // wider value.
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

        /**
         * Long.MIN_VALUE means "no object id", not a real id. Export omits this value, and import
         * falls back to it.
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

        /**
         * The stored list is always passed through immutable, both here and in setOptions, so
         * callers get a list they should not modify.
         */
        @NotNull private List<String> myOptions = PgGeneratedModelUtil.immutable(Collections.emptyList());

        @NotNull
        @Override
        public List<String> getOptions() {
          return myOptions;
        }

        @Override
        public void setOptions(@Nullable List<String> options) {
          checkFrozen();
          myOptions = PgGeneratedModelUtil.immutable(options);
        }

        @Override
        public void setOptions(String... options) {
          // The varargs form wraps the array with Arrays.asList and then goes through the list
          // setter, so the same immutable copy and frozen check apply.
          setOptions(Arrays.asList(options));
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

        @Nullable private String myType = null;

        @Nullable
        @Override
        public String getType() {
          return myType;
        }

        @Override
        public void setType(@Nullable String type) {
          checkFrozen();
          myType = PgGeneratedModelUtil.deduplicateNullable(type);
        }

        @Nullable private String myVersion = null;

        @Nullable
        @Override
        public String getVersion() {
          return myVersion;
        }

        @Override
        public void setVersion(@Nullable String version) {
          checkFrozen();
          myVersion = PgGeneratedModelUtil.deduplicateNullable(version);
        }

        /**
         * Only the reference is stored. This getter never resolves it and always returns null.
         */
        @Nullable
        @Override
        public PgForeignDataWrapper getForeignDataWrapper() {
          return null;
        }

        /**
         * This is built from the stored reference, so it is available even though
         * getForeignDataWrapper returns null.
         */
        @Nullable
        @Override
        public BasicReferenceInfo<? extends PgForeignDataWrapper> getForeignDataWrapperRefInfo() {
          return BasicReferenceInfo.create(this, FOREIGN_DATA_WRAPPER_REF, getForeignDataWrapperRef());
        }

        private BasicReference myForeignDataWrapper = null;

        @Nullable
        @Override
        public BasicReference getForeignDataWrapperRef() {
          return myForeignDataWrapper;
        }

        @Override
        public void setForeignDataWrapperRef(@Nullable BasicReference ref) {
          myForeignDataWrapper = ref;
        }

        /**
         * As with the data wrapper, only the owner reference is kept, and this always returns
         * null.
         */
        @Nullable
        @Override
        public PgRole getOwner() {
          return null;
        }

        @Nullable
        @Override
        public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
          return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
        }

        private BasicReference myOwner = null;

        @Nullable
        @Override
        public BasicReference getOwnerRef() {
          return myOwner;
        }

        @Override
        public void setOwnerRef(@Nullable BasicReference ref) {
          myOwner = ref;
        }

        /**
         * This is always false, which is consistent with getUserMappings holding nothing.
         */
        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Each property is written only when it differs from its field default: null, NO_NAME,
         * false, Long.MIN_VALUE, 0 or an empty list. Import restores those same defaults for
         * missing keys, so an export followed by an import reproduces the object. Any new default
         * must change in the field, here and in importProperties together.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }

          String name = getName();
          // An unnamed server writes no Name key, because NO_NAME is what import assumes when the
          // key is missing.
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
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }

          List<String> options = getOptions();
          if (!options.isEmpty()) {
            consumer.accept("Options", PropertyConverter.exportListOfString(options));
          }

          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }

          long stateNumber = getStateNumber();
          if (stateNumber != 0) {
            consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          }

          String type = getType();
          if (type != null) {
            consumer.accept("Type", PropertyConverter.export(type));
          }

          String version = getVersion();
          if (version != null) {
            consumer.accept("Version", PropertyConverter.export(version));
          }


          // References are exported even when null. How a null reference is written is up to the
          // ref importer.
          BasicReference foreignDataWrapper = getForeignDataWrapperRef();
          PgGeneratedModelUtil.refImporter().exportReference(foreignDataWrapper, FOREIGN_DATA_WRAPPER_REF, consumer);

          BasicReference owner = getOwnerRef();
          PgGeneratedModelUtil.refImporter().exportReference(owner, OWNER_REF, consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * This is static and takes the interface, so it can fill any PgForeignServer, not only
         * this class. Every key is read before any setter runs.
         */
        static void importProperties(@NotNull PgForeignServer _obj, @NotNull NameValueGetter<String> _properties) {
          String comment = _properties.get("Comment");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String objectId = _properties.get("ObjectId");
          String options = _properties.get("Options");
          String outdated = _properties.get("Outdated");
          String stateNumber = _properties.get("StateNumber");
          String type = _properties.get("Type");
          String version = _properties.get("Version");

          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          // A missing Name falls back to NO_NAME rather than null, keeping the name field
          // non-null.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          // A missing ObjectId restores the Long.MIN_VALUE sentinel, not 0, so "absent" stays
          // distinct from a real id of 0.
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          // A missing Options key yields an empty list, matching the field default that export
          // skips.
          _obj.setOptions(options != null ? PropertyConverter.importListOfString(options) : Collections.emptyList());
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
          _obj.setType(type != null ? PropertyConverter.importString(type) : null);
          _obj.setVersion(version != null ? PropertyConverter.importString(version) : null);
          // References are resolved against this object's own meta object and the same property
          // source as the plain values.
          _obj.setForeignDataWrapperRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), FOREIGN_DATA_WRAPPER_REF, _properties));
          _obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));
        }
      }
    }
  }

}
