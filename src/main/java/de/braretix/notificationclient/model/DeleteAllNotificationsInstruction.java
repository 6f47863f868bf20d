/*
 * Instruction asking for every notification of one target to be deleted, identified only by the
 * target id. Jackson requires the targetId property when reading it. Two instructions are equal
 * exactly when their target ids are equal.
 */
package de.braretix.notificationclient.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

/**
 * Delete all notifications for a given target.
 */
public final class DeleteAllNotificationsInstruction extends Instruction {

    private static final long serialVersionUID = 1L;

    private final String      _targetId;

    @JsonCreator
    public DeleteAllNotificationsInstruction(
            @JsonProperty(value = "targetId", required = true) final String targetId) {
        super();
        // Not checked for null or emptiness here; the package's non-null default is an annotation
        // and is not enforced at runtime.
        this._targetId = targetId;
    }

    public String getTargetId() {
        return this._targetId;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("instructionType", "DELETE_ALL_NOTIFICATIONS")
                .add("targetId", this._targetId)
                .toString();
    }

    private Object[] hashObjects() {
        return new Object[] { this._targetId };
    }

    @Override
    public boolean equals(final Object obj) {
        // The instanceof pattern returns false for null, so a null argument is never dereferenced.
        return obj == this
                || (obj instanceof final DeleteAllNotificationsInstruction lhs
                        && Arrays.equals(hashObjects(), lhs.hashObjects()));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(hashObjects());
    }
}
