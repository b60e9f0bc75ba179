/*
 * Checks that encrypt changes a password holding quote and markup characters, that decrypt returns
 * it unchanged, and that an empty password comes back empty.
 */
package co.uk.torviro.testdataextractor.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class EncryptedPasswordTest {

    @Test
    void encryptedPasswordComesBackAndEmptyStaysEmpty() {
        String stored = EncryptedPassword.encrypt("s3cret'<&>");
        assertNotEquals("s3cret'<&>", stored);
        assertEquals("s3cret'<&>", EncryptedPassword.decrypt(stored));
        assertEquals("", EncryptedPassword.decrypt(EncryptedPassword.encrypt("")));
    }
}
