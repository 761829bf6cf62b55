#!/usr/bin/env bash
# Makes the TLS material of the local stand-in for the shop's servers (stubs/server):
#   <buildDir>/shop-server/server.p12      key + self-signed cert, SubjectAlternativeName = every
#                                          name in stubs/server/hosts (and IP 127.0.0.1)
#   <buildDir>/shop-server/server.pem      that cert in PEM (for curl --cacert)
#   <buildDir>/shop-server/truststore.p12  trust store holding only that cert
# Password of both stores: changeit. Existing files are kept; delete the folder to renew.
# Usage: build/server-cert.sh [buildDir]   (default: target)
set -euo pipefail
cd "$(dirname "$0")/.."
B=${1:-target}
D="$B/shop-server"
HOSTS=stubs/server/hosts
PASS=changeit
mkdir -p "$D"
if [ ! -f "$D/server.p12" ]; then
  SAN=$(awk '!/^#/ && NF>1 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' "$HOSTS")
  rm -f "$D/truststore.p12" "$D/server.pem"
  keytool -genkeypair -alias shop-server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=shop-server stand-in" -ext "SAN=${SAN}ip:127.0.0.1" \
    -keystore "$D/server.p12" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS" > /dev/null 2>&1
fi
if [ ! -f "$D/server.pem" ]; then
  keytool -exportcert -rfc -alias shop-server -keystore "$D/server.p12" -storepass "$PASS" -file "$D/server.pem" > /dev/null 2>&1
fi
if [ ! -f "$D/truststore.p12" ]; then
  keytool -importcert -noprompt -alias shop-server -file "$D/server.pem" \
    -keystore "$D/truststore.p12" -storetype PKCS12 -storepass "$PASS" > /dev/null 2>&1
fi
echo "$D"
