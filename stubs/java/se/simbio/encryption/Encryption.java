// Stand-in for simbiose's Encryption (se.simbio.encryption:library, not served by any registry).
// It decrypts nothing: decrypt always throws.
package se.simbio.encryption;

import java.security.GeneralSecurityException;

public class Encryption {

    private Encryption() {
    }

    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return new Encryption();
    }

    public String decrypt(String data) throws GeneralSecurityException {
        throw new GeneralSecurityException("The Encryption stand-in decrypts nothing");
    }
}
