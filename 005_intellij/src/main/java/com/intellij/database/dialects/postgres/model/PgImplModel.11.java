package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseExtension;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicExtension;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModExtension;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaReferenceList;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
  /**
   * This ties the POSTGRES dialect to the root meta object and to the constructor used to create
   * models.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(
    Dbms.POSTGRES,
    LightRoot.META,
    PgModel.class,
    PgImplModel::new
  );

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    private int myHashCode;

    // packed flag and enum values stored in a single byte
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * The root lists the database, role and tablespace meta objects as its child kinds. A null
     * _REFERENCES means the root has no reference properties.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties,
                                                                LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE serves as the marker for an unset object id, so it is not a usable real id.
       */
      private long myObjectId = Long.MIN_VALUE;

      private BasicReference myOwner = null;

      static final class LightExtension extends LightBaseRegularElement implements PgExtension {

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          //noinspection ConstantConditions
          { // data properties
            final List<String> availableUpdates = getAvailableUpdates();
            // Only non-default values are exported. An empty list and a missing key both import as
            // an empty list, so they cannot be told apart after a round trip.
            if (!availableUpdates.isEmpty()) consumer.accept("AvailableUpdates", PropertyConverter.exportListOfString(availableUpdates));
          }
          //noinspection ConstantConditions
          { // data properties
            final String comment = getComment();
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
          }
          //noinspection ConstantConditions
          { // data properties
            final String name = getName();
            // NO_NAME is the default name and is left out of the output. The import path puts
            // NO_NAME back when Name is missing.
            if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              consumer.accept("Name", PropertyConverter.export(name));
            }
          }
          //noinspection ConstantConditions
          { // data properties
            final boolean nameQuoted = isNameQuoted();
            // Boolean flags are written only when true. A missing key imports as false.
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          //noinspection ConstantConditions
          { // data properties
            final boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          //noinspection ConstantConditions
          { // data properties
            final boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          //noinspection ConstantConditions
          { // data properties
            final long objectId = getObjectId();
            // Long.MIN_VALUE means the object id is unset, so it is not written. The import path
            // maps a missing ObjectId back to Long.MIN_VALUE, so the round trip keeps the unset
            // state.
            if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          //noinspection ConstantConditions
          { // data properties
            final boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          //noinspection ConstantConditions
          { // data properties
            final long stateNumber = getStateNumber();
            if (stateNumber != 0L) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          }
          //noinspection ConstantConditions
          { // data properties
            final String version = getVersion();
            if (version != null) consumer.accept("Version", PropertyConverter.export(version));
          }

          // reference properties
          final BasicReference extSchema = getExtSchemaRef();
          PgGeneratedModelUtil.refImporter();
          BasicRefImporter.exportReference(extSchema, EXT_SCHEMA_REF, consumer);
          final List<BasicReference> members = getMemberRefs();
          PgGeneratedModelUtil.refImporter();
          BasicRefImporter.exportReference(members, MEMBER_REFS, consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * The static form takes the PgExtension interface, not this class, so it can fill any
         * PgExtension instance. The instance method only delegates to it.
         */
        static void importProperties(@NotNull PgExtension _obj, @NotNull NameValueGetter<String> _properties) {
          final String availableUpdates = _properties.get("AvailableUpdates");
          final String comment = _properties.get("Comment");
          final String name = _properties.get("Name");
          final String nameQuoted = _properties.get("NameQuoted");
          final String nameScripted = _properties.get("NameScripted");
          final String nameSurrogate = _properties.get("NameSurrogate");
          final String objectId = _properties.get("ObjectId");
          final String outdated = _properties.get("Outdated");
          final String stateNumber = _properties.get("StateNumber");
          final String version = _properties.get("Version");

          // Each default used here for an absent key must equal the value that export skips and
          // the default in _PROPERTIES. For example, StateNumber 0 is never written and comes back
          // as 0L, and an empty AvailableUpdates list is not written and comes back as an empty
          // list.
          _obj.setAvailableUpdates(availableUpdates != null ? PropertyConverter.importListOfString(availableUpdates) : Collections.emptyList());
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
          _obj.setVersion(version != null ? PropertyConverter.importString(version) : null);

          // References are read from the same property getter as the data properties. The meta
          // object and the reference constants select which keys are read.
          _obj.setExtSchemaRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), EXT_SCHEMA_REF, _properties));
          _obj.setMemberRefs(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), MEMBER_REFS, _properties));
        }

        /**
         * Each default listed here must match the value the importer uses when the key is absent.
         * Otherwise a skipped default would read back as a different value.
         */
        static final BasicMetaProperty<PgExtension, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(AVAILABLE_UPDATES, Collections.emptyList(), PgGPlumBaseExtension::getAvailableUpdates,
                                  (element, value) -> ((PgGPlumBaseExtension)element).setAvailableUpdates((List<String>)value), 0),
          new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
          new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
          new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
          new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
          new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
          new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
          new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
          new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
          new BasicMetaProperty<>(VERSION, null, PgGPlumBaseExtension::getVersion, PgGPlumBaseExtension::setVersion, 0),
        };
        static final BasicMetaProperty<PgExtension, ?>[] _REFERENCES = {
          new BasicMetaReference<>(EXT_SCHEMA_REF, PgGPlumBaseExtension::getExtSchemaRef, PgGPlumBaseExtension::setExtSchemaRef, 0),
          new BasicMetaReferenceList<>(MEMBER_REFS, BasicExtension::getMemberRefs, BasicModExtension::setMemberRefs, 0),
        };

        /*----------
        Meta object
        ----------*/

        static BasicMetaObject<PgExtension> META = new BasicMetaObject<>(ObjectKind.EXTENSION, PgExtension.class, LightExtension::new,
                                                                         LightExtension::importProperties, LightExtension._PROPERTIES,
                                                                         LightExtension._REFERENCES, null);

        @Override
        @NotNull
        public BasicMetaObject<PgExtension> getMetaObject() {
          return META;
        }

      }

      static final class LightForeignDataWrapper extends LightBaseRegularElement implements PgForeignDataWrapper {
        private int myHashCode;

        LightForeignDataWrapper(@NotNull BasicMetaObject<PgForeignDataWrapper> meta) {
          // The constructor accepts only this class's own META. The check runs only when
          // assertions are enabled.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        @Nullable
        public final Database getParent() {
          // Always null in this class. Callers must handle a wrapper with no parent, database or
          // schema.
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<PgForeignDataWrapper> getParentFamily() {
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

        /*----------------------------
        Identity & hierarchical access
        ----------------------------*/

        @Override
        protected final void setStoredHashCode(int hashCode) {
          // The hash code is stored rather than recomputed. Only subclasses and the base class can
          // set it, because the setter is protected.
          myHashCode = hashCode;
        }

        @Override
        public final int getStoredHashCode() {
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
          return PgGeneratedModelUtil.getPredecessors(this);
        }

        /*------------------
        Element properties
        ------------------*/

        @Override
        @NotNull
        public final boolean isElementSurrogate() {
          return PgGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Elements of another kind compare as equal (0). Only two foreign data wrappers are
          // ordered by the shared helper.
          if (!(other instanceof PgForeignDataWrapper)) return 0;
          return PgGeneratedModelUtil.getDisplayOrder(this, (PgForeignDataWrapper)other);
        }

        @Override
        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @NotNull
        @Override
        public String getDisplayName() {
          return PgGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public final boolean isAutoCreated() {
          return PgGeneratedModelUtil.getAutoCreated(this);
        }

        /*--------------------
        Naming identification
        --------------------*/

        // bit 0: outdated, bit 1: name quoted, bit 2: name scripted, bit 3: name surrogate
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
                                        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

        @Nullable
        private String myComment = null;

        @Override
        @Nullable
        public final String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Every data setter checks the frozen state first, so a frozen element throws before any
          // field changes.
          checkFrozen();
          // The nullable variant is used because a comment may be null. The name setter uses the
          // non-null variant instead.
          myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
        }

        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull
        public final String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          // Equal names are routed through deduplicate, so many elements can share one string
          // instance.
          myName = PgGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public final boolean isNameQuoted() {
          // The shift and mask (1, 2) must match the bit layout above and the shift and mask in
          // setNameQuoted; any other pair would read a different flag from the shared byte.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // applyCompact rewrites only the bits under mask 2, so the other three flags in
          // _compact0 keep their values. All masks here are below 16, so the cast back to byte
          // loses nothing.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
        }

        @Override
        public final boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
        }

        @Override
        public final boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
        }

        /**
         * Long.MIN_VALUE marks an unset object id. exportProperties-style code skips it and import
         * restores it.
         */
        private long myObjectId = Long.MIN_VALUE;

        @Override
        public final long getObjectId() {
          return myObjectId;
        }

        @Override
        public void setObjectId(long objectId) {
          checkFrozen();
          myObjectId = objectId;
        }

        @NotNull
        private List<String> myOptions = PgGeneratedModelUtil.immutable(Collections.emptyList());

        @Override
        @NotNull
        public List<String> getOptions() {
          return myOptions;
        }

        @Override
        public void setOptions(@Nullable List<String> options) {
          checkFrozen();
          // A null argument is accepted here. The getter is declared @NotNull, so immutable is
          // relied on to turn null into a list.
          myOptions = PgGeneratedModelUtil.immutable(options);
        }

        @Override
        public void setOptions(String... options) {
          // The varargs array is wrapped as a list and passed through the same immutable step as
          // the list overload.
          setOptions(Arrays.asList(options));
        }

        @Override
        public final boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
        }

        private long myStateNumber = 0L;

        @Override
        public final long getStateNumber() {
          return myStateNumber;
        }

        @Override
        public void setStateNumber(long stateNumber) {
          checkFrozen();
          myStateNumber = stateNumber;
        }

        @Override
        @Nullable
        public PgRoutine getHandler() {
          // The resolved routine is never held here and this always returns null. The stored
          // reference is available through getHandlerRef and getHandlerRefInfo.
          return null;
        }

        @Override
        @Nullable
        public BasicReferenceInfo<? extends PgRoutine> getHandlerRefInfo() {
          // A new info object is built on every call from whatever reference is stored at that
          // moment.
          return BasicReferenceInfo.create(this, HANDLER_REF, getHandlerRef());
        }

        private BasicReference myHandler = null;

        @Override
        @Nullable
        public final BasicReference getHandlerRef() {
          return myHandler;
        }

        @Override
        public void setHandlerRef(@Nullable BasicReference ref) {
          myHandler = ref;
        }

        @Override
        @Nullable
        public PgRole getOwner() {
          // Always returns null. The owner is kept only as a reference, through getOwnerRef.
          return null;
        }

        @Override
        @Nullable
        public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
          return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
        }

        private BasicReference myOwner = null;

        @Override
        @Nullable
        public final BasicReference getOwnerRef() {
          return myOwner;
        }

        @Override
        public void setOwnerRef(@Nullable BasicReference ref) {
          myOwner = ref;
        }

        @Override
        @Nullable
        public PgRoutine getValidator() {
          // Always returns null. The validator is kept only as a reference, through
          // getValidatorRef.
          return null;
        }

        @Override
        @Nullable
        public BasicReferenceInfo<? extends PgRoutine> getValidatorRefInfo() {
          return BasicReferenceInfo.create(this, VALIDATOR_REF, getValidatorRef());
        }

        private BasicReference myValidator = null;

        @Override
        @Nullable
        public final BasicReference getValidatorRef() {
          return myValidator;
        }

        @Override
        public void setValidatorRef(@Nullable BasicReference ref) {
          myValidator = ref;
        }

        @Override
        public final boolean hasChildren() {
          // A foreign data wrapper never has child elements in this model.
          return false;
        }

      }
    }

  }
}
