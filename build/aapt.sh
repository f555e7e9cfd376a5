#!/usr/bin/env bash
# Runs Debian's aapt over the app's resources and those of the unpacked AARs:
#   target/generated-r  R for cn.cyrilin, for every package whose R the staged code uses and for each
#                       library with resources; R2 (a copy of R) for the packages that import R2
#   target/resources.ap_  the compiled resource package that Robolectric loads
# It first unpacks each AAR of target/aar-files into target/aars/NAME (classes.jar, libs, res, manifest).
# Usage: aapt.sh BASEDIR FRAMEWORK_RES_APK
set -euo pipefail
base=$1
framework=$2
target=$base/target
staged=$target/staged
gen=$target/generated-r

for f in "$target"/aar-files/*.aar; do
  dir=$target/aars/$(basename "$f" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$dir" 2>/dev/null || true
  fi
done

res=(-S "$base/src/main/res")
pkgs=()
for aar in "$target"/aars/*/; do
  # The support library 28.0.0 declares the same resources as androidx (in formats aapt takes as
  # clashing): its packages get their R from the androidx resources of the same names.
  if [ -d "$aar/res" ] && [[ "$aar" != *-28.0.0/ ]]; then
    res+=(-S "$aar/res")
  fi
  if [ -d "$aar/res" ] || [ -s "$aar/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done

# Packages whose R (or R2) the code imports, and packages whose files use their own R unimported.
code_pkgs=$(grep -rhoE '^import +[a-zA-Z0-9_.]+\.R2?( *;|$)' "$staged" | sed -E 's/^import +//; s/ *;$//; s/\.R2?$//' || true)
own_pkgs=$(grep -rlE '(^|[^A-Za-z0-9_.])R2?\.(id|layout|string|drawable|color|dimen|style|styleable|anim|array|attr|mipmap|raw|xml|bool|integer|menu|plurals|animator|font|interpolator|transition)\.' \
  "$staged" --include=*.java --include=*.kt | xargs -r grep -hE '^package ' | sed -E 's/^package +//; s/ *;? *$//' || true)
# Packages whose R the code names in full (cn.cyrilin.home.R.id.x) without importing it.
fq_pkgs=$(grep -rhoE '(^|[^A-Za-z0-9_.])[a-z][A-Za-z0-9_]*(\.[a-z][A-Za-z0-9_]*)+\.R\.(id|layout|string|drawable|color|dimen|style|anim|array|integer|mipmap|raw)\.' \
  "$staged" --include=*.java --include=*.kt | sed -E 's/^[^a-z]//; s/\.R\.[a-z]+\.$//' | grep -v '^android$' || true)
r2_pkgs=$(grep -rhoE '^import +[a-zA-Z0-9_.]+\.R2( *;|$)' "$staged" | sed -E 's/^import +//; s/ *;$//; s/\.R2$//' | sort -u || true)
# A package that holds its own R.java in the sources keeps it.
all=$(printf '%s\n' "${pkgs[@]}" $code_pkgs $own_pkgs $fq_pkgs | grep -v '^cn\.cyrilin$' | grep -v '^$' | sort -u |
  while read -r p; do [ -f "$staged/${p//.//}/R.java" ] || echo "$p"; done | paste -sd: -)

rm -rf "$gen"
mkdir -p "$gen" "$base/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" \
  ${all:+--extra-packages "$all"}

for p in $r2_pkgs; do
  dir=$gen/${p//.//}
  sed -e 's/^public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done
