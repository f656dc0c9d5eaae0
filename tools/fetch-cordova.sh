#!/usr/bin/env bash
# Run by Maven (initialize phase): fetches Apache Cordova's Android framework, which the npm
# registry serves as the package cordova-android, into <build dir>/cordova; the pom compiles its
# framework/src (org.apache.cordova) as an extra source root. Needs npm (node) on the PATH.
# usage: fetch-cordova.sh <project build directory> <cordova-android version>
set -euo pipefail
mkdir -p "$1"; OUT=$(cd "$1" && pwd)/cordova
VERSION=$2
if [ -f "$OUT/package/package.json" ] && grep -q "\"version\": \"$VERSION\"" "$OUT/package/package.json"; then
  exit 0
fi
command -v npm >/dev/null || { echo "error: npm not found (apt-get install npm)" >&2; exit 1; }
rm -rf "$OUT"; mkdir -p "$OUT"
npm pack "cordova-android@$VERSION" --pack-destination "$OUT" --silent >/dev/null
tar xzf "$OUT/cordova-android-$VERSION.tgz" -C "$OUT"
echo "cordova-android $VERSION -> $OUT/package/framework/src"
