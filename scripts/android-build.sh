#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and builds the app's resource table with Debian's aapt.
# Run by Maven (exec-maven-plugin, generate-sources) from the project root, after copy-dependencies
# has put the main AARs in target/aar/main and all AARs (test ones too) in target/aar/all.
set -euo pipefail
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/aar/x" "$T/generated-sources/r"
res_args=()
pkgs=com.lorvevan.libsmartcare
unpack() { # aar, classes dir
  local name x
  name=$(basename "$1" .aar); x="$T/aar/x/$name"
  if [ ! -d "$x" ]; then mkdir -p "$x"; unzip -qo "$1" -d "$x"; fi
  for j in "$x/classes.jar" "$x"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  true
}
for aar in "$T"/aar/main/*.aar; do
  unpack "$aar" "$T/classes"
  x="$T/aar/x/$(basename "$aar" .aar)"
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    res_args+=(-S "$x/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)"
  fi
done
for aar in "$T"/aar/all/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk
r="$T/generated-sources/r/com/lorvevan/libsmartcare"
sed 's/public final class R {/public final class R2 {/' "$r/R.java" > "$r/R2.java"
