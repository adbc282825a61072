package com.intellij.database.dialects.oracle.model;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.properties.references.BasicRefImporter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Oracle model implementation. The nested light classes follow the element hierarchy root > schema
 * > view > view trigger, and each level keeps its own property fields.
 */
final class OraImplModel extends BaseModel implements OraModel {

  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {

    /**
     * Root flags are packed into one byte. Bits 0–1 (mask 3) hold the tenant category, default
     * SOLID. Bits 2–3 (mask 12) hold a nullable enum that starts as null. Bit 4 (mask 16) holds a
     * boolean that starts false. Only five bits are used, so a byte is enough; a field above bit 7
     * would need a wider type.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {

      private @Nullable Date myCreatedTimestamp = null;

      private @Nullable Date myModifiedTimestamp = null;

      private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE is the "no object id" default, the same marker the view trigger uses when
       * deciding whether to export its id.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final class LightView extends BaseModel.LightBaseRegularElement implements OraView {

        private @Nullable Date myCreatedTimestamp = null;

        private @NotNull Set<Long> myDependsOnIds = OraGeneratedModelUtil.immutable(Collections.emptySet());

        private @NotNull List<SourceError> myErrors = OraGeneratedModelUtil.immutable(Collections.emptyList());

        private @Nullable Date myModifiedTimestamp = null;

        private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        private int mySourceTextLength = 0;

        /**
         * Trigger on a view. Scalar flags and the trigger timing share _compact0, and collections
         * are stored via OraGeneratedModelUtil.immutable. The field defaults here must equal the
         * defaults exportProperties skips and importProperties restores for a missing key.
         */
        static final class LightViewTrigger extends BaseModel.LightBaseRegularElement implements OraViewTrigger {

          /**
           * Identity, display name, comment, condition, source text and auto-created have no field
           * in this class. They are read and written only through OraGeneratedModelUtil.
           */
          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String result = OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            if (result == null) $$$reportNull$$$0(3);
            return result;
          }

          @Override
          public @NotNull String getDisplayName() {
            String displayName = OraGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(4);
            return displayName;
          }

          @Override
          public @Nullable String getComment() {
            return OraGeneratedModelUtil.getComment(this);
          }

          @Override
          public void setComment(@Nullable String comment) {
            OraGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public @Nullable String getCondition() {
            return OraGeneratedModelUtil.getCondition(this);
          }

          @Override
          public void setCondition(@Nullable String condition) {
            OraGeneratedModelUtil.setCondition(this, condition);
          }

          @Override
          public @Nullable CompositeText getSourceText() {
            return OraGeneratedModelUtil.getSourceText(this);
          }

          @Override
          public void setSourceText(@Nullable CompositeText sourceText) {
            OraGeneratedModelUtil.setSourceText(this, sourceText);
          }

          @Override
          public boolean isAutoCreated() {
            return OraGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Bit layout of _compact0. Bits 0–2 (mask 7) hold the turn, default AFTER_ROW. Bits 3–10
           * hold one boolean each, all false at start. For every boolean the mask is 1 << shift;
           * for example, isNameSurrogate uses shift 10 and mask 1024. The highest used bit is 10,
           * so five of the short's 16 bits are free. A getter and its setter must use the same
           * shift and mask, or they read and write different flags.
           */
          private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(TrigTurn.AFTER_ROW), 0, 7));

          private @NotNull List<String> myColNames = OraGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public @NotNull List<String> getColNames() {
            // The field is read once into a local, so the null check and the return see the same
            // value.
            List myColNames = this.myColNames;
            if (myColNames == null) $$$reportNull$$$0(5);
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            checkFrozen();
            this.myColNames = OraGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // Arrays.asList wraps the varargs array. Passing a null array reference throws
            // NullPointerException here instead of clearing the list.
            setColNames(Arrays.asList(colNames));
          }

          private @Nullable Date myCreatedTimestamp = null;

          @Override
          public @Nullable Date getCreatedTimestamp() {
            return this.myCreatedTimestamp;
          }

          @Override
          public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
            checkFrozen();
            this.myCreatedTimestamp = createdTimestamp;
          }

          private @NotNull Set<Long> myDependsOnIds = OraGeneratedModelUtil.immutable(Collections.emptySet());

          @Override
          public @NotNull Set<Long> getDependsOnIds() {
            Set myDependsOnIds = this.myDependsOnIds;
            if (myDependsOnIds == null) $$$reportNull$$$0(6);
            return myDependsOnIds;
          }

          @Override
          public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
            checkFrozen();
            this.myDependsOnIds = OraGeneratedModelUtil.immutable(dependsOnIds);
          }

          @Override
          public boolean isDisabled() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setDisabled(boolean disabled) {
            checkFrozen();
            // The packed result is narrowed back to short. Only bits 0–10 are in use, so the cast
            // drops no flag.
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(disabled), 3, 8);
          }

          private @NotNull List<SourceError> myErrors = OraGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public @NotNull List<SourceError> getErrors() {
            List myErrors = this.myErrors;
            if (myErrors == null) $$$reportNull$$$0(7);
            return myErrors;
          }

          @Override
          public void setErrors(@Nullable List<SourceError> errors) {
            checkFrozen();
            this.myErrors = OraGeneratedModelUtil.immutable(errors);
          }

          @Override
          public void setErrors(SourceError... errors) {
            setErrors(Arrays.asList(errors));
          }

          private @NotNull Set<TrigEvent> myEvents = OraGeneratedModelUtil.immutable(Collections.emptySet());

          @Override
          public @NotNull Set<TrigEvent> getEvents() {
            Set myEvents = this.myEvents;
            if (myEvents == null) $$$reportNull$$$0(8);
            return myEvents;
          }

          @Override
          public void setEvents(@Nullable Set<TrigEvent> events) {
            checkFrozen();
            this.myEvents = OraGeneratedModelUtil.immutable(events);
          }

          @Override
          public boolean isInvalid() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setInvalid(boolean invalid) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(invalid), 6, 64);
          }

          private @Nullable Date myModifiedTimestamp = null;

          @Override
          public @Nullable Date getModifiedTimestamp() {
            return this.myModifiedTimestamp;
          }

          @Override
          public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
            checkFrozen();
            this.myModifiedTimestamp = modifiedTimestamp;
          }

          private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            String myName = this.myName;
            if (myName == null) $$$reportNull$$$0(9);
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            if (name == null) $$$reportNull$$$0(10);
            checkFrozen();
            // Every stored name goes through deduplicate, on assignment here and in the field
            // initializer alike.
            this.myName = OraGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 8, 256);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 9, 512);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 10, 1024);
          }

          @Override
          public boolean isObfuscated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setObfuscated(boolean obfuscated) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(obfuscated), 5, 32);
          }

          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return this.myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            checkFrozen();
            this.myObjectId = objectId;
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 7, 128);
          }

          private int mySourceTextLength = 0;

          @Override
          public int getSourceTextLength() {
            return this.mySourceTextLength;
          }

          @Override
          public void setSourceTextLength(int sourceTextLength) {
            checkFrozen();
            this.mySourceTextLength = sourceTextLength;
          }

          @Override
          public @NotNull TrigTurn getTurn() {
            // The turn is decoded from bits 0–2 using the T_TRIG_TURN type. Three bits give at
            // most eight distinct codes.
            TrigTurn turn = PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_TRIG_TURN);
            if (turn == null) $$$reportNull$$$0(11);
            return turn;
          }

          @Override
          public void setTurn(@NotNull TrigTurn turn) {
            if (turn == null) $$$reportNull$$$0(12);
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(turn), 0, 7);
          }

          @Override
          public boolean isWithDebugInfo() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(withDebugInfo), 4, 16);
          }

          @Override
          public @Nullable OraSchema getInSchema() {
            return null;
          }

          @Override
          public @Nullable BasicReferenceInfo<? extends OraSchema> getInSchemaRefInfo() {
            return BasicReferenceInfo.create(this, IN_SCHEMA_REF, getInSchemaRef());
          }

          private BasicReference myInSchema = null;

          @Override
          public @Nullable BasicReference getInSchemaRef() {
            return this.myInSchema;
          }

          @Override
          public void setInSchemaRef(@Nullable BasicReference ref) {
            this.myInSchema = ref;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from their defaults are written. The defaults tested here must
           * match the fallbacks in importProperties, or a round trip changes the value. For
           * example, a trigger with turn AFTER_ROW writes no "Turn" key, and import maps the
           * missing key back to AFTER_ROW.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) $$$reportNull$$$0(13);
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            Date createdTimestamp = getCreatedTimestamp();
            if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
            Set<Long> dependsOnIds = getDependsOnIds();
            if (!dependsOnIds.isEmpty()) consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));
            boolean disabled = isDisabled();
            if (disabled) consumer.accept("Disabled", PropertyConverter.export(disabled));
            List<SourceError> errors = getErrors();
            if (!errors.isEmpty()) consumer.accept("Errors", PropertyConverter.exportListOfSourceError(errors));
            Set<TrigEvent> events = getEvents();
            if (!events.isEmpty()) consumer.accept("Events", PropertyConverter.exportSetOfTrigEvent(events));
            boolean invalid = isInvalid();
            if (invalid) consumer.accept("Invalid", PropertyConverter.export(invalid));
            Date modifiedTimestamp = getModifiedTimestamp();
            if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
            String name = getName();
            // NO_NAME is the initial name, so it is treated as "no name" and left out.
            if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean obfuscated = isObfuscated();
            if (obfuscated) consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));
            long objectId = getObjectId();
            // Long.MIN_VALUE means no object id. A trigger holding that value exports no
            // "ObjectId", and import sets the same value again.
            if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            int sourceTextLength = getSourceTextLength();
            // A zero length is the default and is omitted; import restores 0 when the key is
            // absent.
            if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            TrigTurn turn = getTurn();
            if (turn != null && !OraGeneratedModelUtil.eq(turn, TrigTurn.AFTER_ROW)) consumer.accept("Turn", PropertyConverter.export(turn));
            boolean withDebugInfo = isWithDebugInfo();
            if (withDebugInfo) consumer.accept("WithDebugInfo", PropertyConverter.export(withDebugInfo));
            // The schema reference is written under IN_SCHEMA_REF by BasicRefImporter, and
            // importProperties reads it back under the same key.
            BasicReference inSchema = getInSchemaRef();
            OraGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(inSchema, IN_SCHEMA_REF, consumer);
          }

          /**
           * The instance form forwards to the static importer so that one code path fills every
           * OraViewTrigger.
           */
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) $$$reportNull$$$0(14);
            importProperties(this, _properties);
          }

          /**
           * Fills any OraViewTrigger through its interface setters. All keys are read first and
           * then every property is set. A missing key sets that property's default, so import
           * replaces all properties rather than merging with the current ones. For example,
           * importing only {"Name": ...} clears the columns, events and errors and resets turn to
           * AFTER_ROW.
           */
          static void importProperties(@NotNull OraViewTrigger _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) $$$reportNull$$$0(15);
            if (_properties == null) $$$reportNull$$$0(16);
            String colNames = _properties.get("ColNames");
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
            // Collections fall back to empty, never to null, matching the empty defaults of the
            // fields.
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
            _obj.setDependsOnIds(dependsOnIds != null ? PropertyConverter.importSetOfLong(dependsOnIds) : Collections.emptySet());
            _obj.setDisabled(disabled != null ? PropertyConverter.importBoolean(disabled) : false);
            _obj.setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) : Collections.emptyList());
            _obj.setEvents(events != null ? PropertyConverter.importSetOfTrigEvent(events) : Collections.emptySet());
            _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
            _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
            // An absent name falls back to NO_NAME, which exportProperties skips, so a nameless
            // trigger stays nameless after a round trip.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setObfuscated(obfuscated != null ? PropertyConverter.importBoolean(obfuscated) : false);
            // An absent id becomes Long.MIN_VALUE, the same unset marker exportProperties checks
            // for.
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            // An absent turn becomes AFTER_ROW, the value exportProperties omits.
            _obj.setTurn(turn != null ? PropertyConverter.importTrigTurn(turn) : TrigTurn.AFTER_ROW);
            _obj.setWithDebugInfo(withDebugInfo != null ? PropertyConverter.importBoolean(withDebugInfo) : false);
            // The schema reference is resolved against this object's meta object and the same
            // property source, under the key exportProperties used.
            _obj.setInSchemaRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), IN_SCHEMA_REF, _properties));
          }
        }
      }
    }
  }
}
