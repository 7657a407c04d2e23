#!/usr/bin/env bash
# Installs what the build needs when it is missing (aapt, Debian's framework-res, and iproute2's
# ip for the casting test's network namespace), then builds every module and runs all tests.
# Extra arguments go to Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v ip >/dev/null; then
  apt-get update && apt-get install -y aapt android-framework-res iproute2
fi
mvn -B test "$@"
