#!/usr/bin/env bash
# Stages the sources that the build compiles into target/staged: src/main/java without the files that
# not-built.txt lists (one path a line from the project root; lines starting with # are comments), and
# the stand-ins' package trees from stubs/*/.
# Usage: stage.sh BASEDIR
set -euo pipefail
base=$1
staged=$base/target/staged
rm -rf "$staged"
mkdir -p "$staged"
cp -a "$base/src/main/java/." "$staged/"
grep -v '^#' "$base/not-built.txt" | sed 's/[[:space:]]*$//' | grep . | sed 's|^src/main/java/||' |
  (cd "$staged" && xargs -d '\n' rm -f --)
for stub in "$base"/stubs/*/; do
  [ -d "$stub" ] || continue
  (cd "$stub" && find . \( -name "*.java" -o -name "*.kt" \) -exec cp --parents {} "$staged" \;)
done
find "$staged" -type d -empty -delete
