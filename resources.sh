#!/usr/bin/env bash
# Build step run by Maven (generate-sources):
# 1. copies src/main/java to target/app-src;
# 2. unpacks each AAR that Maven copied to target/aar: its classes go into target/classes, its res/ into aapt's input;
# 3. aapt (Debian's, API 29 framework) writes R for the app, every library package and every other R the code
#    imports, and the resource apk that Robolectric reads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")"
T=target
APP=com.belrito
# R packages the code imports beside the app's own
OWN_R=(com.belrito.base com.belrito.theme1)

rm -rf $T/app-src $T/generated-sources/r
mkdir -p $T/app-src $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
cp -r src/main/java/. $T/app-src/

res=(-S src/main/res); pk=("${OWN_R[@]}")
# the app's assets and each AAR's go to aapt as one folder, as the Android build merges them
rm -rf $T/assets && mkdir -p $T/assets && { [ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/ || true; }
for a in $T/aar/*.aar; do
  d=${a%.aar}; mkdir -p $d && unzip -qo $a -d $d
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*')
  # aapt 1 knows <item type="id">, not aapt 2's <id> tag; it wants no format on android: attributes and a
  # @+id where a layout names an id before declaring it
  [ -d $d/res ] && { sed -i -E 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      $d/res/values*/*.xml 2>/dev/null || true; sed -i 's#"@id/#"@+id/#g' $d/res/layout*/*.xml 2>/dev/null || true; res+=(-S $d/res); }
  [ -d $d/assets ] && cp -r $d/assets/. $T/assets/
  [ -f $d/AndroidManifest.xml ] && pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  -A $T/assets --extra-packages $extra -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_

printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" $APP > $T/test-classes/com/android/tools/test_config.properties
