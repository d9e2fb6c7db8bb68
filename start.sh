#!/usr/bin/env bash
# Starts the app as its users do: the config server stand-in on this machine, then the app in
# Robolectric from the launcher intent (src/test/java/com/zenvaro/xxl/LaunchApp.java), its log printed.
set -e
cd "$(dirname "$0")"
port=${PORT:-8022}
java stubs/config-server/ConfigServer.java "$port" stubs/config-server &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dconfig.url="http://127.0.0.1:$port/api/GetConfig" -DtrimStackTrace=false
