package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * Oracle object-type element whose state lives in a delegate. Each setter returns early on an
   * unchanged value, so modifying(true) runs only when the delegate is about to be written, and
   * always before the write.
   */
  static final class ObjectType extends BaseModel.BaseRegularElement<OraObjectType> implements OraObjectType {

    @Override
    public @Nullable Level getDetailsLevel() { return getDelegate().getDetailsLevel(); }
    @Override
    public void setDetailsLevel(@Nullable Level detailsLevel) {
      if (OraGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }

    @Override
    public @NotNull List<SourceError> getErrors() { return getDelegate().getErrors(); }
    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // Null and an empty list count as the same "no errors" state. A non-empty list is always
      // written, even if it equals the current one.
      if ((errors == null || errors.isEmpty()) && getErrors().isEmpty()) return;
      modifying(true);
      getDelegate().setErrors(errors);
    }
    @Override
    public void setErrors(SourceError... errors) {
      // Calling this with no arguments gives an empty list, which is a no-op when there are
      // already no errors.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isFinal() { return getDelegate().isFinal(); }
    @Override
    public void setFinal(boolean finnal) {
      if (isFinal() == finnal) return;
      modifying(true);
      getDelegate().setFinal(finnal);
    }

    @Override
    public boolean isIncomplete() { return getDelegate().isIncomplete(); }
    @Override
    public void setIncomplete(boolean incomplete) {
      if (isIncomplete() == incomplete) return;
      modifying(true);
      getDelegate().setIncomplete(incomplete);
    }

    @Override
    public boolean isInstantiable() { return getDelegate().isInstantiable(); }
    @Override
    public void setInstantiable(boolean instantiable) {
      if (isInstantiable() == instantiable) return;
      modifying(true);
      getDelegate().setInstantiable(instantiable);
    }

    @Override
    public boolean isInvalid() { return getDelegate().isInvalid(); }
    @Override
    public void setInvalid(boolean invalid) {
      if (isInvalid() == invalid) return;
      modifying(true);
      getDelegate().setInvalid(invalid);
    }

    @Override
    public @Nullable Date getModifiedTimestamp() { return getDelegate().getModifiedTimestamp(); }
    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), modifiedTimestamp)) return;
      modifying(true);
      getDelegate().setModifiedTimestamp(modifiedTimestamp);
    }

    @Override
    public @NotNull String getName() { return getNameImpl(); }
    @Override
    public void setName(@NotNull String name) {
      // Plain equals: names that differ only in case count as a change.
      if (getName().equals(name)) return;
      // The old name part is captured before the write so handleRename can compare it against the
      // renamed element.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() { return isNameQuotedImpl(); }
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so toggling it goes through the same rename handling
      // as setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() { return isNameScriptedImpl(); }
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // The scripted flag also feeds the name part, so it triggers rename handling like setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      OraGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() { return getDelegate().isNameSurrogate(); }
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isObfuscated() { return getDelegate().isObfuscated(); }
    @Override
    public void setObfuscated(boolean obfuscated) {
      if (isObfuscated() == obfuscated) return;
      modifying(true);
      getDelegate().setObfuscated(obfuscated);
    }

    @Override
    public long getObjectId() { return getDelegate().getObjectId(); }
    @Override
    public void setObjectId(long objectId) {
      if (getObjectId() == objectId) return;
      // the element is indexed by its id, so move it to the new id in the index
      Root database = (Root)getDatabase();
      // This must run before the delegate's id changes, because getObjectId() still returns the
      // old key here; calling it after the write would unregister under the new id and leave a
      // stale entry.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      // Reads the id back from the delegate, so the index key is whatever the delegate actually
      // stored.
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() { return getDelegate().isOutdated(); }
    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public int getSourceTextLength() { return getDelegate().getSourceTextLength(); }
    @Override
    public void setSourceTextLength(int sourceTextLength) {
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }

    @Override
    public @Nullable String getSuperObjectName() { return getDelegate().getSuperObjectName(); }
    @Override
    public void setSuperObjectName(@Nullable String superObjectName) {
      if (OraGeneratedModelUtil.eq(getSuperObjectName(), superObjectName)) return;
      modifying(true);
      getDelegate().setSuperObjectName(superObjectName);
    }

    @Override
    public @Nullable String getSuperSchemaName() { return getDelegate().getSuperSchemaName(); }
    @Override
    public void setSuperSchemaName(@Nullable String superSchemaName) {
      if (OraGeneratedModelUtil.eq(getSuperSchemaName(), superSchemaName)) return;
      modifying(true);
      getDelegate().setSuperSchemaName(superSchemaName);
    }

    @Override
    public boolean isWithDebugInfo() { return getDelegate().isWithDebugInfo(); }
    @Override
    public void setWithDebugInfo(boolean withDebugInfo) {
      if (isWithDebugInfo() == withDebugInfo) return;
      modifying(true);
      getDelegate().setWithDebugInfo(withDebugInfo);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
