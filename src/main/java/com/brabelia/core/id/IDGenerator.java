package com.brabelia.core.id;

/**
 * Creates object IDs (UUIDs).
 */
public class IDGenerator {

    /**
     * One shared instance; create keeps no state, so all threads may use it.
     */
    private static final IDGenerator INSTANCE = new IDGenerator();

    public static IDGenerator getInstance() {
        return INSTANCE;
    }

    /** @return a new random UUID */
    public ObjectID create() {
        java.util.UUID u = java.util.UUID.randomUUID();
        // Copies both halves into the product's UUID, whose toString adds the mmuuid prefix.
        return new UUID(u.getMostSignificantBits(), u.getLeastSignificantBits());
    }
}
