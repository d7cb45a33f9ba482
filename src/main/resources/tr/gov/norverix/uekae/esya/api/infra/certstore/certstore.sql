-- The certificate store (CertStore): made when its file is first opened. Names are kept in the
-- canonical text of EName.stringValue(), serials and CRL numbers as BigInteger.toByteArray(),
-- times as epoch milliseconds. CertStore runs the statements one by one, split at semicolons:
-- none may stand in a comment.
CREATE TABLE IF NOT EXISTS certificate (
    id INTEGER PRIMARY KEY,
    value BLOB NOT NULL,             -- DER Certificate
    subject TEXT NOT NULL,
    serial BLOB NOT NULL,
    subject_key_id BLOB
);
-- Trusted roots, each with its trust level, kind and signature.
CREATE TABLE IF NOT EXISTS root_certificate (
    id INTEGER PRIMARY KEY,
    value BLOB NOT NULL,             -- DER Certificate
    subject TEXT NOT NULL,
    serial BLOB NOT NULL,
    subject_key_id BLOB,
    trust_level TEXT NOT NULL,       -- GuvenlikSeviyesi: KANUNI, KURUMSAL or KISISEL
    kind INTEGER NOT NULL,           -- KokSertifikaTipi: 1 root, 2 cross, 3 sub-root
    signature BLOB                   -- DER DepoASNImza whose signed part is this entry
);
CREATE TABLE IF NOT EXISTS crl (
    id INTEGER PRIMARY KEY,
    value BLOB NOT NULL,             -- DER CertificateList
    issuer TEXT NOT NULL,
    crl_number BLOB,
    crl_type TEXT NOT NULL           -- SILTipi: BASE or DELTA
);
CREATE TABLE IF NOT EXISTS ocsp_response (
    id INTEGER PRIMARY KEY,
    value BLOB NOT NULL,             -- DER BasicOCSPResponse
    responder_name TEXT,             -- a responder given by name
    responder_key BLOB,              -- a responder given by key hash
    produced_at INTEGER NOT NULL
);
-- The hashes a stored object is looked up by (an OCSP response has those of the whole
-- OCSPResponse and of its BasicOCSPResponse).
CREATE TABLE IF NOT EXISTS object_hash (
    object_table TEXT NOT NULL,      -- certificate, root_certificate, crl or ocsp_response
    object_id INTEGER NOT NULL,
    hash_type TEXT NOT NULL,         -- OzetTipi
    hash BLOB NOT NULL
);
