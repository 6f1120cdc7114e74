#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks each aar in target/aar (classes.jar into
# target/classes, res/ as an aapt overlay), runs Debian's aapt to make R and target/resources.ap_,
# and writes the file through which Robolectric finds those resources.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
rdir=$target/generated-sources/r
work=$target/aar-unpacked
rm -rf "$rdir" "$work"
mkdir -p "$rdir" "$work" "$target/classes" "$target/test-classes/com/android/tools"
overlays=()
packages=jp.co.ralsafen.nsdev.nsdevStdAdLibrary2
for aar in "$target"/aar/*.aar; do
  dir=$work/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt wants <item type="id"> where some aars write <id>.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g' {} +
    overlays+=(-S "$dir/res")
    packages=$packages:$pkg
  fi
done
aapt package -f -m --auto-add-overlay -J "$rdir" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${overlays[@]}" --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$target/resources.ap_" \
  "$base/src/main/AndroidManifest.xml" > "$target/test-classes/com/android/tools/test_config.properties"
