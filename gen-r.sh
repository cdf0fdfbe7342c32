#!/bin/bash
# Generates R.java for the app and every AAR package, and the binary resource table (target/resources.ap_)
set -euo pipefail
FW=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")"
T=target; OUT=$T/generated-sources/r
rm -rf "$OUT"; mkdir -p "$OUT" $T/classes
# 1. unpack every AAR (copied by maven-dependency-plugin) and put its classes on the class path (target/classes)
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    # framework-res.apk is API 29: drop resource folders qualified for API 30+ (-v30..-v39); layouts
    # stay (only Glance has them, with API 29 attributes; its R.layout names the v31-only ones)
    [ -d "$d/res" ] && find "$d/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v3[0-9].*' ! -name 'layout-*' -exec rm -rf {} +
    # aapt v1 does not know aapt2's <id name="x"/> shorthand
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E -e '/name="android:(clipToOutline|lStar)"/d' -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes ; done
  fi
done
S=(); P=()
for m in $(find $T/aar -name AndroidManifest.xml | sort); do
  d=$(dirname "$m")
  pkg=$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && P+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S+=(-S "$d/res"); fi
done
PKGS=$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I "$FW" -J "$OUT" --extra-packages "$PKGS" -F $T/resources.ap_
# the app's own R.java is given in src/main/java with the same ids (res/values/public.xml)
rm -f "$OUT/com/dev/sialerta/R.java"
# Robolectric (binary resources) reads this from the test class path
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dev.sialerta
P
