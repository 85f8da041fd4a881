package net.sqlcipher;

/**
 * Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher), whose native
 * library can't load on the JVM: the cursor type that greenDAO's EncryptedDatabase returns.
 */
public interface Cursor extends android.database.Cursor {
}
