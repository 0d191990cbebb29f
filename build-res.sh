#!/bin/bash
# Unpacks the AAR dependencies, puts their classes on the class path and builds R and the resource table with aapt.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar && mkdir -p $T/generated-sources/r $T/classes/com/android/tools $T/test-classes $T/aar
RES="-S src/main/res"; PKGS=""
for aar in $(tr ':' ' ' < $T/aar-test.txt); do
  n=$(basename "$aar" .aar); d=$T/aar/$n; mkdir -p $d
  (cd $d && jar xf "$aar")
  if grep -qF "$aar" $T/aar-main.txt; then out=$T/classes; else out=$T/test-classes; fi
  [ -f $d/classes.jar ] && (cd $out && jar xf "$OLDPWD/$d/classes.jar" && rm -rf META-INF)
  [ -d $d/res ] && RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${PKGS#:}"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.garmerel.lupin.PinnacleCord\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties
