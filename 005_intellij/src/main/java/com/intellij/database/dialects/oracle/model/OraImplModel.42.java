package com.intellij.database.dialects.oracle.model;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
final class OraImplModel extends BaseModel implements OraModel {

  /**
   * Root element. Its packed byte starts with tenant category SOLID in bits 0-1 (mask 3), so a new
   * root reports SOLID rather than null. The nullable enum in bits 2-3 starts null and the flag in
   * bit 4 starts false.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    // Packed properties: enum in bits 0-1, nullable enum in bits 2-3, boolean in bit 4.
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                   |PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                   |PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3)
    );

    /**
     * Schema element. It starts with the NO_NAME placeholder and the Long.MIN_VALUE object id, the
     * same unset markers the trigger treats as absent on export.
     */
    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
      @Nullable
      private Date myCreatedTimestamp = null;

      @Nullable
      private Date myModifiedTimestamp = null;

      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE stands for an object id that has not been set, not for a real id.
       */
      private long myObjectId = Long.MIN_VALUE;

      /**
       * Table element, holding the same name, id and timestamp fields as the schema, with triggers
       * nested inside it.
       */
      static final class LightTable extends BaseModel.LightBaseRegularElement implements OraTable {
        @Nullable
        private Date myCreatedTimestamp = null;

        @Nullable
        private Date myModifiedTimestamp = null;

        @NotNull
        private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        /**
         * Trigger element, a leaf of the model. Each property's field default must equal both the
         * value that exportProperties skips and the value that importProperties restores when its
         * key is absent: AFTER_ROW, false, 0, Long.MIN_VALUE, NO_NAME, null or an empty
         * collection. Changing one of the three alone makes an export/import round trip alter the
         * element. The packed short uses bits 0-10, with the highest flag at shift 10 and mask
         * 1024 = 1 << 10, so a flag placed above bit 15 would not fit the short cast.
         */
        static final class LightTableTrigger extends BaseModel.LightBaseRegularElement implements OraTableTrigger {
          // Packed properties: turn in bits 0-2, boolean flags in bits 3-10.
          private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024)
                                           |PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512)
                                           |PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256)
                                           |PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
                                           |PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                                           |PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                                           |PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                           |PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                           |PropertyConverter.prepareCompact(PropertyConverter.compactEnum(TrigTurn.AFTER_ROW), 0, 7)
          );

          @Override
          public boolean isElementSurrogate() {
            return OraGeneratedModelUtil.isElementSurrogate(this);
          }

          @SuppressWarnings("DuplicatedCode")
          public int getDisplayOrder(@NotNull BasicElement other) {
            // An element of any other kind yields 0, so only triggers are ordered against each
            // other here.
            if (!(other instanceof OraTableTrigger)) return 0;
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraTableTrigger)other);
          }

          @NotNull
          public String identity(boolean withLocation, boolean qualifiedIdentity, boolean stableIdentity) {
            String result = OraGeneratedModelUtil.identity(this, withLocation, qualifiedIdentity, stableIdentity);
            return result;
          }

          @NotNull
          public String getDisplayName() {
            String result = OraGeneratedModelUtil.getDisplayName(this);
            return result;
          }

          @Nullable
          public String getComment() {
            return OraGeneratedModelUtil.getComment(this);
          }

          public void setComment(@Nullable String ref) {
            OraGeneratedModelUtil.setComment(this, ref);
          }

          @Nullable
          public CompositeText getSourceText() {
            return OraGeneratedModelUtil.getSourceText(this);
          }

          public void setSourceText(@Nullable CompositeText ref) {
            OraGeneratedModelUtil.setSourceText(this, ref);
          }

          public boolean isAutoCreated() {
            return OraGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Empty list by default. Export omits an empty list, and import substitutes an empty
           * list when "ColNames" is absent.
           */
          @NotNull
          private List<String> myColNames = OraGeneratedModelUtil.immutable(Collections.emptyList());

          @NotNull
          public List<String> getColNames() {
            return myColNames;
          }

          /**
           * Every setter calls checkFrozen before writing, so direct mutation and importProperties
           * both pass through the same check.
           */
          public void setColNames(@Nullable List<String> value) {
            checkFrozen();
            myColNames = OraGeneratedModelUtil.immutable(value);
          }

          /**
           * This varargs overload wraps the array with Arrays.asList and then takes the same
           * immutable path as the list overload.
           */
          public void setColNames(String... value) {
            setColNames(Arrays.<String>asList(value));
          }

          @Nullable
          private String myCondition = null;

          @Nullable
          public String getCondition() {
            return myCondition;
          }

          public void setCondition(@Nullable String value) {
            checkFrozen();
            myCondition = OraGeneratedModelUtil.deduplicateNullable(value);
          }

          @Nullable
          private Date myCreatedTimestamp = null;

          @Nullable
          public Date getCreatedTimestamp() {
            return myCreatedTimestamp;
          }

          public void setCreatedTimestamp(@Nullable Date value) {
            checkFrozen();
            myCreatedTimestamp = value;
          }

          /**
           * Empty set by default, with the same rule as the other collections: empty means omitted
           * on export and restored on import.
           */
          @NotNull
          private Set<Long> myDependsOnIds = OraGeneratedModelUtil.immutable(Collections.emptySet());

          @NotNull
          public Set<Long> getDependsOnIds() {
            return myDependsOnIds;
          }

          public void setDependsOnIds(@Nullable Set<Long> value) {
            checkFrozen();
            myDependsOnIds = OraGeneratedModelUtil.immutable(value);
          }

          public boolean isDisabled() {
            // Each flag's getter, setter and initializer must use the same shift and mask.
            // Disabled is shift 3 with mask 8 (1 << 3), and a mismatch would read or overwrite a
            // neighbouring flag or the turn bits.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          public void setDisabled(boolean v) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(v), 3, 8);
          }

          @NotNull
          private List<SourceError> myErrors = OraGeneratedModelUtil.immutable(Collections.emptyList());

          @NotNull
          public List<SourceError> getErrors() {
            return myErrors;
          }

          public void setErrors(@Nullable List<SourceError> value) {
            checkFrozen();
            myErrors = OraGeneratedModelUtil.immutable(value);
          }

          public void setErrors(SourceError... value) {
            setErrors(Arrays.<SourceError>asList(value));
          }

          @NotNull
          private Set<TrigEvent> myEvents = OraGeneratedModelUtil.immutable(Collections.emptySet());

          @NotNull
          public Set<TrigEvent> getEvents() {
            return myEvents;
          }

          public void setEvents(@Nullable Set<TrigEvent> value) {
            checkFrozen();
            myEvents = OraGeneratedModelUtil.immutable(value);
          }

          public boolean isInvalid() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          public void setInvalid(boolean v) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(v), 6, 64);
          }

          @Nullable
          private Date myModifiedTimestamp = null;

          @Nullable
          public Date getModifiedTimestamp() {
            return myModifiedTimestamp;
          }

          public void setModifiedTimestamp(@Nullable Date value) {
            checkFrozen();
            myModifiedTimestamp = value;
          }

          @NotNull
          private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @NotNull
          public String getName() {
            return myName;
          }

          public void setName(@NotNull String value) {
            checkFrozen();
            myName = OraGeneratedModelUtil.deduplicate(value);
          }

          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
          }

          /**
           * NameQuoted, NameScripted and NameSurrogate occupy bits 8, 9 and 10, with masks 256,
           * 512 and 1024.
           */
          public void setNameQuoted(boolean v) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(v), 8, 256);
          }

          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
          }

          public void setNameScripted(boolean v) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(v), 9, 512);
          }

          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
          }

          public void setNameSurrogate(boolean v) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(v), 10, 1024);
          }

          public boolean isObfuscated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          public void setObfuscated(boolean v) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(v), 5, 32);
          }

          private long myObjectId = Long.MIN_VALUE;

          public long getObjectId() {
            return myObjectId;
          }

          public void setObjectId(long v) {
            checkFrozen();
            myObjectId = v;
          }

          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          public void setOutdated(boolean v) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(v), 7, 128);
          }

          /**
           * 0 is the unset value, and export skips it, so a true length of 0 and an unknown length
           * look the same after a round trip.
           */
          private int mySourceTextLength = 0;

          public int getSourceTextLength() {
            return mySourceTextLength;
          }

          public void setSourceTextLength(int v) {
            checkFrozen();
            mySourceTextLength = v;
          }

          @NotNull
          public TrigTurn getTurn() {
            // Turn occupies bits 0-2 (mask 7), which leaves room for eight encoded values. Its
            // default AFTER_ROW is repeated in the initializer, in the export skip test and in the
            // import fallback.
            com.intellij.database.model.TrigTurn result = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_TRIG_TURN);
            return result;
          }

          public void setTurn(@NotNull TrigTurn v) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(v), 0, 7);
          }

          public boolean isWithDebugInfo() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          public void setWithDebugInfo(boolean v) {
            checkFrozen();
            _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(v), 4, 16);
          }

          @Override
          @Nullable
          public OraSchema getInSchema() {
            // Always null here. The schema is held only as the reference returned by
            // getInSchemaRef, which getInSchemaRefInfo wraps together with IN_SCHEMA_REF.
            return null;
          }

          @Override
          @Nullable
          public BasicReferenceInfo<? extends OraSchema> getInSchemaRefInfo() {
            return BasicReferenceInfo.create(this, IN_SCHEMA_REF, getInSchemaRef());
          }

          private BasicReference myInSchema = null;

          @Override
          @Nullable
          public BasicReference getInSchemaRef() {
            return myInSchema;
          }

          @Override
          public void setInSchemaRef(@Nullable BasicReference ref) {
            myInSchema = ref;
          }

          /**
           * Triggers hold no child elements, so this always answers false.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only non-default values are written, so an element left entirely at defaults
           * contributes just its schema reference here. The key strings must match those read in
           * importProperties exactly, or the value is silently dropped on the way back.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) _consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));

            String condition = getCondition();
            if (condition != null) _consumer.accept("Condition", PropertyConverter.export(condition));

            Date createdTimestamp = getCreatedTimestamp();
            if (createdTimestamp != null) _consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));

            Set<Long> dependsOnIds = getDependsOnIds();
            if (!dependsOnIds.isEmpty()) _consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));

            boolean disabled = isDisabled();
            if (disabled) _consumer.accept("Disabled", PropertyConverter.export(disabled));

            List<SourceError> errors = getErrors();
            if (!errors.isEmpty()) _consumer.accept("Errors", PropertyConverter.exportListOfSourceError(errors));

            Set<TrigEvent> events = getEvents();
            if (!events.isEmpty()) _consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));

            boolean invalid = isInvalid();
            if (invalid) _consumer.accept("Invalid", PropertyConverter.export(invalid));

            Date modifiedTimestamp = getModifiedTimestamp();
            if (modifiedTimestamp != null) _consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));

            String name = getName();
            // The NO_NAME placeholder counts as unset and is not exported. Import restores it when
            // "Name" is missing.
            if (name != null && !(OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME))) _consumer.accept("Name", PropertyConverter.export(name));

            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

            boolean nameScripted = isNameScripted();
            if (nameScripted) _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

            boolean obfuscated = isObfuscated();
            if (obfuscated) _consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));

            long objectId = getObjectId();
            // Long.MIN_VALUE is the unset marker, so a real id equal to it is not exported and
            // comes back as unset. An id of 0 is exported normally.
            if (objectId != Long.MIN_VALUE) _consumer.accept("ObjectId", PropertyConverter.export(objectId));

            boolean outdated = isOutdated();
            if (outdated) _consumer.accept("Outdated", PropertyConverter.export(outdated));

            int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) _consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));

            TrigTurn turn = getTurn();
            // Only a turn other than AFTER_ROW is written, because import falls back to AFTER_ROW
            // when the key is absent.
            if (turn != null && !(OraGeneratedModelUtil.eq(turn, TrigTurn.AFTER_ROW))) _consumer.accept("Turn", PropertyConverter.export(turn));

            boolean withDebugInfo = isWithDebugInfo();
            if (withDebugInfo) _consumer.accept("WithDebugInfo", PropertyConverter.export(withDebugInfo));

            BasicReference inSchema = getInSchemaRef();
            OraGeneratedModelUtil.refImporter().exportReference(inSchema, IN_SCHEMA_REF, _consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * This method is static so it can fill any OraTableTrigger, not only this class. It
           * assigns every property, and any key missing from the source resets that property to
           * its default. Importing into an already filled element therefore clears values absent
           * from the source instead of keeping them.
           */
          static void importProperties(@NotNull OraTableTrigger _obj, @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String condition = _properties.get("Condition");
            String createdTimestamp = _properties.get("CreatedTimestamp");
            String dependsOnIds = _properties.get("DependsOnIds");
            String disabled = _properties.get("Disabled");
            String errors = _properties.get("Errors");
            String events = _properties.get("Events");
            String invalid = _properties.get("Invalid");
            String modifiedTimestamp = _properties.get("ModifiedTimestamp");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String obfuscated = _properties.get("Obfuscated");
            String objectId = _properties.get("ObjectId");
            String outdated = _properties.get("Outdated");
            String sourceTextLength = _properties.get("SourceTextLength");
            String turn = _properties.get("Turn");
            String withDebugInfo = _properties.get("WithDebugInfo");
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.<String>emptyList());
            _obj.setCondition(condition != null ? PropertyConverter.importString(condition) : null);
            _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
            _obj.setDependsOnIds(dependsOnIds != null ? PropertyConverter.importSetOfLong(dependsOnIds) : Collections.<Long>emptySet());
            _obj.setDisabled(disabled != null ? PropertyConverter.importBoolean(disabled) : false);
            _obj.setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) : Collections.<SourceError>emptyList());
            _obj.setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.<TrigEvent>emptySet());
            _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
            _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setObfuscated(obfuscated != null ? PropertyConverter.importBoolean(obfuscated) : false);
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            _obj.setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : TrigTurn.AFTER_ROW);
            _obj.setWithDebugInfo(withDebugInfo != null ? PropertyConverter.importBoolean(withDebugInfo) : false);
            // The schema reference is read with the same IN_SCHEMA_REF key that exportProperties
            // writes it under, resolved against this element's meta object.
            _obj.setInSchemaRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), IN_SCHEMA_REF, _properties));
          }
        }
      }
    }
  }
}
