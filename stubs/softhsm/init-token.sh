#!/usr/bin/env bash
# Stands in for a smart card's content: makes a SoftHSM2 token (a real PKCS#11 module standing in
# for the cards and HSMs whose library the setting smartcard.<type>.lib names) holding a test RSA
# key (id 01) and its self-signed qualified signature certificate (QC statements: ETSI
# compliance), made here with openssl.
# Usage: stubs/softhsm/init-token.sh [DIR]   (default target/softhsm). DIR gets softhsm2.conf, the
# token files, and cert.der; point SOFTHSM2_CONF at DIR/softhsm2.conf to use the token.
# Settings (environment): SOFTHSM_LABEL (the token's label: the stand-in reader's name, default
# "Virtual Card Reader 0"), SOFTHSM_PIN (default 1234), SOFTHSM_SO_PIN (default 12345678),
# SOFTHSM_LIB (default /usr/lib/softhsm/libsofthsm2.so).
set -euo pipefail
dir=${1:-target/softhsm}
label=${SOFTHSM_LABEL:-Virtual Card Reader 0}
pin=${SOFTHSM_PIN:-1234}
lib=${SOFTHSM_LIB:-/usr/lib/softhsm/libsofthsm2.so}
rm -rf "$dir"
mkdir -p "$dir/tokens"
dir=$(cd "$dir" && pwd)
printf 'directories.tokendir = %s/tokens\nobjectstore.backend = file\nlog.level = ERROR\n' "$dir" > "$dir/softhsm2.conf"
export SOFTHSM2_CONF=$dir/softhsm2.conf
softhsm2-util --init-token --free --label "$label" --pin "$pin" --so-pin "${SOFTHSM_SO_PIN:-12345678}" >/dev/null
openssl req -x509 -newkey rsa:2048 -nodes -keyout "$dir/key.pem" -out "$dir/cert.pem" -days 30 \
    -subj "/CN=Test Signer/serialNumber=12345678901" -addext "keyUsage=critical,digitalSignature,nonRepudiation" \
    -addext "qcStatements=DER:300a3008060604008e460101" 2>/dev/null
openssl x509 -in "$dir/cert.pem" -outform DER -out "$dir/cert.der"
softhsm2-util --import "$dir/key.pem" --token "$label" --pin "$pin" --label "Test Key" --id 01 >/dev/null
pkcs11-tool --module "$lib" --token-label "$label" --login --pin "$pin" --write-object "$dir/cert.der" \
    --type cert --id 01 --label "Test Certificate" >/dev/null
rm -f "$dir/key.pem" "$dir/cert.pem"
