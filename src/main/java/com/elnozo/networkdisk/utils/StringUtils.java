package com.elnozo.networkdisk.utils;

/**
 * Text checks for media tags.
 */
public class StringUtils {

    /**
     * True for text that can't be shown as it is: null, blank, or holding the replacement character,
     * a control character, a private-use, unpaired surrogate or unassigned code point, as a tag read
     * with the wrong charset gives. Readable text in any script is false.
     */
    public static boolean isGarbled(String text) {
        if (text == null || text.trim().isEmpty()) {
            return true;
        }
        // Code points, not chars: a proper surrogate pair is one character, so only an unpaired
        // half matches SURROGATE.
        return text.codePoints().anyMatch(c -> {
            int type = Character.getType(c);
            return c == 0xFFFD || type == Character.CONTROL || type == Character.PRIVATE_USE
                    || type == Character.SURROGATE || type == Character.UNASSIGNED;
        });
    }
}
