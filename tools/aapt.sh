#!/bin/bash
# Unpacks the AARs that Maven copied, puts their classes on the classpath, merges their res with the app's
# through Debian's aapt (R for every package) and writes Robolectric's test_config.properties.
# Called by the pom at generate-sources with the build directory.
set -euo pipefail
B=$1
P=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$B/aar" "$B/classes" "$B/test-classes" "$B/generated-sources/r" "$B/robolectric"
res=() pkgs=(com.sydevo com.mirorix.mbsf)
for kind in main test; do
  out="$B/classes"; [ $kind = test ] && out="$B/test-classes"
  for f in "$B/aar-files/$kind"/*.aar; do
    [ -e "$f" ] || continue
    d="$B/aar/$(basename "$f" .aar)"
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && (cd "$d" && jar xf "$f")
      if [ -d "$d/res" ]; then
        # aapt v1 rejects three aapt2-era constructs
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
          -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
      fi
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "$j" && rm -rf META-INF)
    done
    if [ $kind = main ] && [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -nE 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-crunch -M "$P/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$B/generated-sources/r" -F "$B/robolectric/resources.ap_" $([ -d "$P/src/main/assets" ] && echo -A "$P/src/main/assets") \
  --custom-package com.mirorix.calligraphy --extra-packages "$extra" -S "$P/src/main/res" "${res[@]}"
mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_resource_apk=$B/robolectric/resources.ap_
android_custom_package=com.mirorix.calligraphy
EOF
