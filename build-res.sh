#!/usr/bin/env bash
# Android build step for Maven (called by pom.xml in generate-sources):
# unpacks the AARs' classes into target/classes, compiles the app's and the AARs' resources with
# aapt2, links them into R (app + each AAR's package) and the resource package Robolectric reads.
set -euo pipefail
base=$1; target=$2; framework=$3
aars=$target/aars; work=$target/aar; res=$target/res; gen=$target/generated-sources/r
mkdir -p "$work" "$res" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
overlays=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$work/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$res/$name.zip"
    overlays+=(-R "$res/$name.zip")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
aapt2 compile --dir "$base/src/main/res" -o "$res/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$res/resources.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --java "$gen" --extra-packages "$extra" --auto-add-overlay "$res/app.zip" "${overlays[@]}"
rm -f "$gen/com/mg/pandaloan/Manifest.java"   # the first commit holds its own Manifest.java
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$res/resources.ap_
android_custom_package=com.mg.pandaloan
PROPS
