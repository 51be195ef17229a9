#!/bin/sh
# Run by the build: unpacks each AAR's classes onto the class path (Robolectric's into the tests'),
# makes R and the resource APK with aapt, and tells Robolectric where they are.
set -e
t=target
res=""
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  case "$a" in
    */androidx.*) unzip -qo "$d/classes.jar" -d $t/test-classes ;;
    *) [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $t/classes
       [ ! -d "$d/res" ] || res="$res -S $d/res" ;;
  esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.apk \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=vin.apps.mytrain\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.apk" > $t/test-classes/com/android/tools/test_config.properties
