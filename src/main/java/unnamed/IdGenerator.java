/*
 * Returns a new random UUID string of 36 characters on each call.
 */
package unnamed;

import java.util.UUID;

public class IdGenerator {

    public static String nextId() {
        return UUID.randomUUID().toString();
    }
}
