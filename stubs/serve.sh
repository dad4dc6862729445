#!/usr/bin/env bash
# Stand-in for the web sources of orbital elements and transmitters, which can't be reached here:
# serves the files of a folder (default stubs/data) over HTTP on this machine, port 8000 by default.
# Usage: stubs/serve.sh [PORT] [FOLDER]
exec python3 -m http.server "${1:-8000}" --bind 127.0.0.1 --directory "${2:-$(dirname "$0")/data}"
