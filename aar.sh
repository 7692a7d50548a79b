#!/bin/bash
# Unpacks AAR dependencies into target/classes and links all resources with aapt (R classes + resources.ap_).
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/aar-res target/generated-sources/r target/test-classes/com/android/tools
res="-S src/main/res"; pkgs="cn.quavotia"
for aar in target/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=target/aar-res/$name
  rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] || continue
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  # support-compat's values duplicate androidx.core's and aapt1 rejects the duplicate enum attrs;
  # its package still gets an R class (same names) through --extra-packages.
  [[ $name == support-compat-* ]] || res="$res -S $dir/res"
done
rm -rf target/classes/META-INF
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml $res $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $pkgs -F target/resources.ap_
# io.github.veltabex.soundtouch.R is written by hand in src/main/java
rm -rf target/generated-sources/r/io/github/veltabex
printf 'android_resource_apk=%s/target/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=com.brinotia.paint\n' "$PWD" "$PWD" > target/test-classes/com/android/tools/test_config.properties
