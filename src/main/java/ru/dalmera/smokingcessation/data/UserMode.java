package ru.dalmera.smokingcessation.data;

/**
 * User-selected mode of the application.
 * This stores only the information specific to the chosen mode.
 * Mode-specific data can be further found in their own classes, like
 * FullUserdata for full undiscarded users.
 */
public enum UserMode {
    /**
     * No mode has been set.
     */
    NOT_SET(0),

    /**
     * New user.
     * Has just discarded.
     */
    NEW_USER_S0(50),

    /**
     * Returning user.
     * Has discarded before in another session.
     */
    RETURNING_USER(52),

    /**
     * New user, has not started discarding.
     */
    PASSIVE_NEW_USER_S0(100),

    /**
     * Passive user, has already started discarding.
     */
    PASSIVE_USER(101);

    /**
     * The ids are persisted, so changing an existing id makes stored modes parse as another mode.
     */
    UserMode(int id) {
        this.id = id;
    }

    private int id;

    /**
     * Unknown ids fall back to NOT_SET rather than failing.
     */
    public static UserMode parse(int id) {
        for (UserMode val: values()) {
            if (val.getId() == id) {
                return val;
            }
        }

        return NOT_SET;
    }

    public int getId() {
        return id;
    }
}
