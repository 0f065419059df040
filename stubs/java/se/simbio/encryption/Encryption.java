// Stand-in for simbiose's Encryption (se.simbio.encryption:library, not served by any registry).
// It holds the key, salt and iv it is given and decrypts nothing: decrypt always throws.
package se.simbio.encryption;

import java.security.GeneralSecurityException;

public class Encryption {

    private final Builder mBuilder;

    private Encryption(Builder builder) {
        mBuilder = builder;
    }

    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return new Builder().setKey(key).setSalt(salt).setIv(iv).build();
    }

    public String decrypt(String data) throws GeneralSecurityException {
        throw new GeneralSecurityException("The Encryption stand-in decrypts nothing");
    }

    public static class Builder {

        private String mKey;
        private String mSalt;
        private byte[] mIv;

        public Builder setKey(String key) {
            mKey = key;
            return this;
        }

        public Builder setSalt(String salt) {
            mSalt = salt;
            return this;
        }

        public Builder setIv(byte[] iv) {
            mIv = iv;
            return this;
        }

        public Encryption build() {
            return new Encryption(this);
        }
    }
}
