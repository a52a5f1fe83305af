#!/usr/bin/env bash
# Puts the AAR libraries into the build (their classes into target/classes, their res/ into aapt)
# and runs aapt to make R.java and the resource apk that Robolectric reads.
# Usage (from the pom, in the project root): scripts/android-prepare.sh FRAMEWORK_RES_APK [OUT_DIR]
set -euo pipefail
framework=$1
out=${2:-target}
mkdir -p "$out/classes" "$out/aar-unpacked" "$out/generated-sources/r"
res_args=()
packages=()
for aar in "$out"/aars/*.aar; do
  [ -e "$aar" ] || continue
  dir="$out/aar-unpacked/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  # an empty classes.jar makes unzip exit 11
  unzip -q -o "$dir/classes.jar" -d "$out/classes" || [ $? -eq 11 ]
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$out"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  unzip -q -o -p "$aar" classes.jar > "${aar%.aar}-classes.jar"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -I "$framework" -A src/main/assets \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
# The generated R classes are compiled here, straight into target/classes: the committed
# src/main/java/cn/wellerel/R.java is excluded from the main compile, which finds R on its class path.
find "$out/generated-sources/r" -name '*.java' > "$out/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$out/classes" @"$out/r-sources.txt"
