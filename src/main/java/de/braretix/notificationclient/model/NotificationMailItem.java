/*
 * Holds one notification meant for delivery by mail as an immutable value. It carries an app id, a
 * default title and text with optional per-locale variants, and optional secondary, author,
 * container and replacement texts, plus a timestamp, a type, a target id and a payload. Items come
 * from the short constructor or from Jackson through the annotated one, which copies every map
 * into an ImmutableMap. Getters return the stored values as they are, and equals, hashCode and
 * toString all cover the same sixteen fields.
 */
package de.braretix.notificationclient.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.time.Instant;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.jspecify.annotations.Nullable;

/** Represents a mail containing a notification. */
public class NotificationMailItem implements Serializable {

    /**
     * The class and every field type (String, ImmutableMap, Instant, the enum) must stay
     * serializable for this to work.
     */
    private static final long serialVersionUID = 1L;

    private final String _appId;
    private final String _defaultTitle;
    /**
     * Maps a locale to a title; never null, and as an ImmutableMap it can hold no null keys or
     * values.
     */
    private final ImmutableMap<Locale, String> _localizedTitle;
    private final String _defaultText;
    private final ImmutableMap<Locale, String> _localizedText;
    private final @Nullable String _defaultSecondaryText;
    private final ImmutableMap<Locale, String> _localizedSecondaryText;
    private final @Nullable String _mailAuthorName;
    private final @Nullable String _defaultMailContainerName;
    /**
     * Annotated nullable, yet the constructor turns a null argument into an empty map, so this
     * field always holds a map.
     */
    private final @Nullable ImmutableMap<Locale, String> _localizedMailContainerName;
    private final @Nullable String _defaultMailReplacementText;
    private final @Nullable ImmutableMap<Locale, String> _localizedMailReplacementText;
    private final Instant _timestamp;
    private final @Nullable String _targetId;
    private final NotificationType _type;
    private final @Nullable String _payload;

    /**
     * Builds an item with no localized variants, secondary text, author, container name,
     * replacement text or payload: each map slot gets an empty map and each optional string null.
     * For example, new NotificationMailItem("a", "t", "x", now, VIRUS_FOUND, null) equals the full
     * constructor given empty maps and nulls in those slots.
     */
    public NotificationMailItem(final String app, final String defaultTitle, final String defaultText, final Instant timestamp, final NotificationType type, final @Nullable String targetId) {
        this(app, defaultTitle, defaultText, timestamp, ImmutableMap.of(), ImmutableMap.of(), null, ImmutableMap.of(), null, null, ImmutableMap.of(), null, ImmutableMap.of(), type, targetId, null);
    }

    /**
     * Jackson binds each argument by its annotated property name, and absent properties arrive as
     * null. localizedTitle, localizedText and localizedSecondaryText go straight to
     * ImmutableMap.copyOf, which throws NullPointerException on a null map or a null key or value,
     * so these three must be present in the input; only the two mail maps may be missing.
     */
    @JsonCreator
    public NotificationMailItem(
            @JsonProperty("appId") final String appId,
            @JsonProperty("defaultTitle") final String defaultTitle,
            @JsonProperty("defaultText") final String defaultText,
            @JsonProperty("timestamp") final Instant timestamp,
            @JsonProperty("localizedTitle") final Map<Locale, String> localizedTitle,
            @JsonProperty("localizedText") final Map<Locale, String> localizedText,
            @JsonProperty("defaultSecondaryText") final @Nullable String defaultSecondaryText,
            @JsonProperty("localizedSecondaryText") final Map<Locale, String> localizedSecondaryText,
            @JsonProperty("mailAuthorName") final @Nullable String mailAuthorName,
            @JsonProperty("defaultMailContainerName") final @Nullable String defaultMailContainerName,
            @JsonProperty("localizedMailContainerName") final @Nullable Map<Locale, String> localizedMailContainerName,
            @JsonProperty("defaultMailReplacementText") final @Nullable String defaultMailReplacementText,
            @JsonProperty("localizedMailReplacementText") final @Nullable Map<Locale, String> localizedMailReplacementText,
            @JsonProperty("type") final NotificationType type,
            @JsonProperty("targetId") final @Nullable String targetId,
            @JsonProperty("payload") final @Nullable String payload) {
        _appId = appId;
        _defaultTitle = defaultTitle;
        _defaultText = defaultText;
        _timestamp = timestamp;

        // Copying detaches the item from the caller's map, so later changes to that map do not
        // reach this item; the source's iteration order is kept.
        _localizedTitle = ImmutableMap.copyOf(localizedTitle);
        _localizedText = ImmutableMap.copyOf(localizedText);
        _defaultSecondaryText = defaultSecondaryText;
        _localizedSecondaryText = ImmutableMap.copyOf(localizedSecondaryText);
        _mailAuthorName = mailAuthorName;
        _defaultMailContainerName = defaultMailContainerName;
        // A missing container-name map and an empty one both end up as an empty map, so the two
        // inputs give equal items.
        _localizedMailContainerName = localizedMailContainerName == null ? ImmutableMap.of() : ImmutableMap.copyOf(localizedMailContainerName);
        _defaultMailReplacementText = defaultMailReplacementText;
        _localizedMailReplacementText = localizedMailReplacementText == null ? ImmutableMap.of() : ImmutableMap.copyOf(localizedMailReplacementText);
        _targetId = targetId;
        _type = type;
        _payload = payload;
    }

    public String getAppId() {
        return _appId;
    }

    public String getDefaultTitle() {
        return _defaultTitle;
    }

    public ImmutableMap<Locale, String> getLocalizedTitle() {
        return _localizedTitle;
    }

    public String getDefaultText() {
        return _defaultText;
    }

    public ImmutableMap<Locale, String> getLocalizedText() {
        return _localizedText;
    }

    public @Nullable String getDefaultSecondaryText() {
        return _defaultSecondaryText;
    }

    /**
     * The constructor always stores a copied map here, so this getter does not return null.
     */
    public @Nullable ImmutableMap<Locale, String> getLocalizedSecondaryText() {
        return _localizedSecondaryText;
    }

    public @Nullable String getMailAuthorName() {
        return _mailAuthorName;
    }

    public @Nullable String getDefaultMailContainerName() {
        return _defaultMailContainerName;
    }

    /**
     * Like the other localized maps, this is never null: it is empty when the constructor got
     * null.
     */
    public @Nullable ImmutableMap<Locale, String> getLocalizedMailContainerName() {
        return _localizedMailContainerName;
    }

    public @Nullable String getDefaultMailReplacementText() {
        return _defaultMailReplacementText;
    }

    public @Nullable ImmutableMap<Locale, String> getLocalizedMailReplacementText() {
        return _localizedMailReplacementText;
    }

    public Instant getTimestamp() {
        return _timestamp;
    }

    public @Nullable String getTargetId() {
        return _targetId;
    }

    public NotificationType getType() {
        return _type;
    }

    public @Nullable String getPayload() {
        return _payload;
    }

    @Override
    public String toString() {
        // Prints every field, the payload and all maps included, in Guava's
        // NotificationMailItem{name=value, ...} form, with null fields shown as null.
        return MoreObjects.toStringHelper(this)
            .add("appId", _appId)
            .add("defaultTitle", _defaultTitle)
            .add("localizedTitle", _localizedTitle)
            .add("defaultText", _defaultText)
            .add("localizedText", _localizedText)
            .add("defaultSecondaryText", _defaultSecondaryText)
            .add("localizedSecondaryText", _localizedSecondaryText)
            .add("mailAuthorName", _mailAuthorName)
            .add("defaultMailContainerName", _defaultMailContainerName)
            .add("localizedMailContainerName", _localizedMailContainerName)
            .add("defaultMailReplacementText", _defaultMailReplacementText)
            .add("localizedMailReplacementText", _localizedMailReplacementText)
            .add("timestamp", _timestamp)
            .add("targetId", _targetId)
            .add("type", _type)
            .add("payload", _payload)
            .toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The pattern both checks the type and binds that; a null o fails instanceof, so the
        // method returns false.
        if (!(o instanceof final NotificationMailItem that)) {
            return false;
        }
        // Objects.equals counts two null optional fields as equal, and the maps compare by their
        // entries, so two maps with the same entries in a different order still match.
        return Objects.equals(this._appId, that._appId)
                && Objects.equals(this._defaultTitle, that._defaultTitle)
                && Objects.equals(this._localizedTitle, that._localizedTitle)
                && Objects.equals(this._defaultText, that._defaultText)
                && Objects.equals(this._localizedText, that._localizedText)
                && Objects.equals(this._defaultSecondaryText, that._defaultSecondaryText)
                && Objects.equals(this._localizedSecondaryText, that._localizedSecondaryText)
                && Objects.equals(this._mailAuthorName, that._mailAuthorName)
                && Objects.equals(this._defaultMailContainerName, that._defaultMailContainerName)
                && Objects.equals(this._localizedMailContainerName, that._localizedMailContainerName)
                && Objects.equals(this._defaultMailReplacementText, that._defaultMailReplacementText)
                && Objects.equals(this._localizedMailReplacementText, that._localizedMailReplacementText)
                && Objects.equals(this._timestamp, that._timestamp)
                && Objects.equals(this._targetId, that._targetId)
                && Objects.equals(this._type, that._type)
                && Objects.equals(this._payload, that._payload);
    }

    @Override
    public int hashCode() {
        // Hashes the same sixteen fields as equals, in a different order, which still gives equal
        // items equal hashes; a new field must be added here, in equals and in toString.
        return Objects.hash(getAppId(), getDefaultTitle(), getLocalizedTitle(), getDefaultText(), getLocalizedText(), getDefaultSecondaryText(), getMailAuthorName(),
            getLocalizedSecondaryText(), getDefaultMailContainerName(), getLocalizedMailContainerName(), getDefaultMailReplacementText(), getLocalizedMailReplacementText(),
            getTimestamp(), getTargetId(), getType(), getPayload());
    }
}
