#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put the AARs in target/aars.
# Unpacks each AAR, puts its classes.jar into target/classes (so javac and the tests see them), runs Debian's
# aapt over the app's res, the stand-ins' res and every AAR's res (R for the app and, via --extra-packages, for
# each library package, with final ids), and writes Robolectric's test_config.properties.
set -e
T=target; rm -rf $T/aar; mkdir -p $T/aar $T/classes $T/generated-sources/r
RES=""; PKGS=""
for a in $T/aars/*.aar; do n=$(basename $a .aar); d=$T/aar/$n; mkdir -p $d; (cd $d && unzip -q -o ../../../$a)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -q -o ../aar/$n/classes.jar)
  for j in $d/libs/*.jar; do [ -f $j ] && (cd $T/classes && unzip -q -o ../../$j); done
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); PKGS="$PKGS:$p"
done
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res $RES $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${PKGS#:}"
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.seltaria.androidapp\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
