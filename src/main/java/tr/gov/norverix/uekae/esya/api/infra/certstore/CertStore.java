package tr.gov.norverix.uekae.esya.api.infra.certstore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * An open connection to the local certificate store: one SQLite file, whose tables (the resource
 * certstore.sql beside this class) are made when it is first opened.
 */
public class CertStore implements AutoCloseable {

    /** The setting (system property) that names the default store's file. */
    public static final String PATH_SETTING = "certstore.path";
    /** The default store's file when the setting is not given. */
    public static final String DEFAULT_PATH = new File(System.getProperty("user.home"), ".esya/certstore.db").getPath();

    private final Connection mConnection;

    /** The default store: the file the setting names, or the default file. */
    public CertStore() throws CertStoreException {
        this(System.getProperty(PATH_SETTING, DEFAULT_PATH));
    }

    /** The store in the file given; the file and its tables are made when missing. */
    public CertStore(String aPath) throws CertStoreException {
        // Makes the parent directories first, because SQLite creates the file but not missing
        // directories. getAbsoluteFile gives a bare file name a parent.
        new File(aPath).getAbsoluteFile().getParentFile().mkdirs();
        try (InputStream in = CertStore.class.getResourceAsStream("certstore.sql")) {
            mConnection = DriverManager.getConnection("jdbc:sqlite:" + aPath);
            try (Statement statement = mConnection.createStatement()) {
                // The script is split at every ';', so no statement may hold a ';' inside it.
                // Every statement runs at each open, so each must succeed on a store that already
                // has its tables.
                for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                    if (!sql.isBlank()) {
                        statement.executeUpdate(sql);
                    }
                }
            }
        } catch (SQLException | IOException e) {
            throw new CertStoreException("Can't open the certificate store " + aPath, e);
        }
    }

    public Connection getConnection() {
        return mConnection;
    }

    /**
     * Same as close. Either one may be used; close serves try-with-resources.
     */
    public void closeConnection() throws CertStoreException {
        try {
            mConnection.close();
        } catch (SQLException e) {
            throw new CertStoreException("Can't close the certificate store", e);
        }
    }

    @Override
    public void close() throws CertStoreException {
        closeConnection();
    }
}
