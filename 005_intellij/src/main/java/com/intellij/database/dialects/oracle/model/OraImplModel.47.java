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
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Oracle model whose element classes are nested under LightRoot. Each META names a child kind's
 * meta objects, so the tree runs root to schemas, tablespaces and users, schemas to tables, views
 * and other objects, and views to columns and triggers.
 */
final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Binds the Oracle dialect to the root meta object, the OraModel interface and the constructor
   * used to create new model instances.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, OraImplModel.LightRoot.META, OraModel.class, OraImplModel::new);

  /* default */ static final class LightRoot extends LightBaseRoot implements OraRoot {
    /**
     * Stored hash of the root. It stays 0 until the base class stores a value.
     */
    private int myHashCode;
    /* default */ static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /* default */ static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject<?>[]{
      LightSchema.META, LightTablespace.META, LightUser.META});

    /* default */ static final class LightTablespace extends LightBaseRegularElement implements OraTablespace {

      /* default */ static BasicMetaObject<OraTablespace> META = new BasicMetaObject<>(ObjectKind.TABLESPACE, OraTablespace.class, LightTablespace::new, LightTablespace::importProperties, LightTablespace._PROPERTIES, LightTablespace._REFERENCES, new BasicMetaObject<?>[]{
        LightDataFile.META});
      /**
       * Stored hash for this tablespace. It stays 0 until setStoredHashCode runs.
       */
      private int myHashCode;

      /* default */ LightTablespace(@NotNull BasicMetaObject<OraTablespace> meta) {
        super();

        // The constructor is reached through META's factory, so the only valid argument is this
        // class's own META. The check runs only when assertions are enabled.
        assert (META == meta) : "Invalid meta passed";
      }

      @Override
      @Nullable
      public Root getParent() {
        // Tablespaces are listed as root children, yet this element always reports no parent.
        // Callers must accept null here.
        return null;
      }

      @Override
      @Nullable
      public ModNamingFamily<OraTablespace> getParentFamily() {
        // There is no parent family either, so code that walks up through families stops at a
        // tablespace.
        return null;
      }

      @Override
      public BasicSchema getSchema() {
        // A tablespace is never inside a schema, so schema lookups on it always yield null.
        return null;
      }

      @Override
      protected void setStoredHashCode(int hashCode) {
        // Kept in a plain field, so whatever the base class last stored is returned unchanged by
        // getStoredHashCode.
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      @Override
      @NotNull
      public ModPositioningNamingFamily<OraDataFile> getDataFiles() {
        // Always the shared empty NullFamily rather than null. Callers can iterate it without a
        // check, but no data files are ever returned from here.
        return BaseModel.NullFamily.INSTANCE;
      }

      @Override
      @Nullable
      public String getRealName() {
        // Name handling is delegated to the shared generated utility, so this class keeps no
        // naming state of its own.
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
        // Predecessors come from the shared utility and are never null, per the annotation.
        return OraGeneratedModelUtil.getPredecessors(this);
      }

      @Override
      @NotNull
      public boolean isElementSurrogate() {
        // Whether the element is a surrogate is decided by the utility, not by any field here.
        return OraGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
        // Only two tablespaces are ordered against each other. Any other element compares as 0, so
        // mixed-kind lists keep no defined order through this method.
        return (other instanceof OraTablespace) ? OraGeneratedModelUtil.getDisplayOrder(this, (OraTablespace)other) : 0;
      }
    }

    /* default */ static final class LightSchema extends LightBaseRegularElement implements OraSchema {
      /* default */ static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

      /* default */ static final class LightView extends LightBaseRegularElement implements OraView {
        /* default */ static final BasicMetaProperty<OraView, ?>[] _REFERENCES = null;

        /* default */ static final class LightViewTrigger extends LightBaseRegularElement implements OraViewTrigger {

          /* default */ static final BasicMetaProperty<OraViewTrigger, ?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightViewTrigger.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (target, value) -> ((BasicModColumniation)target).setColNames((List)value), 0),
            new BasicMetaProperty<>(LightViewTrigger.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(LightViewTrigger.CONDITION, null, BasicTrigger::getCondition, BasicModTrigger::setCondition, 2),
            new BasicMetaProperty<>(LightViewTrigger.CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1),
            new BasicMetaProperty<>(LightViewTrigger.DEPENDS_ON_IDS, Collections.emptySet(), OraSourceAware::getDependsOnIds, OraSourceAware::setDependsOnIds, 1),
            new BasicMetaProperty<>(LightViewTrigger.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 0),
            new BasicMetaProperty<>(LightViewTrigger.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (target, value) -> ((BasicModSourceAware)target).setErrors((List)value), 1),
            new BasicMetaProperty<>(LightViewTrigger.EVENTS, Collections.emptySet(), BasicTrigger::getEvents, BasicModTrigger::setEvents, 0),
            new BasicMetaProperty<>(LightViewTrigger.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1),
            new BasicMetaProperty<>(LightViewTrigger.MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1),
            new BasicMetaProperty<>(LightViewTrigger.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightViewTrigger.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightViewTrigger.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightViewTrigger.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightViewTrigger.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 1),
            new BasicMetaProperty<>(LightViewTrigger.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(LightViewTrigger.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightViewTrigger.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
            new BasicMetaProperty<>(LightViewTrigger.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
            new BasicMetaProperty<>(LightViewTrigger.TURN, TrigTurn.AFTER_ROW, BasicTrigger::getTurn, BasicModTrigger::setTurn, 0),
            new BasicMetaProperty<>(LightViewTrigger.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 1)
          };
          /* default */ static final BasicMetaProperty<OraViewTrigger, ?>[] _REFERENCES = {new BasicMetaReference<>(LightViewTrigger.IN_SCHEMA_REF, OraTrigger::getInSchemaRef, OraTrigger::setInSchemaRef, 0)};

          /* default */ static BasicMetaObject<OraViewTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, OraViewTrigger.class, LightViewTrigger::new, LightViewTrigger::importProperties, _PROPERTIES, _REFERENCES, null);

          /**
           * Must return the same static META the constructor asserts on, or meta-driven property
           * import would use the wrong property table.
           */
          @Override
          @NotNull
          public BasicMetaObject<OraViewTrigger> getMetaObject() {
            return META;
          }
        }

        /* default */ static BasicMetaObject<OraView> META = new BasicMetaObject<>(ObjectKind.VIEW, OraView.class, LightView::new, LightView::importProperties, LightView._PROPERTIES, LightView._REFERENCES, new BasicMetaObject<?>[]{
          LightViewColumn.META, LightViewTrigger.META});

        /**
         * Returns the view's META, whose child kinds are view columns and view triggers.
         */
        @Override
        @NotNull
        public BasicMetaObject<OraView> getMetaObject() {
          return META;
        }
      }

      /* default */ static BasicMetaObject<OraSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, OraSchema.class, LightSchema::new, LightSchema::importProperties, LightSchema._PROPERTIES, LightSchema._REFERENCES, new BasicMetaObject<?>[]{
        LightCluster.META,
        LightCollectionType.META,
        LightDbLink.META,
        LightMatView.META,
        LightObjectType.META,
        LightPackage.META,
        LightSingleRoutine.META,
        LightSequence.META,
        LightSynonym.META,
        LightTable.META,
        LightView.META});

      /**
       * Returns the schema's META, which lists every object kind a schema can hold, from clusters
       * to views.
       */
      @Override
      @NotNull
      public BasicMetaObject<OraSchema> getMetaObject() {
        return META;
      }
    }
  }
}
