package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
    /**
     * Model-wide descriptor for the Oracle dialect. Every object in the model is reached from
     * LightRoot.META, and OraImplModel::new is the factory that builds model instances from it.
     */
    public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

    static final class LightRoot extends LightBaseRoot implements OraRoot {
        private int myHashCode;
        static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

        /**
         * The child array lists the kinds that can sit directly under the root: schemas,
         * tablespaces and users. A kind missing from this array has no meta object under the root.
         * The root declares no references, which is why _REFERENCES is null.
         */
        static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[] {LightSchema.META,
          LightTablespace.META,
          LightUser.META});

        static final class LightSchema extends LightBaseRegularElement implements OraSchema {
            private int myHashCode;
            static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

            static final class LightTable extends LightBaseRegularElement implements OraTable {

                static final class LightTableTrigger extends LightBaseRegularElement implements OraTableTrigger {

                    /**
                     * Each entry binds a property key to its default value, getter and setter. The
                     * entries are kept in alphabetical order of the key. The casts on defaults
                     * such as (String)null and (Boolean)false fix the value type parameter,
                     * because a bare null or literal would not pin it down. Entries whose setter
                     * casts obj to BasicModColumniation, BasicModSourceAware or
                     * BasicModNamedElement need the instance to implement that interface, or the
                     * setter throws ClassCastException.
                     */
                    static final BasicMetaProperty<OraTableTrigger, ?>[] _PROPERTIES = new BasicMetaProperty[] {
                      new BasicMetaProperty<>(COL_NAMES,
                                              Collections.emptyList(),
                                              OraTableTrigger::getColNames,
                                              (OraTableTrigger obj, List<String> val) -> ((BasicModColumniation)obj).setColNames(val), 0),
                      new BasicMetaProperty<>(COMMENT,
                                              (String)null,
                                              OraTableTrigger::getComment,
                                              OraTableTrigger::setComment, 2),
                      new BasicMetaProperty<>(CONDITION,
                                              (String)null,
                                              OraTableTrigger::getCondition,
                                              OraTableTrigger::setCondition, 0),
                      new BasicMetaProperty<>(CREATED_TIMESTAMP,
                                              null,
                                              OraTableTrigger::getCreatedTimestamp,
                                              OraTableTrigger::setCreatedTimestamp, 1),
                      new BasicMetaProperty<>(DEPENDS_ON_IDS,
                                              Collections.emptySet(),
                                              OraTableTrigger::getDependsOnIds,
                                              OraTableTrigger::setDependsOnIds, 1),
                      new BasicMetaProperty<>(DISABLED,
                                              (Boolean)false,
                                              OraTableTrigger::isDisabled,
                                              OraTableTrigger::setDisabled, 0),
                      new BasicMetaProperty<>(ERRORS,
                                              Collections.emptyList(),
                                              OraTableTrigger::getErrors,
                                              (OraTableTrigger obj, List val) -> ((BasicModSourceAware)obj).setErrors(val), 1),
                      new BasicMetaProperty<>(EVENTS,
                                              Collections.emptySet(),
                                              OraTableTrigger::getEvents,
                                              OraTableTrigger::setEvents, 0),
                      new BasicMetaProperty<>(INVALID,
                                              (Boolean)false,
                                              OraTableTrigger::isInvalid,
                                              OraTableTrigger::setInvalid, 1),
                      new BasicMetaProperty<>(MODIFIED_TIMESTAMP,
                                              null,
                                              OraTableTrigger::getModifiedTimestamp,
                                              OraTableTrigger::setModifiedTimestamp, 1),
                      new BasicMetaProperty<>(NAME,
                                              ModelConsts.NO_NAME,
                                              OraTableTrigger::getName,
                                              OraTableTrigger::setName, 0),
                      new BasicMetaProperty<>(NAME_QUOTED,
                                              (Boolean)false,
                                              OraTableTrigger::isNameQuoted,
                                              (OraTableTrigger obj, Boolean val) -> ((BasicModNamedElement)obj).setNameQuoted(val), 0),
                      new BasicMetaProperty<>(NAME_SCRIPTED,
                                              (Boolean)false,
                                              OraTableTrigger::isNameScripted,
                                              (OraTableTrigger obj, Boolean val) -> ((BasicModNamedElement)obj).setNameScripted(val), 0),
                      new BasicMetaProperty<>(NAME_SURROGATE,
                                              (Boolean)false,
                                              OraTableTrigger::isNameSurrogate,
                                              (OraTableTrigger obj, Boolean val) -> ((BasicModNamedElement)obj).setNameSurrogate(val), 0),
                      new BasicMetaProperty<>(OBFUSCATED,
                                              (Boolean)false,
                                              OraTableTrigger::isObfuscated,
                                              OraTableTrigger::setObfuscated, 1),
                      new BasicMetaProperty<>(OBJECT_ID,
                                              Long.MIN_VALUE,
                                              OraTableTrigger::getObjectId,
                                              OraTableTrigger::setObjectId, 1),
                      new BasicMetaProperty<>(OUTDATED,
                                              (Boolean)false,
                                              OraTableTrigger::isOutdated,
                                              OraTableTrigger::setOutdated, 1),
                      new BasicMetaProperty<>(SOURCE_TEXT,
                                              null,
                                              OraTableTrigger::getSourceText,
                                              OraTableTrigger::setSourceText, 2),
                      new BasicMetaProperty<>(SOURCE_TEXT_LENGTH,
                                              0,
                                              OraTableTrigger::getSourceTextLength,
                                              OraTableTrigger::setSourceTextLength, 1),
                      new BasicMetaProperty<>(TURN,
                                              TrigTurn.AFTER_ROW,
                                              OraTableTrigger::getTurn,
                                              OraTableTrigger::setTurn, 0),
                      new BasicMetaProperty<>(WITH_DEBUG_INFO,
                                              (Boolean)false,
                                              OraTableTrigger::isWithDebugInfo,
                                              OraTableTrigger::setWithDebugInfo, 1)};
                    /**
                     * The in-schema reference is declared with OraTrigger accessors rather than
                     * OraTableTrigger ones, so the same accessors work for any trigger kind.
                     */
                    static final BasicMetaProperty<OraTableTrigger, ?>[] _REFERENCES = new BasicMetaProperty[] {new BasicMetaReference<>(IN_SCHEMA_REF,
                                                                                                                                        OraTrigger::getInSchemaRef,
                                                                                                                                        OraTrigger::setInSchemaRef,
                                                                                                                                        0)};
                    /**
                     * The null child array means triggers own no nested objects. The constructor
                     * reference and importProperties are what the meta object uses to create and
                     * fill instances.
                     */
                    static BasicMetaObject<OraTableTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, OraTableTrigger.class, LightTableTrigger::new,
                                                                                         LightTableTrigger::importProperties, _PROPERTIES, _REFERENCES, null);

                    @Override
                    public @NotNull BasicMetaObject<OraTableTrigger> getMetaObject() {
                        // META is a non-final static field, so this returns whatever object the
                        // field holds at the moment of the call.
                        BasicMetaObject<OraTableTrigger> meta = META;
                        return meta;
                    }
                }

                /**
                 * Tables own checks, columns, foreign keys, indices, keys, materialized-view logs,
                 * partitions and triggers. Any kind not listed here has no meta object under a
                 * table.
                 */
                static BasicMetaObject<OraTable> META = new BasicMetaObject<>(ObjectKind.TABLE, OraTable.class, LightTable::new, LightTable::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[] {LightCheck.META,
                  LightTableColumn.META,
                  LightForeignKey.META,
                  LightIndex.META,
                  LightKey.META,
                  LightMatLog.META,
                  LightTablePartition.META,
                  LightTableTrigger.META});

                @Override
                public @NotNull BasicMetaObject<OraTable> getMetaObject() {
                    BasicMetaObject<OraTable> meta = META;
                    return meta;
                }
            }

            static final class LightView extends LightBaseRegularElement implements OraView {

                /**
                 * A view owns only columns and view triggers. The key, index, foreign-key and
                 * check accessors below all return the empty NullFamily.
                 */
                static BasicMetaObject<OraView> META = new BasicMetaObject<>(ObjectKind.VIEW, OraView.class, LightView::new, LightView::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[] {LightViewColumn.META,
                  LightViewTrigger.META});
                /**
                 * Holds the hash code passed in through setStoredHashCode, so getStoredHashCode
                 * returns it without recomputing.
                 */
                private int myHashCode;

                /**
                 * The constructor accepts only this class's own META.
                 */
                LightView(@NotNull BasicMetaObject<OraView> meta) {
                    // This is an identity check, and it runs only when assertions are enabled.
                    // With assertions off, a meta object of another kind is accepted silently.
                    assert META == meta : "Invalid meta passed";
                }

                /**
                 * Always returns null. Callers must treat this view as having no parent schema,
                 * and getParentFamily and getSchema follow the same rule.
                 */
                @Override
                public @Nullable Schema getParent() {
                    return null;
                }

                @Override
                public @Nullable ModNamingIdentifyingFamily<OraView> getParentFamily() {
                    return null;
                }

                @Override
                public OraSchema getSchema() {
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

                /**
                 * Every family getter on this class returns the same shared NullFamily.INSTANCE,
                 * whatever its element type. Nothing added through these families is kept on the
                 * view.
                 */
                @Override
                public @NotNull ModFamily<BasicModIndex> getIndices() {
                    return NullFamily.INSTANCE;
                }

                @Override
                public @NotNull ModNamingFamily<BasicModKey> getKeys() {
                    return NullFamily.INSTANCE;
                }

                @Override
                public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
                    return NullFamily.INSTANCE;
                }

                @Override
                public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
                    return NullFamily.INSTANCE;
                }

                @Override
                public @NotNull ModPositioningNamingFamily<OraViewColumn> getColumns() {
                    return NullFamily.INSTANCE;
                }

                @Override
                public @NotNull ModNamingIdentifyingFamily<OraViewTrigger> getTriggers() {
                    return NullFamily.INSTANCE;
                }

                /**
                 * The naming, identity and display methods below delegate to
                 * OraGeneratedModelUtil, so their results follow that utility's rules for views.
                 */
                @Override
                public @Nullable String getRealName() {
                    return OraGeneratedModelUtil.getRealName(this);
                }

                @Override
                public @Nullable String getNaturalName() {
                    return OraGeneratedModelUtil.getNaturalName(this);
                }

                @Override
                public @NotNull Iterable<? extends BasicElement> getPredecessors() {
                    return OraGeneratedModelUtil.getPredecessors(this);
                }

                @Override
                public boolean isElementSurrogate() {
                    return OraGeneratedModelUtil.isElementSurrogate(this);
                }

                @Override
                public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
                    // An element that is not an OraView gets 0, meaning no ordering relative to
                    // this view. Only view-to-view comparisons reach the utility.
                    return !(other instanceof OraView) ? 0 : OraGeneratedModelUtil.getDisplayOrder(this, (OraView)other);
                }

                /**
                 * The three flags are passed through unchanged, so each combination yields the
                 * identity string the utility builds for it.
                 */
                @Override
                public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                    return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
                }

                @Override
                public @NotNull String getDisplayName() {
                    return OraGeneratedModelUtil.getDisplayName(this);
                }

                /**
                 * The source text is not held in a field of this class. Reads and writes both go
                 * through OraGeneratedModelUtil.
                 */
                @Override
                public @Nullable CompositeText getSourceText() {
                    return OraGeneratedModelUtil.getSourceText(this);
                }

                @Override
                public void setSourceText(@Nullable CompositeText val) {
                    OraGeneratedModelUtil.setSourceText(this, val);
                }

                /**
                 * The temporary flag is read and written through the utility rather than through a
                 * field declared here.
                 */
                @Override
                public boolean isTemporary() {
                    return OraGeneratedModelUtil.isTemporary(this);
                }

                @Override
                public void setTemporary(boolean val) {
                    OraGeneratedModelUtil.setTemporary(this, val);
                }

                @Override
                public boolean isAutoCreated() {
                    // This reads through getAutoCreated, while the interface method is named
                    // isAutoCreated.
                    return OraGeneratedModelUtil.getAutoCreated(this);
                }

                // packed default values: boolean flags in bits 2..10, a nullable enum in bits 0..1
                private short _compact0 = (short)(
                  PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 0x00000400)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 0x00000200)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 0x00000100)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 0x00000080)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x00000040)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x00000020)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x00000010)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x00000008)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x00000004)
                  | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0x00000003)
                );
                /**
                 * Starts as null and is returned as stored, so a view without a comment reports
                 * null rather than an empty string.
                 */
                @Nullable
                private String myComment = null;

                @Override
                public @Nullable String getComment() {
                    return myComment;
                }
            }
        }
    }
}
