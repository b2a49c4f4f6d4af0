#!/usr/bin/env bash
# Stand-in for the app's backend server, which can't be reached: stops the server started by
# start.sh (pid in target/backend/server.pid).
set -u
PID_FILE=$(cd "$(dirname "$0")/../.." && pwd)/target/backend/server.pid
[ -f "$PID_FILE" ] || { echo "backend not running"; exit 0; }
PID=$(cat "$PID_FILE")
kill "$PID" 2>/dev/null
for _ in $(seq 1 25); do kill -0 "$PID" 2>/dev/null || break; sleep 0.2; done
rm -f "$PID_FILE"
echo "backend stopped"
