#!/usr/bin/env bash
# Starts the stand-in for applinks.example (server.py) in the background and writes its pid to
# server.pid. Makes the self-signed certificate and the trust store the tests' JVM reads
# (truststore.jks, password changeit) when they are not there yet.
set -e
cd "$(dirname "$0")"
if [ ! -f cert.pem ] || [ ! -f truststore.jks ]; then
    rm -f cert.pem key.pem truststore.jks
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=applinks.example \
        -addext subjectAltName=DNS:applinks.example -keyout key.pem -out cert.pem 2>/dev/null
    keytool -importcert -noprompt -alias applinks -file cert.pem -keystore truststore.jks \
        -storepass changeit >/dev/null
fi
python3 server.py "$@" > server.log 2>&1 &
echo $! > server.pid
for _ in $(seq 50); do
    (exec 3<>/dev/tcp/127.0.0.1/"${1:-443}") 2>/dev/null && exit 0
    sleep 0.1
done
echo "the server stand-in did not start: see stubs/server/server.log" >&2
exit 1
