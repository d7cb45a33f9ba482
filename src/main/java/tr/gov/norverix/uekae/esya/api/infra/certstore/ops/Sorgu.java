package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

/**
 * One search ("sorgu") over a store table: each condition given adds a clause whose values are
 * parameters; the rows are read one by one.
 */
final class Sorgu<T> implements ItemSource<T> {

    /** Makes an item of the current row. */
    interface Satir<T> {
        T oku(ResultSet aRow) throws SQLException;
    }

    private final String mTable;
    private final Satir<T> mSatir;
    private final StringBuilder mSql;
    private final List<Object> mValues = new ArrayList<Object>();
    private PreparedStatement mStatement;
    private ResultSet mRows;

    Sorgu(String aTable, Satir<T> aSatir) {
        mTable = aTable;
        mSatir = aSatir;
        // "1 = 1" lets every condition begin with " AND", whichever one comes first.
        mSql = new StringBuilder("SELECT * FROM " + aTable + " WHERE 1 = 1");
    }

    /** The conditions of a certificate template, on the certificate or root_certificate table. */
    static <T> Sorgu<T> sertifika(String aTable, CertificateSearchTemplate aTemplate, Satir<T> aSatir) {
        // The subject is matched by its string value, and the serial and key ID byte for byte.
        return new Sorgu<T>(aTable, aSatir)
                .esit("subject", aTemplate.getSubject() == null ? null : aTemplate.getSubject().stringValue())
                .esit("serial", aTemplate.getSerial()).esit("subject_key_id", aTemplate.getSubjectKeyID())
                .ozet(aTemplate.getHashType(), aTemplate.getHash());
    }

    /** The column equals the value, if a value is given. */
    Sorgu<T> esit(String aColumn, Object aValue) {
        if (aValue != null) {
            mSql.append(" AND ").append(aColumn).append(" = ?");
            mValues.add(aValue);
        }
        return this;
    }

    /** The column holds one of the values, if values are given. */
    Sorgu<T> biri(String aColumn, List<?> aValues) {
        // Each value gets its own "?". Three values give "kind IN (?, ?, ?)".
        if (aValues != null) {
            mSql.append(" AND ").append(aColumn).append(" IN (")
                    .append(String.join(", ", Collections.nCopies(aValues.size(), "?"))).append(')');
            mValues.addAll(aValues);
        }
        return this;
    }

    /** The row has the hash (of the type, if a type is given), if a hash is given. */
    Sorgu<T> ozet(OzetTipi aType, byte[] aHash) {
        if (aHash != null) {
            // object_table keeps hashes stored for a row of another table with the same id from
            // matching.
            mSql.append(" AND id IN (SELECT object_id FROM object_hash WHERE object_table = ? AND hash = ?");
            mValues.add(mTable);
            mValues.add(aHash);
            // Without a type, a hash of any type that equals aHash matches.
            if (aType != null) {
                mSql.append(" AND hash_type = ?");
                mValues.add(aType.name());
            }
            mSql.append(')');
        }
        return this;
    }

    /** Runs the search; the rows are then read with nextItem. */
    Sorgu<T> ac(CertStore aStore) throws CertStoreException {
        try {
            mStatement = aStore.getConnection().prepareStatement(mSql.toString());
            for (int i = 0; i < mValues.size(); i++) {
                // JDBC parameters start at 1, so value i goes to marker i + 1.
                mStatement.setObject(i + 1, mValues.get(i));
            }
            mRows = mStatement.executeQuery();
            return this;
        } catch (SQLException e) {
            close();
            throw new CertStoreException("Store search failed: " + mSql, e);
        }
    }

    /** Runs the search and reads every row. */
    List<T> hepsi(CertStore aStore) throws CertStoreException {
        ac(aStore);
        try {
            List<T> items = new ArrayList<T>();
            while (mRows.next()) {
                items.add(mSatir.oku(mRows));
            }
            return items;
        } catch (SQLException e) {
            throw new CertStoreException("Store search failed: " + mSql, e);
        } finally {
            close();
        }
    }

    @Override
    public T nextItem() throws ESYAException {
        try {
            return mRows.next() ? mSatir.oku(mRows) : null;
        } catch (SQLException e) {
            throw new ESYAException("Store search failed: " + mSql, e);
        }
    }

    /** Closes the statement and so its rows. */
    @Override
    public void close() {
        // Under JDBC, closing a statement also closes its ResultSet. The connection is the store's
        // and stays open.
        try {
            if (mStatement != null) {
                mStatement.close();
            }
        } catch (SQLException e) {
            // nothing is left to free
        }
    }
}
