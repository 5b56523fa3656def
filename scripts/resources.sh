#!/bin/bash
# Resource step of the build (run by Maven after the AARs are copied to target/aars):
# unpacks each AAR's classes into target/classes (the test-only androidx.test AARs' into target/test-classes), compiles src/main/res with the AARs' res/ through aapt,
# writes R.java for the app and every AAR package, the resource apk and Robolectric's test_config.properties.
set -e
t=target; mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(); pk=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar); mkdir -p $d; unzip -o -q $a -d $d
  [ -f $d/classes.jar ] && { unzip -o -q $d/classes.jar -d $t/classes -x 'META-INF/*' || [ $? = 11 ]; }
  [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] && res+=(-S $d/res)
  pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
for a in $t/test-aars/*.aar; do
  unzip -p $a classes.jar > $t/aar/test.jar && { unzip -o -q $t/aar/test.jar -d $t/test-classes -x 'META-INF/*' || [ $? = 11 ]; }
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" --extra-packages $(IFS=:; echo "${pk[*]}") -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
{
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$PWD/$t/resources.ap_"
  [ -d src/main/assets ] && echo "android_merged_assets=$PWD/src/main/assets"
  echo "android_custom_package=com.example.vanchun.vanchundealder"
} > $t/test-classes/com/android/tools/test_config.properties
