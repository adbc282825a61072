package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignTable;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLikeMatTable;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTable;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** @noinspection AssignmentOrReturnOfFieldWithMutableType, SuspiciousSystemArraycopy, RedundantCast, DuplicatedCode, unchecked*/
final class PgImplModel extends BaseModel implements PgModel {
  /**
   * Meta model for the Postgres dialect: LightRoot.META is the top of the object tree, and
   * PgImplModel::new builds model instances.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    /**
     * The initial byte packs one boolean at shift 4 (mask 16) and two nullable enums at shift 2
     * (mask 12) and shift 0 (mask 3), each at its default, so a new root starts with every packed
     * value unset.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                       | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                       | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root declares no reference properties, so its meta object gets null rather than an empty
     * array.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * A root can hold these child kinds: databases, roles and tablespaces.
     */
    static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, PgRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META}
    );

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {

      @Nullable private String myComment = null;

      @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE marks an object id that was never set.
       */
      private long myObjectId = Long.MIN_VALUE;

      private BasicReference myOwner = null;

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {

        @Nullable private String myComment = null;

        @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0;

        private BasicReference myOwner = null;

        /**
         * A schema carries a single reference, its owner.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {
          new BasicMetaReference<>(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)
        };

        static final class LightForeignTable extends LightBaseRegularElement implements PgForeignTable {

          @Nullable private String myComment = null;
          @Override public void setComment(@Nullable String comment) {
            checkFrozen();
            myComment = PgGeneratedModelUtil.deduplicateNullable(comment);
          }

          /**
           * Layout of _compact0: details level in bits 0-1 (mask 3), system bit 2 (4), outdated
           * bit 3 (8), name quoted bit 4 (16), name scripted bit 5 (32), name surrogate bit 6
           * (64). All seven values fit in one byte, and bit 7 is the only one left for a new flag.
           */
          @Override public @Nullable Level getDetailsLevel() { return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL); }
          @Override public void setDetailsLevel(@Nullable Level detailsLevel) {
            // Every value setter checks the frozen state before it writes anything.
            checkFrozen();
            // applyCompact rewrites only the bits under mask 3 and keeps the other flags in the
            // byte.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
          }

          @NotNull private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override public @NotNull String getName() { return myName; }
          @Override public void setName(@NotNull String name) {
            checkFrozen();
            // setName(NO_NAME) makes the name read as unset, and export then omits it.
            myName = PgGeneratedModelUtil.deduplicate(name);
          }

          @Override public boolean isNameQuoted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16)); }
          @Override public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
          }

          @Override public boolean isNameScripted() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32)); }
          @Override public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
          }

          @Override public boolean isNameSurrogate() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64)); }
          @Override public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
          }

          /**
           * Long.MIN_VALUE means no object id. Export skips it and import restores it when the key
           * is absent, so a real id equal to Long.MIN_VALUE would not survive a round trip.
           */
          private long myObjectId = Long.MIN_VALUE;
          @Override public long getObjectId() { return myObjectId; }
          @Override public void setObjectId(long objectId) {
            checkFrozen();
            myObjectId = objectId;
          }

          /**
           * This starts as an immutable empty list, so the getter never hands out null.
           */
          @NotNull private List<String> myOptions = PgGeneratedModelUtil.immutable(Collections.emptyList());
          @Override public @NotNull List<String> getOptions() { return myOptions; }
          @Override public void setOptions(@Nullable List<String> options) {
            checkFrozen();
            myOptions = PgGeneratedModelUtil.immutable(options);
          }
          /**
           * The varargs form wraps the array in a list and goes through the same immutable copy
           * and frozen check. Calling it with no arguments gives an empty list.
           */
          @Override public void setOptions(String... options) { setOptions(Arrays.asList(options)); }

          @Override public boolean isOutdated() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8)); }
          @Override public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
          }

          @Nullable private String myPartitionExpression = null;
          @Override public @Nullable String getPartitionExpression() { return myPartitionExpression; }
          @Override public void setPartitionExpression(@Nullable String partitionExpression) {
            checkFrozen();
            myPartitionExpression = PgGeneratedModelUtil.deduplicateNullable(partitionExpression);
          }

          /**
           * 0 is the unset state number. Export omits it, so a state number of 0 and a missing one
           * read back the same.
           */
          private long myStateNumber = 0;
          @Override public long getStateNumber() { return myStateNumber; }
          @Override public void setStateNumber(long stateNumber) {
            checkFrozen();
            myStateNumber = stateNumber;
          }

          /**
           * The empty set is the default here, and export omits it.
           */
          @NotNull private Set<Long> mySuccessorIds = PgGeneratedModelUtil.immutable(Collections.emptySet());
          @Override public @NotNull Set<Long> getSuccessorIds() { return mySuccessorIds; }
          @Override public void setSuccessorIds(@Nullable Set<Long> successorIds) {
            checkFrozen();
            mySuccessorIds = PgGeneratedModelUtil.immutable(successorIds);
          }

          @Override public boolean isSystem() { return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4)); }
          @Override public void setSystem(boolean system) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 2, 4);
          }

          /**
           * This always returns null. The owner is reached only through getOwnerRefInfo, which
           * wraps the stored reference.
           */
          @Override public @Nullable PgRole getOwner() { return null; }
          @Override public @Nullable BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() { return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef()); }

          private BasicReference myOwner = null;
          @Override public @Nullable BasicReference getOwnerRef() { return myOwner; }
          @Override public void setOwnerRef(@Nullable BasicReference ref) { myOwner = ref; }

          @Override public @Nullable PgForeignServer getServer() { return null; }
          @Override public @Nullable BasicReferenceInfo<? extends PgForeignServer> getServerRefInfo() { return BasicReferenceInfo.create(this, SERVER_REF, getServerRef()); }

          private BasicReference myServer = null;
          @Override public @Nullable BasicReference getServerRef() { return myServer; }
          @Override public void setServerRef(@Nullable BasicReference ref) { myServer = ref; }

          /**
           * A foreign table reports no child objects.
           */
          @Override public boolean hasChildren() { return false; }

          // only values that differ from their defaults are written
          @Override public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            // Keys go out in alphabetical order, matching the reads in importProperties. A value
            // equal to its default is skipped, so importing this output restores the same state.
            List<Long> ancestorIds = getAncestorIds();
            if (!ancestorIds.isEmpty()) consumer.accept("AncestorIds", PropertyConverter.exportListOfLong(ancestorIds));
            String comment = getComment();
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            Level detailsLevel = getDetailsLevel();
            if (detailsLevel != null) consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            String name = getName();
            if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            long objectId = getObjectId();
            if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
            List<String> options = getOptions();
            if (!options.isEmpty()) consumer.accept("Options", PropertyConverter.exportListOfString(options));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            String partitionExpression = getPartitionExpression();
            if (partitionExpression != null) consumer.accept("PartitionExpression", PropertyConverter.export(partitionExpression));
            long stateNumber = getStateNumber();
            if (stateNumber != 0L) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            Set<Long> successorIds = getSuccessorIds();
            if (!successorIds.isEmpty()) consumer.accept("SuccessorIds", PropertyConverter.exportSetOfLong(successorIds));
            boolean system = isSystem();
            if (system) consumer.accept("System", PropertyConverter.export(system));
            BasicReference owner = getOwnerRef();
            PgGeneratedModelUtil.refImporter();
            // The owner and server references are written by BasicRefImporter under the OWNER_REF
            // and SERVER_REF keys.
            BasicRefImporter.exportReference(owner, OWNER_REF, consumer);
            BasicReference server = getServerRef();
            PgGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(server, SERVER_REF, consumer);
          }

          @Override public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          // missing values are reset to their defaults
          static void importProperties(@NotNull PgForeignTable _obj, @NotNull NameValueGetter<String> _properties) {
            // All keys are read first and then every setter runs, so import replaces the whole
            // state. A key absent from _properties resets that property to the default that export
            // skips, instead of keeping the old value.
            String ancestorIds = _properties.get("AncestorIds");
            String comment = _properties.get("Comment");
            String detailsLevel = _properties.get("DetailsLevel");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String objectId = _properties.get("ObjectId");
            String options = _properties.get("Options");
            String outdated = _properties.get("Outdated");
            String partitionExpression = _properties.get("PartitionExpression");
            String stateNumber = _properties.get("StateNumber");
            String successorIds = _properties.get("SuccessorIds");
            String system = _properties.get("System");
            // These fallbacks must stay equal to the defaults in _PROPERTIES and the skip tests in
            // exportProperties, or a round trip changes values.
            _obj.setAncestorIds(ancestorIds != null ? PropertyConverter.importListOfLong(ancestorIds) : Collections.emptyList());
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            _obj.setOptions(options != null ? PropertyConverter.importListOfString(options) : Collections.emptyList());
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPartitionExpression(partitionExpression != null ? PropertyConverter.importString(partitionExpression) : null);
            _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            _obj.setSuccessorIds(successorIds != null ? PropertyConverter.importSetOfLong(successorIds) : Collections.emptySet());
            _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
            // References are rebuilt from the same _properties through the shared ref importer,
            // keyed by OWNER_REF and SERVER_REF.
            _obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));
            _obj.setServerRef(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), SERVER_REF, _properties));
          }

          /**
           * The defaults here mirror the field initializers and the import fallbacks. Accessors go
           * through the shared interfaces, with casts where a setter takes a raw List.
           */
          static final BasicMetaProperty<PgForeignTable, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightForeignTable.ANCESTOR_IDS, Collections.emptyList(), PgGPlumBaseTable::getAncestorIds, (obj, value) -> ((PgGPlumBaseTable)obj).setAncestorIds((List)value), 1),
            new BasicMetaProperty<>(LightForeignTable.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
            new BasicMetaProperty<>(LightForeignTable.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
            new BasicMetaProperty<>(LightForeignTable.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightForeignTable.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightForeignTable.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightForeignTable.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightForeignTable.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(LightForeignTable.OPTIONS, Collections.emptyList(), PgGPlumBaseLikeMatTable::getOptions, (obj, value) -> ((PgGPlumBaseLikeMatTable)obj).setOptions((List)value), 0),
            new BasicMetaProperty<>(LightForeignTable.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightForeignTable.PARTITION_EXPRESSION, null, PgTable::getPartitionExpression, PgTable::setPartitionExpression, 0),
            new BasicMetaProperty<>(LightForeignTable.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
            new BasicMetaProperty<>(LightForeignTable.SUCCESSOR_IDS, Collections.emptySet(), PgGPlumBaseTable::getSuccessorIds, PgGPlumBaseTable::setSuccessorIds, 1),
            new BasicMetaProperty<>(LightForeignTable.SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1),
            new BasicMetaProperty<>(LightForeignTable.TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2)
          };
          /**
           * Owner and server are held as references, not as resolved objects.
           */
          static final BasicMetaProperty<PgForeignTable, ?>[] _REFERENCES = {
            new BasicMetaReference<>(LightForeignTable.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
            new BasicMetaReference<>(LightForeignTable.SERVER_REF, PgGPlumBaseForeignTable::getServerRef, PgGPlumBaseForeignTable::setServerRef, 0)
          };

          static final class LightCheck extends LightCheckBase implements PgCheck {
            static final BasicMetaProperty<PgCheck, ?>[] _REFERENCES = null;
            /**
             * A check has no references and no child kinds, and its import goes through
             * LightCheckBase.
             */
            static BasicMetaObject<PgCheck> META = new BasicMetaObject<>(
              ObjectKind.CHECK, PgCheck.class,
              LightCheck::new,
              LightCheckBase::importProperties,
              LightCheck._PROPERTIES,
              LightCheck._REFERENCES,
              null
            );

            LightCheck(@NotNull BasicMetaObject<PgCheck> meta) {
              // The meta argument is verified only when assertions are on. getMetaObject always
              // returns the static META whatever was passed in.
              assert META == meta : "Invalid meta passed";
            }

            @Override public @NotNull BasicMetaObject<PgCheck> getMetaObject() { return META; }
          }
        }
      }
    }
  }
}
