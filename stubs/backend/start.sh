#!/usr/bin/env bash
# Stand-in for the app's backend server, which can't be reached: makes the self-signed certificate
# of the https hosts and the Java trust store (target/backend/truststore.p12, password changeit),
# starts server.js in the background (target/backend/server.pid, server.log) and waits until
# ports 80 and 443 answer.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
OUT=$(cd "$HERE/../.." && pwd)/target/backend
mkdir -p "$OUT"
cd "$OUT"

if [ -f server.pid ] && kill -0 "$(cat server.pid)" 2>/dev/null; then
	echo "backend already running (pid $(cat server.pid))"
	exit 0
fi

if [ ! -f cert.pem ] || [ ! -f key.pem ] || [ ! -f truststore.p12 ]; then
	SAN=DNS:www.shop.example,DNS:shop.example,DNS:www.shop-orders.example,DNS:backend.example
	SAN=$SAN,DNS:app-backend.example,DNS:www.app-backend.example
	openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -keyout key.pem -out cert.pem \
		-subj /CN=shop.example -addext "subjectAltName=$SAN" 2>/dev/null
	rm -f truststore.p12
	keytool -importcert -noprompt -storetype PKCS12 -keystore truststore.p12 -storepass changeit \
		-alias backend -file cert.pem >/dev/null 2>&1
fi

nohup node "$HERE/server.js" >server.log 2>&1 &
echo $! >server.pid

for _ in $(seq 1 50); do
	if curl -s -o /dev/null http://127.0.0.1/ && curl -s -o /dev/null --cacert cert.pem \
		--resolve shop.example:443:127.0.0.1 https://shop.example/; then
		echo "backend up (pid $(cat server.pid)), log $OUT/server.log"
		exit 0
	fi
	if ! kill -0 "$(cat server.pid)" 2>/dev/null; then break; fi
	sleep 0.2
done
echo "backend failed to start; see $OUT/server.log" >&2
tail -n 20 server.log >&2 || true
kill "$(cat server.pid)" 2>/dev/null || true
rm -f server.pid
exit 1
