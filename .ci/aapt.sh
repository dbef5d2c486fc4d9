#!/usr/bin/env bash
# Unpacks the AARs' classes onto the class path and makes R and resources.ap_ with Debian's aapt.
set -e
T=$1; PKGS=$2
cd "$(dirname "$0")/.."
RES="-S src/main/res"
mkdir -p "$T/aarx"
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$T/aarx/$n"
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$a" -d "$d"; fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$PKGS"
