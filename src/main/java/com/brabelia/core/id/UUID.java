package com.brabelia.core.id;

/**
 * A 128-bit ID held as two longs; its string form is the one the XMI ids carry.
 */
public class UUID implements ObjectID {

    /** The prefix the string form of a UUID carries, as in the XMI ids ("mmuuid:..."). */
    public static final String PROTOCOL = "mmuuid"; //$NON-NLS-1$

    private final long part1;
    private final long part2;

    /**
     * @param part1 the most significant 64 bits
     * @param part2 the least significant 64 bits
     */
    public UUID(long part1, long part2) {
        this.part1 = part1;
        this.part2 = part2;
    }

    /**
     * Static accessors; a null argument throws NullPointerException.
     */
    public static long getPart1(UUID uuid) {
        return uuid.part1;
    }

    public static long getPart2(UUID uuid) {
        return uuid.part2;
    }

    /**
     * Parses the 8-4-4-4-12 hex form, with or without the leading "mmuuid:".
     */
    public static ObjectID stringToObject(String value) throws InvalidIDException {
        // Trims first, so surrounding whitespace is accepted; null falls through to the length
        // check.
        String s = value == null ? null : value.trim();
        if (s != null && s.startsWith(PROTOCOL + ':')) {
            s = s.substring(PROTOCOL.length() + 1);
        }
        // Exactly 36 characters: 32 hex digits and 4 hyphens. java.util.UUID.fromString alone also
        // accepts short groups such as "1-2-3-4-5".
        if (s == null || s.length() != 36) {
            throw new InvalidIDException("Invalid UUID string: " + value); //$NON-NLS-1$
        }
        try {
            java.util.UUID u = java.util.UUID.fromString(s);
            return new UUID(u.getMostSignificantBits(), u.getLeastSignificantBits());
        } catch (IllegalArgumentException e) {
            // The message keeps the value as passed, before trimming.
            throw new InvalidIDException(e, "Invalid UUID string: " + value); //$NON-NLS-1$
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UUID)) {
            return false;
        }
        UUID other = (UUID)obj;
        return part1 == other.part1 && part2 == other.part2;
    }

    public int hashCode() {
        // Equals Long.hashCode(part1) ^ Long.hashCode(part2), so equal UUIDs always hash alike.
        return (int)(part1 ^ (part1 >>> 32) ^ part2 ^ (part2 >>> 32));
    }

    /** @return "mmuuid:" followed by the 8-4-4-4-12 hex form */
    public String toString() {
        // Round-trips with stringToObject, which strips the prefix; the hex part is lower case.
        return PROTOCOL + ':' + new java.util.UUID(part1, part2);
    }
}
