/*
 * Enumerates emoji part categories, each with a resource name prefix that toString returns and
 * fromString matches case-insensitively, giving null when nothing matches.
 */
package com.app.collection;

public enum EmojiType {

    BASE("base_"),
    EYES("eye_"),
    MOUTH("mouth_"),
    /**
     * The prefixes for EYE_BROWS and HAND lack the trailing underscore the others carry.
     */
    EYE_BROWS("eyebrow"),
    HAND("hand"),
    WEARD("beard_"),
    HAT("hat_"),
    GOGGLE("goggle_"),
    HAIR("hair_");

    String name;

    private EmojiType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static EmojiType fromString(String name) {
        for (EmojiType emojiType : EmojiType.values()) {
            if (emojiType.name.equalsIgnoreCase(name)) {
                return emojiType;
            }
        }
        return null;
    }
}
