#!/usr/bin/env bash
# Android part of the Maven build: puts each AAR's classes on the class path, builds the
# devotion database asset from its SQL script, and has Debian's aapt make R and the resources APK.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
t="$top/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar" "$t/generated-sources/r" "$t/assets"
res_args=() pkgs=com.bytedance
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir="$t/aar/$name"
  if [ ! -d "$dir" ]; then mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"; fi
  # the test monitor AAR comes with Robolectric and belongs on the test class path only
  case "$name" in monitor-*) out="$t/test-classes" ;; *) out="$t/classes" ;; esac
  if [ ! -d "$dir/classes" ]; then
    mkdir -p "$dir/classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$dir/classes"
    done
    # libraries built on the pre-AndroidX support library are converted to AndroidX
    if grep -rqa 'android/support/' "$dir/classes"; then python3 "$top/build/jetify.py" "$dir"; fi
  fi
  cp -r "$dir/classes/." "$out"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
rm -rf "$t/assets" && cp -r "$top/src/main/assets" "$t/assets"
for sql in "$top"/src/main/sql/*.sql; do
  [ -f "$sql" ] || continue
  mkdir -p "$t/assets/databases"
  db="$t/assets/databases/$(basename "$sql" .sql).db"
  rm -f "$db" && python3 -c 'import sqlite3,sys; c=sqlite3.connect(sys.argv[1]); c.executescript(open(sys.argv[2]).read()); c.commit()' "$db" "$sql"
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -A "$t/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$pkgs" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=ellenix.dramatizedaudio.bibledramatized
PROPS
