// Stand-in for SQLCipher's net.sqlcipher.SQLException (the real AAR needs its Android-built
// native library, which cannot load on the JVM).
package net.sqlcipher;

public class SQLException extends RuntimeException {
    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
