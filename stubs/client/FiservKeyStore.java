// Stand-in for the Fiserv app2app SDK: holds the session key shared with the Fiserv app.
package client;

public final class FiservKeyStore {

    private final byte[] key;

    FiservKeyStore(byte[] key) {
        this.key = key.clone();
    }

    public byte[] getKey() {
        return key.clone();
    }
}
