#!/usr/bin/env bash
# Starts a throwaway PostgreSQL cluster on localhost (role and database sqm),
# runs the given command against it, and stops the cluster on exit.
# Usage: scripts/with-postgres.sh COMMAND [ARGS...]
set -euo pipefail

PG_BIN=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -1)
if [ -z "$PG_BIN" ]; then
    echo "PostgreSQL server not found: apt-get install postgresql" >&2
    exit 1
fi
PORT=${SQM_PG_PORT:-55432}
DATA=$(mktemp -d /tmp/sqm-pg.XXXXXX)
RUN_AS=()
if [ "$(id -u)" = 0 ]; then
    chown postgres "$DATA"
    RUN_AS=(runuser -u postgres --)
fi

stop() { "${RUN_AS[@]}" "$PG_BIN/pg_ctl" -D "$DATA" -m fast stop >/dev/null 2>&1 || true; rm -rf "$DATA"; }
trap stop EXIT

"${RUN_AS[@]}" "$PG_BIN/initdb" -D "$DATA" -U postgres -A trust >/dev/null
"${RUN_AS[@]}" "$PG_BIN/pg_ctl" -D "$DATA" -l "$DATA/log" -w \
    -o "-p $PORT -k $DATA -c listen_addresses=localhost" start >/dev/null
"$PG_BIN/psql" -h localhost -p "$PORT" -U postgres -q \
    -c "CREATE ROLE sqm LOGIN PASSWORD 'sqm'" -c "CREATE DATABASE sqm OWNER sqm"

export SPRING_DATASOURCE_URL="jdbc:postgresql://localhost:$PORT/sqm"
"$@"
