#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aar (their classes into target/classes, the
# test ones' into target/test-aar-classes) and makes R and target/resources.ap_ with Debian's aapt.
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
t=$root/target
rm -rf "$t/aar-unpacked" "$t/test-aar-classes" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir=$t/aar-unpacked/$scope/$(basename "$aar" .aar)
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  into=$t/classes
  [ "$scope" = test ] && into=$t/test-aar-classes
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$into" && jar xf "$j"); fi
  done
  if [ "$scope" != test ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  ${extra:+--extra-packages "$extra"} -J "$t/generated-sources/r" -F "$t/resources.ap_"
