package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.dialects.postgres.model.properties.PgSecurityPolicyOperationType;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTrigger;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaReferenceList;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class PgImplModel extends BaseModel implements PgModel {

  /**
   * This binds the Postgres dialect to this model class: LightRoot.META describes the tree, and
   * PgImplModel::new creates the model.
   */
  public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

  static final class LightRoot extends LightBaseRoot implements PgRoot {
    /**
     * The root has no references of its own.
     */
    static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;

    /**
     * Databases, roles and tablespaces are the direct children of the root. Every other object is
     * reached through a database.
     */
    static BasicMetaObject<PgRoot> META =  new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

    static final class LightDatabase extends LightBaseRegularElement implements PgDatabase {

      static final class LightSchema extends LightBaseRegularElement implements PgSchema {
        /**
         * A schema carries a single owner reference, read and written through the
         * PgBaseObjectWithOwner accessors.
         */
        static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)};

        static final class LightLocalTable extends LightBaseRegularElement implements PgLocalTable {
          /**
           * Tables, columns, checks, keys, foreign keys, indexes, rules, security policies and
           * triggers are the only child kinds a local table can hold in this model.
           */
          static BasicMetaObject<PgLocalTable> META = new BasicMetaObject<>(ObjectKind.TABLE, PgLocalTable.class, LightLocalTable::new, LightLocalTable::importProperties, _PROPERTIES, _REFERENCES,
                                                                                    new BasicMetaObject[]{LightCheck.META, LightLocalTableColumn.META, LightForeignKey.META, LightIndex.META, LightKey.META, LightRule.META, LightSecurityPolicy.META, LightTrigger.META});

          static final class LightSecurityPolicy extends LightBaseRegularElement implements PgSecurityPolicy {
            static final BasicMetaProperty<PgSecurityPolicy, ?>[] _REFERENCES = {
              new BasicMetaReferenceList<>(ROLE_REFS, PgSecurityPolicy::getRoleRefs, PgSecurityPolicy::setRoleRefs, 0)
            };

            /**
             * Entries are in alphabetical order of property name. Each default here must match the
             * fallback that importProperties uses for a missing key, so an absent key and a
             * default value give the same object.
             */
            static final BasicMetaProperty<PgSecurityPolicy, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(CHECK_EXPRESSION, null, PgSecurityPolicy::getCheckExpression, PgSecurityPolicy::setCheckExpression, 0),
              new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (given0, given1) -> ((BasicModSourceAware) given0).setErrors((List) given1), 1),
              new BasicMetaProperty<>(INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1),
              new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3),
              new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
              new BasicMetaProperty<>(OPERATION_TYPE, PgSecurityPolicyOperationType.ALL, PgSecurityPolicy::getOperationType, PgSecurityPolicy::setOperationType, 0),
              new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(PERMISSIVE, false, PgSecurityPolicy::isPermissive, PgSecurityPolicy::setPermissive, 0),
              new BasicMetaProperty<>(SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
              new BasicMetaProperty<>(SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
              new BasicMetaProperty<>(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
              new BasicMetaProperty<>(USING_EXPRESSION, null, PgSecurityPolicy::getUsingExpression, PgSecurityPolicy::setUsingExpression, 0),
              new BasicMetaProperty<>(WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3)
            };
            /**
             * Security policies have no child objects, so the children array is null.
             */
            static BasicMetaObject<PgSecurityPolicy> META = new BasicMetaObject<>(ObjectKind.SECURITY_POLICY, PgSecurityPolicy.class, LightSecurityPolicy::new, LightSecurityPolicy::importProperties,
                                                                                        _PROPERTIES, _REFERENCES, null);

            @Override
            public @NotNull BasicMetaObject<PgSecurityPolicy> getMetaObject() {
              return META;
            }

            /**
             * A null from the getter means the key is absent, and the matching default from
             * _PROPERTIES is then set. For example, a missing "OperationType" yields ALL and a
             * missing "ObjectId" yields Long.MIN_VALUE. Present values go through the converters
             * unchanged, so a malformed string fails or converts exactly as the converter decides.
             */
            static void importProperties(@NotNull PgSecurityPolicy _obj, @NotNull NameValueGetter<String> _properties) {
              String checkExpression = _properties.get("CheckExpression");
              String comment = _properties.get("Comment");
              String errors = _properties.get("Errors");
              String invalid = _properties.get("Invalid");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String objectId = _properties.get("ObjectId");
              String operationType = _properties.get("OperationType");
              String outdated = _properties.get("Outdated");
              String permissive = _properties.get("Permissive");
              String sourceTextLength = _properties.get("SourceTextLength");
              String stateNumber = _properties.get("StateNumber");
              String usingExpression = _properties.get("UsingExpression");

              _obj.setCheckExpression(checkExpression != null ? PropertyConverter.importString(checkExpression) : null);
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              _obj.setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) : Collections.emptyList());
              _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              // The operation type has its own Postgres converter, since the value is a dialect
              // enum and not a plain scalar.
              _obj.setOperationType(operationType != null ? PgPropertyConverter.importPgSecurityPolicyOperationType(operationType) : PgSecurityPolicyOperationType.ALL);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setPermissive(permissive != null ? PropertyConverter.importBoolean(permissive) : false);
              _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
              _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
              _obj.setUsingExpression(usingExpression != null ? PropertyConverter.importString(usingExpression) : null);
              // References come last and are read by the shared importer from the same name/value
              // getter under the ROLE_REFS key. getMetaObject() here is the static META, so it
              // does not depend on any property set above.
              _obj.setRoleRefs(PgGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), ROLE_REFS, _properties));
            }
          }

          static final class LightTrigger extends LightTriggerBase implements PgTrigger {
            static final BasicMetaProperty<PgTrigger, ?>[] _REFERENCES = {
              new BasicMetaReference<>(CALL_ROUTINE_REF, PgGPlumBaseTrigger::getCallRoutineRef, PgGPlumBaseTrigger::setCallRoutineRef, 0)
            };
            /**
             * Scalar properties are imported by LightTriggerBase, and only the call routine
             * reference is declared at this level.
             */
            static BasicMetaObject<PgTrigger> META = new BasicMetaObject<>(ObjectKind.TRIGGER, PgTrigger.class, LightTrigger::new, LightTriggerBase::importProperties, _PROPERTIES, _REFERENCES, null);

            /**
             * The meta argument is there only to match the factory signature LightTrigger::new
             * used by META. It is not stored, and getMetaObject always returns the static META.
             */
            LightTrigger(@NotNull BasicMetaObject<PgTrigger> meta) {
              super();
              // only the trigger's own meta object may create instances
              assert META == meta : "Invalid meta passed";
            }

            @Override
            public @NotNull BasicMetaObject<PgTrigger> getMetaObject() {
              return META;
            }
          }

          @Override
          public @NotNull BasicMetaObject<PgLocalTable> getMetaObject() {
            return META;
          }
        }

        static final class LightView extends LightBaseRegularElement implements PgView {
          private int myHashCode;
        }

      }

    }

  }

}
