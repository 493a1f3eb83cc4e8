#!/usr/bin/env bash
# Unpacks the support library AARs (copied to target/aars by the pom) onto the class paths and
# links the app's resources with theirs through aapt, which writes R for every package.
set -euo pipefail
t=$(pwd)/target
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
packages=()
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/tmp"
for aar in "$t"/aars/*.aar; do
  dir=$t/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  # Robolectric's androidx.test:monitor is needed by the tests only
  out=$t/classes
  [[ $aar == */androidx.test.* ]] && out=$t/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [[ $out == */test-classes ]] && continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"
echo "android_resource_apk=$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
