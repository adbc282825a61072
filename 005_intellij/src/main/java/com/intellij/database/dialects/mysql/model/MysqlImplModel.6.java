package com.intellij.database.dialects.mysql.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlBasePropertyConverter;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {
  /**
   * Meta model for the MySQL dialect, built on the root meta object and creating instances through
   * the constructor reference.
   */
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(Dbms.MYSQL, LightRoot.META, MysqlModel.class, MysqlImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {

    // Packs a boolean flag (bit 2) and a nullable enum (bits 0-1)
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root declares no references of its own.
     */
    static final BasicMetaProperty<MysqlRoot, ?>[] _REFERENCES = null;

    /**
     * The root's meta object lists collations, schemas and users as the only child kinds it can
     * hold.
     */
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT,
      MysqlRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META}
    );

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MysqlSchema {

        /**
         * A new schema starts with the shared placeholder name until a real one is set.
         */
        private @NotNull String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        /**
         * The schema's single reference is its collation, read and written through the
         * MysqlBaseSchema accessors.
         */
        static final BasicMetaProperty<MysqlSchema, ?>[] _REFERENCES = {new BasicMetaReference<>(LightSchema.COLLATION_REF,
            MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)};

        static final class LightEvent extends BaseModel.LightBaseRegularElement implements MysqlEvent {

            @Override
            public @Nullable String getNaturalName() {
                return MysqlGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
                JBIterable predecessors = MysqlGeneratedModelUtil.getPredecessors(this);
                if (predecessors == null) {
                    $$$reportNull$$$0(1);
                }

                return predecessors;
            }

            @Override
            public @NotNull boolean isElementSurrogate() {
                return MysqlGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
                if (other == null) {
                    $$$reportNull$$$0(2);
                }

                // Only another event can be ranked; any other kind of element compares as equal
                // (0), so mixed lists keep their relative order.
                return !(other instanceof MysqlEvent) ? 0 : MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlEvent) other);
            }

            @Override
            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                String result = MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
                if (result == null) {
                    $$$reportNull$$$0(3);
                }

                return result;
            }

            @Override
            public @NotNull String getDisplayName() {
                String displayName = MysqlGeneratedModelUtil.getDisplayName(this);
                if (displayName == null) {
                    $$$reportNull$$$0(4);
                }

                return displayName;
            }

            @Override
            public @NotNull List<SourceError> getErrors() {
                List errors = MysqlGeneratedModelUtil.getErrors(this);
                if (errors == null) {
                    $$$reportNull$$$0(5);
                }

                return errors;
            }

            @Override
            public void setErrors(@NotNull List<SourceError> errors) {
                if (errors == null) {
                    $$$reportNull$$$0(6);
                }

                MysqlGeneratedModelUtil.setErrors(this, errors);
            }

            @Override
            public void setErrors(SourceError ... errors) {
                // Arrays.asList wraps the varargs array as a fixed-size list, so the array and the
                // stored list share contents.
                this.setErrors(Arrays.asList(errors));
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
            public @Nullable CompositeText getSourceText() {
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

            // Packs the name flags (bits 6-8), outdated (bit 5), preserve (bit 4),
            // details level (bits 2-3) and status (bits 0-1)
            private short _compact0 = (short) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
            private @Nullable String myComment = null;

            @Override
            public @Nullable String getComment() {
                return this.myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
                // Every setter checks for a frozen model before it writes; a frozen element
                // rejects all changes, including those made during import.
                this.checkFrozen();
                // Strings are deduplicated on the way in so that repeated values such as definers
                // share one instance.
                this.myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
            }

            private @Nullable String myDefiner = null;

            @Override
            public @Nullable String getDefiner() {
                return this.myDefiner;
            }

            @Override
            public void setDefiner(@Nullable String definer) {
                this.checkFrozen();
                this.myDefiner = MysqlGeneratedModelUtil.deduplicateNullable(definer);
            }

            @Override
            public @Nullable Level getDetailsLevel() {
                // Bits 2-3 (mask 12) hold the details level as a nullable enum code. Null and each
                // level get distinct codes, so clearing the level is stored too.
                return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(this._compact0, 2, 12), PropertyConverter.T_LEVEL);
            }

            @Override
            public void setDetailsLevel(@Nullable Level detailsLevel) {
                this.checkFrozen();
                // applyCompact rewrites only bits 2-3. The cast back to short is lossless because
                // the highest mask used is 256, well inside 16 bits.
                this._compact0 = (short) PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactNullableEnum(detailsLevel), 2, 12);
            }

            private @Nullable String myEnds = null;

            @Override
            public @Nullable String getEnds() {
                return this.myEnds;
            }

            @Override
            public void setEnds(@Nullable String ends) {
                this.checkFrozen();
                this.myEnds = MysqlGeneratedModelUtil.deduplicateNullable(ends);
            }

            private @Nullable String myInterval = null;

            @Override
            public @Nullable String getInterval() {
                return this.myInterval;
            }

            @Override
            public void setInterval(@Nullable String interval) {
                this.checkFrozen();
                this.myInterval = MysqlGeneratedModelUtil.deduplicateNullable(interval);
            }

            private @Nullable Date myLastExecuted = null;

            @Override
            public @Nullable Date getLastExecuted() {
                return this.myLastExecuted;
            }

            @Override
            public void setLastExecuted(@Nullable Date lastExecuted) {
                this.checkFrozen();
                // The Date is stored as given, with no deduplication or defensive copy, so later
                // changes to the caller's object show up here.
                this.myLastExecuted = lastExecuted;
            }

            /**
             * The placeholder name is the default. exportProperties leaves it out, and
             * importProperties restores it when "Name" is absent.
             */
            private @NotNull String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            public @NotNull String getName() {
                String myName = this.myName;
                // Guard for the @NotNull contract; setName always stores a deduplicated non-null
                // name.
                if (myName == null) {
                    $$$reportNull$$$0(7);
                }

                return myName;
            }

            @Override
            public void setName(@NotNull String name) {
                if (name == null) {
                    $$$reportNull$$$0(8);
                }

                this.checkFrozen();
                this.myName = MysqlGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
                // Name flags use bits 6 (quoted), 7 (scripted) and 8 (surrogate). Their masks 64,
                // 128 and 256 must not overlap the other fields in _compact0.
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 6, 64));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
                this.checkFrozen();
                this._compact0 = (short) PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(nameQuoted), 6, 64);
            }

            @Override
            public boolean isNameScripted() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 7, 128));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
                this.checkFrozen();
                this._compact0 = (short) PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(nameScripted), 7, 128);
            }

            @Override
            public boolean isNameSurrogate() {
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 8, 256));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
                this.checkFrozen();
                this._compact0 = (short) PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(nameSurrogate), 8, 256);
            }

            @Override
            public boolean isOutdated() {
                // Bit 5 (mask 32) holds the outdated flag.
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 5, 32));
            }

            @Override
            public void setOutdated(boolean outdated) {
                this.checkFrozen();
                this._compact0 = (short) PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(outdated), 5, 32);
            }

            @Override
            public boolean isPreserve() {
                // Bit 4 (mask 16) holds the preserve flag.
                return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 4, 16));
            }

            @Override
            public void setPreserve(boolean preserve) {
                this.checkFrozen();
                this._compact0 = (short) PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(preserve), 4, 16);
            }

            private int mySourceTextLength = 0;

            @Override
            public int getSourceTextLength() {
                return this.mySourceTextLength;
            }

            @Override
            public void setSourceTextLength(int sourceTextLength) {
                this.checkFrozen();
                this.mySourceTextLength = sourceTextLength;
            }

            private @Nullable String myStarts = null;

            @Override
            public @Nullable String getStarts() {
                return this.myStarts;
            }

            @Override
            public void setStarts(@Nullable String starts) {
                this.checkFrozen();
                this.myStarts = MysqlGeneratedModelUtil.deduplicateNullable(starts);
            }

            @Override
            public @Nullable MysqlEventStatus getStatus() {
                // Bits 0-1 (mask 3) hold the status, so the nullable status encoding must fit in
                // four codes.
                return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(this._compact0, 0, 3), MysqlBasePropertyConverter.T_MYSQL_EVENT_STATUS);
            }

            @Override
            public void setStatus(@Nullable MysqlEventStatus status) {
                this.checkFrozen();
                this._compact0 = (short) PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactNullableEnum(status), 0, 3);
            }

            @Override
            public boolean hasChildren() {
                // Events are leaves; their meta object also declares no child kinds.
                return false;
            }

            /**
             * Writes only the properties that differ from their defaults: non-null values, true
             * flags, a non-zero length and a name other than the placeholder. The delegated
             * source-aware properties are not written here.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                if (consumer == null) {
                    $$$reportNull$$$0(9);
                }

                String comment = this.getComment();
                if (comment != null) {
                    consumer.accept("Comment", PropertyConverter.export(comment));
                }

                String definer = this.getDefiner();
                if (definer != null) {
                    consumer.accept("Definer", PropertyConverter.export(definer));
                }

                Level detailsLevel = this.getDetailsLevel();
                if (detailsLevel != null) {
                    consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
                }

                String ends = this.getEnds();
                if (ends != null) {
                    consumer.accept("Ends", PropertyConverter.export(ends));
                }

                String interval = this.getInterval();
                if (interval != null) {
                    consumer.accept("Interval", PropertyConverter.export(interval));
                }

                Date lastExecuted = this.getLastExecuted();
                if (lastExecuted != null) {
                    consumer.accept("LastExecuted", PropertyConverter.export(lastExecuted));
                }

                String name = this.getName();
                // The placeholder name counts as unset, so an unnamed event exports no "Name"
                // entry.
                if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                    consumer.accept("Name", PropertyConverter.export(name));
                }

                boolean nameQuoted = this.isNameQuoted();
                if (nameQuoted) {
                    consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
                }

                boolean nameScripted = this.isNameScripted();
                if (nameScripted) {
                    consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
                }

                boolean nameSurrogate = this.isNameSurrogate();
                if (nameSurrogate) {
                    consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
                }

                boolean outdated = this.isOutdated();
                if (outdated) {
                    consumer.accept("Outdated", PropertyConverter.export(outdated));
                }

                boolean preserve = this.isPreserve();
                if (preserve) {
                    consumer.accept("Preserve", PropertyConverter.export(preserve));
                }

                int sourceTextLength = this.getSourceTextLength();
                // Zero is the default length and is omitted, so it reads back as zero on import.
                if (sourceTextLength != 0) {
                    consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
                }

                String starts = this.getStarts();
                if (starts != null) {
                    consumer.accept("Starts", PropertyConverter.export(starts));
                }

                MysqlEventStatus status = this.getStatus();
                if (status != null) {
                    consumer.accept("Status", PropertyConverter.export(status));
                }
            }

            /**
             * Instance entry point; the static overload does the work so the meta object can
             * import into any MysqlEvent.
             */
            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
                if (_properties == null) {
                    $$$reportNull$$$0(10);
                }

                importProperties(this, _properties);
            }

            /**
             * Reverse of exportProperties. Every property is assigned: a key that is missing sets
             * the same default that export skips (null, false, 0 or the placeholder name).
             * Importing into an existing event therefore clears any value not in the input instead
             * of keeping it.
             */
            static void importProperties(@NotNull MysqlEvent _obj, @NotNull NameValueGetter<String> _properties) {
                if (_obj == null) {
                    $$$reportNull$$$0(11);
                }

                if (_properties == null) {
                    $$$reportNull$$$0(12);
                }

                // All values are read first and the setters run afterwards; each setter goes
                // through checkFrozen.
                String comment = _properties.get("Comment");
                String definer = _properties.get("Definer");
                String detailsLevel = _properties.get("DetailsLevel");
                String ends = _properties.get("Ends");
                String interval = _properties.get("Interval");
                String lastExecuted = _properties.get("LastExecuted");
                String name = _properties.get("Name");
                String nameQuoted = _properties.get("NameQuoted");
                String nameScripted = _properties.get("NameScripted");
                String nameSurrogate = _properties.get("NameSurrogate");
                String outdated = _properties.get("Outdated");
                String preserve = _properties.get("Preserve");
                String sourceTextLength = _properties.get("SourceTextLength");
                String starts = _properties.get("Starts");
                String status = _properties.get("Status");
                _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
                _obj.setDefiner(definer != null ? PropertyConverter.importString(definer) : null);
                _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
                _obj.setEnds(ends != null ? PropertyConverter.importString(ends) : null);
                _obj.setInterval(interval != null ? PropertyConverter.importString(interval) : null);
                _obj.setLastExecuted(lastExecuted != null ? PropertyConverter.importDate(lastExecuted) : null);
                // Name falls back to the placeholder rather than null, because setName takes only
                // non-null names.
                _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                _obj.setPreserve(preserve != null ? PropertyConverter.importBoolean(preserve) : false);
                // importInt handles the text conversion; any parse failure comes from that call.
                _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
                _obj.setStarts(starts != null ? PropertyConverter.importString(starts) : null);
                _obj.setStatus(status != null ? MysqlBasePropertyConverter.importMysqlEventStatus(status) : null);
            }

            /**
             * Property table for the meta object, sorted by name. Each entry gives the default
             * value, getter and setter. The defaults here must match the skip rules in
             * exportProperties and the fallbacks in importProperties.
             */
            static final BasicMetaProperty<MysqlEvent, ?>[] _PROPERTIES = {
                new BasicMetaProperty<>(LightEvent.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
                new BasicMetaProperty<>(LightEvent.DEFINER, null, MysqlBaseEvent::getDefiner, MysqlBaseEvent::setDefiner, 0),
                new BasicMetaProperty<>(LightEvent.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
                new BasicMetaProperty<>(LightEvent.ENDS, null, MysqlBaseEvent::getEnds, MysqlBaseEvent::setEnds, 0),
                new BasicMetaProperty<>(LightEvent.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (target, value) -> ((BasicModSourceAware) target).setErrors((List) value), 3),
                new BasicMetaProperty<>(LightEvent.INTERVAL, null, MysqlBaseEvent::getInterval, MysqlBaseEvent::setInterval, 0),
                new BasicMetaProperty<>(LightEvent.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 3),
                new BasicMetaProperty<>(LightEvent.LAST_EXECUTED, null, MysqlBaseEvent::getLastExecuted, MysqlBaseEvent::setLastExecuted, 0),
                new BasicMetaProperty<>(LightEvent.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
                new BasicMetaProperty<>(LightEvent.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
                new BasicMetaProperty<>(LightEvent.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
                new BasicMetaProperty<>(LightEvent.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
                new BasicMetaProperty<>(LightEvent.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
                new BasicMetaProperty<>(LightEvent.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
                new BasicMetaProperty<>(LightEvent.PRESERVE, false, MysqlBaseEvent::isPreserve, MysqlBaseEvent::setPreserve, 0),
                new BasicMetaProperty<>(LightEvent.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
                new BasicMetaProperty<>(LightEvent.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
                new BasicMetaProperty<>(LightEvent.STARTS, null, MysqlBaseEvent::getStarts, MysqlBaseEvent::setStarts, 0),
                new BasicMetaProperty<>(LightEvent.STATUS, null, MysqlBaseEvent::getStatus, MysqlBaseEvent::setStatus, 0),
                new BasicMetaProperty<>(LightEvent.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3)
            };
            /**
             * Events declare no references.
             */
            static final BasicMetaProperty<MysqlEvent, ?>[] _REFERENCES = null;
            /**
             * Meta object for scheduled events. It passes null for child kinds, which matches
             * hasChildren returning false.
             */
            static BasicMetaObject<MysqlEvent> META = new BasicMetaObject<>(
                ObjectKind.SCHEDULED_EVENT,
                MysqlEvent.class,
                LightEvent::new,
                LightEvent::importProperties,
                LightEvent._PROPERTIES,
                LightEvent._REFERENCES,
                null
            );

            @Override
            public @NotNull BasicMetaObject<MysqlEvent> getMetaObject() {
                // META is assigned in a static initializer, so it is set before any instance can
                // call this.
                BasicMetaObject object = META;
                if (object == null) {
                    $$$reportNull$$$0(13);
                }

                return object;
            }
        }
    }
  }
}
