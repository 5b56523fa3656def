#!/bin/sh
# Makes the stand-in shop backend's TLS certificate (see stubs/server/ShopServer.java), if missing:
#   target/stub-server.jks        key + self-signed certificate; SAN = every host in the code's URLs
#   target/stub-server-trust.jks  the certificate alone: the app JVM's javax.net.ssl.trustStore
#   target/stub-server.pem        the certificate (PEM), e.g. for curl --cacert
# Store password: changeit. Optional argument: another output directory instead of target.
set -e
cd "$(dirname "$0")/.."
OUT="${1:-target}"
mkdir -p "$OUT"
KS="$OUT/stub-server.jks"
TS="$OUT/stub-server-trust.jks"
PEM="$OUT/stub-server.pem"
SAN="dns:www.mall.example,dns:mall.example,dns:www.shop.example,dns:www.store.example,dns:www.mall-service.example,dns:www.dealer-shop.example,dns:www.shop-api.example,dns:api.example,dns:api.shop.example,dns:localhost,ip:127.0.0.1"
if [ ! -f "$KS" ]; then
  rm -f "$TS" "$PEM"
  keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=www.mall.example, O=Shop stand-in" -ext "SAN=$SAN" \
    -storetype JKS -keystore "$KS" -storepass changeit -keypass changeit -noprompt 2>/dev/null
fi
[ -f "$PEM" ] || keytool -exportcert -rfc -alias stub-server -keystore "$KS" -storepass changeit -file "$PEM" 2>/dev/null
[ -f "$TS" ] || keytool -importcert -noprompt -alias stub-server -file "$PEM" \
    -storetype JKS -keystore "$TS" -storepass changeit 2>/dev/null
exit 0
