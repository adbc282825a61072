package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * This binds the Oracle model to the root meta object and to the constructor used to create new
   * models.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  static final class LightRoot extends LightBaseRoot implements OraRoot {
    private int myHashCode;

    /**
     * Null here means the root declares no reference properties. It is passed to the meta object
     * as is.
     */
    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * The root's child kinds are schemas, tablespaces and users, in that order.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
      new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META}
    );

    static final class LightSchema extends LightBaseRegularElement implements OraSchema {
      private int myHashCode;

      @Nullable
      private Date myCreatedTimestamp = null;

      /**
       * A schema likewise declares no reference properties.
       */
      static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      static final class LightMatView extends LightBaseRegularElement implements OraMatView {
        /**
         * A materialized view holds exactly one reference, its tablespace, via the
         * stored-schema-object accessors.
         */
        static final BasicMetaProperty<OraMatView, ?>[] _REFERENCES = {
          new BasicMetaReference<>(
            LightMatView.TABLESPACE_REF, OraStoredSchemaObject::getTablespaceRef, OraStoredSchemaObject::setTablespaceRef, 0
          )
        };

        static final class LightMatViewTrigger extends LightBaseRegularElement implements OraMatViewTrigger {
          /**
           * There is one entry per property: the property, its default, its getter and its setter.
           * Entries are listed alphabetically by property name, and new ones should keep that
           * order.
           */
          static final BasicMetaProperty<OraMatViewTrigger, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightMatViewTrigger.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames,
                                    (element, value) -> ((BasicModColumniation)element).setColNames((List)value), 0),
            new BasicMetaProperty<>(LightMatViewTrigger.COMMENT, null, BasicNamedElement::getComment,
                                    BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(LightMatViewTrigger.CONDITION, null, BasicTrigger::getCondition,
                                    BasicModTrigger::setCondition, 2),
            new BasicMetaProperty<>(LightMatViewTrigger.CREATED_TIMESTAMP, null,
                                    OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1),
            new BasicMetaProperty<>(LightMatViewTrigger.DEPENDS_ON_IDS, Collections.emptySet(),
                                    OraSourceAware::getDependsOnIds, OraSourceAware::setDependsOnIds, 1),
            new BasicMetaProperty<>(LightMatViewTrigger.DISABLED, false, BasicToggleable::isDisabled,
                                    BasicModToggleable::setDisabled, 0),
            new BasicMetaProperty<>(LightMatViewTrigger.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors,
                                    (element, value) -> ((BasicModSourceAware)element).setErrors((List)value), 1),
            new BasicMetaProperty<>(LightMatViewTrigger.EVENTS, Collections.emptySet(),
                                    BasicTrigger::getEvents, BasicModTrigger::setEvents, 0),
            new BasicMetaProperty<>(LightMatViewTrigger.INVALID, false, BasicSourceAware::isInvalid,
                                    BasicModSourceAware::setInvalid, 1),
            new BasicMetaProperty<>(LightMatViewTrigger.MODIFIED_TIMESTAMP, null,
                                    OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1),
            new BasicMetaProperty<>(LightMatViewTrigger.NAME, ModelConsts.NO_NAME,
                                    BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightMatViewTrigger.NAME_QUOTED, false,
                                    BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightMatViewTrigger.NAME_SCRIPTED, false,
                                    BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightMatViewTrigger.NAME_SURROGATE, false,
                                    BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightMatViewTrigger.OBFUSCATED, false,
                                    BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 1),
            new BasicMetaProperty<>(LightMatViewTrigger.OBJECT_ID, Long.MIN_VALUE,
                                    BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(LightMatViewTrigger.OUTDATED, false, BasicElement::isOutdated,
                                    BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightMatViewTrigger.SOURCE_TEXT, null,
                                    BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
            new BasicMetaProperty<>(LightMatViewTrigger.SOURCE_TEXT_LENGTH, 0,
                                    BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
            new BasicMetaProperty<>(LightMatViewTrigger.TURN, TrigTurn.AFTER_ROW, BasicTrigger::getTurn,
                                    BasicModTrigger::setTurn, 0),
            new BasicMetaProperty<>(LightMatViewTrigger.WITH_DEBUG_INFO, false,
                                    BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 1)
          };

          /**
           * The only reference a materialized view trigger carries is its schema, read and written
           * through the OraTrigger accessors.
           */
          static final BasicMetaProperty<OraMatViewTrigger, ?>[] _REFERENCES = {
            new BasicMetaReference<>(LightMatViewTrigger.IN_SCHEMA_REF, OraTrigger::getInSchemaRef, OraTrigger::setInSchemaRef, 0)
          };

          /**
           * Passing null for the child kinds means a trigger has no nested element kinds.
           */
          static BasicMetaObject<OraMatViewTrigger> META = new BasicMetaObject<>(
            ObjectKind.TRIGGER, OraMatViewTrigger.class, LightMatViewTrigger::new, LightMatViewTrigger::importProperties,
            LightMatViewTrigger._PROPERTIES, LightMatViewTrigger._REFERENCES, null
          );

          @Override
          @NotNull
          public BasicMetaObject<OraMatViewTrigger> getMetaObject() {
            return META;
          }
        }

        /**
         * The child kinds of a materialized view are columns, partitions and triggers, in that
         * order.
         */
        static BasicMetaObject<OraMatView> META = new BasicMetaObject<>(
          ObjectKind.MAT_VIEW, OraMatView.class, LightMatView::new, LightMatView::importProperties,
          LightMatView._PROPERTIES, LightMatView._REFERENCES,
          new BasicMetaObject[]{LightMatViewColumn.META, LightMatViewPartition.META, LightMatViewTrigger.META}
        );

        @Override
        @NotNull
        public BasicMetaObject<OraMatView> getMetaObject() {
          return META;
        }
      }

      static final class LightObjectType extends LightBaseRegularElement implements OraObjectType {
        private int myHashCode;

        LightObjectType(@NotNull BasicMetaObject<OraObjectType> meta) {
          super();
          // The factory hands in the meta object to build against. With assertions enabled, any
          // other instance fails here; with them disabled the argument is not checked at all.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        @Nullable
        public Schema getParent() {
          // There is always no parent here. Code walking up from an object type must stop on null
          // rather than expect a schema.
          return null;
        }

        @Override
        @Nullable
        public ModNamingIdentifyingFamily<OraObjectType> getParentFamily() {
          // There is always no parent family either, consistent with the null parent above.
          return null;
        }

        @Override
        public OraSchema getSchema() {
          // This returns null even though the class is declared inside the schema class. Nesting
          // gives no schema at runtime.
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          // The base class supplies the hash to store. This field only caches it so
          // getStoredHashCode can return it without recomputing.
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @Override
        @NotNull
        public ModSingletonFamily<OraObjectTypeBody> getBodies() {
          // The single shared NullFamily instance is returned for every object type, so bodies are
          // never held per element.
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<OraObjectTypeAttribute> getAttributes() {
          // The same shared NullFamily instance stands in for attributes on every object type.
          return NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<OraObjectTypeRoutine> getRoutines() {
          // Routines also come from the shared NullFamily instance, so no per-element routine
          // family exists.
          return NullFamily.INSTANCE;
        }

        @Override
        @Nullable
        public String getRealName() {
          return OraGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
          return OraGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          return OraGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
          return OraGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          // Elements of any other type get 0, meaning no relative order. Only a pair of object
          // types reaches the shared ordering logic, which is why the cast below cannot fail.
          if (!(other instanceof OraObjectType)) {
            return 0;
          }
          return OraGeneratedModelUtil.getDisplayOrder(this, (OraObjectType)other);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @NotNull
        @Override
        public String getDisplayName() {
          return OraGeneratedModelUtil.getDisplayName(this);
        }

        @Nullable
        @Override
        public String getComment() {
          return OraGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          OraGeneratedModelUtil.setComment(this, comment);
        }

        @Nullable
        @Override
        public CompositeText getSourceText() {
          return OraGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
          OraGeneratedModelUtil.setSourceText(this, sourceText);
        }

        @Override
        public boolean isAutoCreated() {
          // This reads the auto-created flag through the shared utility, the same way the other
          // derived values here are obtained.
          return OraGeneratedModelUtil.getAutoCreated(this);
        }

        // Boolean flags packed into bits 2..11, a nullable enum into bits 0..1
        private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 11, 1 << 11)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1 << 10)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 1 << 9)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 1 << 8)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 1 << 7)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 1 << 6)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 1 << 5)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 1 << 4)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 1 << 3)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 1 << 2)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

        /**
         * The creation timestamp is null until set, and the getter returns it as stored.
         */
        @Nullable
        private Date myCreatedTimestamp = null;

        @Nullable
        @Override
        public Date getCreatedTimestamp() {
          return myCreatedTimestamp;
        }

        @Override
        public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
          // The frozen check runs before the assignment, so if it throws, the stored timestamp
          // keeps its previous value.
          checkFrozen();
          myCreatedTimestamp = createdTimestamp;
        }

        @NotNull
        private Set<Long> myDependsOnIds = OraGeneratedModelUtil.immutable(Collections.emptySet());

        @NotNull
        @Override
        public Set<Long> getDependsOnIds() {
          // This returns the stored set itself, not a copy. Callers share it with this element and
          // with each other.
          return myDependsOnIds;
        }
      }
    }
  }
}
