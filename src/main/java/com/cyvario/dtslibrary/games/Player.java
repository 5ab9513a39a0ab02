/*
 * Holds a player's identity and profile. The id is fixed when the object is built and has no
 * setter, while the display name and both image URIs start null and are filled in later through
 * their setters, so any reader must be ready for null until they are set.
 */
package com.cyvario.dtslibrary.games;

import android.net.Uri;

/**
 * A player of the app: a fixed id, a display name and two optional profile images.
 */
public class Player {
    private String playerId;
    private String displayName;
    private Uri iconImageUri;
    private Uri hiResImageUri;

    public Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Uri getIconImageUri() {
        return iconImageUri;
    }

    public void setIconImageUri(Uri iconImageUri) {
        this.iconImageUri = iconImageUri;
    }

    public Uri getHiResImageUri() {
        return hiResImageUri;
    }

    public void setHiResImageUri(Uri hiResImageUri) {
        this.hiResImageUri = hiResImageUri;
    }
}
